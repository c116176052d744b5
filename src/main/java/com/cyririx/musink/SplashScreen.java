/*
 * Shows a progress bar and a percentage label while two worker threads run; onCreate creates both
 * threads with this activity and starts them. The static accessors give other code access to the
 * shared settings object, the thread fields and the loading and cancelled flags. updateProgress
 * copies appState.progress into the bar and label, so it has to be called on the UI thread.
 * onDestroy and the back key both interrupt and drop any thread still referenced, and the back key
 * also marks the run as cancelled.
 */
package com.cyririx.musink;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.SettingsHolder;
import unnamed.SplashLoadThread;
import unnamed.SplashProgressThread;

/**
 * Shows load progress while a SplashProgressThread and a SplashLoadThread run against this instance;
 * the back key cancels both and finishes.
 */
public class SplashScreen extends Activity {
	
	/**
	 * onCreate sets loading to true and cancelled to false; after that, only stopLoading and the
	 * back key change them.
	 */
	private boolean loading, cancelled;
	
	private ProgressBar progressBar;
	private TextView progressText;
	private SettingsHolder appState;
	private Thread progressThread, loadThread;
	
	public static SettingsHolder getAppState(SplashScreen inst) {
		return inst.appState;
	}
	
	public static Thread getProgressThread(SplashScreen inst) {
		return inst.progressThread;
	}
	
	public static void updateProgress(SplashScreen inst) {
		// The bar's maximum is 60, so progress is shown as a share of 60: a progress of 30 gives
		// 30 * 100 / 60 = 50 and the label reads " 50 %".
		int pb = inst.appState.progress;
		inst.progressBar.setProgress(pb);
		inst.progressText.setText(" "+((int)(pb * 100 / 60.0f))+" %");
	}
	
	public static boolean isLoading(SplashScreen inst) {
		return inst.loading;
	}

	/**
	 * Always returns null, so a caller can drop the activity's reference to the progress thread
	 * and use the result in the same expression.
	 */
	public static Thread clearProgressThread(SplashScreen inst) {
		inst.progressThread = null;
		return inst.progressThread;
	}
	
	public static boolean isCancelled(SplashScreen inst) {
		return inst.cancelled;
	}
	
	/**
	 * Always returns false.
	 */
	public static boolean stopLoading(SplashScreen inst) {
		inst.loading = false;
		return inst.loading;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		appState = SettingsHolder.getInstance();
		
		// Without the shared settings object there is nothing to load into, so the activity closes
		// before it builds any views or threads.
		if(appState == null) {
			finish();
		} else {
			
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			// Whatever the orientation, sW ends up as the shorter side of the screen, so the bar
			// is sized the same in portrait and landscape.
			int sW = metrics.heightPixels, sH = metrics.widthPixels;
			if(sW > sH) sW = sH;
			
	    	progressBar = (ProgressBar)findViewById(R.id.pb_progressbar);
	    	progressBar.setMax(60);
	    	
	    	progressBar.getLayoutParams().width = (int)((float)sW * 0.45f);
			progressBar.getLayoutParams().height = (int)((float)sW * 0.45f);
			progressBar.setMax(60);
			
			
			// Text size is 4% of the short side, converted to scaled pixels and floored at 8. For
			// example, sW = 1080 and scaledDensity = 3 give 43.2 / 3 = 14, and the label is then
			// set to (int)(14 * 1.3) = 18.
			float size = (int)(((float)sW * 0.04f) / metrics.scaledDensity);
	    	if(size < 8) size = 8;
	    	Typeface buffer = Typeface.createFromAsset(this.getAssets(), "Roboto-Black.ttf");
	
	    	progressText = (TextView)findViewById(R.id.tv_progressbar);
	    	progressText.setTextSize((int)(size * 1.3f));
	    	progressText.setTypeface(buffer);
	    	
	        // The flags are set before either thread starts, so any thread that reads them through
	        // the static accessors sees these starting values.
	        loading = true;
	        cancelled = false;
	        appState.splashAborted = false;
	
	        // The progress thread runs at the lowest priority and the load thread at the highest,
	        // so loading is favoured over progress display.
	        progressThread = new SplashProgressThread(this);
	        progressThread.setPriority(Thread.MIN_PRIORITY);
	        progressThread.start();
	       
	        loadThread = new SplashLoadThread(this);
			loadThread.setPriority(Thread.MAX_PRIORITY);
	        loadThread.start();
		}
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (progressThread != null) {
			progressThread.interrupt();
			progressThread = null;
		}
		
		if (loadThread != null) {
			loadThread.interrupt();
			loadThread = null;
		}
		
		appState = null;
		progressBar = null;
		progressText = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result = true;
	    switch(keyCode) {
	        // Returning true consumes the key. The flags and splashAborted are set before the
	        // threads are interrupted, so a thread that checks them after its interrupt sees the
	        // cancellation.
	        case KeyEvent.KEYCODE_BACK:
	        	loading = false;
	            cancelled = true;
	            appState.splashAborted = true;
	 
	            if (progressThread != null) {
	    			progressThread.interrupt();
	    			progressThread = null;
	    		}
	    		
	    		if (loadThread != null) {
	    			loadThread.interrupt();
	    			loadThread = null;
	    		}
	            
	            finish();
	            break;
	        default:{
	            // Any other key goes to the default Activity handling, and its result is returned.
	            result = super.onKeyDown(keyCode, event);
	        }
	    }
	    return result;
	}

}
