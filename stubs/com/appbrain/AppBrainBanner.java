/* Stand-in for the AppBrain ad SDK (ad services are not rebuilt here): an empty banner view. */
package com.appbrain;

import android.content.Context;
import android.view.View;

public class AppBrainBanner extends View {
	public AppBrainBanner(Context context) {
		super(context);
	}
}
