/*
 * Posted to the UI thread by the progress loop; refreshes splash progress only after the app state
 * exists.
 */
package unnamed;

import com.cyririx.musink.SplashScreen;

final class SplashUiUpdater implements Runnable {

	private SplashProgressThread waiter;

	SplashUiUpdater(SplashProgressThread waiter) {
		this.waiter = waiter;
	}

	@Override
	public final void run() {
		if (SplashScreen.getAppState(waiter.splash) != null) {
			SplashScreen.updateProgress(waiter.splash);
		}
	}
}
