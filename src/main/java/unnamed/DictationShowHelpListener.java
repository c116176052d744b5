/*
 * Each click asks the dictation to show its help through triggerShowHelp; nothing else happens
 * here.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationShowHelpListener implements View.OnClickListener
{
	private Dictation	dictation;

	public DictationShowHelpListener(Dictation dictation)
	{
		this.dictation = dictation;
	}

	@Override
	public final void onClick(View v)
	{
		Dictation.triggerShowHelp(dictation);
	}
}
