/*
 * During a write run, maps each touch to a slot on the current page through the staff renderer and
 * stores the hit note in answers at pageIndex plus the slot. Press and move only record the note.
 * Lift also records, plays a sound and, once every slot on the page holds an answer of zero or
 * more, shows the next-page button and a page label.
 */
package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyririx.musink.note.Write;

/**
 * Touch listener that records the note under the finger into the answers of the current page.
 */
public final class WriteTouchListener implements View.OnTouchListener
{
	/**
	 * Last result of findNoteAt; the value -1 skips the answer write.
	 */
	private int			hitIndex;

	private Write	writer;

	public WriteTouchListener(Write writer)
	{
		this.writer = writer;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		if (Write.isRunning(writer))
		{
			int pixelIndex;
			switch (e.getAction())
			{
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_DOWN:
				{
					Write.setSwipeStartX(writer, e.getX());
					Write.setSwipeStartY(writer, e.getY());
					Log.i("POS", "X = " + Write.getSwipeStartX(writer));
					Log.i("POS", "Y = " + Write.getSwipeStartY(writer));

					// at most six notes per page
					int pageSlots = Write.getPageCount(writer) - Write.getPageIndex(writer);
					if (pageSlots > 6) pageSlots = 6;
					// The last page may hold fewer than six: 14 notes at index 12 leave 2 slots,
					// so only those are hit-tested and later checked.
					hitIndex = Write.getStaffRenderer(writer).findNoteAt(pageSlots, Write.getSwipeStartX(writer), Write.getSwipeStartY(writer));
					// the hit encodes slot * 100 + note
					if (hitIndex != -1) Write.getAnswers(writer)[(int) (hitIndex * 0.01f) + Write.getPageIndex(writer)] = hitIndex % 100;
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					Write.setSwipeStartX(writer, e.getX());
					Write.setSwipeStartY(writer, e.getY());

					int pageSlots = Write.getPageCount(writer) - Write.getPageIndex(writer);
					if (pageSlots > 6) pageSlots = 6;
					hitIndex = Write.getStaffRenderer(writer).findNoteAt(pageSlots, Write.getSwipeStartX(writer), Write.getSwipeStartY(writer));
					if (hitIndex != -1)
					{
						pixelIndex = hitIndex % 100;
						// A hit of 307 gives slot (int) 3.07 = 3 and note 7, written to
						// answers[pageIndex + 3].
						Write.getAnswers(writer)[(int) (hitIndex * 0.01f) + Write.getPageIndex(writer)] = pixelIndex;
						// With sound enabled, the note minus one picks the sound; otherwise sound
						// 56 plays for every note.
						if (Write.isSoundEnabled(writer)) Write.getSoundPlayer(writer).playSound(pixelIndex - 1, 0.75f, 0.75f);
						else Write.getSoundPlayer(writer).playSound(56, 0.75f, 0.75f);
					}

					boolean pageFilled = true;

					for (int i = 0; i < pageSlots; i++)
					{
						if (Write.getAnswers(writer)[Write.getPageIndex(writer) + i] < 0) pageFilled = false;
					}
					if (pageFilled)
					{
						Write.getNextPageButton(writer).setEnabled(true);
						Write.getNextPageButton(writer).setVisibility(View.VISIBLE);

						Write.getPageLabel(writer).setEnabled(true);
						Write.getPageLabel(writer).setVisibility(View.VISIBLE);
						int maxPages = (int) ((Write.getPageCount(writer) + 5.0f) / 6.0f);
						// One is added, so index 6 of 14 notes shows 2/3.
						int pageNumber = (int) ((Write.getPageIndex(writer) + 5.0f) / 6.0f) + 1;
						Write.getPageLabel(writer).setText(pageNumber + "/" + maxPages);
					}
					break;
				}
				default:
				{
					v.performClick();
					break;
				}
			}
		}
		// Touches are consumed only during a run; otherwise they pass to other handlers.
		return Write.isRunning(writer);
	}
}
