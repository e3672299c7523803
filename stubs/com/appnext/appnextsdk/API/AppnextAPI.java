/*
 * Stand-in for the Appnext ad SDK (ad services are not rebuilt here): a native-ad load hands the listener, at once and on the calling thread, as many plain
 * ads as were asked for; a click does nothing.
 */
package com.appnext.appnextsdk.API;

import android.content.Context;

import java.util.ArrayList;

public class AppnextAPI {
	public interface AppnextAdListener {
		void onAdsLoaded(ArrayList<AppnextAd> ads);
	}

	public AppnextAPI(Context context, String placementId) {
	}

	public void loadAds(int count, AppnextAdListener listener) {
		ArrayList<AppnextAd> ads = new ArrayList<AppnextAd>();
		for (int i = 1; i <= count; i++) {
			ads.add(new AppnextAd("Appnext ad " + i));
		}
		listener.onAdsLoaded(ads);
	}

	public void adClicked(AppnextAd ad) {
	}
}
