/*
 * Loads Appnext ads through AppnextAPI and passes the arriving list to NativeBanner.onAdsLoaded;
 * showAd3 turns each ad into a NativeInfo whose click reports back to that same API.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.content.Context;
import android.widget.RelativeLayout;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;

import java.util.ArrayList;

/**
 * Appnext's native ads, bound into the appnext_banner layout. Each constructor starts its own load.
 */
public class AppnextBanner extends NativeBanner<AppnextAd> {
	/**
	 * Held beyond the constructor so that a tap on a shown ad is reported to the instance that
	 * loaded it.
	 */
	private final AppnextAPI appnextAPI;

	public AppnextBanner(String placementId, RelativeLayout relativeLayout, int numAd, Context context) {
		super(relativeLayout, context);
		appnextAPI = new AppnextAPI(context, placementId);
		appnextAPI.loadAds(numAd, new AppnextAPI.AppnextAdListener() {
			@Override
			public void onAdsLoaded(ArrayList<AppnextAd> ads) {
				AppnextBanner.this.onAdsLoaded(ads);
			}
		});
	}

	public AppnextBanner(String placementId, int numAd, Context context) {
		// With no layout, the arriving ads are only stored and marked loaded.
		this(placementId, null, numAd, context);
	}

	@Override
	public void showAd3(final AppnextAd ad, RelativeLayout relativeLayout, Context context) {
		bind(relativeLayout, new NativeInfo(ad.getAdTitle(), ad.getAdDescription(), ad.getImageURL(), new Runnable() {
			@Override
			public void run() {
				appnextAPI.adClicked(ad);
			}
		}));
	}
}
