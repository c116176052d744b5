/*
 * Turns a user drag of the zoom bar back into the stored zoom as 3 - progress, so progress 0 gives
 * zoom 3, then has the reading update its measure info.
 */
package unnamed;

import android.widget.SeekBar;

final class ReadingZoomListener implements SeekBar.OnSeekBarChangeListener {
	private ReadingSettingsDialog context;
	
	ReadingZoomListener(ReadingSettingsDialog c) {
		context = c;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser) {
			context.s.zoom = 3 - progress;
			context.reading.updateMeasureInfo();
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
