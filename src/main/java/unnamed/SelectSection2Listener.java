/*
 * Switches the home menu to section 2: it sets the current section, stores index 2 in the session,
 * selects the section, then refreshes the items, in that order.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.HomeMenu;

public final class SelectSection2Listener implements View.OnClickListener
{
    private HomeMenu menu;

    public SelectSection2Listener(HomeMenu menu)
    {
        this.menu = menu;
    }
    public final void onClick(View v)
    {
        HomeMenu.setCurrentSection(menu, 2);
        HomeMenu.getSession(menu).sectionIndex=2;
        HomeMenu.selectSection(menu, 2);
        HomeMenu.refreshItemsOf(menu);
    }
}
