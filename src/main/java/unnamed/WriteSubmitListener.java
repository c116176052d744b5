package unnamed;

import android.view.View;

import com.cyririx.musink.note.Write;

/**
 * Click handler that only triggers the writer's full-screen dialog.
 */
public final class WriteSubmitListener implements View.OnClickListener
{
	private Write	writer;

	public WriteSubmitListener(Write writer)
	{
		this.writer = writer;
	}

	@Override
	public final void onClick(View v)
	{
		Write.triggerFullScreenDialog(writer);
	}
}
