package com.appspot.sohguanh.StampCameraAd.upload;

import com.appspot.sohguanh.StampCameraAd.R;

/** The batch-upload settings for Imgur. */
public class ImgurPref extends UploadPref {
	public ImgurPref() {
		super(R.xml.upload_imgur, "imgurCameraFolderSave");
	}
}
