/*
 * Pairs any object with a fixed id so it can be kept in a Set; the object itself is not exposed.
 */
package obtenix.dataStructures;

public class IdentificableObject implements Identificable {

	private Object obj;
	private int id;
	
	public IdentificableObject(Object obj, int id) {
		this.obj = obj;
		this.id = id;
	}
	
	@Override
	public int getId() {
		return this.id;
	}
}
