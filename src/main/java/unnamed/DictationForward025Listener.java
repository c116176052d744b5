package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationForward025Listener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationForward025Listener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	// Inserts a 0.25 note; DictationBack025Listener inserts -0.25f and also refreshes buttons.
    	Dictation.insertNote(dictation, 0.25f);
    }
}
