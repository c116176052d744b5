package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the help dialog.
 */
final class HelpDialogTouchListener implements View.OnTouchListener
{
	private HelpDialog	dialog;

	HelpDialogTouchListener(HelpDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		// Every touch event, including moves and releases, advances one page; past maxPage the
		// dialog is dismissed.
		dialog.pageIndex++;
		if (dialog.pageIndex <= dialog.maxPage) dialog.staffView.drawPageTemplate(dialog.staffType, dialog.staffData.enabled, dialog.noteSlots, dialog.pageIndex, dialog.maxPage);
		else dialog.dismiss();
		return true;
	}
}
