/*
 * Raises latency by 1 ms, refreshes the bar and label, and reposts itself 75 ms later. At 300 the
 * clamp holds the value while the callback keeps reposting until it is removed.
 */
package unnamed;

import android.os.SystemClock;

final class LatencyIncreaseRunnable implements Runnable {
	private ReadingSettingsDialog context;
	
	LatencyIncreaseRunnable(ReadingSettingsDialog c) {
		context = c;
	}
	
	@Override
	public final void run() {
		if(context.latency < 301) {
			context.latency++;
			if(context.latency > 300) { context.latency = 300; }
			context.latencyBar.setProgress(context.latency);
			context.latencyText.setText(context.latency + " ms");
			context.handler.postAtTime(this, SystemClock.uptimeMillis() + 75L);
		}
	}
}
