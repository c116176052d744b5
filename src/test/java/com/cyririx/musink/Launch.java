package com.cyririx.musink;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity loads for real and
 * hands over to the home menu; each screen reached is saved as a PNG under target/screens/.
 * Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        Activity splash = AppRun.launch().get();
        System.out.println("screen: " + AppRun.screenshot(splash, "1-splash"));
        Intent next = AppRun.awaitNextActivity(splash);
        Activity home = AppRun.open(next);
        System.out.println("screen: " + AppRun.screenshot(home, "2-" + home.getClass().getSimpleName()));
    }
}
