package com.appspot.sohguanh.StampCameraAd.setup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.appspot.sohguanh.StampCameraAd.MyColorChooser;
import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfo;

/**
 * The part the date, custom-text and GPS screens share: the text placement (the nine positions,
 * then none as SetupInfo.TEXT_PLACEMENT_NONE), the text size and the text colour, chosen through
 * MyColorChooser and shown in a swatch.
 */
public abstract class SetupTextActivity extends SetupActivity {
	private final static int PICK_TEXT_COLOR_REQUEST = 1;
	private final static int[] TEXT_SIZES = {10, 12, 14, 16, 18, 20, 24, 28, 32, 40, 48, 64};
	private Spinner m_spinnerPlacement = null;
	private Spinner m_spinnerSize = null;
	private ImageView m_imgTextColor = null;
	private int m_textColor;

	protected SetupTextActivity(int layout) {
		super(layout);
	}

	/** The placement, size and colour that the screen's SetupInfo is built from. */
	protected int getTextPlacement() {
		return m_spinnerPlacement.getSelectedItemPosition();
	}

	protected int getTextSize() {
		return TEXT_SIZES[m_spinnerSize.getSelectedItemPosition()];
	}

	protected int getTextColor() {
		return m_textColor;
	}

	protected void initText(Bundle savedInstanceState, SetupInfo node) {
		m_spinnerPlacement = initSpinner(R.id.spinnerPlacement, m_resources.getStringArray(R.array.text_placements),
				savedInstanceState, "m_textPlacement", node.m_textPlacement);
		// a stored size between two listed ones shows as the next larger one
		int sizePos = 0;
		while (sizePos < TEXT_SIZES.length - 1 && TEXT_SIZES[sizePos] < node.m_textSize) {
			sizePos++;
		}
		String[] sizes = new String[TEXT_SIZES.length];
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = String.valueOf(TEXT_SIZES[i]);
		}
		m_spinnerSize = initSpinner(R.id.spinnerSize, sizes, savedInstanceState, "m_textSize", sizePos);
		m_textColor = savedInstanceState != null ? savedInstanceState.getInt("m_textColor") : node.m_textColor;
		m_imgTextColor = (ImageView) findViewById(R.id.imgTextColor);
		m_imgTextColor.setImageDrawable(new ColorDrawable(m_textColor));
		findViewById(R.id.btnTextColor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent colorIntent = new Intent();
				colorIntent.setClass(SetupTextActivity.this, MyColorChooser.class);
				colorIntent.putExtra("default_color", m_textColor);
				startActivityForResult(colorIntent, PICK_TEXT_COLOR_REQUEST);
			}
		});
	}

	// the color chooser returns the picked color as the result code
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_TEXT_COLOR_REQUEST && resultCode != Activity.RESULT_CANCELED) {
			m_textColor = resultCode;
			m_imgTextColor.setImageDrawable(new ColorDrawable(m_textColor));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("m_textPlacement", m_spinnerPlacement.getSelectedItemPosition());
		outState.putInt("m_textSize", m_spinnerSize.getSelectedItemPosition());
		outState.putInt("m_textColor", m_textColor);
	}
}
