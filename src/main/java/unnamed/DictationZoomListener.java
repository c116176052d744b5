/*
 * Turns a user drag of the zoom bar back into the stored zoom as 3 - progress, so progress 1 gives
 * zoom 2, then redraws the editable part immediately.
 */
package unnamed;

import android.widget.SeekBar;

final class DictationZoomListener implements SeekBar.OnSeekBarChangeListener {
	private DictationSettingsDialog context;
	
	DictationZoomListener(DictationSettingsDialog c) {
		context = c;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser) {
			context.s.zoom = 3 - progress;
			context.dictation.redrawEditable();
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
