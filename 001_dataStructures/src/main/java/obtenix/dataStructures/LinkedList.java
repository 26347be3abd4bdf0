/*
 * Singly linked list of arbitrary objects, whose head, tail and size are kept in step by add and
 * the private remove. Searches go through locate, which returns a node and its predecessor, so a
 * node can be unlinked without a second walk. Bulk remove and retain choose between a per-value
 * strategy and a single walk over this list, depending on which list is larger. The iterator keeps
 * several cursors, called markets, that can be saved and switched.
 */
package obtenix.dataStructures;

import java.util.Iterator;

public class LinkedList {

	LinkedObject first;
	
	LinkedObject last;
	
	int size;
	
	
	public class LinkedObject {
		public Object value;
		public LinkedObject link;
	}
	
	public LinkedList() {
		LinkedObject aux = first;
		while(aux != null) {
			aux.value = null;
			LinkedObject temp = aux;
			aux = aux.link;
			temp.link = null; temp = null;
		}
		this.first = this.last = null;
		this.size = 0;
	}
	
	public int getSize() {
		return size;
	}
	
	public void add(Object obj) {
		
		LinkedObject newLinkedObject = new LinkedObject();
		newLinkedObject.value = obj;
		
		if(this.first == null) {
			this.first = newLinkedObject;
		} else {
			this.last.link = newLinkedObject;
		}
		
		this.last = newLinkedObject;
		
		this.size++;
	}
	
	public Location locate(Object obj) {
		
		LinkedObject actual = this.first;
		LinkedObject anterior = null;
		
		// Stops at the first node whose value equals obj, with null matching only null; if none
		// matches, current ends as null and previous as the tail.
		while(actual != null && 
			  (
			    (obj == null && actual.value != null) || 
			    (obj != null &&
			      (
			        (actual.value == null) ||
			        (obj.equals(actual.value) == false)
			      )	
			    )		
			  )) {
			anterior = actual;
			actual = actual.link;
		}
		
		return new Location(anterior, actual);
	}
	
	public boolean contains(Object obj) {
		
		Location loc = locate(obj);
		
		if(loc.current != null) return true;
		
		return false;
	}
	
	public boolean remove(Object obj) {
		
		Location loc = locate(obj);
		
		return remove(loc);
	}
	
	private boolean remove(Location loc) {
		
		if(loc.current == null) return false;
		
		// Unlinking the head moves first. Unlinking the last node moves last back to the
		// predecessor, or to null when the list becomes empty.
		if(loc.previous == null) { 
			
			this.first = loc.current.link;
			if(loc.current.link == null) {
				this.last = null;
			}
		
		} else { 
		
			loc.previous.link = loc.current.link;
			if(loc.current.link == null) {
				this.last = loc.previous;
			}
		}
		
		this.size--;
		
		return true;
	}
	
	public void addList(LinkedList list) {
		
		LinkedObject current = list.first;
		while(current != null) {
			add(current.value);
			current = current.link;
		}
	}
	
	public boolean contains(LinkedList list) {
		
		boolean flag = true;
		LinkedObject current = list.first;
		while(current != null) {
			flag &= contains(current.value);
			current = current.link;
		}
		return flag;
	}
	
	public boolean remove(LinkedList list) {
		
		// When this list is smaller, it removes one occurrence per value of list; otherwise it
		// removes every node of this list whose value occurs in list.
		return (this.size < list.size) ? removeByValue(list) : removeByLocation(list);
	}
	
	private boolean removeByValue(LinkedList list) {
		
		boolean flag = true;
		LinkedObject current = list.first;
		while(current != null) {
			// The result stays true only if every value of list was found here.
			flag &= remove(current.value);
			current = current.link;
		}
		return flag;
	}
		
	private boolean removeByLocation(LinkedList list) {
		
		Location loc = new Location(null, this.first);
		int count = 0;
		
		while(loc.current != null) {
			
			if(list.contains(loc.current.value)) {
				remove(loc);
				count++;
			} else {
				// only advance the predecessor past nodes that stay in the list
				loc.previous = loc.current;
			}
			
			// remove(loc) leaves the removed node's link intact, so this step still advances to
			// its successor, while previous stays unchanged after a removal.
			loc.current = loc.current.link;
		}
		
		// Counts removed nodes, not distinct values: this [a,b,a,c] against list [a,b] removes
		// three nodes, so the result is false.
		if(count == list.size) return true;
		
		return false;
	}
	
	
	public boolean retain(LinkedList list) {
		
		return (this.size < list.size) ? retainByValue(list) : retainByLocation(list);
	}
	
	private boolean retainByValue(LinkedList list) {
		
		boolean flag = true;
		LinkedObject current = this.first;
		while(current != null) {
			// remove(current.value) unlinks the first node holding that value, found by a fresh
			// walk from the head.
			if(list.contains(current.value) == false) flag &= remove(current.value);
			current = current.link;
		}
		return flag;
	}
	
	private boolean retainByLocation(LinkedList list) {
		
		Location loc = new Location(null, this.first);
		int count = 0;
		
		while(loc.current != null) {
			
			if(list.contains(loc.current.value)) {
				loc.previous = loc.current;
				count++;
			} else {
				remove(loc);
			}
			
			loc.current = loc.current.link;
		}
		
		// True when the number of kept nodes equals the size of list.
		if(count == list.size) return true;
		
		return false;
	}

	public LinkedListIterator iterator() {
		return new LinkedListIterator();
	}
	
	
	public class Location {
		
		public LinkedObject previous;
		
		public LinkedObject current;
		
		public Location(LinkedObject previous, LinkedObject current) {
			this.previous = previous;
			this.current = current;
		}
	}
	
	public class LinkedListIterator implements Iterator {
		
		/**
		 * Each market is a cursor on the node last returned. It starts at a fresh node whose link
		 * is the head, so the first next() moves onto the first element.
		 */
		LinkedObject[] current;
		
		int marketIndex;
		
		public LinkedListIterator() {
			this.prepareMarkets(2);
		}
		
		@Override
		public boolean hasNext() {
			
			if(this.current[this.marketIndex] == null) return false;
			if(this.current[this.marketIndex].link != null) return true;
			return false;
		}
		
		@Override
		public Object next() {
	        this.current[this.marketIndex] = this.current[this.marketIndex].link;
	        return this.current[this.marketIndex].value;
	     }
		
		@Override
		public void remove() {}
		
		public void prepareMarkets(int capacity) {
			
			this.current = new LinkedObject[capacity];
			for(int i = 0; i < current.length; i++) {
				this.current[i] = new LinkedObject();
				this.current[i].link = first;
			}
			
			this.marketIndex = 0;
		}
		
		public void setMarket(int index) {
			if(index < current.length && index >= 0)
				current[index] = current[marketIndex];
		}
		
		public void changeCurrentMarket(int index) {
			if(index < current.length && index >= 0) marketIndex = index;
		}
		
		public int getMarketsCount() {
			return current.length;
		}
		
		public int getCurrentMarket() {
			return marketIndex;
		}
		
		public void resetMarket(int index) {
			if(index < current.length && index >= 0) {
				this.current[index] = new LinkedObject();
				this.current[index].link = first;
			}
		}
		
		public boolean areEqualsMarkets(int a, int b) {
			// LinkedObject does not override equals, so this compares node identity.
			return this.current[a].equals(this.current[b]);
		}
		
		public boolean areConsecutiveMarkets(int a, int b) {
			// True when market b sits on the node directly after market a.
			if(this.current[a] != null && this.current[a].link == this.current[b])
					return true;
			return false;
		}
		
	}
	
	public void clear() {
		this.first = this.last = null;
		this.size = 0;
	}
	
	@Override
	public String toString() {
		
		LinkedListIterator i = iterator();
		String s = "[";
		while(i.hasNext()) {
			Object o = i.next();
			// Elements are joined with " : " inside brackets, e.g. "[1 : 2]".
			s += (s.equals("")) ? o.toString() : (s.equals("[")? "":" : ") + o.toString();
		}
		s += "]";
		
		return s;
	}
	
}
