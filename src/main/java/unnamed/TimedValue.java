/*
 * Pairs a float position with a long start time.
 */
package unnamed;

public final class TimedValue
{
	public float position;
    public long startTime;
}
