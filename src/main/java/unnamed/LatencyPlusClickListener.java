package unnamed;

import android.view.View;

/*
 * View.OnClickListener
 */
final class LatencyPlusClickListener implements View.OnClickListener 
{
	private ReadingSettingsDialog host;
	
	LatencyPlusClickListener(ReadingSettingsDialog host)
	{
		this.host = host;
	}
	
	@Override
	public final void onClick(View v) 
    {
		// One step up per tap, capped at 300 ms like the hold-to-repeat runnable.
		host.latencyChanged = true;
		host.latency++;
		if(host.latency > 300) { host.latency = 300; }
		host.latencyBar.setProgress(host.latency);
		host.latencyText.setText(host.latency + " ms");
    }
}
