/*
 * Record of one touch; ReadingTouchListener fills timestamp and state, 0 for press, 1 for release.
 */
package unnamed;

public final class TapRecord
{
	public long timestamp;
	public int state;
	public int index;
	public long downTime;
	public float speed;
	public int startPos;
	public int endPos;
}
