/*
 * Tests the rhythm reading activity Reading, with native graphics and instrumented rhythm
 * packages, so the activity's timing follows the paused main looper's clock. setUp reports every
 * media player as 21 s long and, each time media info is asked for, captures the readrhythm.mid
 * file the activity wrote in appdata into midi. press starts playback and presses and releases the
 * staff at set offsets from the start. play then idles past the end and returns the latest dialog.
 * The tests check results, stored progression, timing tolerance, dismissal of the results, repeat
 * of the latency buttons, a recorded melody row, the MIDI content and generated bars.
 */
package com.cyririx.musink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import com.cyririx.musink.rhythm.Reading;
import unnamed.TimePrecisionResultsDialog;

/** Rhythm reading: the staff's taps are timed on the looper's clock, which the rhythm packages read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = { "com.cyririx.musink.rhythm", "unnamed" })
public class ReadingTest {

    // These are the seven rhythm rows open can click on the home menu, indexed 0 to 6.
    static final int[] ROWS = { R.id.tv_table_label0, R.id.tv_table_label1, R.id.tv_table_label2, R.id.tv_table_label3,
            R.id.tv_table_label4, R.id.tv_table_label5, R.id.tv_table_label6 };
    // The default preferences are looked up in setUp; tests commit values to them before opening a
    // row.
    SharedPreferences prefs;
    // Holds the bytes of the last MIDI file captured, or null when no file existed at the time of
    // capture.
    byte[] midi;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Each player lasts 21 s, past the last window of four 4/4 bars at 60 bpm; the MIDI file is kept.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The file is read again on each media info request, so midi follows the latest file
            // written.
            File file = new File(RuntimeEnvironment.getApplication().getDir("appdata", 0), "readrhythm.mid");
            try {
                midi = file.exists() ? Files.readAllBytes(file.toPath()) : null;
            } catch (Exception e) {
                // Read errors are rethrown as an AssertionError, which fails the test.
                throw new AssertionError(e);
            }
            // Each player is reported as 21000 ms long, with no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(21000, 0);
        });
    }

    static void idleUntil(long time) {
        // Idles to an absolute uptime, and Math.max turns a target already passed into no idling.
        // For example, a target of 900 at uptime 1000 idles 0 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, time - SystemClock.uptimeMillis())));
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event lands at the fixed point (10, 10) with the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    Reading open(int row) throws Exception {
        HomeMenu home = AppRun.home();
        // Clicking a row starts the rhythm activity, which AppRun waits for and builds.
        home.findViewById(ROWS[row]).performClick();
        return AppRun.open(AppRun.awaitNextActivity(home));
    }

    /** Starts playback, presses at each time (ms after start) for 800 ms, and runs on to the end. */
    static Dialog play(Reading reading, long... presses) {
        // Each press gets an 800 ms hold from holds.
        return play(reading, holds(presses.length), presses);
    }

    /** Holds of 800 ms for each of count presses. */
    static long[] holds(int count) {
        long[] holds = new long[count];
        Arrays.fill(holds, 800);
        return holds;
    }

    static Dialog play(Reading reading, long[] holds, long... presses) {
        // Idling 22000 ms after the start goes past the 21 s media length, so the results can
        // appear.
        idleUntil(press(reading, holds, presses) + 22000);
        return ShadowDialog.getLatestDialog();
    }

    /** Starts playback, makes the presses and returns the start time. */
    static long press(Reading reading, long[] holds, long... presses) {
        reading.findViewById(R.id.iv_frame_bot).performClick();
        // Offsets are measured from the uptime just after the click that starts playback.
        long start = SystemClock.uptimeMillis();
        View staff = reading.findViewById(R.id.sv_staff);
        for (int i = 0; i < presses.length; i++) {
            // Offsets must rise, and each hold must end before the next press; otherwise idleUntil
            // returns at once and that press comes late.
            idleUntil(start + presses[i]);
            touch(staff, MotionEvent.ACTION_DOWN);
            idleUntil(start + presses[i] + holds[i]);
            touch(staff, MotionEvent.ACTION_UP);
        }
        return start;
    }

    static long[] quarters(long late) {
        long[] presses = new long[16];
        for (int i = 0; i < 16; i++)
            presses[i] = 4000 + 1000 * i + late;
        return presses;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void readingRowPlaysTheRhythmAndAPassRaisesTheStoredCount() throws Exception {
        prefs.edit().putInt("rhythm.audioLatency", 250).commit();
        Reading reading = open(0);
        // The header shows the exercise number out of 50 and the title of exercise 101.
        assertEquals("1 /50 . " + reading.getString(R.string.rhythm_read_101), text(reading.findViewById(R.id.tv_frame_top)));

        // Presses 250 ms late match the stored latency of 250, so none of the 16 is wrong and the
        // control offers the next exercise.
        Dialog results = play(reading, quarters(250));
        assertTrue(results instanceof TimePrecisionResultsDialog);
        assertEquals("0 / 16", text(results.findViewById(R.id.tv_successrate_false)));
        assertEquals(reading.getString(R.string.nextexercice), text(reading.findViewById(R.id.tv_control)));

        // The click raises the stored count to 1 and moves the header to exercise 102.
        reading.findViewById(R.id.iv_frame_bot).performClick();
        assertEquals(1, prefs.getInt("rhythm.reading.divisionby1.progression", 0));
        assertEquals("2 /50 . " + reading.getString(R.string.rhythm_read_102), text(reading.findViewById(R.id.tv_frame_top)));
    }

    @Test
    public void aPressPastItsToleranceIsScoredWrongAndOneWithinItRight() throws Exception {
        prefs.edit().putInt("rhythm.audioLatency", 0).commit();
        long[] presses = quarters(0);
        // With exactly one of 16 expected wrong, 140 ms late must fall within the tolerance and
        // 200 ms late outside it.
        presses[3] += 140;
        presses[9] += 200;
        Dialog results = play(open(0), presses);
        assertEquals("1 / 16", text(results.findViewById(R.id.tv_successrate_false)));
    }

    @Test
    public void theTimeBarClosesTheResultsWhileTheScoreCountsUp() throws Exception {
        prefs.edit().putInt("rhythm.audioLatency", 250).commit();
        long start = press(open(0), holds(16), quarters(250));
        // The loop polls in 10 ms steps until the results dialog shows, or until 22 s after the
        // start.
        while (!(ShadowDialog.getLatestDialog() instanceof TimePrecisionResultsDialog) && SystemClock.uptimeMillis() < start + 22000)
            idleUntil(SystemClock.uptimeMillis() + 10);
        Dialog results = ShadowDialog.getLatestDialog();
        TextView score = results.findViewById(R.id.tv_finalscore_pourcent);
        // A touch down on the average-time bar is expected to close the dialog.
        touch(results.findViewById(R.id.pb_averagetimepernote), MotionEvent.ACTION_DOWN);
        assertFalse(results.isShowing());
        String atDismissal = text(score);
        // Five more seconds must leave the score text as it was when the dialog closed.
        idleUntil(SystemClock.uptimeMillis() + 5000);
        assertEquals(atDismissal, text(score));
    }

    @Test
    public void aCancelledHoldOnALatencyButtonStopsItsRepeat() throws Exception {
        prefs.edit().putInt("rhythm.audioLatency", 100).commit();
        Reading reading = open(0);
        reading.findViewById(R.id.iv_menu).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        TextView latency = settings.findViewById(R.id.tv_latency);
        // For each of the plus and minus buttons: hold for 1 s, cancel, then check that the
        // latency text has not changed 2 s later.
        for (int button : new int[] { R.id.btn_plus, R.id.btn_minus }) {
            touch(settings.findViewById(button), MotionEvent.ACTION_DOWN);
            idleUntil(SystemClock.uptimeMillis() + 1000);
            touch(settings.findViewById(button), MotionEvent.ACTION_CANCEL);
            String held = text(latency);
            idleUntil(SystemClock.uptimeMillis() + 2000);
            assertEquals(held, text(latency));
        }
    }

    @Test
    public void melodyRowPlaysItsRecordingAndATakeInTimePasses() throws Exception {
        prefs.edit().putInt("rhythm.audioLatency", 100).commit();
        // The path is relative to the working directory, so the test must run from the project
        // root.
        byte[] wav = Files.readAllBytes(new File("src/main/res/raw/rhythm_read_601.wav").toPath());
        // A descriptor source is named by the bytes at its offset: the recording of 601, or else the descriptor.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            ByteBuffer bytes = ByteBuffer.allocate(wav.length);
            try {
                // Exactly wav.length bytes are read at the descriptor's offset and compared with
                // the recording.
                new FileInputStream(fd).getChannel().read(bytes, offset);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return Arrays.equals(wav, bytes.array()) ? "rhythm_read_601.wav" : fd + "@" + offset;
        });
        Reading reading = open(5);
        // The activity's private player field is read by reflection to check its data source.
        MediaPlayer player = ReflectionHelpers.getField(reading, "player");
        assertEquals(DataSource.toDataSource("rhythm_read_601.wav"), shadowOf(player).getDataSource());

        // 601 at its own 80 bpm: after a 3000 ms bar, 2, 4 x 1/2, 1, 3/2 and 1/2 beats, 100 ms late (the latency), held 4/5 of each.
        Dialog results = play(reading, new long[] { 1200, 300, 300, 300, 300, 600, 900, 300 },
                3100, 4600, 4975, 5350, 5725, 6100, 6850, 7975);
        // All nine scored notes are right, and the control offers the next exercise.
        assertEquals("0 / 9", text(results.findViewById(R.id.tv_successrate_false)));
        assertEquals(reading.getString(R.string.nextexercice), text(reading.findViewById(R.id.tv_control)));
    }

    /** Note-on ticks of a track, of audible notes or of silent ones. */
    static List<Long> noteOns(Track track, boolean audible) {
        List<Long> ticks = new ArrayList<>();
        for (int i = 0; i < track.size(); i++) {
            MidiEvent event = track.get(i);
            if (event.getMessage() instanceof ShortMessage) {
                ShortMessage m = (ShortMessage) event.getMessage();
                // Velocity (data2) above 0 makes a note-on audible; 0 makes it silent. Meta and
                // other non-short messages are skipped.
                if (m.getCommand() == ShortMessage.NOTE_ON && (m.getData2() > 0) == audible)
                    ticks.add(event.getTick());
            }
        }
        return ticks;
    }

    @Test
    public void theMidiFileHoldsTheMetronomeAndTheWrittenNotesAtTheirTicks() throws Exception {
        // A stored count of 19 on row 1 loads exercise 220, as the asset opened below shows.
        prefs.edit().putInt("rhythm.audioLatency", 0).putInt("rhythm.reading.divisionby2.progression", 19).commit();
        Reading reading = open(1);
        // 220: whole notes, eighths, rests and ties in 4/4; notes start after one bar, 480 ticks a beat.
        List<Long> written = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(reading.getAssets().open("rhythm_read_220.dat")));
        in.readLine();
        in.readLine();
        // Three header lines are skipped, leaving one bar of comma-separated tokens per line.
        in.readLine();
        float beat = 4;
        boolean tied = false;
        for (String line; (line = in.readLine()) != null; )
            for (String token : line.split(",")) {
                // Each token is a length in beats, negative for a rest, with a T suffix when it is
                // tied to the next. For example, "1T,1" at beat 4 adds one note at tick 1920.
                float length = Float.parseFloat(token.replace("T", ""));
                if (length > 0 && !tied)
                    written.add((long) (beat * 480));
                tied = token.endsWith("T");
                // Rests and tied notes still advance the beat by their absolute length.
                beat += Math.abs(length);
            }

        Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(midi));
        assertEquals(480, sequence.getResolution());
        assertEquals(2, sequence.getTracks().length);
        List<Long> clicks = noteOns(sequence.getTracks()[0], true);
        // Track 0 has twenty audible clicks, one on every beat from tick 0, which covers the
        // count-in bar and four bars of 4/4.
        assertEquals(20, clicks.size());
        for (int i = 0; i < 20; i++)
            assertEquals(480L * i, (long) clicks.get(i));
        // Track 1's audible notes must match the written note starts exactly, tick for tick.
        assertEquals(written, noteOns(sequence.getTracks()[1], true));
        // A silent note after the end of the rhythm makes the file outlast the last tap window.
        assertTrue(noteOns(sequence.getTracks()[1], false).get(0) >= 480 * 20);
    }

    @Test
    public void generatorRowWritesAndReadsARhythmWhoseBarsAreFull() throws Exception {
        prefs.edit().putInt("rhythm.audioLatency", 0).commit();
        Reading reading = open(6);
        // The create button opens the generator dialog, where item 1 of each spinner is chosen.
        // Dismissing the dialog and idling lets the rhythm be written and read.
        reading.findViewById(R.id.iv_create).performClick();
        Dialog creator = ShadowDialog.getLatestDialog();
        ((Spinner) creator.findViewById(R.id.spin_timesignature)).setSelection(1);
        ((Spinner) creator.findViewById(R.id.spin_length)).setSelection(1);
        creator.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> lines = Files.readAllLines(new File(reading.getDir("appdata", 0), "701.dat").toPath());
        // The file has three header lines, with the time signature third, then four bars.
        assertEquals("mesure=12/8", lines.get(2));
        assertEquals(7, lines.size());
        for (String bar : lines.subList(3, 7)) {
            float sum = 0;
            for (String token : bar.split(","))
                sum += Math.abs(Float.parseFloat(token.replaceAll("[TDQS]", "")));
            assertEquals(bar, 6, sum, 0.01);
        }
        // Reading counted four full bars: one click per dotted quarter, with one bar of count-in.
        assertEquals(20, noteOns(MidiSystem.getSequence(new ByteArrayInputStream(midi)).getTracks()[0], true).size());
        // The header shows the generator row's title and take number 1.
        assertEquals(reading.getString(R.string.rhythm_read_701) + " n\u00b01", text(reading.findViewById(R.id.tv_frame_top)));
    }
}
