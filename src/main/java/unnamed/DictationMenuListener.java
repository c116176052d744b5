/*
 * Click handler that passes the tapped view itself to Dictation.showMenu; it holds only its
 * Dictation reference.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Dictation;

public final class DictationMenuListener implements View.OnClickListener
{
	private Dictation dictation;
	
    public DictationMenuListener(Dictation dictation)
    {
    	this.dictation = dictation;
    }
    
    @Override
    public final void onClick(View v)
    {
    	dictation.showMenu(v);
    }
}
