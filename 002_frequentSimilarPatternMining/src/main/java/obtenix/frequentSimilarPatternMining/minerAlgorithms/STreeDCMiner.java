/*
 * Mines frequent subdescriptions by building one single-feature tree per feature and then growing
 * combinations depth first. Features are ordered by descending number of values, and every
 * description is added to every tree. The frequent one-feature patterns go into the shared hash
 * collection. depthExecute then joins each tree with trees later in the order and extends a branch
 * only while its join added new entries to that collection.
 */
package obtenix.frequentSimilarPatternMining.minerAlgorithms;

import obtenix.dataStructures.Set;
import obtenix.frequentSimilarPatternMining.dataCollections.ObjectDescriptionCollection;
import obtenix.frequentSimilarPatternMining.dataStructures.FSPHashCollection;
import obtenix.frequentSimilarPatternMining.dataStructures.STreeDC;
import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.similarityFunctions.SimilarityFunction;

/**
 * Reuses the parent's thresholds, rule mining and result getters; only frequent subdescription
 * mining is replaced.
 */
public class STreeDCMiner extends STreeNDCMiner {
	
	public STreeDCMiner(ObjectDescriptionCollection objectDescriptionCollection, float minSupport, float minConfidence, float minLift){
		super(objectDescriptionCollection, minSupport, minConfidence, minLift);
	}
	
	private int maxFeaturesSize;
	/**
	 * Trees are kept in feature order. Every feature's tree is placed here, so the count equals
	 * the number of features.
	 */
	private STreeDC [] frecuent1STree;
	private int frecuent1STreeSize;
	private Set objects;
	
	public void executeFrequentSubDescriptionMining() {
		
		Feature [] features = objectDescriptionCollection.getFeatures();
		int size = objectDescriptionCollection.getdescriptionsSize();
		objects = new Set(size);
		//number of features
		maxFeaturesSize = objectDescriptionCollection.getFeaturesSize();
		// Feature indexes are held in bytes, so the ordering handles at most 127 features.
		byte[] featuresOrder = new byte [maxFeaturesSize];
		for (byte i=0;i<maxFeaturesSize; i++){
			featuresOrder[i] = i;
		}
		//order features
		for (int i=0;i<features.length-1;i++){
			for (int j=i+1;j<features.length;j++){
				if (features[featuresOrder[j]].getSize()>features[featuresOrder[i]].getSize()){
				      byte aux = featuresOrder[j];
				      featuresOrder[j] = featuresOrder[i];
				      featuresOrder[i] = aux;
				}
			}
		}
		//creates the frecuent subdescription hash collection
		frequentSubDescriptions = new FSPHashCollection(featuresOrder, objectDescriptionCollection.getFeatures());
		STreeDC [] sTrees = new STreeDC [maxFeaturesSize];
		SimilarityFunction similarityFunction = objectDescriptionCollection.getSimilarityFunction();
		//creates one STreeDC for each feature
		for (int i=0; i<maxFeaturesSize; i++){
			byte [] featuresIndexes = new byte [1];
			featuresIndexes[0] = featuresOrder[i];
			// Trees are stored by feature index but always visited through featuresOrder.
			sTrees[featuresOrder[i]] = new STreeDC(similarityFunction, features, featuresIndexes, realSupport);
		}
		//adds the object descriptions to the Strees
		for (int i=0; i<size; i++){
			objects.add(objectDescriptionCollection.getDescription(i));
			for (int j=0; j<maxFeaturesSize; j++){
				sTrees[featuresOrder[j]].add(objectDescriptionCollection.getDescription(i),1,true);
			}
		}
		//execute frecuent 1 sTrees adding frecuentSubdescriptions to the hashCollection
		candidateNumber = 0;
		frecuent1STree = new STreeDC [maxFeaturesSize];
		frecuent1STreeSize = 0;
		for (int i=0; i<maxFeaturesSize; i++){
			candidateNumber += sTrees[featuresOrder[i]].getCanditatesNumber();
			sTrees[featuresOrder[i]].addFrecuentSubDescriptionsToCollection(frequentSubDescriptions, 0);
			frecuent1STree[frecuent1STreeSize] = sTrees[featuresOrder[i]];
			frecuent1STreeSize++;
		}
		for (int i=0; i<frecuent1STreeSize; i++){
			used++;
			depthExecute(frecuent1STree[i], i, 1);
		}
	}
	
	private int used = 0;
	//Recursive function to get all subdescriptions
	private void depthExecute(STreeDC currentSTree, int index, int depth){
		// Only trees later in the order are joined, so each feature set is built in one order and
		// never repeated.
		for (int i=index+1; i<frecuent1STreeSize; i++){
			STreeDC newSTree = currentSTree.getStree(frecuent1STree[i]);
			candidateNumber += newSTree.getCanditatesNumber();
			int frecuentSubDescriptionSize = frequentSubDescriptions.getSize();
			newSTree.addFrecuentSubDescriptionsToCollection(frequentSubDescriptions, 0);
			// Growth of the collection is the only test for going deeper; a join that adds nothing
			// ends this branch.
			if (frecuentSubDescriptionSize<frequentSubDescriptions.getSize()){//there are new frecuent subdescriptions
				used++;
				// The last tree has no later tree to join with, so recursing from it would do
				// nothing.
				if (i+1!=frecuent1STreeSize)
					depthExecute(newSTree, i, depth+1);
			}
		}
	}
	
}
