/*
 * Listens to the volume seek bar in ReadingSettingsDialog. It copies progress made by the user
 * into readVolume, shows it in the label after the volume string and marks the dialog changed.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.cyririx.musink.R;

/*
 * OnSeekBarChangeListener
 */
final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener 
{
	private ReadingSettingsDialog host;
	private TextView label;
	
	VolumeSeekBarListener(ReadingSettingsDialog host, TextView label)
	{
		this.host = host;
		this.label = label;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, 
		boolean fromUser) 
    {
		// Progress set by code (fromUser false) is ignored, so setting the bar programmatically
		// changes neither readVolume nor the changed flag.
		if (fromUser)
		{
    		host.s.readVolume = progress;
    		label.setText(host.context.getResources().getString(R.string.volume) 
    			+ " " + progress);
			host.changed = true;
		}
    }

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) 
	{
    }

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) 
	{
    }
}
