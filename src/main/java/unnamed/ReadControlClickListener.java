/*
 * Acts on the Read control button by control state: 0 and 3 reset the exercise, 2 passes the
 * current exercise, saves, reloads and opens help if enabled, and other states do nothing.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

public final class ReadControlClickListener implements android.view.View.OnClickListener {

	private Read read;

	public ReadControlClickListener(Read read) {
		this.read = read;
	}

	public final void onClick(View v) {

		switch(Read.getControlState(read))
		{
			case 0:
			case 3:
				Read.resetExercise(read);
				break;
			case 2:
				ExerciseRange[] steps = Read.getConfig(read).progressions[Read.getApp(read).sectionIndex].slots;
				int stepIndex = Read.getApp(read).exerciseIndex;
				ExerciseRange step = steps[stepIndex];
				// Moves the current exercise id, start + progression, on by one.
				step.progression++;
				Read.getApp(read).save(101);
				Read.reloadExercise(read);
				if (Read.getConfig(read).helpEnabled)
					Read.openHelp(read);
				break;
			default:
				break;
		}
		return;
	}
}
