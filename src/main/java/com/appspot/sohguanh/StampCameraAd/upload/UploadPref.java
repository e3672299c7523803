package com.appspot.sohguanh.StampCameraAd.upload;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.setup.SetupActivity;

/**
 * What the batch-upload settings screens share, in SettingPref's form: each loads its own
 * preference screen, whose keys are the default-preference keys StampCameraStore reads for that
 * destination, and shows the stored values as summaries (a password as stars).
 */
public abstract class UploadPref extends PreferenceActivity {
	private final int m_prefs;
	private final String[] m_keys;

	protected UploadPref(int prefs, String... keys) {
		m_prefs = prefs;
		m_keys = keys;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(m_prefs);
		refresh();
	}

	/**
	 * Rewrites every summary from SharedPreferences, and an absent key shows as empty.
	 */
	private void refresh() {
		for (String key : m_keys) {
			Preference pref = findPreference(key);
			String value = pref.getSharedPreferences().getString(key, "");
			pref.setSummary(key.endsWith("Password") ? value.replaceAll(".", "*") : value);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus, e.g. after an edit dialog closes, refreshes the summaries.
		if (hasFocus) {
			refresh();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, getResources().getString(R.string.about));
		menu.add(0, 1, 0, getResources().getString(R.string.exit));
		return res;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
			SetupActivity.showMessage(this, R.string.about_msg);
		} else if (item.getItemId() == 1) {
			finish();
		}
		return res;
	}
}
