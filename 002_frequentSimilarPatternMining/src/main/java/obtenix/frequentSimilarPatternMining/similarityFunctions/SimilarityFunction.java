package obtenix.frequentSimilarPatternMining.similarityFunctions;

import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;

/**
 * funcion de similitud entre descripciones de objetos
 */
public abstract class SimilarityFunction {
	//Arreglo de los features que describen el comportamiento de los objetos
	protected Feature[] features;
	protected SimilarityFunction[] subSimilarityFunctions;
	public static long evaluations=0;
	
	public void setFeatures(Feature[] features)
	{
		this.features=features;
	}
	
	public void setSubSimilarityFunction(SimilarityFunction [] similarityFunction)
	{
		this.subSimilarityFunctions=similarityFunction;
	}
	
	public SimilarityFunction[] getSubSimilarityFunction()
	{
		return subSimilarityFunctions;
	}
	/**
	 * asigna los parametros de la funcion de similitud
	 * @param parameters
	 */
	public abstract void setParameters(String[] parameters);
	/**
	 * retorna la similitud del objetos objIndex1 y objIndex2
	 * @param objDescription1 representa el objeto a evaluar
	 * @param objDescription2 representa el otro objeto a evaluar
	 * @return
	 */
	public abstract float eval(ObjectDescription objDescription1,ObjectDescription objDescription2, byte [] indexes);

	/**
	 * Determina si la funcion de similitud tiene corrimiento hacia abajo
	 * @return
	 */
	public abstract boolean meetsDownwardClosure();
	
	public long getEvaluationNumber() {
		return evaluations;
	}
}
