package com.appspot.sohguanh.StampCameraAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.appspot.sohguanh.StampCameraAd.store.SetupInfoDateFormat;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoGPS;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageEffect;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageFrame;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoShape;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoSticker;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTakePicIcon;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoText;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTimer;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

/**
 * Drives the picture and barcode screens end to end on a 320x480 mdpi portrait screen, with native
 * graphics so saved JPEGs can be decoded and their pixels sampled. A Camera shadow hands every
 * takePicture call a fixed JPEG, counts shots and releases, and can run a hook while the camera
 * opens. setUp runs AsyncTasks inline, mounts external storage, points the save folder preference
 * at DCIM and resets the shadow. Each test writes setup entries into StampCameraStore, starts a
 * screen and presses the top-left control. It then idles the main looper and inspects the saved
 * date-time named JPEGs. The barcode tests answer the scanner's intent with a text and a yellow
 * bar picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-mdpi", shadows = CameraScreensTest.ShadowJpegCamera.class)
public class CameraScreensTest {

	/** The camera, a device: its takePicture hands the jpeg callback a real picture. */
	@Implements(Camera.class)
	public static class ShadowJpegCamera extends ShadowCamera {
		/**
		 * These are static so a test can reach them without the shadow instance; they outlive a
		 * test, which is why setUp resets all four.
		 */
		static byte[] s_jpeg;
		static int s_shots;
		static int s_released;
		/**
		 * Run inside open before the camera is returned, so a test can act while the opening is
		 * under way.
		 */
		static Runnable s_opening;

		@Implementation
		protected static Camera open(int cameraId) {
			// Null unless a test sets it; setUp clears it each time.
			if (s_opening != null) {
				s_opening.run();
			}
			return ShadowCamera.open(cameraId);
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
			// Only the jpeg callback is called, synchronously and with a null camera; the shutter,
			// raw and postview callbacks are never invoked.
			s_shots++;
			jpeg.onPictureTaken(s_jpeg, null);
		}

		@Implementation
		protected void release() {
			// Counts the release, then calls super so ShadowCamera still records the camera as
			// released.
			s_released++;
			super.release();
		}
	}

	private File m_folder;
	private StampCameraStore m_store;

	/**
	 * Quality 95 matters only for JPEG, because PNG is lossless and ignores it.
	 */
	private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, 95, out);
		return out.toByteArray();
	}

	/**
	 * eraseColor fills every pixel, so the bitmap is one flat colour.
	 */
	private static Bitmap solid(int w, int h, int color) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Without the mounted state the app would not see external storage as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		m_folder = new File(Environment.getExternalStorageDirectory(), "DCIM");
		m_folder.mkdirs();
		// commit writes synchronously, so the folder is set before any activity reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("cameraFolderSave", m_folder.getPath()).commit();
		m_store = new StampCameraStore(RuntimeEnvironment.getApplication());
		m_store.putToSetup(new SetupInfoTakePicIcon(0));
		ShadowJpegCamera.s_shots = 0;
		ShadowJpegCamera.s_released = 0;
		ShadowJpegCamera.s_opening = null;
		// The default shot is 200 by 150 and dark grey, so bright or coloured pixels in a saved
		// picture come from what the app drew on it.
		ShadowJpegCamera.s_jpeg = compress(solid(200, 150, Color.rgb(50, 50, 50)), Bitmap.CompressFormat.JPEG);
	}

	/**
	 * Calls surfaceCreated on every registered callback by hand, as a real surface would, then
	 * idles so the camera-opening work finishes before the test clicks.
	 */
	private TakePicture startCamera() {
		TakePicture activity = Robolectric.buildActivity(TakePicture.class).setup().get();
		createSurface(activity);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void createSurface(TakePicture activity) {
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surface);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
	}

	private File[] pictures() {
		// Matches only eight digits, a dash, six digits and ".jpg", so the sticker and frame
		// files, which also sit in subfolders, are not counted; if the folder is absent listFiles
		// returns null.
		return m_folder.listFiles((dir, name) -> name.matches("\\d{8}-\\d{6}\\.jpg"));
	}

	/**
	 * Returns the largest red value over the half-open box [x0,x1) by [y0,y1), which serves as
	 * brightness for white or grey marks; an empty box gives 0.
	 */
	private static int brightest(Bitmap bitmap, int x0, int y0, int x1, int y1) {
		int max = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				max = Math.max(max, Color.red(bitmap.getPixel(x, y)));
			}
		}
		return max;
	}

	@Test
	public void aShotIsSavedWithTextShapeStickerAndFrameAndGoesToItsEffect() throws Exception {
		File sticker = TestPictures.jpeg(new File(m_folder, "stickers/red.jpg"), solid(40, 40, Color.RED));
		// The frame ends up white with a two-pixel blue band along its top rows and left columns:
		// the inner loop paints rows 0 and 1 through setPixel(i, j) and columns 0 and 1 through
		// setPixel(j, i).
		Bitmap frame = solid(100, 100, Color.BLUE);
		frame.eraseColor(Color.WHITE);
		for (int i = 0; i < 100; i++) {
			for (int j = 0; j < 2; j++) {
				frame.setPixel(i, j, Color.BLUE);
				frame.setPixel(j, i, Color.BLUE);
			}
		}
		File framePath = new File(m_folder, "frames/frame.png");
		framePath.getParentFile().mkdirs();
		java.nio.file.Files.write(framePath.toPath(), compress(frame, Bitmap.CompressFormat.PNG));
		// Adds the date, text, shape, sticker and frame settings, plus effect 14, which the effect
		// screen's intent must carry.
		m_store.putToSetup(new SetupInfoDateFormat(0, 20, Color.WHITE, "yyyy"));
		m_store.putToSetup(new SetupInfoText(4, 40, Color.WHITE, "HELLO"));
		m_store.putToSetup(new SetupInfoShape(3, Color.BLACK, Color.GREEN, true));
		m_store.putToSetup(new SetupInfoSticker(1, new int[]{0}, new String[]{sticker.getPath()}));
		m_store.putToSetup(new SetupInfoImageFrame(1, framePath.getPath()));
		m_store.putToSetup(new SetupInfoImageEffect(14));
		TakePicture activity = startCamera();

		// The shadow delivers the JPEG during the click, and idling then runs the save.
		activity.findViewById(R.id.imgCameraTopLeft).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File[] files = pictures();
		assertEquals(1, files.length);
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		// Under the default resize setting the 200-wide shot comes out 320 wide, the screen width
		// at mdpi; the ImageMagick test keeps 200.
		assertEquals(320, saved.getWidth());
		// Sample points: (25,25) falls in the sticker at the top left, (1,200) on the frame's left
		// band after scaling, (20,80) beside the shape where the dark shot stays dark, (160,330)
		// inside it where the green tint shows, and the box from 60 to 260 across and 200 to 270
		// down holds the text.
		int sticker0 = saved.getPixel(25, 25);
		assertTrue("sticker", Color.red(sticker0) > 200 && Color.green(sticker0) < 60);
		int border = saved.getPixel(1, 200);
		assertTrue("frame", Color.blue(border) > 200 && Color.red(border) < 60);
		int outside = saved.getPixel(20, 80);
		assertTrue("outside the circle", Color.red(outside) < 30 && Color.green(outside) < 30);
		int inside = saved.getPixel(160, 330);
		assertTrue("tinted inside the circle", Color.green(inside) > Color.red(inside) + 60);
		assertTrue("text", brightest(saved, 60, 200, 260, 270) > 100);

		// After saving, the screen starts TakenPictureEffect with a "picture" bundle holding the
		// absolute path of the file and the effect from the setup.
		Intent effect = shadowOf(activity).getNextStartedActivity();
		assertEquals(TakenPictureEffect.class.getName(), effect.getComponent().getClassName());
		Bundle picture = effect.getBundleExtra("picture");
		assertEquals(files[0].getAbsolutePath(), picture.getString("filename"));
		assertEquals(14, picture.getInt("effect"));
	}

	@Test
	public void theOtherResizeValueDrawsTheTextThroughImageMagickAtItsGravity() {
		// With cameraResizePicture set to "ImageMagick" the shot keeps its 200 width and the text
		// is drawn at a gravity; the checks place "HI" in the north-east.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("cameraResizePicture", "ImageMagick").commit();
		// An empty date format leaves the north-west corner dark, as its check shows.
		m_store.putToSetup(new SetupInfoDateFormat(0, 20, Color.WHITE, ""));
		m_store.putToSetup(new SetupInfoText(2, 30, Color.WHITE, "HI"));
		startCamera().findViewById(R.id.imgCameraTopLeft).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap saved = BitmapFactory.decodeFile(pictures()[0].getPath());
		assertEquals(200, saved.getWidth());
		// The dark grey shot has red 50, so above 200 means text is there and below 100 means none
		// is.
		assertTrue("north-east", brightest(saved, 140, 0, 200, 40) > 200);
		assertTrue("north-west", brightest(saved, 0, 0, 60, 40) < 100);
		assertTrue("south", brightest(saved, 0, 90, 200, 150) < 100);
	}

	@Test
	public void savesGoToANewPicturesFolderBesideAPictureFolderAndAnUnwritableOneOpensNoEffect() {
		File root = Environment.getExternalStorageDirectory();
		// Only a "Picture" folder exists, and the preference names a folder that is absent.
		new File(root, "Picture").mkdirs();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("cameraFolderSave", new File(root, "missing").getPath()).commit();
		m_store.putToSetup(new SetupInfoImageEffect(14));
		TakeBarcode activity = Robolectric.buildActivity(TakeBarcode.class).setup().get();
		activity.findViewById(R.id.imgCameraTopLeft).performClick();
		// The top-left control starts the scanner, and receiveResult feeds the answer back as if
		// the scanner had replied.
		Intent scan = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, scanned());
		// idleFor runs all work due within the next second, not only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With the save folder missing, no effect screen is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("cameraFolderSave", "").commit();
		m_folder = new File(root, "Pictures");
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, scanned());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, pictures().length);
		assertEquals(TakenPictureEffect.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The file goes first because File.delete does not remove a non-empty folder; the camera's
		// save must then create the folder again.
		pictures()[0].delete();
		m_folder.delete();
		TakePicture camera = startCamera();
		camera.findViewById(R.id.imgCameraTopLeft).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pictures().length);
	}

	@Test
	public void leavingWhileTheCameraOpensReleasesItAndClosesTheDialog() {
		ActivityController<TakePicture> controller = Robolectric.buildActivity(TakePicture.class).setup();
		// The hook destroys the activity from inside Camera.open, while the camera is still
		// opening.
		ShadowJpegCamera.s_opening = () -> controller.pause().stop().destroy();
		createSurface(controller.get());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The camera opened after the activity was gone must still be released, exactly once.
		assertEquals(1, ShadowJpegCamera.s_released);
	}

	@Test
	public void theTimerTakesThePictureAfterItsSecondsAndRepeats() {
		// With this timer setup no shot is taken by 4 seconds, one is taken at 5, and a second
		// follows 5 seconds later, so the timer repeats.
		m_store.putToSetup(new SetupInfoTimer(1, 5, 1));
		startCamera().findViewById(R.id.imgCameraTopLeft).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, ShadowJpegCamera.s_shots);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ShadowJpegCamera.s_shots);
		assertEquals(1, pictures().length);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, ShadowJpegCamera.s_shots);
	}

	/** What the scanner sends back: the barcode's text and its picture, a yellow bar. */
	private static Intent scanned() {
		// The bar picture is 120 by 60 and sent as PNG bytes beside the scanned text.
		return new Intent().putExtra("SCAN_RESULT", "4006381333931")
				.putExtra("SCAN_BITMAP_BYTES", compress(solid(120, 60, Color.YELLOW), Bitmap.CompressFormat.PNG));
	}

	@Test
	public void aScannedBarcodeIsSavedCentredWithItsTextAndACancelledScanSavesNothing() {
		TakeBarcode activity = Robolectric.buildActivity(TakeBarcode.class).setup().get();
		activity.findViewById(R.id.imgCameraTopLeft).performClick();
		// The scanner is started for a result, so it is read from the for-result queue.
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// A cancelled scan with null data saves no file.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, pictures().length);

		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, scanned());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		File[] files = pictures();
		assertEquals(1, files.length);
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		// The bar is 120 wide, so when it is drawn at its own size and centred, a point 70 left of
		// centre lies past its half width of 60, on the dark background.
		int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		assertTrue("barcode", Color.red(centre) > 200 && Color.green(centre) > 200 && Color.blue(centre) < 60);
		assertTrue("barcode ends", Color.red(saved.getPixel(saved.getWidth() / 2 - 70, saved.getHeight() / 2)) < 40);
		// The text is looked for in a strip 160 wide and 30 high at the top left.
		assertTrue("its text", brightest(saved, 0, 0, 160, 30) > 150);
	}

	@Test
	public void aBarcodeIsSavedWithoutGpsTextWhenGpsStampingIsOnAndNoProviderIs() {
		// GPS stamping is on with red text, while the location provider is switched off below.
		m_store.putToSetup(new SetupInfoGPS(2, 20, Color.RED, true));
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLocationEnabled(false);
		TakeBarcode activity = Robolectric.buildActivity(TakeBarcode.class).setup().get();
		// The disabled-GPS toast appears as soon as the screen is created.
		assertEquals(activity.getString(R.string.gps_disabled), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.imgCameraTopLeft).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, scanned());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		File[] files = pictures();
		assertEquals(1, files.length);
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		assertTrue("barcode", Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)) > 200);
		// The top-right strip has almost no red, so no GPS text was stamped there.
		assertTrue("no GPS text", brightest(saved, 200, 0, 320, 30) < 40);
	}
}
