package unnamed;

/**
 * Holds the data for a single item in the HomeMenu list.
 */
public final class MenuEntry {
    /**
     * The main title of the menu item.
     */
    public String title;

    /**
     * The fully qualified name of the Activity class to start when this item is clicked.
     */
    public String className;

    /**
     * A subtitle displayed for the item.
     */
    public String subtitle;

    /**
     * The index of the range inside the progression, stored as the session's entry index when
     * this item is selected.
     */
    public int rangeIndex;

    /**
     * Exercises of the range done so far.
     */
    public int progress;

    /**
     * Exercises in the range; the entry is complete once progress reaches it.
     */
    public int goal;
}
