package obtenix.frequentSimilarPatternMining.dataCollections;

import static obtenix.frequentSimilarPatternMining.Mining.load;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import obtenix.dataStructures.LinkedList;
import obtenix.frequentSimilarPatternMining.minerAlgorithms.STreeDCMiner;
import obtenix.frequentSimilarPatternMining.objectDescriptions.FrequentTupleObjectDescription;

public class FullRAMObjectDescriptionCollectionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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
		FullRAMObjectDescriptionCollection loaded = new FullRAMObjectDescriptionCollection(collection.getFeatures(),
				collection.getSimilarityFunction(), new FileInputStream(file));
		assertSameObjects(collection, loaded);

		FullRAMObjectDescriptionCollection[] parts = loaded.split(3);
		assertEquals(2, parts[0].getdescriptionsSize());
		assertEquals(2, parts[1].getdescriptionsSize());
		assertEquals(1, parts[2].getdescriptionsSize());
		assertSameObjects(loaded, new FullRAMObjectDescriptionCollection(parts));

		FullRAMObjectDescriptionCollection[] byValue = collection.splitByFeatureValue((byte) 1);
		assertEquals(2, byValue.length);
		int a = collection.getDescription(0).getFeatureIndexValue((byte) 1);
		assertEquals(3, byValue[a].getdescriptionsSize());
		assertEquals(2, byValue[1 - a].getdescriptionsSize());
		for (int i = 0; i < 3; i++)
			assertEquals(a, byValue[a].getDescription(i).getFeatureIndexValue((byte) 1));

		STreeDCMiner miner = new STreeDCMiner(collection, 0.2f, -1, -1);
		miner.executeFrequentSubDescriptionMining();
		loaded.Randomize();
		FullRAMObjectDescriptionCollection joined = new FullRAMObjectDescriptionCollection(loaded.split(2));
		LinkedList.LinkedListIterator it = miner.getFrecuentSubDescriptions().iterator();
		while (it.hasNext()) {
			FrequentTupleObjectDescription pattern = (FrequentTupleObjectDescription) it.next();
			assertEquals(pattern.getSupport() / 5f, collection.getSupport(pattern), 1e-6);
			assertEquals(pattern.getSupport() / 5f, joined.getSupport(pattern), 1e-6);
		}
	}
}
