package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener attached to the button mapped to the second note choice slot.
 *
 * This class retrieves the note ID corresponding to the second slot (index 1) 
 * from the list of available answers and passes it to the main Cycle class 
 * for answer submission logic.
 */
public final class CycleSlot1ClickListener implements View.OnClickListener {

// ============================== Instance Fields  ==============================	
	
	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleSlot1ClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the second choice button (at index 1) has been clicked.
	 * 
	 * Retrieves the note ID for this slot from the button binding 
	 * and submits it for evaluation.
	 */
	@Override
	public final void onClick (View v) {
		// Resolves the note at click time rather than at construction, so a later rebind or
		// shuffle of the choice buttons is always respected.
		Cycle.submitAnswer(this.ui, Cycle.getButtonNotes(ui).get(1));
	}
}
