/*
 * Click listener that passes its Reading screen to Reading.returnToMenu each time the view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Reading;

public final class ReadingHomeClickListener implements View.OnClickListener
{
	private Reading reading;
	
	public ReadingHomeClickListener (Reading reading) 
	{
		this.reading = reading;
	}

	@Override
	public final void onClick(View view) {
		Reading.returnToMenu(this.reading);
	}

}
