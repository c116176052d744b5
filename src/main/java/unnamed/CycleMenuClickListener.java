package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener that opens the notation selection dialog of the Cycle exercise.
 */
public final class CycleMenuClickListener implements View.OnClickListener {

// ============================== Instance Fields  ==============================	
	
	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleMenuClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the button has been clicked.
	 * 
	 * Opens the dialog for changing the musical notation system.
	 */
	@Override
	public final void onClick (View v) {
		// Opens the notation dialog in any game state. The clicked view is ignored, so one
		// instance can serve several views.
		Cycle.showNotationDialog(ui);
	}
}
