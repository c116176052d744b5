package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * <p>
 * When time-signature changes, the
 * selections of exercise parts change.
 * </p>
 */
final class TimeSignatureListener implements AdapterView.OnItemSelectedListener {
	private RhythmCreatorDialog dialog;
	TimeSignatureListener(RhythmCreatorDialog dialog) { this.dialog = dialog; }

	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// Shows, hides and resets spinners before the dotted defaults below are applied.
		dialog.applyTimeSignature(pos);
		
		// In 12/8, select a dotted quarter and a dotted quarter rest if none is set.
		if (pos == 1) {
			// In 12/8, at least one dotted quarter and one dotted quarter rest are preselected.
			// Counts above zero are kept as they are.
			if (dialog.spinners[16].getSelectedItemPosition() == 0) dialog.spinners[16].setSelection(1, false);
			if (dialog.spinners[19].getSelectedItemPosition() == 0) dialog.spinners[19].setSelection(1, false);
		}
		
		((TextView) dialog.spinners[0].getSelectedView()).setTextColor(0xFFFFFFFF);
	}
		
	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {}
}
