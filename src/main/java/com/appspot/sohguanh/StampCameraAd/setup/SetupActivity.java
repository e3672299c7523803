package com.appspot.sohguanh.StampCameraAd.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;

/**
 * What the setup screens written on SetupShape's pattern share: the store, Save with its
 * save_success dialog, Exit, and the About/Exit menu. A screen sets its layout, reads its values in
 * init (from saved state under "m_<field>" keys after recreation, else from the store) and writes
 * them back in save().
 */
public abstract class SetupActivity extends Activity {
	private StampCameraStore m_store = null;
	protected Resources m_resources = null;
	private final int m_layout;

	protected SetupActivity(int layout) {
		m_layout = layout;
	}

	protected StampCameraStore getStore() {
		if (m_store == null || !m_store.isOpen()) {
			m_store = new StampCameraStore(this);
		}
		return m_store;
	}

	/** Writes the screen's values into the store. */
	protected abstract void save();

	protected void init(Bundle savedInstanceState) {
		m_resources = getResources();
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
				showMessage(SetupActivity.this, R.string.save_success);
			}
		});
		findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** A spinner of the given entries, at the saved state's position under key, else at stored. */
	protected Spinner initSpinner(int id, String[] entries, Bundle savedInstanceState, String key, int stored) {
		Spinner spinner = (Spinner) findViewById(id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_view, entries);
		adapter.setDropDownViewResource(R.layout.spinner_view_dropdown);
		spinner.setAdapter(adapter);
		spinner.setSelection(savedInstanceState != null ? savedInstanceState.getInt(key) : stored);
		return spinner;
	}

	/** The app's not cancelable message dialog, titled app_name, with an OK button. */
	public static void showMessage(Activity activity, int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.app_name));
		builder.setMessage(activity.getResources().getString(message));
		builder.setCancelable(false);
		builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(m_layout);
		init(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_store != null) {
			m_store.close();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, m_resources.getString(R.string.about));
		menu.add(0, 1, 0, m_resources.getString(R.string.exit));
		return res;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
			showMessage(this, R.string.about_msg);
		} else if (item.getItemId() == 1) {
			finish();
		}
		return res;
	}
}
