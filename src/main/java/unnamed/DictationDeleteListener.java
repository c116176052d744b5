/*
 * Each click calls Dictation.deleteSelectionNow with the Dictation stored by the constructor.
 * Which view was clicked does not matter, and nothing is checked first.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

/**
 * Click handler that deletes the current selection immediately.
 */
public final class DictationDeleteListener implements View.OnClickListener
{
	private Dictation	dictation;

	public DictationDeleteListener(Dictation dictation)
	{
		this.dictation = dictation;
	}

	@Override
	public final void onClick(View v)
	{
		Dictation.deleteSelectionNow(dictation);
	}
}
