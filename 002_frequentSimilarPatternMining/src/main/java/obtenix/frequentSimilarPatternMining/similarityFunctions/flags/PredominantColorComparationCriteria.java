/*
 * Scores two descriptions as similar (1) or not (0) on one categorical feature compared as
 * strings. Yellow and gold form one group and brown and orange another, while red, green, blue,
 * white and black each match only themselves.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions.flags;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;
import obtenix.frequentSimilarPatternMining.similarityFunctions.SimilarityFunction;

public class PredominantColorComparationCriteria extends SimilarityFunction{

	public float eval(ObjectDescription objDescription1,ObjectDescription objDescription2, byte[] featuresIndexes) {
		String v1=features[0].getCategoricalValue(objDescription1.getFeatureIndexValue(featuresIndexes[0]));
		String v2=features[0].getCategoricalValue(objDescription2.getFeatureIndexValue(featuresIndexes[0]));
		// Matching is case-sensitive, and any string outside these nine gives 0 even when both
		// sides are equal.
		return (
    	(v1.equals("yellow") || v1.equals("gold")) && (v2.equals("yellow") || v2.equals("gold")) ||
    	(v1.equals("brown") || v1.equals("orange")) && (v2.equals("brown") || v2.equals("orange")) ||
    	v1.equals("red") && v2.equals("red") ||
    	v1.equals("green") && v2.equals("green") ||
    	v1.equals("blue") && v2.equals("blue") ||
    	v1.equals("white") && v2.equals("white") ||
    	v1.equals("black") && v2.equals("black")
    	)
    	? 1 : 0;
	}
	
	public boolean meetsDownwardClosure(){
		return true;
	}
	
	public void setParameters(String[] parameters){
	}
	
	public String toString(){
		return getClass().getName();
	}

}
