/*
 * Click handler that passes the clicked view on to the Reading's showMenu method.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Reading;

public final class ShowMenuClickListener implements View.OnClickListener
{
	private Reading reading;
	
	public ShowMenuClickListener (Reading reading)
	{
		this.reading = reading;
	}

	@Override
	public final void onClick(View view) {
		this.reading.showMenu(view);
	}

}
