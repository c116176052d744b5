/*
 * Once reading is finished, each click moves the reader's position one staff page forward and
 * redraws; if all notes fit on one page, nothing happens.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.note.Read;

/**
 * Advances to the next page, wrapping to the first one, once reading is finished.
 */
public final class ReadAdvanceListener implements View.OnClickListener
{
	private Read	reader;

	public ReadAdvanceListener(Read reader)
	{
		this.reader = reader;
	}

	@Override
	public final void onClick(View v)
	{
		if (Read.isFinished(reader))
		{
			int pageSize = Read.getStaffView(reader).getNotesPerPage();
			if (Read.getNoteCount(reader) > pageSize)
			{
				Read.setPosition(reader, pageSize + Read.getPosition(reader));
				// With 30 notes and 12 per page the position goes 0, 12, 24; then 36 is past the
				// end and wraps to 0.
				if (Read.getPosition(reader) >= Read.getNoteCount(reader)) Read.setPosition(reader, 0);

				Read.getStaffView(reader).drawPage(0, Read.getExercise(reader).enabled, true, Read.getKeyMode(reader), Read.getSlots(reader), Read.getNoteCount(reader),
						Read.getPressedNotes(reader), Read.getPosition(reader));
			}
		}
	}
}
