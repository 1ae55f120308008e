/*
 * Stand-in for Google Play services' analytics Tracker. The analytics service is not rebuilt:
 * hits handed to send are dropped, nothing leaves the device.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public Tracker() {
	}

	/**
	 * No screen name is reported anywhere, so it is not kept.
	 */
	public void setScreenName(String screenName) {
	}

	/**
	 * Drops the hit built by HitBuilders.
	 */
	public void send(Map<String, String> hit) {
	}
}
