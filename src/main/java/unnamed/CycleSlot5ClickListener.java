package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener attached to the button mapped to the 6th note choice slot.
 *
 * This class retrieves the note ID corresponding to the 6th slot (index 5) 
 * from the list of available answers and passes it to the main Cycle class 
 * for answer submission logic.
 */
public final class CycleSlot5ClickListener implements View.OnClickListener {
// ============================== Instance Fields  ==============================
	
	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleSlot5ClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the 6th choice button (at index 5) has been clicked.
	 * 
	 * Retrieves the note ID for this slot from the button binding 
	 * and submits it for evaluation.
	 */
	@Override
	public final void onClick (View v) {
		// Reads the binding at click time, not when the listener is built. After the buttons are
		// rebound or shuffled, this slot submits the note its button now shows.
		Cycle.submitAnswer(this.ui, Cycle.getButtonNotes(ui).get(5));
	}
}
