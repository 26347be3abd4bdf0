/*
 * Uses the same sparse-set scheme as for bytes, but keyed by each element's getId(): referens
 * holds the 1-based slot in elements or 0, and ids outside 0 to capacity-1 are ignored by add and
 * reported absent. get maps an id straight to its stored element.
 */
package obtenix.dataStructures;

public class Set {
	
	private int[] referens;
	private Identificable[] elements;
	private int length;
	
	public Set(int capacity) {
		this.referens = new int[capacity];
		this.elements = new Identificable[capacity];
		this.length = 0;
	}
	
	public int getCapacity() {
		return referens.length;
	}
	
	public int getLength() {
		return length;
	}
	
	/**
	 * element must be non-null, since getId() is called on it.
	 */
	public boolean isInRange(Identificable element) {
		
		if(element.getId() >= 0 && element.getId() < referens.length)
			return true;
		else
			return false;
	}
	
	public boolean contain(Identificable element) {
		
		if(isInRange(element))
		{
			if(referens[element.getId()] != 0)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	public Identificable get(int id) {
		
		if(id >=0 && id < referens.length)
			return (referens[id] == 0) ? null : elements[referens[id]-1];
		else
			return null;
	}
	
	public void add(Identificable element) {
		
		if(isInRange(element) == false) return;
		if(contain(element)) return;
		// Only one element is stored per id; a second element with the same id is not added.
		referens[element.getId()] = length+1;
		elements[referens[element.getId()]-1] = element;
		this.length++;
	}
	
	public void remove(Identificable element) {
		
		if(contain(element) == false) return;
		if(length == 1)
			referens[element.getId()] = 0;
		else
		{
			
			// The last member takes over the removed member's slot; its own old slot is cleared
			// below.
			referens[elements[length-1].getId()] = referens[element.getId()];
			
			elements[referens[elements[length-1].getId()]-1] = elements[length-1];
			referens[element.getId()] = 0;
		}
		
		this.length--;
		// length now indexes the vacated last slot, which is nulled so the array keeps no stale
		// reference.
		this.elements[length] = null;
	}
	
	public Identificable[] getElements() {
		return elements;
	}
}
