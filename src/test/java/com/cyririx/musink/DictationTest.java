/*
 * Drives the rhythm dictation screen opened from the home menu's rhythm tab. The media provider
 * reads back the MIDI file the app writes in its "dictationwork" directory, so each player's
 * duration is that file's length, and listen idles the looper for that long. bars reads the
 * generated exercise from 701.dat in the same directory. enter turns each token into the edit
 * buttons a user presses, so a test can type the exact answer. The tests check the play counter,
 * the correction score, the progression stored per range, create mode, and whether generated bars
 * fill their time signature.
 */
package com.cyririx.musink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;

import com.cyririx.musink.rhythm.Dictation;

import unnamed.DictationSettingsDialog;
import unnamed.SettingsHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictationTest {

    /**
     * Each duration in beats, at the same index as its note button and its rest button.
     */
    static final float[] VALUES = { 4, 2, 1, 0.5f, 0.25f };
    static final int[] NOTES = { R.id.iv_whole, R.id.iv_half, R.id.iv_quarter, R.id.iv_eighth, R.id.iv_sixteenth };
    static final int[] RESTS = { R.id.iv_whole_rest, R.id.iv_half_rest, R.id.iv_quarter_rest, R.id.iv_eighth_rest,
            R.id.iv_sixteenth_rest };

    /** The MIDI file Dictation hands to its player, read back there; its length is the media's. */
    static Sequence midi;

    @Before
    public void mediaIsTheWrittenMidiFile() {
        // Runs each time a player gets its source, so midi always holds the file written last.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                midi = MidiSystem.getSequence(new File(work(), "dictationrhythm.mid"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Microseconds divided by 1000 give the player's milliseconds.
            return new ShadowMediaPlayer.MediaInfo((int) (midi.getMicrosecondLength() / 1000), 0);
        });
    }

    static File work() {
        // The directory where Dictation writes its MIDI file and its exercise file.
        return RuntimeEnvironment.getApplication().getDir("dictationwork", 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a dictation row of the rhythm tab from the home menu and closes the help it may show. */
    static Dictation openRow(int row) throws Exception {
        HomeMenu home = AppRun.home();
        home.findViewById(R.id.tv_section2).performClick();
        home.findViewById(HomeMenuListTest.LABELS[row]).performClick();
        Dictation d = AppRun.open(AppRun.awaitNextActivity(home));
        if (ShadowDialog.getLatestDialog() != null)
            ShadowDialog.getLatestDialog().dismiss();
        return d;
    }

    /** Clicks a control as a user can: only while it is enabled. */
    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with the control's resource name when it is disabled, instead of clicking it.
        assertTrue(a.getResources().getResourceEntryName(id) + " enabled", v.isEnabled());
        v.performClick();
        idle();
    }

    static String text(Object owner, int id) {
        View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Starts playback with a control and lets the player run to its end. */
    static void listen(Dictation d, int id) {
        tap(d, id);
        assertTrue(d.playing);
        // A margin of 100 ms past the file's length lets the player finish and clear playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(midi.getMicrosecondLength() / 1000 + 100));
        assertFalse(d.playing);
    }

    /** The bars of the rhythm generated for the exercise. */
    static List<String> bars() throws Exception {
        List<String> lines = Files.readAllLines(new File(work(), "701.dat").toPath());
        return lines.subList(3, lines.size());
    }

    /** Writes a generated token with the edit buttons: the value, a dot if dotted, a tie if it ends in T. */
    static void enter(Dictation d, String token) {
        // A token is a beat count, negative for a rest and ending in T for a tie: "-0.5" is an
        // eighth rest, and "1.5T" is a dotted quarter tied on.
        float v = Math.abs(Float.parseFloat(token.replace("T", "")));
        int i = 0;
        // Finds the index whose plain or dotted (×1.5) value matches: 1.5 stops at index 2, 3 at
        // index 1. A value in neither form runs past the array and throws.
        while (VALUES[i] != v && VALUES[i] * 1.5f != v)
            i++;
        tap(d, token.startsWith("-") ? RESTS[i] : NOTES[i]);
        if (VALUES[i] != v)
            tap(d, R.id.iv_dot);
        if (token.endsWith("T"))
            tap(d, R.id.iv_tie);
    }

    static void enterAll(Dictation d) throws Exception {
        for (String bar : bars())
            for (String token : bar.split(","))
                enter(d, token);
    }

    static int storedCount(String range) {
        // A missing key reads as 0.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("rhythm.dictation." + range + ".progression", 0);
    }

    @Test
    public void dictationRowPlaysTheRhythmTakesItDownAndAPassRaisesTheCount() throws Exception {
        Dictation d = openRow(0);
        // The top frame counts exercise 1 of 50.
        assertTrue(text(d, R.id.tv_frame_top).startsWith("1 /50"));
        listen(d, R.id.iv_frame_bot);
        // Starting playback leaves 5 plays, and a replay leaves 4.
        assertEquals("5 x", text(d, R.id.tv_playcounter));
        listen(d, R.id.iv_replay);
        assertEquals("4 x", text(d, R.id.tv_playcounter));
        int sounds = 0;
        // Track 1 holds the rhythm, and each NOTE_ON is one sound: four for the bar of four
        // quarters.
        for (int i = 0; i < midi.getTracks()[1].size(); i++) {
            MidiEvent e = midi.getTracks()[1].get(i);
            if (e.getMessage() instanceof ShortMessage && ((ShortMessage) e.getMessage()).getCommand() == ShortMessage.NOTE_ON)
                sounds++;
        }
        assertEquals(Arrays.asList("1.0,1.0,1.0,1.0"), bars());
        assertEquals(4, sounds);

        enterAll(d);
        // Correction scores the entry; a full right entry scores 4 / 4 and offers the next
        // exercise.
        tap(d, R.id.iv_correction);
        Dialog results = ShadowDialog.getLatestDialog();
        assertEquals("4 / 4", text(results, R.id.tv_successrate_correct));
        assertEquals(d.getString(R.string.nextexercice), text(d, R.id.tv_control));
        results.dismiss();
        // After the playback, frame_bot moves on, which raises divisionby1 to 1 and the counter to
        // 2 / 50.
        listen(d, R.id.iv_playback);
        tap(d, R.id.iv_frame_bot);
        assertEquals(1, storedCount("divisionby1"));
        assertTrue(text(d, R.id.tv_frame_top).startsWith("2 /50"));

        // On this screen home opens the dictation settings dialog, and menu returns to HomeMenu.
        tap(d, R.id.iv_home);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DictationSettingsDialog);
        ShadowDialog.getLatestDialog().dismiss();
        tap(d, R.id.iv_menu);
        assertEquals(HomeMenu.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongValueIsMarkedWrongAndRetryPlaysTheSameExerciseAgain() throws Exception {
        Dictation d = openRow(0);
        listen(d, R.id.iv_frame_bot);
        // A quarter rest in place of the first quarter makes one of the four wrong.
        tap(d, R.id.iv_quarter_rest);
        for (int i = 1; i < 4; i++)
            tap(d, R.id.iv_quarter);
        tap(d, R.id.iv_correction);
        Dialog results = ShadowDialog.getLatestDialog();
        assertEquals("3 / 4", text(results, R.id.tv_successrate_correct));
        assertEquals(d.getString(R.string.retry), text(d, R.id.tv_control));
        results.dismiss();

        // Retry plays the same exercise again at once with an empty entry (last note index -1) and
        // leaves the count at 0.
        tap(d, R.id.iv_frame_bot);
        assertTrue(d.playing);
        assertEquals(-1, Dictation.getLastNoteIndex(d));
        assertTrue(text(d, R.id.tv_frame_top).startsWith("1 /50"));
        assertEquals(0, storedCount("divisionby1"));
    }

    @Test
    public void theLastExerciseOfARangeRaisesTheCountAtTheCorrection() throws Exception {
        // Seeding 49 makes this the 50th exercise, so a right correction stores 50 at once and
        // hides the editor's first row.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("rhythm.dictation.divisionby1.progression", 49).commit();
        Dictation d = openRow(0);
        listen(d, R.id.iv_frame_bot);
        enterAll(d);
        tap(d, R.id.iv_correction);
        assertEquals(50, storedCount("divisionby1"));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.ll_editor_ligne1).getVisibility());
    }

    @Test
    public void createModeGeneratesTheChosenValuesAndADottedHalfTiedToAQuarterIsAWhole() throws Exception {
        // Row 5 opens create mode. With the half, quarter, eighth and quarter-rest spinners at
        // their first position and the whole spinner at its second, the exercise is two bars of
        // one whole note each.
        Dictation d = openRow(5);
        tap(d, R.id.iv_create);
        Dialog creator = ShadowDialog.getLatestDialog();
        for (int id : new int[] { R.id.spin_half, R.id.spin_quarter, R.id.spin_eighth, R.id.spin_quarterrest })
            ((Spinner) creator.findViewById(id)).setSelection(0);
        ((Spinner) creator.findViewById(R.id.spin_whole)).setSelection(1);
        idle();
        creator.dismiss();
        idle();
        assertEquals(Arrays.asList("4.0", "4.0"), bars());

        listen(d, R.id.iv_frame_bot);
        // Half plus dot is 3 beats, and tying a quarter to it fills the first bar as a whole note
        // does, so the correction counts both bars right.
        tap(d, R.id.iv_half);
        tap(d, R.id.iv_dot);
        assertEquals(3f, Dictation.getNotes(d)[0].beats, 0f);
        tap(d, R.id.iv_tie);
        tap(d, R.id.iv_quarter);
        tap(d, R.id.iv_whole);
        tap(d, R.id.iv_correction);
        assertEquals("2 / 2", text(ShadowDialog.getLatestDialog(), R.id.tv_successrate_correct));
        ShadowDialog.getLatestDialog().dismiss();
        tap(d, R.id.iv_frame_bot);
        // The next exercise keeps the 701 title and is numbered 2.
        assertEquals(d.getString(R.string.rhythm_dictation_701) + " n°2", text(d, R.id.tv_frame_top));
    }

    @Test
    public void aRecipeOfEachSectionGeneratesFullBars() throws Exception {
        // Launching the app sets up the shared SettingsHolder; the loop then sets section 1 and
        // each row on it directly.
        AppRun.home();
        SettingsHolder session = SettingsHolder.getInstance();
        session.sectionIndex = 1;
        for (int row = 0; row < 5; row++) {
            session.exerciseIndex = row;
            // Progression 49 for row 0 and 29 for the others pairs with the recipe named
            // row*100+100 plus 50 or 30: rhythm_dictation_150.dat for row 0 and
            // rhythm_dictation_230.dat for row 1.
            session.rhythmSettings.progressions[1].slots[row].progression = row == 0 ? 49 : 29;
            Dictation d = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Dictation.class));
            String recipe = "rhythm_dictation_" + ((row + 1) * 100 + (row == 0 ? 50 : 30)) + ".dat";
            BufferedReader reader = new BufferedReader(new InputStreamReader(d.getAssets().open(recipe)));
            int length = 0;
            // The recipe's "length=" line gives the number of bars expected.
            for (String line; (line = reader.readLine()) != null;)
                if (line.startsWith("length="))
                    length = Integer.parseInt(line.substring(7));
            for (int run = 0; run < 20; run++) {
                // Generates 20 times, because each generation can differ; every one must match the
                // length.
                d.loadExercise(true);
                String sign = Files.readAllLines(new File(work(), "701.dat").toPath()).get(2);
                // A signature ending in 12/8 gives 6 beats, 3/4 gives 3, and any other gives 4.
                float beats = sign.endsWith("12/8") ? 6 : sign.endsWith("3/4") ? 3 : 4;
                assertEquals(recipe, length, bars().size());
                assertEquals(recipe, length, Dictation.getMeasureCount(d));
                for (String bar : bars()) {
                    double sum = 0;
                    for (String token : bar.split(",")) {
                        // Strips T and D. Thirds are written with three decimals, so 0.333, 0.666
                        // and 1.333 are rounded to exact thirds (round(1.333*3)/3 = 4/3) before
                        // the sum is compared within 0.01.
                        double v = Math.abs(Double.parseDouble(token.replaceAll("[TD]", "")));
                        sum += v == 0.333 || v == 0.666 || v == 1.333 ? Math.round(v * 3) / 3.0 : v;
                    }
                    assertEquals(recipe + " " + bar, beats, sum, 0.01);
                }
            }
        }
    }
}
