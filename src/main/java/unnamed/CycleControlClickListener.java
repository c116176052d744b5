package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener attached to the 'Mode' or 'Start' button.
 *
 * Restarts the round when the exercise is in state 0 or state 4.
 */
public final class CycleControlClickListener implements View.OnClickListener {

// ============================== Instance Fields  ==============================	
	
	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleControlClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the 'Mode'/'Start' button has been clicked.
	 * 
	 * The button action depends on the current 'state':
	 * - State 0: Starts the round.
	 * - State 4: Restarts the round.
	 */
	@Override
	public final void onClick (View v) {
		// Only states 0 and 4 react. Clicks in every other state do nothing, and both handled
		// states run the same restartRound call.
		switch (Cycle.getState(ui)) {
		case 0:
			/* start first round */
			Cycle.restartRound(ui);
			break;
		case 4:
			/* restart round */
			Cycle.restartRound(ui);
			break;
		default:
			break;
		}
	}
}
