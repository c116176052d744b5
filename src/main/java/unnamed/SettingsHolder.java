/*
 * Keeps one process-wide application state, created lazily by getInstance, filled by load and
 * written back to the default shared preferences by save. load must run before save, because save
 * edits the preferences that load opens. progress and splashAborted are volatile, so a thread
 * other than the loading one sees their latest values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * The application state shared by every screen: the loaded settings, the sounds, the display
 * and the exercise the menu last opened. Loaded once by the splash screen.
 */
public final class SettingsHolder
    {
    /**
     * getInstance creates this on its first call. Read directly, it stays null until then.
     */
    public static SettingsHolder instance;

    /** Splash progress, 0..60: one tick per loaded sound. */
    public volatile int progress;

    /** Set when the splash is left with the back key, so that loading stops. */
    public volatile boolean splashAborted;

    public Context context;
    public DisplayMetrics displayMetrics;
    public Display display;
    public NoteSettings noteSettings;
    public RhythmSettings rhythmSettings;
    public SoundManager soundPlayer;

    /** The menu's tab (0 rhythm, 1 note), section and row of the exercise last opened. */
    public int currentTab;
    public int sectionIndex;
    public int exerciseIndex;

    public int mode;
    public Object callback;

    private SharedPreferences prefs;

    /**
     * Private, so getInstance is the only way to create the object.
     */
    private SettingsHolder() {}

    /**
     * synchronized keeps two threads calling at once from each creating an instance.
     */
    public static synchronized SettingsHolder getInstance()
        {
        if(instance == null)
            instance = new SettingsHolder();
        return instance;
        }

    public void tick()
        {
        progress++;
        }

    public RhythmSettings getRhythmSettings()
        {
        return rhythmSettings;
        }

    /**
     * Loads the preferences, the display and the sounds; runs on the splash load thread.
     */
    public void load(Activity activity, Context appContext)
        {
        // The count restarts at 0 on every load.
        progress = 0;
        context = appContext;
        // The metrics come from the activity's default display, which is why load needs an
        // activity as well as the application context.
        display = activity.getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Both settings objects read their values from these preferences, and save later writes
        // back to the same store.
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        noteSettings = new NoteSettings(prefs);
        rhythmSettings = new RhythmSettings(prefs);
        // A SoundPool left by an earlier load is released before a new manager replaces it, so its
        // loaded sounds are freed.
        if(soundPlayer != null && soundPlayer.soundPool != null)
            soundPlayer.soundPool.release();
        soundPlayer = new SoundManager();
        soundPlayer.loadSounds();
        }

    /**
     * Writes settings to the preferences. The decimal digits of what choose the parts: units the
     * note options, tens the rhythm options, hundreds also the progressions of those chosen.
     */
    public void save(int what)
        {
        // Only a digit equal to 1 selects its part. For example, 101 gives note true (101 % 10 =
        // 1), rhythm false (101 / 10 % 10 = 0) and progressions true (101 / 100 = 1). 11 gives
        // note and rhythm without progressions, and 200 selects nothing.
        boolean note = what % 10 == 1, rhythm = what / 10 % 10 == 1, progressions = what / 100 == 1;
        SharedPreferences.Editor editor = prefs.edit();
        if(note)
            {
            NoteSettings n = noteSettings;
            editor.putBoolean("note.help", n.helpEnabled);
            editor.putBoolean("note.sound", n.soundEnabled);
            editor.putInt("note.input", n.inputMode);
            editor.putInt("note.zoom", n.zoom);
            editor.putInt("note.notation", n.notation);
            // The key names are indexed 0..4, while isClefMethod takes 1..5, hence c + 1 in the
            // loop.
            String[] clefs = { "clefG2", "clefF4", "clefG2F4", "clefC4", "clefC3" };
            for(int c = 0; c < 5; c++)
                editor.putBoolean("note." + clefs[c] + ".method", n.isClefMethod(c + 1));
            if(progressions)
                {
                String[] cycles = { "second", "third", "fourth", "fifth" };
                for(int i = 0; i < 4; i++)
                    editor.putInt("note.cycle." + cycles[i] + ".progression", n.progressions[0].slots[i].progression);
                // The key ends in relative or absolute according to the clef's current method, so
                // each method keeps its own stored progression.
                for(int i = 0; i < 5; i++)
                    editor.putInt("note.read." + clefs[i] + ".progression." + (n.isClefMethod(i + 1) ? "relative" : "absolute"), n.progressions[1].slots[i].progression);
                // Writing uses the 1-based clefs 1, 2, 4 and 5, that is clefG2, clefF4, clefC4 and
                // clefC3, for slots 0..3 of progressions[2]. Clef 3 has no write key.
                int[] writeClefs = { 1, 2, 4, 5 };
                for(int i = 0; i < 4; i++)
                    editor.putInt("note.write." + clefs[writeClefs[i] - 1] + ".progression." + (n.isClefMethod(writeClefs[i]) ? "relative" : "absolute"), n.progressions[2].slots[i].progression);
                }
            }
        if(rhythm)
            {
            RhythmSettings r = rhythmSettings;
            editor.putBoolean("rhythm.help", r.helpEnabled);
            editor.putBoolean("rhythm.pulse", r.pulseEnabled);
            editor.putBoolean("rhythm.timeShow", r.timeShowEnabled);
            editor.putInt("rhythm.difficulty", r.difficulty);
            editor.putInt("rhythm.zoom", r.zoom);
            editor.putInt("rhythm.readInstrument", r.readInstrument);
            editor.putInt("rhythm.readVolume", r.readVolume);
            editor.putInt("rhythm.dictationInstrument", r.dictationInstrument);
            editor.putInt("rhythm.dictationVolume", r.dictationVolume);
            editor.putInt("rhythm.metronomeInstrument", r.metronomeInstrument);
            editor.putInt("rhythm.metronomeVolume", r.metronomeVolume);
            editor.putBoolean("rhythm.drummerMode", r.drummerMode);
            editor.putInt("rhythm.audioLatency", r.audioLatency);
            editor.putInt("rhythm.tempo", r.tempo);
            // The 24 entries are joined with no separator into one string.
            StringBuilder signs = new StringBuilder();
            for(int c = 0; c < 24; c++)
                signs.append(r.freqAppearSigns[c]);
            editor.putString("rhythm.freqAppearSigns", signs.toString());
            if(progressions)
                {
                // The dictation loop uses only the first five of these names, so only reading has
                // a melody key.
                String[] reading = { "divisionby1", "divisionby2", "divisionby3", "divisionby4", "tuplet", "melody" };
                for(int i = 0; i < 6; i++)
                    editor.putInt("rhythm.reading." + reading[i] + ".progression", r.progressions[0].slots[i].progression);
                for(int i = 0; i < 5; i++)
                    editor.putInt("rhythm.dictation." + reading[i] + ".progression", r.progressions[1].slots[i].progression);
                }
            }
        // commit writes to storage before returning, so the call blocks the calling thread until
        // then.
        editor.commit();
        }
    }
