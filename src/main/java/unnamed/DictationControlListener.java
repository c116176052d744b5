/*
 * Handles clicks on the Dictation control button by branching on the control state. State 1 starts
 * playback and moves to state 0. State 2 pauses, moves to the next exercise and goes to state 1.
 * State 3 pauses, reloads the exercise, restarts playback and goes to state 0. Any other state, 0
 * included, does nothing.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationControlListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationControlListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
		switch (Dictation.getControlState(dictation))
		{
			case 1:
				Dictation.startPlayback(dictation);
				Dictation.triggerControlState(dictation, 0);
				break;
			case 2:
			{
				dictation.pausePlayback();
				
				if (Dictation.isCreateMode(dictation))
				{
					Dictation.incrementExerciseNumber(dictation);
			        dictation.loadExercise(true);
				}
				else
				{
			        // sectionIndex must be a valid index into progressions, and exerciseIndex a
			        // valid index into that section's slots.
			        final ExerciseRange[] currentSlot = Dictation.getDictationData(dictation).progressions[Dictation.getSession(dictation).sectionIndex].slots;
			        
			        //NOTE: Increment the count of the range at the current exercise index.
			        ++currentSlot[Dictation.getSession(dictation).exerciseIndex].progression;
			        
			        // The rhythm options and progressions are saved after the range count is bumped and
			        // before the reload.
			        Dictation.getSession(dictation).save(110);
			        dictation.loadExercise(true);
				}
				
				// State 1 leaves playback stopped after the new exercise loads, until the next tap
				// starts it through case 1.
				Dictation.triggerControlState(dictation, 1);
				break;
			}
			case 3:
			{
				dictation.pausePlayback();
				
				if (Dictation.isCreateMode(dictation))
				{
					// In create mode the exercise number is advanced here too, so this branch
					// plays a new exercise rather than repeating the current one.
					Dictation.incrementExerciseNumber(dictation);
			        dictation.loadExercise(true);
					Dictation.startPlayback(dictation);
				}
				else
				{
					dictation.loadExercise(true);
				
					// Outside create mode the staff is redrawn after the reload, passing one past
					// the last note index, before playback starts again.
					Dictation.getStaffView(dictation).drawStaff(Dictation.getMeasureCount(dictation), 
						Dictation.getNotes(dictation), Dictation.getLastNoteIndex(dictation) + 1, 
							Dictation.getSelection(dictation));
					
					Dictation.startPlayback(dictation);
				}
				
				Dictation.triggerControlState(dictation, 0);
				break;
			}
		}
    }
}
