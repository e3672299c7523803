/*
 * Lets the user pick where the zoom control sits, or none, and stores the spinner position itself
 * as the placement code.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.os.Bundle;
import android.widget.Spinner;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoZoomControl;

/**
 * The zoom control's corner on the camera screen, 0..3 as the shutter icon's, or 4 for no zoom
 * control.
 */
public class SetupZoomControl extends SetupActivity {
	private Spinner m_spinnerPlacement = null;

	public SetupZoomControl() {
		super(R.layout.setup_zoom_control);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// The stored code is used directly as the spinner position, so the order of
		// corners_and_none must match codes 0..4.
		m_spinnerPlacement = initSpinner(R.id.spinnerPlacement, m_resources.getStringArray(R.array.corners_and_none),
				savedInstanceState, "m_zoomPlacement", getStore().getFromSetupZoomControl().m_zoomPlacement);
	}

	@Override
	protected void save() {
		getStore().putToSetup(new SetupInfoZoomControl(m_spinnerPlacement.getSelectedItemPosition()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as a position, under the key that init passes to initSpinner.
		outState.putInt("m_zoomPlacement", m_spinnerPlacement.getSelectedItemPosition());
	}
}
