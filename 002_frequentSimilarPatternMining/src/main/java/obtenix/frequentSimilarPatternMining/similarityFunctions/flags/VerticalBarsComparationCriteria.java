/*
 * Scores two descriptions as similar (1) or not (0) on one integer feature, using the groups 1, 2
 * to 3, 3 to 4, and above 4.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions.flags;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;
import obtenix.frequentSimilarPatternMining.similarityFunctions.SimilarityFunction;

public class VerticalBarsComparationCriteria extends SimilarityFunction{

	public float eval(ObjectDescription objDescription1,ObjectDescription objDescription2, byte[] featuresIndexes) {
		int v1=features[0].getIntegerValue(objDescription1.getFeatureIndexValue(featuresIndexes[0]));
		int v2=features[0].getIntegerValue(objDescription2.getFeatureIndexValue(featuresIndexes[0]));
		// Because 3 belongs to two groups, the relation is not transitive: 2 with 3 gives 1 and 3
		// with 4 gives 1, but 2 with 4 gives 0.
		return ((v1 == v2 && v1 == 1 ||  ((v1 == 2 || v1 == 3) && (v2 == 2 || v2 == 3)) ||  ((v1 == 3 || v1 == 4) && (v2 == 3 || v2 == 4) ) || (v1 > 4 && v2 > 4) ? 1 : 0));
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
