package unnamed;

/**
 * The touch area of one note slot on the dictation staff, by its edges.
 */
public final class NoteHitBox
{
	/**
	 * A protected constructor on a final class limits creation to this package.
	 */
	protected NoteHitBox()
	{
	}
	
	public int left;
	public int top;
    public int right;
    public int bottom;
}
