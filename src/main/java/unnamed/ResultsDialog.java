/*
 * Shows a results screen built from an int array and animates the final score. onCreate fills in
 * the fixed figures and picks a comment and a target marker. It then posts ResultsProgressRunnable
 * on a Handler every 75 ms; the runnable advances progress, plays sounds, reveals the comment and
 * finally sets dismissable. ResultsTouchDismissListener is attached to every view and closes the
 * dialog only once dismissable is true. Slots used: 0 correct, 1 total, 2 milliseconds per note, 3
 * required percent, 4 final percent, 5 time percent, 6 success percent, 7 end-of-section flag.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyririx.musink.R;

public final class ResultsDialog extends Dialog implements android.content.DialogInterface.OnDismissListener {

	TextView commentText;
	/**
	 * Set to true only by the runnable after the animation ends; until then, touches are ignored.
	 */
	boolean dismissable;
	Handler handler;
	/**
	 * Lets the runnable play the target-reached sound once, the first time progress reaches the
	 * required score.
	 */
	boolean hasPendingSound;
	private Context context;
	ProgressBar progressBar;
	TextView percentText;
	RelativeLayout rootLayout;
	SoundManager soundPlayer;
	/**
	 * Current animated percentage, raised by step on each runnable tick.
	 */
	int progress;
	Runnable progressRunnable;
	private android.view.View.OnTouchListener touchListener;
	int step;
	int[] results;

	/**
	 * The results array is kept by reference. The runnable and the touch listener are created here
	 * so that onCreate can post and attach them.
	 */
	public ResultsDialog(Context context, int[] results) {
		super(context);
		this.handler = null;
		this.progressRunnable = new ResultsProgressRunnable(this);
		this.touchListener = new ResultsTouchDismissListener(this);
		this.context = context;
		this.results = results;
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setVolumeControlStream(3);

		setContentView(R.layout.results_note);
		SettingsHolder session = SettingsHolder.getInstance();
		this.soundPlayer = session.soundPlayer;
		dismissable = false;
		rootLayout = ((RelativeLayout)findViewById(R.id.rl_root));
		rootLayout.setOnTouchListener(touchListener);
		ProgressBar pb_successtrate = ((ProgressBar)findViewById(R.id.pb_successrate));
		// The bar's maximum is the total and its fill is the correct count, for example 18 of 20.
		pb_successtrate.setMax(results[1]);
		pb_successtrate.setProgress(results[0]);
		pb_successtrate.setOnTouchListener(touchListener);
		TextView tv_successrate_percent = ((TextView)findViewById(R.id.tv_successrate_pourcent));
		// The percentage comes ready-made from results[6] and is not computed from slots 0 and 1.
		tv_successrate_percent.setText(Html.fromHtml(new StringBuilder()
			.append(results[6]).append("<small>%</small>").toString()));
		tv_successrate_percent.setOnTouchListener(touchListener);
		TextView tv_successrate_correct = ((TextView)findViewById(R.id.tv_successrate_correct));
		tv_successrate_correct.setText(Html.fromHtml(new StringBuilder()
			.append(results[0]).append(" <small>/ ").append(results[1]).append("</small>").toString()));
		tv_successrate_correct.setOnTouchListener(touchListener);
		TextView tv_successrate_false = ((TextView)findViewById(R.id.tv_successrate_false));
		// The wrong count is total minus correct, for example 20 - 18 = 2.
		tv_successrate_false.setText(Html.fromHtml(new StringBuilder()
			.append(results[1] - results[0]).append(" <small>/ ").append(results[1]).append("</small>").toString()));
		tv_successrate_false.setOnTouchListener(touchListener);
		ProgressBar pb_time = ((ProgressBar)findViewById(R.id.pb_averagetimepernote));
		pb_time.setProgress(results[5]);
		pb_time.setOnTouchListener(touchListener);
		TextView tv_time_percent = ((TextView)findViewById(R.id.tv_averagetimepernote_title));
		tv_time_percent.setText(Html.fromHtml(context.getString(R.string.Time_Upper_Quartile)));
		tv_time_percent.setOnTouchListener(touchListener);
		TextView tv_time_pourcent = ((TextView)findViewById(R.id.tv_averagetimepernote_pourcent));
		tv_time_pourcent.setText(Html.fromHtml(new StringBuilder()
			.append(results[5]).append("<small>%</small>").toString()));
		tv_time_pourcent.setOnTouchListener(touchListener);
		TextView tv_time_time = ((TextView)findViewById(R.id.tv_averagetimepernote_time));
		
		// Milliseconds are converted to seconds with two decimals, so 1534 shows as 1.53.
		// String.format uses the default locale, so the decimal separator can differ.
		String xs = String.format("%.2f", (float)results[2] * 0.001F) + 
				"<small> sec " + 
				context.getString(R.string.per_note) + 
				"</small>";
		
		tv_time_time.setText(Html.fromHtml(xs));
		tv_time_time.setOnTouchListener(touchListener);
		this.percentText = ((TextView)findViewById(R.id.tv_finalscore_pourcent));
		percentText.setOnTouchListener(touchListener);
		this.progressBar = ((ProgressBar)findViewById(R.id.pb_finalscore));
		progressBar.setOnTouchListener(touchListener);
		// The final-score bar starts empty and disabled; only the runnable fills it.
		progress = 0;
		progressBar.setEnabled(false);
		commentText = ((TextView)findViewById(R.id.tv_comment));
		commentText.setOnTouchListener(touchListener);
		String comtext = "";

		// The comment depends on whether the final score reaches the required one. results[7] == 1
		// picks the end-of-section wording, and a score of 100 or more picks the perfect wording.
		// For example, required 85, score 92 and flag 0 give results_successful.
		if (results[4] >= results[3])
		{
			if (results[7] == 1)	
				if (results[4] >= 100)
					comtext = context.getString(R.string.results_endsection_perfect);
				else	
					comtext = context.getString(R.string.results_endsection_successful);
			else
				if (results[4] >= 100)
					comtext = context.getString(R.string.results_perfect);
				else
					comtext = context.getString(R.string.results_successful);
		}
		else
		{		
			// Below the target, the message embeds the required percent, for example "… 85% …".
			String str_required = context.getString(R.string.the_score_requiered);
			String str_isnotreached = context.getString(R.string.isnotreached);
			comtext = new StringBuilder()
				.append(str_required).append(" ").append(results[3]).append("% ")
				.append(str_isnotreached).toString();
		}		

		commentText.setText(comtext);
		// Hidden until the runnable finishes counting.
		commentText.setVisibility(View.INVISIBLE);
		// Only one target marker is meant to show. Required values 80, 85, 90 and 95 select their
		// own marker. Any other value, such as 70 or 98, falls through the switch and leaves only
		// the 80 marker visible.
		int v_80 = View.VISIBLE;
		int v_85 = View.INVISIBLE;
		int v_90 = View.INVISIBLE;
		int v_95 = View.INVISIBLE;
		switch (results[3] ) {
		case 95:
			v_80 = View.INVISIBLE;
			v_85 = View.INVISIBLE;
			v_95 = View.VISIBLE;
			break;
		case 90:
			v_80 = View.INVISIBLE;
			v_85 = View.INVISIBLE;
			v_90 = View.VISIBLE;
			break;
		case 85:
			v_80 = View.INVISIBLE;
			v_85 = View.VISIBLE;
			v_90 = View.INVISIBLE;
			break;
		case 80:
			v_80 = View.VISIBLE;
			v_85 = View.INVISIBLE;
			v_90 = View.INVISIBLE;
			break;
		}

		// Every view shares the same touch listener, so a tap anywhere in the dialog is handled
		// the same way.
		View _val80tag	= findViewById(R.id.view_finalscore_target80);
		_val80tag.setVisibility(v_80);
		_val80tag.setOnTouchListener(touchListener);
		TextView _val80	= ((TextView)findViewById(R.id.tv_finalscore_target80));
		_val80.setVisibility(v_80);
		_val80.setOnTouchListener(touchListener);
		View _val85tag	= findViewById(R.id.view_finalscore_target85);
		_val85tag.setVisibility(v_85);
		_val85tag.setOnTouchListener(touchListener);
		TextView _val85	= ((TextView)findViewById(R.id.tv_finalscore_target85));
		_val85.setVisibility(v_85);
		_val85.setOnTouchListener(touchListener);
		View _val90tag	= findViewById(R.id.view_finalscore_target90);
		_val90tag.setVisibility(v_90);
		_val90tag.setOnTouchListener(touchListener);
		TextView _val90	= ((TextView)findViewById(R.id.tv_finalscore_target90));
		_val90.setVisibility(v_90);
		_val90.setOnTouchListener(touchListener);
		View _val95tag   = findViewById(R.id.view_finalscore_target95); 
		_val95tag.setVisibility(v_95);
		_val95tag.setOnTouchListener(touchListener);
		TextView _val95 = ((TextView)findViewById(R.id.tv_finalscore_target95));
		_val95.setVisibility(v_95);
		_val95.setOnTouchListener(touchListener);
		
		if (results[3] > 95)
			_val95.setText(String.valueOf(results[3]));

		// Armed here so that the runnable can play its threshold sound once.
		hasPendingSound = true;
		// Only posts when no animation is running; the runnable sets handler back to null when it
		// ends.
		if (handler == null) {
			handler = new Handler();
			handler.postAtTime(progressRunnable, SystemClock.uptimeMillis() + 75L);
		}
	}

	/**
	 * Drops references to the context, results and views once the dialog is closed.
	 */
	public final void onDismiss(DialogInterface dialog) {
		this.context = null;
		this.results = null;
		this.progressBar = null;
		this.percentText = null;
		this.commentText = null;
		this.rootLayout = null;
	}
}
