/*
 * Runs a note-order drill. Each lesson is read from an asset file into 16 slots, each showing five
 * note labels with one blank, and the player fills the blank with one of seven note buttons.
 * onCreate sizes the views from the screen, fills the button notes and the slot arrays, and then
 * calls loadLesson, which sets the level, the header and the slot data. restartRound starts a
 * round at slot 0. submitAnswer records each answer and schedules nextSlotTask after a pause.
 * finishRound scores the answers and their timestamps, then shows the results dialog. The static
 * helpers let the listener classes read and drive this shared state.
 */
package com.cyririx.musink.note;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cyririx.musink.HomeMenu;
import com.cyririx.musink.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import unnamed.CycleHomeClickListener;
import unnamed.CycleDialogDismissListener;
import unnamed.CycleControlClickListener;
import unnamed.CycleMenuClickListener;
import unnamed.CycleRefreshDismissListener;
import unnamed.CycleHelpClickListener;
import unnamed.CycleSlot0ClickListener;
import unnamed.CycleSlot1ClickListener;
import unnamed.CycleSlot2ClickListener;
import unnamed.CycleSlot3ClickListener;
import unnamed.CycleSlot4ClickListener;
import unnamed.CycleSlot5ClickListener;
import unnamed.CycleSlot6ClickListener;
import unnamed.CycleTickRunnable;
import unnamed.DialogDismissTouchListener;
import unnamed.ExerciseRange;
import unnamed.NoteOrderSlot;
import unnamed.NoteNameSettingsDialog;
import unnamed.NoteSettings;
import unnamed.ResultsDialog;
import unnamed.SettingsHolder;
import unnamed.SoundManager;

public class Cycle extends Activity
{
	/**
	 * Shared settings singleton; also supplies the sound player, the display metrics and the
	 * section and exercise indices used by loadLesson and finishRound.
	 */
	private SettingsHolder session;
	public NoteSettings course;
	private SoundManager soundPlayer;
	private Handler handler;
	/**
	 * Notation scheme (0 to 4) that noteName switches on; copied from course once in onCreate.
	 */
	public int notation;
	public NoteOrderSlot[]	noteSlots;
	private long startTime;
	/**
	 * Index of the slot currently shown, from 0 to 15; read by showSlot and submitAnswer and moved
	 * on by advanceSlotIndex.
	 */
	private int slotIndex;
	/**
	 * playing is true between restartRound and finishRound; awaitingAnswer is set by showSlot and
	 * cleared by submitAnswer, so only one answer per shown slot is taken.
	 */
	private boolean playing, awaitingAnswer;
	/**
	 * 0 when the control shows start or retry, 1 when it shows stop; set only through
	 * updateControlButton.
	 */
	private int state = 0;
	/**
	 * Note codes shown on the seven buttons, in button order btnA to btnG; shuffleNoteButtons
	 * reorders it.
	 */
	private ArrayList<Integer> buttonNotes;
	private View[] noteBars;
	private TextView[] noteTexts;
	private TableLayout noteTable;
	/**
	 * Lesson level, computed in loadLesson as the exercise range start plus its progression; it
	 * selects the asset file, the shuffle, the scoring reference and the help text.
	 */
	private int level;
	private float density;
	private Context context;
	/**
	 * Posted by submitAnswer after each answer, with a 1500 or 3000 ms delay.
	 */
	private final Runnable nextSlotTask = new CycleTickRunnable(this);
	private TextView frameTopText, controlText;
	private ImageView homeButton, menuButton, bottomFrame, controlButton;
	
	
	/**
	 * Returns 0 or 1 as last set by updateControlButton.
	 */
	public static int getState( Cycle cycle ) {
		return cycle.state;
	}
	
	
	public static NoteSettings getCourse( Cycle cycle ) {
		return cycle.course;
	}
	
	
	public static SettingsHolder getSession( Cycle cycle ) {
		return cycle.session;
	}
	
	
	public static ArrayList<Integer> getButtonNotes( Cycle cycle ) {
		return cycle.buttonNotes;
	}
	
	
	public static void requestHomeMenu( Cycle cycle ) {
		cycle.openHomeMenu();
	}
	
	
	public static boolean isPlaying( Cycle cycle ) {
		return cycle.playing;
	}
	
	
	public static TextView[] getNoteTexts( Cycle cycle ) {
		return cycle.noteTexts;
	}
	
	
	public static NoteOrderSlot[] getNoteSlots( Cycle cycle ) {
		return cycle.noteSlots;
	}
	
	
	public static int getSlotIndex( Cycle cycle ) {
		return cycle.slotIndex;
	}
	
	
	// returns the current slot index, then moves to the next one
	public static int advanceSlotIndex( Cycle cycle ) {
		// Post-increment: with slotIndex at 3, this returns 3 and leaves slotIndex at 4.
		return cycle.slotIndex++;
	}
	
	
	public static void requestOrderHelp( Cycle cycle ) {
		cycle.showOrderHelp();
	}
	
	
	public static int getLevel( Cycle cycle ) {
		return cycle.level;
	}
	
	
	public static void requestLessonLoad( Cycle cycle ) {
		cycle.loadLesson();
	}
	
	
	/**
	 * The first parameter is the activity itself. The call does nothing unless showSlot has armed
	 * awaitingAnswer, so repeated taps on one slot are ignored.
	 */
	public static void submitAnswer( Cycle slot, int answer ) {
		if ( slot.awaitingAnswer ) {
			// This timestamp is what finishRound subtracts to get each answer's response time.
			slot.noteSlots[slot.slotIndex].timestamp = System.currentTimeMillis();
			slot.noteSlots[slot.slotIndex].given = answer;
			// The "?" position, whose index is held in blankIndex, now shows the expected note whatever
			// was pressed. The text turns green when the answer matches and opaque red when it
			// doesn't.
			slot.noteTexts[slot.noteSlots[slot.slotIndex].blankIndex].setText( slot.noteName( slot.noteSlots[slot.slotIndex].answer ) );
			if ( answer == slot.noteSlots[slot.slotIndex].answer ) {
				slot.noteTexts[slot.noteSlots[slot.slotIndex].blankIndex].setTextColor(-16412928);
				slot.soundPlayer.playSound(56, 0.75f, 0.75f);
				// The 1500 ms here and the 3000 ms below are subtracted again in finishRound, so a
				// change to either delay must be matched there.
				slot.handler.postDelayed( slot.nextSlotTask, 1500 );
			} else {
				slot.noteTexts[slot.noteSlots[slot.slotIndex].blankIndex].setTextColor(-65536);
				slot.soundPlayer.playSound(57, 0.45f, 0.45f);
				slot.handler.postDelayed( slot.nextSlotTask, 3000 );
			}
			// Cleared last so that no second answer is recorded before showSlot runs for the next
			// slot.
			slot.awaitingAnswer = false;
		}
	}
	
	
	/**
	 * Only configs 0, 1 and 4 are handled; any other value leaves the text, the background and the
	 * state unchanged.
	 */
	private void updateControlButton( int config ) {
		int bottomDrawPad;
		switch (config) {
			// IDLE
			case 0:
				state = 0;
				controlText.setText( getString( R.string.start ) );
				controlButton.setBackgroundResource(R.drawable.play_default);
				// Converts 12 dp to pixels with rounding; at density 2.0 this gives (int) 24.5 =
				// 24 px of bottom padding.
				bottomDrawPad = (int) (12.0f * density + 0.5f);
				controlButton.setPadding(0, 0, 0, bottomDrawPad);
				break;
			// PLAYING
			case 1:
				state = 1;
				controlText.setText( getString( R.string.stop ) );
				controlButton.setBackgroundResource(R.drawable.stop_default);
				bottomDrawPad = (int) (12.0f * density + 0.5f);
				controlButton.setPadding(0, 0, 0, bottomDrawPad);
				break;
			// RETRY
			case 4:
				// Retry shares state 0 with idle, so getState cannot tell them apart.
				state = 0;
				controlText.setText( getString( R.string.retry ) );
				controlButton.setBackgroundResource(R.drawable.retry_default);
				bottomDrawPad = (int) (12.0f * density + 0.5f);
				controlButton.setPadding(0, 0, 0, bottomDrawPad);
				break;
		}
	}
	
	
	/**
	 * The parameter is the activity. The notation in effect before the dialog opens is captured
	 * and handed to the dismiss listener.
	 */
	public static void showNotationDialog(Cycle notationSlot) {
		int thisNotation = notationSlot.course.notation;
		NoteNameSettingsDialog notewindow = new NoteNameSettingsDialog( notationSlot.context );
		notewindow.requestWindowFeature( 1 );
		notewindow.getWindow().setBackgroundDrawable( new ColorDrawable(0) );
		notewindow.getWindow().setGravity(8388661);
		notewindow.setCancelable(true);
		notewindow.setCanceledOnTouchOutside(true);
		notewindow.setOnDismissListener( new CycleRefreshDismissListener(notationSlot,thisNotation) );
		notewindow.show();
	}
	
	
	/**
	 * Maps a note code (1, 3, 4, 6, 8, 9, 11, as produced by parseNoteLetter) to its string
	 * resource in the current notation. Any other code, or a notation outside 0 to 4, falls
	 * through and returns null.
	 */
	public final String noteName( int n )
    {
        switch( notation )
        {
        case 0: // '\0'
            switch( n )
            {
            case 1: // '\001'
                return getString(R.string.notation_A);

            case 3: // '\003'
                return getString(R.string.notation_B);

            case 4: // '\004'
                return getString(R.string.notation_C);

            case 6: // '\006'
                return getString(R.string.notation_D);

            case 8: // '\b'
                return getString(R.string.notation_E);

            case 9: // '\t'
                return getString(R.string.notation_F);

            case 11: // '\013'
                return getString(R.string.notation_G);
            }
            break;

        // Same as notation 0 except that code 3 uses the H string.
        case 1: // '\001'
            switch( n )
            {
            case 1: // '\001'
                return getString(R.string.notation_A);

            case 3: // '\003'
                return getString(R.string.notation_H);

            case 4: // '\004'
                return getString(R.string.notation_C);

            case 6: // '\006'
                return getString(R.string.notation_D);

            case 8: // '\b'
                return getString(R.string.notation_E);

            case 9: // '\t'
                return getString(R.string.notation_F);

            case 11: // '\013'
                return getString(R.string.notation_G);
            }
            break;

        case 2: // '\002'
            switch( n )
            {
            case 1: // '\001'
                return getString(R.string.note_la);

            case 3: // '\003'
                return getString(R.string.note_si);

            case 4: // '\004'
                return getString(R.string.note_do);

            case 6: // '\006'
                return getString(R.string.note_re);

            case 8: // '\b'
                return getString(R.string.note_mi);

            case 9: // '\t'
                return getString(R.string.note_fa);

            case 11: // '\013'
                return getString(R.string.note_sol);
            }
            break;

        // Same as notation 2 except that code 6 uses note_re2.
        case 3: // '\003'
            switch( n )
            {
            case 1: // '\001'
                return getString(R.string.note_la);

            case 3: // '\003'
                return getString(R.string.note_si);

            case 4: // '\004'
                return getString(R.string.note_do);

            case 6: // '\006'
                return getString(R.string.note_re2);

            case 8: // '\b'
                return getString(R.string.note_mi);

            case 9: // '\t'
                return getString(R.string.note_fa);

            case 11: // '\013'
                return getString(R.string.note_sol);
            }
            break;

        // Same as notation 2 except that code 3 uses note_ti.
        case 4: // '\004'
            switch( n )
            {
            case 1: // '\001'
                return getString(R.string.note_la);

            case 3: // '\003'
                return getString(R.string.note_ti);

            case 4: // '\004'
                return getString(R.string.note_do);

            case 6: // '\006'
                return getString(R.string.note_re);

            case 8: // '\b'
                return getString(R.string.note_mi);

            case 9: // '\t'
                return getString(R.string.note_fa);

            case 11: // '\013'
                return getString(R.string.note_sol);
            }
            break;
        }
        return null;
    }
	
	
	/**
	 * Needs buttonNotes to hold at least seven entries. The table is shown and enabled only while
	 * playing. Each listener is tied to a button position, and shuffleNoteButtons later relabels
	 * the buttons without rebinding them.
	 */
	public final void bindNoteButtons()
	{
		if(playing)
		{
			noteTable.setEnabled(true);
			noteTable.setVisibility(android.view.View.VISIBLE);
		} else
		{
			noteTable.setEnabled(false);
			noteTable.setVisibility(android.view.View.INVISIBLE);
		}
		Button noteA = (Button)findViewById(R.id.btnA);
		noteA.setText( noteName( ((Integer)buttonNotes.get(0)).intValue() ) );
		noteA.setOnClickListener( new CycleSlot0ClickListener(this) );
		Button noteB = (Button)findViewById(R.id.btnB);
		noteB.setText( noteName( ((Integer)buttonNotes.get(1)).intValue() ) );
		noteB.setOnClickListener( new CycleSlot1ClickListener(this) );
		Button noteC = (Button)findViewById(R.id.btnC);
		noteC.setText( noteName( ((Integer)buttonNotes.get(2)).intValue() ) );
		noteC.setOnClickListener( new CycleSlot2ClickListener(this) );
		Button noteD = (Button)findViewById(R.id.btnD);
		noteD.setText( noteName( ((Integer)buttonNotes.get(3)).intValue() ) );
		noteD.setOnClickListener( new CycleSlot3ClickListener(this) );
		Button noteE = (Button)findViewById(R.id.btnE);
		noteE.setText( noteName( ((Integer)buttonNotes.get(4)).intValue() ) );
		noteE.setOnClickListener( new CycleSlot4ClickListener(this) );
		Button noteF = (Button)findViewById(R.id.btnF);
		noteF.setText( noteName( ((Integer)buttonNotes.get(5)).intValue() ) );
		noteF.setOnClickListener( new CycleSlot5ClickListener(this) );
		Button noteG = (Button)findViewById(R.id.btnG);
		noteG.setText( noteName( ((Integer)buttonNotes.get(6)).intValue() ) );
		noteG.setOnClickListener( new CycleSlot6ClickListener(this) );
	}
	
	
	public final void shuffleNoteButtons()
	{
		// From level 300 up, the buttons keep their current order.
		if(level < 300)
		{
			// Seeded from nanoTime, so each call gives a new order. Only the labels are rewritten
			// here.
			Collections.shuffle(buttonNotes, new Random(System.nanoTime()));
			Button noteA = (Button)findViewById(R.id.btnA);
			noteA.setText(noteName(((Integer)buttonNotes.get(0)).intValue()));
			Button noteB = (Button)findViewById(R.id.btnB);
			noteB.setText(noteName(((Integer)buttonNotes.get(1)).intValue()));
			Button noteC = (Button)findViewById(R.id.btnC);
			noteC.setText(noteName(((Integer)buttonNotes.get(2)).intValue()));
			Button noteD = (Button)findViewById(R.id.btnD);
			noteD.setText(noteName(((Integer)buttonNotes.get(3)).intValue()));
			Button noteE = (Button)findViewById(R.id.btnE);
			noteE.setText(noteName(((Integer)buttonNotes.get(4)).intValue()));
			Button noteF = (Button)findViewById(R.id.btnF);
			noteF.setText(noteName(((Integer)buttonNotes.get(5)).intValue()));
			Button noteG = (Button)findViewById(R.id.btnG);
			noteG.setText(noteName(((Integer)buttonNotes.get(6)).intValue()));
		}
	}
	
	
	/**
	 * Copies the current slot's five labels, label visibilities and bar visibilities into the
	 * matching views. Only then does it arm awaitingAnswer for submitAnswer.
	 */
	public final void showSlot()
	{
		for(int i = 0; i < 5; i++)
		{
			noteTexts[i].setText(noteSlots[slotIndex].labels[i]);
			noteTexts[i].setVisibility(noteSlots[slotIndex].labelVisibility[i]);
			noteBars[i].setVisibility(noteSlots[slotIndex].barVisibility[i]);
		}

		awaitingAnswer = true;
	}
	
	
	/**
	 * Clears every slot's previous answer and timestamp so that finishRound scores only this
	 * round.
	 */
	public static void restartRound(Cycle cycle)
	{
		for(int i = 0; i < 16; i++)
		{
			cycle.noteSlots[i].given = 0;
			cycle.noteSlots[i].timestamp = 0L;
		}

		cycle.slotIndex = 0;
		cycle.playing = true;
		RelativeLayout playerControl = (RelativeLayout)cycle.findViewById(R.id.rl_control);
		playerControl.setEnabled(false);
		playerControl.setVisibility(android.view.View.INVISIBLE);
		cycle.noteTable.setEnabled(true);
		cycle.noteTable.setVisibility(android.view.View.VISIBLE);
		// startTime is taken after the first slot is shown; finishRound measures slot 0's response
		// time from it.
		cycle.showSlot();
		cycle.soundPlayer.playSound(56, 0.75f, 0.75f);
		cycle.startTime = System.currentTimeMillis();
	}
	
	
	/**
	 * Scores the round from the 16 answers and timestamps. It sets the control state for a retry
	 * or marks progress, and shows the results dialog.
	 */
	public static void finishRound( Cycle cycle )
	{
		cycle.playing = false;
		cycle.slotIndex = 0;
		int goodAnswers = 0;
		NoteOrderSlot slotData[] = cycle.noteSlots;
		for ( int i = 0; i < 16; i++ )
			if ( slotData[i].given == slotData[i].answer )
				goodAnswers++;

		// time taken for each answer, without the pause that followed the previous one
		int progressData[] = new int[16];
		for(int i = 1; i < 16; i++)
		{
			// Example: answers stamped at 10000 and 13200 ms, with the earlier one correct, give
			// 3200 - 1500 = 1700 ms.
			progressData[i] = (int)(slotData[i].timestamp - slotData[i - 1].timestamp);
			if ( slotData[i - 1].given == slotData[i - 1].answer )
				progressData[i] -= 1500;
			else
				progressData[i] -= 3000;
		}

		// The first slot has no previous answer, so it is measured from startTime, which
		// restartRound sets once the first slot is shown, and no pause is taken off.
		progressData[0] = (int)(slotData[0].timestamp - cycle.startTime);
		// After an ascending sort, index 12 is the 13th fastest of the 16 times, so the three
		// slowest answers do not affect the offset.
		Arrays.sort(progressData);
		double responseOffset = progressData[12];
		int motorReference = 0;
		// Reference by level: up to 200 it is 11500, 201 to 300 it is 12000, 301 to 400 it is
		// 12500, and above 400 it is 12800.
		if ( cycle.level > 200 )
			motorReference = 12000;
		else
			motorReference = 11500;
		if ( cycle.level > 300 )
			motorReference = 12500;
		if ( cycle.level > 400 )
			motorReference = 12800;
		// Example: at level 150 with an offset of 4000 ms, (11500 - 4000) * 0.01 = 75. The result
		// is then clamped to 0..100.
		int toleranceScore = (int)((motorReference - responseOffset) * 0.01f);
		if ( toleranceScore < 0 )
			toleranceScore = 0;
		if ( toleranceScore > 100 )
			toleranceScore = 100;
		RelativeLayout controls = (RelativeLayout)cycle.findViewById(R.id.rl_control);
		controls.setEnabled(true);
		controls.setVisibility(android.view.View.VISIBLE);
		cycle.noteTable.setEnabled(false);
		cycle.noteTable.setVisibility(android.view.View.INVISIBLE);
		ExerciseRange ranges[] = cycle.course.progressions[cycle.session.sectionIndex].slots;
		int rangeEnd = ranges[cycle.session.exerciseIndex].end;
		
		// Each correct answer is worth 6.25, so 16 correct give 100; 14 correct give (int) 87.5 =
		// 87.
		int goalsPoints = (int)((float) goodAnswers * 6.25f);
		
		// The average of the two parts; 75 and 87 give (int) 81.0 = 81, which reaches the pass
		// mark of 80.
		int finalScore = (int)((float)(toleranceScore+goalsPoints) * 0.5f);
		// A score below 80 offers a retry. A pass at or beyond the range end hides the controls
		// and saves an increased progression. A pass below the range end changes nothing here.
		if ( finalScore < 80 ) {
			cycle.updateControlButton(4);
		} else if ( cycle.level >= rangeEnd ) {
			controls.setEnabled( false );
			controls.setVisibility(android.view.View.INVISIBLE);
			ranges[cycle.session.exerciseIndex].progression = ranges[cycle.session.exerciseIndex].progression + 1;
			cycle.session.save(101);
		}
		// Layout: correct count, total 16, response offset, pass mark 80, final score, tolerance
		// score, answer points, and 1 when the level has reached the range end.
		int resultsData[] = new int[8];
		resultsData[0] = goodAnswers;
		resultsData[1] = 16;
		resultsData[2] = (int)responseOffset;
		resultsData[3] = 80;
		resultsData[4] = finalScore;
		resultsData[5] = toleranceScore;
		resultsData[6] = goalsPoints;
		if ( cycle.level >= rangeEnd )
			resultsData[7] = 1;
		else
			resultsData[7] = 0;
		ResultsDialog resultswindow = new ResultsDialog( cycle.context, resultsData );
		
		resultswindow.requestWindowFeature( 1 );
		resultswindow.getWindow().setBackgroundDrawable( new ColorDrawable(0));
		resultswindow.getWindow().setGravity( 17 );
		resultswindow.setCancelable( true );
		resultswindow.setCanceledOnTouchOutside( false );
		// The dismiss listener is attached only on a pass below the range end.
		if ( finalScore >= 80 && cycle.level < rangeEnd )
			resultswindow.setOnDismissListener( new CycleDialogDismissListener(cycle) );
		
		resultswindow.show();
		
		cycle.noteTexts[0].setText(" ");
		cycle.noteTexts[1].setText(" ");
		cycle.noteTexts[2].setText(" ");
		cycle.noteTexts[3].setText(" ");
		cycle.noteTexts[4].setText(" ");
	}
	
	
	/**
	 * Matches single uppercase letters exactly. Anything else, such as "?", "-" or "x", gives -1,
	 * which loadLesson uses to keep the raw cell text as the label.
	 */
	private static int parseNoteLetter( String noteLetter )
	{
		if( noteLetter.equals( "A" ) )
			return 1;
		if( noteLetter.equals( "B" ) )
			return 3;
		if( noteLetter.equals( "C" ) )
			return 4;
		if( noteLetter.equals( "D" ) )
			return 6;
		if( noteLetter.equals( "E" ) )
			return 8;
		if( noteLetter.equals( "F" ) )
			return 9;
		if( noteLetter.equals( "G" ) )
			return 11;
		else
			return -1;
	}
	
	
	/**
	 * The home menu is started with the session's context. An exception is only printed, and
	 * finish() runs in either case.
	 */
	private void openHomeMenu() {
		try {
			Intent homemenu = new Intent(SettingsHolder.getInstance().context, HomeMenu.class);
			startActivity( homemenu );
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);

			
		} catch(Exception exception)
		{
			exception.printStackTrace();
		}
		finish();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// After opening the home menu, the key is still passed on to super.onKeyDown.
			openHomeMenu();
            break;
        default:
        	break;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(1);
		getWindow().setFlags(1024, 1024);
		setVolumeControlStream(3);
		setContentView(R.layout.note_order);
		session = SettingsHolder.getInstance();
		course = session.noteSettings;
		soundPlayer = session.soundPlayer;
		context = this;
		handler = new Handler();
		notation = course.notation;
		playing = false;
		DisplayMetrics dMetrics = session.displayMetrics;
		density = dMetrics.density;
		// The two values are swapped if needed so that screenX is the shorter side and screenY the
		// longer; a 1920 by 1080 screen gives screenX 1080 and screenY 1920.
		int screenX = dMetrics.heightPixels;
		int screenY = dMetrics.widthPixels;
		if(screenX > screenY)
		{
			int tmp = screenX;
			screenX = screenY;
			screenY = tmp;
		}
		

		noteTable = (TableLayout)findViewById(R.id.rl_notesui);
		noteTexts = new TextView[5];
		noteTexts[0] = (TextView)findViewById(R.id.tv_note1);
		noteTexts[1] = (TextView)findViewById(R.id.tv_note2);
		noteTexts[2] = (TextView)findViewById(R.id.tv_note3);
		noteTexts[3] = (TextView)findViewById(R.id.tv_note4);
		noteTexts[4] = (TextView)findViewById(R.id.tv_note5);
		noteBars = new View[5];
		noteBars[0] = findViewById(R.id.v_note1);
		noteBars[1] = findViewById(R.id.v_note2);
		noteBars[2] = findViewById(R.id.v_note3);
		noteBars[3] = findViewById(R.id.v_note4);
		noteBars[4] = findViewById(R.id.v_note5);
		buttonNotes = new ArrayList<Integer>();
		// Filled before bindNoteButtons, which reads positions 0 to 6.
		int tmpArray[] = { 1, 3, 4, 6, 8, 9, 11 };
		for(int i = 0; i < 7; i++)
			buttonNotes.add(i, Integer.valueOf(tmpArray[i]));

		bindNoteButtons();
		noteSlots = new NoteOrderSlot[16];
		for(int i = 0; i < 16; i++)
		{
			// Each slot gets five-element arrays to match the five note views and bars. loadLesson
			// writes into these arrays, so they must exist before it runs.
			noteSlots[i] = new NoteOrderSlot((byte) 0);
			noteSlots[i].labelVisibility = new int[5];
			noteSlots[i].barVisibility = new int[5];
			noteSlots[i].labels = new String[5];
			noteSlots[i].notes = new int[5];
		}

		// Example: 1080 * 0.04 / 3.0 scaled density = 14.4, so 14; never below 8.
		int textScaler = (int)((float)screenX * 0.04F / dMetrics.scaledDensity);
		if(textScaler < 8)
			textScaler = 8;
		Typeface notesFnt = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");
		frameTopText = (TextView)findViewById(R.id.tv_frame_top);
		frameTopText.setTextSize((int)(1.3F * textScaler));
		frameTopText.setTypeface( notesFnt );
		// With textScaler 14 and 480 dpi: (19.6 + 8) * 1.275 * 3 = 105.57, so 105 px; never below
		// 48.
		int controlElemSize = (int)((1.4F * textScaler + 8.0F) * 1.275F * (dMetrics.densityDpi / 160f));
		if(controlElemSize < 48)
			controlElemSize = 48;
		// On a 1080 by 1920 screen, buttons are 172 px high and each note view is 240 px wide.
		int buttonHeight = (int)((float)screenX * 0.16F);
		int switchWidth = (int)((float)screenY * 0.125F);
		int noteEditSize = (int)((float)textScaler * 1.4F);
		noteTexts[0].setTextSize(noteEditSize);
		noteTexts[1].setTextSize(noteEditSize);
		noteTexts[2].setTextSize(noteEditSize);
		noteTexts[3].setTextSize(noteEditSize);
		noteTexts[4].setTextSize(noteEditSize);
		noteTexts[0].getLayoutParams().width = switchWidth;
		noteTexts[1].getLayoutParams().width = switchWidth;
		noteTexts[2].getLayoutParams().width = switchWidth;
		noteTexts[3].getLayoutParams().width = switchWidth;
		noteTexts[4].getLayoutParams().width = switchWidth;
		noteTexts[0].setTypeface( notesFnt );
		noteTexts[1].setTypeface( notesFnt );
		noteTexts[2].setTypeface( notesFnt );
		noteTexts[3].setTypeface( notesFnt );
		noteTexts[4].setTypeface( notesFnt );
		((Button)findViewById(R.id.btnA)).getLayoutParams().height = buttonHeight;
		((Button)findViewById(R.id.btnB)).getLayoutParams().height = buttonHeight;
		((Button)findViewById(R.id.btnC)).getLayoutParams().height = buttonHeight;
		((Button)findViewById(R.id.btnD)).getLayoutParams().height = buttonHeight;
		((Button)findViewById(R.id.btnE)).getLayoutParams().height = buttonHeight;
		((Button)findViewById(R.id.btnF)).getLayoutParams().height = buttonHeight;
		((Button)findViewById(R.id.btnG)).getLayoutParams().height = buttonHeight;
		homeButton = (ImageView)findViewById(R.id.iv_home);
		homeButton.setOnClickListener( new CycleHomeClickListener(this) );
		homeButton.getLayoutParams().width = (int)(1.15f*controlElemSize);
		homeButton.getLayoutParams().height = (int)(1.15f*controlElemSize);
		menuButton = (ImageView)findViewById(R.id.iv_menu);
		menuButton.setOnClickListener( new CycleMenuClickListener(this) );
		menuButton.getLayoutParams().width = (int)(1.15f*controlElemSize);
		menuButton.getLayoutParams().height = (int)(1.15f*controlElemSize);
		ImageView helpButton = (ImageView)findViewById(R.id.iv_help);
		helpButton.setOnClickListener( new CycleHelpClickListener(this) );
		helpButton.getLayoutParams().width = controlElemSize;
		helpButton.getLayoutParams().height = controlElemSize;
		controlButton = (ImageView)findViewById(R.id.iv_control);
		controlButton.getLayoutParams().width = controlElemSize;
		controlButton.getLayoutParams().height = controlElemSize;
		controlText = (TextView)findViewById(R.id.tv_control);
		controlText.setTextSize( (int)(0.65F * textScaler) );
		controlText.setTypeface( notesFnt );
		bottomFrame = (ImageView)findViewById(R.id.iv_frame_bot);
		bottomFrame.getLayoutParams().height = ((int) ((float)screenX*0.13f));
		bottomFrame.setBackgroundResource(R.drawable.selector_iv_framebot);
		bottomFrame.setOnClickListener( new CycleControlClickListener(this) );
		// Must run last, because it uses frameTopText, controlText, controlButton, noteSlots and
		// buttonNotes, all set above.
		loadLesson();
		

		if(course.helpEnabled)
			showOrderHelp();
	}
	
	
	/**
	 * Reads the asset file for the current exercise level into noteSlots, writes the header, and
	 * resets the control, the button order, slotIndex and the note views for a new round.
	 */
	private void loadLesson()
	{
		int exercise = session.exerciseIndex;
		int orderState = course.progressions[session.sectionIndex].slots[exercise].progression;
		ExerciseRange ranges[] = course.progressions[session.sectionIndex].slots;
		// Example: a range starting at 101 and ending at 110, with progression 3, gives level 104,
		// the header "4 /10" and the file note_order_104.dat.
		level = ranges[exercise].start + orderState;
		String header = "<small>" + getBaseContext().getResources().getString(R.string.Exercice) + "</small> " + (orderState + 1)
				+ "<small> /" + (ranges[exercise].end - ranges[exercise].start + 1) + "</small>";
		frameTopText.setText( Html.fromHtml(header) );
		InputStream is = null;
		try
		{
			is = context.getAssets().open("note_order_" + level + ".dat");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			// the first line is a header
			reader.readLine();
			int slot = 0;
			while(true)
			{
				String line = reader.readLine();
				if(line == null)
					break;
				// columns 0-4: the shown notes, 5: the note to find, 6: which bars are shown
				String cells[] = line.split(",");
				for(int i = 0; i < 5; i++)
				{
					noteSlots[slot].notes[i] = parseNoteLetter(cells[i]);
					if(noteSlots[slot].notes[i] < 0)
						noteSlots[slot].labels[i] = cells[i];
					else
						noteSlots[slot].labels[i] = noteName(noteSlots[slot].notes[i]);
				}
				noteSlots[slot].answer = parseNoteLetter(cells[5]);
				// Without "<", bars 1 and 3 are shown; with "<", bars 0, 2 and 4 are shown.
				boolean reversed = cells[6].equals("<");
				for(int i = 0; i < 5; i++)
				{
					// The "?" check runs before "-" and "x" are blanked. If a row has no "?",
					// blankIndex keeps the value it held before.
					if(noteSlots[slot].labels[i].equals("?"))
						noteSlots[slot].blankIndex = i;
					if(!reversed)
					{
						if(i % 2 != 0)
							noteSlots[slot].barVisibility[i] = View.VISIBLE;
						else
							noteSlots[slot].barVisibility[i] = View.INVISIBLE;
					} else if(i % 2 == 0)
						noteSlots[slot].barVisibility[i] = View.VISIBLE;
					else
						noteSlots[slot].barVisibility[i] = View.INVISIBLE;
					noteSlots[slot].labelVisibility[i] = View.VISIBLE;
					if(noteSlots[slot].labels[i].equals("-") || noteSlots[slot].labels[i].equals("x"))
						noteSlots[slot].labels[i] = " ";
				}
				slot++;
			}
		} catch(IOException exception)
		{
			exception.printStackTrace();
			// On a read failure the method returns here, skipping the control reset, the shuffle
			// and the slotIndex reset below; the finally block still closes the stream.
			return;
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		updateControlButton(0);
		shuffleNoteButtons();
		slotIndex = 0;
		noteTexts[0].setText(" ");
		noteTexts[1].setText(" ");
		noteTexts[2].setText(" ");
		noteTexts[3].setText(" ");
		noteTexts[4].setText(" ");
	}
	
	
	/**
	 * Chooses a title and a note sequence by level band and by the notation from the settings
	 * singleton, then shows them in a full-width dialog. Levels 200, 300 and 400 match no band and
	 * get empty text.
	 */
	private void showOrderHelp() {
		int notation = SettingsHolder.getInstance().noteSettings.notation;
		String letters = "";
		String orderTitle = "";
		if(level < 200)
		{
			// Levels up to 101 use the first title and levels 102 to 199 the second; each later
			// band splits the same way at its first level.
			if(level > 101)
				orderTitle = getString(R.string.note_order_2);
			else
				orderTitle = getString(R.string.note_order_1);
			switch(notation)
			{
				case 0:
					letters = "A  B  C  D  E  F  G";
					break;
				case 1:
					letters = "A  H  C  D  E  F  G";
					break;
				case 2:
					letters = "do  re  mi  fa  sol  la  si";
					break;
				case 3:
					letters = "do  r\351  mi  fa  sol  la  si";
					break;
				case 4:
					letters = "do  re  mi  fa  sol  la  ti";
					break;
			}
		}
		
		if(level >= 201 && level < 300)
		{
			if(level > 201)
				orderTitle = getString(R.string.note_order_6);
			else
				orderTitle = getString(R.string.note_order_5);
			
			switch(notation)
			{
				case 0:
					// The sequence takes every other note letter, wrapping around.
					letters = "A  C  E  G  B  D  F";
					break;
				case 1:
					letters = "A  C  E  G  H  D  F";
					break;
				case 2:
					letters = "do  mi  sol  si  re  fa  la";
					break;
				case 3:
					letters = "do  mi  sol  si  r\351  fa  la";
					break;
				case 4:
					letters = "do  mi  sol  ti  re  fa  la";
					break;
			}
		}
		if(level >= 301 && level < 400)
		{
			
			if(level > 301)
				orderTitle = getString(R.string.note_order_11);
			else
				orderTitle = getString(R.string.note_order_10);
			
			switch(notation)
			{
				case 0:
					letters = "B  E  A  D  G  C  F";
					break;
				case 1:
					letters = "H  E  A  D  G  C  F";
					break;
				case 2:
					letters = "si  mi  la  re  sol  do  fa";
					break;
				case 3:
					letters = "si  mi  la  r\351  sol  do  fa";
					break;
				case 4:
					letters = "ti  mi  la  re  sol  do  fa";
					break;
			}
		}
		if(level >= 401)
		{
			
			if(level > 401)
				orderTitle = getString(R.string.note_order_21);
			else
				orderTitle = getString(R.string.note_order_20);
			
			switch(notation)
			{
				case 0:
					letters = "F  C  G  D  A  E  B";
					break;
				case 1:
					letters = "F  C  G  D  A  E  H";
					break;
				case 2:
					letters = "fa  do  sol  re  la  mi  si";
					break;
				case 3:
					letters = "fa  do  sol  r\351  la  mi  si";
					break;
				case 4:
					letters = "fa  do  sol  re  la  mi  ti";
					break;
			}
		
		}
		
		
		
		Dialog orderWindow = new Dialog(context);
		orderWindow.requestWindowFeature(1);
		orderWindow.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		orderWindow.setCancelable(true);
		orderWindow.setCanceledOnTouchOutside(false);
		orderWindow.setContentView(R.layout.helporder);
		TextView letterOrder = (TextView)orderWindow.findViewById(R.id.tv_content);
		letterOrder.setText(letters);
		DisplayMetrics dMetrics = session.displayMetrics;
		density = dMetrics.density;
		int hPixels = dMetrics.heightPixels;
		int wPixels = dMetrics.widthPixels;
		// The text size uses the shorter screen side and is never below 10.
		int screen = hPixels <= wPixels ? hPixels : wPixels;
		int txtSize = (int)((float)screen * 0.04F / dMetrics.scaledDensity);
		if(txtSize < 10)
			txtSize = 10;
		letterOrder.setTextSize(txtSize);
		TextView dialogTitle = (TextView)orderWindow.findViewById(R.id.tv_title);
		dialogTitle.setTextSize(txtSize);
		dialogTitle.setText(orderTitle);
		RelativeLayout dialogFrame = (RelativeLayout)orderWindow.findViewById(R.id.rl_root);
		// The touch listener is attached to the dialog's root layout and is given the dialog.
		dialogFrame.setOnTouchListener(new DialogDismissTouchListener(orderWindow));
		orderWindow.show();
		// The attributes are set after show(), copying the current ones and then forcing full
		// width, content height and centring.
		android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
		layoutParams.copyFrom(orderWindow.getWindow().getAttributes());
		layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		orderWindow.getWindow().setAttributes(layoutParams);
	}
	
	
	/**
	 * Drops references to the views, the slot arrays and the session after super.onDestroy().
	 */
	public void onDestroy()
	{
		super.onDestroy();
		session = null;
		context = null;
		int i = 0;
		if(noteSlots != null)
		{
			for( i = 0; i < 16; i++ )
			{
				noteSlots[i].labelVisibility = null;
				noteSlots[i].barVisibility = null;
				noteSlots[i].labels = null;
				noteSlots[i].notes = null;
			}

			noteSlots = null;
		}
		frameTopText = null;
		bottomFrame = null;
		controlButton = null;
		controlText = null;
		homeButton = null;
		menuButton = null;
		noteTable = null;
		handler = null;
		buttonNotes = null;
		noteTable = null;
		if(noteTexts != null)
		{
			noteTexts[0] = null;
			noteTexts[1] = null;
			noteTexts[2] = null;
			noteTexts[3] = null;
			noteTexts[4] = null;
			noteTexts = null;
		}
		if(noteBars != null)
		{
			noteBars[0] = null;
			noteBars[1] = null;
			noteBars[2] = null;
			noteBars[3] = null;
			noteBars[4] = null;
			noteBars = null;
		}
	}


}
