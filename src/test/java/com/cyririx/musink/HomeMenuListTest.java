/*
 * Checks the home menu's exercise table under Robolectric. The test stores progress counts in the
 * default shared preferences, builds the home menu through AppRun.home, and then clicks tabs and
 * section headers. After each click it checks how many rows are visible, each row's "done / total"
 * text, its progress bar and whether a label carries a star. The shownRows, starred and count
 * helpers read the table through the LABELS and COUNTS id arrays, and the note tests reuse count.
 */
package com.cyririx.musink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuListTest {

    /**
     * The array index is the table row, and shownRows walks all twelve labels.
     */
    static final int[] LABELS = { R.id.tv_table_label0, R.id.tv_table_label1, R.id.tv_table_label2, R.id.tv_table_label3,
            R.id.tv_table_label4, R.id.tv_table_label5, R.id.tv_table_label6, R.id.tv_table_label7,
            R.id.tv_table_label8, R.id.tv_table_label9, R.id.tv_table_label10, R.id.tv_table_label11 };
    /**
     * Only seven count ids exist, so count accepts rows 0 to 6; a higher row throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] COUNTS = { R.id.tv_table_progress0, R.id.tv_table_progress1, R.id.tv_table_progress2,
            R.id.tv_table_progress3, R.id.tv_table_progress4, R.id.tv_table_progress5, R.id.tv_table_progress6 };

    static int shownRows(HomeMenu home) {
        int n = 0;
        for (int id : LABELS)
            if (home.findViewById(id).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    static boolean starred(HomeMenu home, int row) {
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
        // drawable; a row counts as starred when one is set there.
        return ((TextView) home.findViewById(LABELS[row])).getCompoundDrawables()[2] != null;
    }

    static String count(HomeMenu home, int row) {
        return ((TextView) home.findViewById(COUNTS[row])).getText().toString();
    }

    @Test
    public void eachTabAndSectionListsItsRowsWithTheStoredCounts() throws Exception {
        // commit writes synchronously, so these values are stored before the home menu below is
        // created and reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("rhythm.reading.divisionby2.progression", 7)
                .putInt("rhythm.dictation.tuplet.progression", 3)
                .putInt("note.cycle.third.progression", 2)
                .putInt("note.read.clefC4.progression.absolute", 11)
                .putInt("note.write.clefC3.progression.absolute", 45).commit();
        HomeMenu home = AppRun.home();

        // The first tab shows seven rows. Row 1's stored 7 appears as "7 / 35", and its bar has
        // progress 7 of max 35.
        assertEquals(7, shownRows(home));
        assertEquals("7 / 35", count(home, 1));
        assertEquals(7, ((ProgressBar) home.findViewById(R.id.pb_table_progress1)).getProgress());
        assertEquals(35, ((ProgressBar) home.findViewById(R.id.pb_table_progress1)).getMax());
        // Row 0 has no stored value, so it reads 0 of 50.
        assertEquals("0 / 50", count(home, 0));
        assertTrue(starred(home, 0));

        // The second section of the same tab shows six rows, and row 4 shows the tuplet value 3 of
        // 30.
        home.findViewById(R.id.tv_section2).performClick();
        assertEquals(6, shownRows(home));
        assertEquals("3 / 30", count(home, 4));

        // On the note reading tab, row 0 has no star and row 3 shows the clefC4 absolute value 11
        // of 80.
        home.findViewById(R.id.iv_tab_readnote).performClick();
        assertEquals(5, shownRows(home));
        assertFalse(starred(home, 0));
        assertEquals("11 / 80", count(home, 3));

        // The first section of the note tab shows the stored cycle value 2 of 5 on row 1.
        home.findViewById(R.id.tv_section1).performClick();
        assertEquals(4, shownRows(home));
        assertEquals("2 / 5", count(home, 1));

        // In the third section, 45 of 45 fills row 3's bar: progress equals the 45 total.
        home.findViewById(R.id.tv_section3).performClick();
        assertEquals(4, shownRows(home));
        assertEquals("45 / 45", count(home, 3));
        assertEquals(45, ((ProgressBar) home.findViewById(R.id.pb_table_progress3)).getProgress());

        home.findViewById(R.id.iv_tab_rhythm).performClick();
        assertEquals(7, shownRows(home));
        // Back on the rhythm tab, seven rows show again and the first section header's text is
        // expected to be black.
        assertEquals(Color.BLACK, ((TextView) home.findViewById(R.id.tv_section1)).getCurrentTextColor());
    }
}
