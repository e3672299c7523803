package com.belvovik.mobileads;

import android.content.Context;

/** Stand-in for the Belvovik ad SDK (ad services are not rebuilt here): set-up does nothing. */
public class Belvovik {
	public static void initialize(Context context) {
	}
}
