/*
 * Runnable that smoothly scrolls the Reading's staff ScrollView back to its top-left position (0,
 * 0).
 */
package unnamed;

import com.cyririx.musink.rhythm.Reading;

public final class ResetScrollRunnable implements Runnable
{
	private Reading reading;
	public ResetScrollRunnable (Reading reading) {this.reading = reading;}

	@Override
	public final void run() 
	{
		Reading.getStaffScroll(this.reading).smoothScrollTo(0, 0);  
	}

}
