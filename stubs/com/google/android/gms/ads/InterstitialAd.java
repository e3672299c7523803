package com.google.android.gms.ads;

/** Stand-in for Google's mobile ads SDK (ad services are not rebuilt here): only declared. */
public class InterstitialAd {
}
