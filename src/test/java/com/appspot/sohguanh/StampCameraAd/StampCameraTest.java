/*
 * Tests the launcher screen's controls without running the screens they open. Menu buttons are
 * MyRoundRectViews found by content description; after a click, the next started intent is read
 * from the activity's shadow. Chooser buttons open an AlertDialog list, and the picked index is
 * stored in StampCameraStore before the matching screen starts. Other tests cover the info and
 * help panels, the top banners' 15-second turns and the options menu's about and exit items.
 */
package com.appspot.sohguanh.StampCameraAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.appspot.sohguanh.StampCameraAd.photo.PhotoScan;
import com.appspot.sohguanh.StampCameraAd.setup.SetupCurrent;
import com.appspot.sohguanh.StampCameraAd.setup.SetupTimer;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;
import com.appspot.sohguanh.StampCameraAd.upload.ImgurPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StampCameraTest {

	/**
	 * A round-rect button is collected without searching inside it, and only ViewGroups are
	 * descended into, in child order.
	 */
	private static void collectButtons(View view, List<MyRoundRectView> buttons) {
		if (view instanceof MyRoundRectView) {
			buttons.add((MyRoundRectView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectButtons(((ViewGroup) view).getChildAt(i), buttons);
			}
		}
	}

	private static MyRoundRectView button(StampCamera activity, String text) {
		List<MyRoundRectView> buttons = new ArrayList<MyRoundRectView>();
		collectButtons(activity.findViewById(R.id.ll), buttons);
		for (MyRoundRectView button : buttons) {
			// String.contentEquals throws on a null description, so a button without one stops the
			// search.
			if (text.contentEquals(button.getContentDescription())) {
				return button;
			}
		}
		// Fails the test with the text that no button carried.
		throw new AssertionError(text);
	}

	/**
	 * Each call takes the next started intent off the queue, so calls read the intents in the
	 * order they were started; if none is left, getComponent throws.
	 */
	private static String started(StampCamera activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Picks the option in the chooser that the button opened and presses OK. */
	private static void choose(StampCamera activity, String button, int option) {
		button(activity, button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Selects the list item at that index, then OK confirms it; idling runs whatever the
		// confirmation posted.
		shadowOf(dialog.getListView()).performItemClick(option);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSixButtonsStartTheirScreens() {
		StampCamera activity = Robolectric.buildActivity(StampCamera.class).setup().get();
		List<MyRoundRectView> buttons = new ArrayList<MyRoundRectView>();
		collectButtons(activity.findViewById(R.id.ll), buttons);
		assertEquals(6, buttons.size());
		button(activity, "Current setup").performClick();
		assertEquals(SetupCurrent.class.getName(), started(activity));
		button(activity, "Photos").performClick();
		assertEquals(PhotoScan.class.getName(), started(activity));
		button(activity, "More apps").performClick();
		assertEquals(MyAppwall.class.getName(), started(activity));

		// Picking index 7 under Setup opens SetupTimer and stores 7 as the user option; index 5
		// under Batch upload opens ImgurPref and stores 5.
		choose(activity, "Setup", 7);
		assertEquals(SetupTimer.class.getName(), started(activity));
		assertEquals(7, new StampCameraStore(activity).getUserOption());
		choose(activity, "Batch upload", 5);
		assertEquals(ImgurPref.class.getName(), started(activity));
		assertEquals(5, new StampCameraStore(activity).getUserUploadOption());
		button(activity, "Take picture").performClick();
		// Take picture starts its screen for a result, so it is read from the for-result queue;
		// the cameraMode preference "Barcode" switches the target to TakeBarcode.
		assertEquals(TakePicture.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("cameraMode", "Barcode").commit();
		button(activity, "Take picture").performClick();
		assertEquals(TakeBarcode.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void theInfoAndHelpPanelsShowOneAtATime() {
		StampCamera activity = Robolectric.buildActivity(StampCamera.class).setup().get();
		View info = activity.findViewById(R.id.llInfo);
		View help = activity.findViewById(R.id.llHelp);
		activity.findViewById(R.id.imgInfo).performClick();
		assertEquals(View.VISIBLE, info.getVisibility());
		activity.findViewById(R.id.imgHelp).performClick();
		// Opening help hides the info panel, so only one panel shows at a time.
		assertEquals(View.INVISIBLE, info.getVisibility());
		assertEquals(View.VISIBLE, help.getVisibility());
		help.findViewById(R.id.btnClose).performClick();
		assertEquals(View.INVISIBLE, help.getVisibility());
		assertTrue(((android.widget.TextView) help.findViewById(R.id.txtHelp)).getText().toString()
				.contains(activity.getString(R.string.help_13)));
	}

	@Test
	public void theTopBannersTakeTurnsEvery15Seconds() {
		StampCamera activity = Robolectric.buildActivity(StampCamera.class).setup().get();
		android.widget.RelativeLayout top = (android.widget.RelativeLayout) activity.findViewById(R.id.rlTop);
		// Children 0 and 2 of the top bar hold the Appnext and StartApp banners.
		View appnext = top.getChildAt(0);
		View startapp = top.getChildAt(2);
		assertEquals(View.VISIBLE, appnext.getVisibility());
		assertEquals("Appnext ad 1", ((android.widget.TextView) appnext.findViewById(R.id.banner_title)).getText().toString());
		// After 15 seconds Appnext is hidden and StartApp is shown, and Appnext has already moved
		// to its ad 2.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
		assertEquals(View.GONE, appnext.getVisibility());
		assertEquals(View.VISIBLE, startapp.getVisibility());
		assertEquals("Appnext ad 2", ((android.widget.TextView) appnext.findViewById(R.id.banner_title)).getText().toString());
	}

	@Test
	public void aboutShowsItsMessageAndExitFinishes() {
		StampCamera activity = Robolectric.buildActivity(StampCamera.class).setup().get();
		// Item ids 0 and 1 pick the about dialog and exit.
		activity.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(activity.getString(R.string.about_msg),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		assertTrue(activity.isFinishing());
	}
}
