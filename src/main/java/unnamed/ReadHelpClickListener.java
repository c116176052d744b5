/*
 * Click listener that calls Read.openHelp for the Read exercise it was built with.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

public final class ReadHelpClickListener implements android.view.View.OnClickListener {

	private Read read;

	public ReadHelpClickListener(Read read) {
		this.read = read;
	}

	public final void onClick(View v) {
		Read.openHelp(this.read);
		return;
	}
}
