/*
 * Plain holder of a correct flag, an index and a section number.
 */
package unnamed;

public final class ReadStatus {
	
	public boolean correct;
	public int index;
	public int section;
}
