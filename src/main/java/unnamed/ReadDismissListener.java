package unnamed;

import android.content.DialogInterface;

import com.cyririx.musink.note.Read;

/**
 * When the dialog closes, reapplies setSoundEnabled using the config's current soundEnabled flag.
 */
public final class ReadDismissListener implements DialogInterface.OnDismissListener {

	private Read read;

	public ReadDismissListener(Read noteReadingExercise) {
		this.read = noteReadingExercise;
	}

	/**
	 * The flag is read at dismiss time, so a change made while the dialog was open takes effect.
	 */
	public final void onDismiss(DialogInterface dialog) {
		Read.setSoundEnabled(this.read, Read.getConfig(this.read).soundEnabled);
		return;
	}
}
