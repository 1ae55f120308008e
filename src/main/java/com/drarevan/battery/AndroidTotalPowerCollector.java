/*
 * Estimates battery drain per application and per hardware component from the system battery
 * statistics. processApplicationUsage must run first: it parses a statistics snapshot into mBImpl,
 * stores the realtime base in mRealTime, rebuilds the app list and accumulates the GPS time and
 * sensor totals. The component getters then combine those fields with per-unit power values from
 * the AndroidPowerCollector given to the constructor. Every statistics query uses the period held
 * in mStatsType_. Getters that read mBImpl throw NullPointerException if no run has succeeded yet,
 * because it stays null until then.
 */
package com.drarevan.battery;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryStats;
import android.os.Parcel;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;
import com.android.internal.os.PowerProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AndroidTotalPowerCollector {
		private static final String TAG = "PowerInterfaceAdapter";
		private PackageManager m_pm;
		
		// Internal - Constant class type
		private static final String PROC_CLASS = "android.os.BatteryStats$Uid$Proc";
		private static final String UID_CLASS = "android.os.BatteryStats$Uid";
		private static final String BATTER_STATS_TIMER_CLASS = "android.os.BatteryStats$Timer";

		private static final String SENSOR_CLASS = "android.os.BatteryStats$Uid$Sensor";
		private static final String M_BATTERY_INFO_CLASS = "com.android.internal.app.IBatteryStats";
		private static final String BATTERY_STATS_CLASS = "android.os.BatteryStats";
		private static final String BATTERY_STATS_IMPL_CLASS = "com.android.internal.os.BatteryStatsImpl";
		private static final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
		
		private class PowerProfileConstants
		{
			// Keys of the power profile items
			public static final String POWER_NONE = "none";
			public static final String POWER_CPU_NORMAL = "cpu.normal";
			public static final String POWER_CPU_FULL = "cpu.full";
			public static final String POWER_CPU_IDLE = "cpu.idle";
			public static final String POWER_WIFI_ON = "wifi.on";
			public static final String POWER_WIFI_ACTIVE = "wifi.active";
			public static final String POWER_WIFI_SCAN = "wifi.scan";
			public static final String POWER_RADIO_ON = "radio.on";
			public static final String POWER_RADIO_ACTIVE = "radio.active";
			public static final String POWER_SCREEN_ON = "screen.on";
			public static final String POWER_SCREEN_FULL = "screen.full";
			public static final String POWER_GPS_ON = "gps.on";
			public static final String POWER_BLUETOOTH_ON = "bluetooth.on";
			public static final String POWER_BLUETOOTH_ACTIVE = "bluetooth.active";
			public static final String POWER_BLUETOOTH_AT_CMD = "bluetooth.at";
			public static final String POWER_AUDIO = "dsp.audio";
			public static final String POWER_VIDEO = "dsp.video";
		}
		
		private class BatteryStatsConstants
		{
		    private static final boolean LOCAL_LOGV = false;

		    public static final int STATS_TOTAL = 0;
		    public static final int STATS_LAST = 1;
		    public static final int STATS_CURRENT = 2;
		    public static final int STATS_UNPLUGGED = 3;

		    public static final int SENSOR = 3;

		    public static final int WIFI_TURNED_ON = 4;
		    public static final int FULL_WIFI_LOCK = 5;
		    public static final int SCAN_WIFI_LOCK = 6;
		    public static final int WIFI_MULTICAST_ENABLED = 7;
		    public static final int AUDIO_TURNED_ON = 7;
		    public static final int VIDEO_TURNED_ON = 8;

		    public static final int WAKE_TYPE_PARTIAL = 0;
		    public static final int WAKE_TYPE_FULL = 1;
		    public static final int WAKE_TYPE_WINDOW = 2;
		}
		
		/**
		 * Period selector passed as the "which" argument to every statistics query; it stays
		 * STATS_TOTAL, although the realtime base is computed with STATS_LAST.
		 */
		private int mStatsType_ = BatteryStatsConstants.STATS_TOTAL;
		
		private long mRealTime;
		private Activity mParent = null;
		private List<RunningAppInfo> mlstApp = new ArrayList<RunningAppInfo>();
		
		private PowerProfile mPowerProfile = null;
		private BatteryStatsImpl mBImpl = null;
		private AndroidPowerCollector mApc = null;
		
		/**
		 * Raw GPS sensor time summed over all uids in one run; getGpsPower converts it to energy.
		 */
		private long mGpsTime = 0;
		
		/**
		 * Sensor energy summed over all uids, already scaled to hours in the loop, so
		 * getOtherSensor returns it unchanged.
		 */
		private double mOtherSensorPower;
		
		public AndroidTotalPowerCollector(Activity parent, AndroidPowerCollector apc)
		{
			mParent = parent;
			m_pm = parent.getPackageManager();
			mApc = apc;
		}
		
		public void addRecorder(RunningAppInfo rs)
		{
			mlstApp.add(rs);
		}
		
		/**
		 * Process android battery and gather application usage
		 */
		public void processApplicationUsage(String label)
		{
			// Resetting first keeps repeated runs from adding onto earlier totals; it also drops
			// any entries added through addRecorder.
			mlstApp.clear();
			mGpsTime = 0;
			mOtherSensorPower = 0;
			mPowerProfile = null;
			mBImpl = null;
			try
			{
				mPowerProfile = new PowerProfile(mParent);
				IBatteryStats ibstats = IBatteryStats.Stub.asInterface(ServiceManager.getService("batteryinfo"));
	    		
				byte[] arrayOfByte = ibstats.getStatistics();
				Parcel localParcel = Parcel.obtain();
				try
				{
					localParcel.unmarshall(arrayOfByte, 0, arrayOfByte.length);
					// unmarshall leaves the read position at the end of the data, so it must be
					// rewound before CREATOR reads from it.
					localParcel.setDataPosition(0);
				    mBImpl = BatteryStatsImpl.CREATOR.createFromParcel(localParcel);
				}
				finally
				{
					// The finally block returns the parcel to the pool even when parsing throws.
					localParcel.recycle();
				}
		    
				// elapsedRealtime is in milliseconds; multiplying by 1000 gives the microseconds
				// that battery stats timers use, and the result is the base for every later time
				// query.
				long realTime = mBImpl.computeBatteryRealtime(SystemClock.elapsedRealtime() * 1000, BatteryStatsConstants.STATS_LAST);
		    	mRealTime = realTime;

				SensorManager sensorManager = (SensorManager)mParent.getSystemService(Context.SENSOR_SERVICE);
				// One per-unit CPU cost, taken from the collector, prices every process of every
				// uid.
				double powerCpuNormal = mApc.getCpuPower(1);
			
				getAverageDataCost();
	    		int which = mStatsType_;
				long uSecTime = mRealTime;
				updateStatsPeriod(uSecTime);

				if (mBImpl == null)
				{
					processApplicationUsage("");
				}
				else
				{
		    		SparseArray<? extends BatteryStats.Uid> uidStats = mBImpl.getUidStats();
		    		final int n = uidStats.size();
					for (int iu = 0; iu < n; iu++)
					{
		    			// Starting at 0.0001 keeps the total nonzero, so the power != 0 check
		    			// below passes even for a uid with no CPU or sensor use.
		    			double power = 0.0001;  // Always show more than 0%
		    			BatteryStatsImpl.Uid u = (BatteryStatsImpl.Uid) uidStats.valueAt(iu);
		    			
		    			Map<String, ? extends BatteryStats.Uid.Proc> processStats = u.getProcessStats();
		    			if (processStats.size() > 0)
		    			{
		    				for (Map.Entry<String, ? extends BatteryStats.Uid.Proc> ent: processStats.entrySet())
		    				{
		    					String key = ent.getKey();
		    					BatteryStats.Uid.Proc ps = (BatteryStats.Uid.Proc) ent.getValue();
		    					long userTime = ps.getUserTime(which);
		    					long systemTime = ps.getSystemTime(which);
		    					// For example userTime 300 and systemTime 200 give 500 / 100.0 =
		    					// 5.0, which is then multiplied by powerCpuNormal.
		    					double tmpCpuTime = (userTime + systemTime) / 100.0;
		    					double processPower = tmpCpuTime * powerCpuNormal;
		    					power += processPower;
		    				}
		    			}
		    			
		    			Map<Integer, ? extends BatteryStats.Uid.Sensor> sensorStats = u.getSensorStats();
		    			for (Map.Entry<Integer, ? extends BatteryStats.Uid.Sensor> sensorEntry : sensorStats.entrySet())
		    			{
		    				Sensor sensorData;
		    				BatteryStats.Uid.Sensor sensor = (BatteryStats.Uid.Sensor)sensorEntry.getValue();
		    				int sensorType = sensor.getHandle();
		    				BatteryStatsImpl.Timer timer = (BatteryStatsImpl.Timer) sensor.getSensorTime();
		    				long sensorTime = timer.getTotalTimeLocked(uSecTime, which);
		    				double multiplier = 0;
		    				// Only the GPS handle gets its own price; every other sensor is priced
		    				// at the default accelerometer's power, and if the device has no
		    				// accelerometer the multiplier stays 0 and that sensor adds nothing.
		    				switch (sensorType)
		    				{
		    				case BatteryStats.Uid.Sensor.GPS:
		    					multiplier = mPowerProfile.getAveragePower(PowerProfileConstants.POWER_GPS_ON);
		    					mGpsTime += sensorTime;
		    					Log.d(TAG, "GPS sensor time: " + sensorTime);
		    					break;
		    				default:
		    					sensorData = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		    					if (sensorData != null)
		    					{
		    						multiplier = sensorData.getPower();
		    						Log.d(TAG, "Other sensor time: " + sensorTime);
		    					}
		    					break;
		    				}
		    				
		    				// Every sensor, GPS included, goes into this total; dividing by
		    				// 3,600,000,000 is the same as dividing by 1,000,000 here and by 3600
		    				// below, so both totals use one scale.
		    				mOtherSensorPower += sensorTime * multiplier / 3600000000.0;
		    				power += sensorTime * multiplier / 1000000.0;
		    			}

		    			if (power != 0)
		    			{
		    				// For example a summed 7200.0 becomes 2.0.
		    				power /= 3600;
		    				RunningAppInfo appInfo = new RunningAppInfo();
		    				String[] pkgName = m_pm.getPackagesForUid(u.getUid());
		    				if(pkgName==null || pkgName.length==0 )
		    					continue;
		    				String tempPkn = null;
		    				// For uid 1000 the package named "android" is preferred, and the floor
		    				// of 10 applies only when that package is found; otherwise the first
		    				// package is used.
		    				if(u.getUid() == 1000)
		    				{
		    					for( int i=0; i<pkgName.length; i++ )
		    					{
		    						if( pkgName[i].equalsIgnoreCase("android"))
		    						{
		    							tempPkn = pkgName[i];
		    							if(power < 10) //If system power is less than 10, make it 10
		    								power = 10;
		    							
		    							break;
		    						}
		    					}
		    					if(tempPkn==null)
		    						tempPkn = pkgName[0];
		    				}
		    				else
		    					tempPkn = pkgName[0];
		    				
		    				// getApplicationInfo can throw NameNotFoundException. That uid is then
		    				// left out and the loop goes on with the later uids.
		    				ApplicationInfo app;
		    				try
		    				{
		    					app = m_pm.getApplicationInfo(tempPkn, PackageManager.GET_META_DATA);
		    				}
		    				catch (PackageManager.NameNotFoundException e)
		    				{
		    					e.printStackTrace();
		    					continue;
		    				}

		    				appInfo.setAppLabel((String)app.loadLabel(m_pm));
		    				appInfo.setAppIcon(app.loadIcon(m_pm));
		    				appInfo.setPkgName(app.packageName);
		    				appInfo.setUid(app.uid);
		    				// The cast truncates, so 9.7 is stored as 9 and values under 1 become
		    				// 0.
		    				appInfo.setPower((long)power);
		    				mlstApp.add(appInfo);
		    			}
		    		}
				}
			}
        	catch (IllegalArgumentException e)
			{
        		e.printStackTrace();
			}
        	catch (SecurityException e)
			{
        		e.printStackTrace();
			}
        	catch (Exception | LinkageError e)
			{
        		e.printStackTrace();
			}
		}

		/**
		 * Average data cost; always 0
		 */
		private double getAverageDataCost()
		{
			return 0;
		}
		
		private void updateStatsPeriod(long uSecTime)
		{
		}
		
		public List<RunningAppInfo> getAppsInfo()
		{
			return mlstApp;
		}

		
		/**
		 * Get Wi-Fi power
		 */
		public double getWiFiPower()
		{
			// For example 5000 ms on and 3000 ms running gives 2000 ms idle priced at
			// getWifiPower(2) plus 3000 ms priced at getWifiPower(1); dividing by 1000 and then
			// 3600 turns milliseconds into hours.
			long wifiOnTime = mBImpl.getWifiOnTime(mRealTime, mStatsType_) / 1000;  // convert to milliseconds
			long wifiRunTime = mBImpl.getGlobalWifiRunningTime(mRealTime, mStatsType_) / 1000;  // Convert to milliseconds
			long wifiIdle;
			
			if (wifiOnTime > wifiRunTime)
			{
				wifiIdle = wifiOnTime - wifiRunTime;
			}
			else
			{
				wifiIdle = 0;
			}
			
			double wifiPower = wifiIdle * mApc.getWifiPower(2) + wifiRunTime * mApc.getWifiPower(1);
			return wifiPower / 1000 / 3600;
		}
		
		/**
		 * Get Bluetooth power
		 */
		public double getBluetoothPower()
		{
			// Only the on time counts, priced at getBluetoothPower(2) and scaled from milliseconds
			// to hours.
			long btOnTime = mBImpl.getBluetoothOnTime(mRealTime, mStatsType_) / 1000;  // convert to milliseconds
			double btOn = btOnTime * mApc.getBluetoothPower(2);
			double btPower = btOn / 1000 / 3600;
			
			System.out.println("DEV DEBUG AndroidTotalPowerCollector Bluetooth power=" + btPower);
			return btPower;
		}
		
		/**
		 * Get GPS power
		 */
		public double getGpsPower()
		{
			// mGpsTime is treated as microseconds: dividing by 1,000,000 and then 3600 turns it
			// into hours.
			double gpsPower = mGpsTime * mApc.getGpsOnPower() / 1000000 / 3600;
			System.out.println("DEV DEBUG AndroidTotalPowerCollector gps power=" + gpsPower);
			
			return gpsPower;
		}
		
		/**
		 * Get screen power
		 */
		public double getScreenPower()
		{
			long screenRunTime = 0;
			// Time in brightness bins 0 to 4 is summed into one running time.
			for (int i = 0; i < 5; i++)
			{
				screenRunTime += mBImpl.getScreenBrightnessTime(i, mRealTime, mStatsType_);  // unit in microseconds
			}
			
			// screenRunTime is a long, so this division truncates to whole seconds before pricing:
			// 2,500,000 µs counts as 2 s.
			double sbp = screenRunTime / 1000000 * mApc.getScreenPower(1); 
			// Screen-on time is priced separately with getScreenPower(2) and added to the
			// brightness-bin term.
			long screenRunTime2 = mBImpl.getScreenOnTime(mRealTime, mStatsType_) / 1000000;
			double sp = screenRunTime2 * mApc.getScreenPower(2);
			double screenPower =  (sbp + sp)/ 3600;
			System.out.println("DEV DEBUG AndroidTotalPowerCollector Screen power=" + screenPower);
			
			return screenPower;
		}
		
		/**
		 * Get Phone Power
		 */
		public double getPhonePower()
		{
			long phoneRunTime = 0;
			// Time in signal-strength bins 0 to 4 is summed; the long divisions below truncate
			// each total to whole seconds.
			for (int i = 0; i < 5; i++)
			{
				long spu = mBImpl.getPhoneSignalStrengthTime(i, mRealTime, mStatsType_);
				phoneRunTime += spu;
			}
			
			double phonePower = phoneRunTime / 1000000 * mApc.getPhonePower(2);  // unit in microseconds
			// Take into account PhoneOnTime
			long phoneOnTime = mBImpl.getPhoneOnTime(mRealTime, mStatsType_);
			// Both the signal-strength time and the phone-on time are priced with
			// getPhonePower(2).
			double phoneOn = (phoneOnTime / 1000000) * mApc.getPhonePower(2); 
			phonePower = (phonePower + phoneOn) / 3600;
			System.out.println("DEV DEBUG AndroidTotalPowerCollector Phone power=" + phonePower);
			
			return phonePower;
		}
		
		public double getOtherSensor()
		{
			System.out.println("DEV DEBUG AndroidTotalPowerCollector other sensor power=" + mOtherSensorPower);
			// Includes the GPS sensor entries as well, because the loop adds every sensor into
			// this total.
			return mOtherSensorPower;
		}
		
		public double getAllAppPower()
		{
			double allAppPower = 0;
			for (int iApp = 0; iApp < mlstApp.size(); iApp++)
			{
				// Adds the long values stored per app, so fractions already dropped by the cast
				// stay lost.
				allAppPower += mlstApp.get(iApp).getPower();
			}
			System.out.println("DEV DEBUG AndroidTotalPowerCollector all app power=" + allAppPower + "app size="+mlstApp.size());
			
			return allAppPower;
		}
}
