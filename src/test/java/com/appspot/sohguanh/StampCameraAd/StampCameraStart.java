/*
 * Starts the launcher activity with the package's own launch intent, the one a launcher sends, and
 * draws its decor view into an ARGB bitmap the size of the window. It writes that bitmap as a PNG
 * file, then walks the menu container and prints each round-rect button's content description.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the app's launcher activity as the launcher opens it, on a phone-size screen. Its
 * window is drawn into target/screenshots/main.png and the menu buttons' texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StampCameraStart {

	private static void printButtons(View view) {
		// A MyRoundRectView is printed and not searched further, and only ViewGroups are descended
		// into.
		if (view instanceof MyRoundRectView) {
			System.out.println("[" + view.getContentDescription() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		StampCamera activity = Robolectric.buildActivity(StampCamera.class, launch).setup().get();
		View window = activity.getWindow().getDecorView();
		// The window has a size only after setup's layout pass; createBitmap throws on a zero
		// width or height.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The relative path is resolved against the working directory of the test run.
		File file = new File("target/screenshots/main.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Stamp Camera started; its window is drawn in " + file.getAbsolutePath() + "; menu:");
		printButtons(activity.findViewById(R.id.ll));
	}
}
