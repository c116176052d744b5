/*
 * Handles taps on the home menu's twelve table labels: it plays the click sound, maps the tapped
 * view to a row index and stores that row's range, section and tab in the session. A row whose
 * progress has reached its goal is kept from launching on tab 0 and on tab 1 sections 0 to 2,
 * where a restart or reset prompt may appear instead. Any other row starts the activity named by
 * its entry, after which the menu finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cyririx.musink.HomeMenu;
import com.cyririx.musink.R;

public final class TableLabelClickListener implements View.OnClickListener {
	
	private HomeMenu parent;
	
	public TableLabelClickListener (HomeMenu m) {
		parent = m;
	}
	
	/** 
	 * Called when a menu entry is selected.
	 * Launches the associated activity, or asks to restart/reset
	 * when the entry is already complete. 
	 */
	@Override
	public final void onClick (View v) {
		// index stays -1 when the view id matches no label, and then nothing happens beyond the
		// click sound.
		int index = -1, m;
		/* Play click sound. */
		HomeMenu.getSoundPlayer(parent).playSound(56, 0.75f, 0.75f);
		switch (v.getId()) {
		case R.id.tv_table_label0:
			index = 0;
			break;
		case R.id.tv_table_label1:
			index = 1;
			break;
		case R.id.tv_table_label2:
			index = 2;
			break;
		case R.id.tv_table_label3:
			index = 3;
			break;
		case R.id.tv_table_label4:
			index = 4;
			break;
		case R.id.tv_table_label5:
			index = 5;
			break;
		case R.id.tv_table_label6:
			index = 6;
			break;
		case R.id.tv_table_label7:
			index = 7;
			break;
		case R.id.tv_table_label8:
			index = 8;
			break;
		case R.id.tv_table_label9:
			index = 9;
			break;
		case R.id.tv_table_label10:
			index = 10;
			break;
		case R.id.tv_table_label11:
			index = 11;
			break;
		}
		if (index > -1) {
			/* remember the selection in the session */
			HomeMenu.getSession(parent).exerciseIndex = HomeMenu.getItems(parent).get(index).rangeIndex;
			// The session is written before the completeness check, so it holds this row's indices
			// on every path, whether a prompt or a launch follows.
			HomeMenu.getSession(parent).sectionIndex = HomeMenu.getCurrentSection(parent);
			HomeMenu.getSession(parent).currentTab = HomeMenu.getCurrentTab(parent);
			// Complete rows on tab 0, or on tab 1 section 0, ask to restart the section instead of
			// launching.
			if (HomeMenu.getExerciseItems(parent)[index].progress >= HomeMenu.getExerciseItems(parent)[index].goal) {
				/* entry is complete */
				if (HomeMenu.getCurrentTab(parent) == 0) {
					/* restart section */
					parent.confirmRestartSection(HomeMenu.getCurrentTab(parent));
					return;
				} else if (HomeMenu.getCurrentTab(parent) == 1) {
					if (HomeMenu.getCurrentSection(parent) == 0) {
						parent.confirmRestartSection(HomeMenu.getCurrentTab(parent));
						return;
					} else if (HomeMenu.getCurrentSection(parent) == 1) {
						/* reset mode depending on the entry's state */
						switch (HomeMenu.getExerciseItems(parent)[index].rangeIndex) {
						// Range indices 0 to 4 map to modes 1 to 5; for example, range 2 asks to
						// reset mode 3. Any other range returns without launching.
						case 0:
							m = 1;
							parent.confirmResetMode(m);
							return;
						case 1:
							m = 2;
							parent.confirmResetMode(m);
							return;
						case 2:
							m = 3;
							parent.confirmResetMode(m);
							return;
						case 3:
							m = 4;
							parent.confirmResetMode(m);
							return;
						case 4:
							m = 5;
							parent.confirmResetMode(m);
							return;
						default:
							return;
						}
					} else if (HomeMenu.getCurrentSection(parent) == 2) {
						/* reset mode depending on the entry's state (mode 3 is skipped) */
						switch (HomeMenu.getExerciseItems(parent)[index].rangeIndex) {
						// Here range 2 maps to mode 4 and range 3 to mode 5, so mode 3 is never
						// offered from section 2.
						case 0:
							m = 1;
							parent.confirmResetMode(m);
							return;
						case 1:
							m = 2;
							parent.confirmResetMode(m);
							return;
						case 2:
							m = 4;
							parent.confirmResetMode(m);
							return;
						case 3:
							m = 5;
							parent.confirmResetMode(m);
							return;
						default:
							return;
						}
					}
				}
			}
			Intent next_intent = null;
			Class<?> activity_class = null;
			// An unknown class name leaves activity_class null, so no activity starts and the menu
			// stays open.
			try {
				activity_class = Class.forName(HomeMenu.getItems(parent).get(index).className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (activity_class != null) {
				next_intent = new Intent (HomeMenu.getSession(parent).context, activity_class);
				HomeMenu.clearOwnership(this.parent);
				parent.startActivity(next_intent);
				parent.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				parent.finish();
			}
		}
	}
	
}
