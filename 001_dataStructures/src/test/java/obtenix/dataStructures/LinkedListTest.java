/*
 * Exercises LinkedList through a helper that boxes ints in argument order. It covers element and
 * list membership, removal, appending and the ' : '-joined toString, then retain. It ends with the
 * iterator's markets: numbered positions that can be set, switched between and reset, with next
 * reading from whichever one is current.
 */
package obtenix.dataStructures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinkedListTest {

	private static LinkedList list(int... values) {
		LinkedList list = new LinkedList();
		for (int value : values)
			list.add(Integer.valueOf(value));
		return list;
	}

	@Test
	public void elementsAndLists() {
		LinkedList list = list(0, 1, 2);
		assertTrue(list.contains(Integer.valueOf(1)));
		assertFalse(list.contains(Integer.valueOf(7)));
		// remove reports whether the element was found, so the second call finds 2 already gone
		// and returns false.
		assertTrue(list.remove(Integer.valueOf(2)));
		assertFalse(list.remove(Integer.valueOf(2)));
		list.add(Integer.valueOf(3));
		assertEquals("[0 : 1 : 3]", list.toString());
		// List membership holds when every element of the argument is present, in any order: 3 and
		// 0 are both in [0 : 1 : 3], while 4 is not.
		assertTrue(list.contains(list(3, 0)));
		assertFalse(list.contains(list(3, 4)));
		list.addList(list(4, 5));
		assertEquals(5, list.getSize());

		// the argument shorter, then longer, than the list
		assertTrue(list.remove(list(0, 5)));
		assertEquals("[1 : 3 : 4]", list.toString());
		// The result is false when any argument element is missing, yet the present ones are still
		// removed: 1 and 4 go, 8 and 9 are absent, and [3] is left.
		assertFalse(list.remove(list(1, 4, 8, 9)));
		assertEquals("[3]", list.toString());
		assertTrue(list.remove(Integer.valueOf(3)));
		assertEquals(0, list.getSize());
		// Adding after the list has emptied starts it again from one element.
		list.add(Integer.valueOf(6));
		assertEquals("[6]", list.toString());
	}

	@Test
	public void retainKeepsWhatBothHold() {
		LinkedList longer = list(0, 1, 2, 3, 4, 5);
		// retain keeps the list's own order, not the argument's, so (3, 1) leaves [1 : 3]; the
		// later add lands after 3, so the end of the list follows the removals.
		longer.retain(list(3, 1));
		assertEquals("[1 : 3]", longer.toString());
		assertEquals(2, longer.getSize());
		longer.add(Integer.valueOf(9));
		assertEquals("[1 : 3 : 9]", longer.toString());

		LinkedList shorter = list(5, 1, 4, 3);
		// Here the argument is longer than the list and holds values the list lacks, and 5 and 4
		// are dropped.
		shorter.retain(list(3, 9, 1, 7, 8));
		assertEquals("[1 : 3]", shorter.toString());
		assertEquals(2, shorter.getSize());
		shorter.add(Integer.valueOf(9));
		assertEquals("[1 : 3 : 9]", shorter.toString());
	}

	@Test
	public void iteratorMarkets() {
		LinkedList.LinkedListIterator it = list(10, 11, 12).iterator();
		assertEquals(2, it.getMarketsCount());
		assertEquals(10, it.next());
		// Market 1 is set after 10 has been read, so switching to it later replays 11.
		it.setMarket(1);
		assertEquals(11, it.next());
		assertTrue(it.areConsecutiveMarkets(1, 0));
		it.changeCurrentMarket(1);
		assertEquals(1, it.getCurrentMarket());
		assertEquals(11, it.next());
		assertTrue(it.areEqualsMarkets(0, 1));
		assertEquals(12, it.next());
		assertFalse(it.hasNext());
		// An index past getMarketsCount leaves the current market unchanged.
		it.changeCurrentMarket(5);
		assertEquals(1, it.getCurrentMarket());
		// resetMarket returns market 0 to the start, so the next read is 10 again.
		it.resetMarket(0);
		it.changeCurrentMarket(0);
		assertEquals(10, it.next());
	}
}
