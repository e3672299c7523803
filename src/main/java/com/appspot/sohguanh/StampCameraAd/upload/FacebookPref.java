/*
 * Facebook's upload screen, with a summary only for its camera-folder key.
 */
package com.appspot.sohguanh.StampCameraAd.upload;

import com.appspot.sohguanh.StampCameraAd.R;

/** The batch-upload settings for Facebook. */
public class FacebookPref extends UploadPref {
	public FacebookPref() {
		super(R.xml.upload_facebook, "facebookCameraFolderSave");
	}
}
