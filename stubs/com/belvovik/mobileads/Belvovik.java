/* Stand-in for the Belvovik ad SDK (ad services are not rebuilt here): set-up does nothing. */
package com.belvovik.mobileads;

import android.content.Context;

public class Belvovik {
	public static void initialize(Context context) {
	}
}
