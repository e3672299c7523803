/* Stand-in for the Belvovik ad SDK (ad services are not rebuilt here): an empty banner view. */
package com.belvovik.mobileads.ads;

import android.content.Context;
import android.view.View;

public class BelvovikBannerView extends View {
	public BelvovikBannerView(Context context) {
		super(context);
	}

	public void setAdZoneId(String zoneId) {
	}

	public void loadAd() {
	}
}
