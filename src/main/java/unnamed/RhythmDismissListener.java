/*
 * Touch listener that dismisses the given rhythm results dialog on every touch, without checking
 * its dismissable flag, and consumes the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class RhythmDismissListener
implements View.OnTouchListener {
	
	private RhythmResultsDialog dialog;

	RhythmDismissListener(RhythmResultsDialog rhythmResultDialog) {
		this.dialog = rhythmResultDialog;
	}

	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		dialog.dismiss();
		return true;
	}

}
