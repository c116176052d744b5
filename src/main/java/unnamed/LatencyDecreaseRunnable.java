/*
 * While latency is above 0, lowers it by 1 ms, refreshes the bar and label, and reposts itself 75
 * ms later. Once the value reaches 0, the next run stops rescheduling.
 */
package unnamed;

import android.os.SystemClock;

final class LatencyDecreaseRunnable implements Runnable {
	private ReadingSettingsDialog context;
	
	LatencyDecreaseRunnable(ReadingSettingsDialog c) {
		context = c;
	}
	
	@Override
	public final void run() {
		if(context.latency > 0) {
			context.latency--;
			if(context.latency < 0) { context.latency = 0; }
			context.latencyBar.setProgress(context.latency);
			context.latencyText.setText(context.latency + " ms");
			context.handler.postAtTime(this, SystemClock.uptimeMillis() + 75L);
		}
	}
}
