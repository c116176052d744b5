package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener attached to the button mapped to the third note choice slot.
 *
 * This class retrieves the note ID corresponding to the third slot (index 2) 
 * from the list of available answers and passes it to the main Cycle class 
 * for answer submission logic.
 */
public final class CycleSlot2ClickListener implements View.OnClickListener {

// ============================== Instance Fields  ==============================	
	
	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleSlot2ClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the third choice button (at index 2) has been clicked.
	 * 
	 * Retrieves the note ID for this slot from the button binding 
	 * and submits it for evaluation.
	 */
	@Override
	public final void onClick (View v) {
		// Looks up index 2 on each click, not once, so the submitted note follows any rebinding or
		// shuffling of the choice buttons.
		Cycle.submitAnswer(this.ui, Cycle.getButtonNotes(ui).get(2));
	}
}
