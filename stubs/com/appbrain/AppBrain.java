/* Stand-in for the AppBrain ad SDK (ad services are not rebuilt here): set-up does nothing and no interstitial is shown. */
package com.appbrain;

import android.content.Context;

public class AppBrain {
	private static final AppBrain ADS = new AppBrain();

	public static void init(Context context) {
	}

	public static AppBrain getAds() {
		return ADS;
	}

	public boolean showInterstitial(Context context) {
		return false;
	}
}
