/*
 * Gives an object an integer id, which Set uses as an index into its slot table.
 */
package obtenix.dataStructures;

public interface Identificable {

	public int getId();
}
