/*
 * Shows the rhythm chapter settings: a calibration button, drummer and help switches, a difficulty
 * spinner and a tempo spinner, each preset from the shared RhythmSettings held by SettingsHolder.
 * Listener classes write each change back into that object, and the calibration button uses the
 * menu field to leave the home menu for the Calibration screen. onDismiss clears settings, context
 * and menu, which the listeners rely on while the dialog is open.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cyririx.musink.HomeMenu;
import com.cyririx.musink.R;

public final class RhythmSettingsDialog extends Dialog implements DialogInterface.OnDismissListener
{
	RhythmSettings settings;
    private Context context;
	/**
	 * Needed by CalibrationClickListener to start Calibration and finish this menu.
	 */
	HomeMenu menu;

    public RhythmSettingsDialog(Context context, HomeMenu menu)
    {
        super(context);
        this.context = context;
        settings = SettingsHolder.getInstance().rhythmSettings;
        this.menu = menu;
    }
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.setting_chapter_rhythm);

        // hw calibration listener
        Button hwCalibrationBtn = (Button) findViewById(R.id.btn_calibration);
        hwCalibrationBtn.setOnClickListener(new CalibrationClickListener(this));

        // drummer mode switch
        Switch drummerSwitch = (Switch) findViewById(R.id.switch_drummer);
        drummerSwitch.setOnCheckedChangeListener(null); // To avoid feedback looping
        drummerSwitch.setChecked(settings.drummerMode);
        // Attached only after setChecked, so presetting the switch does not write back through the
        // listener.
        drummerSwitch.setOnCheckedChangeListener(new DrummerToggleListener(this));

        // help switch
        Switch helpSwitch = (Switch) findViewById(R.id.switch_help);
        helpSwitch.setOnCheckedChangeListener(null); // To avoid feedback looping
        helpSwitch.setChecked(settings.helpEnabled);
        helpSwitch.setOnCheckedChangeListener(new RhythmHelpToggleListener(this));

        // difficulty select list
        String[] items = new String[]
                {
                        this.context.getString(R.string.beginner),
                        this.context.getString(R.string.advanced),
                        this.context.getString(R.string.professional)
                };
        // The spinner position equals settings.difficulty: 0 is beginner, 1 advanced and 2
        // professional, in the order of items.
        Spinner spinner = (Spinner) findViewById(R.id.spin_precisionmin);
        spinner.setAdapter(new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, items));
        spinner.setSelection(settings.difficulty, false);
        spinner.setOnItemSelectedListener(new PrecisionSelectListener(this, spinner));
        ((TextView) spinner.getSelectedView()).setTextColor(-1); // White on selection

        // tempo select list
        String[] tempos = new String[]{"40","60","80","100"};
        // Only the 60 entry gets the localized default suffix, so its label no longer matches the
        // plain number.
        tempos[1] +=" ("+this.context.getResources().getString(R.string._default)+")";
        spinner = (Spinner) findViewById(R.id.spin_tempo);
        spinner.setAdapter(new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, tempos));
        // Tempo maps to a position by value: 40 gives 0, 80 gives 2 and 100 gives 3, while 60 and
        // any other value, such as 120, fall back to position 1, the default entry.
        int spinId = 1;
        switch (settings.tempo)
        {
            case 40:
                spinId = 0;break;
            case 80:
                spinId = 2;break;
            case 100:
                spinId = 3;break;
        }
        spinner.setSelection(spinId, false);
        spinner.setOnItemSelectedListener(new TempoSelectListener(this, spinner));
        ((TextView)spinner.getSelectedView()).setTextColor(-1); // White on selection
    }
    public final void onDismiss(DialogInterface dialog)
    {
        settings = null;
        context = null;
        menu = null;
    }
}
