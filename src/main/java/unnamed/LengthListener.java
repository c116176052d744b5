/*
 * Keeps the selected length value drawn in white after each selection change, reading spinner
 * index 1 through the dialog's shared spinners array, which must already be filled.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * <p>
 * When length-spinner-selection changes,
 * typeface-colors are changed.
 * </p>
 */
final class LengthListener implements AdapterView.OnItemSelectedListener {
	private RhythmCreatorDialog dialog;
	LengthListener(RhythmCreatorDialog dialog) { this.dialog = dialog; }
	
	/** Changes selection text-color. 0xFFFFFFFF */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		((TextView) dialog.spinners[1].getSelectedView()).setTextColor(0xFFFFFFFF);
	}
	/**
	 * No selection leaves the colour unchanged.
	 */
	@Override public final void onNothingSelected(AdapterView<?> arg0) {}
}
