/*
 * Shows a note-chapter settings dialog with one help switch and five clef method switches for
 * indices 1 to 5, each preset from the shared NoteSettings held by SettingsHolder. After
 * presetting, each switch gets its own listener class, which writes changes back into that same
 * NoteSettings object through the package-visible settings field, so edits take effect at once
 * with no save step here. onDismiss drops the settings and context references, and the listeners
 * read dialog.settings whenever they fire, so they rely on it staying set while the dialog is
 * shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.widget.Switch;
import android.widget.TextView;

import com.cyririx.musink.R;

public final class ClefSettingsDialog extends Dialog implements DialogInterface.OnDismissListener
{
    /**
     * Holds a reference to the shared object, so the toggle listeners change it in place through
     * this field.
     */
    NoteSettings settings;
    private Context context;

    public ClefSettingsDialog(Context context)
    {
        super(context);
        this.context = context;
        settings = SettingsHolder.getInstance().noteSettings;
    }
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.setting_chapter_note);
        // help switch
        Switch helpSwitch = (Switch) findViewById(R.id.switch_help);
        helpSwitch.setOnCheckedChangeListener(null); // To avoid feedback looping
        helpSwitch.setChecked(settings.helpEnabled);
        // The listener is attached only after setChecked, so the initial preset is not written
        // back as a user change.
        helpSwitch.setOnCheckedChangeListener(new HelpToggleListener(this));

        // Each label is an HTML string resource rendered through Html.fromHtml, and the switch
        // below it maps to the clef method index passed to isClefMethod.
        TextView tv = (TextView) findViewById(R.id.tv_G2label);
        tv.setText(Html.fromHtml(context.getString(R.string.clefG2)));
        Switch w2 =  findViewById(R.id.switch_G2_method);
        w2.setOnCheckedChangeListener(null); // To avoid feedback looping
        w2.setChecked(settings.isClefMethod(1));
        w2.setOnCheckedChangeListener(new G2ToggleListener(this));

        tv = (TextView) findViewById(R.id.tv_F4label);
        tv.setText(Html.fromHtml(context.getString(R.string.clefF4)));
        Switch w3 =  findViewById(R.id.switch_F4_method);
        w3.setOnCheckedChangeListener(null); // To avoid feedback looping
        w3.setChecked(settings.isClefMethod(2));
        w3.setOnCheckedChangeListener(new F4ToggleListener(this));

        tv = (TextView) findViewById(R.id.tv_G2F4label);
        tv.setText(Html.fromHtml(context.getString(R.string.clefG2F4)));
        Switch w4 =  findViewById(R.id.switch_G2F4_method);
        w4.setOnCheckedChangeListener(null); // To avoid feedback looping
        w4.setChecked(settings.isClefMethod(3));
        w4.setOnCheckedChangeListener(new G2F4ToggleListener(this));

        tv = (TextView) findViewById(R.id.tv_C4label);
        tv.setText(Html.fromHtml(context.getString(R.string.clefC4)));
        Switch w5 =  findViewById(R.id.switch_C4_method);
        w5.setOnCheckedChangeListener(null); // To avoid feedback looping
        w5.setChecked(settings.isClefMethod(4));
        w5.setOnCheckedChangeListener(new C4ToggleListener(this));

        tv = (TextView) findViewById(R.id.tv_C3label);
        tv.setText(Html.fromHtml(context.getString(R.string.clefC3)));
        Switch w6 = findViewById(R.id.switch_C3_method);
        w6.setOnCheckedChangeListener(null); // To avoid feedback looping
        w6.setChecked(settings.isClefMethod(5));
        w6.setOnCheckedChangeListener(new C3ToggleListener(this));
    }
    public final void onDismiss(DialogInterface dialog)
    {
        settings =null;
        context = null;
    }
}
