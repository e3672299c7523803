package com.appspot.sohguanh.StampCameraAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens TakenPictureEffect on a 40 by 30 gradient JPEG, passing its path and an effect number in a
 * "picture" bundle, with native graphics so shown bitmaps can be compared. Effect 1 must show the
 * picture unchanged, and effects 2 to 24 must change it at the same size. Saving under effect 14
 * writes one new date-time named JPEG into the save folder. Destroying the screen while its effect
 * task is queued must dismiss the dialog and let the late task run without throwing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakenPictureEffectTest {
	private File m_picture;
	private File m_folder;

	@Before
	public void setUp() throws Exception {
		// Runs each AsyncTask inline, so an effect is applied during setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		m_folder = new File(Environment.getExternalStorageDirectory(), "Camera");
		m_picture = TestPictures.jpeg(new File(m_folder, "shot.jpg"), TestPictures.gradient(40, 30));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("cameraFolderSave", m_folder.getPath()).commit();
	}

	/**
	 * Builds the intent with the "picture" bundle, sets up the activity and idles so the result is
	 * shown; the controller is returned so a test can drive the lifecycle.
	 */
	private ActivityController<TakenPictureEffect> start(int effect) {
		Bundle bundle = new Bundle();
		bundle.putString("filename", m_picture.getPath());
		bundle.putInt("effect", effect);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakenPictureEffect.class).putExtra("picture", bundle);
		ActivityController<TakenPictureEffect> controller = Robolectric.buildActivity(TakenPictureEffect.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * The cast assumes imgPic holds a BitmapDrawable and throws otherwise.
	 */
	private static Bitmap shown(TakenPictureEffect activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgPic)).getDrawable()).getBitmap();
	}

	@Test
	public void everyEffectChangesThePictureAndKeepsItsSize() {
		Bitmap original = BitmapFactory.decodeFile(m_picture.getPath());
		// The comparison is against the decoded JPEG, not the generated gradient, because JPEG is
		// lossy; sameAs checks size, config and every pixel.
		assertTrue(original.sameAs(shown(start(1).get())));
		for (int effect = 2; effect <= 24; effect++) {
			Bitmap result = shown(start(effect).get());
			assertEquals("effect " + effect, original.getWidth(), result.getWidth());
			assertEquals("effect " + effect, original.getHeight(), result.getHeight());
			assertFalse("effect " + effect, original.sameAs(result));
		}
	}

	@Test
	public void saveWritesANewJpegIntoTheCameraFolder() {
		TakenPictureEffect activity = start(14).get();
		activity.findViewById(R.id.btnSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only a new date-time named file counts, so shot.jpg is excluded.
		File[] files = m_folder.listFiles((dir, name) -> name.matches("\\d{8}-\\d{6}\\.jpg"));
		assertEquals(1, files.length);
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		assertEquals(40, saved.getWidth());
		// the inverted gradient is light where the original is dark
		assertTrue(Color.red(saved.getPixel(1, 1)) > 200);
	}

	@Test
	public void leavingWhileAnEffectRunsClosesTheDialog() {
		ArrayList<Runnable> waiting = new ArrayList<Runnable>();
		// Queues the effect task instead of running it.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		// Destroys the screen before the effect has run.
		start(14).pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Runs the task late; any exception it throws fails the test.
		waiting.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
