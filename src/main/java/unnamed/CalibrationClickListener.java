/*
 * Leaves the home menu for the Calibration activity when the rhythm dialog's calibration button is
 * tapped, then closes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cyririx.musink.HomeMenu;
import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Calibration;

final class CalibrationClickListener implements View.OnClickListener
{
    private RhythmSettingsDialog dialog;

    CalibrationClickListener(RhythmSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    public final void onClick(View v)
    {
        HomeMenu caller = dialog.menu;
        Intent calibrationOpening = new Intent(caller.session.context, Calibration.class);
        // Cleared before finish() runs, so the finishing menu no longer counts the session as its
        // own.
        caller.ownsSession = false;
        caller.startActivity(calibrationOpening);
        // Must come right after startActivity for the slide animation to apply to this transition.
        caller.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        caller.finish();
        // closing the dialog...
        this.dialog.dismiss();
    }
}
