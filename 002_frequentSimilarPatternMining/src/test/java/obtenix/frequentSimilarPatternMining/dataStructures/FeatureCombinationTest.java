/*
 * Drives FeatureCombination by hand on six objects. Single-value combinations, each with the
 * objects similar to it, are combined into pairs; supports are then updated and gathered, and
 * rules are filtered by confidence and lift. Everything goes into a tree collection queried by
 * value indexes, feature order or object. A second test checks that Rule text parses back to the
 * same text, including rules mined by STreeDCMiner.
 */
package obtenix.frequentSimilarPatternMining.dataStructures;

import static obtenix.frequentSimilarPatternMining.Mining.load;
import static obtenix.frequentSimilarPatternMining.Mining.supports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import obtenix.dataStructures.IntContainer;
import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.dataCollections.FullRAMObjectDescriptionCollection;
import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.minerAlgorithms.STreeDCMiner;
import obtenix.frequentSimilarPatternMining.objectDescriptions.TupleObjectDescription;

public class FeatureCombinationTest {

	// n is similar within 1; values by first appearance: n 1,2,4,5,7 are 0..4, c a,b are 0,1
	private FullRAMObjectDescriptionCollection collection() throws Exception {
		return load("o0 1 a\no1 2 a\no2 2 b\no3 4 b\no4 5 a\no5 7 a\n", "IdentitySimilarityFunction",
				"k CategoricalFeature IdentityComparationCriteria",
				"n IntegerFeature NeighborhoodComparationCriteria 1",
				"c CategoricalFeature IdentityComparationCriteria");
	}

	/**
	 * Boxed object indexes, the form in which the lists of similar objects are given.
	 */
	private static LinkedList list(int... indexes) {
		LinkedList list = new LinkedList();
		for (int index : indexes)
			list.add(Integer.valueOf(index));
		return list;
	}

	@Test
	public void levelWiseMining() throws Exception {
		FullRAMObjectDescriptionCollection collection = collection();
		// Within 1, n=1 and n=2 are each similar to o0, o1 and o2 (values 1, 2, 2), n=4 and n=5 to
		// o3 and o4, and n=7 only to o5.
		Feature[] features = collection.getFeatures();
		// the frequent values at support 2 with the objects similar to them; n=7 has one
		FeatureCombination n = new FeatureCombination(new byte[] {1}, new int[][] {{0}, {1}, {2}, {3}},
				new LinkedList[] {list(0, 1, 2), list(0, 1, 2), list(3, 4), list(3, 4)});
		// c matches exactly: a holds o0, o1, o4 and o5, and b holds o2 and o3.
		FeatureCombination c = new FeatureCombination(new byte[] {2}, new int[][] {{0}, {1}},
				new LinkedList[] {list(0, 1, 4, 5), list(2, 3)});
		IntContainer candidates = new IntContainer();
		// Four n values times two c values make 8 candidates; intersecting the object lists, n=1
		// c=a and n=2 c=a reach two objects, o0 and o1, and every other pair at most one.
		FeatureCombination nc = n.combine(c, collection, 3, 2, candidates);
		assertEquals(8, candidates.value);
		FrecuentSubDescriptionCollection frequents = new FrecuentSubDescriptionCollection(3);
		for (FeatureCombination fc : new FeatureCombination[] {n, c, nc}) {
			fc.updateSupport();
			frequents.addFrecuentSubDescriptions(fc);
		}

		Map<String, Integer> pairs = new HashMap<String, Integer>();
		pairs.put("n=1 c=a", 2);
		pairs.put("n=2 c=a", 2);
		assertEquals(pairs, supports(nc.getFrecuentSubDescriptions(2, 3), collection));

		// c=a => n=1 has confidence 2/4, under 0.6
		LinkedList rules = nc.getRules(frequents, 6, 0.6f, 0);
		// The two kept are n=1 => c=a and n=2 => c=a, each with confidence 2/3.
		assertEquals(2, rules.getSize());
		// both have lift 1
		assertEquals(0, nc.getRules(frequents, 6, 0.6f, 1.5f).getSize());
		// Expected tail: support 2/6, confidence 2/3 as the pair's 2 over the n value's 3, and
		// lift as that confidence over c=a's 4/6; the list order is not fixed, so either rule is
		// accepted.
		String numbers = "  :  " + 2f / 6 + " " + 2f / 3 + " " + (2f / 3) / (4f / 6);
		String rule = ((Rule) rules.iterator().next()).toString(features);
		assertTrue(rule.equals("n=1  => c=a" + numbers) || rule.equals("n=2  => c=a" + numbers));

		// The tree takes the feature order 2, 1, 0; queries pass features and value indexes in
		// matching order, and either order of a pair finds the same support.
		TreeFrequentSubDescriptionColleccion tree = new TreeFrequentSubDescriptionColleccion(new byte[] {2, 1, 0}, features);
		for (FeatureCombination fc : new FeatureCombination[] {n, c, nc})
			fc.addFrecuentSubDescriptionsToCollection(tree, 2);
		assertEquals(2, tree.getSupport(new int[] {1, 0}, new byte[] {1, 2}));
		assertEquals(2, tree.getSupport(new int[] {0, 1}, new byte[] {2, 1}));
		assertEquals(3, tree.getSupport(new int[] {1}, new byte[] {1}));
		// n index 4, the value 7, was never frequent, so the lookup gives -1.
		assertEquals(-1, tree.getSupport(new int[] {4, 0}, new byte[] {1, 2}));
		TupleObjectDescription o1 = (TupleObjectDescription) collection.getDescription(1);
		// Queried with an object, its own values are used: o1 has n=2 and c=a, so {2, 1} finds the
		// pair's 2 and {2} finds c=a's 4.
		assertEquals(2, tree.getSupport(o1, new byte[] {2, 1}));
		assertEquals(4, tree.getSupport(o1, new byte[] {2}));
		Map<String, Integer> all = supports(tree.getAllSubDescription(), collection);
		// Eight in all: four n values, two c values and the two pairs.
		assertEquals(8, all.size());
		assertEquals(3, (int) all.get("n=1"));
		assertEquals(2, (int) all.get("n=5"));
		assertEquals(4, (int) all.get("c=a"));
		assertEquals(2, (int) all.get("n=2 c=a"));
	}

	@Test
	public void rulesReadBackWhatTheyWrite() throws Exception {
		FullRAMObjectDescriptionCollection collection = collection();
		Feature[] features = collection.getFeatures();
		// Antecedent feature 2 with value 0 is c=a; consequent features 1 and 0 with values 1 and
		// 3 are n=2 and k=o3, since k's values index the object names by first appearance.
		String written = new Rule(new byte[] {2}, new int[] {0}, new byte[] {1, 0}, new int[] {1, 3}, 0.25f, 0.6666667f, 1.3333334f)
				.toString(features);
		assertEquals("c=a  => n=2 k=o3  :  0.25 0.6666667 1.3333334", written);
		// Parsing the written text must rebuild a rule that writes the same text.
		assertEquals(written, new Rule(written, features).toString(features));

		// Every rule mined from this collection must survive the same round trip.
		STreeDCMiner miner = new STreeDCMiner(collection, 0.3f, 0.5f, 0);
		miner.executeFrequentSubDescriptionMining();
		miner.executeInterestingRulesMining();
		assertTrue(miner.getNumberOfInterestingRules() > 0);
		LinkedList.LinkedListIterator it = miner.getInterestingRules().iterator();
		while (it.hasNext()) {
			String line = ((RuleFromFSP) it.next()).toString(features);
			assertEquals(line, new Rule(line, features).toString(features));
		}
	}
}
