/* Stand-in for the StartApp ad SDK (ad services are not rebuilt here): one plain native ad, no image; click and impression do nothing. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public class NativeAdDetails {
	private final String description;
	private final float rating;

	NativeAdDetails(String description, float rating) {
		this.description = description;
		this.rating = rating;
	}

	public String getImageUrl() {
		return null;
	}

	public String getDescription() {
		return description;
	}

	public float getRating() {
		return rating;
	}

	public void sendClick(Context context) {
	}

	public void sendImpression(Context context) {
	}
}
