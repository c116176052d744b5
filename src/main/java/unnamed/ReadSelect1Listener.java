/*
 * Reports a press of note button 1 to the held Read exercise through Read.onNotePressed.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

public final class ReadSelect1Listener implements android.view.View.OnClickListener {

	private Read read;

	public ReadSelect1Listener(Read read) {
		this.read = read;
	}

	public final void onClick(View v) {
		Read.onNotePressed(read, 1);
		return;
	}
}
