/*
 * Loads Avocarrot ads and converts each into a NativeInfo as soon as they arrive, keeping the ad's
 * title, text, icon URL and its own click handler; NativeBanner then stores the converted list
 * and, when a layout was given, shows the first one.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.content.Context;
import android.widget.RelativeLayout;

import com.avocarrot.sdk.AvocarrotNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Avocarrot's native ads, each turned into a NativeInfo and bound into the avocarrot_banner layout. Each
 * constructor starts its own load.
 */
public class AvocarrotBanner extends NativeBanner<NativeBanner.NativeInfo> {

	public AvocarrotBanner(String placementId, RelativeLayout relativeLayout, int numAd, Context context) {
		super(relativeLayout, context);
		new AvocarrotNative(context, placementId).loadAds(numAd, new AvocarrotNative.Listener() {
			@Override
			public void onAdsLoaded(List<AvocarrotNative.Ad> ads) {
				// Converting here lets showAd3 bind a stored entry as it is; an empty response
				// gives an empty list, which showAd2 skips.
				ArrayList<NativeInfo> infos = new ArrayList<NativeInfo>();
				for (final AvocarrotNative.Ad ad : ads) {
					infos.add(new NativeInfo(ad.title, ad.text, ad.iconUrl, new Runnable() {
						@Override
						public void run() {
							ad.handleClick();
						}
					}));
				}
				AvocarrotBanner.this.onAdsLoaded(infos);
			}
		});
	}

	public AvocarrotBanner(String placementId, int numAd, Context context) {
		this(placementId, null, numAd, context);
	}

	@Override
	public void showAd3(NativeInfo ad, RelativeLayout relativeLayout, Context context) {
		bind(relativeLayout, ad);
	}
}
