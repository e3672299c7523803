/* Stand-in for the Belvovik ad SDK (ad services are not rebuilt here): the shown video ad's data (one ad at a time): the tracking URL sent when it is closed, set by VideoAdView. */
package com.belvovik.mobileads;

public class AdData {
	public static String closeTracking;
}
