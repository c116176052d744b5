/*
 * Clears the dictation's whole note grid, its selection and its edit state, then refreshes the
 * layout.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationTrashListener implements View.OnClickListener
{
	private Dictation	dictation;

	public DictationTrashListener(Dictation dictation)
	{
		this.dictation = dictation;
	}

	@Override
	public final void onClick(View v)
	{
		// Resets 320 entries, so the notes array must hold at least that many; lane and noteCount
		// go to -1, the other numbers to zero and every flag to false.
		for (int i = 0; i < 320; i++)
		{
			Dictation.getNotes(dictation)[i].beats = 0.0f;
			Dictation.getNotes(dictation)[i].selected = false;
			Dictation.getNotes(dictation)[i].tied = false;
			Dictation.getNotes(dictation)[i].dotted = false;
			Dictation.getNotes(dictation)[i].locked = false;
			Dictation.getNotes(dictation)[i].startBeat = 0.0f;
			Dictation.getNotes(dictation)[i].measure = 0;
			Dictation.getNotes(dictation)[i].offset = 0.0f;
			Dictation.getNotes(dictation)[i].lane = -1;
			Dictation.getNotes(dictation)[i].beatIndex = 0;
			Dictation.getNotes(dictation)[i].length = 0.0f;
			Dictation.getNotes(dictation)[i].noteCount = -1;
		}

		Dictation.getSelection(dictation).beat = -1;
		Dictation.getSelection(dictation).count = -1;
		Dictation.getSelection(dictation).pending = false;

		Dictation.resetLastIndex(dictation);

		Dictation.getEditState(dictation).count = 0;
		Dictation.getEditState(dictation).ratio = 0.0f;
		Dictation.getEditState(dictation).index = -1;

		// Called last so the layout is rebuilt from the cleared data.
		Dictation.refreshLayout(dictation);
	}
}
