/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): one plain native ad, no image; a click does nothing. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd {
	private final String title;

	NativeAd(String title) {
		this.title = title;
	}

	public String getAdTitle() {
		return title;
	}

	public String getAdBody() {
		return title;
	}

	public String getAdIconUrl() {
		return null;
	}

	public void sendClick(Context context) {
	}
}
