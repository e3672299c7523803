/*
 * Handles a tap on the ad's close control by sending close tracking, stopping playback and hiding
 * the video layout.
 */
package com.belvovik.mobileads;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final VideoAdView videoAdView;

    CloseClickListener(VideoAdView videoAdView) {
        this.videoAdView = videoAdView;
    }

    @Override
    public final void onClick(View view) {
        this.videoAdView.sendTracking(AdData.closeTracking);
        this.videoAdView.videoPlayer.stop();
        // GONE also removes the layout's space, not just its drawing.
        this.videoAdView.videoLayout.setVisibility(View.GONE);
    }
}
