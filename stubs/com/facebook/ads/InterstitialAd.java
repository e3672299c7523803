/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): loaded once loadAd() ran; show() shows nothing. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		return false;
	}
}
