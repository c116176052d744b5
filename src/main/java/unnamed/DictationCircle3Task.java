/*
 * Runnable that sets the Dictation timer icon to the circle3 drawable, following circle2 in the
 * timer icon image sequence.
 */
package unnamed;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Dictation;

public final class DictationCircle3Task implements Runnable
{
	private Dictation dictation;
	
    public DictationCircle3Task(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void run()
    {
    	Dictation.getTimerIcon(dictation).setImageResource(R.drawable.circle3);
    }
}
