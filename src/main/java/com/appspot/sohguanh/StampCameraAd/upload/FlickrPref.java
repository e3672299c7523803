package com.appspot.sohguanh.StampCameraAd.upload;

import com.appspot.sohguanh.StampCameraAd.R;

/** The batch-upload settings for Flickr. */
public class FlickrPref extends UploadPref {
	public FlickrPref() {
		super(R.xml.upload_flickr, "flickrCameraFolderSave");
	}
}
