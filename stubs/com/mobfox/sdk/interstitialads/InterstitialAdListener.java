/* Stand-in for the MobFox ad SDK (ad services are not rebuilt here): told what an interstitial does. */
package com.mobfox.sdk.interstitialads;

public interface InterstitialAdListener {
	void onInterstitialLoaded(InterstitialAd ad);

	void onInterstitialFailed(InterstitialAd ad, Exception e);

	void onInterstitialClosed(InterstitialAd ad);

	void onInterstitialFinished();

	void onInterstitialClicked(InterstitialAd ad);

	void onInterstitialShown(InterstitialAd ad);
}
