/* Stand-in for the MobFox ad SDK (ad services are not rebuilt here): load() reports the ad loaded to the listener; show() shows nothing. */
package com.mobfox.sdk.interstitialads;

import android.content.Context;

public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void setInventoryHash(String inventoryHash) {
	}

	public void load() {
		if (listener != null) {
			listener.onInterstitialLoaded(this);
		}
	}

	public void show() {
	}
}
