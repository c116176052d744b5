/*
 * Copies the sound switch of ReadNoteDialog into the shared NoteSettings.soundEnabled, the value
 * the dialog uses to preset that switch.
 */
package unnamed;

import android.widget.CompoundButton;

final class ReadSoundToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private ReadNoteDialog dialog;

    ReadSoundToggleListener(ReadNoteDialog dialog)
    {
        this.dialog = dialog;
    }
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        dialog.settings.soundEnabled = isChecked;
    }
}
