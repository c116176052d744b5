/*
 * Handles the eighth button. With edit count 0 it inserts a 0.5 note. In any other count it
 * inserts 0.75 under time signature 12, otherwise 0.333.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationEighthListener implements View.OnClickListener
{
	private Dictation dictation;
	
	public DictationEighthListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	if (Dictation.getEditState(dictation).count == 0)
		{
			Dictation.insertNote(dictation, 0.5f);
		}
		else
		{
			if (Dictation.getTimeSignature(dictation) == 12)
				Dictation.insertNote(dictation, 0.75f);
			else Dictation.insertNote(dictation, 0.333f);
		}
    }
}
