package unnamed;

import android.content.SharedPreferences;

/**
 * Stores preferences and compilations for a Rhythm entity.
 */
public final class RhythmSettings
    {
/**
 * True if help is activated, false otherwise.
 */
    public         boolean helpEnabled;

/**
 * True if pulse is activated, false otherwise.
 */
    public         boolean pulseEnabled;

/**
 * True if time signs are shown, false otherwise.
 */
    public         boolean timeShowEnabled;

/**
 * Value of the selected difficulty.
 */
    public         int difficulty;

/**
 * Value of the selected exercise zoom.
 */
    public         int zoom;

/**
 * Values of the reading exercises midi instrument and sound volumes.
 */
    public         int readInstrument;
    public         int readVolume;

/**
 * Values of the dictation exercises midi instrument and sound volumes.
 */
    public         int dictationInstrument;
    public         int dictationVolume;

/**
 * Values of the metronome midi instrument and sound volumes.
 */
    public         int metronomeInstrument;
    public         int metronomeVolume;

/**
 * True if drummer mode is active false otherwise.
 */
    public         boolean drummerMode;

/**
 * Value of the selected device audio latency.
 */
    public         int audioLatency;

/**
 * Current exercise tempo value.
 */
    public         int tempo;

/**
 * Values of the sign frequencies for appearance.
 */
    public         int[] freqAppearSigns;

/**
 * Values of the currently set progression rules for both reading and dictation exercises.
 */
    public         SlotTable[] progressions;

/**
 * Creates a RhythmSettings instance all the required preferences.
 * @param       prefs : the app preferences
 */
    public RhythmSettings(SharedPreferences prefs)
        {
        // value of the booleans and options
        this.helpEnabled       = prefs.getBoolean("rhythm.help", true);
        this.pulseEnabled      = prefs.getBoolean("rhythm.pulse", true);
        this.timeShowEnabled   = prefs.getBoolean("rhythm.timeShow", true);
        this.difficulty        = prefs.getInt("rhythm.difficulty", 0);
        // Zoom defaults to 2, the same default NoteSettings uses.
        this.zoom              = prefs.getInt("rhythm.zoom", 2);
        this.readInstrument    = prefs.getInt("rhythm.readInstrument", 25);
        this.readVolume        = prefs.getInt("rhythm.readVolume", 10);
        this.dictationInstrument = prefs.getInt("rhythm.dictationInstrument", 33);
        this.dictationVolume   = prefs.getInt("rhythm.dictationVolume", 10);
        this.metronomeInstrument = prefs.getInt("rhythm.metronomeInstrument", 113);
        this.metronomeVolume   = prefs.getInt("rhythm.metronomeVolume", 5);
        this.drummerMode       = prefs.getBoolean("rhythm.drummerMode", false);
        this.audioLatency      = prefs.getInt("rhythm.audioLatency", -1);
        this.tempo             = prefs.getInt("rhythm.tempo", 60);
        this.freqAppearSigns   = new int[24];
        // Holds one digit per sign, 24 in all, and each character becomes one entry of
        // freqAppearSigns.
        String defaultSigns    = "001001110001000000000000";
        String stringSigns     = prefs.getString("rhythm.freqAppearSigns", defaultSigns);
        // The stored string needs at least 24 characters, or charAt throws. Each character is read
        // on its own, so a sign can only take 0 to 9. A letter yields 10 to 35 and any other
        // non-digit yields -1.
        for(int c = 0; c < 24; c++)
            this.freqAppearSigns[c] = Character.getNumericValue(stringSigns.charAt(c));

        // --- Set the progressions
        progressions = new SlotTable[2];
        // Reading exercises progressions
        ExerciseRange[] ladders0; ladders0 = new ExerciseRange[7];
                        // Reading has seven slots and dictation six. Both end with a
                        // single-exercise slot at 701 whose progression is fixed at 0.
                        progressions[0] = new SlotTable();
                        // 1-th slot (all divisions by 1 exercises)
                        ladders0[0] = new ExerciseRange();
                        ladders0[0].start = 101;
                        ladders0[0].end = 150;
                        ladders0[0].progression = prefs.getInt("rhythm.reading.divisionby1.progression", 0);
                        // 2-th slot (all divisions by 2 exercises)
                        ladders0[1] = new ExerciseRange();
                        ladders0[1].start = 201;
                        // Reading and dictation share the division-by-1 range 101..150 but differ
                        // afterwards, e.g. here reading's division-by-2 slot ends at 235 while
                        // dictation's ends at 230.
                        ladders0[1].end = 235;
                        ladders0[1].progression = prefs.getInt("rhythm.reading.divisionby2.progression", 0);
                        // 3-th slot (all divisions by 3 exercises)
                        ladders0[2] = new ExerciseRange();
                        ladders0[2].start = 301;
                        ladders0[2].end = 330;
                        ladders0[2].progression = prefs.getInt("rhythm.reading.divisionby3.progression", 0);
                        // 4-th slot (all divisions by 4 exercises)
                        ladders0[3] = new ExerciseRange();
                        ladders0[3].start = 401;
                        ladders0[3].end = 435;
                        ladders0[3].progression = prefs.getInt("rhythm.reading.divisionby4.progression", 0);
                        // 5-th slot (all tuplet exercises)
                        ladders0[4] = new ExerciseRange();
                        ladders0[4].start = 501;
                        ladders0[4].end = 535;
                        ladders0[4].progression = prefs.getInt("rhythm.reading.tuplet.progression", 0);
                        // 6-th slot (all melody exercises)
                        ladders0[5] = new ExerciseRange();
                        ladders0[5].start = 601;
                        ladders0[5].end = 615;
                        ladders0[5].progression = prefs.getInt("rhythm.reading.melody.progression", 0);
                        // 7-th slot (single exercise, no stored progression)
                        ladders0[6] = new ExerciseRange();
                        ladders0[6].start = 701;
                        ladders0[6].end = 701;
                        ladders0[6].progression = 0;
                        // finalize
                        progressions[0].slots = ladders0;
        // Dictation exercises progressions
        ExerciseRange[] ladders1; ladders1 = new ExerciseRange[6];
                        progressions[1] = new SlotTable();
                        // 1-th slot (all divisions by 1 exercises)
                        ladders1[0] = new ExerciseRange();
                        ladders1[0].start = 101;
                        ladders1[0].end = 150;
                        // The dictation keys are separate from the reading ones, so progress in
                        // one exercise type does not change the other.
                        ladders1[0].progression = prefs.getInt("rhythm.dictation.divisionby1.progression", 0);
                        // 2-th slot (all divisions by 2 exercises)
                        ladders1[1] = new ExerciseRange();
                        ladders1[1].start = 201;
                        ladders1[1].end = 230;
                        ladders1[1].progression = prefs.getInt("rhythm.dictation.divisionby2.progression", 0);
                        // 3-th slot (all divisions by 3 exercises)
                        ladders1[2] = new ExerciseRange();
                        ladders1[2].start = 301;
                        ladders1[2].end = 330;
                        ladders1[2].progression = prefs.getInt("rhythm.dictation.divisionby3.progression", 0);
                        // 4-th slot (all divisions by 4 exercises)
                        ladders1[3] = new ExerciseRange();
                        ladders1[3].start = 401;
                        ladders1[3].end = 430;
                        ladders1[3].progression = prefs.getInt("rhythm.dictation.divisionby4.progression", 0);
                        // 5-th slot (all tuplet exercises)
                        ladders1[4] = new ExerciseRange();
                        ladders1[4].start = 501;
                        ladders1[4].end = 530;
                        ladders1[4].progression = prefs.getInt("rhythm.dictation.tuplet.progression", 0);
                        // 6-th slot (single exercise, no stored progression)
                        ladders1[5] = new ExerciseRange();
                        // Dictation has no melody slot, so its sixth slot jumps straight to 701.
                        ladders1[5].start = 701;
                        ladders1[5].end = 701;
                        ladders1[5].progression = 0;
                        // now feed the progression table with them
                        progressions[1].slots = ladders1;
        }

    /**
     * Returns the currently set zoom level.
     */
    public final int getZoom()
        {
        return this.zoom;
        }

    /**
     * Returns true if the pulse is activated for the current session, false otherwise.
     */
    public final boolean isPulseEnabled()
        {
        return this.pulseEnabled;
        }

    /**
     * Returns true if time signs are shown, false otherwise.
     */
    public final boolean isTimeShowEnabled()
        {
        return this.timeShowEnabled;
        }

    }
