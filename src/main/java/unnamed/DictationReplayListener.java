/*
 * Toggles dictation playback: a click pauses while playing, otherwise it starts playback only if
 * plays remain, spending one.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationReplayListener implements View.OnClickListener
{
	private Dictation	dictation;

	public DictationReplayListener(Dictation dictation)
	{
		this.dictation = dictation;
	}

	@Override
	public final void onClick(View v)
	{
		// With playback stopped and no plays left, the click does nothing.
		if (dictation.playing) dictation.pausePlayback();
		else if (Dictation.getRemainingPlays(dictation) > 0)
		{
			Dictation.decrementPlays(dictation);
			Dictation.startPlayback(dictation);
		}
	}
}
