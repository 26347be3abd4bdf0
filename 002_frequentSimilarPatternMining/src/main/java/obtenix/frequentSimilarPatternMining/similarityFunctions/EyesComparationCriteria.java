/*
 * Rates eye colour on the first listed feature by resolving both category ids to text through
 * features[0]; equal colours and colours adjacent in the order blue, green, brown, black count as
 * similar.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;

public class EyesComparationCriteria extends SimilarityFunction {

	private static String blue="azules";
	private static String green="verdes";
	private static String brown="pardos";
	private static String black="negros";
	
	public EyesComparationCriteria()
	{
		
		
	}

	public float eval(ObjectDescription objDescription1, ObjectDescription objDescription2, byte[] featuresIndexes)
	{	
		//Obtenemos el index del valor del id para el feature
		int index1=objDescription1.getFeatureIndexValue(featuresIndexes[0]);
		int index2=objDescription2.getFeatureIndexValue(featuresIndexes[0]);
		//Obtenemos el valor mediante la posicion del id
		String value1= features[0].getCategoricalValue(index1);
		String value2= features[0].getCategoricalValue(index2);
		// Unlike the education criterion this test is symmetric: (green, brown) and (brown, green)
		// both give 1, while blue against brown or black gives 0 because they are not neighbours;
		// unknown strings match only themselves.
		if(value1.equals(value2) ||
		   (value1.equals(blue) && value2.equals(green)) ||
		   (value1.equals(green) && (value2.equals(blue) || value2.equals(brown))) ||
		   (value1.equals(brown) && (value2.equals(green) || value2.equals(black))) ||
		   (value1.equals(black) && value2.equals(brown)) )
				return 1;
		else
			return 0;
	}


	@Override
	public void setParameters(String[] parameters) {
		
	}


	@Override
	public boolean meetsDownwardClosure() {
		return true;
	}

	@Override
	public String toString() {
		return this.getClass().getName();
	}


}
