/*
 * Drives the gallery and single-photo screens under Robolectric against three generated JPEGs and
 * one text file in a Camera folder that a preference points to. AsyncTasks run on the calling
 * thread, and the main looper is idled after each action, so posted work is delivered before the
 * assertions run. The tests check the grid order and thumbnail colours, EXIF rotation of
 * thumbnails, deleting one picture and passing the result back to the grid, and delete-all through
 * its confirmation dialog. The last test checks how the single-photo screen behaves with no file
 * name, and when it is destroyed while loading.
 */
package com.appspot.sohguanh.StampCameraAd.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.TestPictures;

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
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoGalleryTest {
	/**
	 * Folder holding the test pictures. Tests check which files remain in it after a delete.
	 */
	private File m_folder;

	@Before
	public void setUp() throws Exception {
		// Each AsyncTask body runs synchronously on whatever thread executes it, so its result is
		// posted before the looper is idled. The last test replaces this with a queue.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		m_folder = new File(Environment.getExternalStorageDirectory(), "Camera");
		String[] names = {"a.jpg", "b.jpg", "c.jpg"};
		int[] colors = {Color.GREEN, Color.RED, Color.BLUE};
		// These modification times put a.jpg first, then c.jpg, then b.jpg from newest to oldest,
		// which is the grid order the first test expects.
		long[] times = {2000000000000L, 1000000000000L, 1500000000000L};
		for (int i = 0; i < names.length; i++) {
			// Each picture in its colour, with a dark band along its top.
			Bitmap picture = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
			picture.eraseColor(colors[i]);
			// A default Paint fills in black, so rows 0 to 31 form a dark band across the top. The
			// rotation test uses this band to tell which way a thumbnail was turned.
			new Canvas(picture).drawRect(0, 0, 128, 32, new Paint());
			// TestPictures.jpeg returns the file it wrote, so its timestamp is set in the same
			// statement.
			TestPictures.jpeg(new File(m_folder, names[i]), picture).setLastModified(times[i]);
		}
		// A file that is not a picture: the gallery must not list it, and delete-all must leave it
		// in place.
		new File(m_folder, "notes.txt").createNewFile();
		// The gallery finds its folder through the cameraFolderSave key, so this must be written
		// before any screen is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("cameraFolderSave", m_folder.getPath()).commit();
	}

	/**
	 * The grid is expected to be the first child of the llMain layout.
	 */
	private static GridView grid(PhotoMany activity) {
		return (GridView) ((LinearLayout) activity.findViewById(R.id.llMain)).getChildAt(0);
	}

	/** The grid's cell at a position, built as the grid builds it, with its thumbnail loaded. */
	private static ImageView cell(GridView grid, int position) {
		// The view is built with no convertView. Idling afterwards lets any posted thumbnail
		// result reach the cell before its pixels are read.
		ImageView cell = (ImageView) grid.getAdapter().getView(position, null, grid);
		shadowOf(Looper.getMainLooper()).idle();
		return cell;
	}

	/**
	 * The coordinates are bitmap pixels of the drawable the cell shows, not view pixels.
	 */
	private static int pixel(ImageView cell, int x, int y) {
		return ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(x, y);
	}

	@Test
	public void theGalleryListsPicturesNewestFirstAndDropsADeletedOne() {
		PhotoMany many = Robolectric.buildActivity(PhotoMany.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = grid(many);
		// Only the three JPEGs are counted, not notes.txt, in newest-first order.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("a.jpg", grid.getAdapter().getItem(0));
		assertEquals("c.jpg", grid.getAdapter().getItem(1));
		assertEquals("b.jpg", grid.getAdapter().getItem(2));
		// The sampled point lies below the dark band, so a strong blue or red channel shows which
		// picture the cell holds.
		assertTrue("blue cell", Color.blue(pixel(cell(grid, 1), 32, 48)) > 200);
		assertTrue("red cell", Color.red(pixel(cell(grid, 2), 32, 48)) > 200);

		// Opens the single-photo screen on c.jpg with the filename and folder extras that it
		// reads.
		Intent open = new Intent(many, PhotoOne.class).putExtra("filename", "c.jpg").putExtra("folder", m_folder.getPath());
		PhotoOne one = Robolectric.buildActivity(PhotoOne.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		one.findViewById(R.id.btnDelete).performClick();
		assertFalse(new File(m_folder, "c.jpg").exists());
		// Delete removes the file and sets RESULT_OK. The two activities were built separately, so
		// the result intent is handed to the gallery by hand, with request code 1.
		assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());
		shadowOf(many).callOnActivityResult(1, Activity.RESULT_OK, shadowOf(one).getResultIntent());
		// The gallery drops c.jpg, and the older b.jpg moves up to position 1.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("b.jpg", grid.getAdapter().getItem(1));
		ImageView second = cell(grid, 1);
		assertTrue("the older picture moves up", Color.red(pixel(second, 32, 48)) > 200);
		// Clicking a cell starts the single-photo screen, with that cell's file name as the
		// filename extra.
		second.performClick();
		assertEquals("b.jpg", shadowOf(many).getNextStartedActivity().getStringExtra("filename"));
	}

	@Test
	public void aThumbnailFollowsItsExifOrientation() throws Exception {
		// EXIF orientation 6 means the stored image must be turned 90 degrees clockwise to display
		// upright.
		ExifInterface exif = new ExifInterface(new File(m_folder, "c.jpg").getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		GridView grid = grid(Robolectric.buildActivity(PhotoMany.class).setup().get());
		shadowOf(Looper.getMainLooper()).idle();
		// a.jpg has no orientation tag and serves as the control.
		ImageView upright = cell(grid, 0);
		ImageView turned = cell(grid, 1);
		// Turned 90 degrees clockwise, the top band moves to the right edge, so the turned
		// thumbnail is dark near x 60 and blue along its top.
		assertTrue("upright band on top", Color.green(pixel(upright, 32, 4)) < 60);
		assertTrue("upright right side", Color.green(pixel(upright, 60, 48)) > 200);
		assertTrue("turned band on the right", Color.blue(pixel(turned, 60, 32)) < 60);
		assertTrue("turned top", Color.blue(pixel(turned, 20, 4)) > 200);
	}

	@Test
	public void deleteAllEmptiesTheFolderAndTheGrid() {
		PhotoMany many = Robolectric.buildActivity(PhotoMany.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Delete-all first shows a confirmation, and only the dialog's positive button goes on to
		// delete.
		many.findViewById(R.id.btnDeleteAll).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, grid(many).getAdapter().getCount());
		// notes.txt survives and is the only entry left, so only the pictures were removed.
		assertTrue(new File(m_folder, "notes.txt").exists());
		assertEquals(1, m_folder.list().length);
	}

	@Test
	public void onePhotoWithoutAFileNameClosesOnDeleteAndOneLeftWhileLoadingClosesItsDialog() {
		// Built with no extras, so there is no file name. Delete must still finish the screen with
		// RESULT_OK.
		PhotoOne none = Robolectric.buildActivity(PhotoOne.class).setup().get();
		none.findViewById(R.id.btnDelete).performClick();
		assertTrue(none.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());

		// From here on, AsyncTask work is queued instead of run, so the loading task is still
		// pending when the activity is torn down.
		ArrayList<Runnable> waiting = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoOne.class)
				.putExtra("folder", m_folder.getPath()).putExtra("filename", "a.jpg");
		// Destroying the activity while its load is pending must leave the dialog it showed
		// dismissed.
		Robolectric.buildActivity(PhotoOne.class, intent).setup().pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The queued load runs after destruction, and the idle delivers its result. The test fails
		// if that late delivery throws.
		waiting.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
