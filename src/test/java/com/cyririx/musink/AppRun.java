package com.cyririx.musink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.SettingsHolder;

/** Starts the app as its host does: the manifest's launcher activity, then what it starts. */
public final class AppRun {

    private AppRun() {}

    /** The launcher activity of the manifest, created and resumed, its load and progress threads running. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        SettingsHolder.instance = null;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, main).setup();
    }

    /** Runs the main looper until the activity has started another one, and returns its intent. */
    public static Intent awaitNextActivity(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(from).getNextStartedActivity();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started by " + from);
    }

    /** Starts the activity an intent names, as the host does for startActivity. */
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Launches the app and returns the home menu the splash screen hands over to. */
    public static HomeMenu home() throws Exception {
        return open(awaitNextActivity(launch().get()));
    }

    /** Saves a picture of the activity's window under target/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // Note reading and writing

    /** Launches the app, opens a section of the note tab, clicks a row and returns the intent it starts. */
    public static Intent noteRow(int section, int row) throws Exception {
        HomeMenu home = home();
        home.findViewById(R.id.iv_tab_readnote).performClick();
        home.findViewById(section).performClick();
        home.findViewById(HomeMenuListTest.LABELS[row]).performClick();
        return awaitNextActivity(home);
    }
}
