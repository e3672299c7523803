/*
 * Stand-in for ZXing's barcode scanner (its camera is a device that can't be had here): it
 * finishes at once with RESULT_CANCELED, as a scan the user backs out of.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
