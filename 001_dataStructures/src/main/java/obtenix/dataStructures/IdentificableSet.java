/*
 * Extends Set, sized by a given capacity, with an integer id that callers can change.
 */
package obtenix.dataStructures;

public class IdentificableSet extends Set implements Identificable {

	/**
	 * The constructor does not set this, so it stays zero until setId runs.
	 */
	private int id;
	
	public IdentificableSet(int capacity) {
		super(capacity);
	}
	
	@Override
	public int getId() {
		return this.id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
}
