/*
 * Spinner listener that stores the chosen position as the difficulty in the dialog's rhythm
 * settings and recolours the shown item's text.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

final class PrecisionSelectListener implements AdapterView.OnItemSelectedListener
{
    private RhythmSettingsDialog dialog;
    private Spinner spinner;

    PrecisionSelectListener(final RhythmSettingsDialog dialog, final Spinner spinner)
    {
        this.dialog = dialog;
        this.spinner = spinner;
    }
    /**
     * The selected view is cast to TextView, so the spinner's item layout must be a TextView or
     * the cast throws. -1 is the colour int 0xFFFFFFFF.
     */
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions 0 to 2 are beginner, advanced and professional.
        dialog.settings.difficulty = position;
        ((TextView) spinner.getSelectedView()).setTextColor(-1); // White on selection
    }
    public final void onNothingSelected(AdapterView<?> parent)
    {
        // irrelevant
    }
}
