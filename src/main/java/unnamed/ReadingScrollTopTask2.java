package unnamed;

import com.cyririx.musink.rhythm.Reading;

/**
 * Runnable that resets the staff scroll to the top-left corner.
 */
public final class ReadingScrollTopTask2 implements Runnable
{
	private Reading reading;
	
	public ReadingScrollTopTask2(Reading reading)
	{
		this.reading = reading;
	}
	
	@Override
	public final void run()
	{
		Reading.getStaffScroll(reading).scrollTo(0, 0);
	}
}
