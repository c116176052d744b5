/*
 * Shows a title-less dialog, with the fullscreen window flag set, holding a title, an HTML text
 * and an icon chosen from app resources by a (mode, type) pair. The constructor and setContent
 * both call loadContent, which fills those fields and records in hasContent whether the title came
 * out non-empty. onCreate then lays them out with sizes derived from the shorter screen side and
 * attaches one DismissTouchListener to all five views, which reads and writes touchDownY and
 * closes the dialog on a tap. onDismiss calls release, which drops the context and strings; a
 * later setContent reloads them, fetching the context again from getContext.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyririx.musink.R;

/**
 * Also acts as a dismiss listener; its onDismiss frees the loaded content, but Android calls it
 * only if it is registered on a dialog.
 */
public final class RhythmHelpDialog extends Dialog
implements DialogInterface.OnDismissListener
{
	/**
	 * Used by loadContent to read strings; release clears it and the next load replaces it with
	 * getContext.
	 */
	private Context context;
	/**
	 * Body text view, stored once onCreate runs and cleared by release.
	 */
	private TextView textView;	
	/**
	 * HTML source strings passed to Html.fromHtml in onCreate; an empty title marks a type that
	 * had no entry.
	 */
	private String title, text;	
	/**
	 * Drawable set as the icon view's background; R.drawable.empty when mode 0 finds no matching
	 * type.
	 */
	private int iconResId;
	/**
	 * Y of the last ACTION_DOWN, written and read by DismissTouchListener to measure how far a
	 * touch moved.
	 */
	float touchDownY;
	/**
	 * mode picks the lookup: 0 switches on rhythmType, 1 gives a single dictation entry whatever
	 * the type.
	 */
	private int mode, rhythmType;
	/**
	 * One listener instance shared by all five views in onCreate; it is built with this during
	 * field initialisation, before the constructor body runs.
	 */
	private View.OnTouchListener touchListener = new DismissTouchListener(this);
	/**
	 * True when loadContent produced a non-empty title; recomputed by the constructor and by
	 * setContent.
	 */
	public boolean hasContent;

	/**
	 * Content is loaded right here, so the resource strings are read before the dialog is ever
	 * created or shown.
	 */
	public RhythmHelpDialog (Context context, int mode, int type)
	{
		super(context);
		this.context = context;
		this.rhythmType = type;
		this.mode = mode;
		this.hasContent = loadContent();
	}

	/**
	 * Sets title, text and iconResId for the current mode and type, then returns whether the title
	 * is non-empty.
	 */
	private boolean loadContent ()
	{
		// After release this field is null, so the dialog's own context is used instead; this is
		// what lets setContent work on a released dialog.
		if (this.context==null)
			this.context = this.getContext();
		
		// In mode 0 each known type code gets its own string pair and drawable; the codes serve
		// only as switch keys here.
		if (this.mode == 0) {
			switch (this.rhythmType) {
			case 101 :
				this.title = this.context.getString(R.string.rhythm_help_noire_title);
				this.text = this.context.getString(R.string.rhythm_help_noire_text);
				this.iconResId = R.drawable.help_noire;
				break;
			case 104 :
				this.title = this.context.getString(R.string.rhythm_help_blanche_title);
				this.text = this.context.getString(R.string.rhythm_help_blanche_text);
				this.iconResId = R.drawable.help_blanche;
				break;
			case 201 :
				this.title = this.context.getString(R.string.rhythm_help_croche_title);
				this.text = this.context.getString(R.string.rhythm_help_croche_text);
				this.iconResId = R.drawable.help_croche;
				break;
			case 109 :
				this.title = this.context.getString(R.string.rhythm_help_ronde_title);
				this.text = this.context.getString(R.string.rhythm_help_ronde_text);
				this.iconResId = R.drawable.help_ronde;
				break;
			case 115 :
				this.title = this.context.getString(R.string.rhythm_help_liaisonnoire_title);
				this.text = this.context.getString(R.string.rhythm_help_liaisonnoire_text);
				this.iconResId = R.drawable.help_liaison_noire;
				break;
			case 116 :
				this.title = this.context.getString(R.string.rhythm_help_liaisonblanche_title);
				this.text = this.context.getString(R.string.rhythm_help_liaisonblanche_text);
				this.iconResId = R.drawable.help_liaison_blanche;
				break;
			case 117 :
				this.title = this.context.getString(R.string.rhythm_help_liaisonronde_title);
				this.text = this.context.getString(R.string.rhythm_help_liaisonronde_text);
				this.iconResId = R.drawable.help_liaison_ronde;
				break;
			case 220 :
				this.title = this.context.getString(R.string.rhythm_help_liaisoncroche_title);
				this.text = this.context.getString(R.string.rhythm_help_liaisoncroche_text);
				this.iconResId = R.drawable.help_liaison_croche;
				break;
			case 118 :
				this.title = this.context.getString(R.string.rhythm_help_liaison_title);
				this.text = this.context.getString(R.string.rhythm_help_liaison_text);
				this.iconResId = R.drawable.help_liaison;
				break;
			// Type 142 reuses the liaison title and text of type 118 but shows the
			// help_demipause_pointe drawable, which 128, 304 and 309 also use.
			case 142 :
				this.title = this.context.getString(R.string.rhythm_help_liaison_title);
				this.text = this.context.getString(R.string.rhythm_help_liaison_text);
				this.iconResId = R.drawable.help_demipause_pointe;
				break;
			case 110 :
				this.title = this.context.getString(R.string.rhythm_help_pause_title);
				this.text = this.context.getString(R.string.rhythm_help_pause_text);
				this.iconResId = R.drawable.help_pause;
				break;
			case 102 :
				this.title = this.context.getString(R.string.rhythm_help_soupir_title);
				this.text = this.context.getString(R.string.rhythm_help_soupir_text);
				this.iconResId = R.drawable.help_soupir;
				break;
			case 216 :
				this.title = this.context.getString(R.string.rhythm_help_soupirpointe_title);
				this.text = this.context.getString(R.string.rhythm_help_soupirpointe_text);
				this.iconResId = R.drawable.help_soupir_pointe;
				break;
			case 210 :
				this.title = this.context.getString(R.string.rhythm_help_noirepointe_title);
				this.text = this.context.getString(R.string.rhythm_help_noirepointe_text);
				this.iconResId = R.drawable.help_noire_pointee;
				break;
			case 123 :
				this.title = this.context.getString(R.string.rhythm_help_blanchepointe_title);
				this.text = this.context.getString(R.string.rhythm_help_blanchepointe_text);
				this.iconResId = R.drawable.help_blanche_pointee;
				break;
			case 421 :
				this.title = this.context.getString(R.string.rhythm_help_crochepointe_title);
				this.text = this.context.getString(R.string.rhythm_help_crochepointe_text);
				this.iconResId = R.drawable.help_croche_pointee;
				break;
			// Type 313 has its own strings but reuses the help_noire drawable of type 101; most
			// ternaire entries below likewise reuse a drawable from a non-ternaire entry.
			case 313 : 
				this.title = this.context.getString(R.string.rhythm_help_noireternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_noireternaire_text);
				this.iconResId = R.drawable.help_noire;
				break;
			
			case 301 :
				this.title = this.context.getString(R.string.rhythm_help_noirepointeternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_noirepointeternaire_text);
				this.iconResId = R.drawable.help_noire_pointee;
				break;
			case 305 :
				this.title = this.context.getString(R.string.rhythm_help_crocheternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_crocheternaire_text);
				this.iconResId = R.drawable.help_croche;
				break;
			case 316 :
				this.title = this.context.getString(R.string.rhythm_help_blancheternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_blancheternaire_text);
				this.iconResId = R.drawable.help_blanche;
				break;
			case 303 :
				this.title = this.context.getString(R.string.rhythm_help_blanchepointeternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_blanchepointeternaire_text);
				this.iconResId = R.drawable.help_blanche_pointee;
				break;
			// Type 308 gets exactly the same title, text and drawable as type 303.
			case 308 :
				this.title = this.context.getString(R.string.rhythm_help_blanchepointeternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_blanchepointeternaire_text);
				this.iconResId = R.drawable.help_blanche_pointee;
				break;
				
			case 318 :
				this.title = this.context.getString(R.string.rhythm_help_rondeternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_rondeternaire_text);
				this.iconResId = R.drawable.help_ronde;
				break;
			case 310 :
				this.title = this.context.getString(R.string.rhythm_help_rondepointeternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_rondepointeternaire_text);
				this.iconResId = R.drawable.help_ronde_pointee;
				break;
			
				
			case 320 :
				this.title = this.context.getString(R.string.rhythm_help_pauseternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_pauseternaire_text);
				this.iconResId = R.drawable.help_pause;
				break;
			case 312 :
				this.title = this.context.getString(R.string.rhythm_help_pausepointeternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_pausepointeternaire_text);
				this.iconResId = R.drawable.help_pause_pointee;
				break;
				
			case 314 :
				this.title = this.context.getString(R.string.rhythm_help_soupirternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_soupirternaire_text);
				this.iconResId = R.drawable.help_soupir;
				break;
			case 302 :
				this.title = this.context.getString(R.string.rhythm_help_soupirpointeternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_soupirpointeternaire_text);
				this.iconResId = R.drawable.help_soupir_pointe;
				break;
				
			case 105 :
				this.title = this.context.getString(R.string.rhythm_help_demipause_title);
				this.text = this.context.getString(R.string.rhythm_help_demipause_text);
				this.iconResId = R.drawable.help_demi_pause;
				break;
			case 128 :
				this.title = this.context.getString(R.string.rhythm_help_demipausepointe_title);
				this.text = this.context.getString(R.string.rhythm_help_demipausepointe_text);
				this.iconResId = R.drawable.help_demipause_pointe;
				break;
			case 317 :
				this.title = this.context.getString(R.string.rhythm_help_demipauseternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_demipauseternaire_text);
				this.iconResId = R.drawable.help_demi_pause;
				break;
			case 304 :
				this.title = this.context.getString(R.string.rhythm_help_demipausepointeternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_demipausepointeternaire_text);
				this.iconResId = R.drawable.help_demipause_pointe;
				break;
			// Type 309 repeats the entry of type 304 exactly.
			case 309 :
				this.title = this.context.getString(R.string.rhythm_help_demipausepointeternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_demipausepointeternaire_text);
				this.iconResId = R.drawable.help_demipause_pointe;
				break;
			case 412 : 
				this.title = this.context.getString(R.string.rhythm_help_quartsoupir_title);
				this.text = this.context.getString(R.string.rhythm_help_quartsoupir_text);
				this.iconResId = R.drawable.help_quart_soupir;
				break;
			case 205 :
				this.title = this.context.getString(R.string.rhythm_help_demisoupir_title);
				this.text = this.context.getString(R.string.rhythm_help_demisoupir_text);
				this.iconResId = R.drawable.help_demi_soupir;
				break;
			case 425 :
				this.title = this.context.getString(R.string.rhythm_help_demisoupirpointe_title);
				this.text = this.context.getString(R.string.rhythm_help_demisoupirpointe_text);
				this.iconResId = R.drawable.help_demisoupirpointe;
				break;
			case 306 :
				this.title = this.context.getString(R.string.rhythm_help_demisoupirternaire_title);
				this.text = this.context.getString(R.string.rhythm_help_demisoupirternaire_text);
				this.iconResId = R.drawable.help_demi_soupir;
				break;
			case 401 :
				this.title = this.context.getString(R.string.rhythm_help_doublecroche_title);
				this.text = this.context.getString(R.string.rhythm_help_doublecroche_text);
				this.iconResId = R.drawable.help_double_croche;
				break;
			case 501 :
				this.title = this.context.getString(R.string.rhythm_help_trioletcroche_title);
				this.text = this.context.getString(R.string.rhythm_help_trioletcroche_text);
				this.iconResId = R.drawable.help_triolet_croches;
				break;
			case 512 :
				this.title = this.context.getString(R.string.rhythm_help_sextoletcroche_title);
				this.text = this.context.getString(R.string.rhythm_help_sextoletcroche_text);
				this.iconResId = R.drawable.help_sextolet_croches;
				break;
			case 522 :
				this.title = this.context.getString(R.string.rhythm_help_quartoletcroches_title);
				this.text = this.context.getString(R.string.rhythm_help_quartoletcroches_text);
				this.iconResId = R.drawable.help_quartolet_croches;
				break;
				
			case 427 :
				this.title = this.context.getString(R.string.rhythm_help_doublepoint_title);
				this.text = this.context.getString(R.string.rhythm_help_doublepoint_text);
				this.iconResId = R.drawable.help_noire_doublepointee;
				break;
				
			case 502 : 
				this.title = this.context.getString(R.string.rhythm_help_trioletavecnoire_title);
				this.text = this.context.getString(R.string.rhythm_help_trioletavecnoire_text);
				this.iconResId = R.drawable.help_triolet_crochenoire;
				break;
			case 505 :
				this.title = this.context.getString(R.string.rhythm_help_trioletavecblanche_title);
				this.text = this.context.getString(R.string.rhythm_help_trioletavecblanche_text);
				this.iconResId = R.drawable.help_triolet_noireblanche;
				break;
			case 504 :
				this.title = this.context.getString(R.string.rhythm_help_trioletnoire_title);
				this.text = this.context.getString(R.string.rhythm_help_trioletnoire_text);
				this.iconResId = R.drawable.help_triolet_noires;
				break;
			case 520 :
				this.title = this.context.getString(R.string.rhythm_help_duoletnoire_title);
				this.text = this.context.getString(R.string.rhythm_help_duoletnoire_text);
				this.iconResId = R.drawable.help_duolet_noires;
				break;
				
			case 528 :
				this.title = this.context.getString(R.string.rhythm_help_ternaireduoletcroche_title);
				this.text = this.context.getString(R.string.rhythm_help_ternaireduoletcroche_text);
				this.iconResId = R.drawable.help_duolet_noires;
				break;
						
			case 532 :
				this.title = this.context.getString(R.string.rhythm_help_ternairequartoletcroche_title);
				this.text = this.context.getString(R.string.rhythm_help_ternairequartoletcroche_text);
				this.iconResId = R.drawable.help_quartolet_croches;
				break;
							
			case 417 :
				this.title = this.context.getString(R.string.rhythm_help_liaisoncrochedouble_title);
				this.text = this.context.getString(R.string.rhythm_help_liaisoncrochedouble_text);
				this.iconResId = R.drawable.help_liaison_crochedouble;
				break;
			case 418 :
				this.title = this.context.getString(R.string.rhythm_help_liaisondoublecroche_title);
				this.text = this.context.getString(R.string.rhythm_help_liaisondoublecroche_text);
				this.iconResId = R.drawable.help_liaison_doublecroche;
				break;
			// Unmatched codes get an empty title, which makes loadContent return false, along with
			// the generic none_information text and the empty drawable.
			default :
				this.title = "";
				this.text = this.context.getString(R.string.none_information);
				this.iconResId = R.drawable.empty;
				break;
			}
		}
		
		// Every type, 101 or any other, gets the same dictation title, help text and ear icon
		// here, so hasContent depends only on that title string.
		if (this.mode == 1) {
			switch (this.rhythmType) {
			case 101 :
				this.title = this.context.getString(R.string.dictation);		
				this.text = this.context.getString(R.string.help_dictation);
				this.iconResId = R.drawable.help_ear;
				break;
			default :
				this.title = this.context.getString(R.string.dictation);		
				this.text = this.context.getString(R.string.help_dictation);
				this.iconResId = R.drawable.help_ear;
			}
		}
		
		// Success is judged on the title alone; in modes 0 and 1 the text is set on every branch,
		// whether or not the type matched.
		boolean readSuccess = true;
		if (this.title.isEmpty())  
			readSuccess = false;
		return readSuccess;
	}
	
	/**
	 * Drops the context, strings and text view; iconResId, mode and type are kept, and setContent
	 * afterwards loads title and text again.
	 */
	public final void release ()
	{
		this.context = null;
		this.title = null;
		this.text = null;
		this.textView = null;
	}

	/**
	 * Lets the dialog be reused for another mode and type; it only sets fields, so the new strings
	 * reach the views only when onCreate runs.
	 */
	public final void setContent (int mode, int type)
	{
		this.rhythmType = type;
		this.mode = mode;
		this.hasContent = loadContent();
	}
	
	/**
	 * Builds the views from fields already filled by loadContent, which the constructor always
	 * calls first.
	 */
	@Override 
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes before the
		// layout is inflated below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,      
		        WindowManager.LayoutParams.FLAG_FULLSCREEN
		);  
		// The hardware volume keys adjust the music stream while the dialog has focus.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView (R.layout.helprhythm);
		// Sizes come from the shorter screen side, so they are the same in portrait and landscape.
		DisplayMetrics metrics = SettingsHolder.getInstance().displayMetrics;
		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;
		int height = screenHeight > screenWidth ? screenWidth : screenHeight;
		float scaledLength = height * .04f;
		float scaledDensity = metrics.scaledDensity;
		// Takes 4% of the shorter side in pixels and converts it to whole sp: 1080 px with
		// scaledDensity 3 gives 43.2 / 3 = 14.4, truncated to 14.
		float dialogTextSize = (int) (scaledLength / scaledDensity);
		// The 8 sp floor applies on small screens: 320 px with scaledDensity 2 gives 12.8 / 2 =
		// 6.4, truncated to 6, then raised to 8.
		if (dialogTextSize < 8f) 
			dialogTextSize = 8f;
		// Icon size in dp follows the text size: 14 sp gives 1.4 * 14 + 8 = 27.6, then 27.6 *
		// 1.275 = 35.19.
		float easyPlus = 1.4f * dialogTextSize + 8f;
		float xsml = easyPlus * 1.275f;
		// Converts dp to pixels with densityDpi / 160: at 480 dpi, 35.19 * 3 = 105.57, truncated
		// to 105 px; the check below keeps it at least 48 px.
		float dialogSmallSize = (int) (xsml * (metrics.densityDpi / 160f));
		if (dialogSmallSize < 48)  //minimum
			dialogSmallSize = 48;
		
		// All five views get the same touch listener, so a tap anywhere on the title, icon, text
		// or background closes the dialog.
		RelativeLayout rlRoot = (RelativeLayout) this.findViewById(R.id.rl_root);
		rlRoot.setOnTouchListener(this.touchListener);
		
		// On the ScrollView, moves of 40 px or more get false from the listener, so dragging the
		// text scrolls it without closing the dialog.
		ScrollView svText = (ScrollView) this.findViewById(R.id.sv_text);
		svText.setOnTouchListener(this.touchListener);
		
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		// TextView.setTextSize with a bare float uses sp; 14 * 1.2 = 16.8, truncated to 16.
		tvTitle.setTextSize((int) (dialogTextSize * 1.2f));
		// Html.fromHtml lets the resource strings carry markup; after the default branch the title
		// is empty and shows nothing.
		tvTitle.setText(Html.fromHtml(this.title));
		tvTitle.setOnTouchListener(this.touchListener);
		
		ImageView ivSymbol = (ImageView) this.findViewById(R.id.iv_symbol);
		// The drawable is drawn as the background, so it fills the square size set on the next
		// lines: 105 px * 1.25 gives 131 px.
		ivSymbol.setBackgroundResource(this.iconResId);
		ivSymbol.getLayoutParams().width = (int) (dialogSmallSize * 1.25f);
		ivSymbol.getLayoutParams().height = (int) (dialogSmallSize * 1.25f);
		ivSymbol.setOnTouchListener(this.touchListener);
		
		// Kept in a field so release can clear it; body text is 0.9 of the base size, 14 * 0.9 =
		// 12.6, truncated to 12 sp.
		this.textView = (TextView) this.findViewById(R.id.tv_text);
		textView.setTextSize((int) (dialogTextSize * .9f));
		textView.setText(Html.fromHtml(this.text));
		textView.setOnTouchListener(this.touchListener);
	
	}
	
	/**
	 * Releases the loaded content when the dialog closes; title and text stay null until
	 * setContent is called again.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) 
	{
		this.release();
	}
	
}
