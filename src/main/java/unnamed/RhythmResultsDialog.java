/*
 * Shows a results dialog built from an int array: a success-rate bar, a performance bar derived
 * from two array entries and weighted by that rate, a comment, and a final score that counts up.
 * onCreate fills the fixed views, picks one target marker, and posts RhythmScoreAnimator on a
 * Handler. That runnable reads and writes this dialog's package-visible fields (currentProgress,
 * step, animating, handler and the views) on every tick until the score is reached. Most views
 * route touches to RhythmTouchListener, which dismisses only after the animator sets dismissable.
 * onDismiss cancels pending ticks and drops the references.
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

public final class RhythmResultsDialog
extends Dialog
implements DialogInterface.OnDismissListener {

	private Context		context;
	RelativeLayout		rootLayout;
	/**
	 * Indices read here: 0 final score, 1 required score, 2 and 3 the total and correct counts, 4
	 * and 5 the inputs of the performance ratio, 6 the end-of-section flag (1 means set). Becomes
	 * null on dismiss.
	 */
	int[]				results;
	SoundManager		soundPlayer;
	/**
	 * False until the animator's last tick; RhythmTouchListener dismisses only when this is true.
	 */
	boolean				dismissable;
	int 				step;
	
	TextView 			finalScoreText;
	ProgressBar			finalScoreBar;
	TextView 			commentText;	
	/**
	 * Counter the animator raises from 0 toward results[0]; it drives the final-score bar and text
	 * on each tick.
	 */
	int					currentProgress;
	/**
	 * Set in onCreate and cleared by the animator the first time the counter reaches results[1],
	 * so that sound plays once.
	 */
	boolean				animating;
	/**
	 * Non-null only while the count-up is scheduled; the animator nulls it when finished, and
	 * onDismiss then skips removeCallbacks.
	 */
	Handler				handler = null;
	/**
	 * Built with this dialog during construction, before onCreate runs, so onCreate can post it at
	 * once.
	 */
	Runnable			ticker = new RhythmScoreAnimator(this);


	
	public RhythmResultsDialog(Context context, int[] results) {
		super(context);
		this.context = context;
		this.results = results;
	}


	@Override
	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		
		// While the dialog has focus, the volume keys adjust the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.results_rhythm);
		setOnDismissListener(this);
		// The animator plays its sounds through this shared player, so it must be set before the
		// first tick.
		this.soundPlayer = SettingsHolder.getInstance().soundPlayer;
		
		this.dismissable = false;
		
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		// touchListener is a field initialised during construction, so it is already set here
		// although it is declared further down the class.
		rootLayout.setOnTouchListener(touchListener);
		

		// >>>>> SUCCESS RATE	---------------------------
		ProgressBar pb = (ProgressBar) findViewById(R.id.pb_successrate);
		// With the total as max, 15 correct of 20 fills three quarters of the bar.
		pb.setMax(results[2]);
		pb.setProgress(results[3]);
		pb.setOnTouchListener(touchListener);
		
		// Example: 15 of 20 gives 1500 / 20 = 75; the cast truncates, so 2 of 3 gives 66, not 67.
		int successRatePourcent = (int) ((float)(results[3] * 100) / results[2]);
		
		TextView tv = (TextView) findViewById(R.id.tv_successrate_pourcent);
		tv.setText(Html.fromHtml(""+successRatePourcent+"<small>%</small>"));
		
		tv = (TextView) findViewById(R.id.tv_successrate_correct);
		tv.setText(Html.fromHtml(""+results[3]+" <small>/ "+results[2]+"</small>"));
		
		tv = (TextView) findViewById(R.id.tv_successrate_false);
		tv.setText(Html.fromHtml(""+(results[2] - results[3])+" <small>/ "+results[2]+"</small>"));
		tv.setOnTouchListener(touchListener);



		// >>>>> AVERAGE TIME PER NOTE	-------------------------
		// (nombre de notes par seconde)
		float notesPerSecond = (float) ((float)results[3] / ((float)(Math.abs(results[5]-results[4]))+1));

		// (temps pour faire 1 note / MAX Temps par note possible) en pourcentage
		int performance = (int) ((float)(results[5]*110) / (float)results[4]);
				
		// performance is results[5] * 110 / results[4], capped at 100 and then scaled by the
		// success rate. With 4 and 10 it is 44, and at 75% success 44 * 75 / 100 = 33. With 10 and
		// 10 it is 110, capped to 100 before scaling.
		if (performance > 100) {
			performance = 100;
		}
				
		// ponderation de l'ecart obtenu par rapport a l'accuracy (si pas eu 100%)
		performance = (int) ((float)(performance*successRatePourcent) / 100f);

		pb = (ProgressBar) findViewById(R.id.pb_averagetimepernote);
		pb.setProgress(performance);
				
		// Unlike touchListener, this bar's listener dismisses right away, even before the count-up
		// ends.
		pb.setOnTouchListener(new RhythmDismissListener(this));

		tv = (TextView) findViewById(R.id.tv_averagetimepernote_title);
		tv.setText(Html.fromHtml(context.getString(R.string.Listening_rate)));
		tv.setOnTouchListener(touchListener);
				
		tv = (TextView) findViewById(R.id.tv_averagetimepernote_pourcent);
		tv.setText(Html.fromHtml(""+performance+"<small>%</small>"));
		tv.setOnTouchListener(touchListener);
				
		tv = (TextView) findViewById(R.id.tv_averagetimepernote_time);
		// The ratio shown is correct count / (|results[5] - results[4]| + 1); the +1 keeps the
		// divisor at least 1. With 15, 10 and 4 it is 15 / 7, printed as 2.1 with the default
		// locale's decimal sign.
		tv.setText(Html.fromHtml(String.format("%.1f", notesPerSecond)+"<small> "+context.getString(R.string.notes_transcribed_by_listening)+"</small>"));
		tv.setOnTouchListener(touchListener);



		// >>>>> FINAL SCORE	------------------------------------
		// affiche le comentaire correspondant
		finalScoreText = (TextView) findViewById(R.id.tv_finalscore_pourcent);
		finalScoreText.setOnTouchListener(touchListener);
		
		finalScoreBar = (ProgressBar) findViewById(R.id.pb_finalscore);
		finalScoreBar.setOnTouchListener(touchListener);
		
		// The count-up always restarts from 0 here, and the animator adds its steps to it.
		this.currentProgress = 0;
		finalScoreBar.setEnabled(false);
		
		
		commentText = (TextView) findViewById(R.id.tv_comment);
		commentText.setOnTouchListener(touchListener);
		
		String comment = "";
		// Below the required score the comment names it, e.g. with results[1] = 85 it reads the
		// required-score text, 85%, then the not-reached text. Otherwise results[6] picks the
		// end-of-section wording, and a score of 100 or more picks the perfect wording.
		if (results[0] < results[1]) {
			comment = context.getString(R.string.the_score_requiered) +" "+ results[1] +"% "+ context.getString(R.string.isnotreached);
		}
		else {
			if (results[6] == 1) {	// if endsection
				
				if (results[0] >= 100) {
					comment = context.getString(R.string.results_endsection_perfect);
				}
				else {
					comment = context.getString(R.string.results_endsection_successful);
				}
			}
			else {
				if (results[0] >= 100) {
					comment = context.getString(R.string.results_perfect);
				}
				else {
					comment = context.getString(R.string.results_successful);
				}
			}
		}
		commentText.setText(comment);
		// INVISIBLE keeps the comment's layout space; the animator shows it only on its last tick.
		commentText.setVisibility(View.INVISIBLE);

		
		// on affiche la cible
		
		int tv80v = View.VISIBLE;
		int tv85v = View.INVISIBLE;
		int tv90v = View.INVISIBLE;
		int tv95v = View.INVISIBLE;

		// Exactly one target marker is shown. A value above 95 uses the 95 marker; any other value
		// than 80, 85, 90 or 95 falls back to the 80 marker.
		switch (results[1]) {
			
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
				if (results[1] > 95) {
					tv80v = View.INVISIBLE;
					tv95v = View.VISIBLE;
				} else {
					tv80v = View.VISIBLE;
				}
				tv85v = View.INVISIBLE;
				tv90v = View.INVISIBLE;
				break;
		}
		
		// >> TARGET 80

		View target80line = findViewById(R.id.view_finalscore_target80);
		target80line.setVisibility(tv80v);
		target80line.setOnTouchListener(touchListener);
		
		TextView target80 = (TextView) findViewById(R.id.tv_finalscore_target80);
		target80.setVisibility(tv80v);
		target80.setOnTouchListener(touchListener);
		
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
		// A target above 95 reuses the 95 marker, whose label then shows the real value, e.g. 98.
		if (results[1] > 95) {
			target95.setText(String.valueOf(results[1]));
		}
		
		// Arms the one-time sound that the animator plays when the counter first reaches
		// results[1].
		animating = true;

		// lance l'animation avec 75ms de delais
		if (handler == null) {
			handler = new Handler();
			handler.postAtTime(ticker, SystemClock.uptimeMillis() + 75);
		}
		
		
	}

	
	
	
	/**
	 * Shared by most views of this dialog; touches do nothing until dismissable turns true.
	 */
	private View.OnTouchListener touchListener = new RhythmTouchListener(this);

	
	/**
	 * Handle the OnDismissListener
	 */
	@Override
	public final void onDismiss(DialogInterface paramDialogInterface) {
		// Drops the context, results and views. The average-time bar dismisses while the ticker
		// may still run, so its callbacks are removed first and no tick reads these nulled fields.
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
