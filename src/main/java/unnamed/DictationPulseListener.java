/*
 * Stores the pulse switch state in the shared settings and redraws the recorded part at once,
 * without flagging a reload on dismiss.
 */
package unnamed;

import android.widget.CompoundButton;

final class DictationPulseListener implements CompoundButton.OnCheckedChangeListener {
	private DictationSettingsDialog context;
	
	DictationPulseListener(DictationSettingsDialog c) {
		context = c;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)	{
		context.s.pulseEnabled = isChecked;
		context.dictation.redrawRecorded();
	}
}
