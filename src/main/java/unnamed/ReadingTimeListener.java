/*
 * Stores the time-indicator switch state in the shared settings and refreshes the staff at once,
 * without flagging a reload on dismiss.
 */
package unnamed;

import android.widget.CompoundButton;

final class ReadingTimeListener implements CompoundButton.OnCheckedChangeListener {
	private ReadingSettingsDialog context;
	
	ReadingTimeListener(ReadingSettingsDialog c) {
		context = c;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)	{
		context.s.timeShowEnabled = isChecked;
		context.reading.refreshStaff();
	}
}
