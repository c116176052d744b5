package unnamed;

/**
 * Mutable per-note record; every field is public and has no validation.
 */
public final class NoteData
{
	public float pitch;
	public int type;
	public boolean tied;
	public float duration;
	public int lane;
	public boolean locked;
	public float weight;
	public int noteCount;
	public int beatIndex;
	public boolean muted;
	public float length;
	public float offset;
	public boolean reversed;
	public boolean selected;
	public float score;
}
