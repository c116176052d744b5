/*
 * When run, disables and hides the dictation's timer icon; INVISIBLE keeps its layout space,
 * unlike GONE.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationHideRunnable implements Runnable
{
	private Dictation	dictation;

	public DictationHideRunnable(Dictation dictation)
	{
		this.dictation = dictation;
	}

	@Override
	public final void run()
	{
		Dictation.getTimerIcon(dictation).setEnabled(false);
		Dictation.getTimerIcon(dictation).setVisibility(View.INVISIBLE);
	}
}
