/*
 * Stand-in for android-common's Wakelock: a StatElement for one wake lock, with how often it was
 * taken.
 */
package com.asksven.android.common.privateapiproxies;

import com.asksven.android.common.nameutils.UidInfo;

public class Wakelock extends StatElement {
	private final int mCount;

	public Wakelock(String name, UidInfo uidInfo, String packageName, double[] values, int count) {
		super(name, uidInfo, packageName, values);
		mCount = count;
	}

	public int getCount() {
		return mCount;
	}
}
