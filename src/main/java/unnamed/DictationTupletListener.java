/*
 * Turns tuplet entry mode on and off by edit count. From count 0 it highlights button 6, disables
 * most note buttons and works out the free space. It then enables the tuplet button pairs 8/13 and
 * 9/14 according to that space and the time signature, sets count to 1 and applies the states.
 * From count 1 it restores the button images, clears the edit index and ratio, sets count to 0 and
 * refreshes the buttons. Count 2, which the half listener uses, and any other count are ignored.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Dictation;

public final class DictationTupletListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationTupletListener(Dictation dictation)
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
				// Button 6 gets the blue frame and stays enabled; every other flag set in this
				// block is turned off.
				Dictation.getEditButtons(dictation)[6].setBackgroundResource(R.drawable.frame_editnote_blue); 
				Dictation.getButtonEnabled(dictation)[2] = false;
				Dictation.getButtonEnabled(dictation)[1] = false;
				Dictation.getButtonEnabled(dictation)[0] = false;
				Dictation.getButtonEnabled(dictation)[6] = true;
				Dictation.getButtonEnabled(dictation)[3] = false;
				Dictation.getButtonEnabled(dictation)[5] = false;
				Dictation.getButtonEnabled(dictation)[4] = false;
				Dictation.getButtonEnabled(dictation)[10] = false;
				Dictation.getButtonEnabled(dictation)[15] = false;
				Dictation.getButtonEnabled(dictation)[7] = false;
				Dictation.getButtonEnabled(dictation)[12] = false;
				Dictation.getButtonEnabled(dictation)[16] = false;
				Dictation.getButtonEnabled(dictation)[11] = false;
				
				float space;
				
				// With no notes (last index below 0), the free space is taken as 6.0. Otherwise it
				// comes from getRemainingSpace.
				if (Dictation.getLastNoteIndex(dictation) < 0)
					space = 6.0f;
				else space = Dictation.getRemainingSpace(dictation);
					
				if (Dictation.getSelection(dictation).pending)
				{
					float selectionSpace = 0;
					
					// Adds beats from the selection count down to beat + 1 inclusive; if count is
					// not above beat, nothing is added.
					for (int i = Dictation.getSelection(dictation).count; i > Dictation.getSelection(dictation).beat; --i)
					{
						selectionSpace += Dictation.getNotes(dictation)[i].beats;
					}
					
					// Round the selected length up to hundredths when it has a finer fraction.
					final float scaledSpace = ((int)(selectionSpace * 1000)) * 0.1f;
					// Example: selectionSpace 0.333 gives (int)333 * 0.1 = about 33.3. Its
					// fraction is above 0, so 0.01 * 34 = 0.34 is added. For 0.5, scaledSpace is
					// 50.0 with no fraction, so 0.5 is added unchanged.
					space += ((scaledSpace - (int)scaledSpace) > 0) ? (0.01f * (int)(scaledSpace + 1)) : selectionSpace;
				}
				
				// Under time signature 12, buttons 9 and 14 switch to duolet images, and the 8/13
				// pair stays disabled whatever the space.
				if (Dictation.getTimeSignature(dictation) == 12)
				{
					Dictation.getEditButtons(dictation)[9].setImageResource(R.drawable.edit_duolet);
					Dictation.getEditButtons(dictation)[14].setImageResource(R.drawable.edit_duolet_eighth_rest);
					Dictation.getButtonEnabled(dictation)[8] = false;
					Dictation.getButtonEnabled(dictation)[13] = false;
					
					// Duolets need 1.5, the span the quarter listener stores under time
					// signature 12.
					if (space >= 1.5f)
					{
						Dictation.getButtonEnabled(dictation)[9] = true;
						Dictation.getButtonEnabled(dictation)[14] = true;
						Dictation.getEditButtons(dictation)[9].setBackgroundResource(R.drawable.selector_editnote_pick); 
						Dictation.getEditButtons(dictation)[14].setBackgroundResource(R.drawable.selector_editnote_pick);
					}
					else
					{
						Dictation.getButtonEnabled(dictation)[9] = false;
						Dictation.getButtonEnabled(dictation)[14] = false;
					}
				}
				else
				{
					// Otherwise 8/13 show triplet quarter and rest, and 9/14 show triplet eighth
					// and rest. The eighth pair needs 1.0 of space and the quarter pair needs 2.0.
					Dictation.getEditButtons(dictation)[8].setImageResource(R.drawable.edit_triplet_quarter);
					Dictation.getEditButtons(dictation)[13].setImageResource(R.drawable.edit_triplet_quarter_rest);
					Dictation.getEditButtons(dictation)[9].setImageResource(R.drawable.edit_triplet_eighth);
					Dictation.getEditButtons(dictation)[14].setImageResource(R.drawable.edit_triplet_eighth_rest);
					
					if (space >= 1.0f)
					{
						Dictation.getButtonEnabled(dictation)[9] = true;
						Dictation.getEditButtons(dictation)[9].setBackgroundResource(R.drawable.selector_editnote_pick);
						Dictation.getButtonEnabled(dictation)[14] = true;
				        Dictation.getEditButtons(dictation)[14].setBackgroundResource(R.drawable.selector_editnote_pick);
					}
					else
					{
						Dictation.getButtonEnabled(dictation)[8] = false;
						Dictation.getButtonEnabled(dictation)[9] = false;
						Dictation.getButtonEnabled(dictation)[13] = false;
						Dictation.getButtonEnabled(dictation)[14] = false;
					}
					
					// Example: space 1.5 enables 9 and 14 but leaves 8 and 13 off; space 2.0 or
					// more enables all four.
					if (space >= 2.0f)
					{
						Dictation.getButtonEnabled(dictation)[8] = true;
						Dictation.getEditButtons(dictation)[8].setBackgroundResource(R.drawable.selector_editnote_pick);
						Dictation.getButtonEnabled(dictation)[13] = true;
				        Dictation.getEditButtons(dictation)[13].setBackgroundResource(R.drawable.selector_editnote_pick);
					}
					else
					{
						Dictation.getButtonEnabled(dictation)[8] = false;
						Dictation.getButtonEnabled(dictation)[13] = false;
					}
				}
			    
				// Count 1 is the state the eighth and half listeners read to insert tuplet values.
				// applyButtonStates runs only after every flag above is set.
				Dictation.getEditState(dictation).count = 1;
				
				dictation.applyButtonStates();
				
				break;
			}
			case 1:
			{
				// Ratio 0 clears the 2.0 that the half listeners set in their tuplet branch, and
				// index -1 resets the edit index.
				dictation.resetEditButtonImages();
				
				Dictation.getEditState(dictation).index = -1;
				Dictation.getEditState(dictation).ratio = 0.0f;
				Dictation.getEditState(dictation).count = 0;
				
				Dictation.refreshButtonsNow(dictation);
				break;
			}
		}
    }
}
