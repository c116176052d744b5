/*
 * Click listener that hands the Read exercise it holds to Read.goHome on every click.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

public final class ReadHomeClickListener implements android.view.View.OnClickListener {
	
	private Read read;

	public ReadHomeClickListener(Read noteReadingExercise) {
		this.read = noteReadingExercise;
	}

	public void onClick(View v) {
		Read.goHome(read);
		return;
	}
}
