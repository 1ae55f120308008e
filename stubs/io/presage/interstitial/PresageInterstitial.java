/*
 * Stand-in for the Presage (Ogury) interstitial ad. The ad service is not rebuilt: no ad is ever
 * available, so nothing loads and nothing shows. The callback hears so the way the code expects:
 * load reports onAdNotAvailable, show reports onAdNotLoaded.
 */
package io.presage.interstitial;

import android.app.Activity;

import io.presage.common.AdConfig;

public class PresageInterstitial {
	private PresageInterstitialCallback mCallback;

	public PresageInterstitial(Activity activity, AdConfig config) {
	}

	public void setInterstitialCallback(PresageInterstitialCallback callback) {
		mCallback = callback;
	}

	public boolean isLoaded() {
		return false;
	}

	public void load() {
		if (mCallback != null) {
			mCallback.onAdNotAvailable();
		}
	}

	public void show() {
		if (mCallback != null) {
			mCallback.onAdNotLoaded();
		}
	}
}
