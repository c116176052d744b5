/*
 * Copies the help switch of ClefSettingsDialog straight into the shared NoteSettings.helpEnabled,
 * which the dialog reads to preset the switch.
 */
package unnamed;

import android.widget.CompoundButton;

final class HelpToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private ClefSettingsDialog dialog;

    HelpToggleListener(ClefSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        dialog.settings.helpEnabled = isChecked;
    }
}
