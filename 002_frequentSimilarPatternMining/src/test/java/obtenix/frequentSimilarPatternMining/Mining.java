/*
 * Builds a collection from in-memory data and a descriptor assembled from short column specs. It
 * mines the collection with STreeDCMiner and maps each frequent sub-description's text to its
 * support, so tests can compare results as string-keyed maps. load must come first; supports and
 * mine read what it returns.
 */
package obtenix.frequentSimilarPatternMining;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.dataCollections.FullRAMObjectDescriptionCollection;
import obtenix.frequentSimilarPatternMining.dataCollections.ObjectDescriptionCollection;
import obtenix.frequentSimilarPatternMining.minerAlgorithms.STreeDCMiner;
import obtenix.frequentSimilarPatternMining.objectDescriptions.FrequentTupleObjectDescription;

/** Test helper: collections loaded from a descriptor written by the test, and the supports mined from them. */
public class Mining {

	/**
	 * Package prefix joined to the short class names in each descriptor line.
	 */
	public static final String P = "obtenix.frequentSimilarPatternMining.";

	/** columns: "name FeatureClass CriterionClass parameters", class names from their packages on. */
	public static FullRAMObjectDescriptionCollection load(String data, String function, String... columns) throws Exception {
		// The descriptor starts with a '#' line and then names the similarity function class;
		// function may carry parameters after a space, as in 'PercentSimilaryFunction 0.6'.
		String names = "# written by the test\n" + P + "similarityFunctions." + function + "\n";
		for (String column : columns) {
			// A limit of three keeps the criterion's parameters with its class: 'n IntegerFeature
			// NeighborhoodComparationCriteria 1' gives n, IntegerFeature and
			// 'NeighborhoodComparationCriteria 1'.
			String[] words = column.split(" ", 3);
			names += words[0] + " " + P + "features." + words[1] + " " + P + "similarityFunctions." + words[2] + "\n";
		}
		return new FullRAMObjectDescriptionCollection(new ByteArrayInputStream(data.getBytes()), new ByteArrayInputStream(names.getBytes()));
	}

	/** The frequent sub-descriptions of the list, as "f=v f=v", with their supports. */
	public static Map<String, Integer> supports(LinkedList frequents, ObjectDescriptionCollection collection) {
		Map<String, Integer> supports = new HashMap<String, Integer>();
		LinkedList.LinkedListIterator it = frequents.iterator();
		while (it.hasNext()) {
			FrequentTupleObjectDescription description = (FrequentTupleObjectDescription) it.next();
			// The key is the text before ' : ', trimmed, as in 'n=1 c=a'; a repeated key keeps the
			// last support put.
			supports.put(description.toString(collection.getFeatures(), 1).split(" : ")[0].trim(), description.getSupport());
		}
		return supports;
	}

	public static Map<String, Integer> mine(ObjectDescriptionCollection collection, float minSupport) {
		// Only sub-descriptions are mined here; rule mining is not run.
		STreeDCMiner miner = new STreeDCMiner(collection, minSupport, -1, -1);
		miner.executeFrequentSubDescriptionMining();
		return supports(miner.getFrecuentSubDescriptions(), collection);
	}
}
