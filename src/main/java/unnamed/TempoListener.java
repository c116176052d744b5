/*
 * Redraws the selected tempo value in white after each selection change, reading spinner index 2
 * from the dialog's shared spinners array.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class TempoListener implements AdapterView.OnItemSelectedListener {
	private RhythmCreatorDialog dialog;
	TempoListener(RhythmCreatorDialog dialog) { this.dialog = dialog; }

	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		((TextView) dialog.spinners[2].getSelectedView()).setTextColor(0xFFFFFFFF);
	}
	/**
	 * With no selection there is nothing to recolour.
	 */
	@Override public final void onNothingSelected(AdapterView<?> arg0) {}
}
