package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener attached to the button mapped to the fourth note choice slot.
 *
 * This class retrieves the note ID corresponding to the fourth slot (index 3) 
 * from the list of available answers and passes it to the main Cycle class 
 * for answer submission logic.
 */
public final class CycleSlot3ClickListener implements View.OnClickListener {

// ============================== Instance Fields  ==============================	
	
	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleSlot3ClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the fourth choice button (at index 3) has been clicked.
	 * 
	 * Retrieves the note ID for this slot from the button binding 
	 * and submits it for evaluation.
	 */
	@Override
	public final void onClick (View v) {
		// The note is fetched from the binding on every click, so after a rebind or shuffle this
		// slot submits what its button now shows.
		Cycle.submitAnswer(this.ui, Cycle.getButtonNotes(ui).get(3));
	}
}
