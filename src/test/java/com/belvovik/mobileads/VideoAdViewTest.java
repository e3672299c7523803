/*
 * Tests VideoAdView together with the ProgressTracker and CloseClickListener behind it, on a 10 s
 * ad with a 4.5 s skip offset. It checks the countdown bar, when skip tracking is sent, and what a
 * close click does.
 */
package com.belvovik.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {

	@Test
	public void progressCountsDownAndSendsSkipTrackingOncePastTheOffset() {
		VideoAdView view = new VideoAdView(RuntimeEnvironment.getApplication(), 10000, 4500, true, "skip-url", "close-url");
		view.onPlaybackProgress(1);
		// The bar's max is 10000 / 1000 = 10, so after 1 s played the bar shows 9.
		assertEquals(9, view.progressBar.getProgress());
		view.onPlaybackProgress(3);
		assertTrue(view.sentTracking.isEmpty());
		// 4 s is 4000 ms, still short of the 4500 ms offset, so only the report at 6 s passes the
		// offset.
		view.onPlaybackProgress(4);
		view.onPlaybackProgress(6);
		assertEquals(4, view.progressBar.getProgress());
		assertEquals(Collections.singletonList("skip-url"), view.sentTracking);

		VideoAdView notSkippable = new VideoAdView(RuntimeEnvironment.getApplication(), 10000, 4500, false, "skip-url", "close-url");
		notSkippable.onPlaybackProgress(8);
		// With an offset of 0, no skip tracking is expected even at 8 s, so zero means there is no
		// skip point.
		VideoAdView noOffset = new VideoAdView(RuntimeEnvironment.getApplication(), 10000, 0, true, "skip-url", "close-url");
		noOffset.onPlaybackProgress(8);
		assertTrue(notSkippable.sentTracking.isEmpty());
		assertTrue(noOffset.sentTracking.isEmpty());
	}

	@Test
	public void closeStopsThePlayerHidesTheVideoAndSendsCloseTracking() {
		VideoAdView view = new VideoAdView(RuntimeEnvironment.getApplication(), 10000, 4500, true, "skip-url", "close-url");
		// close-url arrives through the static AdData.closeTracking, which each constructor
		// overwrites, so a click sends the URL of the most recently built view.
		view.closeControl.performClick();
		assertTrue(view.videoPlayer.stopped);
		assertEquals(View.GONE, view.videoLayout.getVisibility());
		assertEquals(Arrays.asList("close-url"), view.sentTracking);
	}
}
