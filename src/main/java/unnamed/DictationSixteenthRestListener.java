/*
 * Handles the sixteenth rest button. It inserts -0.25, the negative of the sixteenth note's 0.25,
 * then refreshes the edit buttons at once.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationSixteenthRestListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationSixteenthRestListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	Dictation.insertNote(dictation, -0.25f);
		Dictation.refreshButtonsNow(dictation);
    }
}
