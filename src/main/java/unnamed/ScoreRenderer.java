/*
 * Draws a rhythm, given as an array of note durations, onto one large bitmap laid out as rows of
 * staff, then crops that bitmap, scales it to the screen width and sets it as the background of an
 * ImageView. The constructor decodes every symbol bitmap once and reads the screen size.
 * renderScore does all the drawing and reads the public timing fields and staffBackground, so
 * these must be assigned before it is called. The helpers pickFailBitmap, drawTieArc and
 * drawBeatCursor draw onto the canvas field, which exists only while renderScore runs, and
 * drawBeatCursor shares beatCounter with renderScore's tuplet code. The horizontal layout uses
 * 51-pixel slots, four for each 1.0 of note gain.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.cyririx.musink.R;

/**
 * ScoreRenderer - Musical Score Rendering Engine
 * 
 * Renders recorded rhythm data into sheet music visual format.
 * 
 * Features:
 * - Canvas sizing based on content
 * - Staff lines with barlines and line numbers
 * - Note value symbols (whole, half, quarter, eighth, sixteenth)
 * - Rest symbols and dotted notes
 * - Tuplet brackets
 * - Tie arcs
 * - Timeline cursor overlays
 * - Tap timing visualization
 * 
 * Rendering Process:
 * 1. Load resource bitmaps (staff lines, notes, rests, etc.)
 * 2. Calculate canvas dimensions
 * 3. Create bitmap canvas
 * 4. Draw background staff pattern
 * 5. Iterate through tracks array, drawing each note
 * 6. Draw barlines after each measure
 * 7. Overlay pulse grid or tap markers if enabled
 * 8. Crop, scale and display final image
 */
public final class ScoreRenderer {
	
	// ========== RESOURCES ==========
	public Resources resources;              // Android resource manager
	/**
	 * The constructor reads displayMetrics from this singleton. renderScore instead fetches the
	 * rhythm settings (zoom, pulse, time display) through getInstance on every call.
	 */
	public SettingsHolder app;               // Application session
	
	// ========== GRAPHICS ==========
	public Canvas canvas;              // Drawing canvas
	/**
	 * Replaced on every renderScore call. The previous bitmap is recycled before the new scaled
	 * image is built.
	 */
	public Bitmap renderedBitmap;      // Completed score image
	public BitmapDrawable drawable;    // Display drawable
	/**
	 * renderScore installs the score as this view's background drawable, not as its image content.
	 */
	public ImageView imageView;        // Display target
	
	// Drawing tools
	public Paint bitmapPaint;          // Bitmap drawing paint
	public Paint strokePaint;          // Vector stroke paint
	/**
	 * The same options object is passed to every decodeResource call in the constructor.
	 */
	public BitmapFactory.Options decodeOptions;  // Bitmap decoding options
	
	// ========== NOTE SYMBOLS ==========
	// Bar lines
	public Bitmap emptyBar;            // Blank feedback marker
	public Bitmap measureBar;          // Standard barline
	public Bitmap finalBarline;        // Final barline
	public Bitmap staffLine;           // Horizontal staff line
	
	// Timeline markers
	public Bitmap timelineQuarter;     // Quarter note marker
	public Bitmap timelineEighth;      // Eighth note marker
	public Bitmap timelineSixteenth;   // Sixteenth note marker
	public Bitmap timelineEmpty;       // Empty marker
	/**
	 * Triplet markers are drawn directly by the triplet branches of renderScore rather than
	 * through drawBeatCursor.
	 */
	public Bitmap timelineTripletFirst; // Triplet first note marker
	public Bitmap timelineTriplet;     // Triplet subdivision marker
	
	// Tuplet indicators
	public Bitmap tuplesTwo;           // Duplets
	public Bitmap tuplesThree;         // Triplets
	public Bitmap tuplesFour;          // Quadruplets
	
	// Tuplet brackets
	public Bitmap bracketStart;        // Bracket start
	public Bitmap bracketCenter;       // Bracket continuation
	public Bitmap bracketCenter68;     // Bracket continuation (wide)
	public Bitmap bracketEnd;          // Bracket end
	
	// Performance feedback markers
	public Bitmap successPerfect;
	public Bitmap successGood;
	public Bitmap failAll;
	public Bitmap failBefore1;
	public Bitmap failBefore2;
	public Bitmap failAfter1;
	public Bitmap failAfter2;
	public Bitmap failShort1;
	public Bitmap failShort2;
	public Bitmap failLong1;
	public Bitmap failLong2;
	
	// Additional symbols
	public Bitmap dottedLine;          // Dotted note indicator
	/**
	 * Drawn by the grid overlay at the start of every currentMeasure-th slot.
	 */
	public Bitmap pulse;               // Grid pulse marker
	/**
	 * The plain quarter marker is used normally; the dotted marker is used in triplet mode, next
	 * to the converted tempo.
	 */
	public Bitmap bpmQuarter;          // BPM marker (quarter)
	public Bitmap bpmQuarterDotted;    // BPM marker (dotted quarter)
	
	// Note heads
	public Bitmap quarterNote;
	public Bitmap quarterRest;
	public Bitmap halfNote;
	public Bitmap halfRest;
	public Bitmap wholeNote;
	public Bitmap wholeRest;
	public Bitmap eighthNote;
	public Bitmap eighthFirst;         // First eighth in beat
	public Bitmap eighthLast;          // Last eighth in beat
	public Bitmap eighthRest;
	public Bitmap eighthFlag;          // Eighth note flag
	public Bitmap sixteenthNote;
	public Bitmap sixteenthFirst;      // First sixteenth in beat
	public Bitmap sixteenthLast;       // Last sixteenth in beat
	public Bitmap sixteenthRest;
	public Bitmap sixteenthFlagFirst;  // First sixteenth flag
	public Bitmap sixteenthFlagLast;   // Last sixteenth flag
	
	// Staff background
	public Bitmap staffBackground;
	
	// ========== RENDERING STATE ==========
	private int beatCounter;           // Current timeline cursor step
	/**
	 * Both screen values are set only in the constructor and are used to scale the final image and
	 * to cap its height.
	 */
	private int screenWidth;           // Device screen width
	private int maxHeight;             // 90% of the screen height
	/**
	 * Recomputed by renderScore from timeSignature 12. It switches drawBeatCursor to its six-step
	 * cycle and adds 220 px to fit-to-screen heights.
	 */
	private boolean tripletMode;       // Compound (12) time signature active
	
	// ========== TIMING ==========
	public double scale;               // Time units per beat
	/**
	 * Subtracted from every tap timestamp before the timestamp is split into staff rows.
	 */
	public double offset;              // Time of the first beat
	/**
	 * Printed after the tempo marker. In triplet mode it is multiplied by about two thirds and
	 * rounded.
	 */
	public int tempo;                  // BPM
	/**
	 * Any value other than 3, 4 or 12 falls back to four beats per measure.
	 */
	public int timeSignature;          // 3, 4 or 12
	
	/**
	 * Constructs score renderer
	 * 
	 * Initializes:
	 * - Paint objects for drawing
	 * - Resource bitmaps
	 * - Screen dimensions
	 * 
	 * @param r Android Resources for loading bitmaps
	 * @param img ImageView where score is displayed
	 */
	public ScoreRenderer(Resources r, ImageView img)
	{
		resources = r;
		app = SettingsHolder.getInstance();
		
		this.imageView = img;
		
		// Set up bitmap drawing paint
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
		bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		// Set up vector stroke paint (for tie arcs)
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(4f);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		
		// Configure bitmap decoding
		decodeOptions = new BitmapFactory.Options();
		// inScaled false keeps every bitmap at its native pixel size whatever the screen density,
		// which the fixed pixel offsets in renderScore depend on.
		decodeOptions.inScaled = false;          // Don't scale during decode
		decodeOptions.inDither = false;          // No dithering
		decodeOptions.inPurgeable = true;        // Allow memory purging
		decodeOptions.inInputShareable = true;   // Enable sharing
		
		// Load all note symbol bitmaps from resources
		emptyBar = BitmapFactory.decodeResource(this.resources, R.drawable.empty, decodeOptions);
		measureBar = BitmapFactory.decodeResource(this.resources, R.drawable.measure_bar, decodeOptions);
		finalBarline = BitmapFactory.decodeResource(this.resources, R.drawable.measure_finalbar, decodeOptions);
		staffLine = BitmapFactory.decodeResource(this.resources, R.drawable.staff_hr, decodeOptions);
		
		timelineQuarter = BitmapFactory.decodeResource(this.resources, R.drawable.timeline_quarter, decodeOptions);
		timelineEighth = BitmapFactory.decodeResource(this.resources, R.drawable.timeline_eighth, decodeOptions);
		timelineSixteenth = BitmapFactory.decodeResource(this.resources, R.drawable.timeline_sixteenth, decodeOptions);
		timelineEmpty = BitmapFactory.decodeResource(this.resources, R.drawable.timeline_empty, decodeOptions);
		timelineTripletFirst = BitmapFactory.decodeResource(this.resources, R.drawable.timeline_triplet_first, decodeOptions);
		timelineTriplet = BitmapFactory.decodeResource(this.resources, R.drawable.timeline_triplet, decodeOptions);
		
		tuplesTwo = BitmapFactory.decodeResource(this.resources, R.drawable.tuples2, decodeOptions);
		tuplesThree = BitmapFactory.decodeResource(this.resources, R.drawable.tuples3, decodeOptions);
		tuplesFour = BitmapFactory.decodeResource(this.resources, R.drawable.tuples4, decodeOptions);
		
		bracketStart = BitmapFactory.decodeResource(this.resources, R.drawable.bracket_start, decodeOptions);
		bracketCenter = BitmapFactory.decodeResource(this.resources, R.drawable.bracket_center, decodeOptions);
		bracketCenter68 = BitmapFactory.decodeResource(this.resources, R.drawable.bracket_center_68, decodeOptions);
		bracketEnd = BitmapFactory.decodeResource(this.resources, R.drawable.bracket_end, decodeOptions);
		
		successPerfect = BitmapFactory.decodeResource(this.resources, R.drawable.success_perfect, decodeOptions);
		successGood = BitmapFactory.decodeResource(this.resources, R.drawable.success_good, decodeOptions);
		failAll = BitmapFactory.decodeResource(this.resources, R.drawable.fail_all, decodeOptions);
		failBefore1 = BitmapFactory.decodeResource(this.resources, R.drawable.fail_before1, decodeOptions);
		failBefore2 = BitmapFactory.decodeResource(this.resources, R.drawable.fail_before2, decodeOptions);
		failAfter1 = BitmapFactory.decodeResource(this.resources, R.drawable.fail_after1, decodeOptions);
		failAfter2 = BitmapFactory.decodeResource(this.resources, R.drawable.fail_after2, decodeOptions);
		failShort1 = BitmapFactory.decodeResource(this.resources, R.drawable.fail_short1, decodeOptions);
		failShort2 = BitmapFactory.decodeResource(this.resources, R.drawable.fail_short2, decodeOptions);
		failLong1 = BitmapFactory.decodeResource(this.resources, R.drawable.fail_long1, decodeOptions);
		failLong2 = BitmapFactory.decodeResource(this.resources, R.drawable.fail_long2, decodeOptions);
		
		dottedLine = BitmapFactory.decodeResource(this.resources, R.drawable.dotted_hr, decodeOptions);
		pulse = BitmapFactory.decodeResource(this.resources, R.drawable.pulse, decodeOptions);
		
		bpmQuarter = BitmapFactory.decodeResource(this.resources, R.drawable.bpm_quarter, decodeOptions);
		bpmQuarterDotted = BitmapFactory.decodeResource(this.resources, R.drawable.bpm_quarter_dotted, decodeOptions);
		
		quarterNote = BitmapFactory.decodeResource(this.resources, R.drawable.quarter_hr, decodeOptions);
		quarterRest = BitmapFactory.decodeResource(this.resources, R.drawable.quarter_rest_hr, decodeOptions);
		halfNote = BitmapFactory.decodeResource(this.resources, R.drawable.half_hr, decodeOptions);
		halfRest = BitmapFactory.decodeResource(this.resources, R.drawable.half_rest_hr, decodeOptions);
		wholeNote = BitmapFactory.decodeResource(this.resources, R.drawable.whole_hr, decodeOptions);
		wholeRest = BitmapFactory.decodeResource(this.resources, R.drawable.whole_rest_hr, decodeOptions);
		eighthNote = BitmapFactory.decodeResource(this.resources, R.drawable.eighth, decodeOptions);
		eighthFirst = BitmapFactory.decodeResource(this.resources, R.drawable.eighth_first, decodeOptions);
		eighthLast = BitmapFactory.decodeResource(this.resources, R.drawable.eighth_last, decodeOptions);
		eighthRest = BitmapFactory.decodeResource(this.resources, R.drawable.eighth_rest, decodeOptions);
		eighthFlag = BitmapFactory.decodeResource(this.resources, R.drawable.eighth_flag, decodeOptions);
		sixteenthNote = BitmapFactory.decodeResource(this.resources, R.drawable.sixteenth_hr, decodeOptions);
		sixteenthFirst = BitmapFactory.decodeResource(this.resources, R.drawable.sixteenth_first_hr, decodeOptions);
		sixteenthLast = BitmapFactory.decodeResource(this.resources, R.drawable.sixteenth_last, decodeOptions);
		sixteenthRest = BitmapFactory.decodeResource(this.resources, R.drawable.sixteenth_rest_hr, decodeOptions);
		sixteenthFlagFirst = BitmapFactory.decodeResource(this.resources, R.drawable.sixteenth_flag_first, decodeOptions);
		sixteenthFlagLast = BitmapFactory.decodeResource(this.resources, R.drawable.sixteenth_flag_last, decodeOptions);
		
		// Get screen dimensions for scaling
		DisplayMetrics metrics = this.app.displayMetrics;
		screenWidth = metrics.widthPixels;
		maxHeight = (int)(metrics.heightPixels * 0.9f);
	}
	
	/**
	 * Gets the feedback marker bitmap for a note
	 * 
	 * @param mode Feedback code (0-11)
	 * @return Corresponding feedback bitmap
	 */
	private Bitmap pickFailBitmap(int mode)
	{
		// Maps a track's mode code straight to one of the feedback marker fields. Code 0, and any
		// code outside 1 to 11, yields emptyBar.
		Bitmap result = null;
		
		switch(mode)
		{
		case 0:  result = emptyBar; break;
		case 1:  result = successPerfect; break;
		case 2:  result = successGood; break;
		case 3:  result = failAll; break;
		case 4:  result = failBefore1; break;
		case 5:  result = failBefore2; break;
		case 6:  result = failAfter1; break;
		case 7:  result = failAfter2; break;
		case 8:  result = failShort1; break;
		case 9:  result = failShort2; break;
		case 10: result = failLong1; break;
		case 11: result = failLong2; break;
		default: result = emptyBar; break;
		}
		
		return result;
	}
	
	/**
	 * Draws tie arc
	 * 
	 * Arc size scales with note duration.
	 * 
	 * @param gain Note duration in beats (0.25 = sixteenth, 0.5 = eighth, etc.)
	 * @param x X position to start arc
	 * @param y Y position (staff line)
	 */
	private void drawTieArc(float gain, int x, int y)
	{
		// The oval runs from x+35 to x + 51*(gain/0.25) - 5, so it stretches over the note's
		// slots. With gain 0.5 at x = 112 it spans 147 to 209, vertically y+8 to y+38. With gain
		// 0.25 it is only 11 px wide.
		RectF arcRect = new RectF(x + 35, y + 8, (int)(x + 51*(gain/0.25f) - 5), y + 38);
		// Starting at 0 degrees with a -180 sweep traces the upper half of the oval. useCenter
		// false leaves it an open curve, stroked with the 4 px black round-capped strokePaint.
		canvas.drawArc(arcRect, 0, -180, false, strokePaint);
	}
	
	/**
	 * Draws timeline cursor marker above a note slot
	 * 
	 * Cycles through 4 steps, or 6 steps in triplet mode.
	 * 
	 * @param x Horizontal position
	 * @param y Vertical position (staff line)
	 */
	private void drawBeatCursor(int x, int y)
	{
		// renderScore calls this once per 51 px slot. The four-step cycle therefore covers one
		// quarter beat of four slots, and the six-step triplet cycle covers 306 px, the
		// dotted-quarter pulse shown by the triplet tempo marker. Beat-start markers sit 70 px
		// above the staff line, the others 63 px.
		if (!tripletMode)
		{
			// Standard cursor: quarter, sixteenth, eighth, sixteenth
			switch (beatCounter)
			{
			case 0: // Beat start
				canvas.drawBitmap(timelineQuarter, x, y - 70, bitmapPaint);
				break;
			case 1: // Sixteenth positions
			case 3:
				canvas.drawBitmap(timelineSixteenth, x, y - 63, bitmapPaint);
				break;
			case 2: // Eighth position
				canvas.drawBitmap(timelineEighth, x, y - 63, bitmapPaint);
				break;
			default: // Invalid
				canvas.drawBitmap(timelineQuarter, x, y - 70, bitmapPaint);
				break;
			}
			
			// Advance counter, reset after 4 positions
			beatCounter++;
			if (beatCounter >= 4) beatCounter = 0;
		}
		else
		{
			// Triplet cursor: 6-step pattern
			switch (beatCounter)
			{
			case 0: // Beat start
				canvas.drawBitmap(timelineQuarter, x, y - 70, bitmapPaint);
				break;
			case 2: // Triplet positions
			case 4:
				canvas.drawBitmap(timelineSixteenth, x, y - 63, bitmapPaint);
				break;
			case 1: // In-between positions (empty)
			case 3:
			case 5:
				canvas.drawBitmap(timelineEmpty, x, y - 63, bitmapPaint);
				break;
			default: // Invalid
				canvas.drawBitmap(timelineQuarter, x, y - 70, bitmapPaint);
				break;
			}
			
			// Advance counter, reset after 6 positions
			beatCounter++;
			// In triplet mode the cursor shows only steps 0, 2 and 4, with empty markers between
			// them.
			if (beatCounter >= 6) beatCounter = 0;
		}
	}
	
	/**
	 * Main rendering function - generates complete score image
	 * 
	 * Algorithm Overview:
	 * 1. Initialize rendering state
	 * 2. Calculate canvas dimensions
	 * 3. Create bitmap canvas
	 * 4. Draw tempo indicator
	 * 5. Draw background staff
	 * 6. Iterate through tracks array, rendering each note/rest
	 * 7. Track beat position and draw barlines and line breaks
	 * 8. Draw tie arcs and timeline cursor
	 * 9. Overlay pulse grid or tap markers
	 * 10. Crop, scale and display final image
	 * 
	 * Note Value Logic:
	 * - Checks each track's gain value (note duration)
	 * - Checks neighboring notes' gain and rest state
	 * - Determines which note symbol, flag or rest to use
	 * 
	 * Tap Visualization:
	 * - Draws green rectangles for matched taps
	 * - Draws red rectangles for other taps
	 * - Optionally shows timing deviation
	 * 
	 * @param showBpm If true, draw timeline cursor and tap markers with wider line spacing
	 * @param fitToScreen If true, extend the image height to fill the screen
	 * @param sliceSize Number of measures, used to size the canvas
	 * @param tracks Track data array with note values and states
	 * @param tracksSize Number of notes to render
	 * @param taps User tap timing data (start/end pairs)
	 * @param tapsSize Number of valid taps
	 * @return Height of one line on screen; negative when the image fits on screen
	 */
	public final int renderScore(boolean showBpm, boolean fitToScreen, int sliceSize, TrackSettings[] tracks, int tracksSize, TapRecord[] taps, int tapsSize)
	{
		int result = 0;
		int currentMeasure = 0;		// Note slots between grid pulses
		// Beats elapsed in the current measure, in gain units. It is reset to 0 at each barline.
		float beatPosition = 0;
		int xPosition = 0;
		int yPosition = 0;
		int contentWidth = 0;
		// Counts the measures finished on the current row and is compared with bppl to decide on a
		// line break.
		int measureStart = 0;
		// Counts the rows ended by line breaks. It feeds the measure numbers and limits the tap
		// overlay to rows that were drawn.
		int measureBegin = 0;
		// The x where the previous row ended. The last row's staff is padded out to this width.
		int curX = 0;
		// The x of the final barline. The last row of the pulse grid stops just before it.
		int lastBarX = 0;
		// Position inside the open tuplet group. It counts notes for duplets and quadruplets, and
		// triplet-eighth units for triplet notes.
		int tupletStep = 0;
		int beatCount = 0;
				
		this.bitmapPaint.setAntiAlias(true);
		this.bitmapPaint.setFilterBitmap(true);
		this.bitmapPaint.setDither(true);
		this.bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
		// Recomputed on every call, so the mode always matches the current timeSignature.
		this.tripletMode = false;
		
		// beatCount is the measure length in gain units; a barline is drawn once the running
		// position reaches it. Value 12 gives 6, that is 24 slots per measure.
		switch (this.timeSignature)
		{
		case 3:
			beatCount = 3;	// 3/4
			currentMeasure = 4;
			break;
		case 4:
			beatCount = 4;
			currentMeasure = 4;
			break;
		case 12:
			beatCount = 6;
			currentMeasure = 6;
			this.tripletMode = true;
			break;
		default:
			beatCount = 4;
			currentMeasure = 4;
			break;
		}
		// 61 px left margin before the first slot of the first row; line breaks reset xPosition to
		// the same value.
		xPosition = 61;
		
		int bppl = SettingsHolder.getInstance().getRhythmSettings().getZoom();  // Measures per line
		// Width of one full row: for example bppl 2 in 4/4 gives 2*4*4*51 + 112 = 1744 px, that is
		// sixteen 51 px slots per measure plus 112 px of margins.
		contentWidth = bppl * 4 * beatCount * 51 + 112;
		
		int canvasWidth = contentWidth;
		int canvasHeight = 0;
		int canvasHeightSmall = 172;

		// Fit-to-screen makes the canvas tall enough that, after scaling to screen width, it still
		// reaches maxHeight.
		if (fitToScreen)
		{
			// Enough height to fill the screen after scaling
			canvasHeight = (int)(maxHeight * (1.f / ((float)screenWidth / contentWidth)) - 220.f) + ((int)Math.ceil((float)sliceSize / bppl) * 220 + 220);
			if (this.tripletMode) 
				canvasHeight = canvasHeight + 220;
		} else
		{
			// Rows are 320 px apart with the cursor and tap overlay, otherwise 220. Example:
			// sliceSize 5, bppl 2 gives ceil(2.5) = 3 rows, so 3*320 + 172 = 1132 or 3*220 + 172 =
			// 832.
			if (showBpm)
				canvasHeight = (int)Math.ceil((float)sliceSize / bppl) * 320 + canvasHeightSmall;
			else
				canvasHeight = (int)Math.ceil((float)sliceSize / bppl) * 220 + canvasHeightSmall;
		}
		// The canvas is allocated at the maximum size. Only the area actually used is kept by the
		// crop near the end.
		Bitmap scoreBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(scoreBitmap);
		
		// The font is loaded from the app assets on every call and is also used for the measure
		// numbers.
		Typeface tf = Typeface.createFromAsset(this.resources.getAssets(), "Exo-ExtraBold.ttf");
		
		Paint bpmText = new Paint(Paint.ANTI_ALIAS_FLAG);
		bpmText.setColor(Color.DKGRAY);
		bpmText.setTextSize(18);
		bpmText.setTypeface(tf);
		
		if (this.tripletMode)
		{
			this.canvas.drawBitmap(this.bpmQuarterDotted, 10, 10, this.bitmapPaint);
			// Converts the quarter tempo to dotted-quarter beats: tempo 120 gives
			// Math.round(79.99992) = 80, printed as "= 80".
			this.canvas.drawText("= " + Math.round((this.tempo * 0.666666f)), 36, 53, bpmText);
		}
		else
		{
			this.canvas.drawBitmap(this.bpmQuarter, 10, 10, this.bitmapPaint);
			this.canvas.drawText("= " + this.tempo, 32, 53, bpmText);
		}
		
		// The pulse grid is forced off below when showBpm is set, because that layout uses the
		// space above the staff for cursors and tap bars.
		boolean grid = SettingsHolder.getInstance().getRhythmSettings().isPulseEnabled();
		
		// yPosition is the staff y of the current row. It is 72 normally, or 172 with showBpm,
		// which leaves 100 px above the staff for markers.
		yPosition = 72;
		if (showBpm) 
		{
			yPosition = yPosition + 100;
			grid = false;
		}
		
		// Only the first row receives the staffBackground image.
		this.canvas.drawBitmap(this.staffBackground, 0, yPosition, this.bitmapPaint);
		
		// Starts the cursor pattern on a beat start for every render.
		this.beatCounter = 0;
		
		// The branches read tracks[i + 1], and the eighth and dotted-eighth branches also read
		// tracks[i + 2], without checking against tracksSize, so the array must hold entries
		// beyond the last rendered note. Gains are matched by exact float equality; a gain outside
		// the listed values draws nothing and adds no width, but it still advances beatPosition.
		for(int i = 0; i < tracksSize; i++)
		{
			// Set when a tuplet group is completed by this note
			boolean tupletClosed = false;
			
			// No feedback marker for a note tied from the previous one
			boolean dash = false;
			// Only the first note, or a note whose predecessor has visible cleared, gets a
			// feedback marker.
			if (i > 0)
				if(tracks[i - 1].visible) dash = false;
				else dash = true;
			else
				dash = true;
			
			if (dash)
			{
				// Drawn before the note branch adds its 51 px, so the marker sits 56 px right of
				// the previous slot edge and 100 px above the staff line.
				this.canvas.drawBitmap(pickFailBitmap(tracks[i].mode), xPosition + 56, yPosition - 100, this.bitmapPaint);
			}
			
			// Sixteenth, one slot. The neighbour flags only count notes without enabled set. space
			// means the previous note is a sixteenth, m1 that the previous is an eighth or dotted
			// eighth, s that the next is a sixteenth, and m2 that the next is an eighth or dotted
			// eighth.
			if (tracks[i].gain == 0.25f)
			{
				boolean space = false;
				boolean m1 = false;
				boolean m2 = false;
				boolean s = false;
				
				xPosition = xPosition + 51;
				
				// A track with enabled set is drawn as a rest of the same length, and the beaming
				// checks are skipped.
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.sixteenthRest, xPosition, yPosition, this.bitmapPaint);
				} 
				else 
				{
					
					if (i > 0)
					{
						if(tracks[i - 1].gain == 0.25f && !tracks[i - 1].enabled) space = true;
						if(tracks[i - 1].gain == 0.5f && !tracks[i - 1].enabled) m1 = true;
						if(tracks[i - 1].gain == 0.75f && !tracks[i - 1].enabled) m1 = true;
					}
					if(tracks[i + 1].gain == 0.25f && !tracks[i + 1].enabled) s = true;
					if(tracks[i + 1].gain == 0.75f && !tracks[i + 1].enabled) m2 = true;
					if(tracks[i + 1].gain == 0.5f && !tracks[i + 1].enabled) m2 = true;
					
					boolean finalBeat = false;
					// True when this note reaches the end of the measure: in 4/4, beatPosition
					// 3.75 + 0.25 = 4.0 >= 4.
					if (beatPosition + 0.25f >= beatCount) finalBeat = true;
					
					Bitmap nb = null;
					
					// The symbol is chosen by the first rule that fits, in this order: an active
					// note opens a beam, a note before the measure end or before an active note
					// closes one, a following eighth opens a beam, a following sixteenth opens a
					// sixteenth beam, and otherwise the note closes or stands alone.
					if (tracks[i].active) 
					{
						if(m2)
							nb = this.sixteenthFlagFirst;
						else if(s)
							nb = this.sixteenthFirst;
						else 
							nb = this.sixteenthNote;
					}
					
					if(nb == null)
					{
						if(finalBeat || tracks[i + 1].active) 
						{
							if(space || m1)
								nb = this.sixteenthLast;
							else
								nb = this.sixteenthNote;
						}
					}
					
					if(nb == null)
					{
						if(m2) 
						{
							if(space || m1)
								nb = this.eighthFirst;
							else
								nb = this.sixteenthFlagFirst;
						}
					}
					
					if(nb == null)
					{
						if(s) 
						{
							nb = this.sixteenthFirst;
						}
					}
					
					// Example: two plain sixteenths followed by a quarter, mid-measure. The first
					// has s set and gets sixteenthFirst at the fourth rule. The second has space
					// set and no following beam, so it falls through to here and gets
					// sixteenthLast.
					if(nb == null)
					{
						if(space || m1)
							nb = this.sixteenthLast;
						else
							nb = this.sixteenthNote;
					}			

					this.canvas.drawBitmap(nb, xPosition, yPosition, this.bitmapPaint);
				}
				
				if(showBpm) drawBeatCursor(xPosition, yPosition);
				
				// The tie arc starts at this note's slot and extends toward the next note.
				if(tracks[i].visible) drawTieArc(tracks[i].gain, xPosition, yPosition);
			}
			
			// Triplet eighth. Each one takes 51 + 17 = 68 px, so three of them fill 204 px, the
			// same width as one plain beat of four slots.
			if (tracks[i].gain == 0.333f)
			{
				boolean m1 = false;
				boolean s = false;
				
				// Here m1 and s look for a neighbouring triplet quarter, or a neighbouring triplet
				// eighth with enabled set.
				if(i > 0)
				{
					if (tracks[i - 1].gain == 0.666f) m1 = true;
					if (tracks[i - 1].gain == 0.333f && tracks[i - 1].enabled) m1 = true;
				}
				if (tracks[i + 1].gain == 0.666f) s = true;
				if (tracks[i + 1].gain == 0.333f && tracks[i + 1].enabled) s = true;
				
				// Counts the triplet eighths in the group. Step 1 draws the bracket start, step 2
				// the "3" and the bracket middle, and step 3 the bracket end.
				tupletStep++;				
				xPosition += 51;
				
				switch(tupletStep)
				{
				case 1:
					if(tracks[i].enabled)
					{
						this.canvas.drawBitmap(this.staffLine, xPosition + 17, yPosition, this.bitmapPaint);
						this.canvas.drawBitmap(this.eighthRest, xPosition, yPosition, this.bitmapPaint);
					} 
					else 
					{
						if(s)
						{
							this.canvas.drawBitmap(this.staffLine, xPosition + 17, yPosition, this.bitmapPaint);
							this.canvas.drawBitmap(this.eighthNote, xPosition, yPosition, this.bitmapPaint);
						}
						else 
						{
							this.canvas.drawBitmap(this.eighthFlag, xPosition + 17, yPosition, this.bitmapPaint);		
							this.canvas.drawBitmap(this.eighthFirst, xPosition, yPosition, this.bitmapPaint);
						}
					}
					
					// Brackets are drawn 117 px below the staff line. The "3" figure is placed 7
					// px lower still, at step 2.
					this.canvas.drawBitmap(this.bracketStart, xPosition, yPosition + 117, this.bitmapPaint);
					this.canvas.drawBitmap(this.bracketCenter, xPosition + 17, yPosition + 117, this.bitmapPaint);
					
					// Triplet slots draw their own cursor markers instead of calling
					// drawBeatCursor, so beatCounter is not advanced here.
					if(showBpm)
					{
						this.canvas.drawBitmap(this.timelineTripletFirst, xPosition, yPosition-70, this.bitmapPaint);
					}
					break;
				case 2:
					if(tracks[i].enabled)
					{
						this.canvas.drawBitmap(this.staffLine, xPosition + 17, yPosition, this.bitmapPaint);
						this.canvas.drawBitmap(this.eighthRest, xPosition, yPosition, this.bitmapPaint);
					} 
					else 
					{
						if(s)
						{
							if(m1)
							{
								this.canvas.drawBitmap(this.staffLine, xPosition + 17, yPosition, this.bitmapPaint);
								this.canvas.drawBitmap(this.eighthNote, xPosition, yPosition, this.bitmapPaint);
							} 
							else 
							{
								this.canvas.drawBitmap(this.staffLine, xPosition + 17, yPosition, this.bitmapPaint);
								this.canvas.drawBitmap(this.eighthLast, xPosition, yPosition, this.bitmapPaint);
							}
						}
						else 
						{
							this.canvas.drawBitmap(this.eighthFlag, xPosition + 17, yPosition, this.bitmapPaint);		
							this.canvas.drawBitmap(this.eighthFirst, xPosition, yPosition, this.bitmapPaint);
						}
					}
					
					this.canvas.drawBitmap(this.tuplesThree, xPosition - 5, yPosition + 124, this.bitmapPaint);
					this.canvas.drawBitmap(this.bracketCenter, xPosition + 29, yPosition + 117, this.bitmapPaint);
					this.canvas.drawBitmap(this.bracketCenter, xPosition + 47, yPosition + 117, this.bitmapPaint);
					
					if(showBpm) this.canvas.drawBitmap(this.timelineTriplet, xPosition, yPosition-63, this.bitmapPaint);
					break;
				case 3:
					if(tracks[i].enabled)
					{
						this.canvas.drawBitmap(this.staffLine, xPosition + 17, yPosition, this.bitmapPaint);
						this.canvas.drawBitmap(this.eighthRest, xPosition, yPosition, this.bitmapPaint);																
					}
					else if (m1)
					{
						this.canvas.drawBitmap(this.staffLine, xPosition + 17, yPosition, this.bitmapPaint);
						this.canvas.drawBitmap(this.eighthNote, xPosition, yPosition, this.bitmapPaint);
					} 
					else 
					{
						this.canvas.drawBitmap(this.staffLine, xPosition + 17, yPosition, this.bitmapPaint);
						this.canvas.drawBitmap(this.eighthLast, xPosition, yPosition, this.bitmapPaint);
					}
					this.canvas.drawBitmap(this.bracketEnd, xPosition, yPosition + 117, this.bitmapPaint);
					 
					if(showBpm) this.canvas.drawBitmap(this.timelineTriplet, xPosition, yPosition-63, this.bitmapPaint);
					break;
				}
				
				// Closing the group restarts the cursor at a beat start. It also marks the
				// position for rounding, because 0.333 * 3 falls just short of a whole beat.
				if(tupletStep == 3)
				{
					// Triplet group complete
					beatCounter = 0;
					tupletStep = 0;
					tupletClosed = true;
				}
				
				if(tracks[i].visible)					
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				// Adds the 17 px that widens each triplet slot from 51 to 68 px.
				xPosition += 17;
			}
			
			// Eighth, two slots. The first holds the note or rest, the second holds either a flag
			// continuing a beam or a bare staff line. m1 and s describe the previous note, and f,
			// nextS and space describe the next two.
			if (tracks[i].gain == 0.5f)
			{
				boolean m1 = false;
				boolean f = false;
				boolean s = false;			// Previous note is a sixteenth
				boolean nextS = false;		// Next note is a sixteenth
				boolean space = false;
				boolean finalBeat = false;
				
				xPosition = xPosition + 51;
				
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.eighthRest, xPosition, yPosition, this.bitmapPaint);
				} 
				else 
				{
					
					if (i > 0)
					{
						if(tracks[i - 1].gain == 0.5f && !tracks[i - 1].enabled) m1 = true;
						if(tracks[i - 1].gain == 0.75f && !tracks[i - 1].enabled) m1 = true;
						if(tracks[i - 1].gain == 0.25f && !tracks[i - 1].enabled) s = true;
						// A previous note with a nonzero index, such as a member of a duplet or
						// quadruplet, never connects back to this eighth.
						if(tracks[i - 1].index > 0) m1 = false;
					}
					if(tracks[i + 1].gain == 0.5f && !tracks[i + 1].enabled) f = true;
					if(tracks[i + 1].gain == 0.75f && !tracks[i + 1].enabled) f = true;
					if(tracks[i + 1].gain == 0.25f && !tracks[i + 1].enabled) nextS = true;
					// Looks two notes ahead: a sixteenth there decides between a sixteenth flag
					// and an eighth flag in the second slot.
					if(tracks[i + 2].gain == 0.25f && !tracks[i + 2].enabled) space = true;
					
					// Example in 3/4: beatPosition 2.5 + 0.5 = 3.0 >= 3, so this eighth ends the
					// measure and cannot open a beam.
					if (beatPosition + 0.5f >= beatCount) finalBeat = true; 
					
					// A plain eighth never beams forward into a following note with a nonzero
					// index.
					if(tracks[i].index == 0 && tracks[i + 1].index > 0) f = false;
					
					Bitmap nb = null;
					
					// Selection follows the same priority as the sixteenth branch: active first,
					// then measure end, then an active next note, and finally the neighbour flags
					// alone.
					if (tracks[i].active) 
					{
						if(f || nextS)
							nb = this.eighthFirst;
						else
							nb = this.eighthNote;
					}
					
					if(nb == null)
					{
						if(finalBeat) 
						{
							if(m1 || s)
								nb = this.eighthLast;
							else
								nb = this.eighthNote;
						}
					}
					
					if(nb == null)
					{
						if(tracks[i + 1].active) 
						{
							if(m1 || s)
								nb = this.eighthLast;
							else
								nb = this.eighthNote;
						}
					}
					
					if(nb == null)
					{
						if(f || nextS)
							nb = this.eighthFirst;
						else
						{
							if(m1 || s)
								nb = this.eighthLast;
							else
								nb = this.eighthNote;
						}
					}
					
					this.canvas.drawBitmap(nb, xPosition, yPosition, this.bitmapPaint);
				}
				
				if(showBpm) drawBeatCursor(xPosition, yPosition);
				
				if(tracks[i].visible) drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				// Moves to the second slot of the eighth.
				xPosition = xPosition + 51;
				
				// The flag is drawn only for a sounding note that beams forward and is not cut off
				// by the measure end or by an active next note. Every other case leaves a plain
				// staff line in the slot.
				if(!tracks[i].enabled && (f || nextS) && !finalBeat && !tracks[i + 1].active)
				{
					if(f)
					{
						this.canvas.drawBitmap(this.eighthFlag, xPosition, yPosition, this.bitmapPaint);
					} 
					else 
					{
						// Next is a sixteenth. If the note after that is also a sixteenth, the
						// flag depends on whether that one is active: active gives
						// sixteenthFlagLast, otherwise eighthFlag.
						if(space)
						{
							if(tracks[i + 2].active)
								this.canvas.drawBitmap(this.sixteenthFlagLast, xPosition, yPosition, this.bitmapPaint);
							else
								this.canvas.drawBitmap(this.eighthFlag, xPosition, yPosition, this.bitmapPaint);
						}
						else
							this.canvas.drawBitmap(this.sixteenthFlagLast, xPosition, yPosition, this.bitmapPaint);
					}
				}
				else 
				{
					this.canvas.drawBitmap(this.staffLine, xPosition, yPosition, this.bitmapPaint);
				}
				// Second cursor step, for the eighth's second slot.
				if(showBpm) drawBeatCursor(xPosition, yPosition);
			}
						
			// Triplet quarter, 51 + 85 = 136 px, the width of two triplet eighths. tupletStep
			// counts triplet eighths here, so it is incremented once before the switch and once
			// after.
			if (tracks[i].gain == 0.666f)
			{
				boolean m2 = false;
				
				// m2 means the next note is also a triplet quarter or triplet half. In that case
				// the bracket is continued by the later notes instead of being drawn in full here.
				if(tracks[i + 1].gain == 0.666f || tracks[i + 1].gain == 1.333f) m2 = true;
				
				tupletStep++;				
				xPosition = xPosition + 51;
					
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.quarterRest, xPosition, yPosition, this.bitmapPaint);						
				} 
				else 
				{
					this.canvas.drawBitmap(this.quarterNote, xPosition, yPosition, this.bitmapPaint);	
				}
				
				// Fills the rest of the 136 px span with staff line.
				this.canvas.drawBitmap(this.staffLine, xPosition + 51, yPosition, this.bitmapPaint);
				this.canvas.drawBitmap(this.staffLine, xPosition + 85, yPosition, this.bitmapPaint);
				
				// Traces: three quarters run steps 1, 3, 5, and step 5 closes. An eighth then a
				// quarter reaches the quarter at step 2, which draws the "3" and the end. A lone
				// quarter without m2 at step 1 draws the whole bracket, and a following eighth at
				// step 3 ends it.
				switch(tupletStep)
				{
				case 1:
					if (m2)
					{
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 17, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter, xPosition + 83, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketStart, xPosition, yPosition + 117, this.bitmapPaint);

						if(showBpm) 
						{
							this.canvas.drawBitmap(this.timelineTripletFirst, xPosition, yPosition-70, this.bitmapPaint);
							this.canvas.drawBitmap(this.timelineTriplet, xPosition + 68, yPosition - 63, this.bitmapPaint);
						}
					}
					else 
					{
						this.canvas.drawBitmap(this.bracketCenter, xPosition + 17, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketStart, xPosition, yPosition + 117, this.bitmapPaint);
						
						this.canvas.drawBitmap(this.tuplesThree, xPosition + 64, yPosition + 124, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter, xPosition + 93, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter, xPosition + 114, yPosition + 117, this.bitmapPaint);

						if(showBpm) 
						{
							this.canvas.drawBitmap(this.timelineTripletFirst, xPosition, yPosition-70, this.bitmapPaint);
							this.canvas.drawBitmap(this.timelineTriplet, xPosition + 68, yPosition - 63, this.bitmapPaint);
						}
					}
					break;
				case 2:
					{
						this.canvas.drawBitmap(this.bracketCenter, xPosition + 34, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter, xPosition + 48, yPosition + 117, this.bitmapPaint);
						
						this.canvas.drawBitmap(this.tuplesThree, xPosition - 4, yPosition + 124, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketEnd, xPosition + 68, yPosition + 117, this.bitmapPaint);

						if(showBpm)
						{
							this.canvas.drawBitmap(this.timelineTriplet, xPosition, yPosition-63, this.bitmapPaint);
							this.canvas.drawBitmap(this.timelineTriplet, xPosition + 68, yPosition - 63, this.bitmapPaint);
						}
					}
					break;
				case 3:
					this.canvas.drawBitmap(this.bracketCenter68, xPosition + 35, yPosition + 117, this.bitmapPaint);
					this.canvas.drawBitmap(this.bracketCenter68, xPosition + 68, yPosition + 117, this.bitmapPaint);
					
					this.canvas.drawBitmap(this.tuplesThree, xPosition - 4, yPosition + 124, this.bitmapPaint);
					
					if(showBpm) 
					{
						this.canvas.drawBitmap(this.timelineTriplet, xPosition, yPosition-63, this.bitmapPaint);
						this.canvas.drawBitmap(this.timelineTripletFirst, xPosition + 68, yPosition - 70, this.bitmapPaint);
					}
					break;
				case 5:
					this.canvas.drawBitmap(this.bracketEnd, xPosition, yPosition + 117, this.bitmapPaint);
					if(showBpm)
					{
						this.canvas.drawBitmap(this.timelineTriplet, xPosition, yPosition-63, this.bitmapPaint);
						this.canvas.drawBitmap(this.timelineTriplet, xPosition + 68, yPosition - 63, this.bitmapPaint);
					}
					break;
				}
				
				// The second increment completes the quarter's two triplet-eighth units. Reaching
				// 3 means an eighth and a quarter filled one beat.
				tupletStep++;
				if(tupletStep == 3)
				{
					beatCounter = 0;
					tupletStep = 0;
					tupletClosed = true;
				}
				
				// Reaching 6 means the group spanned two beats, for example three triplet
				// quarters.
				if(tupletStep >= 6) 
				{
					beatCounter = 0;
					tupletStep = 0;
					tupletClosed = true;
				}
				
				if(tracks[i].visible)					
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				// 51 + 85 = 136 px in total for this note.
				xPosition += 85;
			}
			
			// Dotted eighth, three slots, or 153 px. index 2 groups notes into a duplet bracket
			// and index 4 into a quadruplet bracket, drawn in full by the first note of the group
			// and closed by the last.
			if (tracks[i].gain == 0.75f)
			{
				boolean m1 = false;
				boolean m2 = false;
				boolean s = false;			// Previous note is a sixteenth
				boolean nextS = false;		// Next note is a sixteenth
				boolean space = false;
				boolean finalBeat = false;
				boolean skip1 = false;
				boolean skip2 = false;
				
				xPosition = xPosition + 51;
				
				// Duplet: the first note (step 1) draws the start, the "2" and the middle of the
				// bracket, and the second note draws the end and resets tupletStep.
				if(tracks[i].index == 2)
				{
					tupletStep++;
					// Duplet
					if (tupletStep == 1)
					{
						this.canvas.drawBitmap(this.bracketStart, xPosition, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter, xPosition + 17, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter, xPosition + 32, yPosition + 117, this.bitmapPaint);
						
						// Tuplets indicator
						this.canvas.drawBitmap(this.tuplesTwo, xPosition + 78, yPosition + 124, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter, xPosition + 110, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter, xPosition + 131, yPosition + 117, this.bitmapPaint);
						
						// The skip flags stop the first note of a group beaming back, and the last
						// note beaming forward, out of the bracket.
						skip1 = true;
					}
					else 
					{
						this.canvas.drawBitmap(this.bracketEnd, xPosition, yPosition + 117, this.bitmapPaint);
						tupletStep = 0;
						skip2 = true;
					}
				}
				
				// Quadruplet: step 1 draws the whole bracket with the "4", steps 2 and 3 draw
				// nothing, and the fourth note (step greater than 3) draws the end.
				if(tracks[i].index == 4)
				{
					tupletStep++;
					if (tupletStep == 1)
					{
						this.canvas.drawBitmap(this.bracketStart, xPosition, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 17, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 85, yPosition + 117, this.bitmapPaint);
						
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 135, yPosition + 117, this.bitmapPaint);
						
						// Tuplets indicator
						this.canvas.drawBitmap(this.tuplesFour, xPosition + 232, yPosition + 124, this.bitmapPaint);
						
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 275, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 330, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 390, yPosition + 117, this.bitmapPaint);
						
						skip1 = true;
					}
					
					if (tupletStep > 3)
					{
						this.canvas.drawBitmap(this.bracketEnd, xPosition, yPosition + 117, this.bitmapPaint);
						tupletStep = 0;
						skip2 = true;
					}
				}
				
				// The augmentation dot is drawn only when index is 0, so tuplet members appear
				// without it.
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.eighthRest, xPosition, yPosition, this.bitmapPaint);
					
					if (tracks[i].index == 0)
						this.canvas.drawBitmap(this.dottedLine, xPosition - 5, yPosition, this.bitmapPaint);
				} 
				else 
				{
					
					if (i > 0)
					{
						if(tracks[i - 1].gain == 0.5f && !tracks[i - 1].enabled) m1 = true;
						if(tracks[i - 1].gain == 0.75f && !tracks[i - 1].enabled) m1 = true;
						if(tracks[i - 1].gain == 0.25f && !tracks[i - 1].enabled) s = true;
					}
					if(tracks[i + 1].gain == 0.5f && !tracks[i + 1].enabled) m2 = true;
					if(tracks[i + 1].gain == 0.75f && !tracks[i + 1].enabled) m2 = true;
					if(tracks[i + 1].gain == 0.25f && !tracks[i + 1].enabled) nextS = true;
					if(tracks[i + 2].gain == 0.25f && !tracks[i + 2].enabled) space = true;
					
					if (beatPosition + 0.75f >= beatCount) finalBeat = true;
					
					// As in the eighth branch, a plain dotted eighth does not beam into a
					// following tuplet member.
					if(tracks[i].index == 0 && tracks[i + 1].index > 0) m2 = false;
					if (skip1) m1 = false;
					if (skip2) m2 = false;
					
					Bitmap nb = null;					
					
					if (tracks[i].active) 
					{
						if(m2 || nextS)
							nb = this.eighthFirst;
						else
							nb = this.eighthNote;
					}
					
					if(nb == null)
					{
						if(finalBeat) 
						{
							if(m1 || s)
								nb = this.eighthLast;
							else
								nb = this.eighthNote;
						}
					}
					
					if(nb == null)
					{
						if(tracks[i + 1].active) 
						{
							if(m1 || s)
								nb = this.eighthLast;
							else
								nb = this.eighthNote;
						}
					}
					
					if(nb == null)
					{
						if(m2 || nextS)
							nb = this.eighthFirst;
						else
						{
							if(m1 || s)
								nb = this.eighthLast;
							else
								nb = this.eighthNote;
						}
					}
					
					this.canvas.drawBitmap(nb, xPosition, yPosition, this.bitmapPaint);
					
					if (tracks[i].index == 0)
						this.canvas.drawBitmap(this.dottedLine, xPosition, yPosition, this.bitmapPaint);
				}
				
				if(showBpm) 
					drawBeatCursor(xPosition, yPosition);
				
				if(tracks[i].visible) 
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				// The two remaining slots of the dotted eighth, each advancing the cursor once.
				for (int j = 1; j < 3; j++)
				{
					xPosition = xPosition + 51;
					
					if(!tracks[i].enabled && (m2 || nextS) && !finalBeat && !tracks[i + 1].active)
					{
						// The first extra slot always takes an eighth flag when beaming forward.
						// The second takes a sixteenth flag toward a next sixteenth, unless the
						// note two ahead is a non-active sixteenth.
						if(m2 || j < 2)
						{
							this.canvas.drawBitmap(this.eighthFlag, xPosition, yPosition, this.bitmapPaint);
						} 
						else 
						{
							if(space && !tracks[i + 2].active)
								this.canvas.drawBitmap(this.eighthFlag, xPosition, yPosition, this.bitmapPaint);
							else
								this.canvas.drawBitmap(this.sixteenthFlagLast, xPosition, yPosition, this.bitmapPaint);
						}
					}
					else 
					{
						this.canvas.drawBitmap(this.staffLine, xPosition, yPosition, this.bitmapPaint);
					}
					
					if(showBpm)						
						drawBeatCursor(xPosition, yPosition);
				}		
			}
			
			// Quarter, four slots (204 px): the note in the first slot, and plain staff line in
			// the other three.
			if (tracks[i].gain == 1.0f)
			{
				xPosition = xPosition + 51;
				
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.quarterRest, xPosition, yPosition, this.bitmapPaint);
				} 
				else 
				{
					this.canvas.drawBitmap(this.quarterNote, xPosition, yPosition, this.bitmapPaint);
				}
					
				if(showBpm) 
					drawBeatCursor(xPosition, yPosition);
				
				if(tracks[i].visible) 
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				// Each extra slot advances the cursor, so a quarter always steps the four-step
				// cycle exactly once around.
				for (int j = 1; j < 4; j++)
				{
					xPosition = xPosition + 51;
					
					this.canvas.drawBitmap(this.staffLine, xPosition, yPosition, this.bitmapPaint);
					
					if(showBpm)						
						drawBeatCursor(xPosition, yPosition);							
				}		
			}
			
			// Triplet half, 51 + 221 = 272 px, the width of four triplet eighths. tupletStep gets
			// 1 before the switch and 3 after. As the first note it reaches case 1 and leaves 4,
			// and a following quarter at step 5 closes the group. After a quarter it lands on case
			// 3, then 6 closes.
			if (tracks[i].gain == 1.333f)
			{
				tupletStep++;
				
				xPosition = xPosition + 51;
				
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.halfRest, xPosition, yPosition, this.bitmapPaint);						
				} 
				else 
				{
					this.canvas.drawBitmap(this.halfNote, xPosition, yPosition, this.bitmapPaint);
				}
				// Staff line segments fill the 272 px span; the last one at +224 overlaps the one
				// at +204 to cover the end.
				this.canvas.drawBitmap(this.staffLine, xPosition + 51, yPosition, this.bitmapPaint);
				this.canvas.drawBitmap(this.staffLine, xPosition + 102, yPosition, this.bitmapPaint);
				this.canvas.drawBitmap(this.staffLine, xPosition + 153, yPosition, this.bitmapPaint);
				this.canvas.drawBitmap(this.staffLine, xPosition + 204, yPosition, this.bitmapPaint);
				this.canvas.drawBitmap(this.staffLine, xPosition + 224, yPosition, this.bitmapPaint);
				
				switch(tupletStep)
				{
				case 1:
					this.canvas.drawBitmap(this.bracketCenter, xPosition + 17, yPosition + 117, this.bitmapPaint);
					this.canvas.drawBitmap(this.bracketCenter68, xPosition + 36, yPosition + 117, this.bitmapPaint);
					this.canvas.drawBitmap(this.bracketStart, xPosition, yPosition + 117, this.bitmapPaint);

					this.canvas.drawBitmap(this.tuplesThree, xPosition + 132, yPosition + 124, this.bitmapPaint);
					this.canvas.drawBitmap(this.bracketCenter68, xPosition + 168, yPosition + 117, this.bitmapPaint);
					this.canvas.drawBitmap(this.bracketCenter68, xPosition + 204, yPosition + 117, this.bitmapPaint);

					if(showBpm) 
					{
						this.canvas.drawBitmap(this.timelineTripletFirst, xPosition, yPosition-70, this.bitmapPaint);
						this.canvas.drawBitmap(this.timelineTriplet, xPosition + 68, yPosition - 63, this.bitmapPaint);
						this.canvas.drawBitmap(this.timelineTriplet, xPosition + 136, yPosition - 63, this.bitmapPaint);
						this.canvas.drawBitmap(this.timelineTripletFirst, xPosition + 204, yPosition - 70, this.bitmapPaint);
					}
					break;
				case 3:
					this.canvas.drawBitmap(this.bracketCenter68, xPosition + 35, yPosition + 117, this.bitmapPaint);
					this.canvas.drawBitmap(this.bracketCenter68, xPosition + 68, yPosition + 117, this.bitmapPaint);
					this.canvas.drawBitmap(this.bracketEnd, xPosition + 136, yPosition + 117, this.bitmapPaint);

					this.canvas.drawBitmap(this.tuplesThree, xPosition - 4, yPosition + 124, this.bitmapPaint);
											
					if(showBpm) 
					{
						this.canvas.drawBitmap(this.timelineTriplet, xPosition, yPosition-63, this.bitmapPaint);
						this.canvas.drawBitmap(this.timelineTripletFirst, xPosition + 68, yPosition - 70, this.bitmapPaint);
						this.canvas.drawBitmap(this.timelineTriplet, xPosition + 136, yPosition - 63, this.bitmapPaint);
						this.canvas.drawBitmap(this.timelineTriplet, xPosition + 204, yPosition - 63, this.bitmapPaint);
					}
					break;
				}
					
				tupletStep += 3;
				if(tupletStep >= 6) 
				{
					beatCounter = 0;
					tupletStep = 0;
					tupletClosed = true;
				}
				
				if(tracks[i].visible) 
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				// 51 + 221 = 272 px in total for this note.
				xPosition = xPosition + 221;
			}
			
			// Dotted quarter, six slots (306 px). It uses the same duplet and quadruplet bracket
			// scheme as the dotted eighth, with wider bracket segments.
			if (tracks[i].gain == 1.5f)
			{
				xPosition = xPosition + 51;
				
				if(tracks[i].index == 2)
				{
					tupletStep++;
					
					if (tupletStep == 1)
					{
						this.canvas.drawBitmap(this.bracketStart, xPosition, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 17, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 64, yPosition + 117, this.bitmapPaint);
						
						// Tuplets indicator
						this.canvas.drawBitmap(this.tuplesTwo, xPosition + 156, yPosition + 124, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 192, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 240, yPosition + 117, this.bitmapPaint);
					}
					else 
					{
						this.canvas.drawBitmap(this.bracketEnd, xPosition, yPosition + 117, this.bitmapPaint);
						tupletStep = 0;
					}
				}
				
				if(tracks[i].index == 4)
				{
					tupletStep++;
					
					if (tupletStep == 1)
					{
						this.canvas.drawBitmap(this.bracketStart, xPosition, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 17, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 64, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 128, yPosition + 117, this.bitmapPaint);
						
						// Tuplets indicator
						this.canvas.drawBitmap(this.tuplesFour, xPosition + 312, yPosition + 124, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 440, yPosition + 117, this.bitmapPaint);
						this.canvas.drawBitmap(this.bracketCenter68, xPosition + 524, yPosition + 117, this.bitmapPaint);
					}
					else if (tupletStep > 3)
					{
						this.canvas.drawBitmap(this.bracketEnd, xPosition, yPosition + 117, this.bitmapPaint);
						tupletStep = 0;
					}
				}
				
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.quarterRest, xPosition, yPosition, this.bitmapPaint);
					if (tracks[i].index == 0)
						this.canvas.drawBitmap(this.dottedLine, xPosition, yPosition, this.bitmapPaint);
				} 
				else 
				{
					this.canvas.drawBitmap(this.quarterNote, xPosition, yPosition, this.bitmapPaint);
					
					if (tracks[i].index == 0)
						this.canvas.drawBitmap(this.dottedLine, xPosition, yPosition, this.bitmapPaint);
				}
					
				if(showBpm) 
					drawBeatCursor(xPosition, yPosition);
				
				if(tracks[i].visible) 
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				// Five more slots after the note, each with staff line and a cursor step.
				for (int j = 1; j < 6; j++)
				{
					xPosition = xPosition + 51;
							
					this.canvas.drawBitmap(this.staffLine, xPosition, yPosition, this.bitmapPaint);
									
					if(showBpm)						
						drawBeatCursor(xPosition, yPosition);								
				}		
			}
			
			// Double-dotted quarter, seven slots (357 px). The two dots are spaced 13 px apart on
			// a note and 13 px apart on a rest.
			if (tracks[i].gain == 1.75f)
			{
				xPosition = xPosition + 51;
				
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.quarterRest, xPosition, yPosition, this.bitmapPaint);
					this.canvas.drawBitmap(this.dottedLine, xPosition - 5, yPosition, this.bitmapPaint);
					this.canvas.drawBitmap(this.dottedLine, xPosition + 8, yPosition, this.bitmapPaint);
				} 
				else 
				{
					this.canvas.drawBitmap(this.quarterNote, xPosition, yPosition, this.bitmapPaint);
					this.canvas.drawBitmap(this.dottedLine, xPosition, yPosition, this.bitmapPaint);
					this.canvas.drawBitmap(this.dottedLine, xPosition + 13, yPosition, this.bitmapPaint);
				}
					
				if(showBpm) 
					drawBeatCursor(xPosition, yPosition);
				
				if(tracks[i].visible) 
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				for (int j = 1; j < 7; j++)
				{
					xPosition = xPosition + 51;
					
					this.canvas.drawBitmap(this.staffLine, xPosition, yPosition, this.bitmapPaint);
					
					if(showBpm)						
						drawBeatCursor(xPosition, yPosition);							
				}					
			}
			
			// Half note or rest, eight slots (408 px). Like the other non-triplet branches, it
			// advances 51 px for every 0.25 of gain.
			if (tracks[i].gain == 2.0f)
			{
				xPosition = xPosition + 51;
				
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.halfRest, xPosition, yPosition, this.bitmapPaint);						
				} 
				else 
				{
					this.canvas.drawBitmap(this.halfNote, xPosition, yPosition, this.bitmapPaint);
				}
				
				if(showBpm) 
					drawBeatCursor(xPosition, yPosition);
				
				if(tracks[i].visible) 
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				for (int j = 1; j < 8; j++)
				{
					xPosition = xPosition + 51;
					
					this.canvas.drawBitmap(this.staffLine, xPosition, yPosition, this.bitmapPaint);
								
					if(showBpm)						
						drawBeatCursor(xPosition, yPosition);							
				}		
			}

			// Dotted half, twelve slots (612 px).
			if (tracks[i].gain == 3.0f)
			{
				xPosition = xPosition + 51;
				
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.halfRest, xPosition, yPosition, this.bitmapPaint);						
					this.canvas.drawBitmap(this.dottedLine, xPosition + 1, yPosition, this.bitmapPaint);
				} 
				else 
				{
					this.canvas.drawBitmap(this.halfNote, xPosition, yPosition, this.bitmapPaint);
					this.canvas.drawBitmap(this.dottedLine, xPosition + 5, yPosition, this.bitmapPaint);
				}
				
				if(showBpm) 
					drawBeatCursor(xPosition, yPosition);
				
				if(tracks[i].visible) 
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				for (int j = 1; j < 12; j++)
				{
					xPosition = xPosition + 51;
					
					this.canvas.drawBitmap(this.staffLine, xPosition, yPosition, this.bitmapPaint);
								
					if(showBpm)						
						drawBeatCursor(xPosition, yPosition);							
				}		
			}
			// Double-dotted half, fourteen slots (714 px).
			if (tracks[i].gain == 3.5f)
			{
				xPosition = xPosition + 51;
				
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.halfRest, xPosition, yPosition, this.bitmapPaint);						
					this.canvas.drawBitmap(this.dottedLine, xPosition + 1, yPosition, this.bitmapPaint);
					this.canvas.drawBitmap(this.dottedLine, xPosition + 14, yPosition, this.bitmapPaint);
				} 
				else 
				{
					this.canvas.drawBitmap(this.halfNote, xPosition, yPosition, this.bitmapPaint);
					this.canvas.drawBitmap(this.dottedLine, xPosition + 5, yPosition, this.bitmapPaint);
					this.canvas.drawBitmap(this.dottedLine, xPosition + 18, yPosition, this.bitmapPaint);
				}
				
				if(showBpm) 
					drawBeatCursor(xPosition, yPosition);
				
				if(tracks[i].visible) 
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				for (int j = 1; j < 14; j++)
				{
					xPosition = xPosition + 51;
					
					this.canvas.drawBitmap(this.staffLine, xPosition, yPosition, this.bitmapPaint);
								
					if(showBpm)						
						drawBeatCursor(xPosition, yPosition);							
				}		
			}
			
			// Whole note or rest, sixteen slots (816 px), a full 4/4 measure.
			if (tracks[i].gain == 4.0f)
			{
				xPosition = xPosition + 51;
				
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.wholeRest, xPosition, yPosition, this.bitmapPaint);						
				} 
				else 
				{
					this.canvas.drawBitmap(this.wholeNote, xPosition, yPosition, this.bitmapPaint);
				}
				
				if(showBpm) 
					drawBeatCursor(xPosition, yPosition);
				
				if(tracks[i].visible) 
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				for (int j = 1; j < 16; j++)
				{
					xPosition = xPosition + 51;
					
					this.canvas.drawBitmap(this.staffLine, xPosition, yPosition, this.bitmapPaint);
								
					if(showBpm)						
						drawBeatCursor(xPosition, yPosition);							
				}		
			}
			
			// Dotted whole, twenty-four slots (1224 px), a full measure in 12 mode.
			if (tracks[i].gain == 6.0f)
			{
				xPosition = xPosition + 51;
				
				if(tracks[i].enabled)
				{
					this.canvas.drawBitmap(this.wholeRest, xPosition, yPosition, this.bitmapPaint);						
					this.canvas.drawBitmap(this.dottedLine, xPosition + 5, yPosition, this.bitmapPaint);
				} 
				else 
				{
					this.canvas.drawBitmap(this.wholeNote, xPosition, yPosition, this.bitmapPaint);
					this.canvas.drawBitmap(this.dottedLine, xPosition + 14, yPosition, this.bitmapPaint);
				}
				
				if(showBpm) 
					drawBeatCursor(xPosition, yPosition);
				
				if(tracks[i].visible) 
					drawTieArc(tracks[i].gain, xPosition, yPosition);
				
				for (int j = 1; j < 24; j++)
				{
					xPosition = xPosition + 51;
					
					this.canvas.drawBitmap(this.staffLine, xPosition, yPosition, this.bitmapPaint);
								
					if(showBpm)						
						drawBeatCursor(xPosition, yPosition);							
				}		
			}
			
			// The position in the measure after this note, before any barline check.
			float position = beatPosition + tracks[i].gain;
			if(tupletClosed)
			{
				// Round up positions left slightly short by triplet durations
				float f1 = (float)(((int)(1000*position))*0.1f);
				if (f1 - (int)f1 > 0.0f) 
				{
					position = (int)(f1 + 1.0f) * 0.01f;
				}
			}
			
			// Reaching beatCount ends the measure. A measure left short by the last note gets no
			// barline, and its row is not added to the crop height.
			if(position >= beatCount)
			{
				// Draw barlines
				this.canvas.drawBitmap(this.measureBar, xPosition, yPosition, this.bitmapPaint);
				
				position = 0;
				
				// Counts measures on this row toward the line-break limit bppl.
				measureStart++;
				
				// The last rendered note closes the score with the final barline drawn over the
				// normal one.
				if (i >= tracksSize - 1)		// Final measure
				{
					this.canvas.drawBitmap(this.finalBarline, xPosition, yPosition, this.bitmapPaint);
					
					if(showBpm) 
					{
						this.canvas.drawBitmap(this.timelineQuarter, xPosition + 47, yPosition-70, this.bitmapPaint);
					}
					
					// Remembered so the pulse grid's last row stops at the final barline.
					lastBarX = xPosition;
					
					// Extend the staff to the width of the previous line
					int fillX = xPosition;
					// Pads the last row with 51 px staff segments until it is at least as wide as
					// the previous row, so the crop keeps the full width.
					while (fillX < curX)
					{
						fillX += 51;
						this.canvas.drawBitmap(this.staffLine, fillX, yPosition, this.bitmapPaint);
					}
					xPosition = fillX;
					
					// Moves past the last row so that the crop height includes it.
					if(showBpm) yPosition = yPosition + 320;
					else yPosition = yPosition + 220;
				}
				else if (measureStart >= bppl)				
				{
					// Line break
					if(showBpm) 
					{
						this.canvas.drawBitmap(this.timelineQuarter, xPosition + 47, yPosition-70, this.bitmapPaint);						
					}
					
					// Line break after bppl measures. The row counter advances, and the next row
					// starts 220 or 320 px lower at x 61.
					measureBegin++;
					measureStart = 0;
					
					if(showBpm) yPosition = yPosition + 320;
					else yPosition = yPosition + 220;
					
					// Staff segments at -10, 10 and 61 cover the left margin of the new row.
					canvas.drawBitmap(this.staffLine, -10, yPosition, this.bitmapPaint);
					// A note tied across the break gets a short arc at the row start. Gain 0.55
					// gives an oval from x 35 to (int)(112.2 - 5) = 107.
					if (tracks[i].visible)
						drawTieArc(0.55f, 0, yPosition);
					
					canvas.drawBitmap(this.staffLine, 10, yPosition, this.bitmapPaint);
					
					// Saves the finished row's width so the final row can be padded to match.
					curX = xPosition;
					xPosition = 61;
					canvas.drawBitmap(this.staffLine, 61, yPosition, this.bitmapPaint);
					
					// Number of the first measure on the new row. With bppl 2, the first break
					// gives measureBegin 1 and prints "3", 8 px above the staff line.
					canvas.drawText(""+(bppl*measureBegin + 1), 6, yPosition - 8, bpmText);
					
					canvas.drawBitmap(measureBar, -30, yPosition, this.bitmapPaint);
				}
			}
			// After a barline this carries 0 into the next note; otherwise it carries the running
			// total.
			beatPosition = position;
		}
		
		// One more slot of width so that the crop keeps the last barline and cursor marker.
		xPosition += 51;
		
		// Grid rows start at y 72, the first row position when showBpm is off, and step by the row
		// spacing down to the row above the final yPosition.
		if(grid)
		{
			int ll = 220;
			if (showBpm) ll += 100;
			
			for (int j = 72; j <= yPosition - ll; j = j + ll)
			{
				int mw = canvasWidth;
				// The last row stops one slot before the final barline; earlier rows run to the
				// full canvas width.
				if (j == yPosition - ll) mw = lastBarX - 51;
				
				int cp = 0;
				for (int k = 61; k <= mw; k = k + 51)
				{
					// A pulse is drawn at every currentMeasure-th slot: every 204 px with 4, every
					// 306 px with 6.
					if(cp % currentMeasure == 0)
						canvas.drawBitmap(this.pulse, k + 63, j - 32, this.bitmapPaint);
					cp++;
				}				
			}
		}
		
		if(showBpm)
		{
			boolean downTime = SettingsHolder.getInstance().getRhythmSettings().isTimeShowEnabled();			
			Typeface tfTime = Typeface.createFromAsset(this.resources.getAssets(), "Exo-ExtraBold.ttf");
			
			Paint timing = new Paint(Paint.ANTI_ALIAS_FLAG);
			timing.setTextSize(17);
			timing.setTypeface(tfTime);
			
			Rect rect = new Rect();		    
			
			// Pixels per time unit. Example: scale 500 gives 51 / 125 = 0.408 px per unit.
			float factor = (float)(51.f/(this.scale * 0.25f));
			
			// Time units per staff row. Example: bppl 2, 4/4, scale 500 gives 4000.
			int lineWidth = (int)(bppl * beatCount * this.scale);
			
			// Taps come in pairs: taps[i] is the press and taps[i + 1] the release, so tapsSize is
			// expected to be even.
			for (int i=0; i<tapsSize; i+=2)
			{
				// root is the row in which the press falls. Example: a press at offset + 4500 with
				// lineWidth 4000 gives root 1 and staffPos offset + 4000.
				int root = (int)((float)(int)(taps[i].timestamp - this.offset) / lineWidth);
				int staffPos = (int)this.offset + root * lineWidth;
				
				// First tap in preview range
				if (root <= measureBegin)
				{
					// holder is the row of the release. A press and release on different rows are
					// drawn as two bars.
					int holder = (int)((float)(int)(taps[i + 1].timestamp - this.offset) / lineWidth);
					int rootMax = (int)this.offset + holder * lineWidth;
					boolean label = true;	// Deviation text still to be drawn
					
					// The deviation text is green only when both press and release have index 1;
					// otherwise it is white.
					if( taps[i].index == 1 && taps[i + 1].index == 1)
						timing.setColor(0xff005903);	//Green
					else
						timing.setColor(Color.WHITE);
					
					// The first bar runs from the press to the end of its row, at the 114 px left
					// edge plus the row width times factor.
					if(root != holder)
					{
						// Tap spans two lines: draw the beginning first
						rect.left = (int)((taps[i].timestamp - staffPos) * factor) + 114;
						rect.right = (int)(lineWidth * factor) + 114;
						// Tap bars are 32 px tall, placed 125 px below the top of their 320 px
						// row. Example: root 1 gives top 445.
						rect.top = root * 320 + 110 + 15;
						rect.bottom = rect.top + 32;
						
						if( taps[i].index == 1 && taps[i + 1].index == 1)
							bitmapPaint.setColor(0xaa20ff20);	//Green
						else
							bitmapPaint.setColor(0xaaff3b3b);	//Red
						
						bitmapPaint.setStyle(Paint.Style.FILL);
						canvas.drawRect(rect, bitmapPaint);
						
						if( taps[i].index == 1 && taps[i + 1].index == 1)
							bitmapPaint.setColor(0xaa008000);	//Green
						else
							bitmapPaint.setColor(0xaa600000);	//Red 
						
						bitmapPaint.setStrokeWidth(2);
						bitmapPaint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(rect, bitmapPaint);
						
						if (downTime)
						{
							int rw = 4;
							int holderWidth = rect.right - rect.left;
							// The text is indented 4 px unless the bar is narrower than 44 px. On
							// a split tap the text is drawn only when the first bar is wider than
							// 31 px.
							if(holderWidth < 44) rw = 0;
							
							if(Math.abs(taps[i].downTime) < 1000 && holderWidth > 31) 
							{
								if(taps[i].downTime>0)
									canvas.drawText("+"+taps[i].downTime, rw + rect.left, rect.bottom - 14, timing);
								else 
									canvas.drawText(""+taps[i].downTime, rw + rect.left, rect.bottom - 14, timing);
								// Once the text has been drawn on the first bar, the continuation
								// bar does not repeat it.
								label = false;
							}
						}
						
						// Continuation
						if (holder > measureBegin)
							continue;
						
						// The continuation bar starts at the row's left edge and ends at the
						// release, but only when the release row is one that was drawn.
						rect.left = 114;
						rect.right = (int)((taps[i + 1].timestamp - rootMax) * factor) + 114;
						rect.top = holder * 320 + 110 + 15;
					}
					else
					{
						rect.left = (int)((taps[i].timestamp - staffPos) * factor) + 114;
						rect.right = (int)((taps[i + 1].timestamp - staffPos) * factor) + 114;
						rect.top = root * 320 + 110 + 15;
					}
					
					int distance = rect.right - rect.left;
					// Very short taps are widened to at least 12 px so they stay visible.
					if(distance < 12) rect.right = rect.left + 12;
					rect.bottom = rect.top + 32;

					if( taps[i].index == 1 && taps[i + 1].index == 1)
						bitmapPaint.setColor(0xaa20ff20);	//Green
					else
						bitmapPaint.setColor(0xaaff3b3b);	//Red	
					
					bitmapPaint.setStyle(Paint.Style.FILL);
					canvas.drawRect(rect, bitmapPaint);
					
					if( taps[i].index == 1 && taps[i + 1].index == 1)
						bitmapPaint.setColor(0xcc008000);	//Green
					else
						bitmapPaint.setColor(0xcc600000);	//Red 
					
					bitmapPaint.setStrokeWidth(2);
					bitmapPaint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(rect, bitmapPaint);
					
					// Deviations of 1000 or more in either direction are not printed. Positive
					// values get a leading "+".
					if (downTime && label)
					{
						int rw = 4;
						int holderWidth = rect.right - rect.left;
						if(holderWidth < 44) rw = 0;
						
						if(Math.abs(taps[i].downTime) < 1000) 
						{
							if(taps[i].downTime>0)
								canvas.drawText("+"+taps[i].downTime, rw + rect.left, rect.bottom - 14, timing);
							else 
								canvas.drawText(""+taps[i].downTime, rw + rect.left, rect.bottom - 14, timing);
						}
					}
				}
			}
		}
		
		// The scale that maps the used width to the screen width. Example: xPosition 1795 on a
		// 1080 px screen gives about 0.6017.
		float c = (float)screenWidth / xPosition;
		
		// Frees the previous render's pixel memory before a new image is made.
		if (this.renderedBitmap != null)
		{
			this.renderedBitmap.recycle();
			this.renderedBitmap = null;
		}
		
		// When fit-to-screen is on and the scaled score is taller than maxHeight, extra unscaled
		// height of maxHeight/c - 360 is added.
		if((int)(yPosition*c) > this.maxHeight && fitToScreen)
		{			
			float corr = 1.f / c;
			yPosition = (int)(yPosition + (this.maxHeight * corr - 360.f));
		}
		
		if (this.tripletMode && fitToScreen) yPosition = yPosition + 220;
		
		// The final on-screen height of the score, in pixels.
		canvasHeight = (int)(yPosition * c);
		
		// Crops the full-size canvas to the used area. createBitmap requires this rectangle to lie
		// inside scoreBitmap.
		Bitmap trimmedBitmap = Bitmap.createBitmap(scoreBitmap, 0, 0, xPosition, yPosition);
		
		// Scales the crop to the exact screen width, keeping the aspect ratio through c and using
		// filtering.
		this.renderedBitmap = Bitmap.createScaledBitmap(trimmedBitmap, screenWidth, canvasHeight, true);
		if(trimmedBitmap != null) trimmedBitmap.recycle();
		
		if (this.drawable != null) this.drawable = null;
		this.drawable = new BitmapDrawable(this.resources, this.renderedBitmap);
		
		imageView.setBackground(this.drawable);
		
		if(scoreBitmap != null) scoreBitmap.recycle();
		canvas = null;	    
		
		// The on-screen height of one 220 px row. Example: c 0.6017 gives 132. The result is
		// negative when the whole image fits within maxHeight, and positive when it is taller.
		int r = (int)(c * 220);
		
		if(canvasHeight <= this.maxHeight) 
		{
			System.gc();
			result = -r;
		}
		else 
		{
			System.gc();
			result = r;
		}
		
		return result;		
	}
}
