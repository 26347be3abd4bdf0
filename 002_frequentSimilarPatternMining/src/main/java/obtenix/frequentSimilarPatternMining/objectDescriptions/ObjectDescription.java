package obtenix.frequentSimilarPatternMining.objectDescriptions;

import obtenix.dataStructures.Identificable;

/**
 * Interface que describe la descripcion de los objetos
 */
public interface ObjectDescription extends Identificable {
	
	
	public int getFeatureIndexValue(byte indexFeature);
	
	
}
