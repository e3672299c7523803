/*
 * Loads Facebook ads through a NativeAdsManager asking for numAd of them and passes the list to
 * NativeBanner; an ad becomes a NativeInfo only when showAd3 binds it, with its body as
 * description and its icon URL as image.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

/**
 * Facebook's native ads, bound into the facebook_banner layout. Each constructor starts its own
 * load.
 */
public class FacebookBanner extends NativeBanner<NativeAd> {

	public FacebookBanner(String placementId, RelativeLayout relativeLayout, int numAd, Context context) {
		super(relativeLayout, context);
		new NativeAdsManager(context, placementId, numAd).loadAds(new NativeAdsManager.Listener() {
			@Override
			public void onAdsLoaded(ArrayList<NativeAd> ads) {
				FacebookBanner.this.onAdsLoaded(ads);
			}
		});
	}

	public FacebookBanner(String placementId, int numAd, Context context) {
		this(placementId, null, numAd, context);
	}

	@Override
	public void showAd3(final NativeAd ad, RelativeLayout relativeLayout, final Context context) {
		bind(relativeLayout, new NativeInfo(ad.getAdTitle(), ad.getAdBody(), ad.getAdIconUrl(), new Runnable() {
			@Override
			public void run() {
				// The Context given to showAd3 is captured here, since sendClick needs one when
				// the banner is tapped.
				ad.sendClick(context);
			}
		}));
	}
}
