package com.drarevan.battery;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import com.android.internal.os.PowerProfile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Reads the device power profile: the average current in mA of each component in each state, and
 * the battery capacity in mAh. Call processApplicationUsage first; until then, and for items the
 * profile does not list, every figure is 0.
 */
public class AndroidPowerCollector {
	private static final String TAG = "AndroidPowerCollector";

	private PowerProfile mPowerProfile = null;
	private Context mContext = null;

	/**
	 * Loads the power profile of the device. label only tags the log line.
	 */
	public void processApplicationUsage(String label, Context context) {
		mContext = context;
		try {
			mPowerProfile = new PowerProfile(context);
		} catch (Exception e) {
			e.printStackTrace();
			mPowerProfile = null;
		}
		Log.d(TAG, label + " battery capacity=" + getBatteryCapicty());
	}

	private double getAveragePower(String item) {
		if (mPowerProfile == null)
			return 0;
		return mPowerProfile.getAveragePower(item);
	}

	/**
	 * Screen items are listed per display; this reads the first display.
	 */
	private double getDisplayPower(String group) {
		if (mPowerProfile == null)
			return 0;
		return mPowerProfile.getAveragePowerForOrdinal(group, 0);
	}

	public double getBatteryCapicty() {
		if (mPowerProfile == null)
			return 0;
		return mPowerProfile.getBatteryCapacity();
	}

	/**
	 * 1: CPU busy, 2: CPU awake and idle.
	 */
	public double getCpuPower(int type) {
		return type == 1 ? getAveragePower(PowerProfile.POWER_CPU_ACTIVE) : getAveragePower(PowerProfile.POWER_CPU_IDLE);
	}

	/**
	 * Busy CPU power held down to the frequency share of CPU level 1 (100%), 2 (75%) or 3 (50%),
	 * the CPU codes 0, 1 and 2 of QueryHardware.
	 */
	public double getCpuAvgPower(int level) {
		double idle = getCpuPower(2);
		return idle + (getCpuPower(1) - idle) * QueryHardware.CPU_MODE_SHARE[level - 1];
	}

	/**
	 * CPU power at the share of time the CPU has been busy since boot, from /proc/stat.
	 */
	public double getCurrentCpuPower() {
		double busy = 0;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			// As in ConsumeActivity.readTotalCpuUsage: "cpu" and two spaces, then user, nice,
			// system and idle at indices 2 to 5.
			String[] toks = load.split(" ");
			double use = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]);
			busy = use / (use + Long.parseLong(toks[5]));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		double idle = getCpuPower(2);
		return idle + (getCpuPower(1) - idle) * busy;
	}

	/**
	 * 1: screen power added at full brightness, 2: screen on at the lowest brightness.
	 */
	public double getScreenPower(int type) {
		return type == 1 ? getDisplayPower(PowerProfile.POWER_GROUP_DISPLAY_SCREEN_FULL) : getDisplayPower(PowerProfile.POWER_GROUP_DISPLAY_SCREEN_ON);
	}

	/**
	 * Brightness part of the screen power at level 0-255: 255 gives all of getScreenPower(1).
	 */
	public double getScreenPowerByLevel(int level) {
		return getScreenPower(1) * level / 255.0;
	}

	/**
	 * Whole screen power at brightness level 0-255.
	 */
	public double getScreenAvgPower(int level) {
		return getScreenPower(2) + getScreenPowerByLevel(level);
	}

	/**
	 * 1: Wi-Fi transferring, 2: Wi-Fi on.
	 */
	public double getWifiPower(int type) {
		return type == 1 ? getAveragePower(PowerProfile.POWER_WIFI_ACTIVE) : getAveragePower(PowerProfile.POWER_WIFI_ON);
	}

	/**
	 * Mean of Wi-Fi on and Wi-Fi transferring.
	 */
	public double getWifiAvgPower() {
		return (getWifiPower(1) + getWifiPower(2)) / 2;
	}

	/**
	 * 1: Bluetooth transferring, 2: Bluetooth on.
	 */
	public double getBluetoothPower(int type) {
		return type == 1 ? getAveragePower(PowerProfile.POWER_BLUETOOTH_ACTIVE) : getAveragePower(PowerProfile.POWER_BLUETOOTH_ON);
	}

	public double getBluetoothAvgPower() {
		return (getBluetoothPower(1) + getBluetoothPower(2)) / 2;
	}

	/**
	 * 1: radio in a call or transferring, 2: radio on and idle.
	 */
	public double getPhonePower(int type) {
		return type == 1 ? getAveragePower(PowerProfile.POWER_RADIO_ACTIVE) : getAveragePower(PowerProfile.POWER_RADIO_ON);
	}

	/**
	 * The profile has one active-radio figure for every network type.
	 */
	public double get3GtalkPower() {
		return getPhonePower(1);
	}

	/**
	 * Mobile data: mean of radio on and radio transferring.
	 */
	public double getGprsAvgPower() {
		return (getPhonePower(1) + getPhonePower(2)) / 2;
	}

	public double getGpsOnPower() {
		return getAveragePower(PowerProfile.POWER_GPS_ON);
	}

	public double getAudioOnPower() {
		return getAveragePower(PowerProfile.POWER_AUDIO);
	}

	public double getVideoPower() {
		return getAveragePower(PowerProfile.POWER_VIDEO);
	}

	/**
	 * The profile has no GPU item, so this is 0 and callers count 3D drawing as CPU work.
	 */
	public double getGpuPower() {
		return 0;
	}

	/**
	 * Sum of the rated power of every sensor of the device.
	 */
	public double getAllSensorPower() {
		double power = 0;
		SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : sensors) {
			power += sensor.getPower();
		}
		return power;
	}

	/**
	 * Draw with the screen off: CPU idle and the radio on.
	 */
	public double getStandbyAvgPower() {
		return getCpuPower(2) + getPhonePower(2);
	}
}
