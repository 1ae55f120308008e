/*
 * Compile-time shape of the old platform's hidden BatteryStatsImpl, as AndroidTotalPowerCollector
 * was written against it: a BatteryStats read back from the parcel that
 * IBatteryStats.getStatistics() returns (CREATOR), with getBluetoothOnTime, a Uid whose
 * getSensorStats() is a Map, and a Timer. SDK 35 has no such class; no statistics ever reach it,
 * so CREATOR refuses every parcel. Uid and Timer are interfaces here only so that the collector's
 * casts from BatteryStats.Uid and BatteryStats.Timer compile with the old return types.
 */
package com.android.internal.os;

import android.os.BatteryStats;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public abstract class BatteryStatsImpl extends BatteryStats {

	public static final Parcelable.Creator<BatteryStatsImpl> CREATOR = new Parcelable.Creator<BatteryStatsImpl>() {
		public BatteryStatsImpl createFromParcel(Parcel in) {
			throw new IllegalArgumentException("no parcelled battery statistics on this platform");
		}

		public BatteryStatsImpl[] newArray(int size) {
			return new BatteryStatsImpl[size];
		}
	};

	public abstract long getBluetoothOnTime(long batteryRealtime, int which);

	public interface Uid {

		Map<String, ? extends BatteryStats.Uid.Proc> getProcessStats();

		Map<Integer, ? extends BatteryStats.Uid.Sensor> getSensorStats();

		int getUid();
	}

	public interface Timer {

		long getTotalTimeLocked(long batteryRealtime, int which);
	}
}
