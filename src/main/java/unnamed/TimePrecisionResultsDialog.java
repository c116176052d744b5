/*
 * Shows time-precision results in the same layout as the rhythm dialog, but takes the success
 * percentage, average percentage and per-note milliseconds straight from the int array instead of
 * computing them. onCreate fills the fixed views, picks one target marker, and posts
 * TimePrecisionScoreAnimator on a Handler. That runnable counts up the final score through this
 * dialog's package-visible fields and finally sets dismissable. Most views use
 * TimePrecisionTouchListener, which waits for that flag. onDismiss cancels pending ticks and drops
 * the references.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyririx.musink.R;

public final class TimePrecisionResultsDialog
extends Dialog
implements DialogInterface.OnDismissListener {

	private Context		context;
	RelativeLayout		rootLayout;
	/**
	 * Indices read here: 12 final score, 14 required score, 15 and 16 the correct and total
	 * counts, 17 milliseconds per note, 18 average percentage, 19 end-of-section flag (1 means
	 * set), 20 success percentage. Becomes null on dismiss.
	 */
	int[]				results;
	SoundManager		soundPlayer;
	/**
	 * False until the animator's last tick; TimePrecisionTouchListener dismisses only when this is
	 * true.
	 */
	boolean				dismissable;
	int 				step;
	
	TextView 			finalScoreText;
	ProgressBar			finalScoreBar;
	TextView 			commentText;	
	/**
	 * Counter the animator raises from 0 toward results[12].
	 */
	int					currentProgress;
	/**
	 * Lets the animator play its target-reached sound only once, the first time the counter
	 * reaches results[14].
	 */
	boolean				animating;
	/**
	 * Non-null only while ticks are scheduled; the animator nulls it when finished.
	 */
	Handler				handler = null;
	/**
	 * Built during construction so onCreate can post it immediately.
	 */
	Runnable			ticker = new TimePrecisionScoreAnimator(this);

	
	public TimePrecisionResultsDialog(Context context, int[] results) {
		super(context);
		this.context = context;
		this.results = results;
	}


	@Override
	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Reuses the rhythm layout, so every view id below comes from it; the average row only
		// gets a different title and unit.
		setContentView(R.layout.results_rhythm);
		setOnDismissListener(this);
		this.soundPlayer = SettingsHolder.getInstance().soundPlayer;
		
		this.dismissable = false;
		
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		// touchListener is already set because field initialisers run at construction, before
		// onCreate.
		rootLayout.setOnTouchListener(touchListener);
		

		// >>>>> SUCCESS RATE	---------------------------
		ProgressBar pb = (ProgressBar) findViewById(R.id.pb_successrate);
		// The bar uses the two counts, while the percentage text shows results[20] as given.
		pb.setMax(results[16]);
		pb.setProgress(results[15]);
		pb.setOnTouchListener(touchListener);
		
		int successRatePourcent = results[20];
		
		TextView tv = (TextView) findViewById(R.id.tv_successrate_pourcent);
		tv.setText(Html.fromHtml(""+successRatePourcent+"<small>%</small>"));
		
		tv = (TextView) findViewById(R.id.tv_successrate_correct);
		tv.setText(Html.fromHtml(""+results[15]+" <small>/ "+results[16]+"</small>"));
		
		tv = (TextView) findViewById(R.id.tv_successrate_false);
		tv.setText(Html.fromHtml(""+(results[16] - results[15])+" <small>/ "+results[16]+"</small>"));
		tv.setOnTouchListener(touchListener);


		// >>>>> AVERAGE TIME PER NOTE	-------------------------
		pb = (ProgressBar) findViewById(R.id.pb_averagetimepernote);
		// The bar and its percentage text both show results[18] unchanged; this bar's listener
		// dismisses without waiting for the animation.
		pb.setProgress(results[18]);
		pb.setOnTouchListener(new TimePrecisionDismissListener(this));

		tv = (TextView) findViewById(R.id.tv_averagetimepernote_title);
		tv.setText(Html.fromHtml(context.getString(R.string.Time_Precision_Average)));
		tv.setOnTouchListener(touchListener);
				
		tv = (TextView) findViewById(R.id.tv_averagetimepernote_pourcent);
		tv.setText(Html.fromHtml(""+results[18]+"<small>%</small>"));
		tv.setOnTouchListener(touchListener);
				
		tv = (TextView) findViewById(R.id.tv_averagetimepernote_time);
		// results[17] appears as a whole number followed by ms and the per-note text, e.g. 42 ms.
		tv.setText(Html.fromHtml(""+results[17]+"<small> ms "+context.getString(R.string.per_note)+"</small>"));
		tv.setOnTouchListener(touchListener);



		// >>>>> FINAL SCORE	------------------------------------
		// affiche le comentaire correspondant
		finalScoreText = (TextView) findViewById(R.id.tv_finalscore_pourcent);
		finalScoreText.setOnTouchListener(touchListener);

		finalScoreBar = (ProgressBar) findViewById(R.id.pb_finalscore);
		finalScoreBar.setOnTouchListener(touchListener);

		// The count-up always restarts from 0 here.
		this.currentProgress = 0;
		finalScoreBar.setEnabled(false);

		commentText = (TextView) findViewById(R.id.tv_comment);
		commentText.setOnTouchListener(touchListener);

		String comment = "";
		// Below the required score the comment names it, e.g. with results[14] = 90 it shows the
		// required-score text, 90%, then the not-reached text. Otherwise results[19] picks the
		// end-of-section wording, and a score of 100 or more picks the perfect wording.
		if (results[12] < results[14]) {
			comment = context.getString(R.string.the_score_requiered) +" "+ results[14] +"% "+ context.getString(R.string.isnotreached);
		}
		else {
			if (results[19] == 1) {	// if endsection
				if (results[12] >= 100) {
					comment = context.getString(R.string.results_endsection_perfect);
				} else {
					comment = context.getString(R.string.results_endsection_successful);
				}
			} else {
				if (results[12] >= 100) {
					comment = context.getString(R.string.results_perfect);
				} else {
					comment = context.getString(R.string.results_successful);
				}
			}
		}
		commentText.setText(comment);
		// Kept INVISIBLE, holding its layout space, until the animator's last tick shows it.
		commentText.setVisibility(View.INVISIBLE);


		// on affiche la cible
		
		int tv80v = View.VISIBLE;
		int tv85v = View.INVISIBLE;
		int tv90v = View.INVISIBLE;
		int tv95v = View.INVISIBLE;

		// Exactly one target marker is shown. Values above 95 use the 95 marker; any other value
		// falls back to the 80 marker.
		switch (results[14]) {
			
		case 80:
			tv80v = View.VISIBLE;
			tv85v = View.INVISIBLE;
			tv90v = View.INVISIBLE;
			break;

		case 85:
			tv80v = View.INVISIBLE;
			tv85v = View.VISIBLE;
			tv90v = View.INVISIBLE;
			break;

		case 90:
			tv80v = View.INVISIBLE;
			tv85v = View.INVISIBLE;
			tv90v = View.VISIBLE;
			break;
			
		case 95:
			tv80v = View.INVISIBLE;
			tv85v = View.INVISIBLE;
			tv90v = View.INVISIBLE;
			tv95v = View.VISIBLE;
			break;
		default:
			tv80v = results[14] > 95 ? View.INVISIBLE : View.VISIBLE;
			tv85v = View.INVISIBLE;
			tv90v = View.INVISIBLE;
			tv95v = results[14] > 95 ? View.VISIBLE : View.INVISIBLE;
			break;
		}

		// >> TARGET 80

		View targetline = findViewById(R.id.view_finalscore_target80);
		targetline.setVisibility(tv80v);
		targetline.setOnTouchListener(touchListener);
		
		TextView targetText = (TextView) findViewById(R.id.tv_finalscore_target80);
		targetText.setVisibility(tv80v);
		targetText.setOnTouchListener(touchListener);
		
		View target85line = findViewById(R.id.view_finalscore_target85);
		target85line.setVisibility(tv85v);
		target85line.setOnTouchListener(touchListener);
		
		TextView target85 = (TextView) findViewById(R.id.tv_finalscore_target85);
		target85.setVisibility(tv85v);
		target85.setOnTouchListener(touchListener);
		
		View target90line = findViewById(R.id.view_finalscore_target90);
		target90line.setVisibility(tv90v);
		target90line.setOnTouchListener(touchListener);
		
		TextView target90 = (TextView) findViewById(R.id.tv_finalscore_target90);
		target90.setVisibility(tv90v);
		target90.setOnTouchListener(touchListener);
		
		View target95line = findViewById(R.id.view_finalscore_target95);
		target95line.setVisibility(tv95v);
		target95line.setOnTouchListener(touchListener);

		TextView target95 = (TextView) findViewById(R.id.tv_finalscore_target95);
		target95.setVisibility(tv95v);
		target95.setOnTouchListener(touchListener);
		// A target above 95 reuses the 95 marker and relabels it with the real value, e.g. 97.
		if (results[14] > 95) {
			target95.setText(String.valueOf(results[14]));
		}
		
		// Arms the one-time sound for when the counter first reaches results[14].
		animating = true;

		// lance l'animation avec 75ms de delais
		if (handler == null) {
			handler = new Handler();
			handler.postAtTime(ticker, SystemClock.uptimeMillis() + 75);
		}
		
		
	}

	
	
	
	/**
	 * Shared by most views; touches are ignored until dismissable is true.
	 */
	private View.OnTouchListener touchListener = new TimePrecisionTouchListener(this);

	
	/**
	 * Handle the OnDismissListener
	 */
	@Override
	public final void onDismiss(DialogInterface paramDialogInterface) {
		// Drops the context, results and views. The average-time bar dismisses while the ticker
		// may still run, so its callbacks are removed first.
		if (handler != null) {
			handler.removeCallbacks(ticker);
		}
		this.context = null;
		this.results = null;
		finalScoreBar = null;
		finalScoreText = null;
		commentText = null;
		rootLayout = null;
	}
}
