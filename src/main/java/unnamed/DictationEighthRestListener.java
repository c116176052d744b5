/*
 * Inserts a negative length through Dictation.insertNote. Edit mode 0 inserts -0.5. Any other mode
 * inserts -0.75 under time signature 12, or -0.333 otherwise.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationEighthRestListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationEighthRestListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	// Negative mirror of DictationEighthListener. Buttons are refreshed after every branch,
    	// including modes other than 0.
    	if (Dictation.getEditState(dictation).count == 0)
		{
			Dictation.insertNote(dictation, -0.5f);
		}
		else
		{
			if (Dictation.getTimeSignature(dictation) == 12)
				Dictation.insertNote(dictation, -0.75f);
			else Dictation.insertNote(dictation, -0.333f);
		}
    	
		// The refresh runs after the insert, so the buttons show the state the insert left.
		Dictation.refreshButtonsNow(dictation);
    }
}
