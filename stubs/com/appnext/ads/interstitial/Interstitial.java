/* Stand-in for the Appnext ad SDK (ad services are not rebuilt here): loaded once loadAd() ran; showAd() shows nothing. */
package com.appnext.ads.interstitial;

import android.content.Context;

public class Interstitial {
	private boolean loaded;

	public Interstitial(Context context, String placementId) {
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void showAd() {
	}
}
