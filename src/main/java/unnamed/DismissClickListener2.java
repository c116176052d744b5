package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses, whichever button was pressed.
 */
public final class DismissClickListener2 implements android.content.DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
