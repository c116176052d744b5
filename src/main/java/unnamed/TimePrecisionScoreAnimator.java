/*
 * Animates the final score of a TimePrecisionResultsDialog, using results[12] as the final score
 * and results[14] as the required one. Each run advances the dialog's currentProgress, redraws the
 * final-score bar and text, and reposts itself on the dialog's handler until the counter reaches
 * the final score. All state lives in the dialog, so its onCreate must have run first. The last
 * run cancels the ticks, reveals the comment, plays a result sound and sets dismissable.
 */
package unnamed;

import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class TimePrecisionScoreAnimator
implements Runnable {

	private TimePrecisionResultsDialog dialog;
	
	public TimePrecisionScoreAnimator(TimePrecisionResultsDialog timePrecisionResultDialog) {
		this.dialog = timePrecisionResultDialog;
	}
	
	
	@Override
	public final void run() {
		
		// Steps shrink near the end. For a score of 100 the cut-offs are 65 and 88, so the counter
		// climbs by 4 to 68, by 2 to 90, then by 1 to 100.
		if (dialog.currentProgress > (int)(0.88f * dialog.results[12])) {
			dialog.step = 1;
		}
		else if (dialog.currentProgress > (int)(0.65f * dialog.results[12])) {
			dialog.step = 2;
		}
		else {
			dialog.step = 4;
		}
		dialog.currentProgress += dialog.step;
		
		// Once the counter reaches the required score it moves to primary progress; below it, it
		// is drawn as secondary progress.
		if (dialog.currentProgress >= dialog.results[14]) {
			
			dialog.finalScoreBar.setProgress(dialog.currentProgress);
			dialog.finalScoreBar.setSecondaryProgress(0);
			
			if (dialog.animating) {
				dialog.animating = false;
				dialog.soundPlayer.playSound(58, 0.8f, 0.8f);
			}
		}
		else {
			dialog.finalScoreBar.setProgress(0);
			dialog.finalScoreBar.setSecondaryProgress(dialog.currentProgress);
		}

		if (dialog.currentProgress < dialog.results[12]) {
			dialog.handler.postAtTime(dialog.ticker, SystemClock.uptimeMillis() + 75);
			dialog.finalScoreText.setText(Html.fromHtml(""+dialog.currentProgress+"<small>%</small>"));
		}
		else {
			if ( dialog.handler != null) {
				dialog.handler.removeCallbacks(dialog.ticker);
				dialog.handler = null;
			}
			
			// Displays the comment
			dialog.commentText.setVisibility(View.VISIBLE);
			
			// affiche la valeur finale
			dialog.finalScoreText.setText(Html.fromHtml(""+dialog.results[12]+"<small>%</small>"));
			
			
			// The final bar and text use results[12], not the counter, since the last step can
			// overshoot, e.g. a score of 0 ends with the counter at 4.
			if (dialog.results[12] >= dialog.results[14]) {

		    	dialog.finalScoreBar.setProgress(dialog.results[12]);
		    	dialog.finalScoreBar.setSecondaryProgress(0);
				
				if (dialog.results[12] >= 100) {
					// At 100 or more the text fades in and out endlessly, each half lasting 250
					// ms.
					Animation anim = new AlphaAnimation(0, 1);
			    	anim.setDuration(250); //You can manage the time of the blink with this parameter
			    	anim.setStartOffset(0);
			    	anim.setRepeatMode(Animation.REVERSE);
			    	anim.setRepeatCount(Animation.INFINITE);
			    	
			    	dialog.finalScoreText.startAnimation(anim);
					dialog.soundPlayer.playSound(59, 0.8f, 0.8f);
				}
			}
			else {
		    	dialog.finalScoreBar.setProgress(0);
		    	dialog.finalScoreBar.setSecondaryProgress(dialog.results[12]);
				dialog.soundPlayer.playSound(57, 0.75f, 0.75f);
			}

    		dialog.rootLayout.bringToFront();
			// Touches through TimePrecisionTouchListener now dismiss the dialog.
			dialog.dismissable = true;
		}
		
	}

}
