package unnamed;

import com.cyririx.musink.SplashScreen;

public final class SplashProgressThread extends Thread {

	final SplashScreen splash;

	public SplashProgressThread(SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	public final void run() {
		/* keep refreshing the progress on the UI thread */
		while (SplashScreen.isLoading(splash) && (!SplashScreen.isCancelled(splash))) {
			try {
				// An interrupt only cuts the 400 ms sleep short. The loop condition alone decides
				// when polling stops.
				Thread.sleep(400);// sleep a bit
			} catch (InterruptedException e) {}
			splash.runOnUiThread(new SplashUiUpdater(this));
		}
	}
}
