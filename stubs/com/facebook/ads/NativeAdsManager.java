/*
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): a native-ad load hands the listener, at once and on the calling thread, as many plain
 * ads as were asked for.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;

public class NativeAdsManager {
	public interface Listener {
		void onAdsLoaded(ArrayList<NativeAd> ads);
	}

	private final int count;

	public NativeAdsManager(Context context, String placementId, int count) {
		this.count = count;
	}

	public void loadAds(Listener listener) {
		ArrayList<NativeAd> ads = new ArrayList<NativeAd>();
		for (int i = 1; i <= count; i++) {
			ads.add(new NativeAd("Facebook ad " + i));
		}
		listener.onAdsLoaded(ads);
	}
}
