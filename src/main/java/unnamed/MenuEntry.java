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
     * The value stored as the session's entry index when this item is selected.
     */
    public int progressValue;

    /**
     * Required completion count.
     */
    public int requiredCount;

    /**
     * Unlock count.
     */
    public int unlockCount;
}
