package unnamed;

import android.view.View;

import com.cyririx.musink.note.Write;

/**
 * Click listener that calls Write.triggerFullScreenDialog for the Write screen it holds, on each
 * click.
 */
public final class WriteHelpListener implements View.OnClickListener
{
	private Write	writer;

	public WriteHelpListener(Write writer)
	{
		this.writer = writer;
	}

	@Override
	public final void onClick(View v)
	{
		Write.triggerFullScreenDialog(writer);
	}
}
