/*
 * Runs when the clef settings dialog closes: it reloads the note catalog's progressions first, so
 * the home menu items are redrawn from the fresh data.
 */
package unnamed;

import android.content.DialogInterface;

import com.cyririx.musink.HomeMenu;

final class RefreshOnDismissListener implements DialogInterface.OnDismissListener
{
    private OpenSettingsListener owner;

    RefreshOnDismissListener(final OpenSettingsListener owner)
    {
        this.owner = owner;
    }
    public final void onDismiss(DialogInterface dialog)
    {
        owner.homeMenu.noteCatalog.loadProgressions();
        HomeMenu.refreshItemsOf(owner.homeMenu);
    }
}
