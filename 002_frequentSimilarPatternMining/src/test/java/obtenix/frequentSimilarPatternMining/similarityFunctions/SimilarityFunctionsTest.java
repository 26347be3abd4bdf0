/*
 * Mines small collections through the Mining helpers, one per group of comparison criteria or
 * combining functions. Each test checks supports that show which values a criterion treats as
 * similar. The numeric criteria take parameters from the descriptor line. The last test runs one
 * data set under four combining functions.
 */
package obtenix.frequentSimilarPatternMining.similarityFunctions;

import static obtenix.frequentSimilarPatternMining.Mining.load;
import static obtenix.frequentSimilarPatternMining.Mining.mine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import org.junit.Test;

public class SimilarityFunctionsTest {

	@Test
	public void flagsCriteriaOnColumnsOtherThanTheFirst() throws Exception {
		// Six objects at support 0.3 need two per value, so values left out, such as circles=5,
		// fall below that.
		Map<String, Integer> s = mine(load(
				"f1 0 1 2 1 yellow 0 5\n"
				+ "f2 2 3 1 2 gold 1 3\n"
				+ "f3 3 2 3 3 red 3 4\n"
				+ "f4 5 4 2 4 brown 4 1\n"
				+ "f5 0 6 0 1 orange 7 6\n"
				+ "f6 1 1 5 6 white 9 2\n",
				"IdentitySimilarityFunction",
				"name CategoricalFeature IdentityComparationCriteria",
				"circles IntegerFeature flags.CircleComparationCriteria",
				"colours IntegerFeature flags.ColorsComparationCriteria",
				"different IntegerFeature flags.DifferentColorsComparationCriteria",
				"stripes IntegerFeature flags.HorizontalStripesComparationCriteria",
				"predominant CategoricalFeature flags.PredominantColorComparationCriteria",
				"sunstars IntegerFeature flags.SunOrStarComparationCriteria",
				"bars IntegerFeature flags.VerticalBarsComparationCriteria"), 0.3f);
		assertEquals(3, (int) s.get("circles=2"));
		assertEquals(2, (int) s.get("circles=0"));
		assertFalse(s.containsKey("circles=5"));
		assertEquals(3, (int) s.get("colours=1"));
		assertEquals(3, (int) s.get("colours=2"));
		assertEquals(2, (int) s.get("colours=4"));
		assertEquals(4, (int) s.get("different=1"));
		assertEquals(2, (int) s.get("different=2"));
		// 2 and 3 are similar, 3 and 4 too
		assertEquals(2, (int) s.get("stripes=2"));
		// The stripes values are 1, 2, 3, 4, 1, 6: 3 gathers 2, 3 and 4, while 2 gathers only 2
		// and 3, so 1 is not similar to 2.
		assertEquals(3, (int) s.get("stripes=3"));
		assertEquals(2, (int) s.get("stripes=1"));
		assertEquals(2, (int) s.get("stripes=4"));
		assertEquals(2, (int) s.get("predominant=yellow"));
		assertEquals(2, (int) s.get("predominant=brown"));
		assertFalse(s.containsKey("predominant=red"));
		assertEquals(2, (int) s.get("sunstars=3"));
		assertEquals(2, (int) s.get("sunstars=7"));
		assertEquals(3, (int) s.get("bars=3"));
		assertEquals(2, (int) s.get("bars=5"));
		assertFalse(s.containsKey("bars=1"));
		assertEquals(2, (int) s.get("circles=1 colours=1"));
	}

	@Test
	public void educationAndEyesOrders() throws Exception {
		// At 0.2 of five objects one object is enough, so Doctor's support of 1 is kept.
		Map<String, Integer> s = mine(load(
				"HighShool azules\nBachelor verdes\nDoctor pardos\nBachelor negros\nHighShool verdes\n",
				"IdentitySimilarityFunction",
				"education CategoricalFeature EducationComparationCriteria",
				"eyes CategoricalFeature EyesComparationCriteria"), 0.2f);
		// HighShool is similar to Bachelor and Doctor, Bachelor to Doctor, not the reverse
		assertEquals(5, (int) s.get("education=HighShool"));
		// Similarity runs one way, so Bachelor counts its two objects and Doctor's, but not the
		// two HighShool ones.
		assertEquals(3, (int) s.get("education=Bachelor"));
		assertEquals(1, (int) s.get("education=Doctor"));
		assertEquals(3, (int) s.get("eyes=azules"));
		assertEquals(4, (int) s.get("eyes=verdes"));
		assertEquals(4, (int) s.get("eyes=pardos"));
		assertEquals(2, (int) s.get("eyes=negros"));
		assertEquals(2, (int) s.get("education=Bachelor eyes=verdes"));
	}

	@Test
	public void numericCriteriaWithTheirParameters() throws Exception {
		// Five objects at 0.2, so one object is enough.
		Map<String, Integer> s = mine(load(
				"1 0.0 5 1.0\n3 1.0 15 1.5\n4 2.0 20 2.5\n7 3.0 40 2.0\n10 4.0 50 2.75\n",
				"IdentitySimilarityFunction",
				"a IntegerFeature NeighborhoodComparationCriteria 2",
				"b FloatFeature RatioNeighborhoodComparationCriteria 0.25",
				"c IntegerFeature RatioNeighborhoodComparationCriteria 0.1 0 100",
				"d FloatFeature StandardDeviationComparationCriteria 0.5"), 0.2f);
		// With neighbourhood 2 over a = 1, 3, 4, 7, 10: a=3 gathers 1, 3 and 4, a=4 only 3 and 4,
		// and a=7 just itself.
		assertEquals(3, (int) s.get("a=3"));
		assertEquals(2, (int) s.get("a=4"));
		assertEquals(1, (int) s.get("a=7"));
		// a quarter of the range 0..4
		assertEquals(3, (int) s.get("b=2.0"));
		assertEquals(2, (int) s.get("b=0.0"));
		// a tenth of the range 0..100 given, not of the data's 5..50
		assertEquals(3, (int) s.get("c=15"));
		assertEquals(2, (int) s.get("c=40"));
		assertEquals(3, (int) s.get("d=2.0"));
		assertEquals(2, (int) s.get("d=1.0"));
		assertEquals(2, (int) s.get("a=3 d=1.5"));
	}

	/**
	 * Support 0.25 of four rows keeps any description seen once, so x=a y=a is reported under each
	 * function used here.
	 */
	private int pairSupport(String function) throws Exception {
		return mine(load("a a\na b\nb b\nb b\n", function,
				"x CategoricalFeature IdentityComparationCriteria",
				"y CategoricalFeature IdentityComparationCriteria"), 0.25f).get("x=a y=a");
	}

	@Test
	public void combiningFunctionsWithTheirParameters() throws Exception {
		// x=a y=a against a a, a b, b b, b b: both, one and none of the two columns agree
		assertEquals(1, pairSupport("IdentitySimilarityFunction"));
		// Identity needs both columns equal, only a a; the product with 0 accepts every row, the
		// sum with 1 again only a a, and half agreeing accepts a a and a b.
		assertEquals(4, pairSupport("BooleanProductSimilarityFunction 0"));
		assertEquals(1, pairSupport("BooleanSumSimilarityFunction 1"));
		assertEquals(2, pairSupport("PercentSimilaryFunction 0.5"));
	}
}
