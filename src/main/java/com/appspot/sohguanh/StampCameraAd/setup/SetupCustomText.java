/*
 * Edits the custom text stamp. init loads the stored SetupInfoText and hands the shared placement,
 * size and colour to SetupTextActivity. save writes all four values back as one record.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.os.Bundle;
import android.widget.EditText;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoText;

/**
 * The custom text stamp: the text (empty turns it off), placement, size and colour.
 */
public class SetupCustomText extends SetupTextActivity {
	private EditText m_edtText = null;

	public SetupCustomText() {
		super(R.layout.setup_custom_text);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		SetupInfoText node = getStore().getFromSetupText();
		initText(savedInstanceState, node);
		m_edtText = (EditText) findViewById(R.id.edtText);
		// After recreation the text comes from the saved state that onSaveInstanceState fills,
		// rather than from the store, so unsaved typing survives.
		m_edtText.setText(savedInstanceState != null ? savedInstanceState.getString("m_text") : node.m_text);
	}

	@Override
	protected void save() {
		getStore().putToSetup(new SetupInfoText(getTextPlacement(), getTextSize(), getTextColor(),
				m_edtText.getText().toString()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("m_text", m_edtText.getText().toString());
	}
}
