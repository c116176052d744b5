/*
 * Closes the results dialog on any touch once its animation has finished; earlier touches are
 * consumed and ignored.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ResultsTouchDismissListener implements android.view.View.OnTouchListener {

	ResultsTouchDismissListener(ResultsDialog resultsdialog)
	{	
		dialog = resultsdialog;
	}

	private ResultsDialog dialog;
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if (dialog.dismissable)
			dialog.dismiss();
		
		return true;
	}
}
