/*
 * Copies the drummer switch of RhythmSettingsDialog straight into the shared
 * RhythmSettings.drummerMode, which the dialog reads to preset the switch.
 */
package unnamed;

import android.widget.CompoundButton;

final class DrummerToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private RhythmSettingsDialog dialog;

    DrummerToggleListener(RhythmSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        dialog.settings.drummerMode = isChecked;
    }
}
