/*
 * Placeholder criterion that scores every pair -1, ignores its parameters and, unlike the
 * combining functions, does not increment evaluations.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;

public class DummyComparationCriteria extends SimilarityFunction {

	public DummyComparationCriteria()
	{ }

	public float eval(ObjectDescription objDescription1,ObjectDescription objDescription2, byte[] featuresIndexes) {

		// Returns -1 whatever the objects or indexes, so a caller testing for exactly 1 never
		// matches.
		return -1;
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
