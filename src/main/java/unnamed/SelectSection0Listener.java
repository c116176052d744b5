/*
 * Switches the home menu to section 0: it sets the current section, stores index 0 in the session,
 * selects the section, then refreshes the items, in that order.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.HomeMenu;

public final class SelectSection0Listener implements View.OnClickListener {

	/* section switching logic */
	private HomeMenu parent;
	
	public SelectSection0Listener (HomeMenu m) {
		parent = m;
	}

	@Override
	public final void onClick(View v) {
		HomeMenu.setCurrentSection(parent, 0);
		HomeMenu.getSession(parent).sectionIndex = 0;
		HomeMenu.selectSection(parent, 0);
		HomeMenu.refreshItemsOf(parent);
	}
	
}
