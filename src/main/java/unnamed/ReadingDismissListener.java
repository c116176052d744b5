/*
 * When the dialog it is attached to closes, copies the settings' audioLatency into the Reading's
 * calibration offset through Reading's static accessors.
 */
package unnamed;

import android.content.DialogInterface;

import com.cyririx.musink.rhythm.Reading;

public final class ReadingDismissListener implements DialogInterface.OnDismissListener
{
	private Reading reading;

	public ReadingDismissListener (Reading reading) {
		this.reading = reading;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) 
	{
		Reading.setCalibrationOffset (this.reading, Reading.getSettings (this.reading).audioLatency);
	}
}
