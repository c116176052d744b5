/*
 * Reacts to a pick in the dictation dialog's metronome spinner. It stores the instrument number at
 * the picked row in the shared settings and flags the dialog as changed, so dismissing it reloads
 * the exercise, and it recolours the row texts along the way.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

final class DictationMetronomeInstrumentListener implements AdapterView.OnItemSelectedListener {
	private DictationSettingsDialog context;
	private Spinner spinner;
	private int[] instruments;
	
	DictationMetronomeInstrumentListener(DictationSettingsDialog c, Spinner s, int[] i) {
		context = c;
		spinner = s;
		instruments = i;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		TextView tv = (TextView)spinner.getChildAt(0);
        tv.setTextColor(Color.rgb(249, 249, 249));
        // Rows follow the order of the percussion array passed in, so row 3 stores 116.
        context.s.metronomeInstrument = instruments[position];
        context.changed = true;
        tv = (TextView)spinner.getSelectedView();
        tv.setTextColor(Color.WHITE); 
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) { }
}
