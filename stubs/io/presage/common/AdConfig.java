/*
 * Stand-in for the Presage (Ogury) ad SDK's ad configuration, naming the ad unit an interstitial
 * is for. No ad is fetched for it.
 */
package io.presage.common;

public class AdConfig {

	public AdConfig(String adUnitId) {
	}
}
