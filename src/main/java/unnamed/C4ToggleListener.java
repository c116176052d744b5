/*
 * Writes the C4 switch state of ClefSettingsDialog into the shared NoteSettings as clef method 4,
 * the index the dialog reads back when it is built.
 */
package unnamed;

import android.widget.CompoundButton;

final class C4ToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private ClefSettingsDialog dialog;

    C4ToggleListener(ClefSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    	if(isChecked)
    		dialog.settings.setClefMethod(4,true);
    	else
    		dialog.settings.setClefMethod(4,false);
    }
}
