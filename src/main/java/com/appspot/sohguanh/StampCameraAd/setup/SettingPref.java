/*
 * Shows the camera preference screen from R.xml.prefs and keeps each preference's summary showing
 * its stored value. refresh copies the stored strings into the summaries. It also rebuilds the
 * preview-size, picture-size and exposure-compensation lists from what the default camera reports,
 * opening and releasing the camera once in each of its two list helpers. refresh runs once after
 * the XML loads in onCreate, and again whenever the window regains focus, so a value changed in a
 * preference dialog shows once the dialog closes. The options menu adds an About dialog and an
 * Exit item that finishes the activity.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.appspot.sohguanh.StampCameraAd.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SettingPref extends PreferenceActivity {
	/**
	 * Set in onCreate; onCreateOptionsMenu reads it, so the menu relies on onCreate having run
	 * first.
	 */
	private Resources m_resources;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_resources = getResources();
		
		// The XML must be loaded before refresh, since refresh looks up every preference by key
		// and calls methods on the result.
		addPreferencesFromResource(R.xml.prefs);
		refresh();
	}
	
    /**
     * Each summary is the raw stored string, or empty when nothing is stored yet. Because this
     * also runs on every focus gain, each call opens the camera twice, through
     * setPreviewPictureSize and setExposureCompensation.
     */
    private void refresh ()
    {
    	Preference pref = findPreference("cameraParamAntibanding");
    	pref.setSummary(pref.getSharedPreferences().getString("cameraParamAntibanding", ""));
    	pref = findPreference("cameraParamColorEffect");
    	pref.setSummary(pref.getSharedPreferences().getString("cameraParamColorEffect", ""));
    	pref = findPreference("cameraParamFlash");
    	pref.setSummary(pref.getSharedPreferences().getString("cameraParamFlash", ""));
    	pref = findPreference("cameraParamFocus");
    	pref.setSummary(pref.getSharedPreferences().getString("cameraParamFocus", ""));
    	pref = findPreference("cameraParamScene");
    	pref.setSummary(pref.getSharedPreferences().getString("cameraParamScene", ""));
    	pref = findPreference("cameraParamWhitebalance");
    	pref.setSummary(pref.getSharedPreferences().getString("cameraParamWhitebalance", ""));    	
    	pref = findPreference("cameraFolderSave");
    	pref.setSummary(pref.getSharedPreferences().getString("cameraFolderSave", ""));
    	pref = findPreference("cameraFace");
    	pref.setSummary(pref.getSharedPreferences().getString("cameraFace", ""));
     	ListPreference listPrefPreviewSize = (ListPreference) findPreference("cameraParamPreviewSize");
     	listPrefPreviewSize.setSummary(pref.getSharedPreferences().getString("cameraParamPreviewSize", ""));
     	ListPreference listPrefPictureSize = (ListPreference) findPreference("cameraParamPictureSize");
     	listPrefPictureSize.setSummary(pref.getSharedPreferences().getString("cameraParamPictureSize", ""));     	
     	setPreviewPictureSize(listPrefPreviewSize, listPrefPictureSize);	
     	ListPreference listPrefExpComp = (ListPreference) findPreference("cameraParamExposureCompensation");
     	listPrefExpComp.setSummary(pref.getSharedPreferences().getString("cameraParamExposureCompensation", ""));
     	setExposureCompensation(listPrefExpComp);
     	pref = findPreference("cameraResizePicture");
     	pref.setSummary(pref.getSharedPreferences().getString("cameraResizePicture", ""));
     	pref = findPreference("cameraMode");
     	pref.setSummary(pref.getSharedPreferences().getString("cameraMode", "")); 
    } 
    
	/**
	 * Opens the default camera and releases it at the end; while held, no other user can open it.
	 * A list the camera reports as null or empty keeps its entries from the XML, as do both lists
	 * on a device with no back-facing camera, where the open gives null.
	 */
	private void setPreviewPictureSize (ListPreference listPrefPreviewSize, ListPreference listPrefPictureSize) {		
		Camera camera = Camera.open();
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> previewSize = parameters.getSupportedPreviewSizes();
		
		if (previewSize != null && !previewSize.isEmpty()) {
			// One slot more than there are sizes, for the leading none entry.
			CharSequence[] entries = new CharSequence[previewSize.size() + 1];
			CharSequence[] entryValues = new CharSequence[entries.length];
    		
    		// sort by width, largest first
    		Collections.sort(previewSize, new Comparator<Camera.Size>() {
				@Override
				public int compare(Camera.Size g1, Camera.Size g2) {
					if (g1.width < g2.width) {
						return 1;
					} else if (g1.width > g2.width) {
						return -1;
					} else {
						return 0;
					}
				}    			
    		});
    		
	        // set none here first 
	        entries[0] = this.getResources().getString(R.string.none);
	        entryValues[0] = this.getResources().getString(R.string.none);
	        // Example: reported sizes 640x480, 1280x720 and 320x240 sort to 1280x720, 640x480,
	        // 320x240, giving entries none, "1280 x 720", "640 x 480", "320 x 240". The value
	        // stored for each is the same text that is shown. Sizes of equal width keep their
	        // reported order, as Collections.sort is stable.
	        for (int i = 0 ; i < previewSize.size() ; i++) { 
	        	Camera.Size s = previewSize.get(i);
				entries[i+1] = s.width+" x "+s.height;
				entryValues[i+1] = s.width+" x "+s.height;
	        }
	        
	        listPrefPreviewSize.setEntries(entries);
	        listPrefPreviewSize.setEntryValues(entryValues);
		}
		
		// Picture sizes are built the same way as the preview sizes above, into the second list.
		List<Camera.Size> pictureSize = parameters.getSupportedPictureSizes();

		
		if (pictureSize != null && !pictureSize.isEmpty()) {
			CharSequence[] entries = new CharSequence[pictureSize.size() + 1];
			CharSequence[] entryValues = new CharSequence[entries.length];
    		
    		// sort by width, largest first
    		Collections.sort(pictureSize, new Comparator<Camera.Size>() {
				@Override
				public int compare(Camera.Size g1, Camera.Size g2) {
					if (g1.width < g2.width) {
						return 1;
					} else if (g1.width > g2.width) {
						return -1;
					} else {
						return 0;
					}
				}    			
    		});
    		
	        // set none here first 
	        entries[0] = this.getResources().getString(R.string.none);
	        entryValues[0] = this.getResources().getString(R.string.none);
	        for (int i = 0 ; i < pictureSize.size() ; i++) { 
	        	Camera.Size s = pictureSize.get(i);
				entries[i+1] = s.width+" x "+s.height;
				entryValues[i+1] = s.width+" x "+s.height;
	        }
	        
	        listPrefPictureSize.setEntries(entries);
	        listPrefPictureSize.setEntryValues(entryValues);
		}		
		// The camera is released only after both lists are built; the early return above had no
		// camera to release.
		camera.release(); 
	}
    
	/**
	 * Fills the list with the camera's exposure compensation indexes, one per whole step from the
	 * minimum to the maximum, after a leading none entry. The list keeps its XML entries when both
	 * bounds are 0 or the minimum exceeds the maximum. The camera is released on every path past
	 * the null check.
	 */
	private void setExposureCompensation (ListPreference listPrefExpComp) {		
		Camera camera = Camera.open();
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		int minExp = parameters.getMinExposureCompensation();
		int maxExp = parameters.getMaxExposureCompensation();
		
		if (minExp != 0 || maxExp != 0) {
			if (minExp <= maxExp) {
				// Example: min -2 and max 2 give range 5 and six entries: none, -2, -1, 0, 1, 2.
				int range = maxExp - minExp + 1;
				CharSequence[] entries = new CharSequence[range + 1]; // + 1 because there is none
				CharSequence[] entryValues = new CharSequence[range + 1]; // + 1 because there is none
	    		
	    		entries[0] = this.getResources().getString(R.string.none);
	        	entryValues[0] = this.getResources().getString(R.string.none);
	        	
	        	int counter = 1;
	        	for (int i = minExp ; i <= maxExp ; i++) {
	        		entries[counter] = String.valueOf(i);
	        		entryValues[counter] = String.valueOf(i);
	        		counter++;
	        	}	        	
		        listPrefExpComp.setEntries(entries);
		        listPrefExpComp.setEntryValues(entryValues);		        
			}
			camera.release();			
		} else { 
			// minExp and maxExp both 0 means there is no exposure compensation
			camera.release();
		}
	}

    /**
     * Focus returns when a preference dialog or another window closes, so refreshing here shows
     * the values just changed.
     */
    @Override
    public void onWindowFocusChanged (boolean  hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);    	
    	if (hasFocus) {
    		refresh();	
    	}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * Item ids 0 and 1 are what onOptionsItemSelected matches on.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);

		menu.add(0, 0, 0, m_resources.getString(R.string.about));
		menu.add(0, 1, 0, m_resources.getString(R.string.exit));

		return res;
	}

	/**
	 * The result is always the superclass's, whether or not one of the two items matched. The
	 * About dialog cannot be closed by back or an outside touch, only by OK.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage(getResources().getString(R.string.about_msg));
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
			});
			

			builder.show();			

		} else if (item.getItemId() == 1) {			
			finish();			
		}

		return res;
	}
}
