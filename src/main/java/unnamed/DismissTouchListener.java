/*
 * Turns a tap on the help dialog into a dismiss, keeping the press position in the dialog's
 * touchDownY field between the down and up events.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener
{
	private RhythmHelpDialog dialog;
	DismissTouchListener (RhythmHelpDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) 
	{	
		switch (event.getAction()) {	
		case MotionEvent.ACTION_DOWN:
			this.dialog.touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float diff = Math.abs(event.getY() - this.dialog.touchDownY);
			// Under 40 pixels of vertical travel counts as a tap; larger moves return false so the
			// view, such as the ScrollView, handles them itself.
			if (diff < 40) {
				this.dialog.dismiss();
				return true;
			}
			break;
		}
		return false;
	}
}
