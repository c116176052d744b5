/*
 * Loads the note exercise settings from SharedPreferences into public fields and builds three
 * progression tables, for the cycle, read and write exercises. Each table is a SlotTable of
 * ExerciseRange slots holding start and end exercise numbers and a stored progression value. The
 * per-clef relative or absolute flags are read before loadProgressions runs, because they choose
 * each read and write slot's end number and the preference key its progression comes from.
 * setClefMethod, isClefMethod and getFailRates address clefs by index 1 to 5 (G2, F4, G2F4, C4,
 * C3). getFailRates reparses a clef's stored comma list into one shared 57-entry array.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Stores preferences and compilations for a Note entity.
 */
public final class NoteSettings
    {
/**
 * The app current preferences.
 */
    public         SharedPreferences prefs;

/**
 * True if help is activated, false otherwise.
 */
    public         boolean helpEnabled;

/**
 * True if sound is activated, false otherwise.
 */
    public         boolean soundEnabled;

/**
 * Value of the selected input mode.
 */
    public         int inputMode;

/**
 * Value of the selected exercise zoom.
 */
    public         int zoom;

/**
 * Buffer holding the fail rates of the last requested clef.
 */
    public         long[] failRates;

/**
 * Value of the selected notation scheme.
 */
    public         int notation;

/**
 * True if the relative progression is used for the clef, false for the absolute one.
 */
    public         boolean clefG2Method, clefF4Method, clefG2F4Method, clefC4Method, clefC3Method;

/**
 * Values of the currently set progression rules.
 */
    public         SlotTable[] progressions;

/**
 * Creates a NoteSettings instance all the required preferences.
 * @param       prefs : the app preferences
 */
    public NoteSettings(SharedPreferences prefs)
        {
        // Kept in a field because loadProgressions and getFailRates read from it after
        // construction.
        this.prefs            = prefs;

        // value of the booleans and options
        helpEnabled           = this.prefs.getBoolean("note.help", true);
        // Defaults when a key is unset: help and sound on, input mode 0, zoom 2.
        soundEnabled          = this.prefs.getBoolean("note.sound", true);
        inputMode             = this.prefs.getInt("note.input", 0);
        this.zoom             = this.prefs.getInt("note.zoom", 2);

        // fail rates default values
        this.failRates        = new long[57];
        // notation default values
        int defaultNotation   = 0;
        // A locale-based notation default is chosen only when the shared SettingsHolder mode is 0;
        // otherwise the default stays 0.
        if(SettingsHolder.getInstance().mode == 0)
            {
            // French maps to 3, German to 1, Italian and Spanish to 2, and any other language
            // keeps 0. For example, a device in "it" gets 2 unless note.notation is already
            // stored.
            String language   = Locale.getDefault().getLanguage();
            
            if(language.equals("fr_CA"))
                defaultNotation = 3;
            
            if(language.equals("fr_FR"))
                defaultNotation = 3;
            
            if(language.equals("fr"))
                defaultNotation = 3;

            if(language.equals("de"))
                defaultNotation = 1;

            if(language.equals("de_DE"))
                defaultNotation = 1;

            if(language.equals("it"))
                defaultNotation = 2;

            if(language.equals("it_IT"))
                defaultNotation = 2;
                
            if(language.equals("es"))
                defaultNotation = 2;
                
            if(language.equals("es_ES"))
                defaultNotation = 2;
            }
        // A stored note.notation always wins; the locale default applies only while that key is
        // unset.
        this.notation         = this.prefs.getInt("note.notation", defaultNotation);

        // relative or absolute progression method of each clef (used by the 'read' and 'write' exercises)
        clefG2Method          = this.prefs.getBoolean("note.clefG2.method", false);
        // Each flag defaults to false, meaning absolute. Each flag later chooses between two slot
        // ranges and two separate progression keys, so switching method leaves both saved progress
        // values intact.
        clefF4Method          = this.prefs.getBoolean("note.clefF4.method", false);
        clefG2F4Method        = this.prefs.getBoolean("note.clefG2F4.method", false);
        clefC4Method          = this.prefs.getBoolean("note.clefC4.method", false);
        clefC3Method          = this.prefs.getBoolean("note.clefC3.method", false);

        // set the progression table
        progressions      = new SlotTable[3];
        // Slot counts must match what loadProgressions writes: 4 cycle slots, 5 read slots and 4
        // write slots. Each is a fresh ExerciseRange whose fields loadProgressions fills in.
        ExerciseRange[] ladders0 = { new ExerciseRange(), new ExerciseRange(), new ExerciseRange(), new ExerciseRange() };
                        progressions[0] = new SlotTable();
                        progressions[0].slots = ladders0;
        ExerciseRange[] ladders1 = { new ExerciseRange(), new ExerciseRange(), new ExerciseRange(), new ExerciseRange(), new ExerciseRange() };
                        progressions[1] = new SlotTable();
                        progressions[1].slots = ladders1;
        ExerciseRange[] ladders2 = { new ExerciseRange(), new ExerciseRange(), new ExerciseRange(), new ExerciseRange() };
                        progressions[2] = new SlotTable();
                        progressions[2].slots = ladders2;
        // Must run after the clef flags above are set, since it reads them.
        loadProgressions();

        }

/**
 * Loads the preferences progression rules.
 */
    protected final void loadProgressions()
        {
        // cycle rules
        progressions[0].slots[0].start = 101;
        // Cycle slots use fixed ranges 101–105, 201–205, 301–310 and 401–411; only the progression
        // comes from preferences, defaulting to 0.
        progressions[0].slots[0].end = 105;
        progressions[0].slots[0].progression = this.prefs.getInt("note.cycle.second.progression", 0);
        progressions[0].slots[1].start = 201;
        progressions[0].slots[1].end = 205;
        progressions[0].slots[1].progression = this.prefs.getInt("note.cycle.third.progression", 0);
        progressions[0].slots[2].start = 301;
        progressions[0].slots[2].end = 310;
        progressions[0].slots[2].progression = this.prefs.getInt("note.cycle.fourth.progression", 0);
        progressions[0].slots[3].start = 401;
        progressions[0].slots[3].end = 411;
        progressions[0].slots[3].progression = this.prefs.getInt("note.cycle.fifth.progression", 0);


        // read cycle rules
        progressions[1].slots[0].start = 101;
        // Read slots are one per clef in the order G2, F4, G2F4, C4, C3; relative mode ends at x85
        // and absolute at x80. For example, with clefF4Method true, slot 1 spans 201 to 285 and
        // takes its progression from note.read.clefF4.progression.relative.
        if(clefG2Method)
            {
            progressions[1].slots[0].end = 185;
            progressions[1].slots[0].progression = this.prefs.getInt("note.read.clefG2.progression.relative", 0);
            }
        else
            {
            progressions[1].slots[0].end = 180;
            progressions[1].slots[0].progression = this.prefs.getInt("note.read.clefG2.progression.absolute", 0);
            }
        progressions[1].slots[1].start = 201;
        if(clefF4Method)
            {
            progressions[1].slots[1].end = 285;
            progressions[1].slots[1].progression = this.prefs.getInt("note.read.clefF4.progression.relative", 0);
            }
        else
            {
            progressions[1].slots[1].end = 280;
            progressions[1].slots[1].progression = this.prefs.getInt("note.read.clefF4.progression.absolute", 0);
            }
        progressions[1].slots[2].start = 301;
        if(clefG2F4Method)
            {
            progressions[1].slots[2].end = 385;
            progressions[1].slots[2].progression = this.prefs.getInt("note.read.clefG2F4.progression.relative", 0);
            }
        else
            {
            progressions[1].slots[2].end = 380;
            progressions[1].slots[2].progression = this.prefs.getInt("note.read.clefG2F4.progression.absolute", 0);
            }
        progressions[1].slots[3].start = 401;
        if(clefC4Method)
            {
            progressions[1].slots[3].end = 485;
            progressions[1].slots[3].progression = this.prefs.getInt("note.read.clefC4.progression.relative", 0);
            }
        else
            {
            progressions[1].slots[3].end = 480;
            progressions[1].slots[3].progression = this.prefs.getInt("note.read.clefC4.progression.absolute", 0);
            }
        // The C3 slot starts at 501, so in this table the hundreds digit of every start equals the
        // slot index plus one.
        progressions[1].slots[4].start = 501;
        if(clefC3Method)
            {
            progressions[1].slots[4].end = 585;
            progressions[1].slots[4].progression = this.prefs.getInt("note.read.clefC3.progression.relative", 0);
            }
        else
            {
            progressions[1].slots[4].end = 580;
            progressions[1].slots[4].progression = this.prefs.getInt("note.read.clefC3.progression.absolute", 0);
            }

        // Write cycle rules
        progressions[2].slots[0].start = 101;
        // Write slots have no G2F4 entry, so slot 2 holds C4 (from 401) and slot 3 holds C3 (from
        // 501); here the slot index is not the clef index minus one. Relative mode ends at x40 and
        // absolute at x45, the reverse of the read table, where relative runs longer.
        if(clefG2Method)
            {
            progressions[2].slots[0].end = 140;
            progressions[2].slots[0].progression = this.prefs.getInt("note.write.clefG2.progression.relative", 0);
            }
        else
            {
            progressions[2].slots[0].end = 145;
            progressions[2].slots[0].progression = this.prefs.getInt("note.write.clefG2.progression.absolute", 0);
            }
        progressions[2].slots[1].start = 201;
        if(clefF4Method)
            {
            progressions[2].slots[1].end = 240;
            progressions[2].slots[1].progression = this.prefs.getInt("note.write.clefF4.progression.relative", 0);
            }
        else
            {
            progressions[2].slots[1].end = 245;
            progressions[2].slots[1].progression = this.prefs.getInt("note.write.clefF4.progression.absolute", 0);
            }
        progressions[2].slots[2].start = 401;
        if(clefC4Method)
            {
            progressions[2].slots[2].end = 440;
            progressions[2].slots[2].progression = this.prefs.getInt("note.write.clefC4.progression.relative", 0);
            }
        else
            {
            progressions[2].slots[2].end = 445;
            progressions[2].slots[2].progression = this.prefs.getInt("note.write.clefC4.progression.absolute", 0);
            }
        progressions[2].slots[3].start = 501;
        if(clefC3Method)
            {
            progressions[2].slots[3].end = 540;
            progressions[2].slots[3].progression = this.prefs.getInt("note.write.clefC3.progression.relative", 0);
            }
        else
            {
            progressions[2].slots[3].end = 545;
            progressions[2].slots[3].progression = this.prefs.getInt("note.write.clefC3.progression.absolute", 0);
            }
        }

    /**
     * Set a boolean value for a given clef.
     */
    public final void setClefMethod(int clefIndex, boolean flag)
        {
        // Only updates the flag in memory; nothing is written back to preferences. The progression
        // tables keep their current ranges and values until loadProgressions runs again. Indexes
        // outside 1 to 5 are ignored.
        switch(clefIndex)
            {
            case 1:
                clefG2Method = flag;
                break;
            case 2:
                clefF4Method = flag;
                break;
            case 3:
                clefG2F4Method = flag;
                break;
            case 4:
                clefC4Method = flag;
                break;
            case 5:
                clefC3Method = flag;
                break;
            default:
                break;
            }
        }

    /**
     * Returns true if given clef is set to the relative user progression, false for absolute one.
     */
    public final boolean isClefMethod(int clefIndex)
        {
        // Indexes outside 1 to 5 fall through to default and report false, the same as absolute.
        boolean result = false;
        switch(clefIndex)
            {
            case 1:
                 result = clefG2Method;
                break;
            case 2:
                 result = clefF4Method;
                break;
            case 3:
                 result = clefG2F4Method;
                break;
            case 4:
                 result = clefC4Method;
                break;
            case 5:
                 result = clefC3Method;
                break;
            default:
                break;
            }
        return result;
        }

    /**
     * Returns the stored fail rates of the given clef.
     * @param       clef : the clef value
     */
    public final long[] getFailRates(int clef)
        {
        // The key stays null for a clef outside 1 to 5.
        String key = null;
        switch(clef)
            {
            case 1:
                key = "note.failRate_keyG";
                break;
            case 2:
                key = "note.failRate_keyF";
                break;
            case 3:
                key = "note.failRate_keyGF";
                break;
            case 4:
                key = "note.failRate_keyC4";
                break;
            case 5:
                key = "note.failRate_keyC3";
                break;
            default:
                break;
            }
        // The default is 57 zeros, one per entry of failRates, used when the clef has no stored
        // list.
        String stringRates = prefs.getString(key, "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
        String[] values = stringRates.split(",");
        // The stored list must hold at least 57 comma-separated integers. Fewer values throw
        // ArrayIndexOutOfBoundsException, a non-numeric value throws NumberFormatException, and
        // extra values are ignored.
        for(int i = 0; i < 57; i++)
            failRates[i] = Long.valueOf(values[i]);

        // Returns the shared field rather than a copy, so a later call for another clef overwrites
        // what earlier callers hold.
        return failRates;
        }

    }
