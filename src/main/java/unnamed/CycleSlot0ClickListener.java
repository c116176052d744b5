package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener attached to the button mapped to the first note choice slot.
 *
 * This class retrieves the note ID corresponding to the first slot from 
 * the list of available answers and passes it to the main Cycle class 
 * for answer submission logic.
 */
public final class CycleSlot0ClickListener implements View.OnClickListener {

// ============================== Instance Fields  ==============================	
	
	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleSlot0ClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the first choice button (slot 0) has been clicked.
	 * 
	 * Retrieves the note ID for this slot from the button binding 
	 * and submits it for evaluation.
	 */
	@Override
	public final void onClick (View v) {
		// Reads index 0 of the binding at click time, so after bindNoteButtons or
		// shuffleNoteButtons this button submits its current note.
		Cycle.submitAnswer(this.ui, Cycle.getButtonNotes(ui).get(0));
	}
}
