/*
 * Click listener that sends the Write screen it holds to Write.openHome when clicked.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Write;

public final class WriteHomeListener implements View.OnClickListener
{
	private Write	writer;

	public WriteHomeListener(Write writer)
	{
		this.writer = writer;
	}

	@Override
	public final void onClick(View v)
	{
		Write.openHome(writer);
	}
}
