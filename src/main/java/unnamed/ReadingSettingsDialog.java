/*
 * Builds the rhythm-reading settings dialog and wires its controls to listeners that edit the
 * shared RhythmSettings. Zoom, pulse and the time switch take effect at once through the reading
 * view. Audio latency is kept in a working field that the plus and minus buttons step, one unit
 * per tap, or repeatedly through handler-posted runnables while held. For a full exercise the
 * dialog also maps the stored reading and metronome instruments to spinner rows and seeds the
 * volume bars. On dismiss it saves the latency, passes it to the reading if a latency button was
 * used, reloads a changed full exercise, and releases its views and pending repeats.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Reading;

public final class ReadingSettingsDialog extends Dialog implements DialogInterface.OnDismissListener {
	Context context;
	RhythmSettings s;
	private boolean excerpt;
	Reading reading;
	boolean changed;
	/**
	 * Set by any touch or tap on the minus button; it alone decides whether the reading's
	 * calibration offset is updated.
	 */
	boolean latencyChanged;
	TextView latencyText;
	ProgressBar latencyBar;
	/**
	 * A working copy of the latency in milliseconds, written back to the settings only in
	 * onDismiss.
	 */
	int latency;
	private Button minusButton;
	private Button plusButton;
	/**
	 * Created in the constructor, so the repeat runnables run on the thread that built the dialog.
	 */
	Handler handler;
	
	// These Runnables call themselves every 75 ms as long as the setting is being adjusted via the +/- buttons
    Runnable increaser = new LatencyIncreaseRunnable(this);
	
	/**
	 * These field initializers run before the constructor assigns handler, which is fine because
	 * the runnables only read handler when they run.
	 */
	Runnable decreaser = new LatencyDecreaseRunnable(this);
	
	public ReadingSettingsDialog(Context c, Reading r, boolean ex) {
		super(c);
		context = c;
		s = SettingsHolder.getInstance().rhythmSettings;
		reading = r;
		excerpt = ex;
		handler = new Handler();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		if(excerpt) {
			setContentView(R.layout.setting_rhythm_read_excerpt);
		} else {
			setContentView(R.layout.setting_rhythm_read);
		}
		
		setOnDismissListener(this);
		
		SeekBar zoom = (SeekBar)findViewById(R.id.sb_zoom);
		// The same inversion as the zoom listener: progress = 3 - zoom.
		zoom.setProgress(3 - s.zoom);
		zoom.setOnSeekBarChangeListener(new ReadingZoomListener(this));
		
		Switch pulse = (Switch)findViewById(R.id.switch_pulse);
		// Clearing the listener before setChecked keeps loading the stored state from refreshing
		// the staff.
		pulse.setOnCheckedChangeListener(null);
		pulse.setChecked(s.pulseEnabled);
		pulse.setOnCheckedChangeListener(new ReadingPulseListener(this));
		
		Switch timeIndicator = (Switch)findViewById(R.id.switch_time);
		timeIndicator.setOnCheckedChangeListener(null);
		timeIndicator.setChecked(s.timeShowEnabled);
		timeIndicator.setOnCheckedChangeListener(new ReadingTimeListener(this));
	
		// Reset on each onCreate, so only adjustments made in this showing count.
		latencyChanged = false;
		
		latencyText = (TextView)findViewById(R.id.tv_latency);
		latencyBar = (ProgressBar)findViewById(R.id.pb_latency);
		// The bar, the label and the working field all start from the stored latency.
		latency = s.audioLatency;
		latencyBar.setProgress(latency);
		latencyText.setText(latency + " ms");
		
		minusButton = (Button)findViewById(R.id.btn_minus);
		// The touch listener handles press-and-hold repetition, and the click listener handles the
		// single tap step.
		minusButton.setOnTouchListener(new LatencyMinusTouchListener(this));
		minusButton.setOnClickListener(new LatencyMinusClickListener(this));
		
		plusButton = (Button)findViewById(R.id.btn_plus);
		plusButton.setOnTouchListener(new LatencyPlusTouchListener(this));
		plusButton.setOnClickListener(new LatencyPlusClickListener(this));
        
        if(!excerpt) {
	        String[] items = new String[] {"Piano (Acoustic)", "Piano (Electric)", "Harpsichord", "Vibraphone", "Organ", "Accordion",
	        							   "Guitar", "Bass", "Violin", "Trombone", "Clarinet"};
	    	// Eleven labels run parallel to eleven instrument numbers, so label k plays
	    	// instruments[k].
	    	int[] instruments = new int[] {1, 5, 7, 12, 21, 24, 25, 33, 41, 58, 72};
		    
	    	boolean found = false;
	    	int i = 0;
	    	int inst = s.readInstrument;
	    	
	    	// Turn the stored instrument number into its position in the list
	    	while(i < 11) {
	    		if(inst == instruments[i]) {
	    			inst = i;
	    			found = true;
					// Pushing i past the bound of 11 ends the while loop at the first match.
					i = 12;
				} else {
		    		i++;
	    		}
    		}
	    	
	    	// An unknown stored number falls back to row 6, and the settings are rewritten to 25
	    	// to match it.
	    	if(!found) {
	    		int default_instrument = 6; // guitar
	    		inst = default_instrument;
	    		s.readInstrument = instruments[default_instrument];
	    	}
	    	
	    	Spinner notes_instrument_chooser = (Spinner) findViewById(R.id.spin_notes_intrument);
	    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, items);
	    	notes_instrument_chooser.setAdapter(adapter);
	    	notes_instrument_chooser.setSelection(inst, false);
	    	notes_instrument_chooser.setOnItemSelectedListener(new SpinnerColorListener(this, notes_instrument_chooser, instruments));
	    	TextView v = (TextView)notes_instrument_chooser.getSelectedView();
	    	v.setTextColor(Color.WHITE);
	    	
	    	TextView notes_volume_label = (TextView)findViewById(R.id.tv_notes_volume);
	    	String volume = context.getResources().getString(R.string.volume);
	    	notes_volume_label.setText(volume + " " + s.readVolume);
	    	
	    	SeekBar notes_volume = (SeekBar)findViewById(R.id.sb_notes_volume);
	    	notes_volume.setProgress(s.readVolume);
	    	notes_volume.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, notes_volume_label));
	    	
    		String[] percussion_items = new String[] {"Tinkle Bell", "Agogo", "Steel Drums", "Woodblock", "Taiko Drum", "Melodic Tom"};
	    	// Same metronome arrays as the dictation dialog, so row 3 plays 116.
	    	int percussion_instrument_list[] = new int[] {113, 114, 115, 116, 117, 118};
		    	
	    	boolean metronome_found = false;
	    	inst = s.metronomeInstrument;
	    	
	    	for(i = 0; i < 6; i++) {
	    		if(inst == percussion_instrument_list[i]) {
	    			inst = i;
	    			metronome_found = true;
	    			// Pushing i to 7, past the bound of 6, exits the for loop at the first match.
	    			i = 7;
	    		}
	    	}
	    	
	    	// Falls back to row 3, storing 116.
	    	if(!metronome_found) {
	    		int default_metronome_instrument = 3; // woodblock
	    		inst = default_metronome_instrument;
	    		s.metronomeInstrument = percussion_instrument_list[default_metronome_instrument];
	    	}
	    	
	    	Spinner metronome_instrument_chooser = (Spinner) findViewById(R.id.spin_metronome_intrument);
	    	ArrayAdapter<String> metronome_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, percussion_items);
	    	metronome_instrument_chooser.setAdapter(metronome_adapter);
	    	metronome_instrument_chooser.setSelection(inst, false);
	    	metronome_instrument_chooser.setOnItemSelectedListener(new ReadingMetronomeInstrumentListener(this, metronome_instrument_chooser, percussion_instrument_list));
	    	TextView metronome_instrument_selected = (TextView)metronome_instrument_chooser.getSelectedView();
	    	metronome_instrument_selected.setTextColor(Color.WHITE);
	    	
	    	TextView metronome_volume_label = (TextView)findViewById(R.id.tv_metronome_volume);
	    	String metronome_volume = context.getResources().getString(R.string.volume);
	    	metronome_volume_label.setText(metronome_volume + " " + s.metronomeVolume);
	    	
	    	SeekBar metronome_volume_sb = (SeekBar)findViewById(R.id.sb_metronome_volume);
	    	metronome_volume_sb.setProgress(s.metronomeVolume);
	    	metronome_volume_sb.setOnSeekBarChangeListener(new ReadingMetronomeVolumeListener(this, metronome_volume_label));
        }
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Saved on every dismiss, even when unchanged.
		s.audioLatency = latency;
		
		if(latencyChanged) {
			// Passed on only when a latency button was used during this showing.
			reading.calibrationOffset = latency;
		}
		
		// Only a full exercise whose sound settings changed is reloaded.
		if(changed && !excerpt) {
			reading.loadExercise(false);
		}
		
		context = null;
		reading = null;
		minusButton = null;
		plusButton = null;
		latencyText = null;
		latencyBar = null;
		
		// Pending repeat steps are removed so that none runs after the views have been released.
		if(handler != null) {
			handler.removeCallbacks(decreaser);
			handler.removeCallbacks(increaser);
			handler = null;
		}
    }
}
