/*
 * Each click reports note 5 to the reader's onNotePressed; the sibling listeners differ only in
 * that number.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

/**
 * Note select listener for note 5.
 */
public final class ReadSelect5Listener implements View.OnClickListener
{
	private Read	reader;

	public ReadSelect5Listener(Read reader)
	{
		this.reader = reader;
	}

	@Override
	public final void onClick(View v)
	{
		Read.onNotePressed(reader, 5);
	}
}
