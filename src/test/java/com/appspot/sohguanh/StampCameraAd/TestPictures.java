/*
 * Builds a gradient bitmap pixel by pixel with a dark square in it, and writes any bitmap as a
 * JPEG file after creating its parent folders.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures for the tests: a colour gradient with a dark square, written as JPEG files. */
public class TestPictures {

	public static Bitmap gradient(int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Integer division with strict bounds: for 40 by 30 the square covers x 11 to 19
				// and y 8 to 14.
				boolean square = x > w / 4 && x < w / 2 && y > h / 4 && y < h / 2;
				// Red rises with x and green with y; at x 20 of 40, red is 255*20/40 = 127.
				bitmap.setPixel(x, y, square ? Color.rgb(20, 20, 60) : Color.rgb(255 * x / w, 255 * y / h, 128));
			}
		}
		return bitmap;
	}

	public static File jpeg(File file, Bitmap bitmap) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 95 is lossy, so decoded pixels differ slightly from the bitmap.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}
}
