/*
 * Tests the note writing activity Write, where a note is placed by tapping the staff image in a
 * slot's column at a height. start maps each pitch to a y by tapping the first column every 3 px
 * from top to bottom and reading the answer recorded. answerPage and finish then use that map to
 * tap each slot at its expected note, page by page, until the run stops, and idle the looper for
 * the results dialog. The tests check the results, the stored count, the next-page button, the ink
 * under a touch, paging in the help dialog, and how slots are filled from a file or a generator.
 */
package com.cyririx.musink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyririx.musink.note.Write;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import unnamed.ReadStatus;
import unnamed.StaffRenderer;

@RunWith(RobolectricTestRunner.class)
public class NoteWriteTest {

    /** Opens a row of the writing section and closes the help it shows first. */
    static Write open(int row) throws Exception {
        // Works like NoteReadTest.open, but for the third section; the help dialog shown at setup
        // is dismissed.
        Write write = Robolectric.buildActivity(Write.class, AppRun.noteRow(R.id.tv_section3, row)).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        return write;
    }

    /** A tap, down then up, at a point of a view. */
    static void tap(View view, float x, float y) {
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            // Both events get the current uptime and the same point; the clock does not advance
            // between down and up.
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
    }

    static void touch(Write write, int column, int y) {
        StaffRenderer staff = Write.getStaffRenderer(write);
        // xPositions are in a 360-high reference space, so they are scaled by screenHeight / 360
        // and moved 2 px into the column. For example, with a height of 720 and xPositions 50, the
        // tap lands at x 102.
        tap(write.findViewById(R.id.iv_staff), staff.xPositions[column] * (staff.screenHeight / 360f) + 2, y);
    }

    /** Starts a run and returns the y of each pitch, found by touching the first slot from top to bottom. */
    static Map<Integer, Integer> start(Write write) {
        View control = write.findViewById(R.id.iv_frame_bot);
        // The first click starts the run, so answers exist to read while mapping.
        control.performClick();
        Map<Integer, Integer> lines = new HashMap<>();
        for (int y = 0; y < Write.getStaffRenderer(write).screenHeight; y += 3) {
            touch(write, 0, y);
            // putIfAbsent keeps the first, topmost y that gave each pitch, so later taps use the
            // top of that pitch's band.
            lines.putIfAbsent(Write.getAnswers(write)[0], y);
        }
        // Two more clicks of the same control follow the mapping, before any answer the tests
        // score.
        control.performClick();
        control.performClick();
        return lines;
    }

    /** Touches each slot of the shown page at its expected note. */
    static void answerPage(Write write, Map<Integer, Integer> lines) {
        ReadStatus[] slots = Write.getSlots(write);
        int page = Write.getPageIndex(write);
        // A page holds up to six slots, and the page index is the slot index of its first slot (6
        // after one page). getPageCount is used as the slot count, so the last page may be
        // partial.
        for (int k = 0; k < 6 && page + k < Write.getPageCount(write); k++)
            touch(write, k, lines.get(slots[page + k].section));
    }

    static Dialog finish(Write write, Map<Integer, Integer> lines) {
        // Each pass answers the page shown and presses the next-page button, until isRunning turns
        // false.
        while (Write.isRunning(write)) {
            answerPage(write, lines);
            write.findViewById(R.id.iv_nextpage).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rowRunsPageByPageToAPassedResultAndNextRaisesTheCount() throws Exception {
        Write write = open(0);

        // Right answers on every page give the perfect-result comment.
        Dialog results = finish(write, start(write));
        assertEquals(write.getString(R.string.results_perfect), NoteReadTest.text(results, R.id.tv_comment));

        // The control click after the results raises the stored count to 1, which the home menu
        // shows as "1 / 45".
        write.findViewById(R.id.iv_frame_bot).performClick();
        assertEquals(1, NoteReadTest.prefs().getInt("note.write.clefG2.progression.absolute", 0));
        write.findViewById(R.id.iv_home).performClick();
        HomeMenu home = AppRun.open(shadowOf(write).getNextStartedActivity());
        assertEquals("1 / 45", HomeMenuListTest.count(home, 0));
    }

    @Test
    public void aTouchOnAnotherLineIsScoredWrongAndThePageButtonMovesOn() throws Exception {
        Write write = open(0);
        Map<Integer, Integer> lines = start(write);
        View next = write.findViewById(R.id.iv_nextpage);
        int first = Write.getSlots(write)[0].section;

        answerPage(write, lines);
        // Slot 0 is touched again at another pitch's line, 37 when the right one is 33 and 33
        // otherwise, which turns its answer wrong.
        touch(write, 0, lines.get(first == 33 ? 37 : 33));
        // The button is visible once the whole page is answered.
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // The next page starts at slot 6, and its button stays hidden until that page is answered.
        assertEquals(6, Write.getPageIndex(write));
        assertEquals(View.INVISIBLE, next.getVisibility());
        touch(write, 0, lines.get(44));
        // Column 0 on the second page writes answer 6, and the earlier wrong answer at 0 is kept.
        assertEquals(44, Write.getAnswers(write)[6]);
        assertTrue(Write.getAnswers(write)[0] != first);

        Dialog results = finish(write, lines);
        // Only the re-touched slot is wrong, so 15 of 16 are right.
        assertEquals("15 / 16", NoteReadTest.text(results, R.id.tv_successrate_correct));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTouchedNoteIsDrawnUnderTheFinger() throws Exception {
        Write write = open(0);
        write.findViewById(R.id.iv_frame_bot).performClick();
        StaffRenderer staff = Write.getStaffRenderer(write);
        float scale = staff.screenHeight / 360f;
        for (int k = 0; k < 6; k++) {
            // The taps fall at y 160, 200 and so on up to 360, one per column.
            int y = 160 + 40 * k;
            touch(write, k, y);
            // The pixel checked is 15 reference units right of the column start, scaled like the
            // tap.
            int x = (int) ((staff.xPositions[k] + 15) * scale);
            // A red channel under 0x40 means dark ink at the touched height; the message gives the
            // column and the pixel in hex.
            assertTrue(k + ": " + Integer.toHexString(staff.scaledBitmap.getPixel(x, y)), Color.red(staff.scaledBitmap.getPixel(x, y)) < 0x40);
        }
    }

    /** A tap, down then up, near the bottom of a dialog's window. */
    static void tapLow(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        // The tap lands 20 px from the left and the bottom of the dialog's decor view, and idling
        // runs the work it posts.
        tap(root, 20, root.getHeight() - 20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHelpIsTitledAndATapAnywhereTurnsOnePage() throws Exception {
        // A stored count of 33 on row 1 is in place before this help dialog opens, titled with the
        // marknote string.
        NoteReadTest.prefs().edit().putInt("note.write.clefF4.progression.absolute", 33).commit();
        Robolectric.buildActivity(Write.class, AppRun.noteRow(R.id.tv_section3, 1)).setup();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(help.getContext().getString(R.string.marknote), NoteReadTest.text(help, R.id.tv_title));
        View staff = help.findViewById(R.id.iv_staff);
        Drawable firstPage = staff.getBackground();

        // The first tap changes the staff background, turning one page while the dialog stays
        // open; the second tap closes it.
        tapLow(help);
        assertTrue(help.isShowing());
        assertNotSame(firstPage, staff.getBackground());
        tapLow(help);
        assertFalse(help.isShowing());
    }

    @Test
    public void aFileIdAndAGeneratedIdFillTheirSlots() throws Exception {
        // A count of 3 on row 0 loads the asset note_read_absolute_106.dat.
        NoteReadTest.prefs().edit().putInt("note.write.clefG2.progression.absolute", 3).commit();
        Write write = open(0);
        assertEquals(NoteReadTest.fileNotes("note_read_absolute_106.dat"), NoteReadTest.slotNotes(Write.getSlots(write), Write.getPageCount(write)));

        // A count of 41 on row 2 gives a generated exercise of 32 slots. Every section in it must
        // be one of the pitches start found.
        NoteReadTest.prefs().edit().putInt("note.write.clefC4.progression.absolute", 41).commit();
        write = open(2);
        Map<Integer, Integer> lines = start(write);
        assertEquals(32, Write.getPageCount(write));
        for (int i = 0; i < 32; i++)
            assertTrue(lines.containsKey(Write.getSlots(write)[i].section));
    }
}
