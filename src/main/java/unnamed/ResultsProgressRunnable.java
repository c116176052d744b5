/*
 * Animates the results dialog's final-score bar one tick at a time, reposting itself every 75 ms
 * until progress reaches results[4]. It reads and updates the dialog's progress, step, handler,
 * hasPendingSound and dismissable fields. On the last tick it shows the exact score, the comment
 * and a pass or fail sound, then allows dismissal.
 */
package unnamed;

import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;

final class ResultsProgressRunnable implements Runnable {

	private ResultsDialog dialog;

	ResultsProgressRunnable(ResultsDialog dlg) {
		this.dialog = dlg;
	}

	public final void run() {
		// Steps slow down near the end. For a score of 80, 0.88*80 gives 70 and 0.65*80 gives 52,
		// so progress up to 52 moves by 4, from 53 to 70 by 2, and above that by 1.
		if(dialog.progress > (int)((float)dialog.results[4] * 0.88F)) dialog.step = 1;
		else if(dialog.progress > (int)((float)dialog.results[4] * 0.65F))	dialog.step = 2;
		else dialog.step = 4;

		dialog.progress += dialog.step;
		// Once progress reaches the required percent it is drawn as the primary bar; below that,
		// it is drawn as the secondary bar.
		if(dialog.progress >= dialog.results[3])
		{
			dialog.progressBar.setProgress(dialog.progress);
			dialog.progressBar.setSecondaryProgress(0);
			if(dialog.hasPendingSound)
			{
				dialog.hasPendingSound = false;
				dialog.soundPlayer.playSound(58, 0.8F, 0.8F);
			}
		} else
		{
			dialog.progressBar.setProgress(0);
			dialog.progressBar.setSecondaryProgress(dialog.progress);
		}
		// Progress can overshoot the score. With a score of 3, the first step of 4 already ends
		// the run, and the final branch then shows exactly 3.
		if(dialog.progress < dialog.results[4])
		{
			dialog.handler.postAtTime(dialog.progressRunnable, SystemClock.uptimeMillis() + 75L);
			dialog.percentText.setText(Html.fromHtml((new StringBuilder()).append(dialog.progress).append("<small>%</small>").toString()));
			return;
		}
		// Stops further ticks; onCreate also checks for a null handler.
		if(dialog.handler != null)
		{
			dialog.handler.removeCallbacks(dialog.progressRunnable);
			dialog.handler = null;
		}

		dialog.commentText.setVisibility(View.VISIBLE);
		dialog.percentText.setText(Html.fromHtml((new StringBuilder()).append(dialog.results[4]).append("<small>%</small>").toString()));
		if(dialog.results[4] >= dialog.results[3])
		{
			dialog.progressBar.setProgress(dialog.results[4]);
			dialog.progressBar.setSecondaryProgress(0);
			// A score of 100 or more makes the percentage blink: it fades in over 250 ms, reverses
			// and repeats without end (-1).
			if(dialog.results[4] >= 100)
			{
				AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
				alphaanimation.setDuration(250L);
				alphaanimation.setStartOffset(0L);
				alphaanimation.setRepeatMode(2);
				alphaanimation.setRepeatCount(-1);
				dialog.percentText.startAnimation(alphaanimation);
				dialog.soundPlayer.playSound(59, 0.8F, 0.8F);
			}
		} else
		{
			dialog.progressBar.setProgress(0);
			dialog.progressBar.setSecondaryProgress(dialog.results[4]);
			dialog.soundPlayer.playSound(57, 0.75F, 0.75F);
		}
		dialog.rootLayout.bringToFront();
		// From here on, ResultsTouchDismissListener closes the dialog on touch.
		dialog.dismissable = true;
	}
}
