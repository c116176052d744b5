package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationResetListener implements View.OnClickListener
{
	private Dictation	dictation;

	public DictationResetListener(Dictation dictation)
	{
		this.dictation = dictation;
	}

	@Override
	public final void onClick(View v)
	{
		// Clears a fixed 320 note slots, so the notes array must hold at least 320 entries. Group
		// and link indices are set to -1.
		for (int i = 0; i < 320; i++)
		{
			Dictation.getNotes(dictation)[i].startTime = 0.0f;
			Dictation.getNotes(dictation)[i].selected = false;
			Dictation.getNotes(dictation)[i].tied = false;
			Dictation.getNotes(dictation)[i].dotted = false;
			Dictation.getNotes(dictation)[i].rest = false;
			Dictation.getNotes(dictation)[i].duration = 0.0f;
			Dictation.getNotes(dictation)[i].value = 0;
			Dictation.getNotes(dictation)[i].posX = 0.0f;
			Dictation.getNotes(dictation)[i].groupIndex = -1;
			Dictation.getNotes(dictation)[i].beamCount = 0;
			Dictation.getNotes(dictation)[i].posY = 0.0f;
			Dictation.getNotes(dictation)[i].linkIndex = -1;
		}

		// Selection and edit state are reset as well. The layout is refreshed last so that it
		// draws the cleared data.
		Dictation.getSelection(dictation).start = -1;
		Dictation.getSelection(dictation).end = -1;
		Dictation.getSelection(dictation).active = false;

		Dictation.resetLastIndex(dictation);

		Dictation.getEditState(dictation).mode = 0;
		Dictation.getEditState(dictation).offset = 0.0f;
		Dictation.getEditState(dictation).index = -1;

		Dictation.refreshLayout(dictation);
	}
}
