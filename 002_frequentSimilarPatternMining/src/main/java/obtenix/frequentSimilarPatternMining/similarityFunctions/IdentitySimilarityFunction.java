/*
 * Requires every listed feature's sub-function to score exactly 1.0, returning 1 if all do and 0
 * at the first that does not.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;

public class IdentitySimilarityFunction extends SimilarityFunction {
	public IdentitySimilarityFunction()
	{
		 
	}

	@Override
	public float eval(ObjectDescription objDescription1,ObjectDescription objDescription2,
			byte [] featuresIndexes) {
		// Counts one evaluation per call, not per feature; an empty index list skips the loop and
		// returns 1.
		evaluations++;
		byte []index = new byte[1];
		for(int i=0; i <featuresIndexes.length;i++)
		{
			index[0]=featuresIndexes[i];
			if(subSimilarityFunctions[index[0]].eval(objDescription1,objDescription2,index)!=1.0)
				return 0;
				
		}
		return 1;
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
