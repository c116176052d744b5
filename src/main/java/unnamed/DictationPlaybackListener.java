/*
 * Click handler that always calls startPlayback. If Dictation is already playing, it pauses first,
 * so a tap during playback pauses and then starts again.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationPlaybackListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationPlaybackListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	if (dictation.playing) dictation.pausePlayback();
		
		Dictation.startPlayback(dictation);
    }
}
