/*
 * Touch listener shared by most views of the time-precision results dialog; it dismisses only
 * after the animator has set dismissable, and it always consumes the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handle the touch events
 */
final class TimePrecisionTouchListener
implements View.OnTouchListener {
	
	private TimePrecisionResultsDialog dialog;

	TimePrecisionTouchListener(TimePrecisionResultsDialog timePrecisionResultsDialog) {
		this.dialog = timePrecisionResultsDialog;
	}

	@Override
	public final boolean onTouch(View pView, MotionEvent pEvent) {
		if (dialog.dismissable) {
			dialog.dismiss();
		}
		return true;
	}

}
