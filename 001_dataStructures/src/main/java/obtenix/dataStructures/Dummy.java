/*
 * Wraps one object in a public, reassignable field.
 */
package obtenix.dataStructures;

public class Dummy {

	public Object object;
	
	public Dummy(Object object) {
		this.object = object;
	}
}
