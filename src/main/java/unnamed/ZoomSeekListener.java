/*
 * Turns user drags on ReadNoteDialog's zoom slider into NoteSettings.zoom and redraws the Read
 * view's staff.
 */
package unnamed;

import android.widget.SeekBar;

final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener
{
    private ReadNoteDialog dialog;

    ZoomSeekListener(ReadNoteDialog dialog)
    {
        this.dialog = dialog;
    }
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        // irrelevant
    }
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if(fromUser) // only react to changes made by the user
        {
            // This is the inverse of the preset in ReadNoteDialog: progress 5 stores zoom 1, and
            // progress 0 stores zoom 6.
            dialog.settings.zoom = 6 - progress;
            this.dialog.reader.redrawStaff();
        }
    }
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        // irrelevant
    }
}
