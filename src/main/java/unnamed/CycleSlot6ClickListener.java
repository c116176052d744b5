package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener attached to the button mapped to the 7th note choice slot.
 *
 * This class retrieves the note ID corresponding to the 7th slot (index 6) 
 * from the list of available answers and passes it to the main Cycle class 
 * for answer submission logic.
 */
public final class CycleSlot6ClickListener implements View.OnClickListener {
// ============================== Instance Fields  ==============================
	
	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleSlot6ClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the 7th choice button (at index 6) has been clicked.
	 * 
	 * Retrieves the note ID for this slot from the button binding 
	 * and submits it for evaluation.
	 */
	@Override
	public final void onClick (View v) {
		// Looks up index 6 on every click rather than caching it, so a rebind or shuffle of the
		// choice buttons is picked up. The clicked view itself is ignored.
		Cycle.submitAnswer(this.ui, Cycle.getButtonNotes(ui).get(6));
	}
}
