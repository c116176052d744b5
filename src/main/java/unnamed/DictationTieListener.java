/*
 * Toggles the selected flag of the note at the cursor and refreshes the layout, only when at least
 * one note exists.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationTieListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationTieListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	if (Dictation.getLastNoteIndex(dictation) >= 0)

		{
			// The target is the selection beat, plus one while a selection is pending.
			int n = Dictation.getSelection(dictation).beat;
			
			if (Dictation.getSelection(dictation).pending) ++n;
			
			// A note already marked tied is toggled only while getRemainingSpace is positive; an
			// untied note is toggled regardless.
			if (n >= 0 && (!Dictation.getNotes(dictation)[n].tied || Dictation.getRemainingSpace(dictation) > 0.0f))
			{  
				Dictation.getNotes(dictation)[n].selected = !Dictation.getNotes(dictation)[n].selected;  
				Dictation.refreshLayout(dictation);
			}
		}
    }
}
