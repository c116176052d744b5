package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/*
 * OnTouchListener
 */
final class LatencyPlusTouchListener implements View.OnTouchListener 
{
	private ReadingSettingsDialog host;

	LatencyPlusTouchListener(ReadingSettingsDialog host)
	{
		this.host = host;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) 
    {
		// Marked changed on every touch event, before any repeat scheduling.
		host.latencyChanged = true;
		
        switch (event.getAction()) 
        {
            case MotionEvent.ACTION_DOWN:
            {
            	// Removing first keeps repeated presses from stacking callbacks; the first repeat
            	// fires 750 ms after the press.
            	host.handler.removeCallbacks(host.increaser);
                host.handler.postAtTime(host.increaser, 
                    SystemClock.uptimeMillis() + 750L);
            	break;
            }
            case MotionEvent.ACTION_UP: 
            case MotionEvent.ACTION_CANCEL:
            	// Release or cancel stops the repeat, then falls through to default.
            	host.handler.removeCallbacks(host.increaser);
            default:
            	break;
        }

        // Returning false leaves the view's own touch handling active.
        return false;
    }
}
