/*
 * Reports a press of note button 6 to the held Read exercise through Read.onNotePressed.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

public final class ReadSelect6Listener implements android.view.View.OnClickListener {

	private Read read;

	public ReadSelect6Listener(Read ex) {
		this.read = ex;
	}

	public final void onClick(View v) {
		Read.onNotePressed(this.read, 6);
		return;
	}
}
