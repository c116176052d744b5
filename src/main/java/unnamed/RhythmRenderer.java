/*
 * Renders rhythm notation for dictation puzzles by drawing glyph bitmaps onto a large offscreen
 * ARGB bitmap, then cropping it, scaling it to the screen width and setting it as an ImageView
 * background. The constructor decodes every glyph once and reads the screen size from
 * SettingsHolder; callers must then set measureBitmap, tempo and beatType before either drawing
 * method runs. drawStaff lays out one staff, builds tap hit boxes in screen pixels and passes them
 * to the Dictation. drawStaffPair lays out two interleaved staves with answer markers and red
 * highlight boxes. Both methods lay notes out on a grid of 51 px slots, four per quarter note, and
 * return a signed scroll step.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Dictation;

import java.util.ArrayList;

// * Renderer which draws the music sheet (staff) for rhythm dictation puzzles.
//   * Draws by using measures of notes.

public final class RhythmRenderer
{
	/**
	 * Screen width in pixels, read once in the constructor; every render is scaled so that its
	 * cropped width equals this value.
	 */
	private int viewWidth;
	/**
	 * Paint for all glyph drawing. drawStaff resets it after drawing the pending highlight, so
	 * both drawing methods set its flags again at their start.
	 */
	public Paint notePaint;
	/**
	 * Canvas over the offscreen bitmap of the render in progress. drawTie draws through it, so it
	 * only works during a drawing call; it is set to null when the render finishes.
	 */
	public Canvas canvas;
	public Resources resources;
	public BitmapFactory.Options decodeOptions;
	public ImageView imageView;
	/**
	 * Settings singleton kept from construction; its display metrics supply the view size.
	 */
	public SettingsHolder appContext;
	/**
	 * Receives the scaled hit boxes at the end of drawStaff; drawStaffPair does not touch it.
	 */
	public Dictation dictation;
	/**
	 * Staff background drawn at the left of the first line of each staff. Callers must set it,
	 * because the constructor leaves it unset.
	 */
	public Bitmap measureBitmap;
	/**
	 * Fixed pool of 320 hit boxes indexed like the note array. drawStaff refills it, writes index
	 * i for each non-empty entry it visits and writes index noteCount for the space after the last
	 * note, so every index it reaches must be below 320.
	 */
	public NoteHitBox[] staffBounds;
	/**
	 * Tempo shown in the heading. In compound time it is shown multiplied by 2/3 and rounded, so
	 * 120 shows as 80.
	 */
	public int tempo;
	/**
	 * Selects the measure length: 3 gives three beats, 4 gives four beats and 12 gives six beats
	 * in compound time. Any other value keeps the default of four beats.
	 */
	public int beatType;
	/**
	 * 90% of the screen height, e.g. 1728 for a 1920 px screen. It sizes the offscreen bitmap,
	 * decides when the crop gets extra scroll room and sets the sign of the return value.
	 */
	private int viewMaxHeight;
	/**
	 * The glyph bitmaps below are decoded once in the constructor and reused by every render. All
	 * x and y offsets in the drawing code are in their unscaled pixels.
	 */
	public Bitmap emptyBitmap;
	public Bitmap cursorStaffBitmap;
	public Bitmap measureBarBitmap;
	public Bitmap measureFinalBarBitmap;
	public Bitmap staffHrBitmap;
	public Bitmap tuplets2Bitmap;
	public Bitmap tuplets3Bitmap;
	public Bitmap tuplets4Bitmap;
	public Bitmap bracketStartBitmap;
	public Bitmap bracketCenterBitmap;
	public Bitmap bracketCenter68Bitmap;
	public Bitmap bracketEndBitmap;
	public Bitmap successPerfectBitmap;
	public Bitmap successGoodBitmap;
	public Bitmap failAllBitmap;
	public Bitmap failBefore1Bitmap;
	public Bitmap failBefore2Bitmap;
	public Bitmap failAfter1Bitmap;
	public Bitmap failAfter2Bitmap;
	public Bitmap failShort1Bitmap;
	public Bitmap failShort2Bitmap;
	public Bitmap failLong1Bitmap;
	public Bitmap failLong2Bitmap;
	public Bitmap dottedHrBitmap;
	public Bitmap pulseBitmap;
	public Bitmap bpmQuarterBitmap;
	public Bitmap bpmQuarterDottedBitmap;
	public Bitmap quarterHrBitmap;
	public Bitmap quarterRestHrBitmap;
	public Bitmap halfHrBitmap;
	public Bitmap halfRestHrBitmap;
	public Bitmap wholeHrBitmap;
	public Bitmap wholeRestHrBitmap;
	/**
	 * Beam variants of the eighth glyph. eighthFirstBitmap is chosen when the note beams to its
	 * right neighbour, eighthLastBitmap when it beams only to its left, and eighthBitmap when it
	 * stands alone.
	 */
	public Bitmap eighthBitmap;
	public Bitmap eighthFirstBitmap;
	public Bitmap eighthLastBitmap;
	public Bitmap eighthRestBitmap;
	public Bitmap eighthFlagBitmap;
	public Bitmap sixteenthHrBitmap;
	public Bitmap sixteenthFirstHrBitmap;
	public Bitmap sixteenthLastBitmap;
	public Bitmap sixteenthRestHrBitmap;
	public Bitmap sixteenthFlagFirstBitmap;
	public Bitmap sixteenthFlagLastBitmap;
	/**
	 * Scaled, cropped render currently used as the view background. It is recycled when the next
	 * render reaches its output stage.
	 */
	public Bitmap staffCache;
	public BitmapDrawable cacheDrawable;
	/**
	 * Stroke paint for tie arcs: a 4 px black line with round caps. It is set up once and never
	 * reset.
	 */
	public Paint tiePaint;
	/**
	 * True while rendering in compound time (beatType 12). It switches the tempo heading to a
	 * dotted quarter and adds 220 px to the bitmap and crop heights.
	 */
	private boolean compound;
	
	/**
	 * All setup happens here, so one instance can render repeatedly. measureBitmap, tempo and
	 * beatType are still unset when this returns.
	 */
	public RhythmRenderer(Dictation dictationIn, Resources resourcesIn, ImageView imageViewIn)
	{
		this.dictation = dictationIn;
		this.resources = resourcesIn;
		this.appContext = SettingsHolder.getInstance();
		this.imageView = imageViewIn;
		
		// All 320 boxes are allocated up front, so every index exists even before the first
		// render.
		this.staffBounds = new NoteHitBox[320];
		for (int i = 0; i < 320; i++)
		{
			this.staffBounds[i] = new NoteHitBox();
		}
		
		this.notePaint = new Paint();
		this.notePaint.setAntiAlias(true);
		this.notePaint.setFilterBitmap(true);
		this.notePaint.setDither(true);
		// setFlags replaces the whole flag set built by the three setters above, leaving only
		// anti-aliasing and bitmap filtering.
		this.notePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		this.tiePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.tiePaint.setStyle(Paint.Style.STROKE);
		this.tiePaint.setStrokeWidth(4.0f);
		this.tiePaint.setColor(Color.BLACK);
		this.tiePaint.setStrokeCap(Paint.Cap.ROUND);
		
		this.decodeOptions = new BitmapFactory.Options();
		// inScaled false decodes each drawable at its stored pixel size rather than scaling it to
		// the screen density, so glyph sizes stay in the same units as the hard-coded offsets.
		this.decodeOptions.inScaled = false;
		this.decodeOptions.inDither = false;
		this.decodeOptions.inPurgeable = true;
		this.decodeOptions.inInputShareable = true;
		this.cursorStaffBitmap = BitmapFactory.decodeResource(resources, R.drawable.cursor_staff, decodeOptions);
		this.emptyBitmap = BitmapFactory.decodeResource(resources, R.drawable.empty, decodeOptions);
		this.measureBarBitmap = BitmapFactory.decodeResource(resources, R.drawable.measure_bar, decodeOptions);
		this.measureFinalBarBitmap = BitmapFactory.decodeResource(resources, R.drawable.measure_finalbar, decodeOptions);
		this.staffHrBitmap = BitmapFactory.decodeResource(resources, R.drawable.staff_hr, decodeOptions);
		this.tuplets2Bitmap = BitmapFactory.decodeResource(resources, R.drawable.tuples2, decodeOptions);
		this.tuplets3Bitmap = BitmapFactory.decodeResource(resources, R.drawable.tuples3, decodeOptions);
		this.tuplets4Bitmap = BitmapFactory.decodeResource(resources, R.drawable.tuples4, decodeOptions);
		this.bracketStartBitmap = BitmapFactory.decodeResource(resources, R.drawable.bracket_start, decodeOptions);
		this.bracketCenterBitmap = BitmapFactory.decodeResource(resources, R.drawable.bracket_center, decodeOptions);
		this.bracketCenter68Bitmap = BitmapFactory.decodeResource(resources, R.drawable.bracket_center_68, decodeOptions);
		this.bracketEndBitmap = BitmapFactory.decodeResource(resources, R.drawable.bracket_end, decodeOptions);
		this.successPerfectBitmap = BitmapFactory.decodeResource(resources, R.drawable.success_perfect, decodeOptions);
		this.successGoodBitmap = BitmapFactory.decodeResource(resources, R.drawable.success_good, decodeOptions);		
		this.failAllBitmap = BitmapFactory.decodeResource(resources, R.drawable.fail_all, decodeOptions);
		this.failBefore1Bitmap = BitmapFactory.decodeResource(resources, R.drawable.fail_before1, decodeOptions);
		this.failBefore2Bitmap = BitmapFactory.decodeResource(resources, R.drawable.fail_before2, decodeOptions);
		this.failAfter1Bitmap = BitmapFactory.decodeResource(resources, R.drawable.fail_after1, decodeOptions);
		this.failAfter2Bitmap = BitmapFactory.decodeResource(resources, R.drawable.fail_after2, decodeOptions);
		this.failShort1Bitmap = BitmapFactory.decodeResource(resources, R.drawable.fail_short1, decodeOptions);
		this.failShort2Bitmap = BitmapFactory.decodeResource(resources, R.drawable.fail_short2, decodeOptions);
		this.failLong1Bitmap = BitmapFactory.decodeResource(resources, R.drawable.fail_long1, decodeOptions);
		this.failLong2Bitmap = BitmapFactory.decodeResource(resources, R.drawable.fail_long2, decodeOptions);
		this.dottedHrBitmap = BitmapFactory.decodeResource(resources, R.drawable.dotted_hr, decodeOptions);
		this.pulseBitmap = BitmapFactory.decodeResource(resources, R.drawable.pulse, decodeOptions);
		this.bpmQuarterBitmap = BitmapFactory.decodeResource(resources, R.drawable.bpm_quarter, decodeOptions);
		this.bpmQuarterDottedBitmap = BitmapFactory.decodeResource(resources, R.drawable.bpm_quarter_dotted, decodeOptions);
		this.quarterHrBitmap  = BitmapFactory.decodeResource(resources, R.drawable.quarter_hr, decodeOptions);
		this.quarterRestHrBitmap = BitmapFactory.decodeResource(resources, R.drawable.quarter_rest_hr, decodeOptions);
		this.halfHrBitmap = BitmapFactory.decodeResource(resources, R.drawable.half_hr, decodeOptions);
		this.halfRestHrBitmap = BitmapFactory.decodeResource(resources, R.drawable.half_rest_hr, decodeOptions);
		this.wholeHrBitmap = BitmapFactory.decodeResource(resources, R.drawable.whole_hr, decodeOptions);
		this.wholeRestHrBitmap = BitmapFactory.decodeResource(resources, R.drawable.whole_rest_hr, decodeOptions);
		this.eighthBitmap = BitmapFactory.decodeResource(resources, R.drawable.eighth, decodeOptions);
		this.eighthFirstBitmap = BitmapFactory.decodeResource(resources, R.drawable.eighth_first, decodeOptions);
		this.eighthLastBitmap = BitmapFactory.decodeResource(resources, R.drawable.eighth_last, decodeOptions);
		this.eighthRestBitmap = BitmapFactory.decodeResource(resources, R.drawable.eighth_rest, decodeOptions);
		this.eighthFlagBitmap = BitmapFactory.decodeResource(resources, R.drawable.eighth_flag, decodeOptions);
		this.sixteenthHrBitmap = BitmapFactory.decodeResource(resources, R.drawable.sixteenth_hr, decodeOptions);
		this.sixteenthFirstHrBitmap = BitmapFactory.decodeResource(resources, R.drawable.sixteenth_first_hr, decodeOptions);
		this.sixteenthLastBitmap = BitmapFactory.decodeResource(resources, R.drawable.sixteenth_last, decodeOptions);
		this.sixteenthRestHrBitmap = BitmapFactory.decodeResource(resources, R.drawable.sixteenth_rest_hr, decodeOptions);
		this.sixteenthFlagFirstBitmap = BitmapFactory.decodeResource(resources, R.drawable.sixteenth_flag_first, decodeOptions);
		this.sixteenthFlagLastBitmap = BitmapFactory.decodeResource(resources, R.drawable.sixteenth_flag_last, decodeOptions);
		
		// The widths and heights used later by both drawing methods are derived from these two
		// screen values.
		DisplayMetrics displayMetrics = this.appContext.displayMetrics;
		this.viewWidth = displayMetrics.widthPixels;
		this.viewMaxHeight = (int)(displayMetrics.heightPixels * 0.9f);
	}
	
	/**
	 * Maps true to the perfect-success marker and false to the fail marker. drawStaffPair passes
	 * an entry's muted flag, so muted entries show success and all others show failure.
	 */
	private Bitmap pickFeedbackBitmap(boolean success)
	{
		Bitmap bitmap = success ? successPerfectBitmap : failAllBitmap;
		return bitmap;
	}
	
	/**
	 * Draws an upper half arc across the note's slots. beats / 0.25 gives the slot count; the arc
	 * starts 35 px into the first slot and ends 5 px before the last slot ends. Example: a quarter
	 * (1.0) gives 4 slots, so the arc runs from x + 35 to x + 199 between y + 8 and y + 38. A
	 * sweep of -180 from 0 degrees runs counter-clockwise over the top.
	 */
	private void drawTie(float beats, int x, int y)
	{
		// Draw a tie arc next to a note.
		float time = (beats / 0.25f);
		RectF arcRect = new RectF(x + 35, y + 8, (int)(x + (51 * time) - 5), y + 38);
		this.canvas.drawArc(arcRect, 0.0f, -180f, false, this.tiePaint);
	}
	
	/**
	 * Renders the notes into a new bitmap, sets it as the view background and passes the note hit
	 * boxes to the dictation. measureBitmap, tempo and beatType must be set first. See the end for
	 * the return value.
	 */
	public final int drawStaff(int bars, NoteData[] notes, final int noteCount, NoteCursor currentNote)
	{
		// The paint is configured again because the pending highlight at the end of an earlier
		// call resets it, which drops anti-aliasing and filtering.
		this.notePaint.setAntiAlias(true);
		this.notePaint.setFilterBitmap(true);
		this.notePaint.setDither(true);
		this.notePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// beats is the measure length in quarter units, where a quarter note counts 1.0. beatLines
		// is the pulse marker spacing in slots: 4 slots per quarter, or 6 per dotted quarter in
		// compound time.
		int beats = 4;
		int beatLines = 4;
		this.compound = false;		
		
		switch (this.beatType)
		{
			case 3 :
				beats = 3;
				beatLines = 4;
				break;
			
			case 4 :				
				beats = 4;
				beatLines = 4;
				break;
				
			case 12 :				
				beats = 6;
				beatLines = 6;
				this.compound = true;
				break;
		}
		
		// Fresh boxes keep values from the previous render out of indexes this render skips, such
		// as empty slots.
		for (int i = 0; i < 320; i++)
		{
			this.staffBounds[i] = new NoteHitBox();
		}

		// The zoom setting is the number of bars per staff line.
		int barsPerLine = SettingsHolder.getInstance().getRhythmSettings().getZoom();
		
		// Width is 4 slots of 51 px per beat for every bar on a line, plus a 112 px left margin.
		// Example: 2 bars of 4 beats gives 2 * 4 * 4 * 51 + 112 = 1744.
		int bitmapWidth = barsPerLine * 4 * beats * 51 + 112;
		// Height is the usable screen height converted to bitmap pixels (viewMaxHeight *
		// bitmapWidth / viewWidth) less one line, plus 220 px per line of bars and one spare line.
		// Example: viewMaxHeight 1728, viewWidth 1080, width 1744 and 4 bars at 2 per line give
		// 2570 + 660 = 3230.
		int bitmapHeight = (int)((this.viewMaxHeight * (1.0f / ((float)this.viewWidth / bitmapWidth))) - 220.0f) + ((int)Math.ceil((float)bars / barsPerLine) * 220 + 220);
		final Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, this.compound ? bitmapHeight + 220 : bitmapHeight, Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(bitmap);
		
		// BPM.
		Typeface tf2 = Typeface.createFromAsset(this.resources.getAssets(), "Exo-ExtraBold.ttf");
		// The tempo heading and the measure numbers share this paint: 18 px dark grey in the font
		// loaded from the app assets.
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(18);
		textPaint.setTypeface(tf2);
		
		if (this.compound)
		{
			this.canvas.drawBitmap(this.bpmQuarterDottedBitmap, 10, 10, this.notePaint);
			this.canvas.drawText("= " + Math.round(this.tempo * 0.666666f), 36, 53, textPaint);
		}
		else
		{
			this.canvas.drawBitmap(this.bpmQuarterBitmap, 10, 10, this.notePaint);
			this.canvas.drawText("= " + this.tempo, 32, 53, textPaint);
		}
		
		// When the pulse setting is on, beat markers are drawn above the staff after all notes are
		// laid out.
		boolean useZen = SettingsHolder.getInstance().getRhythmSettings().isPulseEnabled();
		
		// Top of the first staff line; each new line moves it down 220 px.
		int y1 = 72;
		
		// First staff bar.
		this.canvas.drawBitmap(this.measureBitmap, 0, y1, this.notePaint);
		
		// x1 is the left edge of the last slot drawn. Every duration advances it by 51 before
		// drawing its glyph, so the first glyph lands at 112, which matches the left edge given to
		// the first hit box.
		int x1 = 61;
		// textX/textY locate the cursor at note currentNote.beat, and offsetX/saveLine locate the
		// end of the pending range at note currentNote.count. The defaults apply when the loop
		// never reaches those indexes.
		int textX = 101;
		int textY = 51;
		int offsetX = 101;
		int saveLine = 51;
		// Position within the current tuplet group. Its value chooses which bracket piece a
		// triplet or tuplet note draws, and it returns to 0 when the group closes.
		int quarterCount = 0;
		// lineBars counts the bars on the current line and barCount the bars drawn in total.
		// lineEndX is where the previous line ended, so the last line can be padded to the same
		// width.
		int lineBars = 0;
		int barCount = 0;
		int lineEndX = 0;
		// Beats accumulated in the current measure; reaching beats closes the measure.
		float beatCount = 0.0f;
		// Position of the first empty slot. 0 means none has been found yet, and both the pulse
		// code and the trailing hit box test for that.
		int zeroStartX = 0;
		int zeroStartY = 0;
		
		// Very messy if/then logic for proper drawing...
		for (int i = 0; (i < noteCount) || (barCount < bars); i++)
		{
			// A sixteenth occupies one slot. fixed1/fixed2 mark an untied sixteenth on the
			// left/right, and isLong1/isLong2 mark an untied eighth or dotted eighth on the
			// left/right; together they decide how the beam joins.
			if (notes[i].beats == 0.25f) // Sixteenth note or rest.
			{
				boolean fixed1 = false;
				boolean fixed2 = false;
				boolean isLong1 = false;
				boolean isLong2 = false;
				
				x1 = x1 + 51;
				
				// A tied entry is drawn with the rest glyph, and the neighbours' beam checks skip
				// it.
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.sixteenthRestHrBitmap, x1, y1, this.notePaint);
				}
				else 
				{
					if (i > 0)
					{
						if ((notes[i - 1].beats == 0.25f) && !notes[i - 1].tied)
						{
							fixed1 = true;
						}
						
						if ((notes[i - 1].beats == 0.50f) && !notes[i - 1].tied)
						{
							isLong1 = true;
						}
						
						if ((notes[i - 1].beats == 0.75f) && !notes[i - 1].tied)
						{
							isLong1 = true;
						}
					}
					
					if ((notes[i + 1].beats == 0.25f) && !notes[i + 1].tied)
					{
						fixed2 = true;
					}
					
					if ((notes[i + 1].beats == 0.75f) && !notes[i + 1].tied)
					{
						isLong2 = true;
					}
					
					if ((notes[i + 1].beats == 0.50f) && !notes[i + 1].tied)
					{
						isLong2 = true;
					}
					
					// isFill is set when this sixteenth reaches the end of the measure, so it must
					// not beam to the right. Example: with 4 beats and beatCount 3.75, 3.75 + 0.25
					// >= 4.
					boolean isFill = false;
					
					if ((beatCount + 0.25f) >= beats)
					{
						isFill = true;
					}
					
					Bitmap sixteenth = null;
					
					// The glyph is chosen in priority order, and each step runs only if nothing
					// has been chosen yet. A locked note looks only to its right. A note that ends
					// the measure or precedes a locked note looks only to its left. A note before
					// an eighth or dotted eighth takes a flag start. Otherwise the neighbours
					// decide. Example: a sixteenth between two untied sixteenths takes
					// sixteenthFirstHrBitmap, because fixed2 is checked first.
					if (notes[i].locked)
					{
						if (isLong2)
						{
							sixteenth = this.sixteenthFlagFirstBitmap;
						}
						else if (fixed2)
						{
							sixteenth = this.sixteenthFirstHrBitmap;
						}
						else 
						{
							sixteenth = this.sixteenthHrBitmap;
						}
					}
					
					if (sixteenth == null)
					{
						if (isFill || notes[i + 1].locked)
						{
							if ((!fixed1) && (!isLong1))
							{
								sixteenth = this.sixteenthHrBitmap;
							}
							else
							{
								sixteenth = this.sixteenthLastBitmap;
							}
						}
					}
					
					// When the sixteenth is beamed on the left and a longer beamed note follows,
					// the eighth-first glyph carries the beam on into that note.
					if ((sixteenth == null) && isLong2)
					{
						if ((!fixed1) && (!isLong1))
						{
							sixteenth = this.sixteenthFlagFirstBitmap;
						}
						else
						{
							sixteenth = this.eighthFirstBitmap;
						}
					}
					
					if (sixteenth == null)
					{
						if (fixed2)
						{
							sixteenth = this.sixteenthFirstHrBitmap;
						}
						else if (fixed1)
						{
							sixteenth = this.sixteenthLastBitmap;
						}
						else if (isLong1)
						{
							sixteenth = this.sixteenthLastBitmap;
						}
						else 
						{
							sixteenth = this.sixteenthHrBitmap;
						}
					}
	
					this.canvas.drawBitmap(sixteenth, x1, y1, this.notePaint);
				}
				
				// selected draws a tie arc spanning this note's slots.
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
			}
			
			// Set when a triplet group closes, so the beat total is rounded after this note is
			// added.
			boolean eraseAccumulate = false;
			
			// An eighth triplet takes 51 + 17 = 68 px, so a group of three spans 204 px, the same
			// four slots as a quarter. first and last tell whether the left or right neighbour is
			// a quarter triplet or a tied eighth triplet; either ends the beam on that side.
			if (notes[i].beats == 0.333f) // Eighth note triplet.
			{
				boolean first = false;
				boolean last = false;
				
				if (i > 0)
				{
					if (notes[i - 1].beats == 0.666f)
					{
						first = true;
					}
					
					if (notes[i - 1].beats == 0.333f)
					{
						if (notes[i - 1].tied)
						{
							first = true;
						}						
					}
				}
				
				if (notes[i + 1].beats == 0.666f)
				{
					last = true;
				}
				
				if (notes[i + 1].beats == 0.333f)
				{
					if (notes[i + 1].tied)
					{
						last = true;
					}						
				}
				
				quarterCount++;
				x1 += 51;
				
				// quarterCount 1, 2 and 3 select the bracket start, the middle with the 3 figure,
				// and the bracket end.
				switch(quarterCount)
				{
					case 1 :
						
						if (notes[i].tied)
						{
							this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
							this.canvas.drawBitmap(this.eighthRestBitmap, x1, y1, this.notePaint);
						}
						else
						{
							if (last)
							{
								this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
								this.canvas.drawBitmap(this.eighthBitmap, x1, y1, this.notePaint);
							}
							else
							{		
								this.canvas.drawBitmap(this.eighthFlagBitmap, x1 + 17, y1, this.notePaint);
								this.canvas.drawBitmap(this.eighthFirstBitmap, x1, y1, this.notePaint);
							}
						}
						
						this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 17, y1 + 117, this.notePaint);
						break;
						
					case 2 :
						
						if (notes[i].tied)
						{
							this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
							this.canvas.drawBitmap(this.eighthRestBitmap, x1, y1, this.notePaint);
						}
						else
						{
							if (last)
							{
								if (first)
								{
									this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
									this.canvas.drawBitmap(this.eighthBitmap, x1, y1, this.notePaint);
								}
								else 
								{
									this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
									this.canvas.drawBitmap(this.eighthLastBitmap, x1, y1, this.notePaint);
								}
							}
							else 
							{		
								this.canvas.drawBitmap(this.eighthFlagBitmap, x1 + 17, y1, this.notePaint);
								this.canvas.drawBitmap(this.eighthFirstBitmap, x1, y1, this.notePaint);
							}
						}
						
						this.canvas.drawBitmap(this.tuplets3Bitmap, x1 - 5, y1 + 124, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 29, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 47, y1 + 117, this.notePaint);
						break;
						
					case 3 :
						
						if (notes[i].tied)
						{
							this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
							this.canvas.drawBitmap(this.eighthRestBitmap, x1, y1, this.notePaint);
						}
						else
						{
							if (first)
							{
								this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
								this.canvas.drawBitmap(this.eighthBitmap, x1, y1, this.notePaint);
							}
							else
							{
								this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
								this.canvas.drawBitmap(this.eighthLastBitmap, x1, y1, this.notePaint);
							}
						}
						
						this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
						break;
				}
				
		        // Three eighth triplets close the group. Their sum is 0.333 * 3 = 0.999, which the
		        // rounding after the beat total raises to 1.0.
		        if (quarterCount == 3)
		        {
		        	quarterCount = 0;
		        	eraseAccumulate = true;
		        }
		        
		        if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}		        
		        
		        // The extra 17 px completes the 68 px triplet width.
		        x1 += 17;
			}
			
			// Eighth note section.
			if (notes[i].beats == 0.50f)
			{
				// An eighth takes two slots: the glyph, and a second slot that carries the beam
				// piece or plain staff. fixedLeft/fixedRight mark an untied eighth or dotted
				// eighth neighbour, fixedLeft2/fixedRight2 an untied sixteenth, and shortAfter an
				// untied sixteenth two entries ahead.
				boolean fixedRight = false;
				boolean isFill = false;
				boolean fixedRight2 = false;
				boolean shortAfter = false;
				
				x1 = x1 + 51;
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.eighthRestBitmap, x1, y1, this.notePaint);
				}
				else
				{
					boolean fixedLeft = false;
					boolean fixedLeft2 = false;
					
					if (i > 0)
					{
						if ((notes[i - 1].beats == 0.50f) && !notes[i - 1].tied)
						{
							fixedLeft = true;
						}
						
						if ((notes[i - 1].beats == 0.75f) && !notes[i - 1].tied)
						{
							fixedLeft = true;
						}
						
						if ((notes[i - 1].beats == 0.25f) && !notes[i - 1].tied)
						{
							fixedLeft2 = true;
						}
						
						// Patch up "D. Q" notes.
						if (notes[i - 1].beatIndex > 0)
						{
							// A left neighbour with beatIndex above 0 belongs to a two- or
							// four-note group, so the beam is cut at that boundary.
							fixedLeft = false;
						}						
					}
					
					if ((notes[i + 1].beats == 0.50f) && !notes[i + 1].tied)
					{
						fixedRight = true;
					}
					
					if ((notes[i + 1].beats == 0.75f) && !notes[i + 1].tied)
					{
						fixedRight = true;
					}
					
					if ((notes[i + 1].beats == 0.25f) && !notes[i + 1].tied)
					{
						fixedRight2 = true;
					}
					
					if ((notes[i + 2].beats == 0.25f) && !notes[i + 2].tied)
					{
						shortAfter = true;
					}
					
					// Example: beatCount 3.5 + 0.5 >= 4, so this eighth ends the measure and does
					// not beam to the right.
					if ((beatCount + 0.50f) >= beats)
					{
						isFill = true;
					}
					
					// Patch up "D. Q" notes.
					if ((notes[i].beatIndex == 0) && (notes[i + 1].beatIndex > 0))
					{
						fixedRight = false;
					}
					
					Bitmap eighth = null;
					
					// Same priority order as the sixteenth: locked note first, then measure end,
					// then locked successor, then neighbours.
					if (notes[i].locked)
					{
						if (!fixedRight && !fixedRight2)
						{
							eighth = this.eighthBitmap;
						}
						else
						{
							eighth = this.eighthFirstBitmap;
						}						
					}
					
					if (eighth == null)
					{
						if (isFill)
						{
							if ((!fixedLeft) && (!fixedLeft2))
							{
								eighth = this.eighthBitmap;
							}
							else
							{
								eighth = this.eighthLastBitmap;
							}
						}
					}
					
					if (eighth == null)
					{
						if (notes[i + 1].locked)
						{
							if ((!fixedLeft) && (!fixedLeft2))
							{
								eighth = this.eighthBitmap;
							}
							else
							{
								eighth = this.eighthLastBitmap;
							}
						}
					}
					
					if (eighth == null)
					{
						if (!fixedRight && !fixedRight2)
						{
							if ((!fixedLeft) && (!fixedLeft2))
							{
								eighth = this.eighthBitmap;
							}
							else
							{
								eighth = this.eighthLastBitmap;
							}
						}
						else
						{
							eighth = this.eighthFirstBitmap;
						}
					}
					
					this.canvas.drawBitmap(eighth, x1, y1, this.notePaint);
				}
				
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
				
				// The second slot gets a beam piece only if this untied note beams right, does not
				// end the measure and the next note is unlocked. When the beam runs toward a
				// sixteenth, it stays an eighth beam if another unlocked sixteenth follows;
				// otherwise the sixteenth end flag is drawn.
				x1 = x1 + 51;
				
				if ((!notes[i].tied && (fixedRight || fixedRight2)) && !isFill)
				{
					if (!notes[i + 1].locked)
					{
						// Part of successive group.
						if (fixedRight)
						{
							this.canvas.drawBitmap(this.eighthFlagBitmap, x1, y1, this.notePaint);
						}
						else
						{
							if (shortAfter && !notes[i + 2].locked)
							{
								this.canvas.drawBitmap(this.eighthFlagBitmap, x1, y1, this.notePaint);
							}
							else
							{
								this.canvas.drawBitmap(this.sixteenthFlagLastBitmap, x1, y1, this.notePaint);
							}
						}
					}
					else
					{
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
					}
				}
				else
				{
					this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
				}			
			}
			
			// A quarter triplet takes 51 + 85 = 136 px, so three span 408 px, the eight slots of
			// two quarters. last is set when the next entry is a quarter or half triplet, which
			// widens the opening bracket.
			if (notes[i].beats == 0.666f) // Quarter note triplet.
			{
				boolean last = false;
				
				if ((notes[i + 1].beats == 0.666f) || (notes[i + 1].beats == 1.333f))
				{
					last = true;
				}
				
				// quarterCount is incremented before and after the bracket switch, so consecutive
				// quarter triplets pass 1, 3 and 5: start, 3 figure, end. Case 2 occurs after a
				// single eighth triplet and closes that mixed group.
				quarterCount++;
				x1 += 51;
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.quarterRestHrBitmap, x1, y1, this.notePaint);
				}
				else
				{
					this.canvas.drawBitmap(this.quarterHrBitmap, x1, y1, this.notePaint);
				}
				
				this.canvas.drawBitmap(this.staffHrBitmap, x1 + 51, y1, this.notePaint);
				this.canvas.drawBitmap(this.staffHrBitmap, x1 + 85, y1, this.notePaint);
				
				switch(quarterCount)
				{
					case 1 :
						
						if (last)
						{
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 17, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 83, y1 + 117, this.notePaint);
				    		this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
						}
						else
						{
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 17, y1 + 117, this.notePaint);
				    		this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
				    		this.canvas.drawBitmap(this.tuplets3Bitmap, x1 + 64, y1 + 124, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 93, y1 + 117, this.notePaint);
				    		this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 114, y1 + 117, this.notePaint);
						}						
						
						break;
						
					case 2 :
						
						this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 34, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 48, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.tuplets3Bitmap, x1 - 4, y1 + 124, this.notePaint);
			    		this.canvas.drawBitmap(this.bracketEndBitmap, x1 + 68, y1 + 117, this.notePaint);						
						break;
						
					case 3 :
						
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 35, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 68, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.tuplets3Bitmap, x1 - 4, y1 + 124, this.notePaint);
						break;
						
					case 5 :
						
						this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
						break;
				}
				
				quarterCount++;
				
		        if (quarterCount == 3)
		        {
		        	quarterCount = 0;
		        	eraseAccumulate = true;
		        }

		        // Reaching 3 (after a mixed group) or 6 (after three quarter triplets) closes the
		        // group and triggers rounding.
		        if (quarterCount >= 6)
		        {
		        	quarterCount = 0;
		        	eraseAccumulate = true;
		        }
				
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);					
				}		        
		        
		        x1 += 85;
			}
			
			// Dotted eighth notes.
			if (notes[i].beats == 0.75f)
			{
				// A dotted eighth takes three slots (153 px). beatIndex 0 adds the dot; beatIndex
				// 2 makes the note part of a two-note group with a 2 figure, and beatIndex 4 part
				// of a four-note group with a 4 figure.
				boolean fixedLeft = false;
				boolean fixedRight = false;
				boolean fillBeat = false;
				boolean eightHack2 = false;
				boolean shortAfter = false;
				
				x1 += 51;
				
				// A bracket start keeps the beam from joining the previous note, a bracket end from joining the next.
				boolean tupletStart = false;
				boolean tupletEnd = false;
				
				// In a two-note group, the first note draws the whole bracket, and the second
				// draws the bracket end and resets the counter.
				if (notes[i].beatIndex == 2)
				{
					quarterCount++;
					
					if (quarterCount == 1)
					{
						this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 17, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 32, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.tuplets2Bitmap, x1 + 78, y1 + 124, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 110, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 131, y1 + 117, this.notePaint);
						
						tupletStart = true;
					}
					else
					{
						this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
						tupletEnd = true;
						quarterCount = 0;
					}
				}
				
				if (notes[i].beatIndex == 4)
				{
					quarterCount++;
					
					if (quarterCount == 1)
					{
						this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 17, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 85, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 135, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.tuplets4Bitmap, x1 + 232, y1 + 124, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 275, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 330, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 390, y1 + 117, this.notePaint);
						
						tupletStart = true;
					}
					
					// The counter exceeds 3 only at the fourth note of a four-note group, which
					// closes the bracket.
					if (quarterCount > 3)
					{
						this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
						quarterCount = 0;
						tupletEnd = true;
					}
				}	
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.eighthRestBitmap, x1, y1, this.notePaint);
					
					if (notes[i].beatIndex == 0)
					{
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 - 5, y1, this.notePaint);
					}
				}
				else
				{
					// eightHack/eightHack2 mark an untied sixteenth on the left/right, the same
					// role that fixedLeft2/fixedRight2 play for plain eighths.
					boolean eightHack = false;
					
					if (i > 0)
					{
						if ((notes[i - 1].beats == 0.50f) && !notes[i - 1].tied)
						{
							fixedLeft = true;
						}
						
						if ((notes[i - 1].beats == 0.75f) && !notes[i - 1].tied)
						{
							fixedLeft = true;
						}
						
						if ((notes[i - 1].beats == 0.25f) && !notes[i - 1].tied)
						{
							eightHack = true;
						}
					}
					
					if ((notes[i + 1].beats == 0.50f) && !notes[i + 1].tied)
					{
						fixedRight = true;
					}
					
					if ((notes[i + 1].beats == 0.75f) && !notes[i + 1].tied)
					{
						fixedRight = true;
					}
					
					if ((notes[i + 1].beats == 0.25f) && !notes[i + 1].tied)
					{
						eightHack2 = true;
					}
					
					if ((notes[i + 2].beats == 0.25f) && !notes[i + 2].tied)
					{
						shortAfter = true;
					}
									
					if ((beatCount + 0.50f) >= beats)
					{
						fillBeat = true;
					}
					
					// Patch up "D. Q" notes & under.
					if ((notes[i].beatIndex == 0) && (notes[i + 1].beatIndex > 0))
					{
						fixedRight = false;
					}
					
					if (tupletStart)
					{
						fixedLeft = false;
					}
					
					if (tupletEnd)
					{
						fixedRight = false;
					}
					
					Bitmap eighth = null;
					
					if (notes[i].locked)
					{
						if ((!fixedRight) && (!eightHack2))
						{
							eighth = this.eighthBitmap;
						}
						else
						{
							eighth = this.eighthFirstBitmap;
						}						
					}
					
					if (eighth == null)
					{
						if (fillBeat)
						{
							if ((!fixedLeft) && (!eightHack))
							{
								eighth = this.eighthBitmap;
							}
							else
							{
								eighth = this.eighthLastBitmap;
							}
						}
					}
					
					if (eighth == null)
					{
						if (notes[i + 1].locked)
						{
							if ((!fixedLeft) && (!eightHack))
							{
								eighth = this.eighthBitmap;
							}
							else
							{
								eighth = this.eighthLastBitmap;
							}
						}
					}
					
					if (eighth == null)
					{
						if ((!fixedRight) && (!eightHack2))
						{
							if ((!fixedLeft) && (!eightHack))
							{
								eighth = this.eighthBitmap;
							}
							else
							{
								eighth = this.eighthLastBitmap;
							}
						}
						else
						{
							eighth = this.eighthFirstBitmap;
						}
					}
					
					this.canvas.drawBitmap(eighth, x1, y1, this.notePaint);	
					
					if (notes[i].beatIndex == 0)
					{
						this.canvas.drawBitmap(this.dottedHrBitmap, x1, y1, this.notePaint);
					}
				}
				
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
				
				// The two remaining slots carry the beam. When the beam runs toward a sixteenth,
				// the first slot keeps the eighth beam and the second takes the sixteenth end
				// flag, unless another unlocked sixteenth follows.
				for (int f = 1; f < 3; f++)
				{
					x1 += 51;
					
					if ((!notes[i].tied && (fixedRight || eightHack2)) && !fillBeat)
					{
						if (!notes[i + 1].locked)
						{
							// Part of successional group.
							if (fixedRight)
							{
								this.canvas.drawBitmap(this.eighthFlagBitmap, x1, y1, this.notePaint);
							}
							else
							{
								if (f < 2)
								{
									this.canvas.drawBitmap(this.eighthFlagBitmap, x1, y1, this.notePaint);
								}
								else
								{
									if (shortAfter && !notes[i + 2].locked)
									{
										this.canvas.drawBitmap(this.eighthFlagBitmap, x1, y1, this.notePaint);
									}
									else
									{
										this.canvas.drawBitmap(this.sixteenthFlagLastBitmap, x1, y1, this.notePaint);
									}
								}
							}
						}
						else
						{
							this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
						}
					}
					else
					{
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
					}					
				}
			}
			
			// Every value takes beats / 0.25 slots of 51 px: one for the glyph and the rest as
			// staff segments. A quarter takes 4, a dotted half 12 and a dotted whole 24.
			if (notes[i].beats == 1.0f) // Quarter.
			{
				x1 = x1 + 51;
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.quarterRestHrBitmap, x1, y1, this.notePaint);
				}
				else
				{
					this.canvas.drawBitmap(this.quarterHrBitmap, x1, y1, this.notePaint);
				}
				
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
				
				for (int f = 1; f < 4; f++)
				{
					x1 += 51;
					this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
				}
			}
			
			// A half triplet takes 51 + 221 = 272 px, or 16/3 slots, so three span 816 px, the
			// sixteen slots of four quarters.
			if (notes[i].beats == 1.333f) // Half note triplet.
			{
				quarterCount++;
				x1 += 51;
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.halfRestHrBitmap, x1, y1, this.notePaint);
				}
				else
				{
					this.canvas.drawBitmap(this.halfHrBitmap, x1, y1, this.notePaint);
				}
				
				this.canvas.drawBitmap(this.staffHrBitmap, x1 + 51, y1, this.notePaint);
				this.canvas.drawBitmap(this.staffHrBitmap, x1 + 102, y1, this.notePaint);
				
				this.canvas.drawBitmap(this.staffHrBitmap, x1 + 153, y1, this.notePaint);
				this.canvas.drawBitmap(this.staffHrBitmap, x1 + 204, y1, this.notePaint);
				this.canvas.drawBitmap(this.staffHrBitmap, x1 + 224, y1, this.notePaint);
				
				// Case 1 opens the bracket. Case 3 occurs after a single quarter triplet and draws
				// the figure and the bracket end.
				switch(quarterCount)
				{
					case 1 :
						
						this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 17, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 36, y1 + 117, this.notePaint);
						
						this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.tuplets3Bitmap, x1 + 132, y1 + 124, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 168, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 204, y1 + 117, this.notePaint);
						break;
					
					case 3 :
						
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 35, y1 + 117, this.notePaint);	
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 68, y1 + 117, this.notePaint);	
						this.canvas.drawBitmap(this.bracketEndBitmap, x1 + 136, y1 + 117, this.notePaint);					
						this.canvas.drawBitmap(this.tuplets3Bitmap, x1 - 4, y1 + 124, this.notePaint);
						break;
				}
				
				// Adding 3 after the increment moves the counter by four per half triplet; 6 or
				// more closes the group.
				quarterCount += 3;
				
		        if (quarterCount >= 6)
		        {
		        	quarterCount = 0;
		        	eraseAccumulate = true;
		        }

		        if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}		        
		        
		        x1 += 221;
			}
			
			// A dotted quarter takes six slots (306 px). A beatIndex 2 note opens a two-note
			// bracket when it is first in the group and closes it otherwise, with wider spacing
			// than the dotted eighth.
			if (notes[i].beats == 1.50f) // Dotted quarter.
			{
				x1 = x1 + 51;
				
				if (notes[i].beatIndex == 2)
				{
					quarterCount++;
					
					if (quarterCount == 1)
					{
						this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 17, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 64, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.tuplets2Bitmap, x1 + 156, y1 + 124, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 192, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 240, y1 + 117, this.notePaint);
					}
					else 
					{
						this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
						quarterCount = 0;
					}
				}
				
				if (notes[i].beatIndex == 4)
				{
					quarterCount++;
					
					if (quarterCount == 3)
					{
						this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 17, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 64, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 128, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.tuplets4Bitmap, x1 + 312, y1 + 124, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 440, y1 + 117, this.notePaint);
						this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 524, y1 + 117, this.notePaint);
					}
					else 
					{
						this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
						quarterCount = 0;
					}
				}
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.quarterRestHrBitmap, x1, y1, this.notePaint);
					
					if (notes[i].beatIndex == 0)
					{
						this.canvas.drawBitmap(this.dottedHrBitmap, x1, y1, this.notePaint);
					}
				}
				else 
				{
					this.canvas.drawBitmap(this.quarterHrBitmap, x1, y1, this.notePaint);
					
					if (notes[i].beatIndex == 0)
					{
						this.canvas.drawBitmap(this.dottedHrBitmap, x1, y1, this.notePaint);
					}
				}
				
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
		
				for (int f = 1; f < 6; f++)
				{
					x1 += 51;
					this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
				}
			}
						
			// Seven slots (357 px) with two dots. The tied (rest) form shifts both dots 5 px to
			// the left.
			if (notes[i].beats == 1.75f) // Double-dotted quarter.
			{
				x1 = x1 + 51;
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.quarterRestHrBitmap, x1, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 - 5, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 8, y1, this.notePaint);
				}
				else
				{
					this.canvas.drawBitmap(this.quarterHrBitmap, x1, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 13, y1, this.notePaint);
				}
								
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
								
				for (int f = 1; f < 7; f++)
				{
					x1 += 51;
					this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
				}
			}
						
			if (notes[i].beats == 2.0f) // Half
			{
				x1 = x1 + 51;
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.halfRestHrBitmap, x1, y1, this.notePaint);
				}
				else
				{
					this.canvas.drawBitmap(this.halfHrBitmap, x1, y1, this.notePaint);
				}
								
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
								
				for (int f = 1; f < 8; f++)
				{
					x1 += 51;
					this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);			
				}
			}
			
			if (notes[i].beats == 3.0f) // Dotted half.
			{
				x1 = x1 + 51;
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.halfRestHrBitmap, x1, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 1, y1, this.notePaint);
				}
				else 
				{
					this.canvas.drawBitmap(this.halfHrBitmap, x1, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 5, y1, this.notePaint);
				}
				
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
				
				for (int f = 1; f < 12; f++)
				{
					x1 += 51;
					this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);		
				}
			}
			
			if (notes[i].beats == 3.50f) // Double-dotted half.
			{
				x1 = x1 + 51;
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.halfRestHrBitmap, x1, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 1, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 14, y1, this.notePaint);
				}
				else 
				{
					this.canvas.drawBitmap(this.halfHrBitmap, x1, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 5, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 18, y1, this.notePaint);
				}
				
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
				
				for (int f = 1; f < 14; f++)
				{
					x1 += 51;
					this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);	
				}
			}
			
			if (notes[i].beats == 4.0f) // "Whole" rest / note.
			{
				x1 = x1 + 51;
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.wholeRestHrBitmap, x1, y1, this.notePaint);
				}
				else 
				{
					this.canvas.drawBitmap(this.wholeHrBitmap, x1, y1, this.notePaint);
				}
				
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
	
				for (int f = 1; f < 16; f++)
				{
					x1 += 51;
					this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);			
				}
			}
			
			// Dotted "whole" rest / note.
			if (notes[i].beats == 6.0f) 
			{
				x1 = x1 + 51;
				
				if (notes[i].tied)
				{
					this.canvas.drawBitmap(this.wholeRestHrBitmap, x1, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 5, y1, this.notePaint);
				}
				else 
				{
					this.canvas.drawBitmap(this.wholeHrBitmap, x1, y1, this.notePaint);
					this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 14, y1, this.notePaint);
				}
				
				if (notes[i].selected)
				{
					this.drawTie(notes[i].beats, x1, y1);
				}
				
				for (int f = 1; f < 24; f++)
				{
					x1 += 51;
					this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);			
				}				
			}
			
			// Empty slot: fills the rest of the measure.
			if (notes[i].beats == 0.0f)
			{
				// Only the first empty slot is remembered; later ones leave the stored position
				// unchanged.
				zeroStartX = (zeroStartX == 0) ? x1 : zeroStartX;
				zeroStartY = (zeroStartY == 0) ? y1 : zeroStartY;
				
				if ((notes[i].beats != 0.333f) && (notes[i].beats != 0.666f) && (notes[i].beats != 1.333f))
				{					
					// Rounds beatCount up to the next hundredth, so triplet error does not add a
					// padding slot. Example: 2.999 gives 2999 * 0.1 = 299.9, which is fractional,
					// so beatCount becomes 300 * 0.01 = 3.0.
					float beatPitch = (int)(beatCount * 1000) * 0.1f;
					
					if ((beatPitch - (int)(beatPitch)) > 0.0f)
					{
						beatCount = (int)(beatPitch + 1.0f) * 0.01f;
					}
				}
				
				// Pads the rest of the measure with staff slots, one per 0.25 beat. Example:
				// beatCount 2.5 in a 4-beat measure draws 6 slots.
				for (float p = beatCount; p < beats; p += 0.25f)
				{
					x1 += 51;
					this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
				}
				
				// Setting the total to the full measure makes the bar check below close this
				// measure, because an empty slot adds 0.
				beatCount = beats;
			}
			else
			{
				// Hit box in bitmap pixels, by its edges. Each box starts one pixel right of the
				// previous box's right edge.
				if (i > 0)
				{
					this.staffBounds[i].left = this.staffBounds[i - 1].right + 1;
				}
				else
				{
					this.staffBounds[i].left = 112;
				}										
				
				// right is the end of the note's last slot; top and bottom reach 30 px above and
				// 130 px below the staff top. Example: a first quarter leaves x1 at 265 after its
				// four slots, giving a box from 112 to 316.
				this.staffBounds[i].right = x1 + 51;
				this.staffBounds[i].top = y1 - 30;
				this.staffBounds[i].bottom = y1 + 130;
			}
			
			// These checks run after drawing, so x1 is the note's last slot and the cursor sits 40
			// px into it, 21 px above the staff.
			if (i == currentNote.beat)
			{
				textX = x1 + 40;
				textY = y1 - 21;
			}
			
			if (i == currentNote.count)
			{
				offsetX = x1 + 40;
				saveLine = y1 - 21;
			}
			
			beatCount += notes[i].beats;
			
			// Round away the float error left by triplets.
			if (eraseAccumulate)
			{
				// Example: three eighth triplets sum to 0.999; 999 * 0.1 = 99.9 is fractional, so
				// beatCount becomes 100 * 0.01 = 1.0.
				float beatBounds = (int)(beatCount * 1000) * 0.1f;
				
				if ((beatBounds - (int)(beatBounds)) > 0.0f)
				{
					beatCount = (int)(beatBounds + 1.0f) * 0.01f;
				}
			}
			
			// The bar line is drawn at x1, the last slot of the note that closes the measure.
			if (beatCount >= beats)
			{
				this.canvas.drawBitmap(this.measureBarBitmap, x1, y1, this.notePaint);
				beatCount = 0.0f;
				lineBars++;
				barCount++;
								
				// On the last bar, the final bar glyph is drawn over the plain one, the line is
				// padded with staff slots to the previous line's width, and y1 moves down one line
				// so it becomes the crop height.
				if (barCount >= bars)
				{
					this.canvas.drawBitmap(this.measureFinalBarBitmap, x1, y1, this.notePaint);
										
					while (x1 < lineEndX)
					{
						x1 += 51;
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
					}
					
					y1 += 220;
				}
				else if (lineBars >= barsPerLine)
				{
					lineBars = 0;
					y1 += 220;

					this.canvas.drawBitmap(this.staffHrBitmap, -10, y1, this.notePaint);
					
					if (notes[i].selected)
					{
						this.drawTie(0.55f, 0, y1);
					}
					
					this.canvas.drawBitmap(this.staffHrBitmap, 10, y1, this.notePaint);
					
					// lineEndX keeps this line's width for padding the last line.
					lineEndX = x1;
					x1 = 61;
					this.canvas.drawBitmap(this.staffHrBitmap, 61, y1, this.notePaint);
					this.canvas.drawText("" + (barCount + 1), 6, y1 - 8, textPaint);
					this.canvas.drawBitmap(this.measureBarBitmap, -30, y1, this.notePaint);
				}
			}
		}
		
		// The crop width ends one slot past the last slot drawn.
		int endX = x1 + 51;
		
		if (useZen)
		{
			// zx is one slot before the first empty slot. With no empty slot, zeroStartX and
			// zeroStartY are both 0 and zx is -51, so markers cover every line up to the last one
			// at full width.
			int zx = zeroStartX - 51;
			int zy;
			
			if ((zx < 0) && (zeroStartY == 0))
			{
				zy = y1 - 220;
				zx = bitmapWidth;
			}
			else 
			{
				zy = zeroStartY;
			}
			
			// On each line from the first down to the empty slot's line, a marker is drawn every
			// beatLines slots, 63 px right of the slot and 32 px above the staff; only the empty
			// slot's line stops at zx. Example: with 4 slots per beat, markers fall at x 124, 328
			// and 532.
			for (float ys = 72; ys <= zy; ys += 220)
			{
				int count = 0;
				int endLine = (ys == zy) ? zx : bitmapWidth;
				
				for (int xc = 61; xc <= endLine; xc += 51, count++)
				{					
					if ((count % beatLines) == 0)
					{						
						this.canvas.drawBitmap(this.pulseBitmap, xc + 63, ys - 32.0f, this.notePaint);
					}
				}
			}
		}
		
		// A pending range is shown as a translucent red box from the beat cursor to the count
		// cursor. textY + 21 is the staff top of the first note, and the box reaches 83 px below
		// the staff top of the second. reset() afterwards clears the fill colour, which is why the
		// paint is configured again on the next call.
		if (currentNote.pending)
		{
			this.notePaint.setStyle(Paint.Style.FILL);
			this.notePaint.setColor(0x40ff0037);
			
			this.canvas.drawRect(textX - 5, textY + 21, offsetX - 6, saveLine + 104, this.notePaint);
			this.notePaint.reset();
		}
		else
		{
			this.canvas.drawBitmap(this.cursorStaffBitmap, textX, textY, this.notePaint);
		}
		
		// Clamp so the crop cannot exceed the offscreen bitmap.
		if (endX > bitmap.getWidth())
		{
			endX = bitmap.getWidth();
		}
		
		// Example: endX 1744 on a 1080 px wide screen gives viewScale of about 0.619.
		final float viewScale = (float)this.viewWidth / endX;
		
		if (this.staffCache != null)
		{
			this.staffCache.recycle();
			this.staffCache = null;
		}
		
		// When the scaled content is taller than the allowed height, the crop is extended by that
		// height in bitmap pixels less 360, which leaves blank space below the last line. Example:
		// viewMaxHeight 1728 at scale 0.619 adds about 2431 px.
		if ((int)(y1 * viewScale) > this.viewMaxHeight)
		{
			y1 = (int)(y1 + ((this.viewMaxHeight * (1.0f / viewScale)) - 360));
		}		
		
		if (this.compound)
		{
			y1 += 220;
		}
		
		// The drawn area is cropped and then scaled to exactly the screen width; the crop is
		// recycled once the scaled copy exists.
		final int finalHeight = (int)(y1 * viewScale);
		final Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, endX, y1);
		this.staffCache = Bitmap.createScaledBitmap(b, this.viewWidth, finalHeight, true);
		
		if (b != null)
		{
			b.recycle();
		}
		
		if (this.cacheDrawable != null)
		{
			this.cacheDrawable = null;
		}
		
		// The view shows staffCache through a new drawable on each render.
		this.cacheDrawable = new BitmapDrawable(this.resources, this.staffCache);
		this.imageView.setBackground(this.cacheDrawable);
		
		// Converts hit boxes to view pixels to match the scaled background image. Example: left 112
		// at scale 0.62 becomes 69.
		for (int i = 0; i < noteCount; i++)
		{
			this.staffBounds[i].left = (int)(this.staffBounds[i].left * viewScale);
			this.staffBounds[i].right = (int)(this.staffBounds[i].right * viewScale);
			this.staffBounds[i].top = (int)(this.staffBounds[i].top * viewScale);
			this.staffBounds[i].bottom = (int)(this.staffBounds[i].bottom * viewScale);
		}
		
		// Index noteCount gets a trailing box on the same row, from just after the last note to
		// the right screen edge, so a tap after the last note still hits a box. With no notes it
		// spans the full width on the row of the first empty slot; it is scaled here directly
		// because the loop above does not cover that index.
		this.staffBounds[noteCount].right = this.viewWidth;
		
		if (noteCount > 0)
		{
			this.staffBounds[noteCount].left = this.staffBounds[noteCount - 1].right + 1;
			this.staffBounds[noteCount].top = this.staffBounds[noteCount - 1].top;
			this.staffBounds[noteCount].bottom = this.staffBounds[noteCount - 1].bottom;
		}
		else
		{
			this.staffBounds[noteCount].left = 0;
			this.staffBounds[noteCount].top = (int)((zeroStartY - 30) * viewScale);
			this.staffBounds[noteCount].bottom = (int)((zeroStartY + 130) * viewScale);
		}
		
		// Hands over the whole pool; entries past noteCount keep the fresh values set at the start
		// of this call.
		this.dictation.setNoteHitBoxes(this.staffBounds);
		
		// The full-size offscreen bitmap is no longer needed once the crop is made.
		if (bitmap != null)
		{
			bitmap.recycle();
		}
		
		this.canvas = null;
		// One line spacing in view pixels, e.g. 136 at scale 0.619. The sign tells the caller
		// whether the content overflows: positive when the scaled height exceeds viewMaxHeight,
		// negative otherwise.
		int scrollHeight = (int)(220 * viewScale);
		
		if (finalHeight > this.viewMaxHeight)
		{
			System.gc();
			return +scrollHeight;
		}
		else
		{
			System.gc();
			return -scrollHeight;
		}
	}

	/**
	 * Renders a top and a bottom staff from two arrays onto one bitmap and returns the same signed
	 * scroll step as drawStaff. Top staff entries get success or fail markers and, unless muted,
	 * red boxes. No hit boxes are built and the Dictation is not updated. Both arrays must hold
	 * entries past their counts and two entries ahead, as in drawStaff.
	 */
	public final int drawStaffPair(int bars, NoteData[] top, final int notes1, NoteData[] bottom, final int notes2)
	{
		// Restores the flags cleared by the reset after the red boxes of an earlier call.
		this.notePaint.setAntiAlias(true);
		this.notePaint.setFilterBitmap(true);
		this.notePaint.setDither(true);
		this.notePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		int beats = 4;
		int beatLines = 4;
		this.compound = false;		
		
		switch (this.beatType)
		{
			case 3 :
				beats = 3;
				beatLines = 4;
				break;
			
			case 4 :				
				beats = 4;
				beatLines = 4;
				break;
				
			case 12 :				
				beats = 6;
				beatLines = 6;
				this.compound = true;
				break;
		}
		
		int barsPerLine = SettingsHolder.getInstance().getRhythmSettings().getZoom();
		
		int bitmapWidth = barsPerLine * 4 * beats * 51 + 112;
		// The same height as in drawStaff, doubled for the two staves.
		int bitmapHeight = ((int)((this.viewMaxHeight * (1.0f / ((float)this.viewWidth / bitmapWidth))) - 220.0f) + ((int)Math.ceil((float)bars / barsPerLine) * 220 + 220)) * 2;
		final Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, this.compound ? bitmapHeight + 220 : bitmapHeight, Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(bitmap);
		
		// BPM.
		Typeface tf2 = Typeface.createFromAsset(this.resources.getAssets(), "Exo-ExtraBold.ttf");
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(18);
		textPaint.setTypeface(tf2);
		
		if (this.compound)
		{
			this.canvas.drawBitmap(this.bpmQuarterDottedBitmap, 10, 10, this.notePaint);
			this.canvas.drawText("= " + Math.round(this.tempo * 0.666666f), 36, 53, textPaint);
		}
		else
		{
			this.canvas.drawBitmap(this.bpmQuarterBitmap, 10, 10, this.notePaint);
			this.canvas.drawText("= " + this.tempo, 32, 53, textPaint);
		}
		
		// y1 and x1 live outside the staff loop, so the bottom staff's final position gives the
		// crop size.
		int y1 = 0;
		int x1 = 0;
		// Red boxes are collected during layout and drawn after both staves, so they cover the
		// glyphs.
		final ArrayList<RectBounds> noteBounds = new ArrayList<RectBounds>();
		
		boolean useZen = SettingsHolder.getInstance().getRhythmSettings().isPulseEnabled();
		
		// Very messy if/then logic for proper drawing...
		for (int p = 0; p < 2; p++)
		{
			int noteCount = 0;
			NoteData[] staffNotes = null;
			
			if (p == 0)
			{
				staffNotes = top;
				y1 = 72;
				noteCount = notes1;
			}
			else
			{
				staffNotes = bottom;
				// The bottom staff starts 190 px below the top one. Because each staff advances
				// 440 px per line, the lines of the two staves alternate: top at 72, 512 and so
				// on, bottom at 262, 702 and so on.
				y1 = 72 + 190;
				noteCount = notes2;
			}
			
			// Mostly duplicated code...
			this.canvas.drawBitmap(this.measureBitmap, 0, y1, this.notePaint);
			
			// Layout state is reset for each staff, so the bottom staff starts its bars from the
			// left again.
			int quarterCount = 0;
			int lineBars = 0;
			int barCount = 0;
			int lineEndX = 0;
			x1 = 61;
			float beatCount = 0.0f;
			
			for (int i = 0; (i < noteCount) || (barCount < bars); i++)
			{
				if (p == 0)
				{
					// Entries that are not muted get a red highlight box. Width is beats * 204,
					// four slots of 51 per beat. Example: a quarter is 204 px wide and a sixteenth
					// 51.
					if (!staffNotes[i].muted)
					{
						// Top staff.
						final RectBounds box = new RectBounds();
						// The box sits 193 px below the top staff line, over the bottom staff, and
						// is 82 px tall. It starts 8 px left of where this entry's glyph is drawn.
						box.topY = y1 + 193;
						box.bottomY = box.topY + 82.0f;
						box.leftX = x1 + 43;
						box.rightX = box.leftX + (staffNotes[i].beats * 204.0f);
						
						noteBounds.add(box);
					}
					
					// The marker is skipped after a selected entry; otherwise it is drawn at the
					// next glyph position, 142 px below the staff top.
					boolean selectedFix = true;
					
					if (i > 0)
					{
						if (staffNotes[i - 1].selected)
						{
							selectedFix = false;
						}
					}
					
					if (selectedFix)
					{
						this.canvas.drawBitmap(this.pickFeedbackBitmap(staffNotes[i].muted), x1 + 51, y1 + 142, this.notePaint);
					}
				}
				
				// Unlike drawStaff, empty slots here pad without first rounding the beat total,
				// and they record no position.
				if (staffNotes[i].beats == 0.0f) // Empty slot: fills the rest of the measure.
				{
					for (float b = beatCount; b < beats; b += 0.25f)
					{
						x1 += 51;
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
					}
					
					beatCount = beats;
				}
				
				if (staffNotes[i].beats == 0.25f) // Sixteenth note or rest.
				{
					// The sixteenth, triplet, eighth and dotted eighth rules below follow the same
					// neighbour tests as drawStaff, applied to staffNotes.
					boolean fixed1 = false;
					boolean fixed2 = false;
					boolean isLong1 = false;
					boolean isLong2 = false;
					
					x1 = x1 + 51;
					
					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.sixteenthRestHrBitmap, x1, y1, this.notePaint);
					}
					else 
					{
						if (i > 0)
						{
							if ((staffNotes[i - 1].beats == 0.25f) && !staffNotes[i - 1].tied)
							{
								fixed1 = true;
							}
							
							if ((staffNotes[i - 1].beats == 0.50f) && !staffNotes[i - 1].tied)
							{
								isLong1 = true;
							}
							
							if ((staffNotes[i - 1].beats == 0.75f) && !staffNotes[i - 1].tied)
							{
								isLong1 = true;
							}
						}
						
						if ((staffNotes[i + 1].beats == 0.25f) && !staffNotes[i + 1].tied)
						{
							fixed2 = true;
						}
						
						if ((staffNotes[i + 1].beats == 0.75f) && !staffNotes[i + 1].tied)
						{
							isLong2 = true;
						}
						
						if ((staffNotes[i + 1].beats == 0.50f) && !staffNotes[i + 1].tied)
						{
							isLong2 = true;
						}
						
						boolean isFill = false;
						
						if ((beatCount + 0.25f) >= beats)
						{
							isFill = true;
						}
						
						Bitmap sixteenth = null;
						
						if (staffNotes[i].locked)
						{
							if (isLong2)
							{
								sixteenth = this.sixteenthFlagFirstBitmap;
							}
							else if (fixed2)
							{
								sixteenth = this.sixteenthFirstHrBitmap;
							}
							else 
							{
								sixteenth = this.sixteenthHrBitmap;
							}
						}
						
						if (sixteenth == null)
						{
							if (isFill || staffNotes[i + 1].locked)
							{
								if ((!fixed1) && (!isLong1))
								{
									sixteenth = this.sixteenthHrBitmap;
								}
								else
								{
									sixteenth = this.sixteenthLastBitmap;
								}
							}
						}
						
						if ((sixteenth == null) && isLong2)
						{
							if ((!fixed1) && (!isLong1))
							{
								sixteenth = this.sixteenthFlagFirstBitmap;
							}
							else
							{
								sixteenth = this.eighthFirstBitmap;
							}
						}
						
						if (sixteenth == null)
						{
							if (fixed2)
							{
								sixteenth = this.sixteenthFirstHrBitmap;
							}
							else if (fixed1)
							{
								sixteenth = this.sixteenthLastBitmap;
							}
							else if (isLong1)
							{
								sixteenth = this.sixteenthLastBitmap;
							}
							else 
							{
								sixteenth = this.sixteenthHrBitmap;
							}
						}
		
						this.canvas.drawBitmap(sixteenth, x1, y1, this.notePaint);
					}
					
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
				}
				
				boolean erase = false;
							
				// Three eighth triplets span 204 px and close the group, which sets erase for
				// rounding.
				if (staffNotes[i].beats == 0.333f) // Eighth note triplet.
				{
					boolean first = false;
					boolean last = false;
					
					if (i > 0)
					{
						if (staffNotes[i - 1].beats == 0.666f)
						{
							first = true;
						}
						
						if (staffNotes[i - 1].beats == 0.333f)
						{
							if (staffNotes[i - 1].tied)
							{
								first = true;
							}						
						}
					}
					
					if (staffNotes[i + 1].beats == 0.666f)
					{
						last = true;
					}
					
					if (staffNotes[i + 1].beats == 0.333f)
					{
						if (staffNotes[i + 1].tied)
						{
							last = true;
						}						
					}
					
					quarterCount++;
					x1 += 51;
					
					switch(quarterCount)
					{
						case 1 :
							
							if (staffNotes[i].tied)
							{
								this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
								this.canvas.drawBitmap(this.eighthRestBitmap, x1, y1, this.notePaint);
							}
							else
							{
								if (last)
								{
									this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
									this.canvas.drawBitmap(this.eighthBitmap, x1, y1, this.notePaint);
								}
								else
								{		
									this.canvas.drawBitmap(this.eighthFlagBitmap, x1 + 17, y1, this.notePaint);
									this.canvas.drawBitmap(this.eighthFirstBitmap, x1, y1, this.notePaint);
								}
							}
							
							this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 17, y1 + 117, this.notePaint);
							break;
							
						case 2 :
							
							if (staffNotes[i].tied)
							{
								this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
								this.canvas.drawBitmap(this.eighthRestBitmap, x1, y1, this.notePaint);
							}
							else
							{
								if (last)
								{
									if (first)
									{
										this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
										this.canvas.drawBitmap(this.eighthBitmap, x1, y1, this.notePaint);
									}
									else 
									{
										this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
										this.canvas.drawBitmap(this.eighthLastBitmap, x1, y1, this.notePaint);
									}
								}
								else 
								{		
									this.canvas.drawBitmap(this.eighthFlagBitmap, x1 + 17, y1, this.notePaint);
									this.canvas.drawBitmap(this.eighthFirstBitmap, x1, y1, this.notePaint);
								}
							}
							
							this.canvas.drawBitmap(this.tuplets3Bitmap, x1 - 5, y1 + 124, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 29, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 47, y1 + 117, this.notePaint);
							
							break;
							
						case 3 :
							
							if (staffNotes[i].tied)
							{
								this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
								this.canvas.drawBitmap(this.eighthRestBitmap, x1, y1, this.notePaint);
							}
							else
							{
								if (first)
								{
									this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
									this.canvas.drawBitmap(this.eighthBitmap, x1, y1, this.notePaint);
								}
								else
								{
									this.canvas.drawBitmap(this.staffHrBitmap, x1 + 17, y1, this.notePaint);
									this.canvas.drawBitmap(this.eighthLastBitmap, x1, y1, this.notePaint);
								}
							}
							
							this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
							break;
					}
					
			        if (quarterCount == 3)
			        {
			        	quarterCount = 0;
			        	erase = true;
			        }
			        
			        if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}		        
			        
			        x1 += 17;
				}
				
				// Eighth note section.
				if (staffNotes[i].beats == 0.50f)
				{
					// Two slots per eighth; beam pieces are drawn in the second slot under the
					// same conditions as in drawStaff.
					boolean fixedRight = false;
					boolean isFill = false;
					boolean fixedRight2 = false;
					boolean shortAfter = false;
					
					x1 = x1 + 51;
					
					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.eighthRestBitmap, x1, y1, this.notePaint);
					}
					else
					{
						boolean fixedLeft = false;
						boolean fixedLeft2 = false;
						
						if (i > 0)
						{
							if ((staffNotes[i - 1].beats == 0.50f) && !staffNotes[i - 1].tied)
							{
								fixedLeft = true;
							}
							
							if ((staffNotes[i - 1].beats == 0.75f) && !staffNotes[i - 1].tied)
							{
								fixedLeft = true;
							}
							
							if ((staffNotes[i - 1].beats == 0.25f) && !staffNotes[i - 1].tied)
							{
								fixedLeft2 = true;
							}
							
							// Patch up "D. Q" notes.
							if (staffNotes[i - 1].beatIndex > 0)
							{
								fixedLeft = false;
							}						
						}
						
						if ((staffNotes[i + 1].beats == 0.50f) && !staffNotes[i + 1].tied)
						{
							fixedRight = true;
						}
						
						if ((staffNotes[i + 1].beats == 0.75f) && !staffNotes[i + 1].tied)
						{
							fixedRight = true;
						}
						
						if ((staffNotes[i + 1].beats == 0.25f) && !staffNotes[i + 1].tied)
						{
							fixedRight2 = true;
						}
						
						if ((staffNotes[i + 2].beats == 0.25f) && !staffNotes[i + 2].tied)
						{
							shortAfter = true;
						}
						
						if ((beatCount + 0.50f) >= beats)
						{
							isFill = true;
						}
						
						// Patch up "D. Q" notes.
						if ((staffNotes[i].beatIndex == 0) && (staffNotes[i + 1].beatIndex > 0))
						{
							fixedRight = false;
						}
						
						Bitmap eighth = null;
						
						if (staffNotes[i].locked)
						{
							if (!fixedRight && !fixedRight2)
							{
								eighth = this.eighthBitmap;
							}
							else
							{
								eighth = this.eighthFirstBitmap;
							}						
						}
						
						if (eighth == null)
						{
							if (isFill)
							{
								if ((!fixedLeft) && (!fixedLeft2))
								{
									eighth = this.eighthBitmap;
								}
								else
								{
									eighth = this.eighthLastBitmap;
								}
							}
						}
						
						if (eighth == null)
						{
							if (staffNotes[i + 1].locked)
							{
								if ((!fixedLeft) && (!fixedLeft2))
								{
									eighth = this.eighthBitmap;
								}
								else
								{
									eighth = this.eighthLastBitmap;
								}
							}
						}
						
						if (eighth == null)
						{
							if (!fixedRight && !fixedRight2)
							{
								if ((!fixedLeft) && (!fixedLeft2))
								{
									eighth = this.eighthBitmap;
								}
								else
								{
									eighth = this.eighthLastBitmap;
								}
							}
							else
							{
								eighth = this.eighthFirstBitmap;
							}
						}
						
						this.canvas.drawBitmap(eighth, x1, y1, this.notePaint);
					}
					
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
					
					x1 += 51;
					
					if ((!staffNotes[i].tied && (fixedRight || fixedRight2)) && !isFill)
					{
						if (!staffNotes[i + 1].locked)
						{
							// Part of successive group.
							if (fixedRight)
							{
								this.canvas.drawBitmap(this.eighthFlagBitmap, x1, y1, this.notePaint);
							}
							else
							{
								if (shortAfter && !staffNotes[i + 2].locked)
								{
									this.canvas.drawBitmap(this.eighthFlagBitmap, x1, y1, this.notePaint);
								}
								else
								{
									this.canvas.drawBitmap(this.sixteenthFlagLastBitmap, x1, y1, this.notePaint);
								}
							}
						}
						else
						{
							this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
						}
					}
					else
					{
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
					}			
				}
				
				// Quarter triplets pass counter values 1, 3 and 5, or 2 after one eighth triplet,
				// to pick bracket pieces.
				if (staffNotes[i].beats == 0.666f) // Quarter note triplet.
				{
					boolean last = false;
					
					if ((staffNotes[i + 1].beats == 0.666f) || (staffNotes[i + 1].beats == 1.333f))
					{
						last = true;
					}
					
					quarterCount++;
					x1 += 51;
					
					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.quarterRestHrBitmap, x1, y1, this.notePaint);
					}
					else
					{
						this.canvas.drawBitmap(this.quarterHrBitmap, x1, y1, this.notePaint);
					}
					
					this.canvas.drawBitmap(this.staffHrBitmap, x1 + 51, y1, this.notePaint);
					this.canvas.drawBitmap(this.staffHrBitmap, x1 + 85, y1, this.notePaint);
					
					switch(quarterCount)
					{
						case 1 :
							
							if (last)
							{
								this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 17, y1 + 117, this.notePaint);
								this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 83, y1 + 117, this.notePaint);
					    		this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
							}
							else
							{
								this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 17, y1 + 117, this.notePaint);
					    		this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
					    		this.canvas.drawBitmap(this.tuplets3Bitmap, x1 + 64, y1 + 124, this.notePaint);
								this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 93, y1 + 117, this.notePaint);
					    		this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 114, y1 + 117, this.notePaint);
							}						
							
							break;
							
						case 2 :
							
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 34, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 48, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.tuplets3Bitmap, x1 - 4, y1 + 124, this.notePaint);
				    		this.canvas.drawBitmap(this.bracketEndBitmap, x1 + 68, y1 + 117, this.notePaint);						
							break;
							
						case 3 :
							
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 35, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 68, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.tuplets3Bitmap, x1 - 4, y1 + 124, this.notePaint);
							break;
							
						case 5 :
							
							this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
							break;
					}
					
					quarterCount++;
					
			        if (quarterCount == 3)
			        {
			        	quarterCount = 0;
			        	erase = true;
			        }

			        if (quarterCount >= 6)
			        {
			        	quarterCount = 0;
			        	erase = true;
			        }
					
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);					
					}		        
			        
			        x1 += 85;
				}
				
				// Dotted eighth notes.
				if (staffNotes[i].beats == 0.75f)
				{
					// beatIndex 2 and 4 draw two- and four-note brackets, and the bracket's start
					// or end cuts the beam on that side.
					boolean fixedLeft = false;
					boolean fixedRight = false;
					boolean fillBeat = false;
					boolean eightHack2 = false;
					boolean shortAfter = false;
					
					x1 += 51;
					
					// A bracket start keeps the beam from joining the previous note, a bracket end from joining the next.
					boolean tupletStart = false;
					boolean tupletEnd = false;
					
					if (staffNotes[i].beatIndex == 2)
					{
						quarterCount++;
						
						if (quarterCount == 1)
						{
							this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 17, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 32, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.tuplets2Bitmap, x1 + 78, y1 + 124, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 110, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 131, y1 + 117, this.notePaint);
							
							tupletStart = true;
						}
						else
						{
							this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
							tupletEnd = true;
							quarterCount = 0;
						}
					}
					
					if (staffNotes[i].beatIndex == 4)
					{
						quarterCount++;
						
						if (quarterCount == 1)
						{
							this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 17, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 85, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 135, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.tuplets4Bitmap, x1 + 232, y1 + 124, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 275, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 330, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 390, y1 + 117, this.notePaint);
							
							tupletStart = true;
						}
						
						if (quarterCount > 3)
						{
							this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
							quarterCount = 0;
							tupletEnd = true;
						}
					}	
					
					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.eighthRestBitmap, x1, y1, this.notePaint);
						
						if (staffNotes[i].beatIndex == 0)
						{
							this.canvas.drawBitmap(this.dottedHrBitmap, x1 - 5, y1, this.notePaint);
						}
					}
					else
					{
						boolean eightHack = false;
						
						if (i > 0)
						{
							if ((staffNotes[i - 1].beats == 0.50f) && !staffNotes[i - 1].tied)
							{
								fixedLeft = true;
							}
							
							if ((staffNotes[i - 1].beats == 0.75f) && !staffNotes[i - 1].tied)
							{
								fixedLeft = true;
							}
							
							if ((staffNotes[i - 1].beats == 0.25f) && !staffNotes[i - 1].tied)
							{
								eightHack = true;
							}
						}
						
						if ((staffNotes[i + 1].beats == 0.50f) && !staffNotes[i + 1].tied)
						{
							fixedRight = true;
						}
						
						if ((staffNotes[i + 1].beats == 0.75f) && !staffNotes[i + 1].tied)
						{
							fixedRight = true;
						}
						
						if ((staffNotes[i + 1].beats == 0.25f) && !staffNotes[i + 1].tied)
						{
							eightHack2 = true;
						}
						
						if ((staffNotes[i + 2].beats == 0.25f) && !staffNotes[i + 2].tied)
						{
							shortAfter = true;
						}
										
						if ((beatCount + 0.50f) >= beats)
						{
							fillBeat = true;
						}
						
						// Patch up "D. Q" notes & under.
						if ((staffNotes[i].beatIndex == 0) && (staffNotes[i + 1].beatIndex > 0))
						{
							fixedRight = false;
						}
						
						if (tupletStart)
						{
							fixedLeft = false;
						}
						
						if (tupletEnd)
						{
							fixedRight = false;
						}
						
						Bitmap eighth = null;
						
						if (staffNotes[i].locked)
						{
							if ((!fixedRight) && (!eightHack2))
							{
								eighth = this.eighthBitmap;
							}
							else
							{
								eighth = this.eighthFirstBitmap;
							}						
						}
						
						if (eighth == null)
						{
							if (fillBeat)
							{
								if ((!fixedLeft) && (!eightHack))
								{
									eighth = this.eighthBitmap;
								}
								else
								{
									eighth = this.eighthLastBitmap;
								}
							}
						}
						
						if (eighth == null)
						{
							if (staffNotes[i + 1].locked)
							{
								if ((!fixedLeft) && (!eightHack))
								{
									eighth = this.eighthBitmap;
								}
								else
								{
									eighth = this.eighthLastBitmap;
								}
							}
						}
						
						if (eighth == null)
						{
							if ((!fixedRight) && (!eightHack2))
							{
								if ((!fixedLeft) && (!eightHack))
								{
									eighth = this.eighthBitmap;
								}
								else
								{
									eighth = this.eighthLastBitmap;
								}
							}
							else
							{
								eighth = this.eighthFirstBitmap;
							}
						}
						
						this.canvas.drawBitmap(eighth, x1, y1, this.notePaint);	
						
						if (staffNotes[i].beatIndex == 0)
						{
							this.canvas.drawBitmap(this.dottedHrBitmap, x1, y1, this.notePaint);
						}
					}
					
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
					
					for (int f = 1; f < 3; f++)
					{
						x1 += 51;
						
						if ((!staffNotes[i].tied && (fixedRight || eightHack2)) && !fillBeat)
						{
							if (!staffNotes[i + 1].locked)
							{
								// Part of successional group.
								if (fixedRight)
								{
									this.canvas.drawBitmap(this.eighthFlagBitmap, x1, y1, this.notePaint);
								}
								else
								{
									if (f < 2)
									{
										this.canvas.drawBitmap(this.eighthFlagBitmap, x1, y1, this.notePaint);
									}
									else
									{
										if (shortAfter && !staffNotes[i + 2].locked)
										{
											this.canvas.drawBitmap(this.eighthFlagBitmap, x1, y1, this.notePaint);
										}
										else
										{
											this.canvas.drawBitmap(this.sixteenthFlagLastBitmap, x1, y1, this.notePaint);
										}
									}
								}
							}
							else
							{
								this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
							}
						}
						else
						{
							this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
						}					
					}
				}
				
				if (staffNotes[i].beats == 1.0f) // Quarter.
				{
					x1 += 51;
					
					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.quarterRestHrBitmap, x1, y1, this.notePaint);
					}
					else
					{
						this.canvas.drawBitmap(this.quarterHrBitmap, x1, y1, this.notePaint);
					}
					
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
					
					for (int f = 1; f < 4; f++)
					{
						x1 += 51;
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
					}
				}
				
				// Half triplets take 272 px each; the counter rises by four per note and closes
				// the group at 6 or more.
				if (staffNotes[i].beats == 1.333f) // Half note triplet.
				{
					quarterCount++;
					x1 += 51;
					
					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.halfRestHrBitmap, x1, y1, this.notePaint);
					}
					else
					{
						this.canvas.drawBitmap(this.halfHrBitmap, x1, y1, this.notePaint);
					}
					
					this.canvas.drawBitmap(this.staffHrBitmap, x1 + 51, y1, this.notePaint);
					this.canvas.drawBitmap(this.staffHrBitmap, x1 + 102, y1, this.notePaint);
					
					this.canvas.drawBitmap(this.staffHrBitmap, x1 + 153, y1, this.notePaint);
					this.canvas.drawBitmap(this.staffHrBitmap, x1 + 204, y1, this.notePaint);
					this.canvas.drawBitmap(this.staffHrBitmap, x1 + 224, y1, this.notePaint);
					
					switch(quarterCount)
					{
						case 1 :
							
							this.canvas.drawBitmap(this.bracketCenterBitmap, x1 + 17, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 36, y1 + 117, this.notePaint);
							
							this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.tuplets3Bitmap, x1 + 132, y1 + 124, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 168, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 204, y1 + 117, this.notePaint);
							break;
						
						case 3 :
							
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 35, y1 + 117, this.notePaint);	
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 68, y1 + 117, this.notePaint);	
							this.canvas.drawBitmap(this.bracketEndBitmap, x1 + 136, y1 + 117, this.notePaint);					
							this.canvas.drawBitmap(this.tuplets3Bitmap, x1 - 4, y1 + 124, this.notePaint);
							break;
					}
					
					quarterCount += 3;
					
			        if (quarterCount >= 6)
			        {
			        	quarterCount = 0;
			        	erase = true;
			        }
	
			        if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}		        
			        
			        x1 += 221;
				}
				
				// Six slots; beatIndex 2 opens or closes a two-note bracket depending on the
				// counter.
				if (staffNotes[i].beats == 1.50f) // Dotted quarter.
				{
					x1 = x1 + 51;
					
					if (staffNotes[i].beatIndex == 2)
					{
						quarterCount++;
						
						if (quarterCount == 1)
						{
							this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 17, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 64, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.tuplets2Bitmap, x1 + 156, y1 + 124, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 192, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 240, y1 + 117, this.notePaint);
						}
						else 
						{
							this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
							quarterCount = 0;
						}
					}
					
					if (staffNotes[i].beatIndex == 4)
					{
						quarterCount++;
						
						if (quarterCount == 3)
						{
							this.canvas.drawBitmap(this.bracketStartBitmap, x1, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 17, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 64, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 128, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.tuplets4Bitmap, x1 + 312, y1 + 124, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 440, y1 + 117, this.notePaint);
							this.canvas.drawBitmap(this.bracketCenter68Bitmap, x1 + 524, y1 + 117, this.notePaint);
						}
						else 
						{
							this.canvas.drawBitmap(this.bracketEndBitmap, x1, y1 + 117, this.notePaint);
							quarterCount = 0;
						}
					}
					
					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.quarterRestHrBitmap, x1, y1, this.notePaint);
						
						if (staffNotes[i].beatIndex == 0)
						{
							this.canvas.drawBitmap(this.dottedHrBitmap, x1, y1, this.notePaint);
						}
					}
					else 
					{
						this.canvas.drawBitmap(this.quarterHrBitmap, x1, y1, this.notePaint);
						
						if (staffNotes[i].beatIndex == 0)
						{
							this.canvas.drawBitmap(this.dottedHrBitmap, x1, y1, this.notePaint);
						}
					}
					
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
			
					for (int f = 1; f < 6; f++)
					{
						x1 += 51;
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
					}
				}
							
				if (staffNotes[i].beats == 1.75f) // Double-dotted quarter.
				{
					x1 = x1 + 51;

					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.quarterRestHrBitmap, x1, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 - 5, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 8, y1, this.notePaint);
					}
					else
					{
						this.canvas.drawBitmap(this.quarterHrBitmap, x1, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 13, y1, this.notePaint);
					}
									
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
									
					for (int f = 1; f < 7; f++)
					{
						x1 += 51;
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
					}
				}
							
				if (staffNotes[i].beats == 2.0f) // Half
				{
					x1 = x1 + 51;

					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.halfRestHrBitmap, x1, y1, this.notePaint);
					}
					else
					{
						this.canvas.drawBitmap(this.halfHrBitmap, x1, y1, this.notePaint);
					}
									
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
									
					for (int f = 1; f < 8; f++)
					{
						x1 += 51;
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);			
					}
				}
				
				if (staffNotes[i].beats == 3.0f) // Dotted half.
				{
					x1 = x1 + 51;
					
					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.halfRestHrBitmap, x1, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 1, y1, this.notePaint);
					}
					else 
					{
						this.canvas.drawBitmap(this.halfHrBitmap, x1, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 5, y1, this.notePaint);
					}
					
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
					
					for (int f = 1; f < 12; f++)
					{
						x1 += 51;
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);		
					}
				}
				
				if (staffNotes[i].beats == 3.50f) // Double-dotted half.
				{
					x1 = x1 + 51;
					
					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.halfRestHrBitmap, x1, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 1, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 14, y1, this.notePaint);
					}
					else 
					{
						this.canvas.drawBitmap(this.halfHrBitmap, x1, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 5, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 18, y1, this.notePaint);
					}
					
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
					
					for (int f = 1; f < 14; f++)
					{
						x1 += 51;
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);	
					}
				}
				
				if (staffNotes[i].beats == 4.0f) // "Whole" rest / note.
				{
					x1 = x1 + 51;
					
					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.wholeRestHrBitmap, x1, y1, this.notePaint);
					}
					else 
					{
						this.canvas.drawBitmap(this.wholeHrBitmap, x1, y1, this.notePaint);
					}
					
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
		
					for (int f = 1; f < 16; f++)
					{
						x1 += 51;
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);			
					}
				}
				
				// Dotted "whole" rest / note.
				if (staffNotes[i].beats == 6.0f) 
				{
					x1 = x1 + 51;

					if (staffNotes[i].tied)
					{
						this.canvas.drawBitmap(this.wholeRestHrBitmap, x1, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 5, y1, this.notePaint);
					}
					else 
					{
						this.canvas.drawBitmap(this.wholeHrBitmap, x1, y1, this.notePaint);
						this.canvas.drawBitmap(this.dottedHrBitmap, x1 + 14, y1, this.notePaint);
					}
					
					if (staffNotes[i].selected)
					{
						this.drawTie(staffNotes[i].beats, x1, y1);
					}
					
					for (int f = 1; f < 24; f++)
					{
						x1 += 51;
						this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);			
					}				
				}
				
				// Adds this entry's beats to the measure total; empty slots already set the total
				// to the full measure.
				beatCount += staffNotes[i].beats;
				
				// Round away the float error left by triplets.
				if (erase)
				{
					// The same rounding as drawStaff, e.g. 0.999 becomes 1.0.
					float beatBounds = (int)(beatCount * 1000) * 0.1f;
					
					if ((beatBounds - (int)(beatBounds)) > 0.0f)
					{
						beatCount = (int)(1.0f + beatBounds) * 0.01f;
					}
				}
				
				if (beatCount >= beats)
				{
					this.canvas.drawBitmap(this.measureBarBitmap, x1, y1, this.notePaint);
									
					// Top staff bars are repeated 60 and 120 px lower, so the bar line reaches
					// toward the bottom staff 190 px below.
					if (p == 0)
					{
						this.canvas.drawBitmap(this.measureBarBitmap, x1, y1 + 60, this.notePaint);
						this.canvas.drawBitmap(this.measureBarBitmap, x1, y1 + 120, this.notePaint);
					}
					
					beatCount = 0.0f;
					lineBars++;
					barCount++;
					
					if (barCount >= bars)
					{
						this.canvas.drawBitmap(this.measureFinalBarBitmap, x1, y1, this.notePaint);
										
						if (p == 0)
						{
							this.canvas.drawBitmap(this.measureFinalBarBitmap, x1, y1 + 60, this.notePaint);
							this.canvas.drawBitmap(this.measureFinalBarBitmap, x1, y1 + 120, this.notePaint);
						}
						
						while (x1 < lineEndX)
						{
							x1 += 51;
							this.canvas.drawBitmap(this.staffHrBitmap, x1, y1, this.notePaint);
						}
						
						// 440 px steps skip past the other staff's line.
						y1 += 440;
					}
					else if (lineBars >= barsPerLine)
					{
						lineBars = 0;
						y1 += 440;

						this.canvas.drawBitmap(this.staffHrBitmap, -10, y1, this.notePaint);
						
						if (staffNotes[i].selected)
						{
							this.drawTie(0.55f, 0, y1);
						}
						
						this.canvas.drawBitmap(this.staffHrBitmap, 10, y1, this.notePaint);
						
						lineEndX = x1;
						x1 = 61;
						this.canvas.drawBitmap(this.staffHrBitmap, 61, y1, this.notePaint);
						this.canvas.drawBitmap(this.measureBarBitmap, -30, y1, this.notePaint);
						
						// The measure number and the extra bar lines are drawn once, for the top
						// staff only.
						if (p == 0)
						{
							// A measure count number is useless for a split data view (multiple cursors).
							this.canvas.drawText("" + (barCount + 1), 6, y1 - 8, textPaint);
							this.canvas.drawBitmap(this.measureBarBitmap, -30, y1 + 60, this.notePaint);
							this.canvas.drawBitmap(this.measureBarBitmap, -30, y1 + 120, this.notePaint);
						}
					}
				}
			}
		}
		
		int endX = x1 + 51;
		
		if (useZen)
		{
			// lastY = y1 - 262 is where the bottom staff's lines end, shifted back to the top
			// staff, so ys (72, 512, ...) visits only top staff lines. On each of them the markers
			// run across to endX.
			int lastY = y1 - 262;
			
			for (int ys = 72; ys < lastY; ys += 440)
			{
				int count = 0;
								
				for (int xc = 61; xc <= endX; xc += 51, count++)
				{					
					if ((count % beatLines) == 0)
					{						
						this.canvas.drawBitmap(this.pulseBitmap, xc + 63, ys - 32, this.notePaint);
					}
				}
			}
		}
		
		int length = noteBounds.size();
		RectBounds bounds = new RectBounds();
		
		for (int i = 0; i < length; i++)
		{
			// Each box is filled with translucent red and the paint is reset afterwards; bottomY -
			// 1 trims one pixel off the bottom.
			this.notePaint.setStyle(Paint.Style.FILL);
			this.notePaint.setColor(0x40ff4a4a);
			bounds = noteBounds.get(i);
			this.canvas.drawRect(bounds.leftX, bounds.topY, bounds.rightX, bounds.bottomY - 1.0f, this.notePaint);
			this.notePaint.reset();
		}
		
		// The scale comes from the bottom staff's last x1. Unlike drawStaff, no overflow extension
		// is added to the crop here.
		final float viewScale = (float)this.viewWidth / endX;
		
		if (this.staffCache != null)
		{
			this.staffCache.recycle();
			this.staffCache = null;
		}
		
		if (this.compound)
		{
			y1 += 220;
		}
		
		// The crop height is y1 after the bottom staff's last line step, plus 220 in compound
		// time.
		final int finalHeight = (int)(y1 * viewScale);
		final Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, endX, y1);
		this.staffCache = Bitmap.createScaledBitmap(b, this.viewWidth, finalHeight, true);
		
		if (b != null)
		{
			b.recycle();
		}
		
		if (this.cacheDrawable != null)
		{
			this.cacheDrawable = null;
		}
		
		this.cacheDrawable = new BitmapDrawable(this.resources, this.staffCache);
		this.imageView.setBackground(this.cacheDrawable);
		
		if (bitmap != null)
		{
			bitmap.recycle();
		}
		
		this.canvas = null;
		// One line spacing in view pixels; positive when the scaled render is taller than
		// viewMaxHeight, negative otherwise.
		int scrollHeight = (int)(220 * viewScale);
		
		if (finalHeight > this.viewMaxHeight)
		{
			System.gc();
			return +scrollHeight;
		}
		else
		{
			System.gc();
			return -scrollHeight;
		}
	}
}
