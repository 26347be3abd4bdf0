/*
 * Declares access to indexed object descriptions, the features and similarity function they share,
 * saving to a file, and a Randomize operation.
 */
package obtenix.frequentSimilarPatternMining.dataCollections;

import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.objectDescriptions.ObjectDescription;
import obtenix.frequentSimilarPatternMining.similarityFunctions.SimilarityFunction;

public interface ObjectDescriptionCollection{
	public ObjectDescription getDescription(int objectIndex); 
	public int getdescriptionsSize();
	public int getFeaturesSize();
	public Feature[] getFeatures();
	public SimilarityFunction getSimilarityFunction();
	/**
	 * The signature declares Exception, so callers must handle any exception type an
	 * implementation throws.
	 */
	public void saveTofile(String fileName)throws Exception;
	public void Randomize();
}
