/*
 * Checks the preference screen: stored values appear as summaries, and the preview-size list
 * starts with a None entry followed by camera sizes written as two numbers joined by " x ". A
 * nested shadow makes Camera.open return null, and the second test checks that the list then keeps
 * only its None entry.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.preference.ListPreference;
import android.preference.PreferenceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class SettingPrefTest {

	@Test
	public void listsComeFromTheCameraAndSummariesShowStoredValues() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("cameraParamFlash", "Red-eye").putString("cameraFolderSave", "/sdcard/Pics").commit();
		// Without extra shadows, the camera comes from Robolectric's default Camera shadow.
		SettingPref pref = Robolectric.buildActivity(SettingPref.class).setup().get();
		assertEquals("Red-eye", pref.findPreference("cameraParamFlash").getSummary());
		assertEquals("/sdcard/Pics", pref.findPreference("cameraFolderSave").getSummary());
		ListPreference preview = (ListPreference) pref.findPreference("cameraParamPreviewSize");
		assertEquals("None", preview.getEntries()[0]);
		assertTrue(preview.getEntries().length > 1);
		// Index 1 is the first value taken from the camera, after the None entry at index 0.
		assertTrue(preview.getEntryValues()[1].toString().matches("\\d+ x \\d+"));
	}

	/** A device with no back-facing camera, where Camera.open() gives null. */
	@Implements(Camera.class)
	public static class ShadowNoBackCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowNoBackCamera.class)
	public void withoutABackCameraTheListsKeepTheirOwnEntries() {
		SettingPref pref = Robolectric.buildActivity(SettingPref.class).setup().get();
		ListPreference preview = (ListPreference) pref.findPreference("cameraParamPreviewSize");
		assertEquals("None", preview.getEntries()[0]);
		// Only the None entry remains.
		assertEquals(1, preview.getEntries().length);
	}
}
