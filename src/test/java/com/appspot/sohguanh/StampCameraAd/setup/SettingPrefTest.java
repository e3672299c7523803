package com.appspot.sohguanh.StampCameraAd.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;
import android.preference.PreferenceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingPrefTest {

	@Test
	public void listsComeFromTheCameraAndSummariesShowStoredValues() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("cameraParamFlash", "Red-eye").putString("cameraFolderSave", "/sdcard/Pics").commit();
		SettingPref pref = Robolectric.buildActivity(SettingPref.class).setup().get();
		assertEquals("Red-eye", pref.findPreference("cameraParamFlash").getSummary());
		assertEquals("/sdcard/Pics", pref.findPreference("cameraFolderSave").getSummary());
		ListPreference preview = (ListPreference) pref.findPreference("cameraParamPreviewSize");
		assertEquals("None", preview.getEntries()[0]);
		assertTrue(preview.getEntries().length > 1);
		assertTrue(preview.getEntryValues()[1].toString().matches("\\d+ x \\d+"));
	}
}
