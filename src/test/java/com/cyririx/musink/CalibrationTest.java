/*
 * Drives the calibration screen from both of its entry points, the reading prompt and the settings
 * dialog, with taps timed on the main looper's clock. run presses start and sends each tap as a
 * down and an up on the screen view at a given millisecond offset. It then idles past the 16 s
 * media length that host sets. steady builds one tap per second, shifted by a latency and an
 * alternating jitter. The tests then read the stored "rhythm.audioLatency" preference and the
 * screen's texts to see which runs count and what value is kept.
 */
package com.cyririx.musink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyririx.musink.rhythm.Calibration;
import com.cyririx.musink.rhythm.Reading;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.stream.IntStream;

// instrumented, so that the app's System.nanoTime follows the looper clock
@Config(instrumentedPackages = { "com.cyririx.musink.rhythm", "unnamed" })
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the score Reading draws may start left of the bitmap
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {

    // Runs before each test, so every media player the app prepares reports a 16000 ms duration.
    @Before
    public void host() {
        // every source lasts 16 s, as calibration.mid does (a click each second from 0)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(16000, 0));
    }

    // Advances the main looper's simulated clock by ms and runs whatever falls due; with the
    // instrumented packages, the app's time follows it.
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Start, a tap at each time (ms after the start), then playback to its end. */
    static void run(Calibration c, int... taps) {
        // Pausing the choreographer stops frame callbacks from advancing the clock, so each tap
        // lands exactly at its offset.
        ShadowChoreographer.setPaused(true); // a redraw must not move the clock
        c.findViewById(R.id.iv_frame_bot).performClick();
        View screen = c.findViewById(R.id.v_screen);
        // now holds the previous tap's offset, and idling t - now moves the clock to t, so taps
        // must come in ascending order, as steady and the tests give them.
        long now = 0;
        for (int t : taps) {
            idle(t - now);
            now = t;
            // A down and an up at the same point make one tap.
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // Idles to 17000 ms, one second past the 16 s media, so playback ends and the run is
        // evaluated.
        idle(17000 - now);
    }

    /** A tap on each of the 16 clicks, late by latency, alternately early and late by jitter. */
    static int[] steady(int latency, int jitter) {
        // Tap k falls at k*1000 + latency, minus jitter when k is even and plus jitter when k is
        // odd; latency 100 and jitter 10 give 90, 1110, 1990 and so on. A negative latency pushes
        // the first tap below 0, where the filter drops it, so steady(-100, 0) keeps 15 taps, from
        // 900 to 14900.
        return IntStream.range(0, 16).map(k -> k * 1000 + latency + (k % 2 == 0 ? -jitter : jitter))
                .filter(t -> t >= 0).toArray();
    }

    // Reaches calibration as a reader does: the home menu's first row opens Reading, whose alert
    // offers calibration on its neutral button.
    static Calibration fromReadingPrompt() throws Exception {
        HomeMenu home = AppRun.home();
        home.findViewById(R.id.tv_table_label0).performClick();
        Reading reading = AppRun.open(shadowOf(home).getNextStartedActivity());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs the click's handler so that Reading has started the next activity before the shadow
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return AppRun.open(shadowOf(reading).getNextStartedActivity());
    }

    // The other route: the title opens the settings dialog, whose calibration button starts the
    // activity from the home menu.
    static Calibration fromSettings() throws Exception {
        HomeMenu home = AppRun.home();
        home.findViewById(R.id.tv_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_calibration).performClick();
        return AppRun.open(shadowOf(home).getNextStartedActivity());
    }

    // -1 means that no latency has been stored.
    static int stored() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("rhythm.audioLatency", -1);
    }

    static String text(Calibration c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    @Test
    public void readingPromptOpensCalibrationAndSixSteadyRunsStoreTheLatency() throws Exception {
        Calibration c = fromReadingPrompt();
        // Each run alternates -10 and +10 around its latency, a 20 ms spread, well under the 55 ms
        // limit that the last test probes, so all six runs are kept.
        int[] latencies = { 140, 100, 120, 130, 110, 150 };
        for (int l : latencies)
            run(c, steady(l, 10));

        assertEquals(140, stored());
        assertEquals("Final latency : 140 ms", text(c, R.id.tv_control));
        // Going home and back into Reading shows the stored value in Reading's menu dialog.
        c.findViewById(R.id.iv_home).performClick();
        HomeMenu home = AppRun.open(shadowOf(c).getNextStartedActivity());
        home.findViewById(R.id.tv_table_label0).performClick();
        Reading reading = AppRun.open(shadowOf(home).getNextStartedActivity());
        reading.findViewById(R.id.iv_menu).performClick();
        assertEquals("140 ms", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_latency)).getText().toString());
    }

    @Test
    public void fewerThanEightTapsWithin300msOfTheirClickGiveNoResult() throws Exception {
        Calibration c = fromSettings();
        // Seven taps come 300 ms after their click and nine come 400 ms after, so fewer than eight
        // fall within 300 ms; that gives a toast, no latency and a control back at Start.
        int[] taps = IntStream.range(0, 16).map(k -> k * 1000 + (k < 7 ? 300 : 400)).toArray();
        run(c, taps);
        assertEquals(c.getString(R.string.no_tap_detected), ShadowToast.getTextOfLatestToast());
        assertEquals("Latency = ?", text(c, R.id.tv_latency));
        assertEquals("Start", text(c, R.id.tv_control));

        // Moving tap 7 to 7300 makes eight taps at 300 ms, enough for a first kept result of 300
        // ms.
        taps[7] = 7300;
        run(c, taps);
        assertEquals("Latency 1 = 300 ms", text(c, R.id.tv_latency_history).trim());
    }

    @Test
    public void onlyRunsWithASpreadUnder55msAreKeptAndTheStoredValueIsClampedTo0() throws Exception {
        Calibration c = fromSettings();
        // ±55 around 100 puts the taps 45 and 155 ms after their clicks, a 110 ms spread, so the
        // run's value is shown but not added to the history; ±54 gives a run that is kept.
        run(c, steady(100, 55));
        assertEquals("Latency = 155 ms", text(c, R.id.tv_latency));
        assertEquals("", text(c, R.id.tv_latency_history));
        run(c, steady(100, 54));
        assertEquals("Latency 1 = 154 ms", text(c, R.id.tv_latency_history).trim());

        // Five runs at -100 make six kept runs, and the result below zero is stored and shown as
        // 0.
        for (int i = 0; i < 5; i++)
            run(c, steady(-100, 0));
        assertEquals(0, stored());
        assertEquals("Final latency : 0 ms", text(c, R.id.tv_control));
    }
}
