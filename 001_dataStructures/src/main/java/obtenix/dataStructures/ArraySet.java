/*
 * Keeps a set of non-negative ints as a bit array, one bit per value in 32-bit words; insert sets
 * a bit and contains tests it, and values beyond the sized range are dropped or reported absent.
 */
package obtenix.dataStructures;

public class ArraySet {

	private int[] array;
	private static int logWordSize = 5;
	
	public ArraySet(int size) {
		// Size 100 gives (100 >> 5) + 1 = 4 words, covering values 0 to 127.
		this.array = new int[(size >> logWordSize) +1];
	}
	
	public void insert(int element) {
		int pos = element >> logWordSize;
		if (pos >= array.length) return;
		// Java uses only the low five bits of an int shift count, so 37 sets bit 5 of word 1.
		array[pos] = (1 << (element & 63)) | array[pos];
	}
	
	public boolean contains(int element) {
		int pos = element >> logWordSize;
		if (pos >= array.length) return false;
		if (((((1 << (element & 63)) & array[pos]) >> (element & 63)) & 1) == 1) {
			return true;
		}
		return false;
	}
	
	private void printBits(int element) {
		for (int i = 0; i < 32; i++) {
			System.out.print(element & 1);
			element >>= 1;
		}
		System.out.println();
	}
}
