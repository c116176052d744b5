/*
 * Zeroes the note catalog progression for the session's current section and exercise, saves with
 * code 101, reloads progressions, refreshes the menu items and cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.cyririx.musink.HomeMenu;

public final class ResetRhythmListener implements DialogInterface.OnClickListener
{
    private HomeMenu menu;

    public ResetRhythmListener(HomeMenu menu)
    {
        this.menu = menu;
    }
    public final void onClick(final DialogInterface dialog, int id)
    {
        menu.noteCatalog.progressions[HomeMenu.getSession(menu).sectionIndex].slots[HomeMenu.getSession(menu).exerciseIndex].progression = 0;
        HomeMenu.getSession(menu).save(101);
        menu.noteCatalog.loadProgressions();
        HomeMenu.refreshItemsOf(menu);
        dialog.cancel();
    }
}
