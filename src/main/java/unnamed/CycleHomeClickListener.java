package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener that exits the active 'Cycle' exercise.
 */
public final class CycleHomeClickListener implements View.OnClickListener {

// ============================== Instance Fields  ==============================	
	
	/** Reference to the Cycle activity that holds the current exercise state and UI. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor for the exit click handler.
	 *
	 * @param ui The active Cycle instance needed to call the exit routine.
	 */
	public CycleHomeClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the button is clicked.
	 * 
	 * Executes the Cycle activity's exit logic.
	 */
	@Override
	public final void onClick (View v) {
		// The clicked view is ignored, so one listener instance can serve several views. Every
		// click runs the same exit routine, whatever the exercise state.
		Cycle.requestHomeMenu(ui);
	}

}
