/*
 * Loads Belvovik ads and, once they arrive, wraps each one's title, text, icon URL and click
 * handler in a NativeInfo; NativeBanner keeps that list, shows its first entry when a layout was
 * given, and later entries go round-robin through showAd3.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.content.Context;
import android.widget.RelativeLayout;

import com.belvovik.mobileads.ads.BelvovikNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Belvovik's native ads, each turned into a NativeInfo and bound into the belvovik_banner layout. Each
 * constructor starts its own load.
 */
public class BelvovikBanner extends NativeBanner<NativeBanner.NativeInfo> {

	public BelvovikBanner(String placementId, RelativeLayout relativeLayout, int numAd, Context context) {
		super(relativeLayout, context);
		new BelvovikNative(context, placementId).loadAds(numAd, new BelvovikNative.Listener() {
			@Override
			public void onAdsLoaded(List<BelvovikNative.Ad> ads) {
				ArrayList<NativeInfo> infos = new ArrayList<NativeInfo>();
				// Each ad is captured final so that its own handleClick runs when the banner is
				// tapped, well after this loop ends.
				for (final BelvovikNative.Ad ad : ads) {
					infos.add(new NativeInfo(ad.title, ad.text, ad.iconUrl, new Runnable() {
						@Override
						public void run() {
							ad.handleClick();
						}
					}));
				}
				BelvovikBanner.this.onAdsLoaded(infos);
			}
		});
	}

	public BelvovikBanner(String placementId, int numAd, Context context) {
		this(placementId, null, numAd, context);
	}

	@Override
	public void showAd3(NativeInfo ad, RelativeLayout relativeLayout, Context context) {
		bind(relativeLayout, ad);
	}
}
