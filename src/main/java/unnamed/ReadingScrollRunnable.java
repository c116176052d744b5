/*
 * Advances the Reading's cursor by one and smoothly scrolls the staff to the matching line,
 * reposting itself on the Reading's handler after each loop duration.
 */
package unnamed;

import android.widget.ScrollView;

import com.cyririx.musink.rhythm.Reading;

public final class ReadingScrollRunnable implements Runnable
{
	private Reading reading;
	
	public ReadingScrollRunnable (Reading reading) 
	{
		this.reading = reading;
	}
	
	@Override
	public final void run() {
		Reading.incrementCursor (this.reading);
		// Reposting stops once the cursor reaches the last measure: with last measure 4, cursor 3
		// becomes 4, nothing is reposted, but the final scroll below still runs.
		if (Reading.getCursor(this.reading) < Reading.getLastMeasure(this.reading)) {
			Reading.getHandler(this.reading).postDelayed(this, Reading.getLoopDuration(this.reading));   
		}
		
		ScrollView staffScroll = Reading.getStaffScroll(this.reading);
		int cursor = Reading.getCursor(this.reading);
		int lineHeight = Reading.getLineHeight(this.reading);
		// Scroll offset is cursor times lineHeight; for example, 3 * 200 gives y 600.
		staffScroll.smoothScrollTo(0, cursor * lineHeight);
	}
}
