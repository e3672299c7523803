/*
 * Turns playback progress updates into a countdown on the ad's progress bar, and sends skip
 * tracking once playback first reaches the creative's skip offset in a skippable view.
 */
package com.belvovik.mobileads;

public final class ProgressTracker extends ProgressListener {
    final VideoAdView videoAdView;
    int skipOffsetSeconds;
    int durationSeconds = -1;
    boolean skipAvailable;

    public ProgressTracker(VideoAdView videoAdView) {
        this.videoAdView = videoAdView;
        this.skipOffsetSeconds = Math.round(videoAdView.videoAd.creative.skipOffsetMs / 1000);
        this.skipAvailable = this.skipOffsetSeconds > 0;
    }

    @Override
    public final void onProgress(int position) {
        // Duration is read on the first update only, with -1 marking it unread.
        if (this.durationSeconds == -1) {
            this.durationSeconds = Math.round(this.videoAdView.videoPlayer.getDuration() / 1000);
        }
        // Counts down the remaining seconds of playback
        this.videoAdView.progressBar.setProgress(this.durationSeconds - position);
        // Clearing the flag limits skip tracking to one send; a zero offset starts it false, so it
        // never fires.
        if (this.skipAvailable && position >= this.skipOffsetSeconds) {
            this.skipAvailable = false;
            if (this.videoAdView.skippable) {
                this.videoAdView.sendTracking(this.videoAdView.skipTracking);
            }
        }
    }
}
