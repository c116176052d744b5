/*
 * Plain holder of an index, a count and a float ratio.
 */
package unnamed;

public final class NoteStats {

	public int index;
	public int count;
	public float ratio;

	public NoteStats() {
	}
}
