package unnamed;

import android.view.View;

import com.cyririx.musink.HomeMenu;

public final class SetSecondModeListener implements View.OnClickListener
{
    private HomeMenu menu;

    public SetSecondModeListener(HomeMenu menu)
    {
        this.menu = menu;
    }
    public final void onClick(View v)
    {
        // Switches the menu to tab 1; SetFirstModeListener uses 0.
        HomeMenu.changeTab(menu, 1);
    }
}
