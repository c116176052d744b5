/*
 * Stops playback and opens the rhythm creator dialog in the top end corner, closable by back or an
 * outside tap, then sets control state 0 and attempt count 1.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.cyririx.musink.rhythm.Reading;

public final class ReadingCreateClickListener implements View.OnClickListener
{
	private Reading reading;
	
	public ReadingCreateClickListener (Reading reading)
	{
		this.reading = reading;
	}
	
	@Override
	public final void onClick(View view) {
		Reading reading = this.reading;
		RhythmCreatorDialog dialog = new RhythmCreatorDialog(reading.context, reading);
		reading.stopPlayback(false);
		
		// Must come before show(), because window features can't be requested once content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Color 0 is fully transparent, so only the dialog's own layout is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
		
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		reading.setControlState(0);
		reading.attemptCount = 1;
	}
	

}
