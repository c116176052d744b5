package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationHalfRestListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationHalfRestListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	// Negative mirror of DictationHalfListener. The tuplet branch returns early and skips
    	// refreshButtonsNow; every other mode still refreshes.
    	switch (Dictation.getEditState(dictation).count)
		{
			case 0:
			{
				Dictation.insertNote(dictation, -2.0f);
				break;
			}
			case 1:
			{
				Dictation.getEditState(dictation).ratio = 2.0f;
				Dictation.insertTuplet(dictation, -0.666f);
				return;
			}
			case 2:
				Dictation.insertNote(dictation, -1.333f);
				break;
		}
    	
		Dictation.refreshButtonsNow(dictation);
    }
}
