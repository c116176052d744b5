package unnamed;

/**
 * One question of the note order screen: a row of five notes with one left blank.
 */
public final class NoteOrderSlot {
	/** The note given as the answer. */
	public int given;

	/**	The note that fills the blank. */
	public int answer;

	/** The position of the blank in the row. */
	public int blankIndex;

	/** Array of labels. */
	public String[] labels;

	/** The notes of the row; a negative value marks a cell without a note (?, - or x). */
	public int[] notes;

	/** The visibility of each note's label. */
	public int[] labelVisibility;

	/** The visibility of each note's bar. */
	public int[] barVisibility;

	/** When the answer was given. */
	public long timestamp;

	private NoteOrderSlot() {}

	/**
	 * The byte argument is ignored. All fields keep Java defaults, so numbers are 0 and the arrays
	 * and labels are null.
	 */
	public NoteOrderSlot(byte ignored) {
		this();
	}
}
