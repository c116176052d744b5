/*
 * Reports a press of note button 3 to the held Read exercise through Read.onNotePressed.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

public final class ReadSelect3Listener implements android.view.View.OnClickListener {

	private Read read;

	public ReadSelect3Listener(Read exercise) {
		this.read = exercise;
	}

	public final void onClick(View v) {
		Read.onNotePressed(read, 3);
		return;
	}
}
