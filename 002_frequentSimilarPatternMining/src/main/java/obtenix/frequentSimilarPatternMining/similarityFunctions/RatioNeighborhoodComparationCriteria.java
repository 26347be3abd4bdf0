package obtenix.frequentSimilarPatternMining.similarityFunctions;

import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;

public class RatioNeighborhoodComparationCriteria extends SimilarityFunction {

	private float epsilon=(float)0.15;
	// epsion con el valor verdadero de acuerdo con el max y min de todos los valores
	private float epsilon2=(float)-1;
	
	public RatioNeighborhoodComparationCriteria()
	{
	}

	public float eval(ObjectDescription objDescription1, ObjectDescription objDescription2, byte[] featuresIndexes)
	{	
		if(epsilon2<0)
			epsilon2= (features[0].getFloatMaxValue()-features[0].getFloatMinValue())*epsilon;
		//Obtenemos el index del valor del id para el feature
		int index1=objDescription1.getFeatureIndexValue(featuresIndexes[0]);
		int index2=objDescription2.getFeatureIndexValue(featuresIndexes[0]);
		//Obtenemos el valor mediante la posicion del id
		float result=features[0].getFloatValue(index1)-features[0].getFloatValue(index2);
		if(-epsilon2<=result && result<=epsilon2)
			return 1;
		else
			return 0;
	}
	@Override
	public void setParameters(String[] parameters) {
		if (parameters == null) 
			return; 
		
		if ((parameters.length>0) && (parameters[0] != null)){
			epsilon = Float.parseFloat(parameters[0]);
		}
		
		if ((parameters.length>2) && (parameters[1] != null) && (parameters[2] != null)){ 
		    epsilon2 = (Float.parseFloat(parameters[2])-Float.parseFloat(parameters[1]))*epsilon;
		}
	}

	@Override
	public boolean meetsDownwardClosure() {
		return true;
	}

	@Override
	public String toString() {
		return this.getClass().getName()+" "+"Epsilon " +this.epsilon;
	}
	
}
