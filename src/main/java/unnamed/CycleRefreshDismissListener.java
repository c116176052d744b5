package unnamed;

import android.content.DialogInterface;
import android.widget.Button;

import com.cyririx.musink.R;
import com.cyririx.musink.note.Cycle;

/**
 * Listener executed when the notation selection dialog is dismissed.
 *
 * If the notation changed, all elements of the game that display note names 
 * (buttons and slots) are updated to the newly selected notation.
 */
public final class CycleRefreshDismissListener implements DialogInterface.OnDismissListener {
// ============================== Instance Fields  ==============================
	
	/** The index of the notation selected before the dialog opened. */
	private int index;
	
	/** Reference to the Cycle activity instance. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance.
	 * @param index The index of the notation selected before the dialog was shown.
	 */
	public CycleRefreshDismissListener (Cycle ui, int index) {
		this.ui = ui;
		// A snapshot taken when the dialog opened; comparing it on dismiss detects a change of
		// notation.
		this.index = index;
	}
	
// ============================== Override Methods  =============================	
	
	/**
	 * Handles actions upon the notation selection dialog being dismissed.
	 * 
	 * If the saved index differs from the current setting, it updates the 
	 * choice buttons and the cached note name strings (in noteSlots), 
	 * and calls showSlot() if the game is playing.
	 */
	@Override
	public final void onDismiss (DialogInterface dialog) {
		// Nothing is rebuilt when the notation is unchanged. This includes a cancelled dialog,
		// since cancelling also dismisses.
		if (index != Cycle.getCourse(ui).notation) {
			ui.notation = ui.course.notation;
			/* update button text to match notation change */
			((Button) ui.findViewById(R.id.btnA)).setText(ui.noteName(1));
			((Button) ui.findViewById(R.id.btnB)).setText(ui.noteName(3));
			((Button) ui.findViewById(R.id.btnC)).setText(ui.noteName(4));
			((Button) ui.findViewById(R.id.btnD)).setText(ui.noteName(6));
			((Button) ui.findViewById(R.id.btnE)).setText(ui.noteName(8));
			((Button) ui.findViewById(R.id.btnF)).setText(ui.noteName(9));
			((Button) ui.findViewById(R.id.btnG)).setText(ui.noteName(11));
			/* rebind notes to buttons */
			ui.bindNoteButtons();
			// Notes are rebound and then reshuffled on every notation change, not only at round
			// start, so button positions may move.
			ui.shuffleNoteButtons();
			/* rebuild text buffers */
			for (int i = (ui.noteSlots.length - 1); (i >= 0); --i) {
				// Each slot holds five items, and each has a cached name string at the same
				// position in buffer.
				for (int n = 0; (n < 5); ++n) {
					// Negative items mark empty positions and keep their old buffer text.
					if (ui.noteSlots[i].notes[n] >= 0) {
						ui.noteSlots[i].labels[n] = ui.noteName(ui.noteSlots[i].notes[n]);
					}
				}
			}
			// Outside play the rebuilt buffers are not redrawn here.
			if (Cycle.isPlaying(ui)) {
				ui.showSlot();
			}
		}
	}
}
