/*
 * Each click passes -4.0 to Dictation.insertNote with no edit-mode or time-signature check, unlike
 * the quarter and eighth rest handlers.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationWholeRestListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationWholeRestListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	// Negative counterpart of DictationWholeListener; it does not refresh buttons.
    	Dictation.insertNote(dictation, -4.0f);
    }
}
