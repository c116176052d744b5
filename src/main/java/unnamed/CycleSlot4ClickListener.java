package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener attached to the button mapped to the fifth note choice slot.
 *
 * This class retrieves the note ID corresponding to the fifth slot (index 4) 
 * from the list of available answers and passes it to the main Cycle class 
 * for answer submission logic.
 */
public final class CycleSlot4ClickListener implements View.OnClickListener {
// ============================== Instance Fields  ==============================
	
	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleSlot4ClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the fifth choice button (at index 4) has been clicked.
	 * 
	 * Retrieves the note ID for this slot from the button binding 
	 * and submits it for evaluation.
	 */
	@Override
	public final void onClick (View v) {
		// Index 4 is read from the binding when clicked rather than stored, so rebinding or
		// shuffling the buttons changes the submitted note.
		Cycle.submitAnswer(this.ui, Cycle.getButtonNotes(ui).get(4));
	}
}
