package com.appspot.sohguanh.StampCameraAd.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.appspot.sohguanh.StampCameraAd.utilities.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Sorts pictures by blurness in the background. The request carries a Bundle extra "data" with
 * src_folder, dest_folder, scan_option (0 more than, 1 less than the threshold) and scan_threshold.
 * Every .jpg of the source folder whose ImageUtil.getBlurness value passes is copied into the
 * destination folder; the source files stay. The service stops itself when the scan is done.
 */
public class PhotoScanService extends Service {
	public final static String IMAGE_SCAN_INTENT
		= "com.appspot.sohguanh.StampCameraAd.image_scan_intent";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		Bundle bundle = (intent != null && IMAGE_SCAN_INTENT.equalsIgnoreCase(intent.getAction()))
				? intent.getBundleExtra("data") : null;
		if (bundle == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final File srcFolder = new File(bundle.getString("src_folder", ""));
		final File destFolder = new File(bundle.getString("dest_folder", ""));
		final int scanOption = bundle.getInt("scan_option");
		final int scanThreshold = bundle.getInt("scan_threshold");
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				File[] files = srcFolder.listFiles();
				if (files == null)
					return null;
				destFolder.mkdirs();
				for (File file : files) {
					if (!file.isFile() || !file.getName().endsWith(".jpg"))
						continue;
					int blurness = ImageUtil.getBlurness(BitmapFactory.decodeFile(file.getPath()));
					boolean pass = (scanOption == 0) ? blurness > scanThreshold : blurness < scanThreshold;
					if (pass) {
						try {
							Files.copy(file.toPath(), new File(destFolder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
						} catch (IOException ioe) {
							System.out.println(ioe.getMessage());
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				stopSelf(startId);
			}
		}.execute();
		return START_NOT_STICKY;
	}
}
