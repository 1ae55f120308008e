/*
 * Stand-in for android-common's UidInfo: the display name of the app (uid) a StatElement
 * belongs to.
 */
package com.asksven.android.common.nameutils;

public class UidInfo {
	private final String mName;

	public UidInfo(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
