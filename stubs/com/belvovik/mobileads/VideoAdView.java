/*
 * Stand-in for the Belvovik ad SDK (ad services are not rebuilt here): a video-ad view that plays nothing. Its close control runs CloseClickListener, the
 * playback progress it is handed goes to a ProgressTracker, its ad's close-tracking URL is held in
 * AdData, and the tracking URLs it is asked to send are kept in sentTracking; nothing goes out.
 */
package com.belvovik.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class VideoAdView extends FrameLayout {
	/** The player: its duration in ms, and whether it was stopped. */
	public static class VideoPlayer {
		private final int durationMs;
		public boolean stopped;

		public VideoPlayer(int durationMs) {
			this.durationMs = durationMs;
		}

		public int getDuration() {
			return durationMs;
		}

		public void stop() {
			stopped = true;
		}
	}

	public static class Creative {
		public int skipOffsetMs;
	}

	public static class VideoAd {
		public final Creative creative = new Creative();
	}

	final VideoPlayer videoPlayer;
	final VideoAd videoAd = new VideoAd();
	final FrameLayout videoLayout;
	final ProgressBar progressBar;
	final View closeControl;
	boolean skippable;
	String skipTracking;
	private final ProgressTracker progressTracker;
	public final List<String> sentTracking = new ArrayList<String>();

	public VideoAdView(Context context, int durationMs, int skipOffsetMs, boolean skippable, String skipTracking, String closeTracking) {
		super(context);
		videoPlayer = new VideoPlayer(durationMs);
		videoAd.creative.skipOffsetMs = skipOffsetMs;
		this.skippable = skippable;
		this.skipTracking = skipTracking;
		AdData.closeTracking = closeTracking;
		videoLayout = new FrameLayout(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(durationMs / 1000);
		closeControl = new View(context);
		closeControl.setOnClickListener(new CloseClickListener(this));
		videoLayout.addView(progressBar);
		addView(videoLayout);
		addView(closeControl);
		progressTracker = new ProgressTracker(this);
	}

	/** The player reports its position, in whole seconds. */
	public void onPlaybackProgress(int seconds) {
		progressTracker.onProgress(seconds);
	}

	void sendTracking(String url) {
		sentTracking.add(url);
	}
}
