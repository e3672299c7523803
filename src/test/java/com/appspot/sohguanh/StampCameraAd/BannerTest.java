/*
 * Tests the ad banners and the "more apps" wall under Robolectric. A banner built with its layout
 * shows its first ad at once, and each showAd2 call moves it to the next ad, wrapping back to the
 * first. MyAppwall loads its sources through AsyncTasks, and the tests replace the task executor.
 * When the tasks run inline, the list fills and the app's own row opens its market page. When they
 * are queued until after the activity is destroyed, no rows appear and the latest dialog is not
 * showing.
 */
package com.appspot.sohguanh.StampCameraAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	/**
	 * Reads the text of the TextView with this id inside the layout; a missing id gives a
	 * NullPointerException and a non-TextView gives a ClassCastException.
	 */
	private static String text(RelativeLayout layout, int id) {
		return ((TextView) layout.findViewById(id)).getText().toString();
	}

	@Test
	public void startappBannerShowsItsAdsRoundRobin() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.startapp_banner, null);
		// With a count of 2 the ads cycle 1, 2, 1: the constructor fills in ad 1, and two showAd2
		// calls wrap back to it.
		StartappBanner banner = new StartappBanner("id", layout, 2, activity);
		assertEquals("StartApp ad 1", text(layout, R.id.startapp_banner_title));
		banner.showAd2();
		assertEquals("StartApp ad 2", text(layout, R.id.startapp_banner_title));
		banner.showAd2();
		assertEquals("StartApp ad 1", text(layout, R.id.startapp_banner_title));
		// The layout constructor leaves loaded false, while the constructor below, given no
		// layout, sets it true and holds as many ads as its count.
		assertFalse(banner.loaded);

		StartappBanner list = new StartappBanner("id", 3, activity);
		assertTrue(list.loaded);
		assertEquals(3, list.arrayList.size());
	}

	@Test
	public void aNativeBannerShowsItsFirstAdAndMovesRoundRobin() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.avocarrot_banner, null);
		AvocarrotBanner banner = new AvocarrotBanner("id", layout, 2, activity);
		assertEquals("Avocarrot ad 1", text(layout, R.id.banner_title));
		banner.showAd2();
		assertEquals("Avocarrot ad 2", text(layout, R.id.banner_title));
		banner.showAd2();
		assertEquals("Avocarrot ad 1", text(layout, R.id.banner_title));
	}

	@Test
	public void moreAppsListsTheAdsOfAllSixSources() {
		// Each AsyncTask now runs at once on the calling thread, so setup() returns after every
		// source has loaded.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MyAppwall activity = Robolectric.buildActivity(MyAppwall.class).setup().get();
		// Runs what the tasks posted back to the main looper before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.appwall_ll);
		// Appnext 5, StartApp 5, Belvovik, Avocarrot and Facebook 1 each, and the app's own 2
		assertEquals(15, list.getChildCount());
		// Keeps the last row whose banner_title reads "Stamp Camera" and skips rows with no such
		// view; if none matches, own stays null and the click below throws.
		RelativeLayout own = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			RelativeLayout banner = (RelativeLayout) list.getChildAt(i);
			if (banner.findViewById(R.id.banner_title) != null && text(banner, R.id.banner_title).equals("Stamp Camera")) {
				own = banner;
			}
		}
		// The app's own install button must start a VIEW intent at the market uri of this package.
		own.findViewById(R.id.banner_install).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("market://details?id=com.appspot.sohguanh.StampCameraAd"), opened.getData());
	}

	@Test
	public void leavingMoreAppsBeforeTheAdsLoadClosesTheDialogAndAddsNothing() {
		ArrayList<Runnable> waiting = new ArrayList<Runnable>();
		// Queues each task instead of running it, so the activity can be destroyed before any
		// source loads.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		ActivityController<MyAppwall> controller = Robolectric.buildActivity(MyAppwall.class).setup();
		// One queued task per ad source.
		assertEquals(6, waiting.size());
		// Takes the activity through pause, stop and destroy in lifecycle order while all six
		// loads are still pending.
		controller.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Runs the loads only after destroy, so the check below shows that late results add no
		// rows.
		for (Runnable task : waiting) {
			task.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((LinearLayout) controller.get().findViewById(R.id.appwall_ll)).getChildCount());
	}
}
