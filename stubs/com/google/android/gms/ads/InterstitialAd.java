/* Stand-in for Google's mobile ads SDK (ad services are not rebuilt here): only declared. */
package com.google.android.gms.ads;

public class InterstitialAd {
}
