/*
 * Edits the date stamp. init loads the stored SetupInfoDateFormat, passes it to initText for the
 * shared controls, then fills the pattern field. save builds a new record from the four current
 * values and writes it to the store.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.os.Bundle;
import android.widget.EditText;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoDateFormat;

/**
 * The date stamp: its SimpleDateFormat pattern (empty turns the stamp off), placement, size and
 * colour.
 */
public class SetupDateFormat extends SetupTextActivity {
	private EditText m_edtDateFormat = null;

	public SetupDateFormat() {
		super(R.layout.setup_date_format);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		SetupInfoDateFormat node = getStore().getFromSetupDateFormat();
		initText(savedInstanceState, node);
		m_edtDateFormat = (EditText) findViewById(R.id.edtDateFormat);
		// Saved state wins over the store, so a rotation keeps an unsaved pattern edit.
		m_edtDateFormat.setText(savedInstanceState != null ? savedInstanceState.getString("m_dateFormat") : node.m_dateFormat);
	}

	@Override
	protected void save() {
		getStore().putToSetup(new SetupInfoDateFormat(getTextPlacement(), getTextSize(), getTextColor(),
				m_edtDateFormat.getText().toString()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("m_dateFormat", m_edtDateFormat.getText().toString());
	}
}
