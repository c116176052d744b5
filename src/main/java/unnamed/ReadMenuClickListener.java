/*
 * Click listener that calls Read.showMenu for the Read exercise it was given.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

public final class ReadMenuClickListener implements android.view.View.OnClickListener {

	private Read read;

	public ReadMenuClickListener(Read read) {
		this.read = read;
	}

	public final void onClick(View v) {
		Read.showMenu(this.read);
		return;
	}
}
