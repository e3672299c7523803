package com.appspot.sohguanh.StampCameraAd;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * What the native-ad banners built in StartappBanner's form share. A banner built on a
 * RelativeLayout shows its first ad as soon as its ads arrive and the next one, round-robin, at
 * each showAd2; a banner built without one only fills arrayList and sets loaded. The ad views are
 * the native_banner ones that each network's banner layout includes.
 */
public abstract class NativeBanner<T> {

	/** One ad's texts, image URL and click action, as a network's ads are turned into. */
	public static class NativeInfo {
		public final String title;
		public final String description;
		public final String imageUrl;
		public final Runnable click;

		public NativeInfo(String title, String description, String imageUrl, Runnable click) {
			this.title = title;
			this.description = description;
			this.imageUrl = imageUrl;
			this.click = click;
		}
	}

	private final RelativeLayout relativeLayout;
	private final Context context;
	public boolean loaded;
	public ArrayList<T> arrayList;
	private int currAdNumber;

	protected NativeBanner(RelativeLayout relativeLayout, Context context) {
		this.relativeLayout = relativeLayout;
		this.context = context;
	}

	/** Keeps the ads that arrived; a banner built on a layout shows the first one. */
	protected void onAdsLoaded(ArrayList<T> ads) {
		arrayList = ads;
		currAdNumber = 0;
		loaded = true;
		if (relativeLayout != null) {
			showAd2();
		}
	}

	/**
	 * Shows the next ad in the banner's own layout, round-robin: with 3 ads, successive calls show
	 * 0, 1, 2, 0. Does nothing before ads arrive or when none were returned.
	 */
	public void showAd2() {
		if (arrayList == null || arrayList.isEmpty())
			return;
		if (currAdNumber >= arrayList.size()) {
			currAdNumber = 0;
		}
		showAd3(arrayList.get(currAdNumber++), relativeLayout, context);
	}

	/** Shows the given ad in the given layout. */
	public abstract void showAd3(T ad, RelativeLayout relativeLayout, Context context);

	protected static void bind(RelativeLayout relativeLayout, final NativeInfo info) {
		// the icon appears only when its download completes
		if (info.imageUrl != null) {
			new StartappBanner.DownloadImage((ImageView) relativeLayout.findViewById(R.id.banner_icon)).execute(info.imageUrl);
		}
		((TextView) relativeLayout.findViewById(R.id.banner_title)).setText(info.title);
		((TextView) relativeLayout.findViewById(R.id.banner_description)).setText(info.description);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.click.run();
			}
		};
		relativeLayout.findViewById(R.id.banner_install).setOnClickListener(click);
		relativeLayout.setOnClickListener(click);
	}
}
