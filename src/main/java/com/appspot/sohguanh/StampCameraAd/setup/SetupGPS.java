/*
 * Edits the GPS stamp. The stored SetupInfoGPS supplies the shared placement, size and colour
 * through initText, and the on/off flag for the checkbox. save writes the four current values back
 * as one SetupInfoGPS.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.os.Bundle;
import android.widget.CheckBox;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoGPS;

/**
 * The GPS stamp: on or off, placement, size and colour.
 */
public class SetupGPS extends SetupTextActivity {
	private CheckBox m_chkEnabled = null;

	public SetupGPS() {
		super(R.layout.setup_gps);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		SetupInfoGPS node = getStore().getFromSetupGPS();
		initText(savedInstanceState, node);
		m_chkEnabled = (CheckBox) findViewById(R.id.chkTurnOn);
		// After recreation the checkbox takes the value onSaveInstanceState put under m_enabled,
		// so unsaved changes survive; otherwise it shows the stored flag.
		m_chkEnabled.setChecked(savedInstanceState != null ? savedInstanceState.getBoolean("m_enabled") : node.m_enabled);
	}

	@Override
	protected void save() {
		getStore().putToSetup(new SetupInfoGPS(getTextPlacement(), getTextSize(), getTextColor(), m_chkEnabled.isChecked()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("m_enabled", m_chkEnabled.isChecked());
	}
}
