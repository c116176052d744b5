package unnamed;

import android.view.View;

import com.cyririx.musink.note.Write;

/**
 * Generic listener whose action depends on the current write-mode stage.
 */
public final class WriteModeListener implements View.OnClickListener
{
	private Write	writer;

	public WriteModeListener(Write writer)
	{
		this.writer = writer;
	}

	@Override
	public final void onClick(View v)
	{
		// Stage 0 starts or restarts a run, 1 stops and shows a blank first page, and 2 records a
		// solve and loads the next exercise. Other stages do nothing.
		switch (Write.getStage(writer))
		{
			case 0:
			{
				if (!Write.isRunning(writer)) Write.startRun(writer);
				else
				{
					// A run in progress is cleared before it is started again.
					Write.clearRunning(writer);
					Write.startRun(writer);
				}
				break;
			}
			case 1:
			{
				Write.clearRunning(writer);
				Write.setPageIndex(writer, 0);
				Write.getStaffRenderer(writer).drawClefStaff(0, Write.getExercise(writer).enabled, false, Write.getClef(writer), null, null, Write.getPageIndex(writer));

				Write.resetControlState(writer);

				if (Write.getNextPageButton(writer).isEnabled())
				{
					Write.getPageLabel(writer).setEnabled(false);
					Write.getPageLabel(writer).setVisibility(View.INVISIBLE);
					Write.getNextPageButton(writer).setEnabled(false);
					Write.getNextPageButton(writer).setVisibility(View.INVISIBLE);
				}
				break;
			}
			case 2:
			{
				// The solved count is raised before the result is recorded and the next exercise
				// is loaded; the dialog follows only when helpEnabled is set.
				Write.getNoteSettings(writer).progressions[Write.getApp(writer).sectionIndex].slots[Write.getApp(writer).exerciseIndex].progression++;
				Write.getApp(writer).save(101);
				Write.triggerLoadExercise(writer);
				if (Write.getNoteSettings(writer).helpEnabled) Write.triggerFullScreenDialog(writer);
				break;
			}
		}
	}
}
