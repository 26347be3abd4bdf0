/*
 * Checks that a collection keeps its value indexes through a save and reload, a split into parts
 * and a rejoin. It also tests a split by the values of one column, and that support fractions
 * match the miner's counts however the objects are shuffled. A second test feeds a descriptor and
 * data with blank and '#' lines, and a non-integer in an integer column.
 */
package obtenix.frequentSimilarPatternMining.dataCollections;

import static obtenix.frequentSimilarPatternMining.Mining.P;
import static obtenix.frequentSimilarPatternMining.Mining.load;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.features.Feature;
import obtenix.frequentSimilarPatternMining.minerAlgorithms.STreeDCMiner;
import obtenix.frequentSimilarPatternMining.objectDescriptions.FrequentTupleObjectDescription;

public class FullRAMObjectDescriptionCollectionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Compares value indexes feature by feature, which only matches when both collections index
	 * values through the same features, as the reload below arranges.
	 */
	private void assertSameObjects(FullRAMObjectDescriptionCollection expected, FullRAMObjectDescriptionCollection actual) {
		assertEquals(expected.getdescriptionsSize(), actual.getdescriptionsSize());
		for (int i = 0; i < expected.getdescriptionsSize(); i++)
			for (byte j = 0; j < expected.getFeaturesSize(); j++)
				assertEquals(expected.getDescription(i).getFeatureIndexValue(j), actual.getDescription(i).getFeatureIndexValue(j));
	}

	@Test
	public void saveLoadSplitJoinAndSupport() throws Exception {
		FullRAMObjectDescriptionCollection collection = load("1 a 0.5\n2 a 1.5\n3 b 0.5\n5 b 2.5\n6 a 0.5\n", "IdentitySimilarityFunction",
				"n IntegerFeature NeighborhoodComparationCriteria 1",
				"c CategoricalFeature IdentityComparationCriteria",
				"f FloatFeature IdentityComparationCriteria");
		File file = tmp.newFile();
		collection.saveTofile(file.getPath());
		// Reading back with the original features and similarity function keeps each value's
		// index, so the saved file and the collection compare equal.
		FullRAMObjectDescriptionCollection loaded = new FullRAMObjectDescriptionCollection(collection.getFeatures(),
				collection.getSimilarityFunction(), new FileInputStream(file));
		assertSameObjects(collection, loaded);

		// Five objects in three parts give 2, 2 and 1, and joining the parts in order restores the
		// original object order.
		FullRAMObjectDescriptionCollection[] parts = loaded.split(3);
		assertEquals(2, parts[0].getdescriptionsSize());
		assertEquals(2, parts[1].getdescriptionsSize());
		assertEquals(1, parts[2].getdescriptionsSize());
		assertSameObjects(loaded, new FullRAMObjectDescriptionCollection(parts));

		// One collection per value of column c, indexed by value index; a's index is read from the
		// first object, which holds a, rather than assumed.
		FullRAMObjectDescriptionCollection[] byValue = collection.splitByFeatureValue((byte) 1);
		assertEquals(2, byValue.length);
		int a = collection.getDescription(0).getFeatureIndexValue((byte) 1);
		assertEquals(3, byValue[a].getdescriptionsSize());
		assertEquals(2, byValue[1 - a].getdescriptionsSize());
		for (int i = 0; i < 3; i++)
			assertEquals(a, byValue[a].getDescription(i).getFeatureIndexValue((byte) 1));

		// At support 0.2 of five objects a single object is enough.
		STreeDCMiner miner = new STreeDCMiner(collection, 0.2f, -1, -1);
		miner.executeFrequentSubDescriptionMining();
		// getSupport is a fraction of the objects, so shuffling, splitting and rejoining must not
		// change it: a count of 3 gives 0.6.
		loaded.Randomize();
		FullRAMObjectDescriptionCollection joined = new FullRAMObjectDescriptionCollection(loaded.split(2));
		LinkedList.LinkedListIterator it = miner.getFrecuentSubDescriptions().iterator();
		while (it.hasNext()) {
			FrequentTupleObjectDescription pattern = (FrequentTupleObjectDescription) it.next();
			assertEquals(pattern.getSupport() / 5f, collection.getSupport(pattern), 1e-6);
			assertEquals(pattern.getSupport() / 5f, joined.getSupport(pattern), 1e-6);
		}
	}

	@Test
	public void blankLinesCommentsAndNonIntegers() throws Exception {
		// A leading blank line, a blank line after the function, and '#' lines between and after
		// the columns are all skipped.
		String names = "\n" + P + "similarityFunctions.IdentitySimilarityFunction\n\n"
				+ "n " + P + "features.IntegerFeature " + P + "similarityFunctions.NeighborhoodComparationCriteria 1\n"
				+ "# the last column\n"
				+ "c " + P + "features.CategoricalFeature " + P + "similarityFunctions.IdentityComparationCriteria\n# end\n";
		FullRAMObjectDescriptionCollection collection = new FullRAMObjectDescriptionCollection(
				new ByteArrayInputStream("1 a\n\nx b\n3 a\n\n".getBytes()), new ByteArrayInputStream(names.getBytes()));
		assertEquals(2, collection.getFeaturesSize());
		assertEquals(3, collection.getdescriptionsSize());
		Feature n = collection.getFeatures()[0];
		LinkedList values = new LinkedList();
		values.add("y");
		values.add("4");
		n.addValues(values);
		// y is not added again: x already holds the marker of values that are not integers
		assertEquals(4, n.getSize());
		assertEquals(4, n.getIntegerMaxValue());
		assertEquals(1, n.getIntegerMinValue());
	}
}
