/*
 * Runs a timed note-reading drill: notes are shown on a staff, the player answers each one with a
 * note button or piano key, and the run is scored once every note has an answer. onCreate builds
 * and sizes the screen, wires the input views and calls loadExercise. loadExercise picks the
 * exercise from the indices held in SettingsHolder and fills the note slots either from an asset
 * file or from a weighted random draw over per-note fail counters. resetExercise prepares a run;
 * each onNotePressed call records one answer, and the final call scores accuracy and speed,
 * updates the fail counters and chooses retry, next or progress. The static helpers that take a
 * Read instance give outside classes access to its private state, and onDestroy writes the fail
 * rates to the default SharedPreferences.
 */
package com.cyririx.musink.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyririx.musink.HomeMenu;
import com.cyririx.musink.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import unnamed.ExerciseRange;
import unnamed.ReadSelect1Listener;
import unnamed.ReadSelect6Listener;
import unnamed.ModeSwitcher;
import unnamed.ReadSelect3Listener;
import unnamed.ReadSelect4Listener;
import unnamed.ReadSelect2Listener;
import unnamed.NoteSettings;
import unnamed.ReadAdvanceListener;
import unnamed.ReadDismissListener;
import unnamed.ReadNoteDialog;
import unnamed.ReadControlClickListener;
import unnamed.ReadHelpClickListener;
import unnamed.ReadHomeClickListener;
import unnamed.ReadSelect0Listener;
import unnamed.ReadSelect10Listener;
import unnamed.ReadSelect11Listener;
import unnamed.ReadSelect5Listener;
import unnamed.ReadSelect7Listener;
import unnamed.ReadSelect8Listener;
import unnamed.ReadSelect9Listener;
import unnamed.ReadStatus;
import unnamed.ReadMenuClickListener;
import unnamed.ResultsDialog;
import unnamed.SettingsHolder;
import unnamed.SoundManager;
import unnamed.StaffRenderer;
import unnamed.HelpDialog;

public class Read extends Activity
{		
	/**
	 * Screen density from the display metrics, used to turn the 18 dp control padding into pixels.
	 */
	private float density;
	
	private RelativeLayout notesLayout;
	/**
	 * Room for 100 notes; each slot holds a note number (section), a clef index and whether it was
	 * answered correctly.
	 */
	private ReadStatus[] slots;
	/**
	 * Time in ms of each press, indexed like slots; gaps between entries drive the speed score and
	 * the fail counters.
	 */
	private long[] pressTimes;
	/**
	 * Pitch code 0..11 of each press, compared with slots[i].section % 12; -1 after resetExercise
	 * marks an unanswered note.
	 */
	private int[] pressedNotes;
	private boolean finished;
	/**
	 * Count of notes answered in the current run; the run is scored when it reaches noteCount.
	 */
	private int position;
	/**
	 * Value of position at which the staff turns to the next page of notes.
	 */
	private int nextThreshold;
	/**
	 * Cursor place within the page shown now; reset to 1 on each page turn.
	 */
	private int pressCount;
	/**
	 * Next index in pressTimes and pressedNotes to write; grows by one per press and is cleared by
	 * resetExercise.
	 */
	private int pressIndex;
	private long startTime;	
	private int notation;
	private int keyboardType;
	private boolean soundEnabled;
	/**
	 * Clef mode 1..5 taken from the hundreds of exerciseId; it selects the fail-rate set, the
	 * staff layout and the preference key.
	 */
	private int keyMode;
	private int exerciseId;
	/**
	 * 0 for start or retry, 1 for stop, 2 for next exercise, as set by updateControl.
	 */
	private int controlState;
	/**
	 * Fail counters indexed by note section, 57 entries read and written; a high value means the
	 * note was missed or answered slowly.
	 */
	private long[] weights;
	/**
	 * Number of notes in the current run: as many as the asset file holds, or 32 for a generated
	 * sequence.
	 */
	private int noteCount;
	
	private ModeSwitcher exercise;
	private StaffRenderer staffView;
	private Context context;
	private SettingsHolder app;
	private NoteSettings config;
	private SoundManager soundPlayer;
	
	private ImageView homeButton;
	private ImageView menuButton;
	
	private ImageView controlImage;
	private TextView controlText;
	private TextView topText;
	
	private ImageView bottomFrame;	
	
	private TranslateAnimation slideInAnimation;
	private TranslateAnimation slideOutAnimation;
	
	// static accessors
	
	public static int getNoteCount(Read read)
	{
		return read.noteCount;
	}
	
	/**
	 * The setters return the value they store, so a caller can assign and use it in one
	 * expression.
	 */
	public static int setPosition(Read read, int position)
	{
		read.position = position;
		return position;
	}
	
	public static NoteSettings getConfig(Read read)
	{
		return read.config;
	}
	
	public static SettingsHolder getApp(Read read)
	{
		return read.app;
	}
	
	public static ModeSwitcher getExercise(Read read)
	{
		return read.exercise;
	}
	
	public static StaffRenderer getStaffView(Read read)
	{
		return read.staffView;
	}
	
	public static void goHome(Read read)
	{
		read.openHomeMenu();
	}
	
	public static boolean isFinished(Read read)
	{
		return read.finished;
	}
	
	public static boolean setSoundEnabled(Read read, boolean soundEnabled)
	{
		read.soundEnabled = soundEnabled;
		return soundEnabled;
	}
	
	public static int[] getPressedNotes(Read read)
	{
		return read.pressedNotes;
	}
	
	public static ReadStatus[] getSlots(Read read)
	{
		return read.slots;
	}
	
	public static int getPosition(Read read)
	{
		return read.position;
	}
	
	public static int getKeyMode(Read read)
	{
		return read.keyMode;
	}
	
	public static void openHelp(Read read)
	{
		read.showInfoDialog();
	}
	
	public static int getControlState(Read read)
	{
		return read.controlState;
	}
	
	public static void reloadExercise(Read read)
	{
		read.loadExercise();
	}
	
	private String getNoteName(int n)
	{
		// solfege notations start the button row at Do
		if (notation>=2 && keyboardType!=1)
		{
			// The seven cases form a cycle over the natural codes 1, 3, 4, 6, 8, 9 and 11.
			// Example: notation 2 on the button keyboard turns n=1 into 4, so button A gets the
			// note_do label.
			switch (n)
			{
				case 3: n = 6; break;
				case 4: n = 8; break;
				case 1: n = 4; break;
				case 11: n = 3; break;
				case 9: n = 1; break;
				case 8: n = 11; break;
				case 6: n = 9; break;
			}
		}
		
		// Notations 0 and 1 differ only in the label for code 3; notations 2, 3 and 4 differ from
		// each other only at code 3 or code 6.
		switch (notation)
		{
			case 1:
				switch (n)
				{
					case 6: return getString(R.string.notation_D);
					case 9: return getString(R.string.notation_F);				
					case 3: return getString(R.string.notation_H);
					case 4: return getString(R.string.notation_C);
					case 8: return getString(R.string.notation_E);
					case 11: return getString(R.string.notation_G);
					case 1: return getString(R.string.notation_A);
				}
				break;
				
			case 2:
				switch (n)
				{
					case 6: return getString(R.string.note_re);
					case 9: return getString(R.string.note_fa);
					case 3: return getString(R.string.note_si);
					case 4: return getString(R.string.note_do);
					case 8: return getString(R.string.note_mi);
					case 11: return getString(R.string.note_sol);
					case 1: return getString(R.string.note_la);
				}
				break;
			case 4:
				switch (n)
				{
					case 6: return getString(R.string.note_re);
					case 9: return getString(R.string.note_fa);
					case 3: return getString(R.string.note_ti);
					case 4: return getString(R.string.note_do);
					case 8: return getString(R.string.note_mi);
					case 11: return getString(R.string.note_sol);
					case 1: return getString(R.string.note_la);
				}
				break;
			case 3:
				switch (n)
				{
					case 6: return getString(R.string.note_re2);
					case 9: return getString(R.string.note_fa);
					case 3: return getString(R.string.note_si);
					case 4: return getString(R.string.note_do);
					case 8: return getString(R.string.note_mi);
					case 11: return getString(R.string.note_sol);
					case 1: return getString(R.string.note_la);
				}
				break;
			case 0:
				switch (n)
				{
					case 6: return getString(R.string.notation_D);
					case 9: return getString(R.string.notation_F);				
					case 3: return getString(R.string.notation_B);
					case 4: return getString(R.string.notation_C);
					case 8: return getString(R.string.notation_E);
					case 11: return getString(R.string.notation_G);
					case 1: return getString(R.string.notation_A);
				}
				break;
		}
		
		// Also reached for a notation outside 0..4 and for n values not in the tables, such as the
		// sharp keys 5, 7, 10, 0 and 2.
		return null;
	}	
	
	private void updateControl(int type)
	{
		// Type 3 shows the retry label but stores state 0, the same state as start.
		switch (type)
		{
			case 0:
				controlState = 0;
				controlText.setText(getString(R.string.start));
				controlImage.setBackgroundResource(R.drawable.play_default);
				break;
			case 1:
				controlState = 1;
				controlText.setText(getString(R.string.stop));
				controlImage.setBackgroundResource(R.drawable.stop_default);
				break;
			case 2:
				controlState = 2;
				controlText.setText(getString(R.string.nextexercice));
				controlImage.setBackgroundResource(R.drawable.arrow_default);
				break;
			case 3:
				controlState = 0;
				controlText.setText(getString(R.string.retry));
				controlImage.setBackgroundResource(R.drawable.retry_default);
				break;
		}		
		
		// Rounds 18 dp to whole pixels; with density 2.0 this gives (int)(36.5) = 36.
		controlImage.setPadding(0, 0, 0, (int)(18.0f*density + 0.5f));
		
		// Sets the bottom frame's background again after each control change.
		bottomFrame.setBackgroundResource(R.drawable.selector_iv_framebot);
	}
	
	private void updateButtonColors()
	{
		// Returns without touching the buttons unless exercise.muted is set.
		if (!exercise.muted)
			return;
			
		Button button1 = (Button)findViewById(R.id.btnA);
		Button button2 = (Button)findViewById(R.id.btnB);
		Button button3 = (Button)findViewById(R.id.btnC);
		Button button4 = (Button)findViewById(R.id.btnD);
		Button button5 = (Button)findViewById(R.id.btnE);
		Button button6 = (Button)findViewById(R.id.btnF);
		Button button7 = (Button)findViewById(R.id.btnG);

		// highlight those keys which have been marked as target notes
		boolean[] used = new boolean[12];
		for (int i=0; i<12; i++) used[i] = false;
		
		// The modulo turns each note of the exercise into its pitch code; for example section 16
		// marks used[4].
		for (int i=exercise.buffer.length-1; i>=0; i--)
			used[exercise.buffer[i]%12] = true;
		
		// Used keys and unused keys get different text colours, light grey here against white.
		int startRight = 0xFFDDDDDD;
		if (keyboardType == 0)
		{
			// The button order follows the name shift in getNoteName: below notation 2 the third
			// button carries note 4, from notation 2 the first one does.
			if (notation < 2)
			{
				button3.setEnabled(used[4]);
				if (used[4])
					button3.setTextColor(startRight);
				else
					button3.setTextColor(0xFFFFFFFF);
	
				button4.setEnabled(used[6]);
				if (used[6])
					button4.setTextColor(startRight);
				else
					button4.setTextColor(0xFFFFFFFF);
		
				button5.setEnabled(used[8]);
				if (used[8])
					button5.setTextColor(startRight);
				else
					button5.setTextColor(0xFFFFFFFF);
				
				button6.setEnabled(used[9]);
				if (used[9])
					button6.setTextColor(startRight);
				else
					button6.setTextColor(0xFFFFFFFF);
					
				button7.setEnabled(used[11]);
				if (used[11])
					button7.setTextColor(startRight);
				else
					button7.setTextColor(0xFFFFFFFF);
				
				button1.setEnabled(used[1]);
				if (used[1])
					button1.setTextColor(startRight);
				else
					button1.setTextColor(0xFFFFFFFF);
				
				button2.setEnabled(used[3]);
				if (used[3])
					button2.setTextColor(startRight);
				else
					button2.setTextColor(0xFFFFFFFF);	
			}
			else
			{
				button1.setEnabled(used[4]);
				if (used[4])
					button1.setTextColor(startRight);
				else
					button1.setTextColor(0xFFFFFFFF);	
	
				button2.setEnabled(used[6]);
				if (used[6])
					button2.setTextColor(startRight);
				else
					button2.setTextColor(0xFFFFFFFF);
					
				button3.setEnabled(used[8]);
				if (used[8])
					button3.setTextColor(startRight);
				else
					button3.setTextColor(0xFFFFFFFF);
				
				button4.setEnabled(used[9]);
				if (used[9])
					button4.setTextColor(startRight);
				else
					button4.setTextColor(0xFFFFFFFF);
					
				button5.setEnabled(used[11]);
				if (used[11])
					button5.setTextColor(startRight);
				else
					button5.setTextColor(0xFFFFFFFF);
				
				button6.setEnabled(used[1]);
				if (used[1])
					button6.setTextColor(startRight);
				else
					button6.setTextColor(0xFFFFFFFF);
				
				button7.setEnabled(used[3]);
				if (used[3])
					button7.setTextColor(startRight);
				else
					button7.setTextColor(0xFFFFFFFF);	
			}
		}
		
		// On the piano layout the natural keys keep a fixed order, with dark text for used keys
		// and light text for the rest.
		if (keyboardType == 1)
		{
			int startWrong = 0xFFDDDDDD;
			
			button1.setEnabled(used[1]);
			if (used[1])
				button1.setTextColor(0xFF555555);
			else
				button1.setTextColor(startWrong);
			
			button2.setEnabled(used[3]);
			if (used[3])
				button2.setTextColor(0xFF555555);
			else
				button2.setTextColor(startWrong);	
				
			button3.setEnabled(used[4]);
			if (used[4])
				button3.setTextColor(0xFF555555);
			else
				button3.setTextColor(startWrong);
				
			button4.setEnabled(used[6]);
			if (used[6])
				button4.setTextColor(0xFF555555);
			else
				button4.setTextColor(startWrong);
				
			button5.setEnabled(used[8]);
			if (used[8])
				button5.setTextColor(0xFF555555);
			else
				button5.setTextColor(startWrong);
				
			button6.setEnabled(used[9]);
			if (used[9])
				button6.setTextColor(0xFF555555);
			else
				button6.setTextColor(startWrong);
				
			button7.setEnabled(used[11]);
			if (used[11])
				button7.setTextColor(0xFF555555);
			else
				button7.setTextColor(startWrong);
				
			Button btnCsharp = (Button)findViewById(R.id.btnCsharp);
			Button btnDsharp = (Button)findViewById(R.id.btnDsharp);
			Button btnFsharp = (Button)findViewById(R.id.btnFsharp);
			Button btnGsharp = (Button)findViewById(R.id.btnGsharp);
			Button btnAsharp = (Button)findViewById(R.id.btnAsharp);
			
			// The sharp keys are only enabled or disabled; their text colours stay as they are.
			btnCsharp.setEnabled(used[5]);
			btnDsharp.setEnabled(used[7]);
			btnFsharp.setEnabled(used[10]);
			btnGsharp.setEnabled(used[0]);
			btnAsharp.setEnabled(used[2]);	
		}
	}
	
	private void generateSequence()
	{
		// clear the old sequence
		for (int i=0; i<100; i++)
		{
			// Clears all 100 slots so no index or correct flag from an earlier run is left past
			// the new notes.
			slots[i].section = 0;
			slots[i].index = 0;
			slots[i].correct = false;
		}
		
		// A generated sequence always has 32 notes, whatever noteCount was before.
		noteCount = 32;
		int len = exercise.buffer.length;
		int last = -1;
		
		if (exercise.variant == 2)
		{
			long min = 2000000000; // close to 2^31-1
			long max = -2000000000; // close to -2^31
			
			// scan the fail rate counters
			for (int i=0; i<57; i++)
			{
				if (weights[i] > max)		
					max = weights[i];
				if (weights[i] < min)		
					min = weights[i];
			}
			
			// translate the min value to zero
			long xcur = 0 - min;		
			// Shifting by -min puts the lowest counter at 0 and the highest at range, so
			// weights[s]+xcur over range lies in 0..1.
			long range = max - min;			
			
			// When all 57 counters are equal range is 0; forcing 1 keeps the division defined.
			if (range<1) range = 1;		
			
			// true when every note of the exercise holds the lowest counter
			boolean flat = true;
			for (int j=0; j<len; j++)
				if (weights[exercise.buffer[j]] > min)
					flat = false;
			
			// Each slot takes a random note of the exercise, then keeps drawing again until a
			// random number falls below that note's weight, so higher counters win more often.
			for (int i=0; i<noteCount; i++)
			{
			  	// generate a random one
			  	slots[i].section = exercise.buffer[(int)(Math.random()*len)];  	
			  	
			  	// calculate its random value
			  	double lim = (double)(weights[slots[i].section]+xcur)/range;
			
			  	// apply safety factors
			  	if (last==slots[i].section)
			  		lim *= 0.5;
			
			  	// Example: min -10 and max 90 give xcur 10 and range 100; a note at 40 gets lim
			  	// 0.5, halved to 0.25 if it repeats the last note. Inside the loop, max 0 or a
			  	// flat exercise gives every note 0.5; the first draw before the loop skips that
			  	// override.
			  	while (lim<Math.random())
			  	{
		  			// generate a new one
		  			slots[i].section = exercise.buffer[(int)(Math.random()*len)];  	
	  	
		  			// calculate its random value
		  			lim = (double)(weights[slots[i].section]+xcur)/range;
			
		  			// highest fail counter is zero, or all notes hold the lowest: use an even chance
		  			if (max==0 || flat)
		  				lim = 0.5;
			
		  			// apply safety factors
		  			if (last==slots[i].section)
		  				lim *= 0.5;
		  		}
		  		
		  		// Remembered so the next slot can lower the chance of the same note twice in a
		  		// row.
		  		last = slots[i].section;
		  		
		  		
		  		// Mode 3 mixes two clefs: sections above 35 take index 1, below 21 index 2, and
		  		// 21..35 fall in both ranges.
		  		if (keyMode==3)
		  		{
		  			// set the section's clef index
		  			if (slots[i].section > 35)
		  				slots[i].index = 1;
		  			if (slots[i].section < 21)
		  				slots[i].index = 2;	
		  			
		  			// middle notes take a stored or a random clef
		  			if (slots[i].section>20 && slots[i].section<36)
		  			{
		  				// Example: section 25 reads history[4]; a value of 0 there means no stored
		  				// clef, so a coin flip picks 1 or 2.
		  				int pick =  slots[i].section-21;
		  				if (exercise.history[pick] == 0)
		  				{
		  					if (Math.random()<0.5)
		  						slots[i].index = 2;
		  					else
		  						slots[i].index = 1;
		  				}
		  				else
		  					slots[i].index = exercise.history[pick];
		  			}
		  		}
		 	}
		}
		else
		{
			// Other variants draw evenly, picking again once on a repeat; the second pick can
			// still equal the last note.
			for (int i=0; i<noteCount; i++)
			{
				// pick again once if it equals the last one
				slots[i].section = exercise.buffer[(int)(Math.random()*len)];
				if (last==slots[i].section)
					slots[i].section = exercise.buffer[(int)(Math.random()*len)];
				
				last = slots[i].section;
				
				if (keyMode==3)
		  		{
		  			// set the section's clef index
		  			if (slots[i].section > 35)
		  				slots[i].index = 1;
		  			if (slots[i].section < 21)
		  				slots[i].index = 2;
		  			
		  			// middle notes take a stored or a random clef
		  			if (slots[i].section>20 && slots[i].section<36)
		  			{
		  				int pick =  slots[i].section-21;
		  				if (exercise.history[pick] == 0)
		  				{
		  					if (Math.random()<0.5)
		  						slots[i].index = 2;
		  					else
		  						slots[i].index = 1;
		  				}
		  				else
		  					slots[i].index = exercise.history[pick];
		  			}
		  		}
			}
		}		
	}
	
	public static void onNotePressed(Read read, int abc)
	{		
		// note layout is fixed, so remap it if needed
		if (read.notation >= 2 && read.keyboardType != 1)
		{
			// Mirrors the remap in getNoteName for solfege notations on the button keyboard,
			// turning a button code into the pitch code its label names; example: 1 becomes 4.
			switch (abc)
			{
				case 1: abc = 4; break;
				case 11: abc = 3; break;
				case 9: abc = 1; break;
				case 8: abc = 11; break;
				case 6: abc = 9; break;
				case 4: abc = 8; break;
				case 3: abc = 6; break;
			}
		}
			
		// The press is stored at pressIndex before the counters move, so press i lines up with
		// slot i.
		read.pressTimes[read.pressIndex] = System.currentTimeMillis();
		read.pressedNotes[read.pressIndex] = abc;		
		
		read.position++;
		read.pressCount++;
		
		// redraw the staff when reaching the total size of the view
		if (read.position >= read.nextThreshold)
		{
			// With 8 notes per page, resetExercise sets the threshold to 8; the eighth press
			// redraws from position 8, moves the threshold to 16 and puts the cursor back at 1.
			read.staffView.drawPage(0, read.exercise.enabled, false, read.keyMode, read.slots, read.noteCount, null, read.position);
			read.nextThreshold = read.position + read.staffView.getNotesPerPage();
			
			// cursor reset
			read.pressCount = 1;
		}				
		
		// advance the cursor
		read.staffView.updateCursor(read.pressCount);
		
		// With sound on, the sample of the note expected at this slot is played, one below its
		// section number; with sound off, sample 56 is played.
		if (read.soundEnabled)
			read.soundPlayer.playSound(read.slots[read.pressIndex].section-1, 0.75f, 0.75f);
		else
			read.soundPlayer.playSound(56, 0.75f, 0.75f);		
	
		read.pressIndex++;	
		
		// evaluate performance
		if (read.position<read.noteCount)
			return;
		
		// Reached only on the press that brings position to noteCount; earlier presses returned
		// above.
		int correct = 0;
		
		for (int i=0; i<read.noteCount; i++)
		{
			// A right answer lowers the note's counter by 1 and a wrong one raises it by 50, so
			// misses weigh far more in the next generated sequence.
			if (read.pressedNotes[i]==read.slots[i].section%12)
			{					
				correct++;
				// mark as correct
				read.slots[i].correct = true;
				// reduce the fail counter
				read.weights[read.slots[i].section]--;
			} else
				// increase the fail counter
				read.weights[read.slots[i].section] = read.weights[read.slots[i].section] + 50;
			
			
			// Slow answers add up to 4 more: a 3500 ms gap adds 2 (over 2000 and over 3000); a gap
			// of 6000 ms or more adds nothing. The first note has no earlier press and is skipped.
			if (i>0)
			{
				long mydiff = read.pressTimes[i]-read.pressTimes[i-1];
				if (mydiff<6000)
				{					
					if (mydiff>2000)
						read.weights[read.slots[i].section]++;
						
					if (mydiff>3000)
						read.weights[read.slots[i].section]++;					
						
					if (mydiff>4000)
						read.weights[read.slots[i].section]++;					
						
					if (mydiff>5000)
						read.weights[read.slots[i].section]++;
				}
			}
		}		
		
		// Gap list for the speed score; entry 0 is measured from startTime, the rest between
		// presses.
		int diffs[] = new int[read.noteCount];
		
		for (int i=1; i<read.noteCount; i++)
			diffs[i] = (int)(read.pressTimes[i]-read.pressTimes[i-1]);
		
		diffs[0] = (int)(read.pressTimes[0] - read.startTime);
		
		// Sorting makes the percentile pick below a plain index into the list.
		Arrays.sort(diffs);			
		
		// The 75th-percentile gap rather than the middle one. Example: 32 notes gives 32*75/100 =
		// 24, so diffs[24] of the sorted 32.
		double upperQuartileGap = diffs[read.noteCount*75/100];
		
		// 10 s or more counts as zero speed
		int fastness = (int)((10000.00-upperQuartileGap)*0.01f);
		
		// Gaps of 10 s or more would give a negative score, so it is clamped to 0.
		if (fastness<0)
			fastness = 0;
		
		// extra contribution
		float bonus = 0;		
		
		// Input modes 0 and 1 add 8 points and mode 2 adds 20; any other mode adds none.
		switch (read.config.inputMode)
		{
			case 0:
			case 1:
				bonus = 8;
				break;
			case 2:
				bonus = 20;
				break;
		}
		
		// set the control button
		RelativeLayout controlLayout = (RelativeLayout)read.findViewById(R.id.rl_control); 
		// Swaps the note input panel for the control panel now that the run is over.
		controlLayout.setEnabled(true);
		controlLayout.setVisibility(View.VISIBLE);
		read.notesLayout.setEnabled(false);
		read.notesLayout.setVisibility(View.INVISIBLE);
		
		// end is the last exercise id of the selected range, used to tell the final exercise from
		// the others.
		ExerciseRange[] ranges = read.config.progressions[read.app.sectionIndex].slots;
		ExerciseRange range = ranges[read.app.exerciseIndex];
		int end = range.end;
		
		// calculate speed factor		
		int speed = (int)(fastness+bonus);				
		// Example: a 2500 ms gap gives (10000-2500)*0.01 = 75, plus 8 for button input = 83,
		// capped at 100.
		if (speed>100) speed = 100;
		
		// use 50/50 conversion
		int accuracy = (int)((100f/read.noteCount)*correct);
		// Example: 28 right of 32 gives (100/32)*28 = 87.5, cut to 87; with speed 83 the result is
		// (83+87)*0.5 = 85.
		int result = (int)((speed+accuracy)*0.5f);
		
		// exercise.volume is the pass mark: below it the control offers a retry, otherwise the
		// next exercise, or on the last one of the range the progress is advanced.
		if (result < read.exercise.volume)
		{
			// try again
			read.updateControl(3);
		}
		else if (read.exerciseId >= end)
		{
			// back to menu
			controlLayout.setEnabled(false);
			controlLayout.setVisibility(View.INVISIBLE);
			
			// progress the selected module
			ranges[read.app.exerciseIndex].progression += 1;
			// The final pass hides the control and raises the range's progression by one, then
			// saves it through app.save.
			read.app.save(101);
		}
		else
		{
			// next exercise
			read.updateControl(2);
		}						
		
  		// finished lets refreshView and redrawStaff draw the marked page; position restarts at 0
  		// so the review begins at the first note.
  		read.finished = true;
		read.position = 0;  		
  		
		// Redraws from the first note with the finished flag and the pressed notes, showing the
		// answers against the notes.
		read.staffView.drawPage(0, read.exercise.enabled, true, read.keyMode, read.slots, read.noteCount, read.pressedNotes, read.position);
		read.pressCount = 0;
  		
  		// Passes eight values: right count, note count, the 75th-percentile gap, pass mark,
  		// result, speed, accuracy and 1 when this was the last exercise of the range.
  		ResultsDialog rDialog = new ResultsDialog(read.context, new int[] { correct, read.noteCount, (int)upperQuartileGap, read.exercise.volume, result, speed, accuracy, (read.exerciseId >= end) ? 1 : 0 });
		rDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rDialog.getWindow().setGravity(Gravity.CENTER);
        rDialog.setCancelable(true);
        rDialog.setCanceledOnTouchOutside(false);
		rDialog.show(); 		
	}
	
	public static void showMenu(Read read)
	{
		// The menu dialog sits at the top end of the screen and closes on an outside touch; the
		// dismiss listener gets this activity.
		ReadNoteDialog mDialog = new ReadNoteDialog(read.context, read);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setGravity(Gravity.END | Gravity.TOP);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnDismissListener(new ReadDismissListener(read));		
		mDialog.show();
	}
	
	public final void redrawStaff()
	{
		// Layout is computed again for the current clef mode before drawing.
		staffView.computeLayout(keyMode);

		int temp = position;			
		int cacheSize = staffView.getNotesPerPage();
		// Rounds down to the first note of the page the player is on; with 8 per page, position 13
		// draws from 8, and the saved value is restored afterwards.
		position = (position/cacheSize)*cacheSize;
		
		staffView.drawPage(0, exercise.enabled, finished, keyMode, slots, noteCount, pressedNotes, position);
		
		if (pressCount>0)
			staffView.updateCursor(pressCount);
			
		position = temp;
	}
	
	public final void refreshView()
	{	
		// Notation is read again from the settings so new labels take effect without rebuilding
		// the screen.
		notation = config.notation;	
		staffView.loadNoteBitmaps();
		
		// Only a finished run is redrawn here, so the marked answers come back with the new
		// bitmaps.
		if (finished)
		{	
			int temp = position;
			// adjust to the multiples
			int cacheSize = staffView.getNotesPerPage();
			position = (position/cacheSize)*cacheSize;
			staffView.drawPage(0, exercise.enabled, finished, keyMode, slots, noteCount, pressedNotes, position);
			
			if (pressCount>0)
				staffView.updateCursor(pressCount);
			position = temp;
		}
		
		// Labels go through getNoteName, so they follow the current notation and keyboard type.
		Button btnA = (Button)this.findViewById(R.id.btnA);
		btnA.setText(getNoteName(1));
		
		Button btnB = (Button)this.findViewById(R.id.btnB);
		btnB.setText(getNoteName(3));
		
		Button btnC = (Button)this.findViewById(R.id.btnC);
		btnC.setText(getNoteName(4));
		
		Button btnD = (Button)this.findViewById(R.id.btnD);
		btnD.setText(getNoteName(6));
		
		Button btnE = (Button)this.findViewById(R.id.btnE);
		btnE.setText(getNoteName(8));
		
		Button btnF = (Button)this.findViewById(R.id.btnF);
		btnF.setText(getNoteName(9));
		
		Button btnG = (Button)this.findViewById(R.id.btnG);
		btnG.setText(getNoteName(11));
		
		// Colours and enabled states are set again after the labels change.
		updateButtonColors();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 	 
		switch (keyCode) 
        {	        
	        case KeyEvent.KEYCODE_BACK:
	        {	    		
	    		// openHomeMenu finishes this activity before the default back handling runs.
	    		openHomeMenu();
	        	break;
	        }
		}
		
		return super.onKeyDown(keyCode, event);
	}	
	
	private void openHomeMenu()
	{
		try
		{
			// The intent is built from the SettingsHolder context rather than this activity.
			startActivity(new Intent(SettingsHolder.getInstance().context,HomeMenu.class));		
			overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_down);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Runs even when starting the home screen throws, so the drill screen still closes.
		finish();
	}
	
	private void loadExercise()
	{
		int exerciseIndex = app.exerciseIndex;
		
		// progression counts the exercises passed in this range; added to the range start it gives
		// the current exercise id.
		int countG = config.progressions[app.sectionIndex].slots[exerciseIndex].progression;
		ExerciseRange[] exListG = config.progressions[app.sectionIndex].slots;
		
		exerciseId = exListG[exerciseIndex].start + countG;
				
		// Example: start 101, end 110 and progression 2 give exercise id 103 and a title showing 3
		// of 10.
		String cadena = "<small>" + getBaseContext().getResources().getString(R.string.Exercice) + "</small> " + (countG + 1) + "<small> /" + (exListG[exerciseIndex].end - exListG[exerciseIndex].start + 1) + "</small>";
		
		// Example: id 103 gives mode 1 and id 250 mode 2.
		if (exerciseId < 200) keyMode = 1;
		if (exerciseId > 200 && exerciseId < 300) keyMode = 2;
		if (exerciseId > 300 && exerciseId < 400) keyMode = 3;
		if (exerciseId > 400 && exerciseId < 500) keyMode = 4;
		if (exerciseId > 500 && exerciseId < 600) keyMode = 5;
		
		topText.setText(Html.fromHtml(cadena));
		
		// get fail rates
        weights = config.getFailRates(keyMode);
        
        // reset the old sequence generator
        if(exercise!=null)
        	exercise.release();
        
        // get a new sequence generator for the clef method
        exercise = new ModeSwitcher(config.isClefMethod(keyMode));
        
        // noteCount is cleared so a failed file read leaves an empty sequence.
        noteCount = 0;
        
        // clear the old sequence
    	for (int i=0; i<100; i++)
    	{
    		slots[i].section = 0;
			slots[i].index = 0;
			slots[i].correct = false;
    	}
        		
        // Load the new sequence
		exercise.setLevel(exerciseId);	
		
		// Variants 0 and below read a fixed sequence from assets; higher variants are generated
		// from the fail counters.
		if (exercise.variant <= 0)
		{	
			InputStream readData = null;
			try
			{						
				String tempString = "";
						
			    if (exercise.alternate)
			    	tempString = "relative_";
			    else
			    	tempString = "absolute_";
			    
				// Example: exercise 103 in absolute mode opens note_read_absolute_103.dat.
				readData = context.getAssets().open("note_read_" + tempString + exerciseId + ".dat");
		    	BufferedReader in = new BufferedReader(new InputStreamReader(readData));
			    
			    String temp;
			    
			    // skip 2 lines
		    	temp = in.readLine();
		    	temp = in.readLine();
		    	
		    	// read all notes
		    	
		    	noteCount = 0;
		    	
		    	// After two skipped header lines each line holds comma-separated pairs of section
		    	// and clef index, one pair per slot.
		    	while ((temp = in.readLine()) != null)
		    	{
		    		String[] dots = temp.split(",");
		    		
		    		for (int i=0, max=dots.length; i<max; i=i+2)
		    		{
		    			slots[noteCount].section = Integer.valueOf(dots[i]);
		    			slots[noteCount].index = Integer.valueOf(dots[i+1]);
		    			noteCount++;
		    		}
		    	}   	
			}
			catch (IOException e)
			{
				// On a read error the method returns before the buttons, control and staff are
				// updated.
				e.printStackTrace();
				return;
			}
			finally
			{
				if (readData != null)
				{
					try
					{
						readData.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
        else		
        	generateSequence(); 
        
        // Buttons are refreshed for the new exercise's notes and the control shows start.
        updateButtonColors();
        updateControl(0);
        
        finished = false;
		position = 0;
		
		staffView.computeLayout(keyMode);	
		// Unlike the other drawPage calls, this one passes the exercise variant as the first
		// argument.
		staffView.drawPage(exercise.variant, exercise.enabled, false, keyMode, slots, noteCount, null, position);
	}
	
	public static void resetExercise(Read read)
	{
		// Clears the press records so each answer lands again from slot 0.
		read.pressIndex = 0;
		
		// -1 matches no pitch code, so a note without a press is scored wrong.
		for (int i=0; i<100; i++)
		{
			read.pressedNotes[i] = -1;			
			read.pressTimes[i] = 0;
			read.slots[i].correct = false;
		}	
		
		read.finished = false;
		
		// Generated exercises get a new random sequence on each retry; file-based ones keep the
		// same notes.
		if (read.exercise.variant > 0)
			read.generateSequence();
		
		read.position = 0;
		// The cursor starts on the first note of the page.
		read.pressCount = 1;
		
		read.staffView.drawPage(0, read.exercise.enabled, false, read.keyMode, read.slots, read.noteCount, null, read.position);		
		
		// set the control button
		RelativeLayout controlLayout = (RelativeLayout)read.findViewById(R.id.rl_control); 
		controlLayout.setEnabled(false);
		controlLayout.setVisibility(View.INVISIBLE);
		read.notesLayout.setEnabled(true);
		read.notesLayout.setVisibility(View.VISIBLE);		
		
		// set the next paging threshold
		read.nextThreshold = read.staffView.getNotesPerPage();
		// The threshold is one page ahead, so the press that fills the page turns it.
		read.staffView.updateCursor(read.pressCount);
		// The first speed gap is measured from this moment.
		read.startTime = System.currentTimeMillis();
	}
	   
    private void showInfoDialog()
    {
    	// The help dialog gets the current exercise id.
    	HelpDialog iDialog = new HelpDialog(this, 1, exerciseId);
		iDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		iDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iDialog.setCancelable(true);
        iDialog.setCanceledOnTouchOutside(false);
		iDialog.show();
		
		// Width and height are set after show(), filling the screen width.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(iDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
		iDialog.getWindow().setAttributes(params);
    }
    
    @Override
    public void onDestroy()
    {
    	// Fail rates are saved here, so counters changed during the session persist on exit.
    	super.onDestroy();
    	
    	// save progress (failure rates)
    	NoteSettings config = this.config;
    	Context context = this.context;
    	
    	String keyValue = null;
    	
    	// Each clef mode stores its fail rates under its own preference key.
    	switch(keyMode)
		{
			case 1:
				keyValue = "note.failRate_keyG";
				break;
			case 2:
				keyValue = "note.failRate_keyF";
				break;
			case 3:
				keyValue = "note.failRate_keyGF";
				break;
			case 4:
				keyValue = "note.failRate_keyC4";
				break;
			case 5:
				keyValue = "note.failRate_keyC3";
				break;
		}
    	
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);		  		
        SharedPreferences.Editor editor = preferences.edit();						
        
        String rateList = "";					
        
        // Joins 57 values with commas, the last without one, e.g. "3,0,50".
        for (int i=0; i<56; i++)
        	rateList += config.failRates[i] + ",";
        
        rateList += config.failRates[56]; // last without comma
        
        editor.putString(keyValue, rateList);
        
        // commit writes the preferences synchronously before the references are cleared.
        editor.commit();		    	
    	
		// References are dropped so views and bitmaps can be freed with the activity.
		app = null;
		this.context = null;			
		slots = null;
		pressTimes = null;	
		
		topText = null;
		
		bottomFrame = null;
		
		controlImage = null;
		controlText = null;
		
		slideInAnimation = null;
		slideOutAnimation = null;
		
		homeButton = null;
		menuButton = null;
		
		notesLayout = null;
		
		weights = null;
		
		if (exercise!=null)
		{
			exercise.release();
			exercise = null;
		}
		
		if (staffView!=null)
		{
			staffView.releaseBitmaps();
			staffView = null;
		}		
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // The window is set to no title and full screen before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);               
        
		// Volume keys adjust the music stream used by the note sounds.
		setVolumeControlStream(AudioManager.STREAM_MUSIC); 
        
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);        
        
        setContentView(R.layout.note_reading);
        
        ImageView ivStaff = (ImageView) findViewById(R.id.iv_staff);
        ivStaff.setOnClickListener(new ReadAdvanceListener(this));
        
		Button button;        
        
		app = SettingsHolder.getInstance();
		config = app.noteSettings;
        
        soundPlayer = app.soundPlayer;
                
        context = this;
        
        // Press records hold 100 entries, matching the slot count.
        pressedNotes = new int[100];
        pressTimes = new long[100];
        
        notation = config.notation;
        soundEnabled = config.soundEnabled;
        keyboardType = config.inputMode;
        
        pressCount = 0;
		
		if (notesLayout!=null)
		{
			notesLayout.removeAllViews();
			notesLayout = null;
		}
		
		notesLayout = (RelativeLayout)findViewById(R.id.rl_notesui);
		
		// pressCount was just set to 0, so the input panel starts hidden until resetExercise shows
		// it.
		if (pressCount>0)
		{
			notesLayout.setEnabled(true);
			notesLayout.setVisibility(View.VISIBLE);
		} else {
			notesLayout.setEnabled(false);
			notesLayout.setVisibility(View.INVISIBLE);
		}
		
		LayoutInflater inflater = getLayoutInflater();		
		View childLayout = null;
		
		// Mode 0 inflates the seven-button panel and mode 1 the piano; any other mode adds no
		// input view.
		switch (keyboardType)
		{
			case 0: // button
			{
				childLayout = inflater.inflate(R.layout.inputnotesbutton, null, false);
				break;
			}
			case 1: // piano
			{
				childLayout = inflater.inflate(R.layout.inputnotespiano, null, false);
				break;
			}
		}
		
		if (childLayout != null)
			notesLayout.addView(childLayout);
		
        // Each natural button gets its label and a listener; these lookups expect the inflated
        // layout to contain the buttons.
        button = (Button)findViewById(R.id.btnA);
    	button.setText(getNoteName(1));
        button.setOnClickListener(new ReadSelect1Listener(this));
        
        button = (Button)findViewById(R.id.btnB);
    	button.setText(getNoteName(3));
        button.setOnClickListener(new ReadSelect3Listener(this));
        
        button = (Button)findViewById(R.id.btnC);
    	button.setText(getNoteName(4));
        button.setOnClickListener(new ReadSelect4Listener(this));
        
        button = (Button)findViewById(R.id.btnD);
    	button.setText(getNoteName(6));
        button.setOnClickListener(new ReadSelect6Listener(this));
        
        button = (Button)findViewById(R.id.btnE);
    	button.setText(getNoteName(8));
        button.setOnClickListener(new ReadSelect8Listener(this));
        
        button = (Button)findViewById(R.id.btnF);
    	button.setText(getNoteName(9));
        button.setOnClickListener(new ReadSelect9Listener(this));
        
        button = (Button)findViewById(R.id.btnG);
    	button.setText(getNoteName(11));
        button.setOnClickListener(new ReadSelect11Listener(this));   
        
        // extra buttons
        
        if (keyboardType == 1)
        {
        	// Sharp keys exist only on the piano layout; getNoteName returns null for codes 5, 7,
        	// 10, 0 and 2, so their labels come out empty.
        	button = (Button)findViewById(R.id.btnCsharp);
        	button.setText(getNoteName(5));
        	button.setOnClickListener(new ReadSelect5Listener(this));
       
        	button = (Button)findViewById(R.id.btnDsharp);
        	button.setText(getNoteName(7));
        	button.setOnClickListener(new ReadSelect7Listener(this));
        	
        	button = (Button)findViewById(R.id.btnFsharp);
        	button.setText(getNoteName(10));
        	button.setOnClickListener(new ReadSelect10Listener(this));
        	
        	button = (Button)findViewById(R.id.btnGsharp);
        	button.setText(getNoteName(0));
        	button.setOnClickListener(new ReadSelect0Listener(this));
        	
        	button = (Button)findViewById(R.id.btnAsharp);
        	button.setText(getNoteName(2));
        	button.setOnClickListener(new ReadSelect2Listener(this));
        }
		
		// Slots are created only after the labels, since getNoteName does not use them.
		slots = new ReadStatus[100];
		
		// create the note slots
	    for (int i=0; i<100; i++)
	    	slots[i] = new ReadStatus();
		
		// adjust size to screen density
		DisplayMetrics metrics = app.displayMetrics;
		
		density = metrics.density;
				
		// now for the bitmap button sizing
		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;
		
		// use the shorter side as height
		if (screenHeight>screenWidth)
		{
			// Sizes are taken from the shorter side whatever the orientation.
			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;
		}	
		
		// load text font
		Typeface robotBold = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");
		
		// adjust gui size
		float fontPx = 0.04f*(float)screenHeight;
		
		// convert to scaled pixels
		float fontSize = (int)(fontPx / metrics.scaledDensity);
		
		// Example: a 720 px side gives 28.8 px; with scaledDensity 2 that is 14 sp, above the
		// floor of 8.
		if (fontSize < 8.0f)
			fontSize = 8.0f;
		
		topText = (TextView)findViewById(R.id.tv_frame_top);
		topText.setTextSize((int)(fontSize * 1.30f));
		topText.setTypeface(robotBold);
		
		// Example: 14 sp at 320 dpi gives (8+19.6)*1.275*2 = 70 px, above the 48 px minimum.
		int iconSize = (int)((8.0f + (fontSize*1.40f)) * 1.275f * (metrics.densityDpi/160f)); 
		
		if (iconSize < 48)
			iconSize = 48;
		
		// Example: a 720 px side makes each note button 126 px high.
		int buttonSize = (int)(0.175f*(float)screenHeight);
		
		button = (Button)findViewById(R.id.btnA);
    	button.getLayoutParams().height = buttonSize;
    	
    	button = (Button)findViewById(R.id.btnB);
    	button.getLayoutParams().height = buttonSize;
    	
    	button = (Button)findViewById(R.id.btnC);
    	button.getLayoutParams().height = buttonSize;
    	
    	button = (Button)findViewById(R.id.btnD);
    	button.getLayoutParams().height = buttonSize;
    	
    	button = (Button)findViewById(R.id.btnE);
    	button.getLayoutParams().height = buttonSize;
    	
    	button = (Button)findViewById(R.id.btnF);
    	button.getLayoutParams().height = buttonSize;
    	
    	button = (Button)findViewById(R.id.btnG);
    	button.getLayoutParams().height = buttonSize;
		
		homeButton = (ImageView)findViewById(R.id.iv_home);
		homeButton.setOnClickListener(new ReadHomeClickListener(this));
		
		homeButton.getLayoutParams().width = (int)((float)iconSize * 1.15f);
    	homeButton.getLayoutParams().height = (int)((float)iconSize * 1.15f);
    	
    	menuButton = (ImageView)findViewById(R.id.iv_menu);
		menuButton.setOnClickListener(new ReadMenuClickListener(this));
		
		menuButton.getLayoutParams().width = (int)((float)iconSize * 1.15f);
    	menuButton.getLayoutParams().height = (int)((float)iconSize * 1.15f);
		
		ImageView helpButton = (ImageView)findViewById(R.id.iv_help);
		helpButton.setOnClickListener(new ReadHelpClickListener(this));	
    	
    	helpButton.getLayoutParams().width = iconSize;
    	helpButton.getLayoutParams().height = iconSize;
    	
    	// Slide-in and slide-out move a fifth of the screen width, taking 500 and 750 ms.
    	slideInAnimation = new TranslateAnimation((int)((float)screenWidth*0.20f), 0, 0, 0);
    	slideInAnimation.setStartOffset(0);
    	slideInAnimation.setFillAfter(true);
    	slideInAnimation.setDuration(500);    	
    	
    	slideOutAnimation = new TranslateAnimation(0, (int)((float)screenWidth*0.20f), 0, 0);
    	slideOutAnimation.setStartOffset(0);
    	slideOutAnimation.setFillAfter(true);
    	slideOutAnimation.setDuration(750);
    	
    	controlImage = (ImageView)findViewById(R.id.iv_control);
    	
    	controlImage.getLayoutParams().width = iconSize;
    	controlImage.getLayoutParams().height = iconSize;
    	
    	controlText = (TextView)findViewById(R.id.tv_control);
    	controlText.setTextSize((int)(fontSize * 0.7f));
    	controlText.setTypeface(robotBold);
    	
    	bottomFrame = (ImageView)findViewById(R.id.iv_frame_bot);
    	bottomFrame.getLayoutParams().height = (int)(0.13f*(float)screenHeight);
    	bottomFrame.setBackgroundResource(R.drawable.selector_iv_framebot);
    	bottomFrame.setOnClickListener(new ReadControlClickListener(this));
		
		// The staff renderer draws into the same image view that takes the advance clicks.
		staffView = new StaffRenderer(getResources(), (ImageView) findViewById(R.id.iv_staff), false);
		staffView.loadNoteBitmaps();		
		
		// The exercise is loaded after every view exists, since loadExercise updates the buttons,
		// control and staff.
		loadExercise();
		
		// The help dialog opens over the loaded exercise when help is enabled.
		if (config.helpEnabled)
			showInfoDialog();
    }
}
