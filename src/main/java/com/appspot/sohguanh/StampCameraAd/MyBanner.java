package com.appspot.sohguanh.StampCameraAd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * The app's own ads, for its own placement: each entry of the my_ads string array is three items,
 * a title, one line of text and a link, which a tap on the banner opens.
 */
public class MyBanner extends NativeBanner<MyBanner.MyAd> {

	public static class MyAd {
		public final String title;
		public final String text;
		public final String link;

		public MyAd(String title, String text, String link) {
			this.title = title;
			this.text = text;
			this.link = link;
		}
	}

	/** Loads up to numAd of the app's own entries and shows nothing. */
	public MyBanner(String placementId, int numAd, Context context) {
		super(null, context);
		String[] items = context.getResources().getStringArray(R.array.my_ads);
		ArrayList<MyAd> ads = new ArrayList<MyAd>();
		for (int i = 0; i + 2 < items.length && ads.size() < numAd; i += 3) {
			ads.add(new MyAd(items[i], items[i + 1], items[i + 2]));
		}
		onAdsLoaded(ads);
	}

	@Override
	public void showAd3(final MyAd ad, RelativeLayout relativeLayout, final Context context) {
		bind(relativeLayout, new NativeInfo(ad.title, ad.text, null, new Runnable() {
			@Override
			public void run() {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
			}
		}));
	}
}
