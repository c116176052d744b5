/*
 * Reports a press of note button 4 to the held Read exercise through Read.onNotePressed.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

public final class ReadSelect4Listener implements android.view.View.OnClickListener {

	private Read read;

	public ReadSelect4Listener(Read ex) {
		this.read = ex;
	}

	public final void onClick(View v) {
		Read.onNotePressed(read, 4);
		return;
	}
}
