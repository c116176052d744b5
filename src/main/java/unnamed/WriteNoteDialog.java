/*
 * Shows the writing-exercise settings: a notation spinner and a sound switch, both preset from the
 * shared NoteSettings of SettingsHolder. Changes go straight back into that object, and a notation
 * change also makes the Write view passed in as writer redraw its staff. onDismiss clears
 * settings, context and writer, which the listeners read whenever they fire.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cyririx.musink.R;
import com.cyririx.musink.note.Write;

public final class WriteNoteDialog extends Dialog implements DialogInterface.OnDismissListener
{
    NoteSettings settings;
    private Context context;

    Write writer;
    public WriteNoteDialog(Context context, Write reference)
    {
        super(context);
        this.context = context;
        settings = SettingsHolder.getInstance().noteSettings;
        writer = reference;
    }
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.setting_note_write);

        // notation list
        String[] items = new String[] {"ABCDEFG","AHCDEFG","do re mi fa sol la si","do r\u00e9 mi fa sol la si","do re mi fa sol la ti"};
        Spinner spinner = (Spinner) findViewById(R.id.spin_notesname);
        spinner.setAdapter(new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, items));
        spinner.setSelection(settings.notation, false);
        spinner.setOnItemSelectedListener(new WriteNoteSelectListener(this, spinner));
        ((TextView) spinner.getSelectedView()).setTextColor(-1); // White on selection
        // vocalise sound switch
        Switch vocalSwitch = (Switch) findViewById(R.id.switch_sound);
        vocalSwitch.setOnCheckedChangeListener(null); // To avoid feedback looping
        vocalSwitch.setChecked(settings.soundEnabled);
        // Attached only after setChecked, so presetting the switch is not written back;
        // NoteCheckListener receives this dialog.
        vocalSwitch.setOnCheckedChangeListener(new NoteCheckListener(this));
    }
    public final void onDismiss(DialogInterface dialog)
    {
        settings = null;
        context = null;
        writer = null;
    }
}
