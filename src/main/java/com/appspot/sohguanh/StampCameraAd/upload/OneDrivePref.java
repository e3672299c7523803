/*
 * OneDrive's upload screen, with a summary only for its camera-folder key.
 */
package com.appspot.sohguanh.StampCameraAd.upload;

import com.appspot.sohguanh.StampCameraAd.R;

/** The batch-upload settings for OneDrive. */
public class OneDrivePref extends UploadPref {
	public OneDrivePref() {
		super(R.xml.upload_one_drive, "oneDriveCameraFolderSave");
	}
}
