package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationBack4Listener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationBack4Listener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	// Negative counterpart of DictationForward4Listener; it does not refresh buttons.
    	Dictation.insertNote(dictation, -4.0f);
    }
}
