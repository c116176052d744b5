package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationForward4Listener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationForward4Listener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	// Positive counterpart of DictationBack4Listener, which inserts -4.0f instead.
    	Dictation.insertNote(dictation, 4.0f);
    }
}
