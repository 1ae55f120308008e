/*
 * Stand-in for android-common's BatteryStatsProxy, which reads wake-lock and awake/screen-on
 * statistics from the platform's privileged battery-stats service. A normal app cannot reach that
 * service (it needs the system-only BATTERY_STATS permission), so every read reports that no
 * statistics are available by throwing BatteryInfoUnavailableException. Times are in
 * microseconds, as the callers expect.
 */
package com.asksven.android.common.privateapiproxies;

import android.content.Context;

import java.util.ArrayList;

public class BatteryStatsProxy {
	private static BatteryStatsProxy sInstance;

	private BatteryStatsProxy() {
	}

	public static synchronized BatteryStatsProxy getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new BatteryStatsProxy();
		}
		return sInstance;
	}

	public ArrayList<StatElement> getWakelockStats(Context context, int wakeType, int statType, int pctType)
			throws BatteryInfoUnavailableException {
		throw unavailable();
	}

	public long computeBatteryUptime(long curTime, int statType) throws BatteryInfoUnavailableException {
		throw unavailable();
	}

	public long getBatteryRealtime(long curTime) throws BatteryInfoUnavailableException {
		throw unavailable();
	}

	public long getScreenOnTime(long batteryRealtime, int statType) throws BatteryInfoUnavailableException {
		throw unavailable();
	}

	private static BatteryInfoUnavailableException unavailable() {
		return new BatteryInfoUnavailableException("the battery-stats service is not reachable without BATTERY_STATS");
	}
}
