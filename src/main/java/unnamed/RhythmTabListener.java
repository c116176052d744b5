/*
 * Click listener that passes tab 0 to HomeMenu.changeTab for the menu given at construction,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.HomeMenu;

public final class RhythmTabListener implements View.OnClickListener
{
    private HomeMenu menu;

    public RhythmTabListener(HomeMenu menu)
    {
        this.menu = menu;
    }
    public final void onClick(View v)
    {
        // Switches the menu to tab 0; NoteTabListener uses 1.
        HomeMenu.changeTab(menu, 0);
    }
}
