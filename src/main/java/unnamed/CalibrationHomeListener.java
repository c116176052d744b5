/*
 * Each click calls Calibration.returnHomeFor with the instance stored by the constructor. The
 * clicked view plays no part, so one listener can serve any button.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Calibration;

/**
 * Click handler that only returns home through Calibration.returnHomeFor.
 */
public final class CalibrationHomeListener implements View.OnClickListener
{
	private Calibration	_callback;

	public CalibrationHomeListener(Calibration callback)
	{
		this._callback = callback;
	}

	@Override
	public final void onClick(View v)
	{
	Calibration.returnHomeFor(_callback);
	}
}
