/*
 * Holds a pattern as a tuple of feature value indexes, together with the feature positions it
 * fixes and its support count. It renders the pattern as name=value pairs followed by the support
 * divided by a given size.
 */
package obtenix.frequentSimilarPatternMining.objectDescriptions;

import obtenix.frequentSimilarPatternMining.features.Feature;

/**
 * clase que describe los objetos
 */
public class FrequentTupleObjectDescription extends TupleObjectDescription {
	protected int support;
	protected byte[] indexFeatures; // index de los features para este caso particular del DS
	
	
	////////////////////////////// Constructors /////////////////////////////
	public FrequentTupleObjectDescription(int size){
		super(size);
	}
	
	/**
	 * Only the positions listed in indexFeatures are copied from the description into tuple. The
	 * index array itself is copied element by element, so later changes to the caller's array do
	 * not reach this object.
	 */
	public FrequentTupleObjectDescription(TupleObjectDescription description,byte[] indexFeatures, int support){
		super(description.getSize());
		
		this.indexFeatures=new byte[indexFeatures.length];
		for(int i=0;i<indexFeatures.length;i++)
		{
			tuple[indexFeatures[i]]=description.getFeatureIndexValue(indexFeatures[i]);
			this.indexFeatures[i]=indexFeatures[i];
		}
		this.support=support;
	}
	
	/**
	 * Only the first size entries of both arrays are read; for example, size 2 with indexFeatures
	 * {3,0} writes indexValues[0] into tuple[3] and indexValues[1] into tuple[0].
	 */
	public void setIndexesValues(int[] indexValues, byte[] indexFeatures,int size)
	{
		this.indexFeatures=new byte[size];
		for(int i=0;i<size;i++)
		{
			tuple[indexFeatures[i]]=indexValues[i];
			this.indexFeatures[i]=indexFeatures[i];
		}
			
	}
	
	public int getSupport(){ return this.support;}
	public byte[] getIndexFeatures() { return indexFeatures;}
	public int[] getIndexValues(){return tuple;}
	
	public void setSupport(int support) {this.support=support;}
	
	/**
	 * Slots holding -1 are skipped. support/size is floating-point division, so support 3 over
	 * size 4 prints 0.75.
	 */
	public String toString(Feature[] features,double size)
	{
		
		String result="";
		for(int i=0; i< tuple.length; i++)
			if(tuple[i]!=-1)
			{
				result+=features[i].getName();
				result+="=";
				result+=features[i].getCategoricalValue(tuple[i]);
				result+=" ";
			}
		result+=" : ";
		result+= support/size; 
			
		return result;
	}
}
