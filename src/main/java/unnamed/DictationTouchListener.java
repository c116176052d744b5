/*
 * Handles taps on the Dictation staff, only while playbackAvailable is false, and passes double
 * taps and horizontal drags to handleStaffTouch. Each press records its time and position as the
 * touch point. Each release records its time and position as the last release point.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

/*
 * View.OnTouchListener
 */
public final class DictationTouchListener implements View.OnTouchListener 
{
	private Dictation dictation;
	
    public DictationTouchListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
    	// While playback is available, the event is returned unconsumed and nothing is recorded.
    	if (!dictation.playbackAvailable)
    	{
	    	switch (event.getAction()) 
	    	{ 
		    	case MotionEvent.ACTION_DOWN:
		    	{
		    		Dictation.setStartTime(dictation, System.currentTimeMillis());
		            Dictation.setTouchX(dictation, (int)event.getX());
		            Dictation.setTouchY(dictation, (int)event.getY());
		            
		            // Example: a release at x=100, t=1000 followed by a press at x=130, t=1200
		            // gives 30 ≤ 48 and 200 ≤ 300, so it counts as a double tap. A negative downX
		            // fails the test.
		            if (Math.abs(Dictation.getTouchX(dictation) - Dictation.getDownX(dictation)) <= 48 && 
		            	Dictation.getStartTime(dictation) - Dictation.getLastTime(dictation) <= 300 && 
		            	Dictation.getDownX(dictation) >= 0)
		            {
		            	Dictation.getSelection(dictation).pending  = true;
		            	dictation.handleStaffTouch();
		            }
		    		break;
		    	}
		    	case MotionEvent.ACTION_UP:
		    	{
		    		Dictation.setLastTime(dictation, System.currentTimeMillis());
		            Dictation.setDownX(dictation, (int)event.getX());
		            Dictation.setDownY(dictation, (int)event.getY());
		            
		            // A negative touchX skips handling on release. Otherwise a move wider than 48
		            // pixels marks the selection pending, and a shorter one clears it.
		            if (Dictation.getTouchX(dictation) >= 0)
		            {
			            if (Math.abs(Dictation.getTouchX(dictation) - Dictation.getDownX(dictation)) > 48)
			                Dictation.getSelection(dictation).pending  = true;
			            else Dictation.getSelection(dictation).pending  = false;
			            
			            dictation.handleStaffTouch();
		            }
		    		break;
		    	}
		    	// Every other action, such as a move, only calls performClick and is still
		    	// consumed.
		    	default:
		    		v.performClick();
			}
			
			return true;
    	}
        
    	return false;
    }
}
