/*
 * Reports a press of note button 2 to the held Read exercise through Read.onNotePressed.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

public final class ReadSelect2Listener implements android.view.View.OnClickListener {

	private Read read;
	
	public ReadSelect2Listener(Read read) {
		this.read = read;
	}

	public final void onClick(View v) {
		Read.onNotePressed(this.read, 2);
		return;
	}
}
