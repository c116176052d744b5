/*
 * Opens a credits dialog on the home menu's context, closable by back or an outside tap, and sizes
 * its window to its content.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.cyririx.musink.HomeMenu;

public final class ShowCreditsListener implements View.OnClickListener
{
	private HomeMenu menu;
	
    public  ShowCreditsListener(HomeMenu menu)
    {
    	this.menu = menu;
    }
    public final void onClick(View view)
    {
        CreditsDialog dialog = new CreditsDialog(HomeMenu.getContext(menu));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // wrap the dialog window around its content
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The attributes are read after show(), and copying them keeps every other window setting
        // while only width and height change to wrap content.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }
}
