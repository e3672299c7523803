/*
 * Stand-in for the Belvovik ad SDK (ad services are not rebuilt here): a native-ad load hands the
 * listener, at once and on the calling thread, as many plain ads as were asked for; they have no
 * image and a click does nothing.
 */
package com.belvovik.mobileads.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BelvovikNative {
	public static class Ad {
		public final String title;
		public final String text;
		public final String iconUrl = null;

		Ad(String title) {
			this.title = title;
			this.text = title;
		}

		public void handleClick() {
		}
	}

	public interface Listener {
		void onAdsLoaded(List<Ad> ads);
	}

	public BelvovikNative(Context context, String placementId) {
	}

	public void loadAds(int count, Listener listener) {
		List<Ad> ads = new ArrayList<Ad>();
		for (int i = 1; i <= count; i++) {
			ads.add(new Ad("Belvovik ad " + i));
		}
		listener.onAdsLoaded(ads);
	}
}
