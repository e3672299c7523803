/*
 * Picasa's upload screen, with summaries for its camera-folder key and user name.
 */
package com.appspot.sohguanh.StampCameraAd.upload;

import com.appspot.sohguanh.StampCameraAd.R;

/** The batch-upload settings for Picasa. */
public class PicasaPref extends UploadPref {
	public PicasaPref() {
		super(R.xml.upload_picasa, "picasaCameraFolderSave", "picasaUser");
	}
}
