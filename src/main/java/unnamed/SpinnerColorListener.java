/*
 * Listens for spinner selections in ReadingSettingsDialog. It maps the chosen position through the
 * colors array into the readInstrument setting, marks the dialog changed and recolors the
 * spinner's text.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

/*
 * OnItemSelectedListener
 */
final class SpinnerColorListener implements AdapterView.OnItemSelectedListener
{
	private ReadingSettingsDialog host;
	private Spinner spinner;
	private int[] colors;
	
	SpinnerColorListener(ReadingSettingsDialog host, Spinner spinner, 
    	int[] colors)
	{
		this.host = host;
		this.spinner = spinner;
		this.colors = colors;
	}
	
	@Override
	public final void onItemSelected(AdapterView parent, View view, int pos, long id) 
	{
		((TextView)spinner.getChildAt(0)).setTextColor(Color.rgb(249, 249, 249));
		// pos indexes colors directly, so the array needs an entry for every spinner item.
		host.s.readInstrument = colors[pos];
		host.changed = true;
		((TextView)spinner.getSelectedView()).setTextColor(Color.WHITE);
    }

	@Override
	public final void onNothingSelected(AdapterView parent) 
	{
    }
}
