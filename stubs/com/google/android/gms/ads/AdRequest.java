/*
 * Stand-in for Google Play services' AdRequest: the request handed to AdView.loadAd, which
 * fetches nothing. Built through AdRequest.Builder as the screens do.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
