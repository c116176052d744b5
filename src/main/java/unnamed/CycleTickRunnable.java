package unnamed;

import com.cyririx.musink.note.Cycle;

/**
 * Runnable task that advances the note display from one slot to the next
 * during active play.
 */
public final class CycleTickRunnable implements Runnable {

// ============================== Instance Fields  ==============================	
	
	/** Reference to the Cycle activity instance, used to access UI elements and state. */
	private Cycle ui;

// ============================== Constructor  ==================================	
	
	/**
	 * Constructor.
	 *
	 * @param ui The Cycle activity instance to be controlled.
	 */
	public CycleTickRunnable (Cycle ui) {
		this.ui = ui;
	}
	
// ============================== Override Methods  =============================	

	/**
	 * Executes the necessary steps to advance the game state by one slot.
	 *
	 * The method changes the color of the current slot to black, increments 
	 * the slot index, and then either finishes the round or shows the next slot.
	 */
	@Override
	public final void run() {
		try {
			/* change finished slot to black */
			Cycle.getNoteTexts(ui)[(Cycle.getNoteSlots(ui)[Cycle.getSlotIndex(ui)].blankIndex)].setTextColor(0xff000000);
			Cycle.advanceSlotIndex(ui);
			// A round has 16 slots. The index reaches 16 only after slot 15 is done, so showSlot
			// never gets an out-of-range slot.
			if (Cycle.getSlotIndex(ui) >= 16) {
				/* no more slots, round is over */
				Cycle.finishRound(ui);
			} else {
				/* show next slot */
				ui.showSlot();
			}
		} catch (Exception e) {
			// Any failure is printed and the tick is dropped, leaving the round where it stopped.
			e.printStackTrace();
		}
	}
}
