/*
 * Combines per-feature sub-functions into a yes/no similarity: each listed feature is compared
 * alone by the sub-function at its index, the results are averaged, and the pair scores 1 when the
 * average reaches alpha.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;

public class BooleanSumSimilarityFunction extends SimilarityFunction {

	private float alpha = (float) 0.5;

	@Override
	public float eval(ObjectDescription objDescription1, ObjectDescription objDescription2, byte[] featuresIndexes) {
		evaluations++;
		byte[] index = new byte[1];
		float sum = 0;
		for (int i = 0; i < featuresIndexes.length; i++) {
			index[0] = featuresIndexes[i];
			float r = subSimilarityFunctions[index[0]].eval(objDescription1, objDescription2, index);
			sum = sum + r;
		}

		// With alpha 0.5, sub-results 1,0,1 average 0.67 and give 1. An empty index list gives
		// NaN, which fails the comparison and returns 0.
		sum = sum / featuresIndexes.length;
		return (sum >= alpha) ? 1 : 0;
	}

	@Override
	public void setParameters(String[] parameters) {
		if ((parameters != null) && (parameters[0] != null))
		    alpha = Float.parseFloat(parameters[0]);
	}

	@Override
	public boolean meetsDownwardClosure() {
		return false;
	}

	@Override
	public String toString() {
		return this.getClass().getName();
	}

}
