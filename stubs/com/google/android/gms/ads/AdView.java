/*
 * Stand-in for Google Play services' AdView (AdMob banner). The ad service is not rebuilt: this
 * view takes its place in the layouts, loads nothing and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No ad is fetched, so the banner stays empty.
	 */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Nothing is loaded, so there is nothing to pause, resume or release.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
