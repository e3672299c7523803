/*
 * Types an FTP address and a password into the settings screen. It then checks the summary each
 * preference shows and what a StampCameraStore built on the same activity reads back.
 */
package com.appspot.sohguanh.StampCameraAd.upload;

import static org.junit.Assert.assertEquals;

import android.preference.EditTextPreference;

import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FtpPrefTest {

	@Test
	public void aTypedValueShowsAsItsSummaryAndTheStoreReadsIt() {
		ActivityController<FtpPref> controller = Robolectric.buildActivity(FtpPref.class).setup();
		FtpPref pref = controller.get();
		((EditTextPreference) pref.findPreference("ftpUrl")).setText("127.0.0.1:2121");
		((EditTextPreference) pref.findPreference("ftpPassword")).setText("secret");
		// The summaries are checked only after this focus callback, so the test expects the
		// callback to have brought them up to date.
		pref.onWindowFocusChanged(true);
		assertEquals("127.0.0.1:2121", pref.findPreference("ftpUrl").getSummary());
		// "secret" has six characters and six asterisks are expected, so the password itself never
		// shows as a summary.
		assertEquals("******", pref.findPreference("ftpPassword").getSummary());
		StampCameraStore store = new StampCameraStore(pref);
		assertEquals("127.0.0.1:2121", store.getFtpUrl());
		assertEquals("secret", store.getFtpPassword());
	}
}
