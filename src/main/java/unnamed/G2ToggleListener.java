/*
 * Writes the G2 switch state of ClefSettingsDialog into the shared NoteSettings as clef method 1,
 * the index the dialog reads back when it is built.
 */
package unnamed;

import android.widget.CompoundButton;

final class G2ToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private ClefSettingsDialog dialog;

    G2ToggleListener(ClefSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    	if(isChecked)
    		dialog.settings.setClefMethod(1,true);
    	else
    		dialog.settings.setClefMethod(1,false);
    }
}
