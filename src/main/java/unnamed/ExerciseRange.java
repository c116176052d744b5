package unnamed;

/**
 * One range of exercises in a progression: ids start..end, and the count already passed.
 * The current exercise id is start + progression.
 */
public final class ExerciseRange
    {
    /** Id of the first exercise of the range. */
    public int start;

    /** Id of the last exercise of the range, inclusive. */
    public int end;

    /** Number of exercises passed in the range. */
    public int progression;
    }
