package unnamed;

import android.view.View;

import com.cyririx.musink.note.Cycle;

/**
 * OnClickListener that displays the help dialog of the Cycle exercise.
 */
public final class CycleHelpClickListener implements View.OnClickListener {
// ============================== Instance Fields  ==============================	

	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 */
	public CycleHelpClickListener (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Called when the 'Help' button has been clicked.
	 * 
	 * Opens the help dialog.
	 */
	@Override
	public final void onClick (View v) {
		// Shows help whatever helpEnabled says. The automatic display after a round is the one
		// that checks that flag.
		Cycle.requestOrderHelp(ui);
	}
}
