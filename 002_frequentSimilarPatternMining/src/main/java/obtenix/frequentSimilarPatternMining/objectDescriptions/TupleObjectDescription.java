/*
 * Holds one object as an array of category ids indexed by feature position; callers fill chosen
 * positions, compare two tuples on a feature subset and print that subset through the matching
 * Feature objects.
 */
package obtenix.frequentSimilarPatternMining.objectDescriptions;

import obtenix.frequentSimilarPatternMining.features.Feature;

public class TupleObjectDescription implements ObjectDescription {
	protected int[] tuple;
	protected int id;
	
	public TupleObjectDescription(int size)
	{
		tuple=new int[size]; //El valor default es -1, esto quiere decir que no tiene valor, ni id de categoria
		for(int i=0; i<size; i++)
			tuple[i]=-1;
	}
	/**
	 * Leaves tuple null, so it must be assigned before any other method runs.
	 */
	public TupleObjectDescription()
	{}
	
	/**
	 * Pairs by position: indexValues[i] is written to slot indexFeatures[i].
	 */
	public void setIndexesValues(int[] indexValues, byte[] indexFeatures)
	{
		for(int i=0; i<indexFeatures.length; i++)
			tuple[indexFeatures[i]]=indexValues[i];
	}

	public int getFeatureIndexValue(byte indexFeature) {
		return tuple[indexFeature];
	}
	
	public int getSize()
	{ return tuple.length;}

	/**
	 * Overloads rather than overrides Object.equals; an empty index list returns true.
	 */
	public boolean equals(TupleObjectDescription obj, byte[] indexFeatures) {
		for (int i = 0; i < indexFeatures.length; i++)
			if (tuple[indexFeatures[i]] != obj.tuple[indexFeatures[i]])
				return false;

		return true;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String toString(Feature[] features,byte [] indexFeatures)
	{
		
		String result="";
		for(int i=0; i<indexFeatures.length; i++)
			if(tuple[indexFeatures[i]]!=-1)
			{
				result+=features[indexFeatures[i]].getName();
				result+="=";
				result+=features[indexFeatures[i]].getCategoricalValue(tuple[indexFeatures[i]]);
				result+=" ";
			}
		

		return result;
	}
}
