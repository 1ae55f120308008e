/*
 * Stand-in for android-common's StatElement: one statistics entry of an app (uid). The
 * BatteryStatsProxy stand-in reads no statistics, so it hands none out.
 */
package com.asksven.android.common.privateapiproxies;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.asksven.android.common.nameutils.UidInfo;

public class StatElement {
	private final String mName;
	private final UidInfo mUidInfo;
	private final String mPackageName;
	private final double[] mValues;

	/**
	 * values[0] is the entry's time in milliseconds.
	 */
	public StatElement(String name, UidInfo uidInfo, String packageName, double[] values) {
		mName = name;
		mUidInfo = uidInfo;
		mPackageName = packageName;
		mValues = values;
	}

	public String getFullQualifiedName(Context context) {
		return mUidInfo.getName() + " " + mName;
	}

	/**
	 * The app's icon, or null when the package is not installed.
	 */
	public Drawable getIcon(Context context) {
		try {
			return context.getPackageManager().getApplicationIcon(mPackageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getPackageName() {
		return mPackageName;
	}

	public double[] getValues() {
		return mValues;
	}

	public UidInfo getUidInfo() {
		return mUidInfo;
	}
}
