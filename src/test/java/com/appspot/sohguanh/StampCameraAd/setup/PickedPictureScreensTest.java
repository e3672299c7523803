/*
 * Tests the setup screens that take pictures from a picker: the sticker slots, the image frame,
 * and the summary of current settings. A 60 by 40 gradient JPEG under external storage is served
 * through the registered test media provider. pick taps a slot, checks that an ACTION_PICK request
 * was started, and answers it with a picture URI. The tests judge what a screen shows by the width
 * of the displayed bitmap, and what it saved by reading StampCameraStore. The cases include picks
 * made while slots load, picks without a file path, recreation and deletes.
 */
package com.appspot.sohguanh.StampCameraAd.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appspot.sohguanh.StampCameraAd.R;
import com.appspot.sohguanh.StampCameraAd.TestMediaProvider;
import com.appspot.sohguanh.StampCameraAd.TestPictures;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoDateFormat;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageFrame;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoShape;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoSticker;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTimer;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickedPictureScreensTest {
	/**
	 * The picture every pick returns unless another URI is given.
	 */
	private File m_picture;
	/**
	 * Store over the app's preferences, used both to seed screens and to read back what they
	 * saved.
	 */
	private final StampCameraStore m_store = new StampCameraStore(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestMediaProvider.register();
		m_picture = TestPictures.jpeg(new File(Environment.getExternalStorageDirectory(), "art/star.jpg"), TestPictures.gradient(60, 40));
	}

	/** Taps the slot and answers the picker it starts with the test picture. */
	private void pick(Activity activity, int slot) {
		pick(activity, slot, TestMediaProvider.uriOf(m_picture));
	}

	/**
	 * Variant that takes any URI, used for a second picture and for one with the nodata parameter.
	 */
	private static void pick(Activity activity, int slot, Uri picture) {
		activity.findViewById(slot).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Width of the bitmap an ImageView shows, used to tell a loaded picture from an empty slot.
	 */
	private static int shownWidth(Activity activity, int view) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(view)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void stickersArePickedIntoTheirSlotsAndSaved() {
		// Seeded with turn-on 0 and position 0 holding the test picture.
		m_store.putToSetup(new SetupInfoSticker(0, new int[]{0}, new String[]{m_picture.getPath()}));
		SetupSticker activity = Robolectric.buildActivity(SetupSticker.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Both the stored top-left picture and the newly picked bottom-right one are shown 128
		// wide.
		pick(activity, R.id.imgBottomRight);
		assertEquals(128, shownWidth(activity, R.id.imgTopLeft));
		assertEquals(128, shownWidth(activity, R.id.imgBottomRight));
		activity.findViewById(R.id.imgTopLeftDel).performClick();
		// After its delete, the top-left slot shows a 48-wide bitmap instead of the picture.
		assertEquals(48, shownWidth(activity, R.id.imgTopLeft));
		((android.widget.CheckBox) activity.findViewById(R.id.chkTurnOn)).setChecked(true);
		activity.findViewById(R.id.btnSave).performClick();
		SetupInfoSticker node = m_store.getFromSetupSticker();
		assertEquals(1, node.m_stickerTurnOn);
		// The saved node has all nine slots in position order, with empty strings for empty slots
		// and the path only in the last slot.
		assertArrayEquals(new String[]{"", "", "", "", "", "", "", "", m_picture.getPath()}, node.m_stickerPath);
		assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, node.m_stickerPos);
	}

	@Test
	public void aStickerPickedWhileTheSlotsLoadIsKeptAndOneWithoutAFilePathShows() throws Exception {
		File other = TestPictures.jpeg(new File(m_picture.getParentFile(), "moon.jpg"), TestPictures.gradient(30, 30));
		m_store.putToSetup(new SetupInfoSticker(1, new int[]{0}, new String[]{m_picture.getPath()}));
		ArrayList<Runnable> waiting = new ArrayList<Runnable>();
		// Loading tasks are queued, so the pick below reaches the screen before the stored
		// stickers load.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		SetupSticker activity = Robolectric.buildActivity(SetupSticker.class).setup().get();
		pick(activity, R.id.imgTopLeft, TestMediaProvider.uriOf(other));
		// Running the stored load after the pick must not overwrite slot 0, and the save below
		// checks this.
		waiting.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		// Even with the nodata query parameter added, the slot is expected to show a 128-wide
		// picture.
		pick(activity, R.id.imgCenterCenter, TestMediaProvider.uriOf(other).buildUpon().appendQueryParameter("nodata", "true").build());
		assertEquals(128, shownWidth(activity, R.id.imgCenterCenter));
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals(other.getPath(), m_store.getFromSetupSticker().m_stickerPath[0]);
	}

	@Test
	public void aFramePickedBeforeTheScreenIsRecreatedIsStillTheOneSaved() {
		// The controller is kept so that recreate can swap in a new activity instance.
		ActivityController<SetupImageFrame> controller = Robolectric.buildActivity(SetupImageFrame.class).setup();
		pick(controller.get(), R.id.imgImageFrame);
		// The picked frame must survive recreation of the screen.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The preview is 200 wide after recreation, just as after a plain pick.
		assertEquals(200, shownWidth(controller.get(), R.id.imgImageFramePreview));
		controller.get().findViewById(R.id.btnSave).performClick();
		assertEquals(m_picture.getPath(), m_store.getFromSetupImageFrame().m_imageFramePath);
	}

	@Test
	public void theFrameIsPickedShownAndSavedAndItsDeleteEmptiesIt() {
		SetupImageFrame activity = Robolectric.buildActivity(SetupImageFrame.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		pick(activity, R.id.imgImageFrame);
		assertEquals(200, shownWidth(activity, R.id.imgImageFramePreview));
		((android.widget.CheckBox) activity.findViewById(R.id.chkTurnOn)).setChecked(true);
		activity.findViewById(R.id.btnSave).performClick();
		SetupInfoImageFrame node = m_store.getFromSetupImageFrame();
		assertEquals(1, node.m_imageFrameTurnOn);
		assertEquals(m_picture.getPath(), node.m_imageFramePath);

		activity.findViewById(R.id.imgImageFrameDel).performClick();
		// Delete leaves a BitmapDrawable with no bitmap in the preview, and the next save stores
		// an empty path.
		assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgImageFramePreview)).getDrawable()).getBitmap());
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("", m_store.getFromSetupImageFrame().m_imageFramePath);
	}

	@Test
	public void theCurrentSetupListsTheStoredValues() {
		// Seeds values the summary must mention: a date format, shape 14 (described by the
		// shape_heart string), a timer that is on, and a flash preference.
		m_store.putToSetup(new SetupInfoDateFormat(6, 20, android.graphics.Color.RED, "yyyy/MM/dd"));
		m_store.putToSetup(new SetupInfoShape(14, 0, 0, false));
		m_store.putToSetup(new SetupInfoTimer(1, 10, 1));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("cameraParamFlash", "Red-eye").commit();
		SetupCurrent activity = Robolectric.buildActivity(SetupCurrent.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built through the adapter and its txtDesc text appended, so every assert
			// searches all descriptions at once.
			text.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtDesc)).getText()).append('\n');
		}
		String all = text.toString();
		assertTrue(all, all.contains("yyyy/MM/dd"));
		assertTrue(all, all.contains(activity.getString(R.string.shape_heart)));
		// The timer line is the setup_timer_status format filled with the setup_timer_on word.
		assertTrue(all, all.contains(String.format(activity.getString(R.string.setup_timer_status), activity.getString(R.string.setup_timer_on))));
		assertTrue(all, all.contains("Red-eye"));
	}
}
