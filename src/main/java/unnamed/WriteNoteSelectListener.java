/*
 * Applies a notation choice from WriteNoteDialog's spinner: it stores the position as
 * NoteSettings.notation, has the Write view redraw its staff, and recolours the spinner text.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

final class WriteNoteSelectListener implements AdapterView.OnItemSelectedListener
{
    private WriteNoteDialog dialog;
    private Spinner spinner;

    WriteNoteSelectListener(final WriteNoteDialog dialog, final Spinner spinner)
    {
        this.dialog = dialog;
        this.spinner = spinner;
    }
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The displayed child is tinted near-white before the selected view is set to pure white
        // (-1).
        TextView tv = (TextView) spinner.getChildAt(0);
        tv.setTextColor(Color.rgb(249,249,249));
        dialog.settings.notation = position;
        dialog.writer.redrawStaff();
        ((TextView) spinner.getSelectedView()).setTextColor(-1); // White on selection
    }
    public final void onNothingSelected(AdapterView<?> parent)
    {
        // irrelevant
    }
}
