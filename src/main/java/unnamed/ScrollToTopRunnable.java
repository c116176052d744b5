/*
 * Runnable that smoothly scrolls the Reading's staff ScrollView to y 0, the same action as
 * ResetScrollRunnable.
 */
package unnamed;

import android.widget.ScrollView;

import com.cyririx.musink.rhythm.Reading;

public final class ScrollToTopRunnable implements Runnable {

	private Reading reading;
	
	public ScrollToTopRunnable (Reading reading)
	{
		this.reading = reading;
	}
	
	@Override
	public final void run() 
	{
		ScrollView staffScroll = Reading.getStaffScroll(this.reading); 
		staffScroll.smoothScrollTo(0, 0);  
	}

}
