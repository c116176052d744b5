/*
 * Runs a tap-along calibration that estimates audio output latency. onCreate builds the screen and
 * calls loadCalibration, which turns the asset "rhythm_calibration.dat" into pairs of expected
 * beat times and prepares "calibration.mid" in the MediaPlayer. startTapping clears the tap
 * buffers, starts playback and stamps startTime; taps are then written through the static
 * accessors. When playback ends, onCompletion matches each tap to a beat start, takes the median
 * offset, and rates the spread. After six accepted runs it stores a clamped median in
 * settings.audioLatency and saves.
 */
package com.cyririx.musink.rhythm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyririx.musink.HomeMenu;
import com.cyririx.musink.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.CalibrationHomeListener;
import unnamed.CalibrationStepListener;
import unnamed.CalibrationTouchListener;
import unnamed.RhythmSettings;
import unnamed.SettingsHolder;
import unnamed.TapRecord;
import unnamed.TrackSettings;

/**
 * Serves as the completion listener of its own MediaPlayer, so reaching the end of the MIDI file
 * is what triggers scoring.
 */
public class Calibration extends Activity implements MediaPlayer.OnCompletionListener {

	private SettingsHolder app;
	private RhythmSettings settings;
	private Context context;
	
	private MediaPlayer player;
	private File dataFile;
	private File dir;
	
	private View.OnTouchListener touchListener;
	private View screenView;
	private ImageView frameBottom;
	private ImageView controlButton;
	private TextView controlText;
	private TextView titleView;
	private TextView latencyText;
	private TextView historyView;
	private ImageView homeButton;
	
	private long startTime;
	
	/**
	 * Number of values read from the data file; zero means loading failed, and stopPlayback then
	 * leaves the display alone.
	 */
	private int noteCount;

	/**
	 * 80 slots each; userTaps is filled in order through nextTapIndex, and expectedBeats holds a
	 * start entry at each even index and its end entry at the following odd index.
	 */
	private TapRecord[] userTaps;
	private TapRecord[] expectedBeats;
	private TrackSettings notes[];
	
	/**
	 * Length of one beat unit in ms, fixed at 1000 by loadCalibration, so a file value of 0.5
	 * spans 500 ms.
	 */
	private double beatMillis;
	private boolean finished;
	
	private int expectedCount;
	private int tapCount;
	private boolean playing;

	/**
	 * Screen mode set only by showState: 0 waiting to start, 1 tapping, 2 calibration complete.
	 */
	private int state;
	private float density;
	private float unitSize;
	/**
	 * Six per-run median latencies; latencyIndex counts the accepted runs and is the next free
	 * slot.
	 */
	private int latencies[];
	private int latencyIndex;
	private String historyText;
	
	public Calibration() {
		touchListener = new CalibrationTouchListener(this);
	}

	/**
	 * Static accessors give code outside the class access to private state without needing an
	 * instance method.
	 */
	public static int getState(Calibration calibration) {
		return calibration.state;
	}

	public static ImageView getFrameBottom(Calibration calibration) {
		return calibration.frameBottom;
	}

	/**
	 * Always returns false, whatever the previous value of finished was.
	 */
	public static boolean resetFinished(Calibration calibration) {
		calibration.finished = false;
		return false;
	}

	public static TapRecord[] getUserTaps(Calibration calibration) {
		return calibration.userTaps;
	}

	public static int getTapCount(Calibration calibration) {
		return calibration.tapCount;
	}

	public static boolean isPlaying(Calibration calibration) {
		return calibration.playing;
	}
	
	/**
	 * Pausing and seeking to 0 leaves the player ready for the next startTapping. After a finished
	 * run, or when nothing was loaded, the current display is left as it is; otherwise the start
	 * prompt returns.
	 */
	public final void stopPlayback() {

		if (player != null && player.isPlaying()) {
			player.pause();
			player.seekTo(0);
		}
		playing = false;

		if (finished || noteCount <= 0)
			return;
		showState(0);
	}
	
	/**
	 * Values other than 0, 1 or 2 change nothing except the padding and background below. State 2
	 * enlarges the text and shows the saved settings.audioLatency in place of the button.
	 */
	private void showState(int newState) {

		switch (newState) {
		
		case 0:
			state = 0;
			controlText.setText(getString(R.string.start));
			controlButton.setBackgroundResource(R.drawable.play_default);
			break;
		case 1:
			state = 1;
			controlText.setText(getString(R.string.stop));
			controlButton.setBackgroundResource(R.drawable.stop_default);
			break;
		case 2:
			state = 2;
			controlText.setTextSize(unitSize * 1.2f);
			controlText.setText(
					Html.fromHtml(getString(R.string.final_latency)+" : <big>"+settings.audioLatency+"</big> ms"));
			controlButton.setBackgroundResource(R.drawable.empty);
			break;
		}
		
		// Converts 18 dp to pixels with rounding; for example, density 2.0 gives 36.5, truncated
		// to 36 px.
		int padding = (int) (18 * density + 0.5f);
		controlButton.setPadding(0, 0, 0, padding);
		frameBottom.setBackgroundResource(R.drawable.selector_iv_framebot);
	} 

	private void loadCalibration() {
		
		BufferedReader reader;
		String line;
		String[] splitLine;
		double startMs;
		float value;
		int dstIndex;
		int beatIndex;
		
		titleView.setText(getString(R.string.Calibration_latency));

		expectedCount = 0;
		// Resets every slot, not just the ones used last time, so stale beats from an earlier load
		// cannot leak into matching.
		for(int i = 0 ; i < 80 ; i++) {
			expectedBeats[i].timestamp = 0;
			expectedBeats[i].state = -1;
			expectedBeats[i].index = 0;
			expectedBeats[i].startPos = 250;
			expectedBeats[i].endPos = 0;
			expectedBeats[i].speed = 0.0f;
			expectedBeats[i].downTime = 0;
		}
		noteCount = 0;
		for(int i = 0 ; i < 80 ; ++i) {
			notes[i].gain = 0.0f;
			notes[i].enabled = false;
			notes[i].visible = false;
			notes[i].mode = 0;
			notes[i].active = false;
			notes[i].index = 0;
		}				
		try {
			InputStream in = context.getAssets().open("rhythm_calibration.dat");
			reader = new BufferedReader(new InputStreamReader(in));
			// The first three lines are headers and are skipped; the tempo is not read from them.
			reader.readLine();
			reader.readLine();
			beatMillis = 1000;
			reader.readLine();			

			beatIndex = 0;
			startMs = 0;
			dstIndex = 0;
			float currentPosition = 0;
			int startIndex = 0;
			
			// Every comma-separated number is one note whose absolute value is its length in beat
			// units; a negative sign marks it as enabled. Each note writes two beat entries, so
			// the file must hold at most 40 numbers to stay within the 80-slot arrays.
			while((line = reader.readLine()) != null) {
				splitLine = line.split(",");
				int lineLength = splitLine.length;
				
				for(int i = 0 ; i < lineLength ; i++) {
					value = Float.valueOf(splitLine[i]);
					notes[dstIndex].gain = Math.abs(value);

					// Absorbs float drift: a time such as 1999.995 is snapped to 2000 before it is
					// rounded into a timestamp.
					if(startMs - (int)startMs > 0.99) {
						startMs = (int)startMs + 1;
					}
					
					if(value < 0.0f) {
						notes[dstIndex].enabled = true;
					}
					float p = notes[dstIndex].gain;

					if (notes[dstIndex].visible) {
						if (currentPosition == 0) {
							startIndex = dstIndex;
						}
						currentPosition = currentPosition + p;
					}
					
					// In this method visible is never set to true, so currentPosition stays 0 and
					// p equals the note's gain.
					p = p + currentPosition;
					
					if(!notes[dstIndex].visible) {
		
						// Enabled notes produce state 2/3 pairs, and others produce 0/1. The end
						// timestamp is pulled earlier than the note's full length. Example: a note
						// of 1 starting at 0 ms gives a start of 0, moves startMs to 1000, and
						// gives an end of round(1000 - 100) = 900.
						if(notes[dstIndex].enabled) {
							expectedBeats[beatIndex].timestamp = Math.round(startMs);
							expectedBeats[beatIndex].state = 2;
							expectedBeats[beatIndex].startPos = 250;
							expectedBeats[beatIndex].speed = p;
							expectedBeats[beatIndex].endPos = dstIndex;
							
							beatIndex++;
							startMs = startMs + p * beatMillis;
							expectedBeats[beatIndex].state = 3;

							if(p < 1.0f) {
								expectedBeats[beatIndex].timestamp = Math.round(startMs - beatMillis * 0.10f);
								expectedBeats[beatIndex].startPos = 250;
							}
							else {
								expectedBeats[beatIndex].timestamp = Math.round(startMs - beatMillis * 0.11f);
								expectedBeats[beatIndex].startPos = 250;
							}
							
							expectedBeats[beatIndex].endPos = dstIndex;
						}
						else {
							expectedBeats[beatIndex].timestamp = Math.round(startMs);
							expectedBeats[beatIndex].state = 0;
							expectedBeats[beatIndex].speed = p;
							expectedBeats[beatIndex].startPos = 250;

							expectedBeats[beatIndex].endPos = currentPosition == 0 ? dstIndex : startIndex;
							
							beatIndex++;
							startMs = startMs + p * beatMillis;
							expectedBeats[beatIndex].state = 1;
							
							// Longer notes end proportionally earlier: 9% of a beat below 1, 10%
							// below 2, 12.5% below 4, and 15% from 4 up, so a 4-beat note ends 150
							// ms before the next starts.
							if(p < 1.0f) {
								expectedBeats[beatIndex].timestamp = Math.round(startMs - beatMillis * 0.09f);
								expectedBeats[beatIndex].startPos = 250;
							}								
							if(p >= 1.0f && p < 2.0f) {
								expectedBeats[beatIndex].timestamp = Math.round(startMs - beatMillis * 0.10f);
								expectedBeats[beatIndex].startPos = 250;
							}
							if(p >= 2.0f && p < 4.0f) {
								expectedBeats[beatIndex].timestamp = Math.round(startMs - beatMillis * 0.125f);
								expectedBeats[beatIndex].startPos = 250;
							}								
							if(p >= 4.0f) {
								expectedBeats[beatIndex].timestamp = Math.round(startMs - beatMillis * 0.15f);
								expectedBeats[beatIndex].startPos = 250;
							}	
							
							expectedBeats[beatIndex].endPos = currentPosition == 0 ? dstIndex : startIndex;
						}
						
						beatIndex ++;
						currentPosition = 0;
					}
					++dstIndex;					
				}				
			}
			
			// beatIndex was advanced twice per note, so expectedCount is always even and twice
			// noteCount.
			expectedCount = beatIndex;
			noteCount = dstIndex;

			if(in != null) in.close();			
			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
			// On a read failure the method returns before the MIDI is prepared and before
			// showState, leaving the counts at zero.
			return;
		}
		
		try {
			AssetFileDescriptor fileDescriptor = getAssets().openFd("calibration.mid");
			
			if(player.isPlaying())
				player.pause();
			player.reset();
			player.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			player.prepare();
			if(fileDescriptor != null) fileDescriptor.close();
		}
		catch(Exception ex) {			
			// Any failure to open or prepare the MIDI is turned into an unchecked exception,
			// ending activity creation.
			throw new RuntimeException("Couldn't load exercice");
		}
		// Starting and immediately pausing at position 0 leaves the player primed, so the start()
		// in startTapping resumes from the top.
		player.start();
		player.pause();
		player.seekTo(0);
		
		playing = false;
		if(finished) return; 
		showState(0);
	} 

	/**
	 * Clears the previous run's taps. The downTime sentinel of -999999 stays in unmatched slots,
	 * and index 0 marks a tap as not yet matched.
	 */
	public static void startTapping(Calibration calibration) {

		calibration.tapCount = 0;

		for (int i=0 ; i<80 ; i++) {
			calibration.userTaps[i].timestamp = 0;
			calibration.userTaps[i].state = -1;
			calibration.userTaps[i].index = 0;
			calibration.userTaps[i].startPos = 250;
			calibration.userTaps[i].endPos = 0;
			calibration.userTaps[i].downTime = -999999;
			calibration.expectedBeats[i].index = 0;
		}

		for (int i = 0 ; i < calibration.noteCount ; i++) {
			calibration.notes[i].mode = 0;
		}

		calibration.showState(1);
		calibration.finished = false;
		calibration.playing = true;
		// startTime is taken just after start(), and onCompletion measures every tap relative to
		// it.
		calibration.player.start();
		calibration.startTime = System.nanoTime();
	}

	/**
	 * Post-increment, so the first tap gets slot 0. No bound against the 80 slots is checked here.
	 */
	public static int nextTapIndex(Calibration calibration) {
		return calibration.tapCount++;
	} 
	
	public static void returnHomeFor(Calibration calibration) {
		calibration.returnHome();
	}
	
	/**
	 * The current activity finishes even if launching the home screen throws.
	 */
	private void returnHome() {
		try {
			Intent i = new Intent(SettingsHolder.getInstance().context, HomeMenu.class );
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back leads home but still falls through to the default key handling.
		case KeyEvent.KEYCODE_BACK:
			returnHome();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Scores one run: it stops the player, converts tap times, matches taps to beats, and then
	 * accepts or rejects the run.
	 */
	public void onCompletion(MediaPlayer mediaPlayer) {
		
		System.nanoTime();
		int latency;
		int idx;
		
		playing = false;
		
		if(player != null) {
			if(player.isPlaying()) player.pause();
			player.seekTo(0);
		}
		finished = true;
		
		// convert tap times from nanoseconds to milliseconds since start
		for(int i = 0 ; i < tapCount ; ++i) {
			// Assumes taps were stamped with System.nanoTime; for example, a tap 2.5e9 ns after
			// startTime becomes 2500 ms.
			userTaps[i].timestamp = (long)((userTaps[i].timestamp - startTime)*0.000001);
		}
		
		// Only even indices, the note starts, are matched. Each start takes the first
		// still-unmatched tap within ±300 ms, and setting j past tapCount ends the scan, so each
		// beat and each tap is paired at most once.
		for(int i = 0 ; i < expectedCount ; i+=2) {
			
			for(int j = 0 ; j < tapCount ; ++j) {

				if(userTaps[j].index == 0) {

					latency = (int)(userTaps[j].timestamp - expectedBeats[i].timestamp);
					
					if(Math.abs(latency) <= 300) {
						userTaps[j].index = 1;
	                	userTaps[j].downTime = latency;
	                	j = tapCount + 1;
					}
				}
			}
		}
		
        ArrayList<Integer> latencyList = new ArrayList<Integer>();
        
        for(int i = 0 ; i < tapCount ; ++i) {
        	if(userTaps[i].index == 1)
        		latencyList.add((int) userTaps[i].downTime);
        }
        
        // Fewer than 8 matched taps rejects the run with a toast and returns to the start state.
        if(latencyList.size() < 8) {
        	Toast.makeText(context, R.string.no_tap_detected, Toast.LENGTH_LONG).show();
        	showState(0);
        }
        else {
        	Collections.sort(latencyList);
        	idx = latencyList.size();
            // Upper median of the sorted offsets: with 8 values, round(4.0) picks index 4, and
            // with 9, round(4.5) picks index 5.
            idx = Math.round(idx * 0.5f);
            latencies[latencyIndex] = latencyList.get(idx);
            idx = latencyList.size() - 1;
            
            int devCount = 0;
            // The loop stops before the last, largest offset, but the sum is still divided by the
            // full count.
            for(int i = 0 ; i < idx ; i++) {
            	devCount = devCount + Math.abs(latencyList.get(i) - latencies[latencyIndex]);
            }
            
            devCount = (int) ((float) devCount / (float) latencyList.size());

            // Adds 2 ms of penalty for each matched tap short of 16. Example: 10 taps with a mean
            // deviation of 20 give 20 + 12 = 32, which falls in the 25–35 band.
            int diff = 16 - latencyList.size();
            
            diff = diff < 0 ? 0 : diff;

            devCount = (int) (devCount + diff*2);

            String bg = "000000";

            // Five exclusive bands select the colour of the latency text; 55 or more also rejects
            // the run below.
            if(devCount < 25)  bg = "00BF1D";
            if(devCount >= 25 && devCount < 35)  bg = "8FBF00";
            if(devCount >= 35 && devCount < 45)  bg = "CCB400";
            if(devCount >= 45 && devCount < 55)  bg = "F28D00";
            if(devCount >= 55)  bg = "F01000";
        	
            latencyText.setText(Html.fromHtml(getString(R.string.Latency)+" = "+
            		"<font color='#"+bg+"'>"+latencies[latencyIndex]+" <small>ms</small></font>"));            

            // Only runs with spread under 55 are kept in latencies and appended to the history.
            if(devCount < 55) {	
	            historyText = historyText + getString(R.string.Latency)+" "+(latencyIndex+1)+" = "+
	        		"<font color='#"+bg+"'>"+latencies[latencyIndex]+" <small>ms</small></font><br>";
	            latencyIndex = latencyIndex + 1;

	            if(latencyIndex >= 6) {
	            	// After six accepted runs, the sorted array's index 3, the upper middle value,
	            	// becomes the result, clamped to 0–300 ms before it is stored and saved.
	            	Arrays.sort(latencies);
	            	latency = latencies[3];
	            	latency = latency < 0 ? 0 : latency;
	            	latency = latency > 300 ? 300 : latency;
	            	settings.audioLatency = latency;
	            	showState(2);
	            	historyText = historyText + "___________________<br>"+getString(R.string.end_calibration);	            	
	            	app.save(10);	            	
	            }
	            else {
	            	showState(0);
	            }
	            
	            historyView.setText(Html.fromHtml(historyText));
            }
            else {
            	showState(0);
            }
            latencyList.clear();  
        }	
	}

	/**
	 * Stops the sound when the activity leaves the foreground; since finished or state may differ,
	 * stopPlayback decides whether to reset the prompt.
	 */
	public void onStop() {
		super.onStop();
		stopPlayback();
	} 

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
				
        // Raises both the Java and the OS priority of the UI thread, the thread that runs
        // onCreate.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        android.os.Process.setThreadPriority(android.os.Process. THREAD_PRIORITY_AUDIO);
		
		setContentView(R.layout.calibration);
		app = SettingsHolder.getInstance();
		settings = app.rhythmSettings;
		
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		context = this;
		
		// The arrays must exist before loadCalibration, which writes into every slot without
		// checking for null.
		latencies = new int[6];
		dataFile = null;
		dir = context.getDir("texelonemusink" , Context.MODE_PRIVATE);
		dataFile = new File(dir, "701.dat");
		
		finished = false;
		startTime = 0;
		playing = false;
		noteCount = 0;
		historyText = "";
		latencyIndex = 0;
		
		expectedBeats = new TapRecord [80];
		for(int i = 0 ; i < 80 ; i++) 
			expectedBeats[i] = new TapRecord();
		
		userTaps= new TapRecord [80];
		for(int i = 0 ; i < 80 ; i++) 
			userTaps[i] = new TapRecord();
		
		notes = new TrackSettings [80];
		for(int i = 0 ; i < 80 ; i++)
			notes[i] = new TrackSettings();
		
		screenView = findViewById(R.id.v_screen);
		screenView.setOnTouchListener(touchListener);
		
		DisplayMetrics metrics = app.displayMetrics;
		density = metrics.density;
		// All sizing is based on the shorter screen side, so portrait and landscape give the same
		// sizes.
		int smallestSide = metrics.heightPixels > metrics.widthPixels
				? metrics.widthPixels : metrics.heightPixels;

		// About 4% of the short side in sp, floored at 8; for example, 1080 px at scaledDensity 3
		// gives 43.2/3 = 14.4, truncated to 14.
		unitSize = (int)((smallestSide * 0.04f)/metrics.scaledDensity);				
		if(unitSize < 8) unitSize = 8;

		Typeface robotoBlk = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");

		titleView = (TextView) findViewById(R.id.tv_frame_top);
		titleView.setTextSize((int)(unitSize * 1.3f));
		titleView.setTypeface(robotoBlk);
		// Icon size in pixels, at least 48; for example, unit 14 at 480 dpi gives (19.6+8)*1.275*3
		// = 105.
		int iconSizeI = (int) (((unitSize * 1.4f + 8f) * 1.275f)*(metrics.densityDpi / 160f));

		if(iconSizeI < 48) iconSizeI = 48;

		homeButton = ((ImageView) findViewById(R.id.iv_home));	
		homeButton.setOnClickListener(new CalibrationHomeListener(this));
		homeButton.getLayoutParams().width = (int)(iconSizeI * 1.15f);
		homeButton.getLayoutParams().height = (int)(iconSizeI * 1.15f);

		controlButton = ((ImageView) findViewById(R.id.iv_control));
		controlButton.getLayoutParams().width = iconSizeI;
		controlButton.getLayoutParams().height = iconSizeI;
		controlText = (TextView) findViewById(R.id.tv_control);
		controlText.setTextSize((int)(unitSize * 0.7f));
		controlText.setTypeface(robotoBlk);
		
		frameBottom = (ImageView) findViewById(R.id.iv_frame_bot);
		frameBottom.getLayoutParams().height = (int) (smallestSide * 0.13f);
		frameBottom.setBackgroundResource(R.drawable.selector_iv_framebot);
		frameBottom.setOnClickListener(new CalibrationStepListener(this));

		ImageView metronomeImg = ((ImageView) findViewById(R.id.iv_metronome));
		metronomeImg.getLayoutParams().width = (int) ((smallestSide * 0.25f) * 0.7333f);
		metronomeImg.getLayoutParams().height = (int) (smallestSide * 0.3325f);
		TextView helpText = (TextView) findViewById(R.id.tv_help);
		helpText.setTextSize((int)(unitSize * 0.95f));
		helpText.setTypeface(robotoBlk);

		latencyText = (TextView) findViewById(R.id.tv_latency);
		latencyText.setTextSize((int)(unitSize * 1.15f));
		latencyText.setTypeface(robotoBlk);
		
		int latency = settings.audioLatency;

		// A negative stored latency is shown as "?", meaning no calibration has been saved.
		if(latency >= 0) {		
			latencyText.setText(getString(R.string.Latency)+" = "+latency+" ms");
		}
		else {
			latencyText.setText(getString(R.string.Latency)+" = ?");
		}
		
		historyView = (TextView) findViewById(R.id.tv_latency_history);
		historyView.setTextSize((int)(unitSize * 0.9f));
		historyView.setTypeface(robotoBlk);
		
		// Must run last, since it writes to titleView and, through showState, to controlText,
		// controlButton and frameBottom.
		loadCalibration();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		app = null;
		context = null;
		expectedBeats = null;
		userTaps = null;
		notes = null;
		frameBottom = null;
		controlButton = null;
		controlText = null;
		titleView = null;
		latencyText = null;
		historyView = null;
		screenView = null;
		homeButton = null;
		
		// Releases the native player; setting it to null lets stopPlayback skip it if called
		// afterwards.
		if(player != null) {
			if(player.isPlaying()) player.pause();
			player.reset();
			player.release();
			player = null;
		}
		
		if(dataFile != null) {
			dataFile.delete();
			dataFile = null;
		}		
		// File.delete on a directory succeeds only when it is empty, so the data file is removed
		// first.
		if(dir != null) {
			dir.delete();
			dir = null;
		}
	}
}
