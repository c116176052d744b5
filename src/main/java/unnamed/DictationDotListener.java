/*
 * Toggles the dot on the note at the cursor. It removes that note, reinserts the value from
 * swapTupletValue and flips the note's dotted flag.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationDotListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationDotListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	// The target is the selection beat, or the next index while a selection is pending; a
    	// negative result means there is no target.
    	int n = Dictation.getSelection(dictation).beat;
		
		if (Dictation.getSelection(dictation).pending) ++n;
		
		// Only notes with a zero offset are changed. The magnitude of beats is used, and the tied
		// flag alone decides the sign of the reinserted value.
		if (n >= 0 && Dictation.getNotes(dictation)[n].offset == 0.0f)
		{
			final boolean reversed = Dictation.getNotes(dictation)[n].dotted;
			final boolean tied = Dictation.getNotes(dictation)[n].tied;
			final float value = Dictation.swapTupletValue(Math.abs(Dictation.getNotes(dictation)[n].beats), reversed);
			
			// A zero or negative value from swapTupletValue leaves the notes untouched.
			if (value > 0.0f)
			{
				Dictation.shiftNotesFrom(dictation, n + 1, n);
				Dictation.getSelection(dictation).beat = n - 1;
				Dictation.getSelection(dictation).pending = false;
				
				int original = Dictation.getSelection(dictation).beat;
				
				Dictation.insertNote(dictation, tied ? -value : value);
				
				// Flip dotted only when the insert landed within one position of the cursor.
				if (Math.abs(Dictation.getSelection(dictation).beat - original) <= 1)
				{
					Dictation.getNotes(dictation)[Dictation.getSelection(dictation).beat].dotted = !reversed;
					Dictation.refreshButtonsNow(dictation);
				}
			}
		}
    }
}
