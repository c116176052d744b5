/*
 * Switches the home menu to section 3: it sets the current section, stores index 3 in the session,
 * selects the section, then refreshes the items, in that order.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.HomeMenu;

public final class SelectSection3Listener implements View.OnClickListener
{
    private HomeMenu menu;

    public SelectSection3Listener(HomeMenu menu)
    {
        this.menu = menu;
    }
    public final void onClick(View v)
    {
        HomeMenu.setCurrentSection(menu, 3);
        HomeMenu.getSession(menu).sectionIndex=3;
        HomeMenu.selectSection(menu, 3);
        HomeMenu.refreshItemsOf(menu);
    }
}
