/*
 * Bundles a public array of object description collections with a separate public array of minimum
 * supports.
 */
package obtenix.frequentSimilarPatternMining.structurations;

import obtenix.frequentSimilarPatternMining.dataCollections.ObjectDescriptionCollection;

public class Structuration {

	public ObjectDescriptionCollection[] objectDescriptionCollection;
	public double[] minSupports;
	
	public int getSize(){
		// A null array counts as size zero; the length of minSupports plays no part.
		return (objectDescriptionCollection == null) ? 0 : objectDescriptionCollection.length;
	}

}
