package com.appspot.sohguanh.StampCameraAd.upload;

import com.appspot.sohguanh.StampCameraAd.R;

/** The batch-upload settings for an FTP server. */
public class FtpPref extends UploadPref {
	public FtpPref() {
		super(R.xml.upload_ftp, "ftpCameraFolderSave", "ftpUrl", "ftpUser", "ftpPassword", "ftpFolder");
	}
}
