/*
 * Checks the id-keyed Set and a set nested in another by id. It shows that ByteSet removal fills
 * the gap with the last element, and tests ArraySet membership around multiples of 32. It also
 * covers HashWordList indexes and DelimitedStringTokenizer splitting that ignores separators
 * inside delimiter pairs.
 */
package obtenix.dataStructures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.NoSuchElementException;

import org.junit.Test;

public class SetsAndWordsTest {

	@Test
	public void setsKeyedById() {
		// Set(5) takes ids 0 to 4, so e with id 5 and f with id -1 are not stored and four
		// elements remain; get returns null for an absent id and for one past the range.
		Set set = new Set(5);
		IdentificableObject a = new IdentificableObject("a", 0), b = new IdentificableObject("b", 2);
		IdentificableObject c = new IdentificableObject("c", 4), d = new IdentificableObject("d", 1);
		for (Identificable element : new Identificable[] {a, b, c, d, new IdentificableObject("e", 5), new IdentificableObject("f", -1)})
			set.add(element);
		assertEquals(4, set.getLength());
		assertSame(b, set.get(2));
		assertNull(set.get(3));
		assertNull(set.get(7));
		// Removal moves the last element into the freed slot of getElements: [a, b, c, d] becomes
		// [d, b, c], then removing b gives [d, c], and removing c a second time changes nothing.
		set.remove(a);
		assertSame(d, set.getElements()[0]);
		set.remove(b);
		assertSame(c, set.getElements()[1]);
		set.remove(c);
		set.remove(c);
		assertEquals(1, set.getLength());
		assertSame(d, set.get(1));
		assertNull(set.get(0));
		assertNull(set.getElements()[1]);

		// A set can be an element of another, keyed by the id given through setId; the parent
		// returns the same child object, so a, added afterwards, is seen through it.
		IdentificableSet parent = new IdentificableSet(3);
		IdentificableSet child = new IdentificableSet(2);
		child.setId(1);
		parent.add(child);
		child.add(a);
		assertSame(child, parent.get(1));
		assertSame(a, ((IdentificableSet) parent.get(1)).get(0));
	}

	@Test
	public void byteSetMovesTheLastIntoTheHole() {
		ByteSet set = new ByteSet((byte) 5);
		// The duplicate 1 is ignored and 5 and -1 fall outside a capacity of 5, leaving 4, 1, 3,
		// each printed after a space.
		for (byte element : new byte[] {4, 1, 3, 1, 5, -1})
			set.add(element);
		assertEquals(" 4 1 3", set.toString());
		// Removing 4 moves 3, the last element, into its place; removing the absent 2 has no
		// effect.
		set.remove((byte) 4);
		set.remove((byte) 2);
		assertEquals(" 3 1", set.toString());
		assertFalse(set.contain((byte) 4));
		assertTrue(set.contain((byte) 1));
		set.remove((byte) 1);
		set.remove((byte) 3);
		assertEquals(0, set.getLength());
	}

	@Test
	public void arraySetBitsAtWordEdges() {
		// The expectations sit on either side of 32 and 64: 0 to 63 are members though 40 was
		// given, while 64 and 1000 are not.
		ArraySet set = new ArraySet(40);
		for (int element : new int[] {0, 31, 32, 63, 64})
			set.insert(element);
		for (int element : new int[] {0, 31, 32, 63})
			assertTrue(set.contains(element));
		for (int element : new int[] {1, 30, 33, 62, 64, 1000})
			assertFalse(set.contains(element));
	}

	@Test
	public void words() {
		// addWord returns a word's index, and a repeat gets its first index back without growing
		// the list; getWordIndex gives -1 for an unknown word.
		HashWordList words = new HashWordList();
		assertEquals(0, words.addWord("red"));
		assertEquals(1, words.addWord("blue"));
		assertEquals(0, words.addWord("red"));
		assertEquals(1, words.getWordIndex("blue"));
		assertEquals(-1, words.getWordIndex("green"));
		assertEquals("blue", words.getWord(1));
		assertEquals(2, words.getSize());

		// A separator inside an open delimiter pair does not split, even across nested pairs of
		// different kinds, and the token keeps its outer delimiters.
		DelimitedStringTokenizer st = new DelimitedStringTokenizer("x,(a,[b,(c,d)]),y");
		st.addDelimiters('(', ')');
		st.addDelimiters('[', ']');
		st.addSeparator(',');
		assertEquals("x", st.nextToken());
		assertEquals("(a,[b,(c,d)])", st.nextToken());
		assertTrue(st.hasMoreTokens());
		assertEquals("y", st.nextToken());
		assertFalse(st.hasMoreTokens());
		assertFalse(new DelimitedStringTokenizer("").hasMoreTokens());

		// a quote opens and closes with the same character
		st = new DelimitedStringTokenizer("a,\"b,c\",d");
		st.addDelimiters('"', '"');
		st.addSeparator(',');
		assertEquals("a", st.nextToken());
		assertEquals("\"b,c\"", st.nextToken());
		assertEquals("d", st.nextToken());
	}

	@Test(expected = NoSuchElementException.class)
	public void emptyTextHasNoToken() {
		new DelimitedStringTokenizer("").nextToken();
	}
}
