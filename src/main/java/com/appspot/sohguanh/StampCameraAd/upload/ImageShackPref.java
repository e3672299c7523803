/*
 * ImageShack's upload screen; the password key ends in Password, so its summary shows as stars.
 */
package com.appspot.sohguanh.StampCameraAd.upload;

import com.appspot.sohguanh.StampCameraAd.R;

/** The batch-upload settings for ImageShack. */
public class ImageShackPref extends UploadPref {
	public ImageShackPref() {
		super(R.xml.upload_imageshack, "imageshackCameraFolderSave", "imageshackUser", "imageshackPassword");
	}
}
