/*
 * Click listener that passes tab 1 to HomeMenu.changeTab for the menu given at construction,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.HomeMenu;

public final class NoteTabListener implements View.OnClickListener
{
    private HomeMenu menu;

    public NoteTabListener(HomeMenu menu)
    {
        this.menu = menu;
    }
    public final void onClick(View v)
    {
        // Switches the menu to tab 1; RhythmTabListener uses 0.
        HomeMenu.changeTab(menu, 1);
    }
}
