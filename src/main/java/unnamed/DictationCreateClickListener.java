/*
 * Opens a RhythmCreatorDialog for the dictation after pausing playback. The dialog is a titleless,
 * transparent window pinned to the top end of the screen, and a back press or outside touch
 * cancels it.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationCreateClickListener implements View.OnClickListener
{
	private Dictation	dictation;

	public DictationCreateClickListener(Dictation dictation)
	{
		this.dictation = dictation;
	}

	@Override
	public final void onClick(View v)
	{
		RhythmCreatorDialog dlg = new RhythmCreatorDialog(dictation.context, dictation);
		dictation.pausePlayback();
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.getWindow().setGravity(Gravity.TOP | Gravity.END);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		// These run right after show returns, before the user acts in the dialog, since show does
		// not block.
		dictation.setControlState(1);
		dictation.exerciseNumber = 1;
	}
}
