/*
 * Stand-in for the Presage (Ogury) ad SDK's interstitial callback.
 */
package io.presage.interstitial;

public interface PresageInterstitialCallback {

	void onAdNotAvailable();

	void onAdAvailable();

	void onAdNotLoaded();

	void onAdLoaded();

	void onAdError(int error);

	void onAdDisplayed();

	void onAdClosed();
}
