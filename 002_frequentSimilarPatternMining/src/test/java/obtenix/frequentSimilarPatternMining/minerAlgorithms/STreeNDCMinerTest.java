/*
 * Mines with STreeNDCMiner, where a sub-description's support comes from objects similar to it
 * under a percentage of agreeing columns. A longer description can therefore outscore its parts.
 * The test then mines rules, which must come after the sub-descriptions. It checks one rule's
 * numbers and that the written rules match the listed ones.
 */
package obtenix.frequentSimilarPatternMining.minerAlgorithms;

import static obtenix.frequentSimilarPatternMining.Mining.load;
import static obtenix.frequentSimilarPatternMining.Mining.supports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.dataCollections.FullRAMObjectDescriptionCollection;
import obtenix.frequentSimilarPatternMining.dataStructures.RuleFromFSP;

public class STreeNDCMinerTest {

	@Test
	public void minesWithoutDownwardClosureAndWritesItsRules() throws Exception {
		// two of three columns agreeing are enough for three columns, not for one or two
		FullRAMObjectDescriptionCollection collection = load("a a a\na a b\na b b\nb b b\n", "PercentSimilaryFunction 0.6",
				"x CategoricalFeature IdentityComparationCriteria",
				"y CategoricalFeature IdentityComparationCriteria",
				"z CategoricalFeature IdentityComparationCriteria");
		MinerAlgorithm miner = new STreeNDCMiner(collection, 0.5f, 0.9f, 0);
		miner.executeFrequentSubDescriptionMining();
		// At 0.5 of four objects a sub-description needs 2; x=a y=a z=b reaches 3, since a a a and
		// a b b agree on two columns and a a b on all three, while b b b agrees on one.
		Map<String, Integer> s = supports(miner.getFrecuentSubDescriptions(), collection);
		assertEquals(11, s.size());
		// Map keys are distinct, so a count equal to the map size means no text repeats.
		assertEquals(11, miner.getNumberOfFrecuentSubDescriptions());
		assertEquals(3, (int) s.get("x=a"));
		assertEquals(2, (int) s.get("y=b"));
		assertEquals(2, (int) s.get("x=a y=a"));
		assertEquals(2, (int) s.get("y=b z=b"));
		assertEquals(2, (int) s.get("x=a y=a z=a"));
		assertEquals(3, (int) s.get("x=a y=a z=b"));
		assertEquals(3, (int) s.get("x=a y=b z=b"));
		// Only one object has x=b.
		assertEquals(null, s.get("x=b"));

		miner.executeInterestingRulesMining();
		List<String> kept = new ArrayList<String>();
		LinkedList.LinkedListIterator it = miner.getInterestingRules().iterator();
		while (it.hasNext())
			kept.add(((RuleFromFSP) it.next()).toString(collection.getFeatures()));
		assertEquals(miner.getNumberOfInterestingRules(), kept.size());
		// Without downward closure, the three-column description has more support than its part:
		// confidence is 3 over x=a y=a's 2, or 1.5, and lift is 1.5 over z=b's 0.75, or 2.0.
		assertTrue(kept.contains("x=a y=a  => z=b  :  0.75 1.5 2.0"));

		StringWriter text = new StringWriter();
		// Each rule is written on its own line; both lists are sorted since the writing order need
		// not match the list's.
		miner.addInterestingRulesTo(new BufferedWriter(text));
		List<String> written = new ArrayList<String>(Arrays.asList(text.toString().split("\n")));
		Collections.sort(kept);
		Collections.sort(written);
		assertEquals(kept, written);
	}
}
