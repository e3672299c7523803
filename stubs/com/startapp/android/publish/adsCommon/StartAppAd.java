/* Stand-in for the StartApp ad SDK (ad services are not rebuilt here): no splash and no interstitial is shown. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	public static void disableSplash() {
	}

	public static void showAd(Context context) {
	}
}
