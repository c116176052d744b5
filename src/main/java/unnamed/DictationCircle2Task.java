/*
 * Runnable that sets the Dictation timer icon to the circle2 drawable; it comes after circle1,
 * which DictationShowCircleTask sets.
 */
package unnamed;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Dictation;

public final class DictationCircle2Task implements Runnable
{
	private Dictation dictation;
	
    public DictationCircle2Task(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void run()
    {
    	Dictation.getTimerIcon(dictation).setImageResource(R.drawable.circle2);
    }
}
