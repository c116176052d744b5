/*
 * When the dialog is dismissed, copies the sound flag from the writer's note settings into the
 * writer.
 */
package unnamed;

import android.content.DialogInterface;

import com.cyririx.musink.note.Write;

/**
 * Reapplies the sound-hint setting when the dialog is dismissed.
 */
public final class WriteDismissListener implements DialogInterface.OnDismissListener
{
	private Write	writer;

	public WriteDismissListener(Write writer)
	{
		this.writer = writer;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		// Runs on every dismissal, cancel included, so the writer ends up matching the stored
		// flag.
		Write.setSoundEnabled(writer, Write.getNoteSettings(writer).soundEnabled);
	}
}
