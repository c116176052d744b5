/*
 * Click handler that passes the tap straight to Dictation.triggerGoHome for its Dictation and
 * keeps no state of its own.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationGoHomeListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationGoHomeListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	Dictation.triggerGoHome(dictation);
    }
}
