/*
 * Copies a user drag of the dictation metronome volume bar into the shared settings, rewrites the
 * label as the volume string plus the value, and flags the dialog so dismissing it reloads the
 * exercise.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.cyririx.musink.R;

final class DictationMetronomeVolumeListener implements SeekBar.OnSeekBarChangeListener {
	private DictationSettingsDialog context;
	private TextView volume_label;
	
	DictationMetronomeVolumeListener(DictationSettingsDialog c, TextView tv) {
		context = c;
		volume_label = tv;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made from code are skipped, so only the user's moves count.
		if(fromUser) {
			context.s.metronomeVolume = progress;
			String volume = context.context.getResources().getString(R.string.volume);
	    	volume_label.setText(volume + " " + progress);
	    	context.changed = true;
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
