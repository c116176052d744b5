package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Dictation;
import com.cyririx.musink.rhythm.Reading;

/**
 * <p>
 * Dialog to let the user build and select the rhythms.
 * </p>
 * 
 * @see Reading
 * @see SettingsHolder
 */
public final class RhythmCreatorDialog extends Dialog implements DialogInterface.OnDismissListener {

	/**
	 * Exactly one of reading and dictation is set, depending on the constructor used. dictation is
	 * package-visible because NoteRuleListener applies the 8th and 16th rest rules only when it is
	 * set.
	 */
	private Reading reading = null;
	Dictation dictation = null;

	/**
	 * Spinners that handle the different aspects of
	 * the rhythm exercise output.
	 */
	Spinner[] spinners;

	/**
	 * Note icons that are shown or hidden
	 * depending on the time signature.
	 */
	private ImageView[] noteIcons;
	
	/** Rhythm rule listener. */
	private AdapterView.OnItemSelectedListener spinnerListener = new NoteRuleListener(this);
	
	
	/**
	 * <p>
	 * Creates a new dialog.
	 * </p>
	 * 
	 * @param context	Needed for the adapters and String-resources
	 * @param reading	Holds the current exercise and offers reloading
	 * @see Context
	 */
	public RhythmCreatorDialog(Context context, Reading reading) {
		super(context);
		// The field initializer of context runs right after super(context) and before this line,
		// even though the field is declared further down, so this assignment is not undone.
		this.context = context;
		this.reading = reading;
	}
	
	/**
	 * <p>
	 * Creates a new dialog.
	 * </p>
	 * 
	 * @param context	Needed for the adapters and String-resources
	 * @param dictation	Holds the current exercise and offers reloading
	 * @see Context
	 */
	public RhythmCreatorDialog(Context context, Dictation dictation) {
		super(context);
		this.context = context;
		this.dictation = dictation;
	}
	
	
	/**
	 * Kept until onDismiss; NoteRuleListener also reads it to show its toast.
	 */
	Context context = null;
	
	/**
	 * <p>
	 * Shows and enables the spinners and icons that fit the selected time signature.
	 * </p>
	 * 
	 * @param sign : <b>position of the selected time signature.</b>
	 */
	final void applyTimeSignature(int sign) {
		// Positions follow the adapter order in onCreate: 0 is 4/4, 1 is 12/8, 2 is 3/4. Any other
		// value leaves every view unchanged. Call this only after onCreate has filled spinners and
		// noteIcons.
		switch (sign) {
			case 0 :
			case 2 :	// TS 4/4, 3/4
				// Reset the dotted rests that are only used in 12/8. -->
				spinners[14].setSelection(0, true);
				spinners[19].setSelection(0, true);
				// Enable binary spinners, disable ternary ones. -->
				spinners[8].setEnabled(true);
				spinners[13].setEnabled(true);
				spinners[14].setEnabled(false);
				spinners[17].setEnabled(true);
				spinners[19].setEnabled(false);
				spinners[20].setEnabled(true);
				spinners[21].setEnabled(true);
				spinners[22].setEnabled(false);
				
				// Show binary spinners, hide ternary ones. -->
				spinners[8].setVisibility(View.VISIBLE);
				spinners[13].setVisibility(View.VISIBLE);
				spinners[14].setVisibility(View.INVISIBLE);
				spinners[17].setVisibility(View.VISIBLE);
				spinners[19].setVisibility(View.INVISIBLE);
				spinners[20].setVisibility(View.VISIBLE);
				spinners[21].setVisibility(View.VISIBLE);
				spinners[22].setVisibility(View.INVISIBLE);
				// ...and the matching icons.
				noteIcons[0].setVisibility(View.VISIBLE); // 16th
				noteIcons[1].setVisibility(View.VISIBLE); // 16th rest
				noteIcons[2].setVisibility(View.VISIBLE); // 8th dot
				noteIcons[3].setVisibility(View.VISIBLE); // triplesquarter (ternary)
				noteIcons[4].setVisibility(View.VISIBLE); // tripleseighth  (ternary)
				noteIcons[5].setVisibility(View.INVISIBLE); // dotted half rest
				noteIcons[6].setVisibility(View.INVISIBLE); // dotted quarter rest
				noteIcons[7].setVisibility(View.INVISIBLE); // duplet (binary)
				break;
				
			case 1 :	// TS 12/8
				// Reset the spinners that are not used in 12/8. -->
				spinners[20].setSelection(0, true);
				spinners[21].setSelection(0, true);
				spinners[8].setSelection(0, true);
				spinners[13].setSelection(0, true);
				spinners[17].setSelection(0, true);
				
				// Enable ternary spinners, disable binary ones. -->
				spinners[8].setEnabled(false);
				spinners[13].setEnabled(false);
				spinners[14].setEnabled(true);
				spinners[17].setEnabled(false);
				spinners[19].setEnabled(true);
				spinners[20].setEnabled(false);
				spinners[21].setEnabled(false);
				spinners[22].setEnabled(true);
				
				// Show ternary spinners, hide binary ones. -->
				spinners[8].setVisibility(View.INVISIBLE);
				spinners[13].setVisibility(View.INVISIBLE);
				spinners[14].setVisibility(View.VISIBLE);
				spinners[17].setVisibility(View.INVISIBLE);
				spinners[19].setVisibility(View.VISIBLE);
				spinners[20].setVisibility(View.INVISIBLE);
				spinners[21].setVisibility(View.INVISIBLE);
				spinners[22].setVisibility(View.VISIBLE);
				// ...and the matching icons.
				noteIcons[0].setVisibility(View.INVISIBLE); // 16th
				noteIcons[1].setVisibility(View.INVISIBLE); // 16th rest
				noteIcons[2].setVisibility(View.INVISIBLE); // 8th dot
				noteIcons[3].setVisibility(View.INVISIBLE); // triplesquarter (ternary) 
				noteIcons[4].setVisibility(View.INVISIBLE); // tripleseighth  (ternary)
				noteIcons[5].setVisibility(View.VISIBLE); // dotted half rest
				noteIcons[6].setVisibility(View.VISIBLE); // dotted quarter rest
				noteIcons[7].setVisibility(View.VISIBLE); // duplet (binary)
				break;
			default :
				break;
		}
	}
	
	
	/**
	 * <p>
	 * Builds the Dialog content.
	 * Fills the Spinners with the stored values.
	 * </p>
	 */
	@Override protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// While the dialog has focus, the volume keys adjust the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.setting_rhythm_creator);
		setOnDismissListener(this);
		// Each index matches the spinner index, and each value is a spinner position. The array
		// must hold at least 24 entries, because index 23 is read.
		int[] preset = SettingsHolder.getInstance().rhythmSettings.freqAppearSigns;
		
		// There are 24 slots, indexed like rhythmValues. Slot 3 is never assigned and stays null,
		// and onDismiss stores 0 for it.
		spinners = new Spinner[24];
		noteIcons = new ImageView[8];
		
		// Values of the common ArrayAdapter for all note Spinners. -->
		String[] spinValues = {"0", "1", "2", "3", "4", "5"};
		// TimeSignature. -->
		String[] texts = {"4/4", "12/8", "3/4"};
		spinners[0] = (Spinner) findViewById(R.id.spin_timesignature);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, texts);
		spinners[0].setAdapter(adapter);
		spinners[0].setSelection(preset[0], false);
		spinners[0].setOnItemSelectedListener(new TimeSignatureListener(this));
		((TextView) spinners[0].getSelectedView()).setTextColor(0xFFFFFFFF);
		// Length. -->
		texts = new String[]{"2","4","6","8","10"};
		spinners[1] = (Spinner) findViewById(R.id.spin_length);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, texts);
		spinners[1].setAdapter(adapter);
		spinners[1].setSelection(preset[1], false);
		spinners[1].setOnItemSelectedListener(new LengthListener(this));
		((TextView) spinners[1].getSelectedView()).setTextColor(0xFFFFFFFF);
		// Tempo. -->
		texts = new String[]{"40", "60", "80", "100"};
		spinners[2] = (Spinner) findViewById(R.id.spin_tempo);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, texts);
		spinners[2].setAdapter(adapter);
		spinners[2].setSelection(preset[2], false);
		spinners[2].setOnItemSelectedListener(new TempoListener(this));
		((TextView) spinners[2].getSelectedView()).setTextColor(0xFFFFFFFF);
		
		// Non-Dotted Normal Notes. -->
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, spinValues);
		spinners[4] = (Spinner) findViewById(R.id.spin_whole);
		spinners[4].setAdapter(adapter);
		spinners[4].setSelection(preset[4], false);
		spinners[4].setOnItemSelectedListener(spinnerListener);
		spinners[5] = (Spinner) findViewById(R.id.spin_half);
		spinners[5].setAdapter(adapter);
		spinners[5].setSelection(preset[5], false);
		spinners[5].setOnItemSelectedListener(spinnerListener);
		spinners[6] = (Spinner) findViewById(R.id.spin_quarter);
		spinners[6].setAdapter(adapter);
		spinners[6].setSelection(preset[6], false);
		spinners[6].setOnItemSelectedListener(spinnerListener);
		spinners[7] = (Spinner) findViewById(R.id.spin_eighth);
		spinners[7].setAdapter(adapter);
		spinners[7].setSelection(preset[7], false);
		spinners[7].setOnItemSelectedListener(spinnerListener);
		// 16th note. -->
		spinners[8] = (Spinner) findViewById(R.id.spin_sixteenth);
		spinners[8].setAdapter(adapter);
		spinners[8].setSelection(preset[8], false);
		spinners[8].setOnItemSelectedListener(spinnerListener);
		noteIcons[0] = (ImageView) findViewById(R.id.iv_sixteenth);
		
		// Non-Dotted Rest. -->
		spinners[9] = (Spinner) findViewById(R.id.spin_wholerest);
		spinners[9].setAdapter(adapter);
		spinners[9].setSelection(preset[9], false);
		spinners[9].setOnItemSelectedListener(spinnerListener);
		spinners[10] = (Spinner) findViewById(R.id.spin_halfrest);
		spinners[10].setAdapter(adapter);
		spinners[10].setSelection(preset[10], false);
		spinners[10].setOnItemSelectedListener(spinnerListener);
		spinners[11] = (Spinner) findViewById(R.id.spin_quarterrest);
		spinners[11].setAdapter(adapter);
		spinners[11].setSelection(preset[11], false);
		spinners[11].setOnItemSelectedListener(spinnerListener);
		spinners[12] = (Spinner) findViewById(R.id.spin_eighthrest);
		spinners[12].setAdapter(adapter);
		spinners[12].setSelection(preset[12], false);
		spinners[12].setOnItemSelectedListener(spinnerListener);
		// 16th rest. -->
		spinners[13] = (Spinner) findViewById(R.id.spin_sixteenthrest);
		spinners[13].setAdapter(adapter);
		spinners[13].setSelection(preset[13], false);
		spinners[13].setOnItemSelectedListener(spinnerListener);
		noteIcons[1] = (ImageView) findViewById(R.id.iv_sixteenthrest);
		// Dotted half rest. -->
		spinners[14] = (Spinner) findViewById(R.id.spin_halfdot_rest);
		spinners[14].setAdapter(adapter);
		spinners[14].setSelection(preset[14], false);
		spinners[14].setOnItemSelectedListener(spinnerListener);
		noteIcons[5] = (ImageView) findViewById(R.id.iv_halfdot_rest);
		
		// Dotted Normal Notes. -->
		spinners[15] = (Spinner) findViewById(R.id.spin_halfdot);
		spinners[15].setAdapter(adapter);
		spinners[15].setSelection(preset[15], false);
		spinners[15].setOnItemSelectedListener(spinnerListener);
		spinners[16] = (Spinner) findViewById(R.id.spin_quarterdot);
		spinners[16].setAdapter(adapter);
		spinners[16].setSelection(preset[16], false);
		spinners[16].setOnItemSelectedListener(spinnerListener);
		// Dotted Eighth. -->
		spinners[17] = (Spinner) findViewById(R.id.spin_eighthdot);
		// No listener is attached, so changing this count triggers no rule check. The same holds
		// for spinners 18, 20, 21 and 23.
		spinners[17].setAdapter(adapter);
		spinners[17].setSelection(preset[17], false);
		noteIcons[2] = (ImageView) findViewById(R.id.iv_eighthdot);

		// Tie and dotted quarter rest. -->
		spinners[18] = (Spinner) findViewById(R.id.spin_tie);
		spinners[18].setAdapter(adapter);
		spinners[18].setSelection(preset[18], false);
		spinners[19] = (Spinner) findViewById(R.id.spin_quarterdot_rest);
		spinners[19].setAdapter(adapter);
		spinners[19].setSelection(preset[19], false);
		spinners[19].setOnItemSelectedListener(spinnerListener);
		noteIcons[6] = (ImageView) findViewById(R.id.iv_quarterdot_rest);

		// Triplets and duplets. -->
		spinners[20] = (Spinner) findViewById(R.id.spin_triplesquarter);
		spinners[20].setAdapter(adapter);
		spinners[20].setSelection(preset[20], false);
		noteIcons[3] = (ImageView) findViewById(R.id.iv_triplesquarter);
		spinners[21] = (Spinner) findViewById(R.id.spin_tripleseighth);
		spinners[21].setAdapter(adapter);
		spinners[21].setSelection(preset[21], false);
		noteIcons[4] = (ImageView) findViewById(R.id.iv_tripleseighth);
		spinners[22] = (Spinner) findViewById(R.id.spin_duplet);
		spinners[22].setAdapter(adapter);
		spinners[22].setSelection(preset[22], false);
		spinners[22].setOnItemSelectedListener(spinnerListener);
		noteIcons[7] = (ImageView) findViewById(R.id.iv_duplet);
		
		// Syncopation. -->
		spinners[23] = (Spinner) findViewById(R.id.spin_syncop);
		spinners[23].setAdapter(adapter);
		spinners[23].setSelection(preset[23], false);
		
		// This must run last, because it indexes into both arrays filled above.
		applyTimeSignature(preset[0]);
	}
	
	/**
	 * <p>
	 * When the dialog is closed, the configuration is stored and the exercise is reloaded.
	 * In case of invalid values, these will
	 * be changed and passed as "valid".
	 * </p>
	 * 
	 * @param dialog : non-used dialog-reference.
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Spinner slot 3 is null, so a 0 is stored for it.
		int[] rhythmSelections = new int[24];
		for (int s=0; s<24; s++) {
			if (spinners[s] != null) rhythmSelections[s] = spinners[s].getSelectedItemPosition();
			else  rhythmSelections[s] = 0;
		}
		
		boolean showToast = false;
		// These are the same rules NoteRuleListener applies, checked again on the values that
		// actually get stored. Each fix here is visible to the checks that follow. For example, in
		// 4/4 with only a dotted quarter and a dotted half, the first rule sets [7] to 1, so the
		// second rule adds no quarter.
		switch (rhythmSelections[0]) {
		case 0 :
		case 2 :	// TS 4/4, 3/4
			if ((rhythmSelections[16] > 0 || rhythmSelections[19] > 0)
					&& (rhythmSelections[7] == 0 && rhythmSelections[12] == 0 &&
						rhythmSelections[8] == 0 && rhythmSelections[13] == 0)) {
				// Dotted quarter (rest) needs an 8th or 16th note or rest.
				rhythmSelections[7] = 1;
				showToast = true;
			}
			if ((rhythmSelections[15] > 0 || rhythmSelections[14] > 0)
					&& (rhythmSelections[6] == 0 && rhythmSelections[11] == 0 &&
						rhythmSelections[7] == 0 && rhythmSelections[12] == 0 &&
						rhythmSelections[8] == 0 && rhythmSelections[13] == 0)) {
				// Dotted half (rest) needs a 4th, 8th or 16th note or rest.
				rhythmSelections[6] = 1;
				showToast = true;
			}

			// These two rules apply to dictation only. A reading exercise may contain a rest
			// without its matching note.
			if (dictation != null) {
				if (rhythmSelections[13] > 0 && rhythmSelections[8] == 0) {
					// 16th rest needs 16th.
					rhythmSelections[8] = 1;
					showToast = true;
				}
				if (rhythmSelections[12] > 0 && rhythmSelections[7] == 0) {
					// 8th rest needs 8th.
					rhythmSelections[7] = 1;
					showToast = true;
				}
			}
			
			break;
		case 1 :	// TS 12/8
			// Any dotted value in 12/8 changes which companion is forced. With a dotted value, the
			// rule needs an eighth. Without one, it accepts any other plain value of a different
			// length.
			boolean dotted = (rhythmSelections[15] > 0 || rhythmSelections[16] > 0
					|| rhythmSelections[14] > 0 || rhythmSelections[19] > 0);
			if ((rhythmSelections[6] > 0 || rhythmSelections[11] > 0) && !dotted) {
				// Quarter and quarter rest need a whole, half or eighth note or rest.
				if (rhythmSelections[4] == 0 && rhythmSelections[9] == 0 &&
					rhythmSelections[5] == 0 && rhythmSelections[10] == 0 &&
					rhythmSelections[7] == 0 && rhythmSelections[12] == 0) {
					rhythmSelections[7] = 1;
					showToast = true;
				}
			}
			if ((rhythmSelections[6] > 0 || rhythmSelections[11] > 0) && dotted) {
				// Quarter and quarter rest note needs other eighth.
				if (rhythmSelections[7] == 0 && rhythmSelections[12] == 0) {
					rhythmSelections[7] = 1;
					showToast = true;
				}
			}
			if ((rhythmSelections[5] > 0 || rhythmSelections[10] > 0) && dotted) {
				// Half and half rest note needs other eighth.
				if (rhythmSelections[7] == 0 && rhythmSelections[12] == 0) {
					rhythmSelections[7] = 1;
					showToast = true;
				}
			}
			if ((rhythmSelections[5] > 0 || rhythmSelections[10] > 0) && !dotted) {
				// Half and half rest need a whole, quarter or eighth note or rest.
				if (rhythmSelections[4] == 0 && rhythmSelections[9] == 0 &&
					rhythmSelections[6] == 0 && rhythmSelections[11] == 0 &&
					rhythmSelections[7] == 0 && rhythmSelections[12] == 0) {
					rhythmSelections[6] = 1;
					showToast = true;
				}
			}
			if ((rhythmSelections[4] > 0 || rhythmSelections[9] > 0) && dotted) {
				// Whole and whole rest note needs other eighth.
				if (rhythmSelections[7] == 0 && rhythmSelections[12] == 0) {
					rhythmSelections[7] = 1;
					showToast = true;
				}
			}
			if ((rhythmSelections[4] > 0 || rhythmSelections[9] > 0) && !dotted) {
				// Whole and whole rest need a half, quarter or eighth note or rest.
				if (rhythmSelections[5] == 0 && rhythmSelections[10] == 0 &&
					rhythmSelections[6] == 0 && rhythmSelections[11] == 0 &&
					rhythmSelections[7] == 0 && rhythmSelections[12] == 0) {
					rhythmSelections[5] = 1;
					showToast = true;
				}
			}
			break;
		default :
			break;
		}
		
		// A single message covers every forced change, including the ones that involve no dotted
		// value.
		if (showToast) {
			Toast.makeText(context, context.getResources().getString(R.string.dotted_need_other_note), Toast.LENGTH_LONG).show();
		}
		// The stored array is replaced by a new one, so the preset array read in onCreate is never
		// changed.
		SettingsHolder.getInstance().rhythmSettings.freqAppearSigns = rhythmSelections;
		
		// If reading is set, it takes precedence, and at most one exercise is reloaded.
		if (reading != null) {
			reading.loadExercise(true);
		} else if (dictation != null) {
			dictation.loadExercise(true);
		}
		
		// Releases the context, the exercise and the views held since construction once the
		// settings have been stored.
		context = null;
		reading = null;
		dictation = null;
		spinners = null;
		noteIcons = null;
	}
	

}
