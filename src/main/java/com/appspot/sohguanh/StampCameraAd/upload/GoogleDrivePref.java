package com.appspot.sohguanh.StampCameraAd.upload;

import com.appspot.sohguanh.StampCameraAd.R;

/** The batch-upload settings for Google Drive. */
public class GoogleDrivePref extends UploadPref {
	public GoogleDrivePref() {
		super(R.xml.upload_google_drive, "googleDriveCameraFolderSave");
	}
}
