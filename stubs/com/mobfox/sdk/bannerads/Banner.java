/* Stand-in for the MobFox ad SDK (ad services are not rebuilt here): an empty banner view that layouts name. */
package com.mobfox.sdk.bannerads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {
	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInventoryHash(String inventoryHash) {
	}

	public void setRefresh(int seconds) {
	}

	public void load() {
	}
}
