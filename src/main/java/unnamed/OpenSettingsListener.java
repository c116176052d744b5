/*
 * Opens the settings dialog that matches the home menu's current tab: tab 0 gets
 * RhythmSettingsDialog, tab 1 gets ClefSettingsDialog, and any other tab opens nothing. Both
 * dialogs are shown without a title, on a transparent background, anchored to the top end corner,
 * and can be cancelled with back or an outside touch. Only the clef dialog gets a dismiss
 * listener, which reloads note progressions and refreshes the menu items after it closes.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.cyririx.musink.HomeMenu;

public final class OpenSettingsListener implements View.OnClickListener
{
    /**
     * Package-visible so RefreshOnDismissListener can reach the menu to refresh it after the clef
     * dialog closes.
     */
    final HomeMenu homeMenu;
    private HomeMenu parentMenu;

    public OpenSettingsListener(HomeMenu menu, HomeMenu select)
    {
    	homeMenu = menu;
        parentMenu = select;
    }
    public final void onClick(View v)
    {
        Dialog dialog;
        switch(HomeMenu.getCurrentTab(homeMenu))
        {
            case 0:
                dialog =new RhythmSettingsDialog(HomeMenu.getContext(homeMenu),parentMenu);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case 1:
                dialog=new ClefSettingsDialog(HomeMenu.getContext(homeMenu));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnDismissListener(new RefreshOnDismissListener(this));
                dialog.show();
                break;
        }
    }
}
