/*
 * Each click reports note 11 to the reader's onNotePressed; the sibling listeners differ only in
 * that number.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

/**
 * Note select listener for note 11.
 */
public final class ReadSelect11Listener implements View.OnClickListener
{
	private Read	reader;

	public ReadSelect11Listener(Read reader)
	{
		this.reader = reader;
	}

	@Override
	public final void onClick(View v)
	{
		Read.onNotePressed(reader, 11);
	}
}
