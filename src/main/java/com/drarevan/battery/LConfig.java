package com.drarevan.battery;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Build configuration. lenovo_flag selects the Lenovo build (no GPS row, no vibration toggle,
 * measured CPU power); this build leaves it off.
 */
public final class LConfig {

	public static boolean lenovo_flag = false;

	/**
	 * Returns the installed package's version, or null if the package lookup fails.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 0 if the package lookup fails.
	 */
	public static int getCurrentVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionCode : 0;
	}

	/**
	 * An empty string if the package lookup fails, as AboutActivity shows it.
	 */
	public static String getCurrentVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionName : "";
	}
}
