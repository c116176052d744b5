/*
 * Stores the spinner position chosen in NoteNameSettingsDialog as the notation index in that
 * dialog's settings, then restyles the spinner text.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

final class NoteNameSelectListener implements AdapterView.OnItemSelectedListener
{
    private NoteNameSettingsDialog owner;
    private Spinner spinner;

    NoteNameSelectListener(final NoteNameSettingsDialog owner, final Spinner spinner)
    {
        this.owner = owner;
        this.spinner = spinner;
    }
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The first child is the displayed item; it is tinted near-white (249,249,249) before the
        // selected view gets the dialog's own white styling.
        TextView tv = (TextView) spinner.getChildAt(0);
        tv.setTextColor(Color.rgb(249,249,249));
        this.owner.settings.notation = position;
        NoteNameSettingsDialog.setWhiteText((TextView) spinner.getSelectedView());
    }
    public final void onNothingSelected(AdapterView<?> parent)
    {
        // irrelevant
    }
}
