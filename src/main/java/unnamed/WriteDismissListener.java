package unnamed;

import android.content.DialogInterface;

import com.cyririx.musink.note.Write;

/**
 * Restores the saved page index when the dialog is dismissed.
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
		// On any dismissal, the page index goes back to the book's saved page index.
		Write.setPageIndex(writer, Write.getBook(writer).savedPageIndex);
	}
}
