/*
 * Handles the half button by edit count. Count 0 inserts a 2.0 note. Count 1 sets the edit ratio
 * to 2 and inserts a 0.666 tuplet. Count 2 inserts 1.333. Any other count does nothing.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationHalfListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationHalfListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	switch (Dictation.getEditState(dictation).count)
		{
			case 0:
			{
				Dictation.insertNote(dictation, 2.0f);
				break;
			}
			case 1:
			{
				Dictation.getEditState(dictation).ratio = 2.0f;
				Dictation.insertTuplet(dictation, 0.666f);
				break;
			}
			case 2:
				Dictation.insertNote(dictation, 1.333f);
				break;
		}
    }
}
