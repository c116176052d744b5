/*
 * Inserts negative lengths through Dictation: -1.0 in edit mode 0 and -0.666 in mode 2. In mode 1
 * it inserts a tuplet rest after storing the tuplet's span. Any other mode skips the insert and
 * only refreshes buttons.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationQuarterRestListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationQuarterRestListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	// Negative mirror of DictationQuarterListener: 0.75 notes in a 1.5 span under time
    	// signature 12, else 0.333 in 1.0. The tuplet branch returns before refreshButtonsNow.
    	switch (Dictation.getEditState(dictation).count)
		{
			case 0:
			{
				Dictation.insertNote(dictation, -1.0f);
				break;
			}
			case 1:
			{
				if (Dictation.getTimeSignature(dictation) == 12)
				{
					// The ratio is written before insertTuplet, so that call sees the span.
					Dictation.getEditState(dictation).ratio = 1.5f;
					Dictation.insertTuplet(dictation, -0.75f);
				}
				else
				{
					Dictation.getEditState(dictation).ratio = 1.0f;
					Dictation.insertTuplet(dictation, -0.333f);
				}
				return;
			}
			case 2:
				Dictation.insertNote(dictation, -0.666f);
				break;
		}
    	
		// Runs after modes 0 and 2, and for any mode the switch does not list.
		Dictation.refreshButtonsNow(dictation);
    }
}
