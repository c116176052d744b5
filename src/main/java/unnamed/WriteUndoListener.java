package unnamed;

import android.view.View;

import com.cyririx.musink.note.Write;

/**
 * Click handler that only opens the writer's menu; it undoes nothing itself.
 */
public final class WriteUndoListener implements View.OnClickListener
{
	private Write	writer;

	public WriteUndoListener(Write writer)
	{
		this.writer = writer;
	}

	@Override
	public final void onClick(View v)
	{
		Write.showMenu(writer);
	}
}
