package unnamed;

/**
 * Holds the progress data for a single level.
 */
public final class LevelData {
	/** The goal value required to complete the level. */
	public int goal;

	/**	The progress the user has achieved so far. */
	public int progress;

	/** The current state of the level. */
	public int state;

	/** Array of labels. */
	public String[] labels;

	/** Array of scores. */
	public int[] scores;

	/** Array of times. */
	public int[] times;

	/** Array of stars. */
	public int[] stars;

	/** Timestamp of this level. */
	public long timestamp;

	private LevelData() {}

	/**
	 * The byte argument is ignored. All fields keep Java defaults, so numbers are 0 and the arrays
	 * and labels are null.
	 */
	public LevelData(byte ignored) {
		this();
	}
}
