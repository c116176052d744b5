/*
 * Dialog that lets the user choose how note names are spelled. It takes the shared note settings
 * from the SettingsHolder singleton and fills a spinner with five notation strings. It preselects
 * the entry at settings.notation and hands spinner changes to NoteNameSelectListener together with
 * this dialog. onDismiss drops its context and settings references.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyririx.musink.R;

public final class NoteNameSettingsDialog extends Dialog implements android.content.DialogInterface.OnDismissListener {

	NoteSettings settings;
	private Context context;

	public NoteNameSettingsDialog(Context context) {
		super(context);
		this.context = context;
		SettingsHolder appsession = SettingsHolder.getInstance();
		settings = appsession.noteSettings;
	}

	static void setWhiteText(TextView view) {
		view.setTextColor(0xffffffff);
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setVolumeControlStream(3);
		setContentView(R.layout.setting_note_order);
		// Array positions are the values kept in settings.notation, so the order matters and
		// notation must be 0 to 4.
		String notationNames[] = new String[5];
		notationNames[0] = "ABCDEFG";
		notationNames[1] = "AHCDEFG";
		notationNames[2] = "do re mi fa sol la si";
		notationNames[3] = "do r\u00e9 mi fa sol la si";
		notationNames[4] = "do re mi fa sol la ti";
		Spinner notationSpinner = ((Spinner)findViewById(R.id.spin_notesname));
		ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, notationNames);
		notationSpinner.setAdapter(adapter);
		// Selects the stored notation without animating.
		notationSpinner.setSelection(settings.notation, false);
		notationSpinner.setOnItemSelectedListener(new NoteNameSelectListener(this, notationSpinner));
		((TextView)notationSpinner.getSelectedView()).setTextColor(0xffffffff);
	}

	public final void onDismiss(DialogInterface dialog) {
		context = null;
		settings = null;
	}
}
