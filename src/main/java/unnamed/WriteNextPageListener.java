/*
 * Moves the write exercise's staff six notes forward. During a run it either finishes from the
 * last page or advances: it redraws without answers, hides the next button and page label until
 * the page is filled again, and stamps the time for the new page. Outside a run it pages through
 * results with answers drawn, wrapping to the start.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.R;
import com.cyririx.musink.note.Write;

public final class WriteNextPageListener implements View.OnClickListener
{
	private Write	writer;

	public WriteNextPageListener(Write writer)
	{
		this.writer = writer;
	}

	@Override
	public final void onClick(View v)
	{
		if (Write.isRunning(writer))
		{
			// six notes per page
			if (Write.getPageIndex(writer) + 6 >= Write.getPageCount(writer))
			{
				Write.finishPage(writer);
			}
			else
			{
				Write.setPageIndex(writer, Write.getPageIndex(writer) + 6);
				// With 14 notes, moving from index 0 to 6 gives maxPages (14 + 5) / 6 = 3 and
				// pageNumber (6 + 5) / 6 = 1, which also indexes the timestamp array.
				int maxPages = (int) ((Write.getPageCount(writer) + 5.0f) / 6.0f);
				int pageNumber = (int) ((Write.getPageIndex(writer) + 5.0f) / 6.0f);
				if (pageNumber < maxPages) Write.getPageLabel(writer).setText(pageNumber + "/" + maxPages);
				else Write.getPageLabel(writer).setText(writer.getString(R.string.end));

				Write.getStaffRenderer(writer).drawClefStaff(Write.getExercise(writer).variant, Write.getExercise(writer).enabled, false, Write.getClef(writer), Write.getSlots(writer), null, Write.getPageIndex(writer));

				Write.getPageLabel(writer).setEnabled(false);
				Write.getPageLabel(writer).setVisibility(View.INVISIBLE);
				Write.getNextPageButton(writer).setEnabled(false);
				Write.getNextPageButton(writer).setVisibility(View.INVISIBLE);

				Write.getTimestamps(writer)[pageNumber] = System.currentTimeMillis();
			}
		}
		else
		{
			Write.setPageIndex(writer, Write.getPageIndex(writer) + 6);
			if (Write.getPageIndex(writer) >= Write.getPageCount(writer)) Write.setPageIndex(writer, 0);
			int maxPages = (int) ((Write.getPageCount(writer) + 5.0f) / 6.0f);
			// Here one is added: index 6 of 14 notes shows 2/3, and after the last page the index
			// wraps to 0 and shows 1/3.
			int pageNumber = (int) ((Write.getPageIndex(writer) + 5.0f) / 6.0f) + 1;

			Write.getPageLabel(writer).setText(pageNumber + "/" + maxPages);

			Write.getStaffRenderer(writer).drawClefStaff(0, Write.getExercise(writer).enabled, true, Write.getClef(writer), Write.getSlots(writer), Write.getAnswers(writer), Write.getPageIndex(writer));
		}
	}
}
