/* Stand-in for the Belvovik ad SDK (ad services are not rebuilt here): ready once loadAd() ran; show() shows nothing. */
package com.belvovik.mobileads.ads;

import android.content.Context;

public class BelvovikInterstitial {
	private boolean ready;

	public BelvovikInterstitial(String zoneId) {
	}

	public void loadAd() {
		ready = true;
	}

	public boolean isAdReady() {
		return ready;
	}

	public void show(Context context) {
	}
}
