/*
 * Returns 1 when both objects hold the same raw category id for the first listed feature, else 0,
 * without resolving ids to values.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;

public class IdentityComparationCriteria extends SimilarityFunction {
	public float eval(ObjectDescription objDescription1,ObjectDescription objDescription2, byte[] featuresIndexes)
	{
		// Two unset slots (-1 each) count as equal; later indexes in the array are ignored.
		if(objDescription1.getFeatureIndexValue(featuresIndexes[0])==objDescription2.getFeatureIndexValue(featuresIndexes[0]))
			return 1;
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
