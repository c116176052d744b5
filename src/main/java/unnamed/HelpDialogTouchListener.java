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
		// A tap advances one page when the finger is lifted; past maxPage the dialog is dismissed.
		if (e.getAction() != MotionEvent.ACTION_UP) return true;
		dialog.pageIndex++;
		if (dialog.pageIndex <= dialog.maxPage) dialog.staffView.drawPageTemplate(dialog.staffType, dialog.staffData.enabled, dialog.noteSlots, dialog.pageIndex, dialog.maxPage);
		else dialog.dismiss();
		return true;
	}
}
