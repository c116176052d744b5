/*
 * Click handler that asks its Reading to refresh the help display through the static
 * Reading.refreshHelp call.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Reading;

public final class ReadingHelpClickListener implements View.OnClickListener 
{
	private Reading reading;
	
	public ReadingHelpClickListener (Reading reading)
	{
		this.reading = reading;
	}
	
	@Override
	public final void onClick(View view) {
		Reading.refreshHelp(this.reading);
	}
	
}
