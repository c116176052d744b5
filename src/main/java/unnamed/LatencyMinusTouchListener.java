/*
 * Drives repeated decrements while minus is held: a press cancels any running increase and starts
 * the decreaser after 750 ms, and release or cancel removes it.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

final class LatencyMinusTouchListener implements View.OnTouchListener {
	private ReadingSettingsDialog context;
	
	LatencyMinusTouchListener(ReadingSettingsDialog c) {
		context = c;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		context.latencyChanged = true;
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			context.handler.removeCallbacks(context.increaser);
			context.handler.postAtTime(context.decreaser, SystemClock.uptimeMillis() + 750);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			context.handler.removeCallbacks(context.decreaser);
			break;
		}
        // Returning false lets the button still handle the touch, so its click listener also
        // applies a single step.
        return false;
	}
}
