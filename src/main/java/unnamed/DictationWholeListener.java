/*
 * Each click passes 4.0 to Dictation.insertNote. It does not check the edit mode, the time
 * signature or the selection, and it does not refresh buttons.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationWholeListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationWholeListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	// Positive counterpart of DictationWholeRestListener, which inserts -4.0f instead.
    	Dictation.insertNote(dictation, 4.0f);
    }
}
