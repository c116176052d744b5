/*
 * Records taps while Reading is playing. Each press and each release writes a nanoTime timestamp
 * into the next played-note slot, with state 0 for down and 1 for up. It then advances the played
 * count and swaps the bottom frame's background. When not playing, the event is returned
 * unconsumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Reading;

public final class ReadingTouchListener implements View.OnTouchListener
{
    private Reading reading;

	public ReadingTouchListener(Reading reading)
	{
		this.reading = reading;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
    {
		boolean consumed = true;
		
		if (Reading.isPlaying(reading))
    	{
    		// The timestamp is taken once, before the action is examined, so press and release
    		// records share one clock.
    		final long ts = System.nanoTime();
    		
			switch (event.getAction())
    		{
    			case MotionEvent.ACTION_DOWN:
    			{
    				// A slot must exist at the current played count. Each press and each release
    				// uses one, so a full tap uses two.
    				Reading.getPlayedNotes(reading)[Reading.getPlayedCount(reading)].timestamp = ts;
    				Reading.getPlayedNotes(reading)[Reading.getPlayedCount(reading)].state = 0;
    				Reading.incrementPlayed(reading);
    				Reading.getFrameBottom(reading).setBackgroundResource(R.drawable.frame_bottom_touch);
    				break;
    			}
    			case MotionEvent.ACTION_UP:
    			{
    				Reading.getPlayedNotes(reading)[Reading.getPlayedCount(reading)].timestamp = ts;
    				Reading.getPlayedNotes(reading)[Reading.getPlayedCount(reading)].state = 1;
    				Reading.incrementPlayed(reading);
    				Reading.getFrameBottom(reading).setBackgroundResource(R.drawable.selector_iv_framebot);
    				break;
    			}
    			default:
    				v.performClick();
    		}
    	}
		else consumed = false;
		
		return consumed;
    }
}
