/*
 * Chooses the insert by edit mode. Mode 0 inserts 1.0 and mode 2 inserts 0.666. Mode 1 stores a
 * tuplet span in the edit state, then calls insertTuplet. Other modes do nothing, and this handler
 * never refreshes buttons.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationQuarterListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationQuarterListener(Dictation dictation)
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
				Dictation.insertNote(dictation, 1.0f);
				break;
			}
			case 1:
			{
				// Time signature 12 uses two 0.75 notes in a 1.5 span. Otherwise it uses three
				// 0.333 notes in a 1.0 span.
				if (Dictation.getTimeSignature(dictation) == 12)
				{
					// The span is written before insertTuplet, so that call can read it.
					Dictation.getEditState(dictation).ratio = 1.5f;
					Dictation.insertTuplet(dictation, 0.75f);
				}
				else
				{
					Dictation.getEditState(dictation).ratio = 1.0f;
					Dictation.insertTuplet(dictation, 0.333f);
				}
				break;
			}
			case 2:
				Dictation.insertNote(dictation, 0.666f);
				break;
		}
    }
}
