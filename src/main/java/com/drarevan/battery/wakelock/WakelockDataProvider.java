/*
 * Reads battery statistics through BatteryStatsProxy and turns wakelock records into one summary
 * per package, along with awake, deep-sleep and screen-on times. getCurrentWakelock merges records
 * that share a package, expresses each merged time as a percentage of getAwakeTime, and sorts the
 * result longest first. The adapter displays these items and uses formatDuration for their times.
 */
package com.drarevan.battery.wakelock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.asksven.android.common.privateapiproxies.BatteryInfoUnavailableException;
import com.asksven.android.common.privateapiproxies.BatteryStatsProxy;
import com.asksven.android.common.privateapiproxies.StatElement;
import com.asksven.android.common.privateapiproxies.Wakelock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class WakelockDataProvider {
	private Context mContext;
	private BatteryStatsProxy mBatteryStatsProxy;

	public WakelockDataProvider(Context context) {
		mBatteryStatsProxy = BatteryStatsProxy.getInstance(context);
		this.mContext = context;
	}

	/**
	 * Returns null when any step throws, so callers must handle null as well as an empty list.
	 */
	public ArrayList<WakelockItemInfo> getCurrentWakelock() {
		ArrayList<WakelockItemInfo> myStats = null;
		try {
			HashMap<String, WakelockItemInfo> mHash = new HashMap<String, WakelockItemInfo>();
			ArrayList<WakelockItemInfo> info = new ArrayList<WakelockItemInfo>();
			ArrayList<StatElement> wakelocks = mBatteryStatsProxy.getWakelockStats(mContext, 0, 2, 0);
			for (StatElement data : wakelocks) {
				data.getFullQualifiedName(mContext);
				Drawable dr = data.getIcon(mContext);
				// Records without an icon are skipped entirely.
				if (dr != null) {
					String packageName = data.getPackageName();
					WakelockItemInfo item = mHash.get(packageName);
					// Later records for a known package add to its count and time and recompute
					// its rate: 3000 ms then 2000 ms against 100000 ms awake gives mTime 5000 and
					// mRate 5.0.
					if (item != null) {
						if (data instanceof Wakelock) {
							int count = item.mCount;

							item.mCount = count + ((Wakelock) data).getCount();
						}
						item.mTime += +data.getValues()[0];
						item.mRate = (float) (item.mTime / (double) getAwakeTime() * 100);
					} else {
						item = new WakelockItemInfo();
						item.mIcon = dr;
						// The name comes from the first record seen for the package.
						item.mName = data.getUidInfo().getName();
						item.mTime = data.getValues()[0];
						item.mRate = (float) (data.getValues()[0] / (double) getAwakeTime() * 100);
						item.mPackageName = packageName;
						if (data instanceof Wakelock) {
							item.mCount = ((Wakelock) data).getCount();
						}

						mHash.put(packageName, item);
						info.add(item);
					}
				}
			}
			Comparator<WakelockItemInfo> myCompTime = new WakelockItemInfoComparator();
			Collections.sort(info, myCompTime);
			myStats = new ArrayList<WakelockItemInfo>();
			for (int i = 0; i < info.size(); i++) {
				myStats.add(info.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myStats;
	}

	public long getAwakeTime() {

		long statsBatteryTime = 0;
		try {
			// uptimeMillis is scaled to microseconds for the proxy call, and the result is divided
			// by 1000 before returning; any failure leaves 0.
			long rawUptime = SystemClock.uptimeMillis() * 1000;
			statsBatteryTime = mBatteryStatsProxy.computeBatteryUptime(rawUptime, 2);
			statsBatteryTime = statsBatteryTime / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return statsBatteryTime;

	}

	public long getDeepSleepTime() {

		long syst;
		// elapsedRealtime counts time spent in deep sleep and uptimeMillis does not, so their
		// difference is the deep-sleep time since boot, in milliseconds.
		syst = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
		return syst;

	}

	public long getScreenOnTime() {
		long statsScreenOnTime = 0;
		try {

			long rawRealtime = SystemClock.elapsedRealtime() * 1000;
			long systemBatteryTime = mBatteryStatsProxy.getBatteryRealtime(rawRealtime);
			statsScreenOnTime = mBatteryStatsProxy.getScreenOnTime(systemBatteryTime, 2);
			statsScreenOnTime = statsScreenOnTime / 1000;
		} catch (BatteryInfoUnavailableException e) {
			e.printStackTrace();
		}

		return statsScreenOnTime;

	}

	/**
	 * Returns a formated string showing the duration
	 * 
	 * @param dMs the duration in milliseconds
	 * @return the duration as days, hours, minutes and seconds
	 */
	public static String formatDuration(double dMs) {


		// Whole seconds are split into days, hours and minutes: 90061500 ms gives 90061 s, then 1
		// d, 1 h, 1 m, 1 s, printed as "1 d 1 h 1 m 1 s ", with zero units left out.
		int s = (int) Math.floor(dMs / 1000);
		int d = 0;
		int h = 0;
		int m = 0;

		if (s >= 86400) {
			d = s / 86400;
			s -= d * 86400;
		}

		if (s >= 3600) {
			h = s / 3600;
			s -= h * 3600;
		}

		if (s >= 60) {
			m = s / 60;
			s -= m * 60;
		}

		String str = "";

		if (d > 0) {
			str += d + " d ";
		}

		if (h > 0) {
			str += h + " h ";
		}

		if (m > 0) {
			str += m + " m ";
		}

		if (s > 0) {
			str += s + " s ";
		}

		if (str.equals("")) {
			str = "0 s";
		}

		return str;
	}
	public static class WakelockItemInfoComparator implements Comparator<WakelockItemInfo> {
		@Override
		public int compare(WakelockItemInfo info1, WakelockItemInfo info2) {
	
			// Puts longer times first.
			return (int) (info2.mTime - info1.mTime);
		}
	}
	  /**
	   * An inner (non-static) class, so each instance needs an enclosing provider, which
	   * getCurrentWakelock supplies.
	   */
	  public class WakelockItemInfo {
	        public String mName;
	        public double mTime;
	        public int mCount;
	        public float mRate;
	        public Drawable mIcon;
	        public String mPackageName;
	    }
}
