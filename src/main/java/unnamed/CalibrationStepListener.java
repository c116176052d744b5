/*
 * Forwards clicks on one view to a Calibration instance and picks one of three actions from the
 * calibration's state value.
 */
package unnamed;

import android.view.View;

import com.cyririx.musink.rhythm.Calibration;

/**
 * Multi-state listener whose action depends on the current calibration state.
 */
public final class CalibrationStepListener implements View.OnClickListener
{
	private Calibration	_callback;

	public CalibrationStepListener(Calibration callback)
	{
		this._callback = callback;
	}

	@Override
	public final void onClick(View v)
	{
		// The state is read fresh on every click; values other than 0, 1 and 2 match no case, and
		// the click does nothing.
		switch (Calibration.getState(_callback))
		{
			case 0:
			{
				Calibration.startTapping(_callback);
				break;
			}
			case 1:
			{
				Calibration.resetFinished(_callback);
				_callback.stopPlayback();
				break;
			}
			case 2:
			{
				Calibration.returnHomeFor(_callback);
				break;
			}
		}

	}
}
