/*
 * Dismisses the time-precision results dialog on any touch, ignoring its dismissable flag, and
 * consumes the event; the dialog attaches it to the average bar.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TimePrecisionDismissListener
implements View.OnTouchListener {
	
	private TimePrecisionResultsDialog dialog;

	TimePrecisionDismissListener(TimePrecisionResultsDialog timePrecisionResultsDialog) {
		this.dialog = timePrecisionResultsDialog;
	}

	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		dialog.dismiss();
		return true;
	}

}
