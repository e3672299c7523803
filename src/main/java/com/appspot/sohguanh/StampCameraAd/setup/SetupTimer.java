/*
 * Shows the stored self-timer settings as two check boxes and a seconds spinner. On save it writes
 * them back as one SetupInfoTimer. The on-screen choices survive a recreate through the
 * instance-state bundle.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTimer;

/**
 * The self-timer: on or off, the seconds before the picture, and whether it repeats. The flags are
 * stored as 1 and 0.
 */
public class SetupTimer extends SetupActivity {
	/**
	 * The only seconds offered; a spinner position indexes this array both when it is shown and
	 * when it is saved.
	 */
	private final static int[] TIMER_SECONDS = {3, 5, 10, 15, 20, 30, 60};
	private CheckBox m_chkTurnOn = null;
	private Spinner m_spinnerSeconds = null;
	private CheckBox m_chkRepeat = null;

	public SetupTimer() {
		super(R.layout.setup_timer);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		SetupInfoTimer node = getStore().getFromSetupTimer();
		m_chkTurnOn = (CheckBox) findViewById(R.id.chkTurnOn);
		m_chkRepeat = (CheckBox) findViewById(R.id.chkRepeat);
		// A restored bundle wins over the stored values, so edits not yet saved survive a
		// rotation.
		if (savedInstanceState != null) {
			m_chkTurnOn.setChecked(savedInstanceState.getBoolean("m_timerTurnOn"));
			m_chkRepeat.setChecked(savedInstanceState.getBoolean("m_repeat"));
		} else {
			m_chkTurnOn.setChecked(node.m_timerTurnOn != 0);
			m_chkRepeat.setChecked(node.m_repeat != 0);
		}
		String[] seconds = new String[TIMER_SECONDS.length];
		int pos = 0;
		for (int i = 0; i < seconds.length; i++) {
			seconds[i] = String.valueOf(TIMER_SECONDS[i]);
			// A stored 10 gives pos 2; a value not in the table leaves pos at 0, which shows 3.
			if (TIMER_SECONDS[i] == node.m_timerSec) {
				pos = i;
			}
		}
		m_spinnerSeconds = initSpinner(R.id.spinnerSeconds, seconds, savedInstanceState, "m_timerSec", pos);
	}

	@Override
	protected void save() {
		// Position 2 saves 10 seconds; a checked box becomes 1, an unchecked one 0.
		getStore().putToSetup(new SetupInfoTimer(m_chkTurnOn.isChecked() ? 1 : 0,
				TIMER_SECONDS[m_spinnerSeconds.getSelectedItemPosition()], m_chkRepeat.isChecked() ? 1 : 0));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("m_timerTurnOn", m_chkTurnOn.isChecked());
		// The position, not the seconds, goes under the key that init passes to initSpinner.
		outState.putInt("m_timerSec", m_spinnerSeconds.getSelectedItemPosition());
		outState.putBoolean("m_repeat", m_chkRepeat.isChecked());
	}
}
