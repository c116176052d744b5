/*
 * Flips clef method index in the home menu's note catalog, then reloads progressions and refreshes
 * the menu items so the change shows before the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.cyririx.musink.HomeMenu;

public final class ToggleOptionListener implements DialogInterface.OnClickListener
{
    private HomeMenu menu;
    private int index;

    public ToggleOptionListener(HomeMenu menu, int index)
    {
        this.menu = menu;
        this.index = index;
    }
    public final void onClick(final DialogInterface dialog, int id)
    {
        if(menu.noteCatalog.isClefMethod(index))
            menu.noteCatalog.setClefMethod(index,false);
        else
            menu.noteCatalog.setClefMethod(index,true);
        // The reload must follow the flip so that the refreshed items reflect it.
        menu.noteCatalog.loadProgressions();
        HomeMenu.refreshItemsOf(menu);
        dialog.cancel();
    }
}
