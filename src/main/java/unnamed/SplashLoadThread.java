package unnamed;

import android.content.Intent;

import com.cyririx.musink.HomeMenu;
import com.cyririx.musink.SplashScreen;

public final class SplashLoadThread extends Thread {

	private SplashScreen splash;

	public SplashLoadThread(SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	public final void run() {
		/* load the application state */
		SplashScreen.getAppState(splash).load(this.splash, splash.getApplicationContext());
		/* loading is done; stop the progress thread */
		SplashScreen.stopLoading(splash);
		// Interrupts the progress thread so it wakes from any sleep. The reference is then cleared
		// so the thread is not interrupted a second time.
		if (SplashScreen.getProgressThread(splash) != null) {
			SplashScreen.getProgressThread(splash).interrupt();
			SplashScreen.clearProgressThread(splash);
		}
		/* Only leave splash screen if not cancelled */
		if (!SplashScreen.isCancelled(splash)) {
			Intent next_intent = new Intent(splash, HomeMenu.class);
			splash.startActivity(next_intent);
			splash.finish();
		}
	}

}
