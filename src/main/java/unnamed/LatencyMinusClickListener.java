/*
 * A tap on minus lowers latency by 1 ms with a floor of 0, refreshes the bar and label, and marks
 * latency as changed for onDismiss.
 */
package unnamed;

import android.view.View;

final class LatencyMinusClickListener implements View.OnClickListener {
	private ReadingSettingsDialog context;
	
	LatencyMinusClickListener(ReadingSettingsDialog c) {
		context = c;
	}
	
	@Override
	public final void onClick(View v) {
		context.latencyChanged = true;
		context.latency--;
		if(context.latency < 0) { context.latency = 0; }
		context.latencyBar.setProgress(context.latency);
		context.latencyText.setText(context.latency + " ms");
	}
}
