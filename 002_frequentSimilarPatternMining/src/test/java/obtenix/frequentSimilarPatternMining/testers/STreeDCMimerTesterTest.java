/*
 * Runs STreeDCMimerTester.main on a data file and a descriptor written to a temporary folder,
 * capturing standard output. It then reads the result file main writes next to them. Tests check
 * supports and one rule's three numbers, the -1 arguments that leave rules out, and a missing
 * input. A short argument list must print the usage text.
 */
package obtenix.frequentSimilarPatternMining.testers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class STreeDCMimerTesterTest {

	private static final String P = "obtenix.frequentSimilarPatternMining.";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// size is similar within 1, color only to itself
	private String folder() throws Exception {
		// Five objects, with sizes similar within 1: size=1 matches sizes 1 and 2, three objects,
		// and support 0.4 needs two.
		Files.writeString(tmp.getRoot().toPath().resolve("t.data"), "1 red\n2 red\n2 blue\n4 blue\n5 red\n");
		Files.writeString(tmp.getRoot().toPath().resolve("t.names"), "# test\n"
				+ P + "similarityFunctions.IdentitySimilarityFunction\n"
				+ "size " + P + "features.IntegerFeature " + P + "similarityFunctions.NeighborhoodComparationCriteria 1\n"
				+ "color " + P + "features.CategoricalFeature " + P + "similarityFunctions.IdentityComparationCriteria\n");
		return tmp.getRoot().getPath() + "/";
	}

	private String run(String... args) throws Exception {
		// Standard output is restored in finally, so a failing main does not leave later output
		// captured.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			STreeDCMimerTester.main(args);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void minesSimilarSupportsAndRules() throws Exception {
		String folder = folder();
		run(folder, "t.data", "t.names", "r", "0.4", "0.5", "0");
		// The result name joins the data and descriptor names, the suffix r, the miner and its
		// three numbers, with a double underscore before the last.
		List<String> lines = Files.readAllLines(new File(folder, "t.data.t.namesr.STreeDCMiner_0.4_0.5__0").toPath());
		// only one object has size 1, but the three of sizes 1 and 2 are similar to it
		assertTrue(lines.contains("size=1  : 0.6"));
		// size=4 gathers sizes 4 and 5, two of five; size=2 color=red gathers the first two
		// objects among sizes 1 to 3.
		assertTrue(lines.contains("size=4  : 0.4"));
		assertTrue(lines.contains("color=red  : 0.6"));
		assertTrue(lines.contains("size=2 color=red  : 0.4"));
		// size=4 color=blue is similar to one object only
		assertTrue(lines.stream().noneMatch(l -> l.startsWith("size=4 color=blue")));
		// Eight: sizes 1, 2, 4 and 5, red and blue, then size=1 and size=2 each with red; every
		// other pair reaches one object.
		assertTrue(lines.contains("Frequent SubDescriptions: 8"));
		String rule = lines.stream().filter(l -> l.startsWith("size=2  => color=red  : ")).findFirst().get();
		// Support 0.4, confidence 2/3 as the pair's 2 over size=2's 3, and lift as that confidence
		// over red's 0.6.
		String[] numbers = rule.substring(rule.indexOf(':') + 1).trim().split(" ");
		assertEquals(0.4f, Float.parseFloat(numbers[0]), 1e-6);
		assertEquals(2f / 3, Float.parseFloat(numbers[1]), 1e-6);
		assertEquals((2f / 3) / 0.6f, Float.parseFloat(numbers[2]), 1e-5);
	}

	@Test
	public void minusOneSkipsTheRules() throws Exception {
		String folder = folder();
		// With -1 for the last two numbers the frequent part is still written, with no rules.
		run(folder, "t.data", "t.names", "r", "0.4", "-1", "-1");
		List<String> lines = Files.readAllLines(new File(folder, "t.data.t.namesr.STreeDCMiner_0.4_-1__-1").toPath());
		assertTrue(lines.contains("Interesting Rules: 0"));
		assertTrue(lines.contains("size=2 color=red  : 0.4"));
	}

	@Test
	public void errorPaths() throws Exception {
		String folder = folder();
		// A missing data file prints a message and writes nothing, leaving only the two inputs in
		// the folder.
		assertEquals("Input files not found", run(folder, "none.data", "t.names", "r", "0.4", "0.5", "0").trim());
		assertEquals(2, tmp.getRoot().list().length);
		// Six arguments instead of seven print the usage text with an example call, again without
		// a result file.
		String help = run(folder, "t.data", "t.names", "r", "0.4", "0.5");
		assertTrue(help.contains("StreeDC-Miner Algorithm"));
		assertTrue(help.contains(" data/car/ car.data car.names m.out 0.1 0.7 0"));
		assertEquals(2, tmp.getRoot().list().length);
	}
}
