/*
 * Exercises the blurry-picture scan screen and its service under Robolectric, with mounted
 * external storage and a registered test media provider. The first test picks a sample picture,
 * whose sharpness score fills the threshold field. It then picks source and destination folders
 * through chooser dialogs, starts the scan, and runs the service from the intent the screen
 * started. Finally it checks which files were copied and which settings were stored. The second
 * test checks that each missing or clashing setting stops the start with its own message and
 * starts no service.
 */
package com.appspot.sohguanh.StampCameraAd.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.TestMediaProvider;
import com.appspot.sohguanh.StampCameraAd.TestPictures;
import com.appspot.sohguanh.StampCameraAd.service.PhotoScanService;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;
import com.appspot.sohguanh.StampCameraAd.utilities.ImageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScanTest {
	/**
	 * External storage root. The source and destination folders are built under it.
	 */
	private File m_root;

	@Before
	public void setUp() {
		// AsyncTasks run inline, so their work finishes within the call that starts them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		m_root = Environment.getExternalStorageDirectory();
		// Registers the content provider that answers the picker URIs built by
		// TestMediaProvider.uriOf.
		TestMediaProvider.register();
	}

	/**
	 * Neighbouring pixels always differ in this pattern. It is saved as sharp.jpg, the picture
	 * whose score sets the threshold.
	 */
	private static Bitmap checkerboard() {
		Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 30; x++) {
				bitmap.setPixel(x, y, (x + y) % 2 == 0 ? Color.WHITE : Color.BLACK);
			}
		}
		return bitmap;
	}

	/** Opens a folder chooser with the button, walks into the named folders, and presses OK. */
	private static void chooseFolder(Activity activity, int button, String... path) {
		// The latest dialog is fetched again on each step, because clicking a folder may show a
		// new dialog listing that folder's contents.
		activity.findViewById(button).performClick();
		for (String name : path) {
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			ListView list = dialog.getListView();
			int index = Arrays.asList(shadowOf(dialog).getItems()).indexOf(name);
			shadowOf(list).performItemClick(index);
			shadowOf(Looper.getMainLooper()).idle();
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aScanCopiesTheBlurryPicturesAndStoresTheSettings() throws Exception {
		File src = new File(m_root, "DCIM/Camera");
		File dest = new File(m_root, "Blurry");
		dest.mkdirs();
		File sharp = TestPictures.jpeg(new File(src, "sharp.jpg"), checkerboard());
		Bitmap flat = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		flat.eraseColor(Color.GRAY);
		TestPictures.jpeg(new File(src, "flat.jpg"), flat);
		TestPictures.jpeg(new File(src, "soft.jpg"), TestPictures.gradient(30, 30));
		PhotoScan activity = Robolectric.buildActivity(PhotoScan.class).setup().get();

		// Picking an image goes through an ACTION_PICK request, answered with the content URI of
		// sharp.jpg.
		activity.findViewById(R.id.btnSelImage).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestMediaProvider.uriOf(sharp)));
		shadowOf(Looper.getMainLooper()).idle();
		// The threshold field should show the score ImageUtil.getBlurness gives for the decoded
		// picked file.
		int sharpness = ImageUtil.getBlurness(android.graphics.BitmapFactory.decodeFile(sharp.getPath()));
		assertEquals(String.valueOf(sharpness), ((TextView) activity.findViewById(R.id.txtThreshold)).getText().toString());
		assertTrue(((ImageView) activity.findViewById(R.id.imgSelImage)).getDrawable() != null);

		// Both choosers start at the storage root. Source becomes DCIM/Camera and destination
		// becomes Blurry.
		chooseFolder(activity, R.id.btnFolderSrc, "DCIM", "Camera");
		chooseFolder(activity, R.id.btnFolderDest, "Blurry");
		assertEquals(src.getPath(), ((TextView) activity.findViewById(R.id.txtFolderSrc)).getText().toString());
		((EditText) activity.findViewById(R.id.edtThreshold)).setText(String.valueOf(sharpness / 2));
		((RadioButton) activity.findViewById(R.id.rdoLessThanThreshold)).setChecked(true);
		// With half the sharp score as threshold and the less-than option chosen, flat.jpg and
		// soft.jpg qualify and sharp.jpg does not.
		activity.findViewById(R.id.btnStartImageScan).performClick();

		// The screen only starts the service. The test builds and starts it from the captured
		// intent, then idles so its work completes.
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PhotoScanService.IMAGE_SCAN_INTENT, request.getAction());
		Robolectric.buildService(PhotoScanService.class, request).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		String[] copied = dest.list();
		Arrays.sort(copied);
		assertArrayEquals(new String[]{"flat.jpg", "soft.jpg"}, copied);
		// Copying leaves all three source files in place.
		assertEquals(3, src.list().length);
		StampCameraStore store = new StampCameraStore(activity);
		assertEquals(dest.getPath(), store.getImageScanDestFolder());
		// The less-than choice is stored as option 1.
		assertEquals(1, store.getImageScanOption());
		assertEquals(sharpness / 2, store.getImageScanThreshold());
	}

	@Test
	public void startStopsWithAMessageWhileASettingIsMissing() {
		// Each row holds a source folder, a destination folder, the threshold text, and the
		// resource name of the expected message. The third row's folders differ only in letter
		// case.
		StampCameraStore store = new StampCameraStore(RuntimeEnvironment.getApplication());
		String[][] settings = {{"", "/b", "1", "error_5"}, {"/a", "", "1", "error_6"}, {"/a", "/A", "1", "error_7"},
				{"/a", "/b", "", "error_8"}};
		for (String[] setting : settings) {
			store.putImageScanSourceFolder(setting[0]);
			store.putImageScanDestFolder(setting[1]);
			// A new screen is built after each row is stored, so each row checks one missing or
			// clashing value.
			PhotoScan activity = Robolectric.buildActivity(PhotoScan.class).setup().get();
			((EditText) activity.findViewById(R.id.edtThreshold)).setText(setting[2]);
			activity.findViewById(R.id.btnStartImageScan).performClick();
			// The message string is looked up by its resource name, so the rows can name strings
			// instead of ids.
			int message = activity.getResources().getIdentifier(setting[3], "string", activity.getPackageName());
			assertEquals(activity.getString(message), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
			// A failed check starts no service.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		}
	}
}
