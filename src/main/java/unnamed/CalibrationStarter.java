/*
 * Closes the dialog when its button is clicked, starts the Calibration activity from the Reading
 * screen with a slide-up transition, then finishes the Reading activity. The Intent is built from
 * the context held by the SettingsHolder singleton.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyririx.musink.R;
import com.cyririx.musink.rhythm.Calibration;
import com.cyririx.musink.rhythm.Reading;

public final class CalibrationStarter implements DialogInterface.OnClickListener
{
	private Reading reading;
	
    public CalibrationStarter(Reading reading)
    {
    	this.reading = reading;
    }
    
    @Override
    public final void onClick(DialogInterface dialog,
    	int id)
    {
    	dialog.dismiss();
	
    	try
    	{
    		final Intent i = new Intent(SettingsHolder.getInstance().context, 
    	        Calibration.class);
    		
    		reading.startActivity(i);
    		reading.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    	}
    	catch (final Exception e)
    	{
    		// A failure to build or start the intent is only printed. The finish below still runs,
    		// so the Reading screen closes even when calibration did not open.
    		e.printStackTrace();
    	}
    	
    	reading.finish();
    }
}
