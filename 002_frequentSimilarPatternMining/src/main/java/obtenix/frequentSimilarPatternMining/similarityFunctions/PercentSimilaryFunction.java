/*
 * Averages per-feature sub-function results over the listed features and returns 1 when that share
 * reaches percent, else 0. Each call is counted in the shared evaluations counter.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;

public class PercentSimilaryFunction extends SimilarityFunction {
	//valor default para el porc
	private float percent=(float) 0.8;
	
	public PercentSimilaryFunction()
	{
	}

	@Override
	public float eval(ObjectDescription objDescription1, ObjectDescription objDescription2,byte [] featuresIndexes) {
	    evaluations++;
		byte []index = new byte[1];
		float sum=0;
		
		for(int i=0; i <featuresIndexes.length;i++)
		{
			index[0]=featuresIndexes[i];
			sum+=subSimilarityFunctions[index[0]].eval(objDescription1,objDescription2,index);
		}
		
		sum=sum/featuresIndexes.length;
		// With the default 0.8 and five features, four matches (0.8) give 1 but three (0.6) give
		// 0. An empty index list averages to NaN and yields 0.
		return (sum>=percent)?1:0;
		
	}

	@Override
	public void setParameters(String[] parameters) {
		// Only the first parameter is read; a non-numeric value makes parseFloat throw and leaves
		// percent unchanged.
		if ((parameters != null) && (parameters[0] != null))
		    percent = Float.parseFloat(parameters[0]);
	}

	@Override
	public boolean meetsDownwardClosure() {
		return false;
	}

	@Override
	public String toString() {
		return this.getClass().getName()+" "+"Percent " +this.percent;
	}
	

}
