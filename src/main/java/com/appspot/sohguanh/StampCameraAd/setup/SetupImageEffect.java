/*
 * Edits the picture effect. The spinner lists the effects string array, and its selected position
 * is the value stored, so the array's order must match the effect numbering.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.os.Bundle;
import android.widget.Spinner;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageEffect;

/**
 * The effect the camera screen hands a new picture to: 0 none, else one of the 24 effects in
 * TakenPictureEffect's order.
 */
public class SetupImageEffect extends SetupActivity {
	private Spinner m_spinnerEffect = null;

	public SetupImageEffect() {
		super(R.layout.setup_image_effect);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		m_spinnerEffect = initSpinner(R.id.spinnerEffect, m_resources.getStringArray(R.array.effects),
				savedInstanceState, "m_effect", getStore().getFromSetupImageEffect().m_effect);
	}

	@Override
	protected void save() {
		// Stores the selected position itself: for example, the third entry is stored as 2.
		getStore().putToSetup(new SetupInfoImageEffect(m_spinnerEffect.getSelectedItemPosition()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the unsaved choice across recreation; init reads it back under the same key.
		outState.putInt("m_effect", m_spinnerEffect.getSelectedItemPosition());
	}
}
