/* Stand-in for the Appnext ad SDK (ad services are not rebuilt here): one plain native ad, no image. */
package com.appnext.appnextsdk.API;

public class AppnextAd {
	private final String title;

	AppnextAd(String title) {
		this.title = title;
	}

	public String getAdTitle() {
		return title;
	}

	public String getAdDescription() {
		return title;
	}

	public String getImageURL() {
		return null;
	}
}
