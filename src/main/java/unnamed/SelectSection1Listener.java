/*
 * Switches the home menu to section 1: it sets the current section, stores index 1 in the session,
 * selects the section, then refreshes the items, in that order.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.HomeMenu;

public final class SelectSection1Listener implements View.OnClickListener
{
    private HomeMenu menu;

    public SelectSection1Listener(HomeMenu menu)
    {
        this.menu = menu;
    }
    public final void onClick(View v)
    {
        HomeMenu.setCurrentSection(menu, 1);
        HomeMenu.getSession(menu).sectionIndex=1;
        HomeMenu.selectSection(menu, 1);
        HomeMenu.refreshItemsOf(menu);
    }
}
