package unnamed;

import android.content.DialogInterface;

import com.cyririx.musink.note.Cycle;

/**
 * Listener executed when the round's dialog is dismissed.
 *
 * Increments the completion count of the current lesson entry, reloads the lesson
 * and conditionally shows the help dialog.
 */
public final class CycleDialogDismissListener implements DialogInterface.OnDismissListener {
// ============================== Instance Fields  ==============================	

	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleDialogDismissListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Handles actions upon dialog dismissal.
	 * 
	 * Increments the completion count for the current lesson entry, logs 
	 * event 101, and conditionally displays the help dialog.
	 */
	@Override
	public final void onDismiss (DialogInterface dialog) {
		// Counts one finished round for the range chosen by the session's section and entry
		// indices. It is incremented before reloadLesson runs.
		Cycle.getCourse(ui).progressions[Cycle.getSession(ui).sectionIndex].slots[Cycle.getSession(ui).exerciseIndex].progression += 1;
		Cycle.getSession(ui).save(101);
		Cycle.requestLessonLoad(ui);
		/* show a help dialog if help is enabled and the level is one more than a multiple of 10 */
		if (Cycle.getCourse(ui).helpEnabled && ((Cycle.getLevel(ui) % 10) == 1)) {
			// Levels 1, 11, 21 and so on trigger help. A negative level gives a negative remainder
			// in Java and never matches.
			Cycle.requestOrderHelp(ui);
		}
	}
}
