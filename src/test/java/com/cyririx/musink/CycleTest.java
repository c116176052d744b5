/*
 * Plays the note-order screen (Cycle) opened from the note tab's first section. answer gets the
 * current slot's expected note through Cycle's static accessors and presses a button whose label
 * matches it, or one whose label does not. playRound starts a round, answers 16 slots three
 * seconds apart and idles until the results dialog is the latest dialog. touch sends a touch to
 * the dialog's root and runs what that touch queues. The tests check the stored progression
 * counts, the level the screen moves to, the time per note, the notation chosen in the menu and
 * the 16-row asset file of each level.
 */
package com.cyririx.musink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;

import com.cyririx.musink.note.Cycle;
import unnamed.NoteOrderSlot;
import unnamed.ResultsDialog;

@RunWith(RobolectricTestRunner.class)
public class CycleTest {

    /**
     * The seven answer buttons; the tests read their labels back, so which note sits on which
     * button is not fixed here.
     */
    static final int[] BUTTONS = { R.id.btnA, R.id.btnB, R.id.btnC, R.id.btnD, R.id.btnE, R.id.btnF, R.id.btnG };

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads a text view from a dialog or from the Cycle screen; any other owner fails the cast.
     */
    static String text(Object in, int id) {
        TextView v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Cycle) in).findViewById(id);
        return v.getText().toString();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the note tab's "note order" section and clicks the row, as a user does. */
    static Cycle openRow(int row) throws Exception {
        // tv_section1 is the note-order section, and row indexes HomeMenuListTest.LABELS.
        return AppRun.open(AppRun.noteRow(R.id.tv_section1, row));
    }

    /** Presses the button that shows the shown slot's answer, or one that does not. */
    static void answer(Cycle cycle, boolean right) {
        // The expected label is the answer of the slot at the current index, named in the screen's
        // notation; if no button fits the wish, nothing is pressed.
        String answer = cycle.noteName(Cycle.getNoteSlots(cycle)[Cycle.getSlotIndex(cycle)].answer);
        for (int id : BUTTONS)
            if (text(cycle, id).equals(answer) == right) {
                cycle.findViewById(id).performClick();
                return;
            }
    }

    /** Starts a round, answers the first rights slots right and the others wrong, and returns the results. */
    static ResultsDialog playRound(Cycle cycle, int rights) {
        // iv_frame_bot starts the round, and the 3 s after each answer let the next slot show.
        cycle.findViewById(R.id.iv_frame_bot).performClick();
        for (int s = 0; s < 16; s++) {
            answer(cycle, s < rights);
            idle(3000);
        }
        // The extra 10 s let the round end; the cast fails if the latest dialog is of another
        // kind.
        idle(10000);
        return (ResultsDialog) ShadowDialog.getLatestDialog();
    }

    static void touch(Dialog dialog) {
        dialog.findViewById(R.id.rl_root).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Runs what the touch posted, so the stored count and the level are updated before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRightRoundFromTheMenuRowPassesAndRaisesTheStoredCount() throws Exception {
        Cycle cycle = openRow(0);
        // Row 0 opens with a help dialog that lists its series; it is closed before play.
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("A  B  C  D  E  F  G", text(help, R.id.tv_content));
        help.dismiss();

        ResultsDialog results = playRound(cycle, 16);
        assertEquals(cycle.getString(R.string.results_perfect), text(results, R.id.tv_comment));
        touch(results);
        // A perfect round writes 1 to this range's key only after the results are touched.
        assertEquals(1, prefs().getInt("note.cycle.second.progression", 0));
        assertEquals(102, Cycle.getLevel(cycle));
    }

    @Test
    public void wrongAnswersCountWrongAndARoundBelow80KeepsTheCount() throws Exception {
        Cycle cycle = openRow(2);
        ShadowDialog.getLatestDialog().dismiss();

        // Nine right answers out of 16 is 56%, below 80%, so the fourth range's key stays
        // unwritten (-1), the level stays at 301 and the control offers a retry.
        ResultsDialog results = playRound(cycle, 9);
        assertEquals("7 / 16", text(results, R.id.tv_successrate_false));
        touch(results);
        assertEquals(-1, prefs().getInt("note.cycle.fourth.progression", -1));
        assertEquals(301, Cycle.getLevel(cycle));
        assertEquals(cycle.getString(R.string.retry), text(cycle, R.id.tv_control));

        // Home on this screen starts HomeMenu.
        cycle.findViewById(R.id.iv_home).performClick();
        assertEquals(HomeMenu.class.getName(), shadowOf(cycle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(instrumentedPackages = "com.cyririx.musink.note")
    public void theTimePerNoteLeavesOutThePauseThatFollowedThePreviousAnswer() throws Exception {
        Cycle cycle = openRow(0);
        ShadowDialog.getLatestDialog().dismiss();
        cycle.findViewById(R.id.iv_frame_bot).performClick();
        // Each slot is answered 2 s after it shows, followed by 1.5 s after a right answer or 3 s
        // after a wrong one; an average of 2.00 s shows that only the 2 s before each answer is
        // counted.
        for (int s = 0; s < 16; s++) {
            idle(2000);
            answer(cycle, s % 2 == 0);
            idle(s % 2 == 0 ? 1500 : 3000);
        }
        idle(10000);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_averagetimepernote_time).startsWith("2.00"));
    }

    @Test
    public void passingTheLastLevelOfARangeRaisesTheCountAtOnce() throws Exception {
        // Seeding 4 makes this pass the fifth; the count reaches 5 and the end-of-section comment
        // shows with no touch on the results.
        prefs().edit().putInt("note.cycle.second.progression", 4).commit();
        Cycle cycle = openRow(0);

        ResultsDialog results = playRound(cycle, 16);
        assertEquals(5, prefs().getInt("note.cycle.second.progression", 0));
        assertEquals(cycle.getString(R.string.results_endsection_perfect), text(results, R.id.tv_comment));
    }

    @Test
    public void theButtonsSendTheNoteTheyShowInTheNotationChosenFromTheMenu() throws Exception {
        Cycle cycle = openRow(0);
        ShadowDialog.getLatestDialog().dismiss();
        cycle.findViewById(R.id.iv_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((Spinner) menu.findViewById(R.id.spin_notesname)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        menu.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        cycle.findViewById(R.id.iv_frame_bot).performClick();
        int[] shown = { R.id.tv_note1, R.id.tv_note2, R.id.tv_note3, R.id.tv_note4, R.id.tv_note5 };
        // Indexed by the note values a slot holds: la at 1, si 3, do 4, re 6, mi 8, fa 9, sol 11.
        // Values below 0 are not checked.
        String[] syllables = { null, "la", null, "si", "do", null, "re", null, "mi", "fa", null, "sol" };
        int[] notes = Cycle.getNoteSlots(cycle)[0].notes;
        for (int i = 0; i < 5; i++)
            if (notes[i] >= 0)
                assertEquals(syllables[notes[i]], text(cycle, shown[i]));
        String[] labels = new String[7];
        // Pressing each button in turn records its label as slot i's given note, and the 3 s wait
        // moves to the next slot.
        for (int i = 0; i < 7; i++) {
            labels[i] = text(cycle, BUTTONS[i]);
            cycle.findViewById(BUTTONS[i]).performClick();
            NoteOrderSlot slot = Cycle.getNoteSlots(cycle)[i];
            assertEquals(labels[i], cycle.noteName(slot.given));
            idle(3000);
        }
        // Sorted, the labels are the seven syllables once each, so no two buttons show the same
        // note.
        Arrays.sort(labels);
        assertEquals(Arrays.asList("do", "fa", "la", "mi", "re", "si", "sol"), Arrays.asList(labels));
    }

    @Test
    public void eachLevelFileHas16RowsWhoseAnswerCompletesTheBandSeries() throws Exception {
        String[] series = { "ABCDEFG", "ACEGBDF", "BEADGCF", "FCGDAEB" };
        // Level ids of each band, in the order of the series above.
        int[][] ranges = { { 101, 105 }, { 201, 205 }, { 301, 310 }, { 401, 411 } };
        for (int b = 0; b < 4; b++)
            for (int id = ranges[b][0]; id <= ranges[b][1]; id++) {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        RuntimeEnvironment.getApplication().getAssets().open("note_order_" + id + ".dat")));
                // Skips the first line, which holds no row.
                in.readLine();
                int rows = 0;
                for (String line; (line = in.readLine()) != null; rows++) {
                    // Columns 0 to 4 are the shown notes with a single "?", column 5 is the answer
                    // and column 6 is the direction; "<" reverses the filled row before the check.
                    String[] c = line.split(",");
                    String notes = String.join("", Arrays.copyOf(c, 5));
                    StringBuilder full = new StringBuilder(notes.replace("?", c[5]));
                    if (c[6].equals("<"))
                        full.reverse();
                    // Doubling the series lets a run wrap round: for "ABCDEFG", "FGABC" is found
                    // in "ABCDEFGABCDEFG".
                    assertTrue(id + ": " + line, notes.indexOf('?') >= 0 && notes.indexOf('?') == notes.lastIndexOf('?')
                            && full.length() == 5 && (series[b] + series[b]).contains(full));
                }
                assertEquals(16, rows);
            }
    }
}
