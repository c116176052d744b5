/*
 * Confirms a reset: it zeroes the progression of the current session's section and exercise slot,
 * in the rhythm catalog for option 0 or the note catalog for option 1, saves with the matching
 * code, refreshes the menu and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.cyririx.musink.HomeMenu;

public final class ResetChoiceListener implements DialogInterface.OnClickListener
{
    private int option;
    private HomeMenu menu;

    public ResetChoiceListener(HomeMenu menu, int option)
    {
        this.menu = menu;
        this.option = option;
    }
    public final void onClick(final DialogInterface dialog, int id)
    {
        if(option==0)// restart rhythm
        {
            menu.rhythmCatalog.progressions[HomeMenu.getSession(menu).sectionIndex].slots[HomeMenu.getSession(menu).exerciseIndex].progression = 0;
            HomeMenu.getSession(menu).save(110);
        }
        if(option==1)// restart notes
        {
            menu.noteCatalog.progressions[HomeMenu.getSession(menu).sectionIndex].slots[HomeMenu.getSession(menu).exerciseIndex].progression = 0;
            HomeMenu.getSession(menu).save(101);
        }
        // Any other option skips both resets but still refreshes and cancels.
        HomeMenu.refreshItemsOf(menu);
        dialog.cancel();
    }
}
