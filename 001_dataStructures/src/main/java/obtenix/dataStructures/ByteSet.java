/*
 * Stores a set of small byte values as a sparse set: referens maps each value to its 1-based slot
 * in elements, with 0 meaning absent, and the first length slots of elements list the members
 * densely. Removal moves the last member into the freed slot, so insertion order is not kept.
 */
package obtenix.dataStructures;

public class ByteSet {

	private byte[] referens;
	private byte[] elements;
	private byte length;
	
	public ByteSet(byte capacity) {
		referens = new byte[capacity];
		elements = new byte[capacity];
		length = 0;
	}
	
	public byte getCapacity() {
		return (byte)referens.length;
	}
	
	public byte getLength() {
		return length;
	}
	
	public boolean isInRange(byte element) {
		if (element >= 0 && element < referens.length) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean contain(byte element) {
		if (isInRange(element)) {
			if (referens[element] != 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public void add(byte element) {
		if (isInRange(element) == false) return;
		if (contain(element)) return;
		// Slots are stored 1-based so that 0 in referens can mean absent.
		referens[element] = (byte)(length+1);
		elements[referens[element]-1] = element;
		length++;
	}
	
	public void remove(byte element) {
		if (contain(element) == false) return;
		if (length == 1) {
			referens[element] = 0;
		} else {
			// Example: with members 3, 5, 7, removing 3 points 7 at slot 1 and writes 7 there,
			// leaving 7, 5.
			referens[elements[length-1]] = referens[element];
			elements[referens[elements[length-1]]-1] = elements[length-1];
			referens[element] = 0;
		}
		length--;
	}
	
	/**
	 * Only the first getLength() entries are members; later slots can hold stale values.
	 */
	public byte[] getElements() {
		return elements;
	}
	
	@Override
	public String toString() {
		String st = "";
		for (int i = 0; i < length; i++) {
			st = st + " " + elements[i];
		}
		return st;
	}
}
