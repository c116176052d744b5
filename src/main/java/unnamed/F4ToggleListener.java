/*
 * Writes the F4 switch state of ClefSettingsDialog into the shared NoteSettings as clef method 2,
 * the index the dialog reads back when it is built.
 */
package unnamed;

import android.widget.CompoundButton;

final class F4ToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private ClefSettingsDialog dialog;

    F4ToggleListener(ClefSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    	if(isChecked)
    		dialog.settings.setClefMethod(2,true);
    	else
    		dialog.settings.setClefMethod(2,false);
    }
}
