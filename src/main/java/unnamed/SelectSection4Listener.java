/*
 * Switches the home menu to section 4: it sets the current section, stores index 4 in the session,
 * selects the section, then refreshes the items, in that order.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.HomeMenu;

public final class SelectSection4Listener implements View.OnClickListener
{
    private HomeMenu menu;

    public SelectSection4Listener(HomeMenu menu)
    {
        this.menu = menu;
    }
    public final void onClick(View v)
    {
        HomeMenu.setCurrentSection(menu, 4);
        HomeMenu.getSession(menu).sectionIndex=4;
        HomeMenu.selectSection(menu, 4);
        HomeMenu.refreshItemsOf(menu);
    }
}
