/*
 * Writes the C3 switch state of ClefSettingsDialog into its shared NoteSettings as clef method 5,
 * the index the dialog reads back when it is built.
 */
package unnamed;

import android.widget.CompoundButton;

final class C3ToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private ClefSettingsDialog dialog;

    C3ToggleListener(ClefSettingsDialog dialog)
    {
        this.dialog = dialog;
    }
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    	if(isChecked)
    		dialog.settings.setClefMethod(5,true);
    	else
    		dialog.settings.setClefMethod(5,false);
    }
}
