/*
 * Stores the pulse switch state in the shared settings and refreshes the staff at once, without
 * flagging a reload on dismiss.
 */
package unnamed;

import android.widget.CompoundButton;

final class ReadingPulseListener implements CompoundButton.OnCheckedChangeListener {
	private ReadingSettingsDialog context;
	
	ReadingPulseListener(ReadingSettingsDialog c) {
		context = c;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)	{
		context.s.pulseEnabled = isChecked;
		context.reading.refreshStaff();
	}
}
