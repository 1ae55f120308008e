/*
 * Stand-in for the Presage (Ogury) ad SDK's entry point. The ad service is not rebuilt: start
 * has nothing to start.
 */
package io.presage;

import android.content.Context;

public class Presage {
	private static final Presage sInstance = new Presage();

	private Presage() {
	}

	public static Presage getInstance() {
		return sInstance;
	}

	public void start(String assetKey, Context context) {
	}
}
