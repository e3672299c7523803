/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): an empty banner view. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void loadAd() {
	}
}
