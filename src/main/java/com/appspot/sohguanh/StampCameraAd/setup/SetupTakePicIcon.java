/*
 * Edits the shutter icon's corner. The spinner lists the corners string array, and its position is
 * the stored value, so entry i must name corner i as the class comment numbers them.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.os.Bundle;
import android.widget.Spinner;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTakePicIcon;

/**
 * The shutter icon's corner on the camera screen: 0 top-left, 1 top-right, 2 bottom-left,
 * 3 bottom-right.
 */
public class SetupTakePicIcon extends SetupActivity {
	private Spinner m_spinnerPlacement = null;

	public SetupTakePicIcon() {
		super(R.layout.setup_take_pic_icon);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		m_spinnerPlacement = initSpinner(R.id.spinnerPlacement, m_resources.getStringArray(R.array.corners),
				savedInstanceState, "m_iconPlacement", getStore().getFromSetupTakePicIcon().m_iconPlacement);
	}

	@Override
	protected void save() {
		// For example, picking the fourth entry stores 3, bottom-right.
		getStore().putToSetup(new SetupInfoTakePicIcon(m_spinnerPlacement.getSelectedItemPosition()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that init passes to initSpinner, so a rotation keeps an unsaved pick.
		outState.putInt("m_iconPlacement", m_spinnerPlacement.getSelectedItemPosition());
	}
}
