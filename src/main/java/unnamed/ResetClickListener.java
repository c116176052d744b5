package unnamed;

import android.view.View;

/*
 * View.OnClickListener
 */
final class ResetClickListener implements View.OnClickListener 
{
	private ReadingSettingsDialog host;
	
	ResetClickListener(ReadingSettingsDialog host)
	{
		this.host = host;
	}
	
	@Override
	public final void onClick(View v) 
    {
		// The latency display is refreshed before resetLatency runs.
		host.updateLatencyDisplay();
		host.resetLatency();
    }
}
