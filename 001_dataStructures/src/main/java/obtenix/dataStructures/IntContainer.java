/*
 * Holds one mutable int in a public field, starting at zero.
 */
package obtenix.dataStructures;

public class IntContainer {
	
	public int value;
}
