/*
 * While calibration playback runs, records the time of each finger press into the next tap slot.
 * It also swaps the bottom frame's background to a touched drawable on press and back to its
 * selector on release.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Calibration;

/**Listener for the frame-bot control, used to record user taps.*/
public final class CalibrationTouchListener implements View.OnTouchListener
{
	private Calibration	_callback;

	public CalibrationTouchListener(Calibration callback)
	{
		this._callback = callback;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		if (Calibration.isPlaying(_callback))
		{
			// Read once, before dispatch, from the monotonic nanosecond clock, so stored times
			// compare only with other nanoTime values.
			long uptime = System.nanoTime();
			switch (e.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				{
					Calibration.getUserTaps(_callback)[Calibration.getTapCount(_callback)].timestamp = uptime;
					Calibration.getUserTaps(_callback)[Calibration.getTapCount(_callback)].state = 0;
					// The index advances only after both fields are written, so both writes land
					// in the same slot; the array must have room for every tap made during
					// playback.
					Calibration.nextTapIndex(_callback);
					Calibration.getFrameBottom(_callback).setBackgroundResource(R.drawable.frame_bottom_touch);
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					Calibration.getFrameBottom(_callback).setBackgroundResource(R.drawable.selector_iv_framebot);
					break;
				}
				default:
				{
					v.performClick();
					break;
				}
			}
			return true;
		}
		// Outside playback the touch is left unconsumed for other handlers.
		return false;
	}
}
