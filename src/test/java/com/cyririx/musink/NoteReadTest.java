/*
 * Tests the note reading activity Read, opened for a row of the second section through an intent
 * from AppRun.noteRow. open dismisses the help dialog shown at setup so that later getLatestDialog
 * calls return the results. play starts a run and presses the key of each slot's section,
 * optionally replacing the first press. It then idles the main looper until the results dialog
 * shows. Preferences must be committed before open, because the exercise loaded and the stored
 * rates and counts depend on them.
 */
package com.cyririx.musink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.cyririx.musink.note.Read;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import unnamed.ReadStatus;

@RunWith(RobolectricTestRunner.class)
public class NoteReadTest {

    /** The key of each note name (section % 12); the same ids on both input layouts. */
    static final int[] KEYS = new int[12];
    static {
        // The array is indexed by section % 12, and only these seven remainders have a key. For
        // example, 37 % 12 = 1 gives btnA, 40 gives btnC (4), 44 gives btnE (8) and 33 gives btnF
        // (9).
        KEYS[1] = R.id.btnA; KEYS[3] = R.id.btnB; KEYS[4] = R.id.btnC; KEYS[6] = R.id.btnD;
        KEYS[8] = R.id.btnE; KEYS[9] = R.id.btnF; KEYS[11] = R.id.btnG;
    }
    /**
     * These are the sections a generated exercise must use in these tests; through KEYS they map
     * to btnF, btnA, btnC and btnE.
     */
    static final List<Integer> FACE = Arrays.asList(33, 37, 40, 44);

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens a row of the reading section and closes the help it shows first. */
    static ActivityController<Read> open(int row) throws Exception {
        // setup drives the activity through create, start and resume, and the help dialog is the
        // latest dialog at this point.
        ActivityController<Read> read = Robolectric.buildActivity(Read.class, AppRun.noteRow(R.id.tv_section2, row)).setup();
        ShadowDialog.getLatestDialog().dismiss();
        return read;
    }

    /** Starts, presses each note's key (the first one replaced by firstKey unless 0) and returns the results. */
    static Dialog play(Read read, int firstKey) {
        // Slots are read only after this click starts the run.
        read.findViewById(R.id.iv_frame_bot).performClick();
        ReadStatus[] slots = Read.getSlots(read);
        for (int i = 0; i < Read.getNoteCount(read); i++)
            read.findViewById(i == 0 && firstKey != 0 ? firstKey : KEYS[slots[i].section % 12]).performClick();
        // Idling 15 s of looper time lets the delayed work that shows the results run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The notes line of an asset, as section,staff pairs. */
    static String fileNotes(String name) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open(name)));
        // The first two lines of the asset are skipped, so the third, the notes line, is returned
        // in the same form slotNotes builds.
        in.readLine();
        in.readLine();
        return in.readLine();
    }

    static String slotNotes(ReadStatus[] slots, int count) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++)
            b.append(i > 0 ? "," : "").append(slots[i].section).append(',').append(slots[i].index);
        return b.toString();
    }

    @Test
    public void rowRunsToAPassedResultAndNextRaisesTheCount() throws Exception {
        Read read = open(0).get();

        // With no replaced key every press is right, so the comment is the perfect-result string.
        Dialog results = play(read, 0);
        assertEquals(read.getString(R.string.results_perfect), text(results, R.id.tv_comment));

        // Clicking the control after the results raises the stored count from 0 to 1, and the home
        // menu then shows "1 / 80" for row 0.
        read.findViewById(R.id.iv_frame_bot).performClick();
        assertEquals(1, prefs().getInt("note.read.clefG2.progression.absolute", 0));
        read.findViewById(R.id.iv_home).performClick();
        HomeMenu home = AppRun.open(shadowOf(read).getNextStartedActivity());
        assertEquals("1 / 80", HomeMenuListTest.count(home, 0));
    }

    @Test
    public void aWrongKeyIsScoredWrongAndRaisesThatNotesStoredFailRate() throws Exception {
        // Input layout 1 is selected; KEYS still works because both layouts share the ids.
        prefs().edit().putInt("note.input", 1).commit();
        ActivityController<Read> controller = open(0);
        Read read = controller.get();
        ReadStatus[] slots = Read.getSlots(read);
        int first = slots[0].section;

        // The first press goes to btnA when the right key is btnF (remainder 9), and to btnF
        // otherwise, so it is always wrong while the other 15 are right.
        Dialog results = play(read, KEYS[first % 12 == 9 ? 1 : 9]);
        assertEquals("15 / 16", text(results, R.id.tv_successrate_correct));

        int rightLater = 0;
        // Later slots with the same section were answered right, and each lowers the stored rate
        // expected below.
        for (int i = 1; i < 16; i++)
            if (slots[i].section == first) rightLater++;
        // The rates are read only after the activity is paused, stopped and destroyed.
        controller.pause().stop().destroy();
        // The stored rates are one comma-separated list indexed by section.
        String[] rates = prefs().getString("note.failRate_keyG", "").split(",");
        // The expected value is 50 minus the later right answers; for example, two later right
        // answers of that note give 48.
        assertEquals(50 - rightLater, Long.parseLong(rates[first]));
    }

    @Test
    public void absoluteAndRelativeIdsLoadTheirFiles() throws Exception {
        Read read = open(0).get();
        assertEquals(fileNotes("note_read_absolute_101.dat"), slotNotes(Read.getSlots(read), Read.getNoteCount(read)));

        // With the relative method on and a relative count of 4, row 2 loads the relative file 305
        // instead of an absolute one.
        prefs().edit().putBoolean("note.clefG2F4.method", true).putInt("note.read.clefG2F4.progression.relative", 4).commit();
        read = open(2).get();
        assertEquals(fileNotes("note_read_relative_305.dat"), slotNotes(Read.getSlots(read), Read.getNoteCount(read)));
    }

    @Test
    public void generatedIdsDrawFromTheKeyTableAndTheFailedNotesVariantFromTheMissedNotes() throws Exception {
        // A count of 2 gives a generated exercise of 32 notes, all drawn from FACE.
        prefs().edit().putInt("note.read.clefG2.progression.absolute", 2).commit();
        Read read = open(0).get();
        assertEquals(32, Read.getNoteCount(read));
        for (int i = 0; i < 32; i++)
            assertTrue(FACE.contains(Read.getSlots(read)[i].section));

        // Rates are indexed by section. Arrays.toString plus the regex strip brackets and spaces,
        // so "[0, 100]" becomes "0,100".
        long[] rates = new long[57];
        rates[37] = 100;
        prefs().edit().putInt("note.read.clefG2.progression.absolute", 4)
                .putString("note.failRate_keyG", Arrays.toString(rates).replaceAll("[\\[\\] ]", "")).commit();
        // With count 4 and only section 37 above zero, all 32 slots are 37.
        read = open(0).get();
        for (int i = 0; i < 32; i++)
            assertEquals(37, Read.getSlots(read)[i].section);

        // Every note of the exercise at the lowest rate, under a higher one elsewhere: an even draw.
        rates[37] = 0;
        rates[56] = 100;
        prefs().edit().putString("note.failRate_keyG", Arrays.toString(rates).replaceAll("[\\[\\] ]", "")).commit();
        // Section 56 is outside FACE, so the draw stays within the four FACE sections.
        read = open(0).get();
        for (int i = 0; i < 32; i++)
            assertTrue(FACE.contains(Read.getSlots(read)[i].section));
    }
}
