/*
 * Per-note record in the Dictation note array; listeners read beats, offset, tied and dotted, and
 * toggle selected.
 */
package unnamed;

public final class NoteData
{
	public float beats;
	public int measure;
	public boolean tied;
	public float startBeat;
	public int lane;
	public boolean locked;
	public float weight;
	public int noteCount;
	public int beatIndex;
	public boolean muted;
	public float length;
	public float offset;
	public boolean dotted;
	public boolean selected;
	public float score;
}
