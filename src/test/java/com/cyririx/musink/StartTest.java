/*
 * Robolectric tests of the splash screen's sound loading: one lets all loads run and checks that
 * the bar fills and the home menu opens, the other holds every load behind a latch so that a back
 * press lands mid-load. Both tests wait for the splash worker threads to end and then drain the
 * main looper before checking state.
 */
package com.cyririx.musink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.concurrent.CountDownLatch;

import unnamed.SettingsHolder;
import unnamed.SplashLoadThread;
import unnamed.SplashProgressThread;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Holds every sound load until the test opens the gate. */
    @Implements(SoundPool.class)
    public static class GatedSoundPool extends ShadowSoundPool {
        /**
         * Each test that uses this shadow must set a fresh latch before launch, because load reads
         * it on every call.
         */
        static CountDownLatch gate;

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            // The loop, not a single await, keeps the load blocked when the back key interrupts
            // the waiting thread, until countDown drops the count to zero.
            while (gate.getCount() > 0) {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    // the splash interrupts its threads on back; keep waiting for the gate
                }
            }
            return super.load(context, resId, priority);
        }
    }

    private static void joinSplashThreads() throws InterruptedException {
        // Threads are found by type from the live thread set, and each join is capped at 20
        // seconds so a hung thread cannot stall the run.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof SplashProgressThread || t instanceof SplashLoadThread)
                t.join(20000);
        // Idling runs the UI work that the threads posted, such as bar updates and the
        // next-activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashLoadsTheSoundsToFullBarThenOpensTheHomeMenu() throws Exception {
        SplashScreen splash = (SplashScreen) AppRun.launch().get();
        Intent next = AppRun.awaitNextActivity(splash);
        joinSplashThreads();

        assertEquals(HomeMenu.class.getName(), next.getComponent().getClassName());
        SettingsHolder holder = SettingsHolder.getInstance();
        // All 60 sounds loaded gives a bar at 60, shown as " 100 %".
        assertEquals(60, holder.soundPlayer.soundIds.size());
        assertEquals(60, ((ProgressBar) splash.findViewById(R.id.pb_progressbar)).getProgress());
        assertEquals(" 100 %", ((TextView) splash.findViewById(R.id.tv_progressbar)).getText().toString());
        assertTrue(splash.isFinishing());
        HomeMenu home = AppRun.open(next);
        assertEquals(HomeMenu.class, home.getClass());
    }

    @Test
    @Config(shadows = GatedSoundPool.class)
    public void backOnTheSplashStopsLoadingAndOpensNothing() throws Exception {
        GatedSoundPool.gate = new CountDownLatch(1);
        SplashScreen splash = (SplashScreen) AppRun.launch().get();
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The gate opens only after back, so no load finishes first.
        GatedSoundPool.gate.countDown();
        joinSplashThreads();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Stopped loading leaves progress short of the 60 sounds.
        assertTrue(SettingsHolder.getInstance().progress < 60);
    }
}
