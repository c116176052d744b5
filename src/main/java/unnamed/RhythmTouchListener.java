/*
 * Touch listener shared by most views of the rhythm results dialog; it dismisses only once the
 * dismissable flag is set, and it always consumes the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handle the touch events
 */
final class RhythmTouchListener
implements View.OnTouchListener {
	
	private RhythmResultsDialog dialog;

	RhythmTouchListener(RhythmResultsDialog rhythmResultsDialog) {
		this.dialog = rhythmResultsDialog;
	}

	@Override
	public final boolean onTouch(View pView, MotionEvent pEvent) {
		if (dialog.dismissable) {
			dialog.dismiss();
		}
		return true;
	}

}
