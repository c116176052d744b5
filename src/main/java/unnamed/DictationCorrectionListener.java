/*
 * On each click, pauses dictation playback and then scores the exercise, so scoring runs with
 * playback stopped.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationCorrectionListener implements View.OnClickListener
{
	private Dictation	dictation;

	public DictationCorrectionListener(Dictation dictation)
	{
		this.dictation = dictation;
	}

	@Override
	public final void onClick(View v)
	{
		dictation.pausePlayback();
		Dictation.scoreExercise(dictation);
	}
}
