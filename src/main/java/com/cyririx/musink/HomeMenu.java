/*
 * Builds and runs the home menu screen. It has two tabs, rhythm and note, and each tab lists
 * exercise rows in sections, filled from the progress stored in the shared SettingsHolder session.
 * onCreate takes the session, sizes the views from the display metrics, then restores the saved
 * tab and section through highlightSection and switchTab, which calls refreshItems to rebuild the
 * rows. refreshItems rewrites a fixed pool of twelve MenuEntry objects and twelve row views in
 * place, showing the first rows and collapsing the rest. Public static accessors and the two
 * dialog methods let the listener objects created here read and change the screen's state.
 * onDestroy drops view references and, while ownsSession is still true, saves and dismantles the
 * shared session.
 */
package com.cyririx.musink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.DialogCancelClickListener;
import unnamed.ExerciseRange;
import unnamed.MenuEntry;
import unnamed.SelectSection0Listener;
import unnamed.NoteSettings;
import unnamed.OpenSettingsListener;
import unnamed.ResetChoiceListener;
import unnamed.ResetRhythmListener;
import unnamed.RhythmSettings;
import unnamed.SelectSection4Listener;
import unnamed.SelectSection1Listener;
import unnamed.SelectSection3Listener;
import unnamed.SelectSection2Listener;
import unnamed.RhythmTabListener;
import unnamed.NoteTabListener;
import unnamed.SettingsHolder;
import unnamed.ShowCreditsListener;
import unnamed.SoundManager;
import unnamed.TableLabelClickListener;
import unnamed.ToggleOptionListener;

public class HomeMenu extends Activity {

	/**
	 * Selected tab, TAB_RHYTHM (0) or TAB_NOTE (1); switchTab branches on this old value to
	 * unselect its icon, so it must hold the tab currently shown.
	 */
	private int currentTab;
	/**
	 * Selected section, used both as an index into sectionLabels (0 to 4) and into the current
	 * catalog's progressions; only 0 and 1 produce rows on the rhythm tab, only 0 to 2 on the note
	 * tab, and any other value leaves the list empty.
	 */
	private int currentSection;

	/**
	 * Number of row slots in the layout, fixed at 12 in onCreate; every per-row array is sized by
	 * it, and refreshItems collapses rows from the item count up to it.
	 */
	private int rowCount;
	private TextView titleView;
	private TextView[] sectionLabels;
	private ImageView[] sectionIcons;

	private ImageView readNoteTab;
	private ImageView rhythmTab;
	/**
	 * Entries shown in the current list, in row order; refreshItems clears and refills it, adding
	 * exerciseItems[0], [1], ... in turn, so items.get(i) and exerciseItems[i] are the same object
	 * for every shown row.
	 */
	private ArrayList<MenuEntry> items;
	/**
	 * Pool of reusable entries, one per row slot; each refresh overwrites their fields instead of
	 * creating new entries.
	 */
	private MenuEntry[] exerciseItems;
	private LinearLayout.LayoutParams sectionLayout, rowParams, hiddenRowParams;

	/**
	 * Catalogs taken from the session in onCreate; refreshItems reads the slots of their
	 * progressions to build each list.
	 */
	public NoteSettings noteCatalog;
	public RhythmSettings rhythmCatalog;

	private Context context;
	/**
	 * Title text size for shown rows, 0.85 times the base size computed in onCreate; refreshItems
	 * applies it to each shown row.
	 */
	private float labelTextSize;

	private LinearLayout[] rowLayouts;
	private TextView[] rowTitles, rowSubtitles;
	private ProgressBar[] rowProgress;
	/**
	 * One progress drawable per row, loaded in onCreate and set on that row's bar on every
	 * refresh.
	 */
	private Drawable[] progressDrawables;

	/**
	 * Shared settings object from SettingsHolder.getInstance(); its currentTab, sectionIndex and
	 * exerciseIndex decide the start-up tab and section and where the star goes.
	 */
	public SettingsHolder session;
	/**
	 * True from onCreate until clearOwnership is called; while it is true, onDestroy saves and
	 * dismantles the shared session.
	 */
	public boolean ownsSession;

	private SoundManager soundPlayer;
	/**
	 * Pixels per density-independent unit, densityDpi / 160, e.g. 2.0 at 320 dpi; padding and
	 * margins are multiplied by it.
	 */
	private float textScale;

	/**
	 * A single listener instance, attached in onCreate to every row title.
	 */
	private View.OnClickListener rowClickListener = new TableLabelClickListener(this);
	
	/**
	 * These static accessors expose private state to code that holds a HomeMenu reference; they
	 * read fields directly with no checks, so a null instance throws NullPointerException.
	 */
	public static int getCurrentSection(HomeMenu instance) {
		return instance.currentSection;
	}

	public static Context getContext(HomeMenu instance) {
		return instance.context;
	}

	public static SoundManager getSoundPlayer(HomeMenu instance) {
		return instance.soundPlayer;
	}

	public static SettingsHolder getSession(HomeMenu instance) {
		return instance.session;
	}

	public static ArrayList<MenuEntry> getItems(HomeMenu instance) {
		return instance.items;
	}

	public static int getCurrentTab(HomeMenu instance) {
		return instance.currentTab;
	}
	
	/**
	 * Only stores the index and returns it. It does not repaint the section labels, refresh the
	 * rows or update session.sectionIndex, so a caller must follow it with selectSection or
	 * refreshItemsOf as needed.
	 */
	public static int setCurrentSection(HomeMenu instance, int value) {
		instance.currentSection = value;
		return value;
	}

	/**
	 * selectSection, refreshItemsOf and changeTab forward to the private highlightSection,
	 * refreshItems and switchTab.
	 */
	public static void selectSection(HomeMenu instance, int index) {
		instance.highlightSection(index);
	}

	public static void refreshItemsOf(HomeMenu instance) {
		instance.refreshItems();
	}

	public static void changeTab(HomeMenu instance, int tab) {
		instance.switchTab(tab);
	}

	public static MenuEntry[] getExerciseItems(HomeMenu instance) {
		return instance.exerciseItems;
	}

	/**
	 * The assignment expression yields false, so this always returns false; after it, onDestroy
	 * skips the session teardown.
	 */
	public static boolean clearOwnership(HomeMenu instance) {
		return instance.ownsSession = false;
	}

	/**
	 * Makes the label at index look selected (default shape, black text) and every other label
	 * unselected (selector background, white text). Disabled labels are skipped and keep their old
	 * look; refreshItems disables the labels a tab does not use. An index outside 0 to 4 paints
	 * every enabled label as unselected.
	 */
	private void highlightSection(int index) {
		if (this.sectionLabels[0].isEnabled()) {
			if (index == 0) {
				this.sectionLabels[0].setBackgroundResource(R.drawable.shape_sectionparent_default);
				this.sectionLabels[0].setTextColor(android.graphics.Color.BLACK);
			} else {
				this.sectionLabels[0].setBackgroundResource(R.drawable.selector_tv_sectionparent);
				this.sectionLabels[0].setTextColor(android.graphics.Color.WHITE);
			}
			// Padding is set again after each background change, since a background drawable can
			// replace a view's padding; 8 * textScale is 16 px at 320 dpi.
			this.sectionLabels[0].setPadding((int) (8.0f * this.textScale), (int) (8.0f * this.textScale), (int) (8.0f * this.textScale), (int) (8.0f * this.textScale));
		}
		if (this.sectionLabels[1].isEnabled()) {
			if (index == 1) {
				this.sectionLabels[1].setBackgroundResource(R.drawable.shape_sectionparent_default);
				this.sectionLabels[1].setTextColor(android.graphics.Color.BLACK);
			} else {
				this.sectionLabels[1].setBackgroundResource(R.drawable.selector_tv_sectionparent);
				this.sectionLabels[1].setTextColor(android.graphics.Color.WHITE);
			}
			this.sectionLabels[1].setPadding((int) (8.0f * this.textScale), (int) (8.0f * this.textScale), (int) (8.0f * this.textScale), (int) (8.0f * this.textScale));
		}
		if (this.sectionLabels[2].isEnabled()) {
			if (index == 2) {
				this.sectionLabels[2].setBackgroundResource(R.drawable.shape_sectionparent_default);
				this.sectionLabels[2].setTextColor(android.graphics.Color.BLACK);
			} else {
				this.sectionLabels[2].setBackgroundResource(R.drawable.selector_tv_sectionparent);
				this.sectionLabels[2].setTextColor(android.graphics.Color.WHITE);
			}
			this.sectionLabels[2].setPadding((int) (8.0f * this.textScale), (int) (8.0f * this.textScale), (int) (8.0f * this.textScale), (int) (8.0f * this.textScale));
		}
		if (this.sectionLabels[3].isEnabled()) {
			if (index == 3) {
				this.sectionLabels[3].setBackgroundResource(R.drawable.shape_sectionparent_default);
				this.sectionLabels[3].setTextColor(android.graphics.Color.BLACK);
			} else {
				this.sectionLabels[3].setBackgroundResource(R.drawable.selector_tv_sectionparent);
				this.sectionLabels[3].setTextColor(android.graphics.Color.WHITE);
			}
			this.sectionLabels[3].setPadding((int) (8.0f * this.textScale), (int) (8.0f * this.textScale), (int) (8.0f * this.textScale), (int) (8.0f * this.textScale));
		}
		if (this.sectionLabels[4].isEnabled()) {
			if (index == 4) {
				this.sectionLabels[4].setBackgroundResource(R.drawable.shape_sectionparent_default);
				this.sectionLabels[4].setTextColor(android.graphics.Color.BLACK);
			} else {
				this.sectionLabels[4].setBackgroundResource(R.drawable.selector_tv_sectionparent);
				this.sectionLabels[4].setTextColor(android.graphics.Color.WHITE);
			}
			this.sectionLabels[4].setPadding((int) (8.0f * this.textScale), (int) (8.0f * this.textScale), (int) (8.0f * this.textScale), (int) (8.0f * this.textScale));
		}
	}

	/**
	 * Moves the selection from currentTab to tab. It unselects the old tab's icon, selects the new
	 * one and sets the title, then stores the tab, rebuilds the rows, writes the tab to the
	 * session and plays a sound. A value other than TAB_RHYTHM or TAB_NOTE matches neither case,
	 * so no icon or title changes and refreshItems then shows no rows.
	 */
	private void switchTab(int tab) {
		// When onCreate calls this with the saved tab, the old and new tab are the same view, so
		// it is reset to default and then selected again.
		switch(this.currentTab) {
			case TAB_RHYTHM:
				this.rhythmTab.setBackgroundResource(R.drawable.frame_tab_default);
				this.rhythmTab.setImageResource(R.drawable.tab_rhythm_default);
				break;
			case TAB_NOTE:
				this.readNoteTab.setBackgroundResource(R.drawable.frame_tab_default);
				this.readNoteTab.setImageResource(R.drawable.tab_note_default);
				break;
		}

		switch(tab) {
			case TAB_RHYTHM:
				this.rhythmTab.setBackgroundResource(R.drawable.frame_tab_selected);
				this.rhythmTab.setImageResource(R.drawable.tab_rhythm_selected);
				this.titleView.setText(R.string.CHAPTER_RHYTHM);
				break;
			case TAB_NOTE:
				this.readNoteTab.setBackgroundResource(R.drawable.frame_tab_selected);
				this.readNoteTab.setImageResource(R.drawable.tab_note_selected);
				this.titleView.setText(R.string.CHAPTER_NOTE);
				break;
		}
		this.currentTab = tab;
		// The rhythm tab has only sections 0 and 1, so it opens on its first from a later section.
		if (tab == TAB_RHYTHM && this.currentSection > 1) {
			this.currentSection = 0;
			this.session.sectionIndex = 0;
			highlightSection(0);
		}
		// refreshItems runs before session.currentTab is updated, so its star test compares
		// against the tab saved before this call; after a change of tab no star is drawn in this
		// pass.
		refreshItems();
		this.session.currentTab = this.currentTab;
		this.soundPlayer.playSound(56, 0.75f, 0.75f);
	}

	/**
	 * Rebuilds the list for currentTab and currentSection. It first sets up the tab's section
	 * labels, then fills entries from the matching progression's slots, then copies each entry
	 * into its row view and collapses the unused rows. The row count is 7 for rhythm section 0 and
	 * 6 for rhythm section 1. It is 4, 5 and 4 for note sections 0, 1 and 2.
	 */
	private void refreshItems() {
		int iconRes;
		int total;
		int totalNotes;
		this.items.clear();

		switch (this.currentTab) {
			case TAB_RHYTHM: {
				ExerciseRange[] rangeList;
				this.sectionLabels[0].setText(getString(R.string.reading));
				if (this.currentSection == 0)
					iconRes = R.drawable.eye_black;
				else
					iconRes = R.drawable.eye_white;
				// Only the top drawable is given, so the icon sits above the label text; it is
				// black for the selected section and white for the others.
				this.sectionLabels[0].setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
				this.sectionLabels[0].setEnabled(true);
				this.sectionLabels[0].setVisibility(View.VISIBLE);
				this.sectionLabels[1].setText(getString(R.string.dictation));
				if (this.currentSection == 1)
					iconRes = R.drawable.ear_black;
				else
					iconRes = R.drawable.ear_white;
				this.sectionLabels[1].setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
				this.sectionLabels[1].setEnabled(true);
				this.sectionLabels[1].setVisibility(View.VISIBLE);
				// Unused labels are disabled as well as hidden, which also makes highlightSection
				// skip them.
				this.sectionLabels[2].setEnabled(false);
				this.sectionLabels[2].setVisibility(View.INVISIBLE);
				this.sectionLabels[3].setEnabled(false);
				this.sectionLabels[3].setVisibility(View.INVISIBLE);
				this.sectionLabels[4].setEnabled(false);
				this.sectionLabels[4].setVisibility(View.INVISIBLE);
				// Rhythm section 0 needs at least 7 slots in progression 0, and section 1 at least
				// 6 in progression 1. Each goal is the inclusive range size, end - start + 1. For
				// start 0 and end 19 the goal is 20, and with progression 7 the subtitle HTML
				// 7<small> / 20</small> shows 7 with a smaller / 20.
				if (this.currentSection == 0) {
					rangeList = this.rhythmCatalog.progressions[0].slots;
					totalNotes = rangeList[0].end - rangeList[0].start + 1;
					this.exerciseItems[0].className = "com.cyririx.musink.rhythm.Reading";
					this.exerciseItems[0].title = getString(R.string.rhythm_exercice1);
					this.exerciseItems[0].progress = rangeList[0].progression;
					this.exerciseItems[0].subtitle = this.exerciseItems[0].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[0].goal = totalNotes;
					this.exerciseItems[0].rangeIndex = 0;
					this.items.add(this.exerciseItems[0]);
					totalNotes = rangeList[1].end - rangeList[1].start + 1;
					this.exerciseItems[1].className = "com.cyririx.musink.rhythm.Reading";
					this.exerciseItems[1].title = getString(R.string.rhythm_exercice2);
					this.exerciseItems[1].progress = rangeList[1].progression;
					this.exerciseItems[1].subtitle = this.exerciseItems[1].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[1].goal = totalNotes;
					// rangeIndex is the index of the range inside the progression. It is
					// compared with session.exerciseIndex to place the star.
					this.exerciseItems[1].rangeIndex = 1;
					this.items.add(this.exerciseItems[1]);
					totalNotes = rangeList[2].end - rangeList[2].start + 1;
					this.exerciseItems[2].className = "com.cyririx.musink.rhythm.Reading";
					this.exerciseItems[2].title = getString(R.string.rhythm_exercice3);
					this.exerciseItems[2].progress = rangeList[2].progression;
					this.exerciseItems[2].subtitle = this.exerciseItems[2].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[2].goal = totalNotes;
					this.exerciseItems[2].rangeIndex = 2;
					this.items.add(this.exerciseItems[2]);
					totalNotes = rangeList[3].end - rangeList[3].start + 1;
					this.exerciseItems[3].className = "com.cyririx.musink.rhythm.Reading";
					this.exerciseItems[3].title = getString(R.string.rhythm_exercice4);
					this.exerciseItems[3].progress = rangeList[3].progression;
					this.exerciseItems[3].subtitle = this.exerciseItems[3].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[3].goal = totalNotes;
					this.exerciseItems[3].rangeIndex = 3;
					this.items.add(this.exerciseItems[3]);
					totalNotes = rangeList[4].end - rangeList[4].start + 1;
					this.exerciseItems[4].className = "com.cyririx.musink.rhythm.Reading";
					this.exerciseItems[4].title = getString(R.string.rhythm_exercice5);
					this.exerciseItems[4].progress = rangeList[4].progression;
					this.exerciseItems[4].subtitle = this.exerciseItems[4].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[4].goal = totalNotes;
					this.exerciseItems[4].rangeIndex = 4;
					this.items.add(this.exerciseItems[4]);
					totalNotes = rangeList[5].end - rangeList[5].start + 1;
					this.exerciseItems[5].className = "com.cyririx.musink.rhythm.Reading";
					this.exerciseItems[5].title = getString(R.string.rhythm_exercice6);
					this.exerciseItems[5].progress = rangeList[5].progression;
					this.exerciseItems[5].subtitle = this.exerciseItems[5].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[5].goal = totalNotes;
					this.exerciseItems[5].rangeIndex = 5;
					this.items.add(this.exerciseItems[5]);
					// total is not read again after this block, because the section 1 block only
					// runs when currentSection is 1, where the else branch has set total to 0.
					total = 6;
					totalNotes = rangeList[6].end - rangeList[6].start + 1;
					this.exerciseItems[6].className = "com.cyririx.musink.rhythm.Reading";
					this.exerciseItems[6].title = getString(R.string.rhythm_exercice7);
					// The seventh reading exercise is unbounded: progress stays 0 and the subtitle
					// is ∞, though goal still takes the range size and becomes the bar's maximum.
					this.exerciseItems[6].progress = 0;
					this.exerciseItems[6].subtitle = "∞";
					this.exerciseItems[6].goal = totalNotes;
					this.exerciseItems[6].rangeIndex = 6;
					this.items.add(this.exerciseItems[6]);
				} else
					total = 0;
				// Dictation fills rows 0 to 5, with total serving as both the row index and the
				// slot index; the last row uses the seventh exercise title and is unbounded like
				// the last reading row.
				if (this.currentSection == 1) {
					rangeList = this.rhythmCatalog.progressions[1].slots;
					totalNotes = rangeList[total].end - rangeList[total].start + 1;
					this.exerciseItems[total].className = "com.cyririx.musink.rhythm.Dictation";
					this.exerciseItems[total].title = getString(R.string.rhythm_exercice1);
					this.exerciseItems[total].progress = rangeList[total].progression;
					this.exerciseItems[total].subtitle = this.exerciseItems[total].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[total].goal = totalNotes;
					this.exerciseItems[total].rangeIndex = total;
					this.items.add(this.exerciseItems[total]);
					total += 1;
					totalNotes = rangeList[total].end - rangeList[total].start + 1;
					this.exerciseItems[total].className = "com.cyririx.musink.rhythm.Dictation";
					this.exerciseItems[total].title = getString(R.string.rhythm_exercice2);
					this.exerciseItems[total].progress = rangeList[total].progression;
					this.exerciseItems[total].subtitle = this.exerciseItems[total].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[total].goal = totalNotes;
					this.exerciseItems[total].rangeIndex = total;
					this.items.add(this.exerciseItems[total]);
					total += 1;
					totalNotes = rangeList[total].end - rangeList[total].start + 1;
					this.exerciseItems[total].className = "com.cyririx.musink.rhythm.Dictation";
					this.exerciseItems[total].title = getString(R.string.rhythm_exercice3);
					this.exerciseItems[total].progress = rangeList[total].progression;
					this.exerciseItems[total].subtitle = this.exerciseItems[total].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[total].goal = totalNotes;
					this.exerciseItems[total].rangeIndex = total;
					this.items.add(this.exerciseItems[total]);
					total += 1;
					totalNotes = rangeList[total].end - rangeList[total].start + 1;
					this.exerciseItems[total].className = "com.cyririx.musink.rhythm.Dictation";
					this.exerciseItems[total].title = getString(R.string.rhythm_exercice4);
					this.exerciseItems[total].progress = rangeList[total].progression;
					this.exerciseItems[total].subtitle = this.exerciseItems[total].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[total].goal = totalNotes;
					this.exerciseItems[total].rangeIndex = total;
					this.items.add(this.exerciseItems[total]);
					total += 1;
					totalNotes = rangeList[total].end - rangeList[total].start + 1;
					this.exerciseItems[total].className = "com.cyririx.musink.rhythm.Dictation";
					this.exerciseItems[total].title = getString(R.string.rhythm_exercice5);
					this.exerciseItems[total].progress = rangeList[total].progression;
					this.exerciseItems[total].subtitle = this.exerciseItems[total].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[total].goal = totalNotes;
					this.exerciseItems[total].rangeIndex = total;
					this.items.add(this.exerciseItems[total]);
					total += 1;
					totalNotes = rangeList[total].end - rangeList[total].start + 1;
					this.exerciseItems[total].className = "com.cyririx.musink.rhythm.Dictation";
					this.exerciseItems[total].title = getString(R.string.rhythm_exercice7);
					this.exerciseItems[total].progress = 0;
					this.exerciseItems[total].subtitle = "∞";
					this.exerciseItems[total].goal = totalNotes;
					this.exerciseItems[total].rangeIndex = total;
					this.items.add(this.exerciseItems[total]);
				}
				break;
			}
			case TAB_NOTE: {
				ExerciseRange[] rangeList;
				// total2 is the slot index and startIdx the row index; only one section block runs
				// per call and both start at 0, so they stay equal.
				int total2 = 0;
				int startIdx = 0;
				this.sectionLabels[0].setText(getString(R.string.cycle));
				if (this.currentSection == 0)
					iconRes = R.drawable.cycle_black;
				else
					iconRes = R.drawable.cycle_white;
				this.sectionLabels[0].setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
				this.sectionLabels[0].setEnabled(true);
				this.sectionLabels[0].setVisibility(View.VISIBLE);
				this.sectionLabels[1].setText(getString(R.string.reading));
				if (this.currentSection == 1)
					iconRes = R.drawable.eye_black;
				else
					iconRes = R.drawable.eye_white;
				this.sectionLabels[1].setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
				this.sectionLabels[1].setEnabled(true);
				this.sectionLabels[1].setVisibility(View.VISIBLE);
				this.sectionLabels[2].setText(getString(R.string.writing));
				if (this.currentSection == 2)
					iconRes = R.drawable.write_black;
				else
					iconRes = R.drawable.write_white;
				this.sectionLabels[2].setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
				this.sectionLabels[2].setEnabled(true);
				this.sectionLabels[2].setVisibility(View.VISIBLE);
				this.sectionLabels[3].setEnabled(false);
				this.sectionLabels[3].setVisibility(View.INVISIBLE);
				this.sectionLabels[4].setEnabled(false);
				this.sectionLabels[4].setVisibility(View.INVISIBLE);
				// Section 0 uses slots 0 to 3 of progression 0, section 1 slots 0 to 4 of
				// progression 1 and section 2 slots 0 to 3 of progression 2; each slot array must
				// be at least that long.
				if (this.currentSection == 0) {
					rangeList = this.noteCatalog.progressions[0].slots;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[total2].className = "com.cyririx.musink.note.Cycle";
					this.exerciseItems[total2].title = getString(R.string.note_order_second);
					this.exerciseItems[total2].progress = rangeList[total2].progression;
					this.exerciseItems[total2].subtitle = this.exerciseItems[total2].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[total2].goal = totalNotes;
					this.exerciseItems[total2].rangeIndex = total2;
					this.items.add(this.exerciseItems[total2]);
					total2 += 1;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[total2].className = "com.cyririx.musink.note.Cycle";
					this.exerciseItems[total2].title = getString(R.string.note_order_third);
					this.exerciseItems[total2].progress = rangeList[total2].progression;
					this.exerciseItems[total2].subtitle = this.exerciseItems[total2].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[total2].goal = totalNotes;
					this.exerciseItems[total2].rangeIndex = total2;
					this.items.add(this.exerciseItems[total2]);
					total2 += 1;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[total2].className = "com.cyririx.musink.note.Cycle";
					this.exerciseItems[total2].title = getString(R.string.note_order_fourth);
					this.exerciseItems[total2].progress = rangeList[total2].progression;
					this.exerciseItems[total2].subtitle = this.exerciseItems[total2].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[total2].goal = totalNotes;
					this.exerciseItems[total2].rangeIndex = total2;
					this.items.add(this.exerciseItems[total2]);
					total2 += 1;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[total2].className = "com.cyririx.musink.note.Cycle";
					this.exerciseItems[total2].title = getString(R.string.note_order_fifth);
					this.exerciseItems[total2].progress = rangeList[total2].progression;
					this.exerciseItems[total2].subtitle = this.exerciseItems[total2].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[total2].goal = totalNotes;
					this.exerciseItems[total2].rangeIndex = total2;
					this.items.add(this.exerciseItems[total2]);
				}
				if (this.currentSection == 1) {
					rangeList = this.noteCatalog.progressions[1].slots;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[startIdx].className = "com.cyririx.musink.note.Read";
					this.exerciseItems[startIdx].title = getString(R.string.clefG2);
					this.exerciseItems[startIdx].progress = rangeList[total2].progression;
					this.exerciseItems[startIdx].subtitle = this.exerciseItems[startIdx].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[startIdx].goal = totalNotes;
					this.exerciseItems[startIdx].rangeIndex = total2;
					this.items.add(this.exerciseItems[startIdx]);
					total2 += 1;
					startIdx += 1;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[startIdx].className = "com.cyririx.musink.note.Read";
					this.exerciseItems[startIdx].title = getString(R.string.clefF4);
					this.exerciseItems[startIdx].progress = rangeList[total2].progression;
					this.exerciseItems[startIdx].subtitle = this.exerciseItems[startIdx].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[startIdx].goal = totalNotes;
					this.exerciseItems[startIdx].rangeIndex = total2;
					this.items.add(this.exerciseItems[startIdx]);
					total2 += 1;
					startIdx += 1;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[startIdx].className = "com.cyririx.musink.note.Read";
					this.exerciseItems[startIdx].title = getString(R.string.clefG2F4);
					this.exerciseItems[startIdx].progress = rangeList[total2].progression;
					this.exerciseItems[startIdx].subtitle = this.exerciseItems[startIdx].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[startIdx].goal = totalNotes;
					this.exerciseItems[startIdx].rangeIndex = total2;
					this.items.add(this.exerciseItems[startIdx]);
					total2 += 1;
					startIdx += 1;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[startIdx].className = "com.cyririx.musink.note.Read";
					this.exerciseItems[startIdx].title = getString(R.string.clefC4);
					this.exerciseItems[startIdx].progress = rangeList[total2].progression;
					this.exerciseItems[startIdx].subtitle = this.exerciseItems[startIdx].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[startIdx].goal = totalNotes;
					this.exerciseItems[startIdx].rangeIndex = total2;
					this.items.add(this.exerciseItems[startIdx]);
					total2 += 1;
					startIdx += 1;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[startIdx].className = "com.cyririx.musink.note.Read";
					this.exerciseItems[startIdx].title = getString(R.string.clefC3);
					this.exerciseItems[startIdx].progress = rangeList[total2].progression;
					this.exerciseItems[startIdx].subtitle = this.exerciseItems[startIdx].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[startIdx].goal = totalNotes;
					this.exerciseItems[startIdx].rangeIndex = total2;
					this.items.add(this.exerciseItems[startIdx]);
				}
				if (this.currentSection == 2) {
					rangeList = this.noteCatalog.progressions[2].slots;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[startIdx].className = "com.cyririx.musink.note.Write";
					this.exerciseItems[startIdx].title = getString(R.string.clefG2);
					this.exerciseItems[startIdx].progress = rangeList[total2].progression;
					this.exerciseItems[startIdx].subtitle = this.exerciseItems[startIdx].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[startIdx].goal = totalNotes;
					this.exerciseItems[startIdx].rangeIndex = total2;
					this.items.add(this.exerciseItems[startIdx]);
					total2 += 1;
					startIdx += 1;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[startIdx].className = "com.cyririx.musink.note.Write";
					this.exerciseItems[startIdx].title = getString(R.string.clefF4);
					this.exerciseItems[startIdx].progress = rangeList[total2].progression;
					this.exerciseItems[startIdx].subtitle = this.exerciseItems[startIdx].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[startIdx].goal = totalNotes;
					this.exerciseItems[startIdx].rangeIndex = total2;
					this.items.add(this.exerciseItems[startIdx]);
					total2 += 1;
					startIdx += 1;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[startIdx].className = "com.cyririx.musink.note.Write";
					this.exerciseItems[startIdx].title = getString(R.string.clefC4);
					this.exerciseItems[startIdx].progress = rangeList[total2].progression;
					this.exerciseItems[startIdx].subtitle = this.exerciseItems[startIdx].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[startIdx].goal = totalNotes;
					this.exerciseItems[startIdx].rangeIndex = total2;
					this.items.add(this.exerciseItems[startIdx]);
					total2 += 1;
					startIdx += 1;
					totalNotes = rangeList[total2].end - rangeList[total2].start + 1;
					this.exerciseItems[startIdx].className = "com.cyririx.musink.note.Write";
					this.exerciseItems[startIdx].title = getString(R.string.clefC3);
					this.exerciseItems[startIdx].progress = rangeList[total2].progression;
					this.exerciseItems[startIdx].subtitle = this.exerciseItems[startIdx].progress + "<small> / " + totalNotes + "</small>";
					this.exerciseItems[startIdx].goal = totalNotes;
					this.exerciseItems[startIdx].rangeIndex = total2;
					this.items.add(this.exerciseItems[startIdx]);
				}
				break;
			}
		}

		// Row i shows items.get(i); the layout has 12 rows and no branch adds more than 7 entries.
		int visibleItems = this.items.size();
		total = 0;
		while (total < visibleItems) {
			// Titles and subtitles pass through Html.fromHtml so that the <small> markup in
			// subtitles is rendered.
			this.rowTitles[total].setText(Html.fromHtml(this.items.get(total).title));
			this.rowSubtitles[total].setText(Html.fromHtml(this.items.get(total).subtitle));
			ProgressBar barRow = this.rowProgress[total];
			barRow.setMax(this.items.get(total).goal);
			barRow.setProgress(this.items.get(total).progress);
			barRow.setProgressDrawable(this.progressDrawables[total]);
			// Mark the exercise last played in this tab and section
			if (this.session.currentTab == this.currentTab && this.currentSection == this.session.sectionIndex && this.items.get(total).rangeIndex == this.session.exerciseIndex) {
				this.rowTitles[total].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.star, 0);
			} else {
				this.rowTitles[total].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			// exerciseItems[total] is the same entry as items.get(total). An exercise counts as
			// done once progress reaches its goal, e.g. 20 of 20; its title then takes the
			// disabled selector, and its count gets light gray text on the disabled count shape.
			if (this.exerciseItems[total].progress >= this.exerciseItems[total].goal) {
				iconRes = R.drawable.selector_tv_section_disable;
				// totalNotes is reused here to hold the count background resource id, and the test
				// below checks which one was chosen.
				totalNotes = R.drawable.shape_count_disable;
			} else {
				iconRes = R.drawable.selector_tv_sectionchild;
				totalNotes = R.drawable.shape_count_enable;
			}
			this.rowTitles[total].setBackgroundResource(iconRes);
			// Size, layout and padding are restored because the collapse loop below sets them to
			// zero, so a row hidden in an earlier refresh comes back at full size.
			this.rowTitles[total].setTextSize(this.labelTextSize);
			this.rowTitles[total].setLayoutParams(this.rowParams);
			this.rowTitles[total].setPadding((int) (20.0f * this.textScale), (int) (8.0f * this.textScale), 0, (int) (8.0f * this.textScale));
			// The enabled state marks whether a row is currently shown; only rows hidden by an
			// earlier refresh need their views made visible again.
			if (!this.rowTitles[total].isEnabled()) {
				this.rowTitles[total].setEnabled(true);
				this.rowTitles[total].setVisibility(View.VISIBLE);
				this.rowSubtitles[total].setVisibility(View.VISIBLE);
				this.rowProgress[total].setVisibility(View.VISIBLE);
			}
			if (totalNotes == R.drawable.shape_count_disable) {
				this.rowSubtitles[total].setTextColor(0xffeeeeee);
				this.rowSubtitles[total].setBackgroundResource(totalNotes);
			} else {
				this.rowSubtitles[total].setTextColor(android.graphics.Color.BLACK);
				this.rowSubtitles[total].setBackgroundResource(0);
			}
			total++;
		}
		// Collapse the rows that are not used by the current list
		totalNotes = visibleItems;
		while(totalNotes < this.rowCount) {
			if (this.rowTitles[totalNotes].isEnabled()) {
				this.rowTitles[totalNotes].setEnabled(false);
				this.rowTitles[totalNotes].setVisibility(View.INVISIBLE);
				this.rowSubtitles[totalNotes].setVisibility(View.INVISIBLE);
				this.rowProgress[totalNotes].setVisibility(View.INVISIBLE);
				// A zero-size layout, zero text size and zero padding make a hidden row take no
				// space; on the note reading list, for example, rows 5 to 11 collapse. Rows
				// already disabled are left untouched.
				this.rowTitles[totalNotes].setLayoutParams(this.hiddenRowParams);
				this.rowTitles[totalNotes].setTextSize(0.0f);
				this.rowTitles[totalNotes].setPadding(0, 0, 0, 0);
			}
			totalNotes++;
		}
	}

	/**
	 * Drops this activity's references to views, layout params and catalogs. If ownsSession is
	 * still true and a session exists, it then saves the session and dismantles it together with
	 * its sound player and catalogs.
	 */
	@Override
	public void onDestroy() {
		int i;
		super.onDestroy();
		this.rhythmTab = null;
		this.readNoteTab = null;
		this.soundPlayer = null;
		this.titleView = null;
		if (this.sectionLabels != null) {
			for (i = this.sectionLabels.length - 1; i >= 0; i--) {
				this.sectionLabels[i] = null;
			}
			this.sectionLabels = null;
		}
		if (this.sectionIcons != null) {
			for (i = this.sectionIcons.length - 1; i >= 0; i--) {
				this.sectionIcons[i] = null;
			}
			this.sectionIcons = null;
		}
		this.sectionLayout = null;
		this.rowParams = null;
		this.hiddenRowParams = null;
		this.exerciseItems = null;
		this.rhythmCatalog = null;
		this.noteCatalog = null;
		if (this.rowTitles != null) {
			for (i = 0; i < this.rowCount; i++) {
				this.rowTitles[i] = null;
			}
			this.rowTitles = null;
		}
		if (this.rowSubtitles != null) {
			for (i = 0; i < this.rowCount; i++) {
				this.rowSubtitles[i] = null;
			}
			this.rowSubtitles = null;
		}
		if (this.rowProgress != null) {
			for (i = 0; i < this.rowCount; i++) {
				this.rowProgress[i] = null;
			}
			this.rowProgress = null;
		}
		if (this.progressDrawables != null) {
			for (i = 0; i < 6; i++) {
				this.progressDrawables[i] = null;
			}
		}
		// The shared session is only torn down while this activity still owns it
		if (this.ownsSession && this.session != null) {
			SettingsHolder holder = this.session;
			// Saving comes before any of the holder's fields below are cleared, so the holder is
			// saved with all of them still set.
			holder.save(111);
			holder.callback = null;
			if (holder.soundPlayer != null) {
				SoundManager sounds = holder.soundPlayer;
				if (sounds.soundPool != null) {
					// Stops the first 60 stream ids before releasing the pool, so streamIds must
					// hold at least 60 entries.
					for (i = 0; i < 60; i++) {
						sounds.soundPool.stop(sounds.streamIds[i]);
					}
					sounds.soundPool.release();
					sounds.soundPool = null;
				}
				if (sounds.soundIds != null) {
					sounds.soundIds.clear();
					sounds.soundIds = null;
				}
				if (sounds.audioManager != null) {
					sounds.audioManager.unloadSoundEffects();
					sounds.audioManager = null;
				}
				sounds.streamIds = null;
				holder.soundPlayer = null;
			}
			// Clearing the static instance field means this holder is no longer reachable through
			// it.
			SettingsHolder.instance = null;
			holder.displayMetrics = null;
			holder.context = null;
			if (holder.noteSettings != null) {
				NoteSettings notes = holder.noteSettings;
				// progressions and each of its elements must be non-null here, since each
				// element's slots are cleared without a check.
				for (i = 0; i < notes.progressions.length; i++) {
					notes.progressions[i].slots = null;
					notes.progressions[i] = null;
				}
				notes.progressions = null;
				notes.failRates = null;
				holder.noteSettings = null;
			}
			if (holder.rhythmSettings != null) {
				RhythmSettings rhythms = holder.rhythmSettings;
				for (i = 0; i < rhythms.progressions.length; i++) {
					rhythms.progressions[i].slots = null;
					rhythms.progressions[i] = null;
				}
				rhythms.progressions = null;
				rhythms.freqAppearSigns = null;
				holder.rhythmSettings = null;
			}
			this.session = null;
		}
	}

	/**
	 * Sets up the window and layout, takes the shared session and its catalogs, sizes the views
	 * from the display metrics, and finally restores the saved tab and section. From here until
	 * clearOwnership is called, this activity owns the session.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ImageView topImage;
		int cropWidth;
		int frameHeight;
		ImageView frameJoin;
		ImageView frameLandscape;
		DisplayMetrics metrics;
		int screenWidth;
		ImageView settingsView;
		TextView summaryView;
		float rootTextSize;
		int row;
		ImageView badgeImage;
		super.onCreate(savedInstanceState);
		this.context = this;
		// 1 is Window.FEATURE_NO_TITLE, which Android requires before setContentView; 1024 is
		// WindowManager.LayoutParams.FLAG_FULLSCREEN, and stream 3 below is
		// AudioManager.STREAM_MUSIC.
		requestWindowFeature(1);
		getWindow().setFlags(1024, 1024);
		setVolumeControlStream(3);
		setContentView(R.layout.homemenu);
		this.ownsSession = true;
		this.session = SettingsHolder.getInstance();
		this.soundPlayer = this.session.soundPlayer;
		this.rhythmCatalog = this.session.rhythmSettings;
		this.noteCatalog = this.session.noteSettings;
		metrics = this.session.displayMetrics;
		int screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// screenHeight becomes the shorter side of the display, so sizes derived from it are the
		// same in portrait and landscape.
		if (screenHeight > screenWidth) {
			screenHeight = screenWidth;
		}
		// Base text size in scaled pixels is 4% of the shorter side divided by scaledDensity,
		// truncated, with a floor of 8. For a 1080 px side and scaledDensity 3, 43.2 / 3 = 14.4
		// becomes 14.
		rootTextSize = (int) ((screenHeight * 0.04f) / metrics.scaledDensity);
		if (rootTextSize < 8.0f) {
			rootTextSize = 8.0f;
		}
		this.textScale = metrics.densityDpi / 160.0f;
		// With that base of 14 at 480 dpi, (14 * 1.4 + 8) * 1.275 = 35.19, and times 3 this is
		// 105.57, truncated to 105 px. The floor is 48 px, and the settings icon gets 0.66 of the
		// size, 69 px.
		int knobSize = (int) ((((rootTextSize * 1.4f) + 8.0f) * 1.275f) * (metrics.densityDpi / 160.0f));
		if (knobSize < 48) {
			knobSize = 48;
		}
		settingsView = (ImageView) findViewById(R.id.iv_settings);
		settingsView.getLayoutParams().width = (int) (knobSize * 0.66f);
		settingsView.getLayoutParams().height = (int) (knobSize * 0.66f);
		settingsView.setOnClickListener(new OpenSettingsListener(this, this));
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}
		// If the package lookup fails, the version text falls back to 0.0.0.
		String appVersion = packageInfo != null ? "" + packageInfo.versionName : "0.0.0";
		// The four id arrays list one id per row in row order and must each have rowCount (12)
		// entries; index i of each picks the views of row i.
		int[] rowLayoutIds = new int[]{R.id.ll_line0, R.id.ll_line1, R.id.ll_line2, R.id.ll_line3, R.id.ll_line4, R.id.ll_line5, R.id.ll_line6, R.id.ll_line7, R.id.ll_line8, R.id.ll_line9, R.id.ll_line10, R.id.ll_line11};
		int[] rowTitleIds = new int[]{R.id.tv_table_label0, R.id.tv_table_label1, R.id.tv_table_label2, R.id.tv_table_label3, R.id.tv_table_label4, R.id.tv_table_label5, R.id.tv_table_label6, R.id.tv_table_label7, R.id.tv_table_label8, R.id.tv_table_label9, R.id.tv_table_label10, R.id.tv_table_label11};
		int[] rowSubtitleIds = new int[]{R.id.tv_table_progress0, R.id.tv_table_progress1, R.id.tv_table_progress2, R.id.tv_table_progress3, R.id.tv_table_progress4, R.id.tv_table_progress5, R.id.tv_table_progress6, R.id.tv_table_progress7, R.id.tv_table_progress8, R.id.tv_table_progress9, R.id.tv_table_progress10, R.id.tv_table_progress11};
		int[] rowProgressIds = new int[]{R.id.pb_table_progress0, R.id.pb_table_progress1, R.id.pb_table_progress2, R.id.pb_table_progress3, R.id.pb_table_progress4, R.id.pb_table_progress5, R.id.pb_table_progress6, R.id.pb_table_progress7, R.id.pb_table_progress8, R.id.pb_table_progress9, R.id.pb_table_progress10, R.id.pb_table_progress11};
		this.rowCount = 12;
		this.exerciseItems = new MenuEntry[this.rowCount];
		this.rowLayouts = new LinearLayout[this.rowCount];
		this.rowTitles = new TextView[this.rowCount];
		this.rowSubtitles = new TextView[this.rowCount];
		this.rowProgress = new ProgressBar[this.rowCount];
		for (row = 0; row < this.rowCount; row++) {
			this.exerciseItems[row] = new MenuEntry();
			this.rowLayouts[row] = (LinearLayout) findViewById(rowLayoutIds[row]);
			this.rowTitles[row] = (TextView) findViewById(rowTitleIds[row]);
			this.rowSubtitles[row] = (TextView) findViewById(rowSubtitleIds[row]);
			this.rowProgress[row] = (ProgressBar) findViewById(rowProgressIds[row]);
		}
		this.items = new ArrayList<MenuEntry>();
		this.progressDrawables = new Drawable[this.rowCount];
		for (row = 0; row < this.rowCount; row++) {
			this.progressDrawables[row] = getResources().getDrawable(R.drawable.progressbar_tableofcontents);
		}
		this.sectionIcons = new ImageView[5];
		this.sectionIcons[0] = (ImageView) findViewById(R.id.iv_section1);
		this.sectionIcons[1] = (ImageView) findViewById(R.id.iv_section2);
		this.sectionIcons[2] = (ImageView) findViewById(R.id.iv_section3);
		this.sectionIcons[3] = (ImageView) findViewById(R.id.iv_section4);
		this.sectionIcons[4] = (ImageView) findViewById(R.id.iv_section5);
		this.sectionLabels = new TextView[5];
		this.sectionLabels[0] = (TextView) findViewById(R.id.tv_section1);
		this.sectionLabels[1] = (TextView) findViewById(R.id.tv_section2);
		this.sectionLabels[2] = (TextView) findViewById(R.id.tv_section3);
		this.sectionLabels[3] = (TextView) findViewById(R.id.tv_section4);
		this.sectionLabels[4] = (TextView) findViewById(R.id.tv_section5);
		this.sectionLabels[0].setOnClickListener(new SelectSection0Listener(this));
		this.sectionLabels[1].setOnClickListener(new SelectSection1Listener(this));
		this.sectionLabels[2].setOnClickListener(new SelectSection2Listener(this));
		this.sectionLabels[3].setOnClickListener(new SelectSection3Listener(this));
		this.sectionLabels[4].setOnClickListener(new SelectSection4Listener(this));
		// Shown rows use 85% of the base size, e.g. 11.9 for a base of 14. The loop below gives
		// every row the full base size, but refreshItems then overrides it for shown rows and sets
		// 0 for hidden ones.
		this.labelTextSize = 0.85f * rootTextSize;
		Typeface titleTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");
		Typeface bodyTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		this.sectionLayout = new LinearLayout.LayoutParams(0, -2, 0.6f);
		LinearLayout.LayoutParams tempSectionLayout = this.sectionLayout;
		tempSectionLayout.setMargins(0, (int) (4.0f * this.textScale), 0, (int) (4.0f * this.textScale));
		// -2 is LayoutParams.WRAP_CONTENT, and width 0 with weight 0.6 lets the weight set the
		// width. rowParams insets shown titles 16 units from the left, while hiddenRowParams has
		// zero height and margins for collapsed rows.
		this.rowParams = new LinearLayout.LayoutParams(0, -2, 0.6f);
		LinearLayout.LayoutParams tempRowParams = this.rowParams;
		tempRowParams.setMargins((int) (16.0f * this.textScale), (int) (4.0f * this.textScale), (int) (8.0f * this.textScale), (int) (4.0f * this.textScale));
		this.hiddenRowParams = new LinearLayout.LayoutParams(0, 0, 0.6f);
		LinearLayout.LayoutParams tempHiddenRowParams = this.hiddenRowParams;
		tempHiddenRowParams.setMargins(0, 0, 0, 0);
		for (row = 0; row < this.rowCount; row++) {
			this.rowTitles[row].setTextSize(rootTextSize);
			this.rowTitles[row].setTypeface(bodyTypeface);
			this.rowTitles[row].setOnClickListener(this.rowClickListener);
			this.rowSubtitles[row].setTextSize(rootTextSize);
			this.rowSubtitles[row].setTypeface(bodyTypeface);
		}
		this.titleView = (TextView) findViewById(R.id.tv_title);
		this.titleView.setTextSize((int) rootTextSize);
		this.titleView.setTypeface(titleTypeface);
		// switchTab below sets the title again for the restored tab, so this text only remains if
		// the saved tab is neither TAB_RHYTHM nor TAB_NOTE.
		this.titleView.setText(R.string.CHAPTER_RHYTHM);
		this.titleView.setOnClickListener(new OpenSettingsListener(this, this));
		summaryView = (TextView) findViewById(R.id.tv_appversion);
		summaryView.setTextSize((int) (rootTextSize * 0.475f));
		summaryView.setTypeface(bodyTypeface);
		summaryView.setText(appVersion);
		summaryView.getLayoutParams().width = (int) (screenWidth * 0.06f);
		summaryView.getLayoutParams().height = (int) ((screenWidth * 0.075f) * 0.456f);
		this.rhythmTab = (ImageView) findViewById(R.id.iv_tab_rhythm);
		this.rhythmTab.setOnClickListener(new RhythmTabListener(this));
		this.readNoteTab = (ImageView) findViewById(R.id.iv_tab_readnote);
		this.readNoteTab.setOnClickListener(new NoteTabListener(this));
		// Tab and section come from the session, and highlightSection runs before switchTab, which
		// may reset the section to 0 on the rhythm tab. Both run only after the labels, tabs,
		// title, row arrays, item list, row params and labelTextSize above are set, since
		// refreshItems uses them.
		this.currentTab = this.session.currentTab;
		this.currentSection = this.session.sectionIndex;
		highlightSection(this.currentSection);
		switchTab(this.currentTab);
		// Frame pieces scale with the screen. For 1920 px wide and 1080 px high, cropWidth is 1920
		// * 0.095 = 182 px and frameHeight is 1080 * 0.055 = 59 px, and the pieces are 1.6 times
		// that, 94 px tall.
		cropWidth = (int) ((screenWidth) * 0.095f);
		frameHeight = (int) ((screenHeight) * 0.055f);
		ImageView frameCorner = (ImageView) findViewById(R.id.iv_frame_corner);
		frameCorner.getLayoutParams().width = cropWidth;
		frameCorner.getLayoutParams().height = (int) (frameHeight * 1.6);
		frameJoin = (ImageView) findViewById(R.id.iv_frame_join);
		frameJoin.getLayoutParams().width = cropWidth;
		frameJoin.getLayoutParams().height = (int) (frameHeight * 1.6);
		topImage = (ImageView) findViewById(R.id.iv_frame_top);
		topImage.getLayoutParams().height = (int) (frameHeight * 1.6);
		frameLandscape = (ImageView) findViewById(R.id.iv_frame_left);
		frameLandscape.getLayoutParams().width = cropWidth;
		badgeImage = (ImageView) findViewById(R.id.iv_appname);
		badgeImage.getLayoutParams().width = (int) (screenWidth * 0.06f);
		badgeImage.getLayoutParams().height = (int) ((screenWidth * 0.06f) * 0.456f);
		badgeImage.setOnClickListener(new ShowCreditsListener(this));
		// knobSize is reused for the tab icons at 8% of the screen width, e.g. 153 px for 1920 px.
		knobSize = (int) ((screenWidth) * 0.08f);
		this.rhythmTab.getLayoutParams().width = knobSize;
		this.rhythmTab.getLayoutParams().height = knobSize;
		this.readNoteTab.getLayoutParams().width = knobSize;
		this.readNoteTab.getLayoutParams().height = knobSize;
	}

	/**
	 * Tab ids held in currentTab and session.currentTab; switchTab and refreshItems branch on
	 * them.
	 */
	private static final int TAB_RHYTHM = 0;
	private static final int TAB_NOTE = 1;

	/**
	 * Asks whether to restart or switch mode for the given key, with isClefMethod choosing between
	 * the absolute and relative wording and button text. The dialog cannot be cancelled, so one
	 * button must be picked: restart goes to ResetRhythmListener, and the other button goes to
	 * ToggleOptionListener with the same key.
	 */
	public final void confirmResetMode(final int key) {
		String message;
		String alternateText;
		if (this.noteCatalog.isClefMethod(key)) {
			message = getString(R.string.resetorabsolute);
			alternateText = getString(R.string.Absolute);
		} else {
			message = getString(R.string.resetorrelativ);
			alternateText = getString(R.string.Relative);
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
		alert.setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.restart), new ResetRhythmListener(this));
		alert.setNegativeButton(alternateText, new ToggleOptionListener(this, key));
		alert.create().show();
	}

	/**
	 * Asks whether to restart a section. Yes passes message_id to ResetChoiceListener, and since
	 * the dialog cannot be cancelled, it only closes through one of its two buttons.
	 */
	public final void confirmRestartSection(final int message_id) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
		alert.setMessage(getString(R.string.restart_section)).setCancelable(false).setPositiveButton(getString(R.string.yes), new ResetChoiceListener(this, message_id)).setNegativeButton(getString(R.string.no), new DialogCancelClickListener());
		alert.create().show();
	}
}
