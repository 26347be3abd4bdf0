/*
 * Rates two objects' education level on the first listed feature, mapping each category id to its
 * text through features[0] and returning 1 when the second level is the same or higher.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;

public class EducationComparationCriteria extends SimilarityFunction {

	private static String highShool="HighShool";
	private static String bachelor="Bachelor";
	private static String doctor="Doctor";
	
	public EducationComparationCriteria(){
		
	}

	
	public float eval(ObjectDescription objDescription1, ObjectDescription objDescription2, byte[] featuresIndexes)
	{	
		//Obtenemos el index del valor del id para el feature
		int index1=objDescription1.getFeatureIndexValue(featuresIndexes[0]);
		int index2=objDescription2.getFeatureIndexValue(featuresIndexes[0]);
		//Obtenemos el valor mediante la posicion del id
		String value1= features[0].getCategoricalValue(index1);
		String value2= features[0].getCategoricalValue(index2);
		// Order is HighShool, Bachelor, Doctor and the test is one-way: (Bachelor, Doctor) gives 1
		// but (Doctor, Bachelor) gives 0; a value outside these three matches only itself.
		if(value1.equals(value2) ||
		   (value1.equals(bachelor) && value2.equals(doctor)) ||
		   (value1.equals(highShool) && (value2.equals(bachelor) || value2.equals(doctor))) )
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
