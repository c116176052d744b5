/*
 * Runs a note-writing exercise. loadExercise reads the current section and exercise from the
 * shared settings and picks a clef. It fills the target slots either at random from the exercise's
 * buffer or from a numbered asset file, then draws the empty staff. startRun clears the answers
 * and timestamps and starts a run. finishPage compares answers with targets, combines accuracy and
 * timing into a score, and shows the results. The static accessors let listener and dialog classes
 * read and change this state. onCreate must allocate the slot arrays and the StaffRenderer before
 * it calls loadExercise.
 */
package com.cyririx.musink.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyririx.musink.HomeMenu;
import com.cyririx.musink.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import unnamed.ExerciseRange;
import unnamed.HelpDialog;
import unnamed.ModeSwitcher;
import unnamed.NoteSettings;
import unnamed.ReadStatus;
import unnamed.ResultsDialog;
import unnamed.SettingsHolder;
import unnamed.SoundManager;
import unnamed.StaffRenderer;
import unnamed.WriteHomeListener;
import unnamed.WriteDismissListener;
import unnamed.WriteModeListener;
import unnamed.WriteNextPageListener;
import unnamed.WriteNoteDialog;
import unnamed.WriteHelpListener;
import unnamed.WriteTouchListener;
import unnamed.WriteMenuListener;

public class Write extends Activity {
	
	// control button states
	private static final int R_READY = 0, R_RUNNING = 1, R_NEXT = 2, R_RETRY = 3;
	
	private TextView topFrameText, controlText, pageLabel;
	private ImageView bottomFrame, controlIcon, homeButton, menuButton, nextPageButton;
	
	private Context context;
	
	private NoteSettings noteSettings;
	private SettingsHolder app;
	private SoundManager soundPlayer;
	
	/**
	 * pageCount is the number of target slots in use. pageIndex is the first slot of the page on
	 * screen, and pages hold up to 6 slots. noteIndex is the exercise number within the range
	 * table.
	 */
	private int pageCount, pageIndex, noteIndex;
	/**
	 * answers has 36 entries, one per slot, and -1 means no answer. timestamps has 6 entries, and
	 * startRun puts the start time in entry 0.
	 */
	private int[] answers;
	private long[] timestamps;
	/**
	 * Each of the 36 slots holds a target in section and index; finishPage sets correct when
	 * section equals the answer at the same position.
	 */
	private ReadStatus[] slots;
	
	private boolean running, soundEnabled;
	
	/**
	 * loadExercise sets clef to 1, 2, 4 or 5. stage is only ever R_READY, R_RUNNING or R_NEXT.
	 */
	private int clef, stage;
	
	private float swipeStartX, swipeStartY, density;
	
	private StaffRenderer staffRenderer;
	
	private ModeSwitcher exercise;
	
	public static float getSwipeStartX(Write inst) {
		return inst.swipeStartX;
	}
	
	/**
	 * This setter and the other static ones return the value they have just stored.
	 */
	public static float setSwipeStartX(Write inst, float swipeStartX) {
		inst.swipeStartX = swipeStartX;
		return inst.swipeStartX;
	}

	public static int getPageCount(Write inst) {
		return inst.pageCount;
	}
	
	public static int setPageIndex(Write inst, int pageIndex) {
		inst.pageIndex = pageIndex;
		return inst.pageIndex;
	}
	
	public static ImageView getNextPageButton(Write inst) {
		return inst.nextPageButton;
	}
	
	public static TextView getPageLabel(Write inst) {
		return inst.pageLabel;
	}
	
	public static NoteSettings getNoteSettings(Write inst) {
		return inst.noteSettings;
	}
	
	public static SettingsHolder getApp(Write inst) {
		return inst.app;
	}
	
	public static SoundManager getSoundPlayer(Write inst) {
		return inst.soundPlayer;
	}
	
	public static ModeSwitcher getExercise(Write inst) {
		return inst.exercise;
	}
	
	public static StaffRenderer getStaffRenderer(Write inst) {
		return inst.staffRenderer;
	}
	
	/**
	 * R_RETRY changes only the label and icon. It leaves stage at R_READY, so getStage after a
	 * failed run returns the same value as before a first start.
	 */
	private void setControlState(int style) {
		
		switch(style) {
		case R_READY:{
			stage = R_READY;
			controlText.setText(this.getString(R.string.start));
			controlIcon.setBackgroundResource(R.drawable.play_default);
			break;
		}
		case R_RUNNING:{
			stage = R_RUNNING;
			controlText.setText(this.getString(R.string.stop));
			controlIcon.setBackgroundResource(R.drawable.stop_default);
			break;
		}
		case R_NEXT:{
			stage = R_NEXT;
			controlText.setText(this.getString(R.string.nextexercice));
			controlIcon.setBackgroundResource(R.drawable.arrow_default);
			break;
		}
		case R_RETRY:{
			stage = R_READY;
			controlText.setText(this.getString(R.string.retry));
			controlIcon.setBackgroundResource(R.drawable.retry_default);
			break;
		}
		}
		
		// Converts 18 dp to pixels, rounding to the nearest pixel: density 2 gives 36.5, which
		// becomes 36.
		int pFrame = (int)(18f * density + 0.5f);
		controlIcon.setPadding(0, 0, 0, pFrame);
		bottomFrame.setBackgroundResource(R.drawable.selector_iv_framebot);
	}
	
	public static void openHome(Write inst) {
		inst.launchHomeMenu();
	}

	public static boolean isRunning(Write inst) {
		return inst.running;
	}
	
	public static boolean setSoundEnabled(Write inst, boolean enabled) {
		inst.soundEnabled = enabled;
		return inst.soundEnabled;
	}
	
	public static int[] getAnswers(Write inst) {
		return inst.answers;
	}
	
	public static long[] getTimestamps(Write inst) {
		return inst.timestamps;
	}
	
	public static ReadStatus[] getSlots(Write inst) {
		return inst.slots;
	}
	
	public static float getSwipeStartY(Write inst) {
		return inst.swipeStartY;
	}
	
	public static float setSwipeStartY(Write inst, float swipeStartY) {
		inst.swipeStartY = swipeStartY;
		return inst.swipeStartY;
	}
	
	public static int getPageIndex(Write inst) {
		return inst.pageIndex;
	}
	
	private void loadExercise() {
		
		int index = app.exerciseIndex;
		int count = noteSettings.progressions[app.sectionIndex].slots[index].progression;
		ExerciseRange[] keys = noteSettings.progressions[app.sectionIndex].slots;

		// The exercise number is the range start plus the number of exercises already passed. For
		// example, start 120 and progression 3 give noteIndex 123 and a label that begins "4 /N",
		// where N = end - start + 1.
		noteIndex = keys[index].start + count;
		
	    String label = (count + 1) + "<small> /"+(keys[index].end - keys[index].start + 1)+"</small> . ";
		
		// The clef comes from the hundreds band: below 200 gives 1, 201–299 gives 2, 401–499 gives
		// 4 and 501–599 gives 5. Exactly 200, 300 to 400, 500, or 600 and above match no branch,
		// so clef keeps its previous value.
		if(noteIndex < 200) {
			label += this.getString(R.string.clefG2);
			clef = 1;
		}
		if(noteIndex > 200 && noteIndex < 300) {
			label += this.getString(R.string.clefF4);
			clef = 2;
		}
		if(noteIndex > 400 && noteIndex < 500) {
			label += this.getString(R.string.clefC4);
			clef = 4;
		}
		if(noteIndex > 500 && noteIndex < 600) {
			label += this.getString(R.string.clefC3);
			clef = 5;
		}
		
		topFrameText.setText(Html.fromHtml(label));
		
		pageCount = 0;
		
		for(int i=0; i<36; i++) {
			slots[i].section = 0;
			slots[i].index = 0;
			slots[i].correct = false;
		}
		
		// The previous ModeSwitcher is released before it is replaced.
		if(exercise != null) exercise.release();
		
		exercise = new ModeSwitcher(noteSettings.isClefMethod(clef));
		
		// The value returned by process is used below as the number in the asset file name.
		int buffer = exercise.process(noteIndex);
		
		// A positive variant means random targets. Otherwise the targets come from a fixed file.
		if(exercise.variant > 0) fillRandomSlots();
		else {
			
			InputStream is = null;
			try {
				
				// Opens "note_read_relative_<n>.dat" when alternate is set and
				// "note_read_absolute_<n>.dat" otherwise, with n taken from process.
				String file = exercise.alternate ? "note_read_relative_":"note_read_absolute_";
				
				is = context.getAssets().open(file+buffer+".dat");
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				
				// The first two lines are skipped. Each later line holds comma-separated
				// section,index pairs, so "3,7,5,2" fills two slots. All pairs in the file
				// together must fit in the 36 slots.
				reader.readLine();
				reader.readLine();
				String sTemp = null;
				String[] sArray = null;
				pageCount = 0;

				while((sTemp = reader.readLine()) != null) {

					sArray = sTemp.split(",");

					for(int i=0,m=sArray.length; i<m; i+=2) {
						slots[pageCount].section = Integer.valueOf(sArray[i]);
						slots[pageCount].index = Integer.valueOf(sArray[i+1]);
						pageCount++;
					}
				}
				
			} catch (IOException e) {
				// If the file cannot be read, the method returns here. pageCount stays 0 and the
				// page controls and staff are left as they were.
				e.printStackTrace();
				return;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// Page navigation stays hidden until there are results to page through; only then is the
		// control reset and the staff drawn without answers.
		pageLabel.setEnabled(false);
		pageLabel.setVisibility(ImageView.INVISIBLE);
		nextPageButton.setEnabled(false);
		nextPageButton.setVisibility(ImageView.INVISIBLE);
		setControlState(R_READY);
		pageIndex = 0;
		
		staffRenderer.computeLayout(clef);
		staffRenderer.drawClefStaff(exercise.variant, exercise.enabled, false, clef, null, null, pageIndex);
	}
	
	public static void showMenu(Write inst) {

		// The menu dialog opens at the top end corner and closes on a tap outside;
		// WriteDismissListener handles its dismissal.
		WriteNoteDialog dialog = new WriteNoteDialog(inst.context, inst);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new WriteDismissListener(inst));
		dialog.show();
	}
	
	public static boolean isSoundEnabled(Write inst) {
		return inst.soundEnabled;
	}
	
	public static int getClef(Write inst) {
		return inst.clef;
	}
	
	private void showFullScreenDialog() {

		// The help dialog receives this exercise's noteIndex. After it is shown, its window
		// attributes are copied and widened to fill the screen in both directions.
		HelpDialog dialog = new HelpDialog(this, 2, noteIndex);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(layoutParams);
	}
	
	public static void triggerFullScreenDialog(Write inst) {
		inst.showFullScreenDialog();
	}
	
	public static boolean clearRunning(Write inst) {
		inst.running = false;
		return inst.running;
	}
	
	public static int getStage(Write inst) {
		return inst.stage;
	}
	
	/**
	 * Makes 32 random targets from exercise.buffer, using indices from 0 to length - 1. When a
	 * pick equals the previous one, it is drawn again once only, so repeats become less likely but
	 * can still happen; a one-element buffer repeats every time.
	 */
	private void fillRandomSlots() {
		
		for(int i=0; i<36; i++) {
			slots[i].section = 0;
			slots[i].index = 0;
			slots[i].correct = false;
		}
		
		pageCount = 32;
		
		int left = exercise.buffer.length;
		int prev = -1;

		for(int i=0; i<pageCount; i++) {

			slots[i].section = exercise.buffer[(int)(Math.random() * (double)left)];

			if(prev == slots[i].section) slots[i].section = exercise.buffer[(int)(Math.random() * (double)left)];
			prev = slots[i].section;
		}
	}
	
	public static void finishPage(Write inst) {
		inst.running = false;
		inst.pageIndex = 0;
		
		int correct = 0;

		// A slot counts as correct when the target's section equals the answer in the same
		// position.
		for(int i=0; i<inst.pageCount; i++) {

			if(inst.slots[i].section == inst.answers[i]) {
				correct++;
				inst.slots[i].correct = true;
			}
		}

		// diff has as many entries as timestamps, but only the first five gaps are filled and the
		// last entry stays 0. After sorting, index (int)(6 * 0.75) = 4 is the second largest of
		// the six values.
		int[] diff = new int [inst.timestamps.length];

		for(int i=0; i<diff.length-1; i++) {
			diff[i] = (int)(inst.timestamps[i+1] - inst.timestamps[i]);
		}
		
		Arrays.sort(diff);
		
		int decile = (int)(inst.timestamps.length * 0.75f);
		// speedb is that gap divided by 6. For example, diff[4] = 12000 gives speedb 2000, and
		// then speedc = (10000 - 2000) * 0.01 = 80. Very slow gaps push speedc below zero, and it
		// is floored at 0.
		double speedb = diff[decile] / 6.0f;

		int speedc = (int)((10000.0 - speedb) * 0.01f);
		if(speedc < 0) speedc = 0;

		ExerciseRange[] keys = inst.noteSettings.progressions[inst.app.sectionIndex].slots;

		// limit is the last exercise number in this range.
		int limit = keys[inst.app.exerciseIndex].end;

		int value = speedc;
		// 80 becomes 95, capped at 100.
		value += 15;
		if(value > 100) value = 100;
		
		// Accuracy score: 24 correct out of 32 gives 3.125 * 24 = 75. With value 95, the final
		// score is (95 + 75) * 0.5 = 85. A score below exercise.volume fails the exercise.
		int pageScore = (int)(((100.0f / (float)inst.pageCount) * correct));
		int score = (int)((value+pageScore) * 0.5f);

		if(score < inst.exercise.volume) {
			inst.setControlState(R_RETRY);
		} else {
			// PASSED EXERCICE
			if(inst.noteIndex >= limit) {
				// Passing the last exercise of the range hides the control and bottom frame,
				// counts one more exercise as passed, and saves the settings.
				inst.controlIcon.setEnabled(false);
				inst.controlIcon.setVisibility(ImageView.INVISIBLE);
				inst.controlText.setEnabled(false);
				inst.controlText.setVisibility(TextView.INVISIBLE);
				inst.bottomFrame.setEnabled(false);
				inst.bottomFrame.setVisibility(ImageView.INVISIBLE);
				
				keys[inst.app.exerciseIndex].progression += 1;

				inst.app.save(101);
			} else {
				
				// START NEXT EXERCICE
				inst.setControlState(R_NEXT);
			}
		}
		
		// Number of 6-slot pages, rounded up: 32 targets give 37 / 6 = 6, so the label reads
		// "1/6".
		int pageCount = (int)(((float)inst.pageCount + 5.0f) / 6.0f);
		
		inst.pageLabel.setText("1/" + pageCount);
		// Draws the first page again with variant 0, passing the slots and answers and setting the
		// third argument to true.
		inst.staffRenderer.drawClefStaff(0, inst.exercise.enabled, true, inst.clef, inst.slots, inst.answers, inst.pageIndex);

		// stats contains correct count, target count, speedb, pass threshold, final score, speed
		// score, accuracy score, and 1 if the range was completed or 0 otherwise.
		int[] stats = new int[8];
		stats[0] = correct;
		stats[1] = inst.pageCount;
		stats[2] = (int)speedb;
		stats[3] = inst.exercise.volume;
		stats[4] = score;
		stats[5] = value;
		stats[6] = pageScore;
		
		if(inst.noteIndex >= limit) stats[7] = 1;
		else stats[7] = 0;
		
		ResultsDialog dialog = new ResultsDialog(inst.context, stats);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void launchHomeMenu() {

		Intent intent ;

		try {

			// Any failure to start the home menu is printed and then ignored; finish still runs,
			// so this screen closes either way.
			intent = new Intent(SettingsHolder.getInstance().context, HomeMenu.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);

		} catch(Exception e) {
			e.printStackTrace();
		}

		finish();
	}
	
	public static void startRun(Write inst) {

		// Clears every answer to -1 and every correct flag, zeroes all timestamps, and draws new
		// random targets when the exercise uses them.
		for(int i=0; i<36; i++) {
			inst.answers[i] = -1;
			inst.slots[i].correct = false;
		}

		for(int i=0,m=inst.timestamps.length; i<m; i++) {
			inst.timestamps[i] = 0;
		}
		
		if(inst.exercise.variant > 0) inst.fillRandomSlots();
		
		inst.pageIndex = 0;
		inst.pageLabel.setEnabled(false);
		inst.pageLabel.setVisibility(ImageView.INVISIBLE);
		inst.nextPageButton.setEnabled(false);
		inst.nextPageButton.setVisibility(ImageView.INVISIBLE);
		inst.setControlState(R_RUNNING);
		
		inst.running = true;
		// The start time goes into the first timestamp after the controls switch to the running
		// state.
		inst.timestamps[0] = System.currentTimeMillis();

		inst.staffRenderer.drawClefStaff(inst.exercise.variant, inst.exercise.enabled, false, inst.clef, inst.slots, null, inst.pageIndex);
	}
	
	public static void resetControlState(Write inst) {
		inst.setControlState(R_READY);
	}
	
	public static void triggerLoadExercise(Write inst) {
		inst.loadExercise();
	}

    // Helper method - redraw staff with current state
    public final void redrawStaff() {
        // Reloads the note bitmaps and redraws the staff. During a run it also draws the answers
        // already placed on the current page, one bitmap per answer.
        staffRenderer.loadNoteBitmaps();
        
        if(running) {
        	staffRenderer.drawClefStaff(exercise.variant, exercise.enabled, false, clef, slots, answers, pageIndex);
        	
        	// Handle user-placed notes on current page
    		int remain = pageCount - pageIndex;
    		// Up to 6 slots per page: with pageCount 32 and pageIndex 30, only 2 are drawn.
    		if(remain > 6) remain = 6;
    		
    		for(int i=0; i<remain; i++) {
    			if(answers[pageIndex+i] >= 0) {
    				StaffRenderer renderer = this.staffRenderer;
    				int note = answers[pageIndex+i];
    				
    				// vertical position of the note for the renderer's clef
    				int y = 150;
    				// The vertical offset comes from the renderer's clef table, indexed by the
    				// note minus that clef's first note (21, 1, 8 or 11), plus 6. Any other clef
    				// keeps y at 150.
    				switch(renderer.clef) {
    				case 1:
    					y = renderer.trebleClefOffsets[note - 21] + 6;
    					break;
    				case 2:
    					y = renderer.altoClefOffsets[note - 1] + 6;
    					break;
    				case 4:
    					y = renderer.cClefOffsets[note - 8] + 6;
    					break;
    				case 5:
    					y = renderer.tenorClefOffsets[note - 11] + 6;
    					break;
    				}
    				
    				renderer.noteBitmap = renderer.getNoteBitmap(renderer.clef, note, false);
    				renderer.canvas.drawBitmap(renderer.noteBitmap, renderer.xPositions[i], y, renderer.paint);
    				
    				// For each drawn note, the previous scaled bitmap is recycled and a new one is
    				// built from sourceBitmap and set as the staff view's background.
    				if(renderer.scaledBitmap != null) {
    					renderer.scaledBitmap.recycle();
    					renderer.scaledBitmap = null;
    				}
    				renderer.scaledBitmap = Bitmap.createScaledBitmap(renderer.sourceBitmap, renderer.scaledHeight, renderer.screenHeight, true);
    				
    				if(renderer.backgroundDrawable != null) {
    					renderer.backgroundDrawable = null;
    				}
    				renderer.backgroundDrawable = new BitmapDrawable(renderer.resources, renderer.scaledBitmap);
    				renderer.imageView.setBackground(renderer.backgroundDrawable);
    			}
    		}
        } else {
            staffRenderer.drawClefStaff(exercise.variant, exercise.enabled, false, clef, null, null, pageIndex);
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title and fullscreen window features are set before setContentView, because Android
		// requires window features to be requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
		setContentView(R.layout.note_writing);
		
		((ImageView) findViewById(R.id.iv_staff)).setOnTouchListener(new WriteTouchListener(this));
		
		app = SettingsHolder.getInstance();		
		noteSettings =  app.noteSettings;
		soundPlayer = app.soundPlayer;
		context = this;
		
		running = false;
		
		soundEnabled = noteSettings.soundEnabled;
		
		pageLabel = (TextView) findViewById(R.id.tv_notewriting_next);
		// slots, answers and timestamps must exist before loadExercise, which writes to slots.
		slots = new ReadStatus[36];
		
		for(int i=0; i<36; i++) {
			slots[i] = new ReadStatus();
		}
		
		answers = new int [36];
		timestamps = new long[6];
		
		DisplayMetrics metrics = app.displayMetrics;
		density = metrics.density;
		// sW ends up as the shorter screen side and h as the longer one.
		int w = metrics.heightPixels, h = metrics.widthPixels;
		int sW;
		if(w > h) {
			  sW = h;
			  h = w;
		 } else sW = w;
		
		// Text size is 4% of the short side in scaled pixels, floored at 8.
		float size = (int) (((float)sW * 0.04f) / metrics.scaledDensity);
		if(size < 8) size = 8;
		Typeface buffer = Typeface.createFromAsset(this.getAssets(), "Roboto-Black.ttf");
		
		topFrameText = (TextView) findViewById(R.id.tv_frame_top);
		topFrameText.setTextSize((int) (size*1.3f));
		topFrameText.setTypeface(buffer);
		
		// Button size is based on the text size and screen dpi, with a minimum of 48. For example,
		// size 14 at 480 dpi gives (19.6 + 8) * 1.275 * 3 = 105, and home and menu become
		// (int)(105 * 1.15) = 120.
		int scale = (int)(((size * 1.4f) + 8f) * 1.275f * ((float)metrics.densityDpi/160f));
		if(scale < 48) scale = 48;
		
		homeButton = (ImageView) findViewById(R.id.iv_home);
		homeButton.setOnClickListener(new WriteHomeListener(this));
		homeButton.getLayoutParams().width = (int) ((float)scale * 1.15f);
		homeButton.getLayoutParams().height = (int) ((float)scale * 1.15f);
				
		menuButton = (ImageView) findViewById(R.id.iv_menu);
		menuButton.setOnClickListener(new WriteMenuListener(this));
		menuButton.getLayoutParams().width = (int) ((float)scale * 1.15f);
		menuButton.getLayoutParams().height = (int) ((float)scale * 1.15f);
		
		ImageView help = (ImageView) findViewById(R.id.iv_help);
		help.setOnClickListener(new WriteHelpListener(this));
		help.getLayoutParams().width = scale;
		help.getLayoutParams().height = scale;
		
		nextPageButton = (ImageView) findViewById(R.id.iv_nextpage);
		// The next-page button is 9% of the long side wide and 23% of the short side tall.
		nextPageButton.getLayoutParams().width = (int) ((float)h * 0.09f);
		
		nextPageButton.getLayoutParams().height = (int) ((float)sW * 0.23f);
		
		nextPageButton.setOnClickListener(new WriteNextPageListener(this));
		nextPageButton.setEnabled(false);
		nextPageButton.setVisibility(View.INVISIBLE);
		
		controlIcon = (ImageView) findViewById(R.id.iv_control);
		controlIcon.getLayoutParams().width = scale;
		controlIcon.getLayoutParams().height = scale;
		
		controlText = (TextView) findViewById(R.id.tv_control);
		controlText.setTextSize((int)(size*0.7f));
		controlText.setTypeface(buffer);
		
		pageLabel.setTextSize((int)(size*0.8f));
		pageLabel.setTypeface(buffer);
		
		bottomFrame = (ImageView) findViewById(R.id.iv_frame_bot);
		bottomFrame.getLayoutParams().height = (int)((float)sW * 0.13f);
		bottomFrame.setBackgroundResource(R.drawable.selector_iv_framebot);
		bottomFrame.setOnClickListener(new WriteModeListener(this));
		
		// The renderer has to exist and have its bitmaps loaded before loadExercise, which draws
		// the staff.
		staffRenderer = new StaffRenderer(getResources(), (ImageView) findViewById(R.id.iv_staff), true);
		staffRenderer.loadNoteBitmaps();
		
		loadExercise();
		
		// The help dialog opens on top of the first drawn exercise.
		if(noteSettings.helpEnabled) {
			showFullScreenDialog();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		app = null;
		soundPlayer = null;
		
		// Renderer bitmaps are released before the reference is dropped. The exercise is released
		// at the end as well.
		if(staffRenderer != null) {
			staffRenderer.releaseBitmaps();
			staffRenderer = null;
		}
		
		noteSettings = null;
		app = null;
		context = null;
		topFrameText = null;
		bottomFrame = null;
		controlIcon = null;
		controlText = null;
		homeButton = null;
		menuButton = null;
		pageLabel = null;
		nextPageButton = null;
		answers = null;
		timestamps = null;
		slots = null;
		if(exercise != null) exercise.release();
		exercise = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		
		// Back opens the home menu and finishes this activity. Every key, Back included, is then
		// also passed to the default handling.
		case KeyEvent.KEYCODE_BACK:
			
			launchHomeMenu();
			break;

		}

		return super.onKeyDown(keyCode, event);
	}
}
