/* Stand-in for the StartApp ad SDK (ad services are not rebuilt here): set-up does nothing. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
