/*
 * Builds the rhythm-dictation settings dialog and wires each control to a small listener that
 * writes straight into the shared RhythmSettings. onCreate picks the excerpt or the full layout
 * and sets up zoom and pulse for both. For the full layout it also maps the stored notes and
 * metronome instrument numbers to spinner rows and seeds the two volume bars. Instrument and
 * volume listeners set changed, while zoom and pulse redraw at once; on dismiss a changed full
 * exercise is reloaded and the references are dropped.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Dictation;

public final class DictationSettingsDialog extends Dialog implements DialogInterface.OnDismissListener {
	Context context;
	/**
	 * This is the shared settings object itself, so every listener edit takes effect at once and
	 * nothing is reverted.
	 */
	RhythmSettings s;
	/**
	 * True selects the excerpt layout, which only configures zoom and pulse, and it suppresses the
	 * reload on dismiss.
	 */
	private boolean excerpt;
	Dictation dictation;
	/**
	 * Set by the instrument and volume listeners; onDismiss reads it to decide whether to call
	 * loadExercise.
	 */
	boolean changed;
	
	public DictationSettingsDialog(Context c, Dictation d, boolean ex) {
		super(c);
		context = c;
		s = SettingsHolder.getInstance().rhythmSettings;
		dictation = d;
		excerpt = ex;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		if(excerpt) {
			setContentView(R.layout.setting_rhythm_dictation_excerpt);
		} else {
			setContentView(R.layout.setting_rhythm_dictation);
		}
		
		setOnDismissListener(this);
		
		SeekBar zoom = (SeekBar)findViewById(R.id.sb_zoom);
		// The bar runs opposite to the stored zoom: progress is 3 - zoom, so zoom 1 shows as 2,
		// and the zoom listener inverts it back the same way.
		zoom.setProgress(3 - s.zoom);
		zoom.setOnSeekBarChangeListener(new DictationZoomListener(this));
		
		Switch pulse = (Switch)findViewById(R.id.switch_pulse);
		// Clearing the listener first keeps setChecked from triggering a redraw while the stored
		// state is loaded.
		pulse.setOnCheckedChangeListener(null);
		pulse.setChecked(s.pulseEnabled);
		pulse.setOnCheckedChangeListener(new DictationPulseListener(this));
		
        if(!excerpt) {
	        String[] items = new String[] {"Piano (Electric)", "Organ", "Accordion", "Bass", "Violin", "Trombone", "Clarinet"};
	    	// Labels and numbers are parallel arrays: label k plays instruments[k], and the lookup
	    	// below and the listener both rely on that order.
	    	int[] instruments = new int[] {5, 21, 24, 33, 41, 58, 72};
		    
	    	boolean found = false;
	    	int i = 0;
	    	int inst = s.dictationInstrument;
	    	
	    	// Turn the stored instrument number into its position in the list
	    	while(i < 7) {
	    		// On a match, inst is reused to hold the row index, so a stored 41 becomes row 4.
	    		if(inst == instruments[i]) {
	    			inst = i;
	    			found = true;
	    			// Pushing i past the bound of 7 ends the while loop at the first match.
	    			i = 8;
	    		} else {
		    		i++;
	    		}
    		}
	    	
	    	// An unknown stored number falls back to row 6, and the settings are rewritten to 72
	    	// so the spinner and the stored value agree.
	    	if(!found) {
	    		int default_instrument = 6; // clarinet
	    		inst = default_instrument;
	    		s.dictationInstrument = instruments[default_instrument];	    		
	    	}
	    	
	    	Spinner notes_instrument_chooser = (Spinner) findViewById(R.id.spin_notes_intrument);
	    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, items);
	    	notes_instrument_chooser.setAdapter(adapter);
	    	notes_instrument_chooser.setSelection(inst, false);
	    	notes_instrument_chooser.setOnItemSelectedListener(new DictationNotesInstrumentListener(this, notes_instrument_chooser, instruments));
	    	// The current row's view is recoloured white, matching what the listener does on each
	    	// later pick.
	    	TextView v = (TextView)notes_instrument_chooser.getSelectedView();
	    	v.setTextColor(Color.WHITE);
	    	
	    	TextView notes_volume_label = (TextView)findViewById(R.id.tv_notes_volume);
	    	String volume = context.getResources().getString(R.string.volume);
	    	notes_volume_label.setText(volume + " " + s.dictationVolume);
	    	
	    	SeekBar notes_volume = (SeekBar)findViewById(R.id.sb_notes_volume);
	    	notes_volume.setProgress(s.dictationVolume);
	    	notes_volume.setOnSeekBarChangeListener(new DictationNotesVolumeListener(this, notes_volume_label));
	    	
    		String[] percussion_items = new String[] {"Tinkle Bell", "Agogo", "Steel Drums", "Woodblock", "Taiko Drum", "Melodic Tom"};
	    	// The metronome uses its own parallel arrays, so row 3 plays 116.
	    	int percussion_instrument_list[] = new int[] {113, 114, 115, 116, 117, 118};
		    	
	    	boolean metronome_found = false;
	    	inst = s.metronomeInstrument;
	    	
	    	// This for loop exits on a match by setting i to 7, past its bound of 6.
	    	for(i = 0; i < 6; i++) {
	    		if(inst == percussion_instrument_list[i]) {
	    			inst = i;
	    			metronome_found = true;
	    			i = 7;
	    		}
    		}
	    	
	    	if(!metronome_found) {
	    		int default_metronome_instrument = 3; // woodblock
	    		inst = default_metronome_instrument;
	    		s.metronomeInstrument = percussion_instrument_list[default_metronome_instrument];	    		
	    	}
	    	
	    	Spinner metronome_instrument_chooser = (Spinner) findViewById(R.id.spin_metronome_intrument);
	    	ArrayAdapter<String> metronome_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, percussion_items);
	    	metronome_instrument_chooser.setAdapter(metronome_adapter);
	    	metronome_instrument_chooser.setSelection(inst, false);
	    	metronome_instrument_chooser.setOnItemSelectedListener(new DictationMetronomeInstrumentListener(this, metronome_instrument_chooser, percussion_instrument_list));
	    	TextView metronome_instrument_selected = (TextView)metronome_instrument_chooser.getSelectedView();
	    	metronome_instrument_selected.setTextColor(Color.WHITE);
	    	
	    	TextView metronome_volume_label = (TextView)findViewById(R.id.tv_metronome_volume);
	    	String metronome_volume = context.getResources().getString(R.string.volume);
	    	metronome_volume_label.setText(metronome_volume + " " + s.metronomeVolume);
	    	
	    	SeekBar metronome_volume_sb = (SeekBar)findViewById(R.id.sb_metronome_volume);
	    	metronome_volume_sb.setProgress(s.metronomeVolume);
	    	metronome_volume_sb.setOnSeekBarChangeListener(new DictationMetronomeVolumeListener(this, metronome_volume_label));
        }
    }

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Only a full exercise whose instruments or volumes were touched is reloaded; zoom and
		// pulse already redrew live.
		if(changed && !excerpt) {
			dictation.loadExercise(false);
		}
		// Dropping context and dictation releases them once the dialog is gone.
		context = null;
		dictation = null;
	}
}
