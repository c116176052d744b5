/*
 * Play button handler driven by the Reading's state: 0 starts playback, 1 stops it, 2 loads the
 * next exercise, and any other state does nothing.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Reading;

public final class ReadingStateClickListener implements View.OnClickListener
{
	private Reading reading;

	public ReadingStateClickListener (Reading reading)
	{
		this.reading = reading;
	}
	
	@Override
	public final void onClick(View view) 
	{
		switch (Reading.getState(this.reading)) {
		
		case 0:
			Reading.startPlayback(this.reading);
			break;
		
		case 1:
			Reading.clearFinished(this.reading);
			this.reading.stopPlayback(true);
			break;
			
		// In generator mode the attempt count rises and a new exercise loads; otherwise the
		// current slot's progression rises by one and the session is saved before reloading.
		case 2:
			Reading.clearFinished(this.reading);
		
			if (Reading.isGeneratorMode(this.reading)) {	
				Reading.incrementAttempts(this.reading);
				this.reading.loadExercise(true);
			}
			else {
				ExerciseRange[] ranges = Reading.getSettings(this.reading).progressions[Reading.getSession(this.reading).sectionIndex].slots;
				int stepIndex = Reading.getSession(this.reading).exerciseIndex;
				ranges[stepIndex].progression=ranges[stepIndex].progression+1;
				Reading.getSession(this.reading).save(110);
				this.reading.loadExercise(true);	
				
				if (Reading.getSettings(this.reading).helpEnabled)
					Reading.refreshHelp(this.reading);
			}
			break;
		}
	}

}
