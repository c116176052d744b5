/*
 * Runnable that shows the Dictation timer icon: it brings the icon to the front, enables it, makes
 * it visible and sets circle1, the image before the circle2 to circle4 tasks.
 */
package unnamed;

import android.widget.ImageView;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Dictation;

public final class DictationShowCircleTask implements Runnable
{
	private Dictation dictation;
	
    public DictationShowCircleTask(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void run()
    {
    	Dictation.getTimerIcon(dictation).bringToFront();
        Dictation.getTimerIcon(dictation).setEnabled(true);
        Dictation.getTimerIcon(dictation).setVisibility(ImageView.VISIBLE);
        Dictation.getTimerIcon(dictation).setImageResource(R.drawable.circle1);
    }
}
