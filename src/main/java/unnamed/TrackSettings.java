/*
 * Plain field holder: mode, visibility, gain, index and two flags.
 */
package unnamed;

public final class TrackSettings
{
	public int mode;
	
	public boolean visible;
	public float gain;
	public int index;
	
	public boolean enabled;
	public boolean active;
}
