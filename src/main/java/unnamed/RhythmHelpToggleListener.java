package unnamed;

import android.widget.CompoundButton;

final class RhythmHelpToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private RhythmSettingsDialog dialog;

    RhythmHelpToggleListener(RhythmSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Writes the help flag straight into the shared rhythm settings, with no confirm step.
        dialog.settings.helpEnabled = isChecked;
    }
}
