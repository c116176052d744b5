/*
 * Draws music staves and note sprites onto an offscreen bitmap, scales that bitmap to the screen
 * and installs the result as the background of one ImageView. The constructor decodes the shared
 * sprites. computeLayout must run before drawPage, updateCursor or getNotesPerPage, because it
 * sets rows, columns and rowSpacing. loadNoteBitmaps must run before any call that draws letter
 * icons. drawPage and drawClefStaff rebuild sourceBitmap and point the canvas field at it, so
 * updateCursor (page view) and findNoteAt (single staff view) can draw on top of it and rescale.
 * releaseBitmaps recycles everything and leaves the object unusable.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ImageView;

import com.cyririx.musink.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaffRenderer {

    /**
     * Vertical y of a note sprite for each clef 1 pitch, indexed by pitch minus 21, so the 36
     * entries cover pitches 21 to 56; smaller values sit higher on the canvas. Single-staff views
     * add 6 to an entry, while page views subtract 144 and add the row's staff top. A pitch whose
     * remainder mod 12 is not one of 1, 3, 4, 6, 8, 9 or 11 shares the y of the pitch just below
     * it: 25 and 26 both give 165, and 27 alone gives 155.
     */
    public final int[] trebleClefOffsets = new int[]{186, 186, 177, 177, 165, 165, 155, 144, 144,
            134, 134, 123, 113, 113, 102, 102, 92, 92, 81, 71, 71, 60, 60, 50, 39, 39, 28, 28, 18,
            18, 8, -3, -3, -12, -12, -24};

    /**
     * Same layout for clef 2, indexed by pitch minus 1, so it covers pitches 1 to 36. It holds the
     * same 21 distinct values from 186 down to -24 as the other tables, with the rows falling on
     * different pitches. Clef 3 pages also use this table for notes whose index field is not 1,
     * placed against the second staff.
     */
    public final int[] altoClefOffsets = new int[]{186, 186, 177, 165, 165, 155, 155, 144, 134,
            134, 123, 123, 113, 113, 102, 92, 92, 81, 81, 71, 60, 60, 50, 50, 39, 39, 28, 18, 18, 8,
            8, -3, -12, -12, -24, -24};

    /**
     * Table for clef 4, indexed by pitch minus 8 (pitches 8 to 43), built on the same 21 rows. For
     * example, pitch 20 reads index 12, which is 113.
     */
    public final int[] cClefOffsets = new int[]{186, 177, 177, 165, 165, 155, 155, 144, 134, 134, 123,
            123, 113, 102, 102, 92, 92, 81, 81, 71, 60, 60, 50, 50, 39, 28, 28, 18, 18, 8, 8, -3, -12,
            -12, -24, -24};

    /**
     * Table for clef 5, indexed by pitch minus 11 (pitches 11 to 46). Clefs 4 and 5 draw the same
     * clef sprite and differ only in this table and in the y placements chosen per clef.
     */
    public final int[] tenorClefOffsets = new int[]{186, 186, 177, 177, 165, 155, 155, 144, 144,
            134, 123, 123, 113, 113, 102, 102, 92, 81, 81, 71, 71, 60, 50, 50, 39, 39, 28, 28, 18, 8,
            8, -3, -3, -12, -24, -24};

	/**
	 * Receives each rendered frame as its background. Every draw path ends by replacing the
	 * background drawable with one built on the new scaledBitmap.
	 */
	public ImageView imageView;
	public BitmapDrawable backgroundDrawable;
	/**
	 * Drawing surface over sourceBitmap, set at the end of drawPage and drawClefStaff.
	 * updateCursor and findNoteAt draw through it, so one of those two must have run first.
	 * drawPageTemplate never changes it.
	 */
	public Canvas canvas;
	public Paint paint;
	/**
	 * sourceBitmap is the unscaled rendering in sprite pixels and scaledBitmap is the copy
	 * actually shown. noteBitmap is the last sprite chosen and points at one of the shared sprites
	 * rather than at a private copy.
	 */
	public Bitmap sourceBitmap, scaledBitmap, noteBitmap;
	public int screenWidth;
	/**
	 * Scaled size of whichever axis is not pinned to the screen. It is a height in drawPage,
	 * updateCursor and drawPageTemplate, which fit the screen width. It is a width in
	 * drawClefStaff and findNoteAt, which fit the screen height.
	 */
	public int scaledHeight;
	/**
	 * Clef code of the last drawn view. Codes 1, 2, 4 and 5 are single staves with their own
	 * offset table; code 3 draws a pair of staves using the tables and clef sprites of 1 and 2.
	 */
	public int clef;
	public Resources resources;
	/**
	 * Left x of the six note slots in drawClefStaff's unscaled canvas. drawClefStaff fills it, and
	 * findNoteAt reuses it to redraw a touched slot in the same place.
	 */
	public int[] xPositions;
	/**
	 * Shared by every decode in this class. It is nulled by releaseBitmaps, so no sprite can be
	 * decoded after that call.
	 */
	private BitmapFactory.Options decodeOptions;
	/**
	 * Settings singleton that supplies the display metrics, the display and noteSettings. The zoom
	 * and notation fields of noteSettings drive layout and icon choice, and computeLayout may
	 * write zoom back.
	 */
	private SettingsHolder displayHolder;
	private Bitmap emptyBitmap, staffLineBitmap, clefBitmap, secondClefBitmap, flagUpBitmap, flagDownBitmap, noteIconBitmap,
			halfFlagUpBitmap, halfFlagDownBitmap, perfectBitmap, cursorBitmap, noCursorBitmap, octaveNumberBitmap,
			blueNoteA, blueNoteB, blueNoteC, blueNoteD, blueNoteE, blueNoteF, blueNoteG,
			redNoteA, redNoteB, redNoteC, redNoteD, redNoteE, redNoteF, redNoteG,
			greenNoteA, greenNoteB, greenNoteC, greenNoteD, greenNoteE, greenNoteF, greenNoteG;
	/**
	 * Fixed-size sprite sets indexed by code. getNoteBitmap picks the extend and halfExtend
	 * sprites 0 to 9 by pitch range, octave digits 0 to 5 are picked by octave number minus 1, and
	 * page markers 0 to 5 by how many pages remain.
	 */
	private Bitmap[] octaveBitmaps, extendBitmaps, halfExtendBitmaps, pageBitmaps;
	/**
	 * Last cursor position in source pixels, kept so that the next updateCursor can paint the
	 * blank sprite over it.
	 */
	public int screenHeight, cursorX, cursorY;
	/**
	 * Touch lookup tables written by drawClefStaff: screen x boundaries of the six slots,
	 * ascending screen y boundaries of the 21 staff rows, and the pitch of each row, lowest first.
	 * They are allocated only when the renderer is built with coloring.
	 */
	private int[] scaledXPositions, scaledYPositions, pitchValues;
	/**
	 * Page grid from computeLayout. All three are zero until it runs, which makes getNotesPerPage
	 * return 0 and makes updateCursor divide by zero.
	 */
	private int rowSpacing, rows, columns;
	private Bitmap strokeBitmap;
	/**
	 * Drawn over a slot by findNoteAt to erase whatever note was there before the new one is
	 * placed.
	 */
	private Bitmap staffPaintBitmap;
	/**
	 * Red ghost sprites that drawClefStaff uses for a wrong answer. Entries 0 to 9 follow the same
	 * pitch ranges as extendBitmaps.
	 */
	private Bitmap[] redExtendBitmaps;
	private Bitmap redNoteBitmap;
	/**
	 * Coloring flag from the constructor. It gates the touch-view sprites, the green icons and the
	 * position arrays, both when they are loaded and when they are released.
	 */
	private boolean hasColorSet;

	/**
	 * Decodes every sprite the views share and reads the screen size from the settings holder. The
	 * coloring flag decides whether the touch-view sprites and the position arrays exist;
	 * drawClefStaff and findNoteAt write those arrays, so either one needs a renderer built with
	 * coloring true. Note letter icons are not loaded here; loadNoteBitmaps supplies them.
	 */
	@SuppressLint("NewApi")
	public StaffRenderer(Resources res, ImageView view, boolean coloring) {
		this.resources = res;
		this.displayHolder = SettingsHolder.getInstance();
		this.imageView = view;
		this.hasColorSet = coloring;
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setFilterBitmap(true);
		this.paint.setDither(true);
		this.paint.setFlags(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		this.decodeOptions = new BitmapFactory.Options();
		// inScaled false keeps every sprite at its stored pixel size whatever the screen density.
		// The fixed coordinates in this class rely on that: the 108-pixel slots, the staff tops at
		// 110, 145 or 150, and the offset tables.
		this.decodeOptions.inScaled = false;
		this.decodeOptions.inDither = false;
		this.decodeOptions.inPurgeable = true;
		this.decodeOptions.inInputShareable = true;
		// Drawn wherever a pitch remainder has no letter icon or an octave number falls outside 1
		// to 6, so draw calls never receive a missing icon field for those cases.
		this.emptyBitmap = BitmapFactory.decodeResource(resources, R.drawable.empty, decodeOptions); // Use for default null bitmap
		this.staffLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.staff_long, decodeOptions);
		this.perfectBitmap = BitmapFactory.decodeResource(resources, R.drawable.success_perfect, decodeOptions);
		this.cursorBitmap = BitmapFactory.decodeResource(resources, R.drawable.cursor, decodeOptions);
		this.noCursorBitmap = BitmapFactory.decodeResource(resources, R.drawable.nocursor, decodeOptions);
		this.strokeBitmap = BitmapFactory.decodeResource(resources, R.drawable.stroke, decodeOptions);
		this.flagUpBitmap = BitmapFactory.decodeResource(resources, R.drawable.noteflagup, decodeOptions);
		this.flagDownBitmap = BitmapFactory.decodeResource(resources, R.drawable.noteflagdown, decodeOptions);
		// Ten extend sprites. getNoteBitmap uses 0 to 4 for pitches above the staff range and 5 to
		// 9 for pitches below it, and the index grows with distance from the staff: on clef 1, 49
		// gives 0 and 56 gives 4.
		this.extendBitmaps = new Bitmap[10];
		this.extendBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.noteextend1, decodeOptions);
		this.extendBitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.noteextend2, decodeOptions);
		this.extendBitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.noteextend3, decodeOptions);
		this.extendBitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.noteextend4, decodeOptions);
		this.extendBitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.noteextend5, decodeOptions);
		this.extendBitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.noteextend6, decodeOptions);
		this.extendBitmaps[6] = BitmapFactory.decodeResource(resources, R.drawable.noteextend7, decodeOptions);
		this.extendBitmaps[7] = BitmapFactory.decodeResource(resources, R.drawable.noteextend8, decodeOptions);
		this.extendBitmaps[8] = BitmapFactory.decodeResource(resources, R.drawable.noteextend9, decodeOptions);
		this.extendBitmaps[9] = BitmapFactory.decodeResource(resources, R.drawable.noteextend10, decodeOptions);
		this.halfFlagUpBitmap = BitmapFactory.decodeResource(resources, R.drawable.noteflagup_half, decodeOptions);
		this.halfFlagDownBitmap = BitmapFactory.decodeResource(resources, R.drawable.noteflagdown_half, decodeOptions);
		this.halfExtendBitmaps = new Bitmap[10];
		this.halfExtendBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.noteextend1_half, decodeOptions);
		this.halfExtendBitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.noteextend2_half, decodeOptions);
		this.halfExtendBitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.noteextend3_half, decodeOptions);
		this.halfExtendBitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.noteextend4_half, decodeOptions);
		this.halfExtendBitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.noteextend5_half, decodeOptions);
		this.halfExtendBitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.noteextend6_half, decodeOptions);
		this.halfExtendBitmaps[6] = BitmapFactory.decodeResource(resources, R.drawable.noteextend7_half, decodeOptions);
		this.halfExtendBitmaps[7] = BitmapFactory.decodeResource(resources, R.drawable.noteextend8_half, decodeOptions);
		this.halfExtendBitmaps[8] = BitmapFactory.decodeResource(resources, R.drawable.noteextend9_half, decodeOptions);
		this.halfExtendBitmaps[9] = BitmapFactory.decodeResource(resources, R.drawable.noteextend10_half, decodeOptions);
		// Six page markers. drawPage reads entry (pages left minus 2) only while that stays below
		// six. drawPageTemplate reads entry (count minus idx minus 1) with no bound, so its
		// callers must keep that difference between 1 and 6.
		this.pageBitmaps = new Bitmap[6];
		this.pageBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.page1, decodeOptions);
		this.pageBitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.page2, decodeOptions);
		this.pageBitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.page3, decodeOptions);
		this.pageBitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.page4, decodeOptions);
		this.pageBitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.page5, decodeOptions);
		this.pageBitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.page6, decodeOptions);
		// Octave digit sprites. drawClefStaff picks entry (section + 20) / 12 minus 1, so the
		// digit changes at sections 4, 16, 28, 40 and 52.
		this.octaveBitmaps = new Bitmap[6];
		this.octaveBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.octave1, decodeOptions);
		this.octaveBitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.octave2, decodeOptions);
		this.octaveBitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.octave3, decodeOptions);
		this.octaveBitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.octave4, decodeOptions);
		this.octaveBitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.octave5, decodeOptions);
		this.octaveBitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.octave6, decodeOptions);
		// Screen size is read once here. All later layout and scaling use these two fields, so a
		// new screen size needs new values written into them or a new renderer.
		DisplayMetrics metrics = this.displayHolder.displayMetrics;
		this.screenHeight = metrics.heightPixels;
		this.screenWidth = metrics.widthPixels;
		int dpi = metrics.densityDpi;
		try {
			int rawHeight;
			if (Build.VERSION.SDK_INT >= 17) {
				DisplayMetrics dm = new DisplayMetrics();
				this.displayHolder.display.getRealMetrics(dm);
				rawHeight = dm.heightPixels;
			} else {
				try {
					Method mGetRawH = Display.class.getMethod("getRawHeight");
					rawHeight = (Integer) mGetRawH.invoke(this.displayHolder.display);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// Touch-view resources. The erase sprite, the red ghost sprites and the four lookup arrays
		// exist only on this path, and releaseBitmaps frees the sprites under the same flag.
		if (hasColorSet) {
			this.staffPaintBitmap = BitmapFactory.decodeResource(resources, R.drawable.staff_paint, decodeOptions);
			this.redNoteBitmap = BitmapFactory.decodeResource(resources, R.drawable.note_red, decodeOptions);
			this.redExtendBitmaps = new Bitmap[10];
			this.redExtendBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.noteextend1_red, decodeOptions);
			this.redExtendBitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.noteextend2_red, decodeOptions);
			this.redExtendBitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.noteextend3_red, decodeOptions);
			this.redExtendBitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.noteextend4_red, decodeOptions);
			this.redExtendBitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.noteextend5_red, decodeOptions);
			this.redExtendBitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.noteextend6_red, decodeOptions);
			this.redExtendBitmaps[6] = BitmapFactory.decodeResource(resources, R.drawable.noteextend7_red, decodeOptions);
			this.redExtendBitmaps[7] = BitmapFactory.decodeResource(resources, R.drawable.noteextend8_red, decodeOptions);
			this.redExtendBitmaps[8] = BitmapFactory.decodeResource(resources, R.drawable.noteextend9_red, decodeOptions);
			this.redExtendBitmaps[9] = BitmapFactory.decodeResource(resources, R.drawable.noteextend10_red, decodeOptions);
			// Six slots and 21 staff rows are the sizes that drawClefStaff and findNoteAt loop
			// over. Changing either size means changing those loops as well.
			this.scaledXPositions = new int[6];
			this.xPositions = new int[6];
			this.scaledYPositions = new int[21];
			this.pitchValues = new int[21];
		}
	}

	// Calculate the number of notes rendered on one page
	public final int getNotesPerPage() {
		// Zero until computeLayout has run. For example, 2 rows of 8 columns gives 16, which is
		// also the number of readStatus and colorNotes entries drawPage consumes.
		return (this.rows*this.columns);
	}

	// Maps a touch position to a column and a pitch, draws the note there and returns column * 100 + pitch, or -1
	protected final int findNoteAt(int totalNotes, float x, float y) {
		// r ends as the touched slot and n as the touched staff row. Both start at 0, so a touch
		// left of the first boundary or below the lowest row resolves to slot 0 or row 0 instead
		// of failing.
		int r = 0, n = 0, top;
		// The boundaries ascend, so the loop stops at the first one not passed. With screen
		// boundaries 154, 308, 462 and a touch at x 350, r becomes 1.
		for (int i = 0; i < 6; i++) {
			if (x > this.scaledXPositions[i]) {
				r = i;
			} else break;
		}
		// Slots at or past the number of notes in play are reported as -1 before anything is
		// drawn, so the screen stays unchanged.
		if (r >= totalNotes) { return -1; }
		// Erases the slot in source pixels before the new note goes on, so a second touch in the
		// same slot replaces the first note instead of adding to it.
		this.canvas.drawBitmap(this.staffPaintBitmap, this.xPositions[r], 77.0F, this.paint); // Clear/Touch
		// Touch y counts from the top of the screen. Flipping it into a distance from the bottom
		// makes it rise with the ascending scaledYPositions thresholds.
		y = this.screenHeight - y;
		// With quality 2 the first thresholds are 144, 168, 186, 208 and 228. A touch 500 pixels
		// from the top of a 720-pixel screen gives 220, so n stops at 3, and for clef 1
		// pitchValues[3] is 27.
		for (int i = 0; i < 21; i++) {
			if (y > this.scaledYPositions[i]) {
				n = i;
			} else break;
		}
		// Uses the same table-plus-6 rule as drawClefStaff, so the touched note sits exactly where
		// a stored note of that pitch would be drawn. Clef 3 and other codes fall to y 0, and
		// drawClefStaff fills no pitchValues for them either.
		switch (this.clef) {
			case 1: // G clef
				top = this.trebleClefOffsets[this.pitchValues[n] - 21] + 6;
				break;
			case 2: // F clef
				top = this.altoClefOffsets[this.pitchValues[n] - 1] + 6;
				break;
			case 4: // C clef
				top = this.cClefOffsets[this.pitchValues[n] - 8] + 6;
				break;
			case 5: // Tenor clef
				top = this.tenorClefOffsets[this.pitchValues[n] - 11] + 6;
				break;
			default: top = 0;
		}
		// Non-random choice, so the touched note never takes a half variant.
		this.noteBitmap = getNoteBitmap(this.clef, this.pitchValues[n], false);
		this.canvas.drawBitmap(this.noteBitmap, this.xPositions[r], top, this.paint);
		if (this.scaledBitmap != null) { this.scaledBitmap.recycle(); this.scaledBitmap = null; }
		// Rescales the whole source to the drawClefStaff geometry: width scaledHeight and height
		// the screen height. The old scaled copy is recycled just before this, and its drawable is
		// replaced two steps later.
		this.scaledBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.scaledHeight, this.screenHeight, true);
		if (this.backgroundDrawable != null) { this.backgroundDrawable = null; }
		this.backgroundDrawable = new BitmapDrawable(this.resources, this.scaledBitmap);
		this.imageView.setBackground(this.backgroundDrawable);
		// Packs slot and pitch as slot * 100 + pitch. Pitches here stay under 100, so callers can
		// split the result with / 100 and % 100; slot 1 with pitch 27 returns 127.
		return ((r*100)+this.pitchValues[n]);
	}

	/**
	 * Chooses the note sprite for a pitch. Inside the staff range the pitch gets a flag-up or
	 * flag-down sprite; above or below it gets an extend sprite, index 0 to 4 above and 5 to 9
	 * below. With random true, some pitch pairs switch to the half-named variants. Any pitch or
	 * clef no branch matches, including 0 for an empty slot and clef 3, ends at flagDownBitmap.
	 * The returned bitmaps are shared, so recycling one breaks every later draw that uses it.
	 */
	public final Bitmap getNoteBitmap(final int clef, final int pitch, final boolean random) {
		if (random) {
			switch (clef) {
				case 1: // G clef
					// Clef 1 ranges: 30 to 39 flag up, 40 to 48 flag down, 49 and above upper
					// extends, 29 and below lower extends. Random mode gives 40, 41, 47 and 48 the
					// half flag-down, 35 and 36 the half flag-up, and 52, 53, 28, 29, 23 and 24
					// half extend sprites.
					if (pitch > 39) {
						if (pitch >= 49) {
							if (pitch == 49 || pitch == 50) { return this.extendBitmaps[0]; } else
							if (pitch == 51) { return this.extendBitmaps[1]; } else
							if (pitch == 52 || pitch == 53) { return this.halfExtendBitmaps[2]; } else
							if (pitch == 54 || pitch == 55) { return this.extendBitmaps[3]; } else
							if (pitch == 56) { return this.extendBitmaps[4]; }
						} else if (pitch == 47 || pitch == 48) { return this.halfFlagDownBitmap; } else
						if (pitch == 40 || pitch == 41) { return this.halfFlagDownBitmap; } else
						{ return this.flagDownBitmap; }
					} else {
						if (pitch <= 29) {
							if (pitch == 28 || pitch == 29) { return this.halfExtendBitmaps[5]; } else
							if (pitch == 27) { return this.extendBitmaps[6]; } else
							if (pitch == 25 || pitch == 26) { return this.extendBitmaps[7]; } else
							if (pitch == 23 || pitch == 24) { return this.halfExtendBitmaps[8]; } else
							if (pitch == 21 || pitch == 22) { return this.extendBitmaps[9]; }
						} else if (pitch == 35 || pitch == 36) { return this.halfFlagUpBitmap; } else
						{ return this.flagUpBitmap; }
					}
					break;
				case 2: // F clef
					// Clef 2 ranges: 9 to 19 flag up, 20 to 27 flag down, 28 and above upper
					// extends, 8 and below lower extends. Random mode gives 21 and 22 the half
					// flag-down, 9, 10, 16 and 17 the half flag-up, and 28, 29, 4 and 5 half
					// extend sprites.
					if (pitch > 19) {
						if (pitch >= 28) {
							if (pitch == 28 || pitch == 29) { return this.halfExtendBitmaps[0]; } else
							if (pitch == 30) { return this.extendBitmaps[1]; } else
							if (pitch == 31 || pitch == 32) { return this.extendBitmaps[2]; } else
							if (pitch == 33 || pitch == 34) { return this.extendBitmaps[3]; } else
							if (pitch == 35) { return this.extendBitmaps[4]; }
						} else if (pitch == 21 || pitch == 22) { return this.halfFlagDownBitmap; } else
						{ return this.flagDownBitmap; }
					} else {
						if (pitch <= 8) {
							if (pitch == 8) { return this.extendBitmaps[5]; } else
							if (pitch == 6 || pitch == 7) { return this.extendBitmaps[6]; } else
							if (pitch == 4 || pitch == 5) { return this.halfExtendBitmaps[7]; } else
							if (pitch == 3) { return this.extendBitmaps[8]; } else
							if (pitch == 1 || pitch == 2) { return this.extendBitmaps[9]; }
						} else if (pitch == 9 || pitch == 10) { return this.halfFlagUpBitmap; } else
						if (pitch == 16 || pitch == 17) { return this.halfFlagUpBitmap; } else
						{ return this.flagUpBitmap; }
					}
					break;
				case 4: // C clef
					// Clef 4 ranges: 16 to 24 flag up, 25 to 34 flag down, 35 and above upper
					// extends, 15 and below lower extends. Random mode gives 28 and 29 the half
					// flag-down, 16, 17, 23 and 24 the half flag-up, and 35, 36, 40, 41, 11 and 12
					// half extend sprites.
					if (pitch > 24) {
						if (pitch >= 35) {
							if (pitch == 35 || pitch == 36) { return this.halfExtendBitmaps[0]; } else
							if (pitch == 37 || pitch == 38) { return this.extendBitmaps[1]; } else
							if (pitch == 39) { return this.extendBitmaps[2]; } else
							if (pitch == 40 || pitch == 41) { return this.halfExtendBitmaps[3]; } else
							if (pitch == 42 || pitch == 43) { return this.extendBitmaps[4]; }
						} else if (pitch == 28 || pitch == 29) { return this.halfFlagDownBitmap; } else
						{ return this.flagDownBitmap; }
					} else {
						if (pitch <= 15) {
							if (pitch == 15) { return this.extendBitmaps[5]; } else
							if (pitch == 13 || pitch == 14) { return this.extendBitmaps[6]; } else
							if (pitch == 11 || pitch == 12) { return this.halfExtendBitmaps[7]; } else
							if (pitch == 9 || pitch == 10) { return this.extendBitmaps[8]; } else
							if (pitch == 8) { return this.extendBitmaps[9]; }
						} else if (pitch == 16 || pitch == 17) { return this.halfFlagUpBitmap; } else
						if (pitch == 23 || pitch == 24) { return this.halfFlagUpBitmap; } else
						{ return this.flagUpBitmap; }
					}
					break;
				case 5: // Tenor clef
					// Clef 5 ranges: 20 to 27 flag up, 28 to 38 flag down, 39 and above upper
					// extends, 19 and below lower extends. Random mode gives 28, 29, 35 and 36 the
					// half flag-down, 23 and 24 the half flag-up, and 40, 41, 16, 17, 11 and 12
					// half extend sprites.
					if (pitch > 27) {
						if (pitch >= 39) {
							if (pitch == 39) { return this.extendBitmaps[0]; } else
							if (pitch == 40 || pitch == 41) { return this.halfExtendBitmaps[1]; } else
							if (pitch == 42 || pitch == 43) { return this.extendBitmaps[2]; } else
							if (pitch == 44) { return this.extendBitmaps[3]; } else
							if (pitch == 45 || pitch == 46) { return this.extendBitmaps[4]; }
						} else if (pitch == 28 || pitch == 29) { return this.halfFlagDownBitmap; } else
						if (pitch == 35 || pitch == 36) { return this.halfFlagDownBitmap; } else
						{ return this.flagDownBitmap; }
					} else {
						if (pitch <= 19) {
							if (pitch == 18 || pitch == 19) { return this.extendBitmaps[5]; } else
							if (pitch == 16 || pitch == 17) { return this.halfExtendBitmaps[6]; } else
							if (pitch == 15) { return this.extendBitmaps[7]; } else
							if (pitch == 13 || pitch == 14) { return this.extendBitmaps[8]; } else
							if (pitch == 11 || pitch == 12) { return this.halfExtendBitmaps[9]; }
						} else if (pitch == 23 || pitch == 24) { return this.halfFlagUpBitmap; } else
						{ return this.flagUpBitmap; }
					}
					break;
				default:
					break;
			}
		} else {
			// Same ranges as the random branch, but only the full-size sprites are returned.
			switch (clef) {
				case 1: // G clef
					if (pitch > 39) {
						if (pitch >= 49) {
							if (pitch == 49 || pitch == 50) { return this.extendBitmaps[0]; } else
							if (pitch == 51) { return this.extendBitmaps[1]; } else
							if (pitch == 52 || pitch == 53) { return this.extendBitmaps[2]; } else
							if (pitch == 54 || pitch == 55) { return this.extendBitmaps[3]; } else
							if (pitch == 56) { return this.extendBitmaps[4]; }
						} else { return this.flagDownBitmap; }
					} else {
						if (pitch <= 29) {
							if (pitch == 28 || pitch == 29) { return this.extendBitmaps[5]; } else
							if (pitch == 27) { return this.extendBitmaps[6]; } else
							if (pitch == 25 || pitch == 26) { return this.extendBitmaps[7]; } else
							if (pitch == 23 || pitch == 24) { return this.extendBitmaps[8]; } else
							if (pitch == 21 || pitch == 22) { return this.extendBitmaps[9]; }
						} else { return this.flagUpBitmap; }
					}
					break;
				case 2: // F clef
					if (pitch > 19) {
						if (pitch >= 28) {
							if (pitch == 28 || pitch == 29) { return this.extendBitmaps[0]; } else
							if (pitch == 30) { return this.extendBitmaps[1]; } else
							if (pitch == 31 || pitch == 32) { return this.extendBitmaps[2]; } else
							if (pitch == 33 || pitch == 34) { return this.extendBitmaps[3]; } else
							if (pitch == 35) { return this.extendBitmaps[4]; }
						} else { return this.flagDownBitmap; }
					} else {
						if (pitch <= 8) {
							if (pitch == 8) { return this.extendBitmaps[5]; } else
							if (pitch == 6 || pitch == 7) { return this.extendBitmaps[6]; } else
							if (pitch == 4 || pitch == 5) { return this.extendBitmaps[7]; } else
							if (pitch == 3) { return this.extendBitmaps[8]; } else
							if (pitch == 1 || pitch == 2) { return this.extendBitmaps[9]; }
						} else { return this.flagUpBitmap; }
					}
					break;
				case 4: // C clef
					if (pitch > 24) {
						if (pitch >= 35) {
							if (pitch == 35 || pitch == 36) { return this.extendBitmaps[0]; } else
							if (pitch == 37 || pitch == 38) { return this.extendBitmaps[1]; } else
							if (pitch == 39) { return this.extendBitmaps[2]; } else
							if (pitch == 40 || pitch == 41) { return this.extendBitmaps[3]; } else
							if (pitch == 42 || pitch == 43) { return this.extendBitmaps[4]; }
						} else { return this.flagDownBitmap; }
					} else {
						if (pitch <= 15) {
							if (pitch == 15) { return this.extendBitmaps[5]; } else
							if (pitch == 13 || pitch == 14) { return this.extendBitmaps[6]; } else
							if (pitch == 11 || pitch == 12) { return this.extendBitmaps[7]; } else
							if (pitch == 9 || pitch == 10) { return this.extendBitmaps[8]; } else
							if (pitch == 8) { return this.extendBitmaps[9]; }
						} else { return this.flagUpBitmap; }
					}
					break;
				case 5: // Tenor clef
					if (pitch > 27) {
						if (pitch >= 39) {
							if (pitch == 39) { return this.extendBitmaps[0]; } else
							if (pitch == 40 || pitch == 41) { return this.extendBitmaps[1]; } else
							if (pitch == 42 || pitch == 43) { return this.extendBitmaps[2]; } else
							if (pitch == 44) { return this.extendBitmaps[3]; } else
							if (pitch == 45 || pitch == 46) { return this.extendBitmaps[4]; }
						} else { return this.flagDownBitmap; }
					} else {
						if (pitch <= 19) {
							if (pitch == 18 || pitch == 19) { return this.extendBitmaps[5]; } else
							if (pitch == 16 || pitch == 17) { return this.extendBitmaps[6]; } else
							if (pitch == 15) { return this.extendBitmaps[7]; } else
							if (pitch == 13 || pitch == 14) { return this.extendBitmaps[8]; } else
							if (pitch == 11 || pitch == 12) { return this.extendBitmaps[9]; }
						} else { return this.flagUpBitmap; }
					}
					break;
				default:
					break;
			}
		}
		// Reached by unmatched input, for example pitch 57 on clef 1, pitch 0, or any pitch with
		// clef 3.
		return this.flagDownBitmap; // Default
	}

	/**
	 * Loads the seven letter icons in blue and red, plus green when coloring is set, for the
	 * naming scheme in noteSettings.notation. The old icons are recycled first, so calling this
	 * again after the scheme changes swaps the icons in place. Every draw that shows icons needs
	 * at least one call, because the icon fields start null.
	 */
	public final void loadNoteBitmaps() {
		Resources res = this.resources;
		if (this.blueNoteA != null) { this.blueNoteA.recycle(); this.blueNoteA = null; }
		if (this.blueNoteB != null) { this.blueNoteB.recycle(); this.blueNoteB = null; }
		if (this.blueNoteC != null) { this.blueNoteC.recycle(); this.blueNoteC = null; }
		if (this.blueNoteD != null) { this.blueNoteD.recycle(); this.blueNoteD = null; }
		if (this.blueNoteE != null) { this.blueNoteE.recycle(); this.blueNoteE = null; }
		if (this.blueNoteF != null) { this.blueNoteF.recycle(); this.blueNoteF = null; }
		if (this.blueNoteG != null) { this.blueNoteG.recycle(); this.blueNoteG = null; }
		if (this.redNoteA != null) { this.redNoteA.recycle(); this.redNoteA = null; }
		if (this.redNoteB != null) { this.redNoteB.recycle(); this.redNoteB = null; }
		if (this.redNoteC != null) { this.redNoteC.recycle(); this.redNoteC = null; }
		if (this.redNoteD != null) { this.redNoteD.recycle(); this.redNoteD = null; }
		if (this.redNoteE != null) { this.redNoteE.recycle(); this.redNoteE = null; }
		if (this.redNoteF != null) { this.redNoteF.recycle(); this.redNoteF = null; }
		if (this.redNoteG != null) { this.redNoteG.recycle(); this.redNoteG = null; }
		// Selects one of the five rows below, so notation must be 0 to 4. Any other value throws
		// when the table is read, after the old icons have already been recycled.
		final int colorSet = this.displayHolder.noteSettings.notation;
		// Each row holds seven icons in a fixed order: positions 0 to 6 feed the fields that the
		// drawing code reads for pitch remainders 1, 3, 4, 6, 8, 9 and 11. The rows differ only in
		// the drawable chosen for some positions.
		final int[][] blue = new int[][]{
			{R.drawable.blue_a, R.drawable.blue_b,  R.drawable.blue_c, R.drawable.blue_d, R.drawable.blue_e, R.drawable.blue_f, R.drawable.blue_g},
			{R.drawable.blue_a, R.drawable.blue_h,  R.drawable.blue_c, R.drawable.blue_d, R.drawable.blue_e, R.drawable.blue_f, R.drawable.blue_g},
			{R.drawable.blue_la, R.drawable.blue_si, R.drawable.blue_do, R.drawable.blue_re, R.drawable.blue_mi, R.drawable.blue_fa, R.drawable.blue_sol},
			{R.drawable.blue_la, R.drawable.blue_si, R.drawable.blue_do, R.drawable.blue_re2,R.drawable.blue_mi, R.drawable.blue_fa, R.drawable.blue_sol},
			{R.drawable.blue_la, R.drawable.blue_ti, R.drawable.blue_do, R.drawable.blue_re, R.drawable.blue_mi, R.drawable.blue_fa, R.drawable.blue_sol}
		};
		final int[][] red = new int[][]{
				{R.drawable.red_a, R.drawable.red_b,  R.drawable.red_c, R.drawable.red_d, R.drawable.red_e, R.drawable.red_f, R.drawable.red_g},
				{R.drawable.red_a, R.drawable.red_h,  R.drawable.red_c, R.drawable.red_d, R.drawable.red_e, R.drawable.red_f, R.drawable.red_g},
				{R.drawable.red_la, R.drawable.red_si, R.drawable.red_do, R.drawable.red_re, R.drawable.red_mi, R.drawable.red_fa, R.drawable.red_sol},
				{R.drawable.red_la, R.drawable.red_si, R.drawable.red_do, R.drawable.red_re2,R.drawable.red_mi, R.drawable.red_fa, R.drawable.red_sol},
				{R.drawable.red_la, R.drawable.red_ti, R.drawable.red_do, R.drawable.red_re, R.drawable.red_mi, R.drawable.red_fa, R.drawable.red_sol}
		};
		this.blueNoteA = BitmapFactory.decodeResource(res, blue[colorSet][0], this.decodeOptions);
		this.blueNoteB = BitmapFactory.decodeResource(res, blue[colorSet][1], this.decodeOptions);
		this.blueNoteC = BitmapFactory.decodeResource(res, blue[colorSet][2], this.decodeOptions);
		this.blueNoteD = BitmapFactory.decodeResource(res, blue[colorSet][3], this.decodeOptions);
		this.blueNoteE = BitmapFactory.decodeResource(res, blue[colorSet][4], this.decodeOptions);
		this.blueNoteF = BitmapFactory.decodeResource(res, blue[colorSet][5], this.decodeOptions);
		this.blueNoteG = BitmapFactory.decodeResource(res, blue[colorSet][6], this.decodeOptions);
		this.redNoteA = BitmapFactory.decodeResource(res, red[colorSet][0], this.decodeOptions);
		this.redNoteB = BitmapFactory.decodeResource(res, red[colorSet][1], this.decodeOptions);
		this.redNoteC = BitmapFactory.decodeResource(res, red[colorSet][2], this.decodeOptions);
		this.redNoteD = BitmapFactory.decodeResource(res, red[colorSet][3], this.decodeOptions);
		this.redNoteE = BitmapFactory.decodeResource(res, red[colorSet][4], this.decodeOptions);
		this.redNoteF = BitmapFactory.decodeResource(res, red[colorSet][5], this.decodeOptions);
		this.redNoteG = BitmapFactory.decodeResource(res, red[colorSet][6], this.decodeOptions);
		// Green icons are only used by drawClefStaff's indicator mode, which also needs the
		// coloring arrays, so they follow the same flag.
		if (this.hasColorSet) {
			if (this.greenNoteA != null) { this.greenNoteA.recycle(); this.greenNoteA = null; }
			if (this.greenNoteB != null) { this.greenNoteB.recycle(); this.greenNoteB = null; }
			if (this.greenNoteC != null) { this.greenNoteC.recycle(); this.greenNoteC = null; }
			if (this.greenNoteD != null) { this.greenNoteD.recycle(); this.greenNoteD = null; }
			if (this.greenNoteE != null) { this.greenNoteE.recycle(); this.greenNoteE = null; }
			if (this.greenNoteF != null) { this.greenNoteF.recycle(); this.greenNoteF = null; }
			if (this.greenNoteG != null) { this.greenNoteG.recycle(); this.greenNoteG = null; }
			final int[][] green = new int[][]{
					{R.drawable.green_a, R.drawable.green_b,  R.drawable.green_c, R.drawable.green_d, R.drawable.green_e, R.drawable.green_f, R.drawable.green_g},
					{R.drawable.green_a, R.drawable.green_h,  R.drawable.green_c, R.drawable.green_d, R.drawable.green_e, R.drawable.green_f, R.drawable.green_g},
					{R.drawable.green_la, R.drawable.green_si, R.drawable.green_do, R.drawable.green_re, R.drawable.green_mi, R.drawable.green_fa, R.drawable.green_sol},
					{R.drawable.green_la, R.drawable.green_si, R.drawable.green_do, R.drawable.green_re2,R.drawable.green_mi, R.drawable.green_fa, R.drawable.green_sol},
					{R.drawable.green_la, R.drawable.green_ti, R.drawable.green_do, R.drawable.green_re, R.drawable.green_mi, R.drawable.green_fa, R.drawable.green_sol}
			};
			this.greenNoteA = BitmapFactory.decodeResource(res, green[colorSet][0], this.decodeOptions);
			this.greenNoteB = BitmapFactory.decodeResource(res, green[colorSet][1], this.decodeOptions);
			this.greenNoteC = BitmapFactory.decodeResource(res, green[colorSet][2], this.decodeOptions);
			this.greenNoteD = BitmapFactory.decodeResource(res, green[colorSet][3], this.decodeOptions);
			this.greenNoteE = BitmapFactory.decodeResource(res, green[colorSet][4], this.decodeOptions);
			this.greenNoteF = BitmapFactory.decodeResource(res, green[colorSet][5], this.decodeOptions);
			this.greenNoteG = BitmapFactory.decodeResource(res, green[colorSet][6], this.decodeOptions);
		}
	}

	/**
	 * Clefs 4 and 5 share one drawable. Clef 3 has no drawable of its own, which is why the
	 * callers that draw the pair ask for clefs 1 and 2 separately.
	 */
	private static int clefDrawableId(final int clef) {
	// Get resources ID for music clef bitmap type
		int id;
		switch (clef) {
			case 1: { id = R.drawable.clef_g; break; }
			case 2: { id = R.drawable.clef_f; break; }
			case 4:
			case 5: { id = R.drawable.clef_c; break; }
			default: { id = R.drawable.empty; break; }
		}
		return id;
	}

	/**
	 * Moves the page cursor to note position pos, counted from 1 in row-major order over the
	 * current page. It draws on the canvas that drawPage left and then rescales to drawPage's
	 * screen-width fit. columns must be non-zero, so computeLayout has to run first, since pos % 0
	 * throws.
	 */
	public final void updateCursor(final int pos) {
		// Paints the stored previous spot with the blank cursor sprite. Position 1 skips this, so
		// the first cursor on a freshly drawn page does not paint over a spot left from before the
		// page was rebuilt.
		if (pos > 1) { this.canvas.drawBitmap(this.noCursorBitmap, this.cursorX, this.cursorY, this.paint); } // Clear to page background
		// col is the truncated value of (pos - 1) / columns and picks the y band. row picks the x
		// slot, where 0 means the last column. For example, with 4 columns, pos 5 gives col 1 and
		// row 1, so x is 108. pos 4 gives col 0 and row 0, so x is 432.
		final int col = (int) ((pos - 1) / (float) this.columns);
		final int row = pos % columns;
		// Slot 0 of every row holds the clef, so the cursor x is never below 108.
		this.cursorX = ((row == 0 ? this.columns : row) * 108);
		// The cursor sits 4 pixels into the row's band of rowSpacing pixels.
		this.cursorY = ((col * this.rowSpacing) + 4);
		this.canvas.drawBitmap(this.cursorBitmap, this.cursorX, this.cursorY, this.paint); // Active
		if (this.scaledBitmap != null) { this.scaledBitmap.recycle(); this.scaledBitmap = null; }
		// Uses the screen-width fit and the scaledHeight that drawPage computed, so updateCursor
		// is meant to follow drawPage rather than drawClefStaff.
		this.scaledBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.screenWidth, this.scaledHeight, true);
		if (this.backgroundDrawable != null) { this.backgroundDrawable = null; }
		this.backgroundDrawable = new BitmapDrawable(this.resources, this.scaledBitmap);
		this.imageView.setBackground(this.backgroundDrawable);
	}

	/**
	 * Renders one page of rows by columns note slots. It starts at index idx of readStatus and
	 * colorNotes and advances one entry per slot, so both arrays need idx + rows * columns
	 * entries. type above 0 hides the notes and adds a banner, r picks random sprites, indicators
	 * adds labels, letter icons and an extra 40-pixel step per row, and count sets the page
	 * marker. The page is scaled to the screen width, and canvas is pointed at it for
	 * updateCursor.
	 */
	public final void drawPage(int type, boolean r, boolean indicators, int clef, ReadStatus[] readStatus, int count, int[] colorNotes, int idx) {
		this.paint.setAntiAlias(true);
		this.paint.setFilterBitmap(true);
		this.paint.setDither(true);
		this.paint.setFlags(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		this.clef = clef;
		int pages = this.rows*this.columns;
		// Rounds idx / pages up. With 8 notes per page, idx 0 gives 0, idx 8 gives 1 and idx 9
		// gives 2.
		final int page = (int) ((idx + pages - 1) / (float) pages);
		// Width is one 108-pixel clef slot plus 4 * zoom note slots, matching the columns set by
		// computeLayout; height is a 145-pixel header plus one band per row, and clef 3 adds 250
		// per row for the second staff. Zoom 2 with 2 rows of 310 gives 972 by 765.
		final int w = (108 + (this.displayHolder.noteSettings.zoom*4*108)), h = (145 + (this.rows*(clef==3?this.rowSpacing+250:this.rowSpacing)));
		if (this.sourceBitmap != null) { this.sourceBitmap.recycle(); this.sourceBitmap = null; }
		this.sourceBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(this.sourceBitmap);
		// Clef sprites are decoded again on each page and the previous ones are freed, because the
		// clef may differ from the last call.
		if (this.clefBitmap != null) { this.clefBitmap.recycle(); this.clefBitmap = null; }
		if (this.secondClefBitmap != null) { this.secondClefBitmap.recycle(); this.secondClefBitmap = null; }
		if (clef == 3) {
			this.clefBitmap = BitmapFactory.decodeResource(this.resources, clefDrawableId(1), this.decodeOptions);
			this.secondClefBitmap = BitmapFactory.decodeResource(this.resources, clefDrawableId(2), this.decodeOptions);
		} else { this.clefBitmap = BitmapFactory.decodeResource(this.resources, clefDrawableId(clef), this.decodeOptions); this.secondClefBitmap = null; }
		if (indicators) {
			// The typeface is read from assets on every call with indicators. The label text size
			// is 1.2 percent of the page width, so a 972-pixel page uses size 11.
			final Typeface tp = Typeface.createFromAsset(this.resources.getAssets(), "Exo-Medium.ttf");
			final Paint masterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			masterPaint.setColor(Color.DKGRAY);
			masterPaint.setTextSize((int)(w * 0.012F));
			masterPaint.setTypeface(tp);
			c.drawText(this.resources.getString(R.string.Correction), 5f, 26, masterPaint);
			c.drawText(this.resources.getString(R.string.Played), 5f, 66, masterPaint);
		}
		// q keeps the last row's staff top after the loops, and the page marker position further
		// down is derived from it.
		int q = 0;
		if (clef == 3) {
			for (int y = 0; y < this.rows; y++) {
				int loc = 0;
				// q is the upper staff top and r2, taken before the indicator shift, is the lower
				// staff 250 pixels below the row's base top.
				q = (145 + (y * this.rowSpacing));
				final int r2 = (q+250);
				if (indicators) { q += (y * 40); }
				c.drawBitmap(this.staffLineBitmap, 0, q, this.paint);
				c.drawBitmap(this.clefBitmap, 0, q-44, this.paint);
				c.drawBitmap(this.staffLineBitmap, 0, r2, this.paint);
				c.drawBitmap(this.secondClefBitmap, 0, r2, this.paint);
				for (int x = 0; x < this.columns; x++) {
					loc += 108;
					int key;
					c.drawBitmap(this.staffLineBitmap, loc, q, this.paint);
					c.drawBitmap(this.staffLineBitmap, loc, r2, this.paint);
					// Notes whose index field is 1 go on the upper staff with the clef 1 table;
					// all others go on the lower staff with the clef 2 table. Subtracting 144 puts
					// table value 144 on the staff top: section 35 on the upper staff reads 102
					// and lands 42 pixels above q.
					if (readStatus[idx].section > 0) { int offset;
						if (readStatus[idx].index == 1) {
							offset = this.trebleClefOffsets[readStatus[idx].section - 21]-144;
							key = q + offset;
						} else {
							offset = this.altoClefOffsets[readStatus[idx].section - 1]-144;
							key = r2 + offset;
						}
					} else { key = q; }
					// A sprite is fetched even for an empty slot (flagDownBitmap for section 0),
					// but it is only drawn when the section is positive.
					if (readStatus[idx].index == 1) { this.noteBitmap = getNoteBitmap(1, readStatus[idx].section, r); }
					else { this.noteBitmap = getNoteBitmap(2, readStatus[idx].section, r); }
					// In these modes the note is never drawn, and the slot gets another copy of
					// the staff segment instead.
					if (type > 0) { // Note-fail or random practice mode
						c.drawBitmap(this.staffLineBitmap, loc, q, this.paint);
						c.drawBitmap(this.staffLineBitmap, loc, r2, this.paint);
					} else { if (readStatus[idx].section > 0) { c.drawBitmap(this.noteBitmap, loc, key, this.paint); } }
					// With indicators, each filled slot shows the blue icon for colorNotes at 124
					// pixels above the staff. Above that comes either the success sprite or the
					// red icon for the section. Remainders 0, 2, 5, 7 and 10 draw the empty
					// sprite. The icon fields stay null until loadNoteBitmaps has run.
					if (indicators && readStatus[idx].section != 0) {
						switch (colorNotes[idx]%12) {
							case 1: { c.drawBitmap(this.blueNoteA, loc-2, q-124, this.paint); break; }
							case 3: { c.drawBitmap(this.blueNoteB, loc-2, q-124, this.paint); break; }
							case 4: { c.drawBitmap(this.blueNoteC, loc-2, q-124, this.paint); break; }
							case 6: { c.drawBitmap(this.blueNoteD, loc-2, q-124, this.paint); break; }
							case 8: { c.drawBitmap(this.blueNoteE, loc-2, q-124, this.paint); break; }
							case 9: { c.drawBitmap(this.blueNoteF, loc-2, q-124, this.paint); break; }
							case 11: { c.drawBitmap(this.blueNoteG, loc-2, q-124, this.paint); break; }
							default: { c.drawBitmap(this.emptyBitmap, loc-2, q-124, this.paint); break; } }
						if (readStatus[idx].correct) { c.drawBitmap(this.perfectBitmap, loc+7, q-146, this.paint); } else {
							switch (readStatus[idx].section%12) {
								case 1: { c.drawBitmap(this.redNoteA, loc-2, q-162, this.paint); break; }
								case 3: { c.drawBitmap(this.redNoteB, loc-2, q-162, this.paint); break; }
								case 4: { c.drawBitmap(this.redNoteC, loc-2, q-162, this.paint); break; }
								case 6: { c.drawBitmap(this.redNoteD, loc-2, q-162, this.paint); break; }
								case 8: { c.drawBitmap(this.redNoteE, loc-2, q-162, this.paint); break; }
								case 9: { c.drawBitmap(this.redNoteF, loc-2, q-162, this.paint); break; }
								case 11: { c.drawBitmap(this.redNoteG, loc-2, q-162, this.paint); break; }
								default: { c.drawBitmap(this.emptyBitmap, loc-2, q-162, this.paint); break; } } }
					} idx += 1;
				}
			}
		} else {
			for (int y = 0; y < this.rows; y++) {
				int loc = 0;
				q = (145 + (y * this.rowSpacing));
				if (indicators) { q += (y * 40); }
				c.drawBitmap(this.staffLineBitmap, 0, q, this.paint);
				int key;
				// Vertical offset of the clef sprite from the staff top for each clef. Clef 2 and
				// unknown codes draw it level with the staff top.
				switch (clef) {
					case 1:
						key = q-44;
						break;
					case 2:
						key = q;
						break;
					case 4:
						key = q-22;
						break;
					case 5:
						key = q-1;
						break;
					default:
						key = q;
				}
				c.drawBitmap(this.clefBitmap, 0, key, this.paint);
				for (int x = 0; x < this.columns; x++) {
					loc += 108;
					c.drawBitmap(this.staffLineBitmap, loc, q, this.paint);
					// Note y is the table entry minus 144 plus the staff top. For example, clef 4
					// section 20 reads 113, so the sprite top sits 31 pixels above the staff top.
					if (readStatus[idx].section > 0) {
						switch (clef) {
							case 1: { key = this.trebleClefOffsets[readStatus[idx].section-21]-144+q; break; }
							case 2: { key = this.altoClefOffsets[readStatus[idx].section-1]-144+q; break; }
							case 4: { key = this.cClefOffsets[readStatus[idx].section-8]-144+q; break; }
							case 5: { key = this.tenorClefOffsets[readStatus[idx].section-11]-144+q; break; }
							default: { key = q; break; } }
					} else { key = q; }
					// Chosen for every slot, even for empty ones, and drawn only for positive
					// sections in normal mode.
					this.noteBitmap = getNoteBitmap(clef, readStatus[idx].section, r);
					if (type > 0) { // Note-fail or random practice mode
						c.drawBitmap(this.staffLineBitmap, loc, q, this.paint);
					} else { if (readStatus[idx].section > 0) { c.drawBitmap(this.noteBitmap, loc, key, this.paint); } }
					if (indicators && readStatus[idx].section != 0) {
						switch (colorNotes[idx]%12) {
							case 1: { c.drawBitmap(this.blueNoteA, loc-2, q-124, this.paint); break; }
							case 3: { c.drawBitmap(this.blueNoteB, loc-2, q-124, this.paint); break; }
							case 4: { c.drawBitmap(this.blueNoteC, loc-2, q-124, this.paint); break; }
							case 6: { c.drawBitmap(this.blueNoteD, loc-2, q-124, this.paint); break; }
							case 8: { c.drawBitmap(this.blueNoteE, loc-2, q-124, this.paint); break; }
							case 9: { c.drawBitmap(this.blueNoteF, loc-2, q-124, this.paint); break; }
							case 11: { c.drawBitmap(this.blueNoteG, loc-2, q-124, this.paint); break; }
							default: { c.drawBitmap(this.emptyBitmap, loc-2, q-124, this.paint); break; } }
						if (readStatus[idx].correct) { c.drawBitmap(this.perfectBitmap, loc+7, q-146, this.paint); } else {
							switch (readStatus[idx].section%12) {
								case 1: { c.drawBitmap(this.redNoteA, loc-2, q-162, this.paint); break; }
								case 3: { c.drawBitmap(this.redNoteB, loc-2, q-162, this.paint); break; }
								case 4: { c.drawBitmap(this.redNoteC, loc-2, q-162, this.paint); break; }
								case 6: { c.drawBitmap(this.redNoteD, loc-2, q-162, this.paint); break; }
								case 8: { c.drawBitmap(this.redNoteE, loc-2, q-162, this.paint); break; }
								case 9: { c.drawBitmap(this.redNoteF, loc-2, q-162, this.paint); break; }
								case 11: { c.drawBitmap(this.redNoteG, loc-2, q-162, this.paint); break; }
								default: { c.drawBitmap(this.emptyBitmap, loc-2, q-162, this.paint); break; } } }
					} idx += 1;
				}
			}
		}
		// Total pages is count / pages rounded up. With count 40 and 8 per page there are 5 pages:
		// idx 8 (page 1) leaves gap 4 and draws marker 2, idx 24 draws marker 0, and idx 32 leaves
		// gap 1 and draws none.
		final int p = (int) ((count + pages - 1) / (float) pages);
		if (p > 1) {
			final int gap = (p-page);
			if (gap > 1 && (gap-2) < this.pageBitmaps.length) {
				// The marker is drawn below the last row, near the right edge at w minus 50, and
				// 125 pixels lower for clef pairs.
				final int y = (((clef==3) ? q+125 : q)+19);
				c.drawBitmap(this.pageBitmaps[(gap-2)], w-50, y, this.paint);
			}
		}
		// Practice banner: type 1 takes one string, and any other positive type takes the other
		// string. The text size is 1.8 percent of the page width.
		if (type > 0) {
			final Typeface tp2 = Typeface.createFromAsset(this.resources.getAssets(), "Exo-ExtraBold.ttf");
			final Paint masterPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			masterPaint2.setColor(Color.BLUE);
			masterPaint2.setTextSize((int)(w * 0.018F));
			masterPaint2.setTypeface(tp2);
			String text = (type==1?this.resources.getString(R.string.randomexercice):this.resources.getString(R.string.notefailedexercice));
			c.drawText(text, 100f, 90, masterPaint2);
		}
		// From here updateCursor draws onto this page.
		this.canvas = new Canvas(this.sourceBitmap);
		// Keeps the aspect ratio while fitting the screen width: a 972 by 765 page on a
		// 1080-pixel-wide screen scales to about 850 pixels high.
		this.scaledHeight = (int) ((this.screenWidth / (float)w) * h);
		if (this.scaledBitmap != null) { this.scaledBitmap.recycle(); this.scaledBitmap = null; }
		this.scaledBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.screenWidth, this.scaledHeight, true);
		if (this.backgroundDrawable != null) { this.backgroundDrawable = null; }
		this.backgroundDrawable = new BitmapDrawable(this.resources, this.scaledBitmap);
		this.imageView.setBackground(this.backgroundDrawable);
		// Requests a collection after several large bitmaps were dropped; the runtime treats it
		// only as a hint.
		System.gc();
	}

	/**
	 * Renders a single staff with six note slots, sized to the screen height, and builds the touch
	 * tables that findNoteAt reads. With readStatus given, slot x reads entry idx + x of both
	 * arrays and also gets a letter icon and an octave digit for its section; in indicator mode
	 * these are green or red, with a red ghost note for a wrong answer. Without readStatus, idx
	 * never advances, so every slot reads entry idx. Needs the coloring arrays and sprites, and
	 * loadNoteBitmaps for the icons.
	 */
	public final void drawClefStaff(int type, boolean r, boolean indicators, int clef, ReadStatus[] readStatus, int[] colorNotes, int idx) {
		this.paint.setAntiAlias(true);
		this.paint.setFilterBitmap(true);
		this.paint.setDither(true);
		this.paint.setFlags(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		this.clef = clef;
		int id = R.drawable.empty;
		switch (this.clef) {
			// Lists one pitch per distinct row of the clef's offset table, lowest first, so
			// pitchValues[k] is the pitch drawn on row k. Clef 1 skips 22 because it shares 21's
			// row. Clef 3 and other codes leave the previous values in place.
			case 1: id = R.drawable.staff_g_octave_num;
				this.pitchValues[0] = 21;
				this.pitchValues[1] = 23;
				this.pitchValues[2] = 25;
				this.pitchValues[3] = 27;
				this.pitchValues[4] = 28;
				this.pitchValues[5] = 30;
				this.pitchValues[6] = 32;
				this.pitchValues[7] = 33;
				this.pitchValues[8] = 35;
				this.pitchValues[9] = 37;
				this.pitchValues[10] = 39;
				this.pitchValues[11] = 40;
				this.pitchValues[12] = 42;
				this.pitchValues[13] = 44;
				this.pitchValues[14] = 45;
				this.pitchValues[15] = 47;
				this.pitchValues[16] = 49;
				this.pitchValues[17] = 51;
				this.pitchValues[18] = 52;
				this.pitchValues[19] = 54;
				this.pitchValues[20] = 56;
				break;
			case 2: id = R.drawable.staff_f_octave_num;
				this.pitchValues[0] = 1;
				this.pitchValues[1] = 3;
				this.pitchValues[2] = 4;
				this.pitchValues[3] = 6;
				this.pitchValues[4] = 8;
				this.pitchValues[5] = 9;
				this.pitchValues[6] = 11;
				this.pitchValues[7] = 13;
				this.pitchValues[8] = 15;
				this.pitchValues[9] = 16;
				this.pitchValues[10] = 18;
				this.pitchValues[11] = 20;
				this.pitchValues[12] = 21;
				this.pitchValues[13] = 23;
				this.pitchValues[14] = 25;
				this.pitchValues[15] = 27;
				this.pitchValues[16] = 28;
				this.pitchValues[17] = 30;
				this.pitchValues[18] = 32;
				this.pitchValues[19] = 33;
				this.pitchValues[20] = 35;
				break;
			case 4: id = R.drawable.staff_c_octave_num;
				this.pitchValues[0] = 8;
				this.pitchValues[1] = 9;
				this.pitchValues[2] = 11;
				this.pitchValues[3] = 13;
				this.pitchValues[4] = 15;
				this.pitchValues[5] = 16;
				this.pitchValues[6] = 18;
				this.pitchValues[7] = 20;
				this.pitchValues[8] = 21;
				this.pitchValues[9] = 23;
				this.pitchValues[10] = 25;
				this.pitchValues[11] = 27;
				this.pitchValues[12] = 28;
				this.pitchValues[13] = 30;
				this.pitchValues[14] = 32;
				this.pitchValues[15] = 33;
				this.pitchValues[16] = 35;
				this.pitchValues[17] = 37;
				this.pitchValues[18] = 39;
				this.pitchValues[19] = 40;
				this.pitchValues[20] = 42;
				break;
			case 5: id = R.drawable.staff_c_octave_num;
				this.pitchValues[0] = 11;
				this.pitchValues[1] = 13;
				this.pitchValues[2] = 15;
				this.pitchValues[3] = 16;
				this.pitchValues[4] = 18;
				this.pitchValues[5] = 20;
				this.pitchValues[6] = 21;
				this.pitchValues[7] = 23;
				this.pitchValues[8] = 25;
				this.pitchValues[9] = 27;
				this.pitchValues[10] = 28;
				this.pitchValues[11] = 30;
				this.pitchValues[12] = 32;
				this.pitchValues[13] = 33;
				this.pitchValues[14] = 35;
				this.pitchValues[15] = 37;
				this.pitchValues[16] = 39;
				this.pitchValues[17] = 40;
				this.pitchValues[18] = 42;
				this.pitchValues[19] = 44;
				this.pitchValues[20] = 45;
		}
		// The source canvas is always 360 pixels tall, and its width is chosen so that scaling by
		// quality fills the screen. A 1080 by 720 screen gives quality 2 and width 540.
		float quality = this.screenHeight / 360.0F;
		int w = (int) (this.screenWidth / quality);
		this.sourceBitmap = Bitmap.createBitmap(w, 360, Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(this.sourceBitmap);
		if (this.clefBitmap != null) { this.clefBitmap.recycle(); this.clefBitmap = null; }
		this.clefBitmap = BitmapFactory.decodeResource(this.resources, clefDrawableId(clef), this.decodeOptions);
		if (this.octaveNumberBitmap != null) { this.octaveNumberBitmap.recycle(); this.octaveNumberBitmap = null; }
		this.octaveNumberBitmap = BitmapFactory.decodeResource(this.resources, id, this.decodeOptions);
		c.drawBitmap(this.staffLineBitmap, 0f, 150.0F, this.paint); // Left to right
		// Clef sprite y and octave-number sprite y for each clef, both in the 360-pixel canvas.
		// Clef 2 keeps the clef at 150.
		int key = 150, gap = 150;
		switch (this.clef) {
			case 1: key = 106; gap = 77;
				break;
			case 2: gap = 98;
				break;
			case 4: key = 128; gap = 66;
				break;
			case 5: key = 149; gap = 87;
		}
		c.drawBitmap(this.clefBitmap, 0f, key, this.paint);
		// The octave-number sprite sits 8 pixels to the right of the clef sprite, whatever width
		// the clef sprite has.
		c.drawBitmap(this.octaveNumberBitmap, this.clefBitmap.getWidth()+8f, gap, this.paint);
		// Splits the width into seven equal steps, with the clef before the first. A 540-pixel
		// canvas gives a step of 77, so the slots start at 77, 154 and so on up to 462.
		int range = (int) (w / 7.0F);
		// Slots before idx % 6 show their note even without indicators. With idx 3, slots 0 to 2
		// show their notes.
		final int shown = (idx % 6);
		key = 0;
		for (int x = 0; x < 6; x++) {
			key += range;
			c.drawBitmap(this.staffLineBitmap, key, 150.0F, this.paint); // Left to right
			this.xPositions[x] = key;
			// A stored value of 0 or less means an empty slot and draws nothing. The table lookups
			// below assume the value lies inside the clef's range, for example 21 to 56 for clef
			// 1.
			if ((x < shown || indicators) && colorNotes[idx] > 0) {
				switch (this.clef) {
					// Same table-plus-6 rule as findNoteAt, so touched and stored notes line up.
					case 1: gap = this.trebleClefOffsets[colorNotes[idx]-21]+6; break;
					case 2: gap = this.altoClefOffsets[colorNotes[idx]-1]+6; break;
					case 4: gap = this.cClefOffsets[colorNotes[idx]-8]+6; break;
					case 5: gap = this.tenorClefOffsets[colorNotes[idx]-11]+6; break;
					default: gap = 150; }
				this.noteBitmap = getNoteBitmap(clef, colorNotes[idx], r);
				// Practice modes repaint the staff segment instead of drawing the note.
				if (type > 0) { c.drawBitmap(this.staffLineBitmap, key, 150.0F, this.paint); } else { c.drawBitmap(this.noteBitmap, key, gap, this.paint); }
			}
			// Draws the answer marks for each slot that has a section. Note that idx advances only
			// inside this branch.
			if (readStatus != null) { // Draw a spot on target
				if (readStatus[idx].section != 0) {
					int shift = 0, column;
					Bitmap icon;
					// The remainder mod 12 picks the letter icon: 1, 3, 4, 6, 8, 9 and 11 have
					// icons, and the other remainders take the empty sprite.
					column = (readStatus[idx].section%12);
					if (indicators) {
						// A correct answer gets the green icon only. A wrong one gets the red icon
						// plus a red ghost sprite at the answered pitch's staff row.
						if (readStatus[idx].correct) {
							switch (column) {
								case 1: icon = this.greenNoteA; break;
								case 3: icon = this.greenNoteB; break;
								case 4: icon = this.greenNoteC; break;
								case 6: icon = this.greenNoteD; break;
								case 8: icon = this.greenNoteE; break;
								case 9: icon = this.greenNoteF; break;
								case 11: icon = this.greenNoteG; break;
								default: icon = this.emptyBitmap; } } else {
							switch (column) {
								case 1: icon = this.redNoteA; break;
								case 3: icon = this.redNoteB; break;
								case 4: icon = this.redNoteC; break;
								case 6: icon = this.redNoteD; break;
								case 8: icon = this.redNoteE; break;
								case 9: icon = this.redNoteF; break;
								case 11: icon = this.redNoteG; break;
								default: icon = this.emptyBitmap; }
							int ghostY;
							switch (clef) { // Draw ghost
								case 1: ghostY = this.trebleClefOffsets[readStatus[idx].section-21] + 6; break;
								case 2: ghostY = this.altoClefOffsets[readStatus[idx].section-1] + 6; break;
								case 4: ghostY = this.cClefOffsets[readStatus[idx].section-8] + 6; break;
								case 5: ghostY = this.tenorClefOffsets[readStatus[idx].section-11] + 6; break;
								default: ghostY = 150; }
							// column now holds the full section, so the same range tests as
							// getNoteBitmap's non-random branch pick a red extend sprite. Every
							// in-staff pitch, and any unmatched value, takes redNoteBitmap, with
							// no up and down split.
							column = readStatus[idx].section;
							switch (clef) {
								case 1:
									if (column > 39) {
										if (column >= 49) {
											if (column == 49 || column == 50) { this.noteBitmap = this.redExtendBitmaps[0]; } else
											if (column == 51) { this.noteBitmap = this.redExtendBitmaps[1]; } else
											if (column == 52 || column == 53) { this.noteBitmap = this.redExtendBitmaps[2]; } else
											if (column == 54 || column == 55) { this.noteBitmap = this.redExtendBitmaps[3]; } else
											if (column == 56) { this.noteBitmap = this.redExtendBitmaps[4]; } else
											{ this.noteBitmap = this.redNoteBitmap; }
										} else { this.noteBitmap = this.redNoteBitmap; } } else {
										if (column <= 29) {
											if (column == 28 || column == 29) { this.noteBitmap = this.redExtendBitmaps[5]; } else
											if (column == 27) { this.noteBitmap = this.redExtendBitmaps[6]; } else
											if (column == 25 || column == 26) { this.noteBitmap = this.redExtendBitmaps[7]; } else
											if (column == 23 || column == 24) { this.noteBitmap = this.redExtendBitmaps[8]; } else
											if (column == 21 || column == 22) { this.noteBitmap = this.redExtendBitmaps[9]; } else
											{ this.noteBitmap = this.redNoteBitmap; }
										} else { this.noteBitmap = this.redNoteBitmap; } }
									break;
								case 2:
									if (column > 19) {
										if (column >= 28) {
											if (column == 28 || column == 29) { this.noteBitmap = this.redExtendBitmaps[0]; } else
											if (column == 30) { this.noteBitmap = this.redExtendBitmaps[1]; } else
											if (column == 31 || column == 32) { this.noteBitmap = this.redExtendBitmaps[2]; } else
											if (column == 33 || column == 34) { this.noteBitmap = this.redExtendBitmaps[3]; } else
											if (column == 35) { this.noteBitmap = this.redExtendBitmaps[4]; } else
											{ this.noteBitmap = this.redNoteBitmap; }
										} else { this.noteBitmap = this.redNoteBitmap; } } else {
										if (column <= 8) {
											if (column == 8) { this.noteBitmap = this.redExtendBitmaps[5]; } else
											if (column == 6 || column == 7) { this.noteBitmap = this.redExtendBitmaps[6]; } else
											if (column == 4 || column == 5) { this.noteBitmap = this.redExtendBitmaps[7]; } else
											if (column == 3) { this.noteBitmap = this.redExtendBitmaps[8]; } else
											if (column == 1 || column == 2) { this.noteBitmap = this.redExtendBitmaps[9]; } else
											{ this.noteBitmap = this.redNoteBitmap; }
										} else { this.noteBitmap = this.redNoteBitmap; } }
									break;
								case 4:
									if (column > 24) {
										if (column >= 35) {
											if (column == 35 || column == 36) { this.noteBitmap = this.redExtendBitmaps[0]; } else
											if (column == 37 || column == 38) { this.noteBitmap = this.redExtendBitmaps[1]; } else
											if (column == 39) { this.noteBitmap = this.redExtendBitmaps[2]; } else
											if (column == 40 || column == 41) { this.noteBitmap = this.redExtendBitmaps[3]; } else
											if (column == 42 || column == 43) { this.noteBitmap = this.redExtendBitmaps[4]; } else
											{ this.noteBitmap = this.redNoteBitmap; }
										} else { this.noteBitmap = this.redNoteBitmap; } } else {
										if (column <= 15) {
											if (column == 15) { this.noteBitmap = this.redExtendBitmaps[5]; } else
											if (column == 13 || column == 14) { this.noteBitmap = this.redExtendBitmaps[6]; } else
											if (column == 11 || column == 12) { this.noteBitmap = this.redExtendBitmaps[7]; } else
											if (column == 9 || column == 10) { this.noteBitmap = this.redExtendBitmaps[8]; } else
											if (column == 8) { this.noteBitmap = this.redExtendBitmaps[9]; } else
											{ this.noteBitmap = this.redNoteBitmap; }
										} else { this.noteBitmap = this.redNoteBitmap; } }
									break;
								case 5:
									if (column > 27) {
										if (column >= 39) {
											if (column == 39) { this.noteBitmap = this.redExtendBitmaps[0]; } else
											if (column == 40 || column == 41) { this.noteBitmap = this.redExtendBitmaps[1]; } else
											if (column == 42 || column == 43) { this.noteBitmap = this.redExtendBitmaps[2]; } else
											if (column == 44) { this.noteBitmap = this.redExtendBitmaps[3]; } else
											if (column == 45 || column == 46) { this.noteBitmap = this.redExtendBitmaps[4]; } else
											{ this.noteBitmap = this.redNoteBitmap; }
										} else { this.noteBitmap = this.redNoteBitmap; } } else {
										if (column <= 19) {
											if (column == 18 || column == 19) { this.noteBitmap = this.redExtendBitmaps[5]; } else
											if (column == 16 || column == 17) { this.noteBitmap = this.redExtendBitmaps[6]; } else
											if (column == 15) { this.noteBitmap = this.redExtendBitmaps[7]; } else
											if (column == 13 || column == 14) { this.noteBitmap = this.redExtendBitmaps[8]; } else
											if (column == 11 || column == 12) { this.noteBitmap = this.redExtendBitmaps[9]; } else
											{ this.noteBitmap = this.redNoteBitmap; }
										} else { this.noteBitmap = this.redNoteBitmap; } }
									break;
								default:
									this.noteBitmap = this.redNoteBitmap;
							}
							// The ghost shares the slot's x, so it overlaps any note drawn there
							// at a different height.
							c.drawBitmap(this.noteBitmap, key, ghostY, this.paint); }
						if (this.noteIconBitmap != null) { this.noteIconBitmap.recycle(); this.noteIconBitmap = null; }
						// Scaled to 30 pixels and placed 42 pixels from the canvas top. The
						// previous icon copy is recycled first so each slot keeps only one live
						// copy.
						this.noteIconBitmap = Bitmap.createScaledBitmap(icon, 30, 30, true);
						c.drawBitmap(this.noteIconBitmap, key+7, 42.0F, this.paint);
					} else {
						// The blue icons for remainders 3, 4, 8 and 9 set a 2-pixel shift that
						// moves the octave digit right. The indicator branch leaves the shift at
						// 0.
						switch(column) {
							case 1: icon = this.blueNoteA; shift = 0; break;
							case 3: icon = this.blueNoteB; shift = 2; break;
							case 4: icon = this.blueNoteC; shift = 2; break;
							case 6: icon = this.blueNoteD; shift = 0; break;
							case 8: icon = this.blueNoteE; shift = 2; break;
							case 9: icon = this.blueNoteF; shift = 2; break;
							case 11: icon = this.blueNoteG; shift = 0; break;
							default: icon = this.emptyBitmap;
						}
						if (this.noteIconBitmap != null) { this.noteIconBitmap.recycle(); this.noteIconBitmap = null; }
						this.noteIconBitmap = Bitmap.createScaledBitmap(icon, 28, 28, true);
						c.drawBitmap(this.noteIconBitmap, key+7, 42.0F, this.paint);
					}
					// Octave number is (section + 20) / 12, truncated: section 28 gives 4 and
					// picks octaveBitmaps[3], while 27 gives 3. Results outside 1 to 6 draw the
					// empty sprite.
					switch ((int)((readStatus[idx].section + 20) / 12.0F)) {
						case 1: icon = this.octaveBitmaps[0]; break;
						case 2: icon = this.octaveBitmaps[1]; break;
						case 3: icon = this.octaveBitmaps[2]; break;
						case 4: icon = this.octaveBitmaps[3]; break;
						case 5: icon = this.octaveBitmaps[4]; break;
						case 6: icon = this.octaveBitmaps[5]; break;
						default: icon = this.emptyBitmap;
					} if (this.noteIconBitmap != null) { this.noteIconBitmap.recycle(); this.noteIconBitmap = null; }
					this.noteIconBitmap = Bitmap.createScaledBitmap(icon, 24, 24, true);
					c.drawBitmap(this.noteIconBitmap, (key+9)+shift, 44.0F, this.paint);
				} idx += 1; }
		}
		// From here findNoteAt draws onto this staff.
		this.canvas = new Canvas(this.sourceBitmap);
		if (this.scaledBitmap != null) { this.scaledBitmap.recycle(); this.scaledBitmap = null; }
		// Width that fills the screen at this quality, for example 540 * 2 = 1080. The height is
		// pinned to the screen height.
		this.scaledHeight = (int) (w * quality);
		this.scaledBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.scaledHeight, this.screenHeight, true);
		// The banner is drawn only when there is no readStatus. It is painted on the scaled copy
		// in screen pixels, so a later rescale from sourceBitmap in findNoteAt does not carry it.
		if (type > 0 && (readStatus == null)) {
			final Typeface tp2 = Typeface.createFromAsset(this.resources.getAssets(), "Exo-ExtraBold.ttf");
			final Paint masterPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			masterPaint2.setColor(Color.BLUE);
			masterPaint2.setTextSize((int)(w * 0.034F));
			masterPaint2.setTypeface(tp2);
			String text = (type==1?this.resources.getString(R.string.randomexercice):this.resources.getString(R.string.notefailedexercice));
			final Canvas b = new Canvas(this.scaledBitmap);
			b.drawText(text, 120f, 120, masterPaint2);
		}
		if (this.backgroundDrawable != null) { this.backgroundDrawable = null; }
		this.backgroundDrawable = new BitmapDrawable(this.resources, this.scaledBitmap);
		this.imageView.setBackground(this.backgroundDrawable);
		// Slot starts converted to screen pixels for findNoteAt's x search, for example 77 becomes
		// 154 at quality 2.
		for (int x = 0; x < 6; x++) { this.scaledXPositions[x] = (int) (this.xPositions[x]*quality); }
		// The 21 row values of the offset tables, in reverse order, so index 0 holds the highest
		// row (the smallest y).
		this.scaledYPositions[20] = 186;
		this.scaledYPositions[19] = 177;
		this.scaledYPositions[18] = 165;
		this.scaledYPositions[17] = 155;
		this.scaledYPositions[16] = 144;
		this.scaledYPositions[15] = 134;
		this.scaledYPositions[14] = 123;
		this.scaledYPositions[13] = 113;
		this.scaledYPositions[12] = 102;
		this.scaledYPositions[11] = 92;
		this.scaledYPositions[10] = 81;
		this.scaledYPositions[9] = 71;
		this.scaledYPositions[8] = 60;
		this.scaledYPositions[7] = 50;
		this.scaledYPositions[6] = 39;
		this.scaledYPositions[5] = 28;
		this.scaledYPositions[4] = 18;
		this.scaledYPositions[3] = 8;
		this.scaledYPositions[2] = -3;
		this.scaledYPositions[1] = -12;
		this.scaledYPositions[0] = -24;
		// Shifts each row value by 96 and scales it to screen pixels, giving ascending thresholds:
		// at quality 2, -24 becomes 144 and 186 becomes 564.
		for (int y = 20; y >= 0; y--) { this.scaledYPositions[y] = (int)((this.scaledYPositions[y] + 96) * quality); }
		this.paint.setAntiAlias(true);
		this.paint.setFilterBitmap(true);
		this.paint.setDither(true);
		this.paint.setFlags(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		System.gc();
	}

	/**
	 * Renders a fixed strip 1404 pixels wide (a 108-pixel clef slot plus 12 slots of 108) for page
	 * idx, reading readStatus entries idx * 12 through idx * 12 + 11. Each positive section is
	 * drawn with its sprite and blue letter icon, and the strip is scaled to the screen width.
	 * sourceBitmap and canvas keep their previous values, so updateCursor and findNoteAt still act
	 * on the last drawPage or drawClefStaff result.
	 */
	protected final void drawPageTemplate(int clef, boolean r, ReadStatus[] readStatus, int idx, int count) {
		this.clef = clef;
		// A clef pair needs room for the second staff at 360, so its strip is 560 pixels tall
		// instead of 310.
		final int h = (clef==3)?560:310;
		final Bitmap scroll = Bitmap.createBitmap(1404, h, Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(scroll);
		if (clef == 3) {
			this.clefBitmap = BitmapFactory.decodeResource(this.resources, clefDrawableId(1), this.decodeOptions);
			this.secondClefBitmap = BitmapFactory.decodeResource(this.resources, clefDrawableId(2), this.decodeOptions);
		} else { this.clefBitmap = BitmapFactory.decodeResource(this.resources, clefDrawableId(clef), this.decodeOptions); this.secondClefBitmap = null; }
		// Every staff here has its top at 110, and the lower staff of a pair has its top at 360.
		c.drawBitmap(this.staffLineBitmap, 0, 110, this.paint);
		int loc = 0, gap;
		Bitmap icon;
		if (clef == 3) {
			c.drawBitmap(this.staffLineBitmap, 0, 110, this.paint);
			c.drawBitmap(this.clefBitmap, 0, 66, this.paint);
			c.drawBitmap(this.staffLineBitmap, 0, 360, this.paint);
			c.drawBitmap(this.secondClefBitmap, 0, 360, this.paint);
			// The first note of page idx is entry idx * 12, so readStatus needs at least idx * 12
			// + 12 entries.
			final int start = idx * 12; int key;
			for (int x = start, y = (start + 12); x < y; x++) {
				loc += 108;
				c.drawBitmap(this.staffLineBitmap, loc, 110, this.paint);
				c.drawBitmap(this.staffLineBitmap, loc, 360, this.paint);
				if (readStatus[x].section > 0) {
					int offset;
					if (readStatus[x].index == 1) {
						// Same table minus 144 rule as drawPage, fixed to staff top 110: section
						// 35 reads 102 and lands at 68.
						offset = this.trebleClefOffsets[readStatus[x].section - 21] - 144 + 110;
						key = offset;
					} else {
						offset = this.altoClefOffsets[readStatus[x].section - 1] - 144 + 360;
						key = offset;
					}
				} else { key = 110; }
				if (readStatus[x].index == 1) { this.noteBitmap = getNoteBitmap(1, readStatus[x].section, r); }
				else { this.noteBitmap = getNoteBitmap(2, readStatus[x].section, r); }
				if (readStatus[x].section > 0) { c.drawBitmap(this.noteBitmap, loc, key, this.paint);
					switch (readStatus[x].section%12) {
						case 1: icon = this.blueNoteA; break;
						case 3: icon = this.blueNoteB; break;
						case 4: icon = this.blueNoteC; break;
						case 6: icon = this.blueNoteD; break;
						case 8: icon = this.blueNoteE; break;
						case 9: icon = this.blueNoteF; break;
						case 11: icon = this.blueNoteG; break;
						default: icon = this.emptyBitmap; }
					// Icons sit above their own staff: 232 for lower-staff notes and -18 for
					// upper-staff notes, partly off the top edge.
					key = (readStatus[x].index == 2) ? 232 : -18;
					c.drawBitmap(icon, loc-2, key, this.paint);
				}
			}
		} else {
			c.drawBitmap(this.staffLineBitmap, 0, 110, this.paint);
			int clefTop;
			switch (clef) {
				// Clef sprite y per clef against staff top 110. Clef 2 and unknown codes use 110.
				case 1: clefTop = 66; break;
				case 4: clefTop = 88; break;
				case 5: clefTop = 109; break;
				default: clefTop = 110;
			}
			c.drawBitmap(this.clefBitmap, 0, clefTop, this.paint);
			final int start = idx * 12, end = (start + 12);
			for (int x = start; x < end; x++) {
				loc += 108;
				c.drawBitmap(this.staffLineBitmap, loc, 110, this.paint);
				if (readStatus[x].section > 0) {
					switch (clef) {
						// Same rule against staff top 110: clef 4 section 20 reads 113 and lands
						// at 79.
						case 1: gap = this.trebleClefOffsets[readStatus[x].section - 21] - 144 + 110; break;
						case 2: gap = this.altoClefOffsets[readStatus[x].section - 1] - 144 + 110; break;
						case 4: gap = this.cClefOffsets[readStatus[x].section - 8] - 144 + 110; break;
						case 5: gap = this.tenorClefOffsets[readStatus[x].section - 11] - 144 + 110; break;
						default: gap = 110;
					}
				} else { gap = 110; }
				this.noteBitmap = getNoteBitmap(clef, readStatus[x].section, r);
				if (readStatus[x].section > 0) { c.drawBitmap(this.noteBitmap, loc, gap, this.paint);
					switch (readStatus[x].section%12) {
						case 1: icon = this.blueNoteA; break;
						case 3: icon = this.blueNoteB; break;
						case 4: icon = this.blueNoteC; break;
						case 6: icon = this.blueNoteD; break;
						case 8: icon = this.blueNoteE; break;
						case 9: icon = this.blueNoteF; break;
						case 11: icon = this.blueNoteG; break;
						default: icon = this.emptyBitmap; }
					// Placed at y -14, so part of the icon falls outside the strip.
					c.drawBitmap(icon, loc-2, -14.0F, this.paint);
				}
			}
		}
		// A marker appears only while count is above idx, and the difference must stay between 1
		// and 6 for the six markers.
		final int remaining = count - idx;
		if (remaining > 0) {
			// The marker is drawn 96 pixels below the last staff top, at the strip's right end.
			final int key = ((clef==3)?360:110) + 96;
			c.drawBitmap(this.pageBitmaps[(remaining-1)], 1356, key, this.paint);
		}
		// Fits the screen width: a 310-pixel strip on a 1080-pixel-wide screen becomes 238 pixels
		// high.
		this.scaledHeight = (int) (h * (this.screenWidth / 1404.0F));
		if (this.scaledBitmap != null) { this.scaledBitmap.recycle(); this.scaledBitmap = null; }
		this.scaledBitmap = Bitmap.createScaledBitmap(scroll, this.screenWidth, this.scaledHeight, true);
		if (this.backgroundDrawable != null) { this.backgroundDrawable = null; }
		this.backgroundDrawable = new BitmapDrawable(this.resources, this.scaledBitmap);
		this.imageView.setBackground(this.backgroundDrawable);
		// The full-size strip is needed only to make the scaled copy, so it is freed right after.
		if (scroll != null) { scroll.recycle(); }
		System.gc();
	}

	/**
	 * Recycles every owned bitmap and drops the references to resources, the view, the paint and
	 * the arrays. After this, any draw method fails on a null field, so a new renderer is needed.
	 * Touch-view sprites are freed only when coloring was set, matching where they were created.
	 */
	public final void releaseBitmaps() {
		// With the options gone, no further decode can run.
		this.decodeOptions = null;
		if (this.staffLineBitmap != null) { this.staffLineBitmap.recycle(); this.staffLineBitmap = null; }
		if (this.clefBitmap != null) { this.clefBitmap.recycle(); this.clefBitmap = null; }
		if (this.secondClefBitmap != null) { this.secondClefBitmap.recycle(); this.secondClefBitmap = null; }
		if (this.flagUpBitmap != null) { this.flagUpBitmap.recycle(); this.flagUpBitmap = null; }
		if (this.flagDownBitmap != null) { this.flagDownBitmap.recycle(); this.flagDownBitmap = null; }
		if (this.noteBitmap != null) { this.noteBitmap.recycle(); this.noteBitmap = null; }
		if (this.halfFlagUpBitmap != null) { this.halfFlagUpBitmap.recycle(); this.halfFlagUpBitmap = null; }
		if (this.halfFlagDownBitmap != null) { this.halfFlagDownBitmap.recycle(); this.halfFlagDownBitmap = null; }
		if (this.extendBitmaps != null) { int i = this.extendBitmaps.length-1; while (i >= 0) {
			if (this.extendBitmaps[i] != null) { this.extendBitmaps[i].recycle(); this.extendBitmaps[i] = null; } i--; } this.extendBitmaps = null; }
		if (this.pageBitmaps != null) { int i = this.pageBitmaps.length-1; while (i >= 0) {
			if (this.pageBitmaps[i] != null) { this.pageBitmaps[i].recycle(); this.pageBitmaps[i] = null; } i--; } this.pageBitmaps = null; }
		if (this.octaveBitmaps != null) { int i = this.octaveBitmaps.length-1; while (i >= 0) {
			if (this.octaveBitmaps[i] != null) { this.octaveBitmaps[i].recycle(); this.octaveBitmaps[i] = null; } i--; } this.octaveBitmaps = null; }
		if (this.halfExtendBitmaps != null) { int i = this.halfExtendBitmaps.length-1; while (i >= 0) {
			if (this.halfExtendBitmaps[i] != null) { this.halfExtendBitmaps[i].recycle(); this.halfExtendBitmaps[i] = null; } i--; } this.halfExtendBitmaps = null; }
		if (this.emptyBitmap != null) { this.emptyBitmap.recycle(); this.emptyBitmap = null; }
		if (this.perfectBitmap != null) { this.perfectBitmap.recycle(); this.perfectBitmap = null; }
		if (this.strokeBitmap != null) { this.strokeBitmap.recycle(); this.strokeBitmap = null; }
		if (this.blueNoteA != null) { this.blueNoteA.recycle(); this.blueNoteA = null; }
		if (this.blueNoteB != null) { this.blueNoteB.recycle(); this.blueNoteB = null; }
		if (this.blueNoteC != null) { this.blueNoteC.recycle(); this.blueNoteC = null; }
		if (this.blueNoteD != null) { this.blueNoteD.recycle(); this.blueNoteD = null; }
		if (this.blueNoteE != null) { this.blueNoteE.recycle(); this.blueNoteE = null; }
		if (this.blueNoteF != null) { this.blueNoteF.recycle(); this.blueNoteF = null; }
		if (this.blueNoteG != null) { this.blueNoteG.recycle(); this.blueNoteG = null; }
		if (this.redNoteA != null) { this.redNoteA.recycle(); this.redNoteA = null; }
		if (this.redNoteB != null) { this.redNoteB.recycle(); this.redNoteB = null; }
		if (this.redNoteC != null) { this.redNoteC.recycle(); this.redNoteC = null; }
		if (this.redNoteD != null) { this.redNoteD.recycle(); this.redNoteD = null; }
		if (this.redNoteE != null) { this.redNoteE.recycle(); this.redNoteE = null; }
		if (this.redNoteF != null) { this.redNoteF.recycle(); this.redNoteF = null; }
		if (this.redNoteG != null) { this.redNoteG.recycle(); this.redNoteG = null; }
		if (this.sourceBitmap != null) { this.sourceBitmap.recycle(); this.sourceBitmap = null; }
		if (this.cursorBitmap != null) { this.cursorBitmap.recycle(); this.cursorBitmap = null; }
		if (this.noCursorBitmap != null) { this.noCursorBitmap.recycle(); this.noCursorBitmap = null; }
		if (this.scaledBitmap != null) { this.scaledBitmap.recycle(); this.scaledBitmap = null; }
		if (this.noteIconBitmap != null) { this.noteIconBitmap.recycle(); this.noteIconBitmap = null; }
		// The touch-view sprites were created only under this flag; the octave-number sprite is
		// released here as well.
		if (this.hasColorSet) {
			if (this.greenNoteA != null) { this.greenNoteA.recycle(); this.greenNoteA = null; }
			if (this.greenNoteB != null) { this.greenNoteB.recycle(); this.greenNoteB = null; }
			if (this.greenNoteC != null) { this.greenNoteC.recycle(); this.greenNoteC = null; }
			if (this.greenNoteD != null) { this.greenNoteD.recycle(); this.greenNoteD = null; }
			if (this.greenNoteE != null) { this.greenNoteE.recycle(); this.greenNoteE = null; }
			if (this.greenNoteF != null) { this.greenNoteF.recycle(); this.greenNoteF = null; }
			if (this.greenNoteG != null) { this.greenNoteG.recycle(); this.greenNoteG = null; }
			if (this.staffPaintBitmap != null) { this.staffPaintBitmap.recycle(); this.staffPaintBitmap = null; }
			if (this.octaveNumberBitmap != null) { this.octaveNumberBitmap.recycle(); this.octaveNumberBitmap = null; }
			if (this.redNoteBitmap != null) { this.redNoteBitmap.recycle(); this.redNoteBitmap = null; }
			if (this.redExtendBitmaps != null) { int i = this.redExtendBitmaps.length-1; while (i >= 0) {
				if (this.redExtendBitmaps[i] != null) { this.redExtendBitmaps[i].recycle(); this.redExtendBitmaps[i] = null; } i--; } this.redExtendBitmaps = null; }
		}
		// References are dropped last, after every bitmap that needed them has been recycled.
		this.resources = null;
		this.displayHolder = null;
		this.imageView = null; // Recycle and nullify
		this.backgroundDrawable = null;
		this.paint = null;
		this.canvas = null;
		this.scaledXPositions = null;
		this.xPositions = null;
		this.scaledYPositions = null;
		this.pitchValues = null;
	}

	/**
	 * Finds how many rows fit on screen at the current zoom and sets columns to 4 * zoom, matching
	 * drawPage's width of 108 + zoom * 432. Rows are added while the scaled height (rows *
	 * rowSpacing + 145) * factor stays below 84 percent of the screen height, then one is taken
	 * back. If not even one row fits, zoom in noteSettings is raised by one, up to 6, and the
	 * method recurses; wider pages scale down more, so rows become shorter.
	 */
	public final void computeLayout(int clef) {
		this.clef = clef;
		final int scaling = this.displayHolder.noteSettings.zoom;
		// Same scale factor drawPage later applies: screen width over page width. A 1080-pixel
		// screen at zoom 2 gives 1080 / 972, about 1.11.
		final float factor = this.screenWidth / (float) ((scaling*(108*4))+108);
		this.rows = 1; // Recalculate the maximum number of rows per screen
		this.rowSpacing = 310; // Reset to default row height
		// A clef pair starts with a 395-pixel test row and switches to 600 once a second row is
		// being tried.
		if (clef == 3) { this.rowSpacing = 395; } // Minimum row height for treble/bass clef pair
		float checkHeight = ((this.rows * rowSpacing) + 145) * factor;
		// Leaves 16 percent of the height free: a 720-pixel screen gives a limit of 605.
		final int maxY = (this.screenHeight - ((int) (this.screenHeight * 0.16)));
		// With factor 1.11 and limit 605, one row of 310 measures 505 and fits, two rows measure
		// 850 and do not, so the loop ends with rows 2 before the step back.
		while ((int) checkHeight < maxY) {
			if (clef == 3) { this.rowSpacing = 600; } // Increase row height for treble/bass clef pair
			this.rows += 1;
			checkHeight = (((this.rows * rowSpacing) + 145) * factor);
		}
		// Steps back to the last count that fit, or to 0 when even the first row did not.
		this.rows -= 1;
		// A single clef pair returns to 310, and drawPage then adds 250 for the second staff.
		if (clef == 3 && this.rows == 1) { this.rowSpacing = 310; } // Unscale the clef pair
		this.columns = (4*scaling);
		// Example: at zoom 1 the factor is 2, so one row measures 910 against a limit of 605 and
		// rows ends at 0. Zoom becomes 2, and the retry fits one row of 8 columns. At zoom 6 no
		// retry happens and rows stays 0.
		if (this.rows <= 0) {
			if ((scaling + 1) <= 6) { this.displayHolder.noteSettings.zoom = scaling + 1; computeLayout(clef); }
		}
	}
}
