/*
 * Closes whichever dialog it is attached to, for any button pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissButtonListener implements android.content.DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
