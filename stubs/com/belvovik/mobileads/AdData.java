/* Stand-in for the Belvovik ad SDK (ad services are not rebuilt here): the tracking URL sent when a video ad is closed. */
package com.belvovik.mobileads;

public class AdData {
	public static String closeTracking;
}
