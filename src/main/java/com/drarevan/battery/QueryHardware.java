package com.drarevan.battery;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.drarevan.battery.smartcontrol.HardwareSetting;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads and sets the hardware state the power modes manage. Codes: CPU 0 = 100%, 1 = 75%, 2 = 50%
 * of the top frequency; brightness 0 = 100%, 1 = 75%, 2 = 50%, 3 = 25%, 4 = automatic.
 */
public class QueryHardware {

	/**
	 * Share of the top CPU frequency for CPU codes 0, 1 and 2.
	 */
	static final double[] CPU_MODE_SHARE = {1.0, 0.75, 0.5};
	private static final String CPUFREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";

	protected Context mContext;
	protected HardwareSetting mHardware;
	private AudioManager mAudio;

	public QueryHardware(Context context) {
		mContext = context;
		mHardware = new HardwareSetting(context);
		mAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Root as found by GetRoot at launch: "permission" 2 in "root_permission". Until that check
	 * ends this is false.
	 */
	public boolean canSU() {
		SharedPreferences spf = mContext.getSharedPreferences("root_permission", 0);
		return spf.getInt("permission", 0) == 2;
	}

	/**
	 * A number from a one-line cpufreq file in kHz, or 0 if it cannot be read.
	 */
	private long readFreq(String name) {
		long freq = 0;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(CPUFREQ + name)), 100);
			freq = Long.parseLong(reader.readLine().trim());
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return freq;
	}

	/**
	 * The CPU code nearest to the current frequency cap. Without cpufreq the CPU runs
	 * uncapped, which is 0.
	 */
	public int get_cpu() {
		long max = readFreq("cpuinfo_max_freq");
		long cap = readFreq("scaling_max_freq");
		if (max == 0 || cap == 0)
			return 0;
		double share = (double) cap / max;
		if (share >= 0.875)
			return 0;
		else if (share >= 0.625)
			return 1;
		return 2;
	}

	/**
	 * True when cpufreq lists the CPU and its share of the top frequency is not below the
	 * lowest frequency.
	 */
	public boolean isSupportCpuMode(int mode) {
		long max = readFreq("cpuinfo_max_freq");
		return max > 0 && max * CPU_MODE_SHARE[mode] >= readFreq("cpuinfo_min_freq");
	}

	/**
	 * Caps every CPU at the share of the top frequency through the root shell, the way GetRoot
	 * runs it. Callers check canSU() first.
	 */
	public void set_cpu(int mode) {
		long freq = (long) (readFreq("cpuinfo_max_freq") * CPU_MODE_SHARE[mode]);
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream toProcess = new DataOutputStream(process.getOutputStream());
			toProcess.writeBytes("for f in /sys/devices/system/cpu/cpu*/cpufreq/scaling_max_freq; do echo "
					+ freq + " > $f; done\nexit\n");
			toProcess.flush();
			process.waitFor();
			toProcess.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int get_brightness_state() {
		switch (mHardware.getBrightStatus()) {
		case HardwareSetting.LIGHT_AUTO:
			return 4;
		case HardwareSetting.LIGHT_NORMAL:
			return 3;
		case HardwareSetting.LIGHT_50_PERCENT:
			return 2;
		case HardwareSetting.LIGHT_75_PERCENT:
			return 1;
		default:
			// 100%, and a level of 0 or no level setting at all
			return 0;
		}
	}

	/**
	 * MainActivity receives "refresh" and opens BrightnessActivity, which applies the code in
	 * "activity_brightness" to the system setting and the window.
	 */
	public void set_activity_brightness(int brightness) {
		Intent intent = new Intent("refresh");
		intent.putExtra("activity_brightness", brightness);
		mContext.sendBroadcast(intent);
	}

	public boolean get_wifi_state() {
		return mHardware.getWifiState();
	}

	public void set_wifi(boolean on) {
		mHardware.set_wifi(on);
	}

	/**
	 * An adapter that is turning on counts as on.
	 */
	public boolean get_bluetooth_state() {
		int state = mHardware.getBtState();
		return state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON;
	}

	public void set_bluetooth(boolean on) {
		mHardware.set_bluetooth(on);
	}

	public boolean get_autosync() {
		return mHardware.getSyncStatus();
	}

	public void set_autosync(boolean on) {
		mHardware.set_autosync(on);
	}

	public boolean get_data_state() {
		return mHardware.getMobileDataStatus();
	}

	public void set_data(boolean on) {
		mHardware.setMobileDataStatus(on);
	}

	/**
	 * Whether the device has a mobile radio at all.
	 */
	public boolean has_data() {
		return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public boolean get_gps_state() {
		return mHardware.getgpsStatus();
	}

	/**
	 * An app cannot switch GPS itself, so either way this opens the location settings, where the
	 * user turns it on or off (the usage tab's GPS icon passes a gps_state that nothing sets).
	 */
	public void set_gps(boolean on) {
		mHardware.set_Gps(true);
	}

	/**
	 * True when the ringer is audible.
	 */
	public boolean get_vol() {
		return mHardware.get_vol();
	}

	/**
	 * True restores the normal ringer, false silences it; vibration is kept.
	 */
	public void set_mute(boolean on) {
		mHardware.set_mute(on);
	}

	public boolean get_vibration_state() {
		return mHardware.get_vibration_state();
	}

	public void set_vibration(boolean on) {
		mHardware.set_vibration(on);
	}

	/**
	 * Whether music is playing.
	 */
	public boolean getAudio_state() {
		return mAudio.isMusicActive();
	}

	/**
	 * The stream's volume as a share of its maximum, 0 to 1.
	 */
	public double get_stream_percentage(int stream) {
		return (double) mAudio.getStreamVolume(stream) / mAudio.getStreamMaxVolume(stream);
	}

	/**
	 * Lets go of the context and the system services once the owner is destroyed.
	 */
	@Override
	public void finalize() {
		mHardware = null;
		mAudio = null;
		mContext = null;
	}
}
