package unnamed;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listener that dismisses a dialog immediately upon any touch event.
 */
public final class DialogDismissTouchListener implements View.OnTouchListener {
// ============================== Instance Fields  ==============================	
	
	/** Reference to the Dialog object that should be closed upon a touch event. */
	private Dialog ui;
	
// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Dialog object to be dismissed.
	 */
	public DialogDismissTouchListener (Dialog ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when any touch event occurs on the view.
	 * 
	 * @param v The view that dispatched the touch event.
	 * @param e The motion event object describing the event.
	 * @return True. This ensures the event is consumed.
	 */
	@Override
	public final boolean onTouch (View v, MotionEvent e) {
		// Dismisses on the first event of any kind, usually ACTION_DOWN. The rest of the gesture
		// is never handled here.
		ui.dismiss();		// close the dialog
		// Consuming the event keeps the view's own click handling from running for this touch.
		return true;		// indicate that the event was handled
	}
}
