/*
 * Runs the home menu through the real launch path and checks what it does besides listing rows.
 * start launches the splash and builds a HomeMenu from the intent the splash starts. restart backs
 * out, destroys that activity and starts again; launch clears SettingsHolder.instance, so only
 * stored preferences carry over. Finished rows come from progression keys seeded before start, and
 * question and answer read and press the alert they raise. Other tests cover the settings dialogs,
 * the note-name choice made in the note-order screen and the credits dialog's links.
 */
package com.cyririx.musink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SettingsHolder;

/** The home menu's jobs beyond its lists: open, restart or reset, settings, credits, persistence. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuJobsTest {

    /**
     * Callers commit, so the value is written before the app reads it.
     */
    static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /**
     * -1 means the key is absent.
     */
    static int stored(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
    }

    /** Starts the app through its splash; the home menu it hands over to, with its controller. */
    static ActivityController<HomeMenu> start() throws Exception {
        // Unlike AppRun.home, keeps the controller so that restart can drive the activity's
        // lifecycle.
        return Robolectric.buildActivity(HomeMenu.class, AppRun.awaitNextActivity(AppRun.launch().get())).setup();
    }

    /** Leaves the app with back on the home menu, then starts it again. */
    static HomeMenu restart(ActivityController<HomeMenu> home) throws Exception {
        // Back first, then pause, stop and destroy, as when a user leaves the app.
        home.get().onBackPressed();
        home.pause().stop().destroy();
        return start().get();
    }

    static void tap(HomeMenu home, int... ids) {
        // Clicks each id in order, then runs the looper once for all of them.
        for (int id : ids) home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String question() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static AlertDialog answer(int button) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return alert;
    }

    @Test
    public void anUnfinishedRowOpensItsExerciseAFinishedOneAsks() throws Exception {
        // 80 makes the F4 row finished, so clicking it asks whether to reset or switch to relative
        // and starts nothing. Row 3, untouched, opens Read at once and records tab 1, section 1
        // and exercise 3.
        prefs().putInt("note.read.clefF4.progression.absolute", 80).commit();
        HomeMenu home = start().get();
        tap(home, R.id.iv_tab_readnote, R.id.tv_section2, R.id.tv_table_label1);
        assertEquals(home.getString(R.string.resetorrelativ), question());
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(home, R.id.tv_table_label3);
        assertEquals("com.cyririx.musink.note.Read", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        SettingsHolder session = SettingsHolder.getInstance();
        assertEquals(1, session.currentTab);
        assertEquals(1, session.sectionIndex);
        assertEquals(3, session.exerciseIndex);
        assertTrue(home.isFinishing());
        assertFalse(home.ownsSession);
    }

    @Test
    public void aFinishedRhythmRowRestartsOnYesAndStaysOnNo() throws Exception {
        // 30 fills the divisionby2 row: no leaves it at 30 / 30, and yes writes 0 both to the key
        // and to the row.
        prefs().putInt("rhythm.dictation.divisionby2.progression", 30).commit();
        HomeMenu home = start().get();
        tap(home, R.id.tv_section2, R.id.tv_table_label1);
        assertEquals(home.getString(R.string.restart_section), question());
        // answer returns the alert, so the test can see that it closed on no.
        assertFalse(answer(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertEquals("30 / 30", HomeMenuListTest.count(home, 1));

        tap(home, R.id.tv_table_label1);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0 / 30", HomeMenuListTest.count(home, 1));
        assertEquals(0, stored("rhythm.dictation.divisionby2.progression"));
    }

    @Test
    public void aFinishedWriteRowSwitchesItsClefMethodOrRestarts() throws Exception {
        // Both C4 write keys are full. The negative button switches clef 4 to its other method,
        // whose 40 shows; a second click asks reset-or-absolute, and yes clears only the relative
        // key and keeps 45.
        prefs().putInt("note.write.clefC4.progression.absolute", 45)
                .putInt("note.write.clefC4.progression.relative", 40).commit();
        HomeMenu home = start().get();
        tap(home, R.id.iv_tab_readnote, R.id.tv_section3, R.id.tv_table_label2);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(home.noteCatalog.isClefMethod(4));
        assertFalse(home.noteCatalog.isClefMethod(3));
        assertEquals("40 / 40", HomeMenuListTest.count(home, 2));

        tap(home, R.id.tv_table_label2);
        assertEquals(home.getString(R.string.resetorabsolute), question());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0 / 40", HomeMenuListTest.count(home, 2));
        assertEquals(0, stored("note.write.clefC4.progression.relative"));
        assertEquals(45, stored("note.write.clefC4.progression.absolute"));
    }

    @Test
    public void aResetRowComesBackAtZeroAfterARestartOfTheApp() throws Exception {
        // Resetting row 2 writes 0; after a restart, that row still shows 0 and the untouched
        // fifth row keeps 4 of 11.
        prefs().putInt("note.cycle.fourth.progression", 10).putInt("note.cycle.fifth.progression", 4).commit();
        ActivityController<HomeMenu> c = start();
        tap(c.get(), R.id.iv_tab_readnote, R.id.tv_section1, R.id.tv_table_label2);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0 / 10", HomeMenuListTest.count(c.get(), 2));
        assertEquals(0, stored("note.cycle.fourth.progression"));

        HomeMenu home = restart(c);
        tap(home, R.id.iv_tab_readnote, R.id.tv_section1);
        assertEquals("0 / 10", HomeMenuListTest.count(home, 2));
        assertEquals("4 / 11", HomeMenuListTest.count(home, 3));
    }

    @Test
    public void rhythmSettingsAreStoredAndReloaded() throws Exception {
        ActivityController<HomeMenu> c = start();
        // tv_title opens the rhythm settings dialog, and after the restart iv_settings opens it
        // again; tempo position 3 is read back as a tempo of 100.
        tap(c.get(), R.id.tv_title);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Switch) d.findViewById(R.id.switch_drummer)).setChecked(true);
        ((Switch) d.findViewById(R.id.switch_help)).setChecked(false);
        ((Spinner) d.findViewById(R.id.spin_precisionmin)).setSelection(2);
        ((Spinner) d.findViewById(R.id.spin_tempo)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        d.dismiss();

        HomeMenu home = restart(c);
        tap(home, R.id.iv_settings);
        d = ShadowDialog.getLatestDialog();
        assertTrue(((Switch) d.findViewById(R.id.switch_drummer)).isChecked());
        assertFalse(((Switch) d.findViewById(R.id.switch_help)).isChecked());
        assertEquals(2, ((Spinner) d.findViewById(R.id.spin_precisionmin)).getSelectedItemPosition());
        assertEquals(100, SettingsHolder.getInstance().rhythmSettings.tempo);

        // The dialog's calibration button starts the Calibration activity.
        d.findViewById(R.id.btn_calibration).performClick();
        assertEquals("com.cyririx.musink.rhythm.Calibration", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clefSettingsRefreshTheMenuOnCloseAndAreReloaded() throws Exception {
        ActivityController<HomeMenu> c = start();
        tap(c.get(), R.id.iv_tab_readnote, R.id.tv_section2, R.id.tv_title);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Switch) d.findViewById(R.id.switch_C4_method)).setChecked(true);
        ((Switch) d.findViewById(R.id.switch_help)).setChecked(false);
        // The C4 switch changes the row's total from 80 to 85 only once the dialog is dismissed
        // and the looper runs; the switch and the count are both reloaded after the restart.
        assertEquals("0 / 80", HomeMenuListTest.count(c.get(), 3));
        d.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 / 85", HomeMenuListTest.count(c.get(), 3));

        HomeMenu home = restart(c);
        tap(home, R.id.iv_tab_readnote, R.id.tv_section2, R.id.tv_title);
        assertEquals("0 / 85", HomeMenuListTest.count(home, 3));
        d = ShadowDialog.getLatestDialog();
        assertTrue(((Switch) d.findViewById(R.id.switch_C4_method)).isChecked());
        assertFalse(((Switch) d.findViewById(R.id.switch_help)).isChecked());
    }

    @Test
    public void theNoteNameChoiceOfTheNoteOrderScreenIsStoredAndReloaded() throws Exception {
        // The notation chosen in the note-order screen's menu (position 4) is checked in
        // SettingsHolder after going home and restarting.
        HomeMenu home = AppRun.home();
        tap(home, R.id.iv_tab_readnote, R.id.tv_section1, R.id.tv_table_label0);
        Activity cycle = AppRun.open(shadowOf(home).getNextStartedActivity());
        cycle.findViewById(R.id.iv_menu).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spin_notesname)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        d.dismiss();
        cycle.findViewById(R.id.iv_home).performClick();

        // The home menu is built from the intent that the cycle's home button starts.
        restart(Robolectric.buildActivity(HomeMenu.class, shadowOf(cycle).getNextStartedActivity()).setup());
        assertEquals(4, SettingsHolder.getInstance().noteSettings.notation);
    }

    /**
     * Finds a clickable span in the text by its class's simple name, and fails naming that class
     * when none is found.
     */
    static ClickableSpan link(TextView text, String cls) {
        for (ClickableSpan s : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class))
            if (s.getClass().getSimpleName().equals(cls)) return s;
        throw new AssertionError(cls);
    }

    static String shown(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void creditsShowTheVersionAndEachLinkOpensItsDialogOrIntent() throws Exception {
        HomeMenu home = start().get();
        // The version name shows both on the home menu and inside the credits text.
        assertEquals("1.0", ((TextView) home.findViewById(R.id.tv_appversion)).getText().toString());
        tap(home, R.id.iv_appname);
        TextView credits = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_credit);
        assertTrue(credits.getText().toString().contains("Music Practice version: 1.0"));

        // The first two spans each open a dialog that shows an HTML string resource rendered to
        // text; the second dialog closes when its text is clicked.
        link(credits, "DialogLinkSpan").onClick(credits);
        assertEquals(Html.fromHtml(home.getString(R.string.faq_content)).toString(), shown(R.id.tv_info));
        link(credits, "FaqLinkSpan").onClick(credits);
        assertEquals(Html.fromHtml(home.getString(R.string.changelog)).toString(), shown(R.id.tv_faq));
        Dialog faq = ShadowDialog.getLatestDialog();
        faq.findViewById(R.id.tv_faq).performClick();
        assertFalse(faq.isShowing());

        // The website span and the rate span each start an intent whose data is the URI asserted.
        link(credits, "WebsiteLinkSpan").onClick(credits);
        assertEquals("http://www.acme.example", shadowOf(home).getNextStartedActivity().getDataString());
        link(credits, "RateLinkSpan").onClick(credits);
        assertEquals("market://details?id=com.cyririx.musink", shadowOf(home).getNextStartedActivity().getDataString());
        // Registers an app that resolves mailto SENDTO intents, then the email span starts a
        // SENDTO intent with the contact address as the first EXTRA_EMAIL entry.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        link(credits, "EmailLinkSpan").onClick(credits);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("contact@acme.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
