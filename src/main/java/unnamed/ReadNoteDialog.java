/*
 * Shows the reading-exercise settings: a zoom slider, a notation spinner and a sound switch, all
 * preset from the shared NoteSettings. Their listeners write changes back into that object, and a
 * zoom or notation change also makes the Read view passed in as reader redraw at once. onDismiss
 * clears settings, context and reader, which the listeners read whenever they fire.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cyririx.musink.R;
import com.cyririx.musink.note.Read;

public final class ReadNoteDialog extends Dialog implements DialogInterface.OnDismissListener
{
    NoteSettings settings;
    private Context context;
    Read reader;

    public ReadNoteDialog(Context context, Read reference)
    {
        super(context);
        this.context = context;
        settings = SettingsHolder.getInstance().noteSettings;
        reader = reference;
    }
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.setting_note_read);
        // zoom
        SeekBar sb = (SeekBar) findViewById(R.id.sb_zoom);
        // The slider runs opposite to zoom: zoom 2 shows progress 4, and ZoomSeekListener reverses
        // this with 6 - progress.
        sb.setProgress(6 - settings.zoom);
        sb.setOnSeekBarChangeListener(new ZoomSeekListener(this));
        // notation list
        String[] items = new String[] {"ABCDEFG","AHCDEFG","do re mi fa sol la si","do r\u00e9 mi fa sol la si","do re mi fa sol la ti"};
        Spinner spinner = (Spinner) findViewById(R.id.spin_notesname);
        spinner.setAdapter(new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, items));
        spinner.setSelection(settings.notation, false);
        spinner.setOnItemSelectedListener(new ReadNoteSelectListener(this, spinner));
        ((TextView) spinner.getSelectedView()).setTextColor(-1); // White on selection
        // vocalise sound switch
        Switch vocalSwitch = (Switch) findViewById(R.id.switch_sound);
        vocalSwitch.setOnCheckedChangeListener(null); // To avoid feedback looping
        vocalSwitch.setChecked(settings.soundEnabled);
        // Attached only after setChecked, so the preset is not written back as a change.
        vocalSwitch.setOnCheckedChangeListener(new ReadSoundToggleListener(this));
    }
    public final void onDismiss(DialogInterface dialog)
    {
        settings = null;
        context = null;
        reader = null;
    }
}
