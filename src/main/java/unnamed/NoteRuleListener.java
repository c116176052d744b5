/*
 * Enforces companion-note rules each time a note or rest count spinner of the dialog changes. It
 * reads the time signature from spinners[0] and checks the counts held in the dialog's shared
 * spinners array. When a required partner has a count of zero, it sets that partner spinner to
 * position 1. A single toast reports any correction, and the dialog applies the same rules again
 * to its stored selections when dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyririx.musink.R;

final class NoteRuleListener implements AdapterView.OnItemSelectedListener {
	private RhythmCreatorDialog dialog;
	NoteRuleListener(RhythmCreatorDialog dialog) { this.dialog = dialog; }
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		boolean showToast = false;
		// Positions follow the time signature adapter: 0 is 4/4, 1 is 12/8, 2 is 3/4.
		switch (dialog.spinners[0].getSelectedItemPosition()) {
		case 0 :
		case 2 :	// TS 4/4, 3/4
			if (dialog.spinners[16].getSelectedItemPosition() > 0 || dialog.spinners[19].getSelectedItemPosition() > 0) {
				// Each flag is true when both the note and rest spinner of one value are at zero;
				// here indexes 7 and 12 are the eighths, 8 and 13 the sixteenths.
				boolean e1 = (dialog.spinners[7].getSelectedItemPosition() == 0 && dialog.spinners[12].getSelectedItemPosition() == 0);
				boolean e2 = (dialog.spinners[8].getSelectedItemPosition() == 0 && dialog.spinners[13].getSelectedItemPosition() == 0);
				// Example: a dotted quarter count of 2 with every eighth and sixteenth count at 0
				// sets the eighth spinner to 1.
				if (e1 && e2) {
					// Dotted quarter (rest) needs an 8th or 16th note or rest.
					dialog.spinners[7].setSelection(1, false);
					showToast = true;
				}
			}
			if (dialog.spinners[15].getSelectedItemPosition() > 0 || dialog.spinners[14].getSelectedItemPosition() > 0) {
				boolean e1 = (dialog.spinners[6].getSelectedItemPosition() == 0 && dialog.spinners[11].getSelectedItemPosition() == 0);
				boolean e2 = (dialog.spinners[7].getSelectedItemPosition() == 0 && dialog.spinners[12].getSelectedItemPosition() == 0);
				boolean e3 = (dialog.spinners[8].getSelectedItemPosition() == 0 && dialog.spinners[13].getSelectedItemPosition() == 0);
				if (e1 && e2 && e3) {
					// Dotted half (rest) needs a 4th, 8th or 16th note or rest.
					dialog.spinners[6].setSelection(1, false);
					showToast = true;
				}
			}

			// Only for a dialog built with a Dictation, each eighth or sixteenth rest needs at
			// least one note of the same value.
			if (dialog.dictation != null) {
				if (dialog.spinners[12].getSelectedItemPosition() > 0 && dialog.spinners[7].getSelectedItemPosition() == 0) {
					dialog.spinners[7].setSelection(1, false);
					showToast = true;
				}
				if (dialog.spinners[13].getSelectedItemPosition() > 0 && dialog.spinners[8].getSelectedItemPosition() == 0) {
					dialog.spinners[8].setSelection(1, false);
					showToast = true;
				}
			}
			
			break;
		case 1 :	// TS 12/8
			// e1 to e4 flag zero counts for whole, half, quarter and eighth, note and rest
			// together.
			boolean e1 = (dialog.spinners[4].getSelectedItemPosition() == 0 && dialog.spinners[9].getSelectedItemPosition() == 0);
			boolean e2 = (dialog.spinners[5].getSelectedItemPosition() == 0 && dialog.spinners[10].getSelectedItemPosition() == 0);
			boolean e3 = (dialog.spinners[6].getSelectedItemPosition() == 0 && dialog.spinners[11].getSelectedItemPosition() == 0);
			boolean e4 = (dialog.spinners[7].getSelectedItemPosition() == 0 && dialog.spinners[12].getSelectedItemPosition() == 0);
			// Any dotted half or quarter, note or rest, switches the checks below to requiring
			// only an eighth.
			boolean dotted = (dialog.spinners[15].getSelectedItemPosition() > 0 || dialog.spinners[16].getSelectedItemPosition() > 0
					|| dialog.spinners[14].getSelectedItemPosition() > 0 || dialog.spinners[19].getSelectedItemPosition() > 0);
			if ((dialog.spinners[6].getSelectedItemPosition() > 0 || dialog.spinners[11].getSelectedItemPosition() > 0) && !dotted) {
				// Quarter and quarter rest need a whole, half or eighth note or rest.
				if (e1 && e2 && e4) {
					dialog.spinners[7].setSelection(1, false);
					showToast = true;
				}
			}
			if ((dialog.spinners[6].getSelectedItemPosition() > 0 || dialog.spinners[11].getSelectedItemPosition() > 0) && dotted) {
				// Quarter and quarter rest note needs other eighth.
				if (e4) {
					dialog.spinners[7].setSelection(1, false);
					showToast = true;
				}
			}
			if ((dialog.spinners[5].getSelectedItemPosition() > 0 || dialog.spinners[10].getSelectedItemPosition() > 0) && dotted) {
				// Half and half rest note needs other eighth.
				if (e4) {
					dialog.spinners[7].setSelection(1, false);
					showToast = true;
				}
			}
			// Example: a half rest count of 1, no dotted values, and whole, quarter and eighth all
			// at 0 set the quarter spinner to 1.
			if ((dialog.spinners[5].getSelectedItemPosition() > 0 || dialog.spinners[10].getSelectedItemPosition() > 0) && !dotted) {
				// Half and half rest need a whole, quarter or eighth note or rest.
				if (e1 && e3 && e4) {
					dialog.spinners[6].setSelection(1, false);
					showToast = true;
				}
			}
			if ((dialog.spinners[4].getSelectedItemPosition() > 0 || dialog.spinners[9].getSelectedItemPosition() > 0) && dotted) {
				// Whole and whole rest note needs other eighth.
				if (e4) {
					dialog.spinners[7].setSelection(1, false);
					showToast = true;
				}
			}
			if ((dialog.spinners[4].getSelectedItemPosition() > 0 || dialog.spinners[9].getSelectedItemPosition() > 0) && !dotted) {
				// Whole and whole rest need a half, quarter or eighth note or rest.
				if (e2 && e3 && e4) {
					dialog.spinners[5].setSelection(1, false);
					showToast = true;
				}
			}
			break;
		// Other positions change nothing.
		default :
			break;
		}
	
		// One toast covers any number of corrections made in this pass.
		if (showToast) {
			Toast.makeText(dialog.context, dialog.context.getResources().getString(R.string.dotted_need_other_note), Toast.LENGTH_LONG).show();
		}
	}
	@Override public final void onNothingSelected(AdapterView<?> arg0) {}

}
