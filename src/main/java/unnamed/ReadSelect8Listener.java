/*
 * Each click reports note 8 to the reader's onNotePressed; the sibling listeners differ only in
 * that number.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

/**
 * Note select listener for note 8.
 */
public final class ReadSelect8Listener implements View.OnClickListener
{
	private Read	reader;

	public ReadSelect8Listener(Read reader)
	{
		this.reader = reader;
	}

	@Override
	public final void onClick(View v)
	{
		Read.onNotePressed(reader, 8);
	}
}
