/*
 * Click listener that calls Write.showMenu on the Write screen it was built with.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Write;

public final class WriteMenuListener implements View.OnClickListener
{
	private Write	writer;

	public WriteMenuListener(Write writer)
	{
		this.writer = writer;
	}

	@Override
	public final void onClick(View v)
	{
		Write.showMenu(writer);
	}
}
