package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationSixteenthListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationSixteenthListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	// Inserts a 0.25 note; DictationSixteenthRestListener inserts -0.25f and also refreshes buttons.
    	Dictation.insertNote(dictation, 0.25f);
    }
}
