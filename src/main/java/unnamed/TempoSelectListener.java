/*
 * Spinner listener that turns the chosen position into a tempo value in the dialog's rhythm
 * settings and recolours the shown item's text.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

final class TempoSelectListener implements AdapterView.OnItemSelectedListener
{
    private RhythmSettingsDialog dialog;
    private Spinner spinner;

    TempoSelectListener(final RhythmSettingsDialog dialog, final Spinner spinner)
    {
        this.dialog = dialog;
        this.spinner = spinner;
    }
    /**
     * The spinner's list must keep exactly four entries in this order. For example, position 2
     * stores 80, and a position past 3 would throw ArrayIndexOutOfBoundsException.
     */
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The positions of the tempo list: 40, 60, 80 and 100.
        dialog.settings.tempo = new int[] {40, 60, 80, 100}[position];
        ((TextView) spinner.getSelectedView()).setTextColor(-1); // White on selection
    }
    public final void onNothingSelected(AdapterView<?> parent)
    {
        // irrelevant
    }
}
