/*
 * Selection cursor: listeners target note beat, or beat + 1 while pending.
 */
package unnamed;

public final class NoteCursor
{
	public int beat;
	public boolean pending;
	public int count;
}
