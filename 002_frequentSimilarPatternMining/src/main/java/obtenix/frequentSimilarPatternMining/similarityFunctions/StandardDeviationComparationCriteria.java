/*
 * Judges a numeric feature similar when the two objects' float values, read through features[0]
 * from their category ids, differ by no more than the configured standardDeviation.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;

public class StandardDeviationComparationCriteria extends SimilarityFunction {
	/**
	 * Defaults to 0 until setParameters runs, so only equal values match.
	 */
	private float standardDeviation;
	public StandardDeviationComparationCriteria()
	{

	}

	public float eval(ObjectDescription objDescription1,ObjectDescription objDescription2, byte[] featuresIndexes)
	{	
		//Obtenemos el index del valor del id para el feature
		int index1=objDescription1.getFeatureIndexValue(featuresIndexes[0]);
		int index2=objDescription2.getFeatureIndexValue(featuresIndexes[0]);
		//Obtenemos el valor mediante la posicion del id
		float result=features[0].getFloatValue(index1)-features[0].getFloatValue(index2);
		// Example: threshold 2.5 with values 10 and 12 gives -2, inside the band, so 1; values 10
		// and 13 give 0.
		if(-standardDeviation<=result && result<=standardDeviation)
			return 1;
		else
			return 0;
	}

	@Override
	public void setParameters(String[] parameters) {
		if ((parameters != null) && (parameters[0] != null))
		    standardDeviation = Float.parseFloat(parameters[0]);
	}

	@Override
	public boolean meetsDownwardClosure() {
		return true;
	}

	@Override
	public String toString() {
		return this.getClass().getName()+" "+"StandardDeviation " +this.standardDeviation;
	}


}
