/*
 * Estimates the device's current power draw by summing per-component figures from an
 * AndroidPowerCollector. Most of those figures count only when ServiceQueryHardware reports that
 * part switched on. It also estimates the time left to finish charging from battery capacity, plug
 * type and charge percent. Both helpers are built once in the constructor and shared by every
 * getter.
 */
package com.drarevan.battery;

import android.content.Context;
import android.os.BatteryManager;
import android.provider.Settings;

public class GetCurrentPower {
	private Context Parent = null;

	private AndroidPowerCollector apc;
	private ServiceQueryHardware HInfo;

	GetCurrentPower(Context context) {
		Parent = context;

		HInfo = new ServiceQueryHardware(context);
		apc = new AndroidPowerCollector();
		// This call is made once, with an empty string, before any getter runs, and every getter
		// reads from this same collector.
		apc.processApplicationUsage("", context);
	}

	/**
	 * The CPU figure comes from getCpuAvgPower(2), and the data and phone figures are added
	 * unconditionally. Audio, Bluetooth, GPS and Wi-Fi add to the sum only when reported on. The
	 * screen term is computed twice, once for the sum and once for the log line, so settings are
	 * read twice.
	 */
	public double get_current_power() {
		double current_power = 0.0f;
		double cpu_power = 0.0f;
		cpu_power = apc.getCpuAvgPower(2);
		
		current_power = cpu_power + get_audio_power() + get_bluetooth_power()
				+ get_gps_power() + get_screenbrightness_power()
				+ get_wifi_power() + get_phone_power() + get_data_power();
		System.out.println("SAM DEBUG read regular power = " + current_power + "screen power = " + get_screenbrightness_power());
		return current_power;
	}

	public double get_battery_capacity() {
		return apc.getBatteryCapicty();
	}

	public double get_audio_power() {
		double audio_power = 0;
		boolean audio_state = HInfo.getAudio_state();
		if (audio_state)
			audio_power = apc.getAudioOnPower();

		return audio_power;
	}

	public double get_bluetooth_power() {
		double bluetooth_power = 0;
		boolean bluetooth_state = HInfo.get_bluetooth_state();
		if (bluetooth_state)
			bluetooth_power = apc.getBluetoothAvgPower();

		return bluetooth_power;
	}

	public double get_gps_power() {
		double gps_power = 0;
		boolean gps_state = HInfo.get_gps_state();
		if (gps_state)
			gps_power = apc.getGpsOnPower();

		return gps_power;
	}

	/**
	 * Automatic mode maps to a fixed level and manual mode uses the stored brightness. If a
	 * setting is missing, the level stays at its default of 255, and the chosen level is passed to
	 * the collector's screen figure.
	 */
	public double get_screenbrightness_power() {
		double vaule = 0.0f;
		int level = 255;

		try {
			if (Settings.System.getInt(Parent.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				// auto brightness: assume a fixed level
				level = 115;
			} else
				level = Settings.System.getInt(Parent.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();

		}
		vaule = apc.getScreenAvgPower(level);
		return vaule;
	}

	public double get_wifi_power() {
		double wifi_power = 0;
		boolean wifi_state = HInfo.get_wifi_state();
		if (wifi_state)
			wifi_power = apc.getWifiAvgPower();

		return wifi_power;
	}

	public double get_data_power() {
		double data_power;

		data_power = apc.getGprsAvgPower();

		return data_power;
	}

	public double get_phone_power() {
		double phone_power;

		phone_power = apc.getPhonePower(2);
		return phone_power;
	}

	/**
	 * The result is capacity divided by power, so its unit follows the collector's figures. AC
	 * lowers plug power in steps of 20, 40 and 60 and USB in steps of 10, 20 and 30. Wireless
	 * stays at 500 and any other status at 1000, both with no steps, because their use_ values
	 * remain 0.
	 */
	public double get_charge_complete_time(int status, int percent) {
		double time = 0.00, t = 0.00;
		double capcity = get_battery_capacity();
		double plug_power = 1000.0;

		int ac_15 = 20;
		int usb_15 = 10;
		int ac_30 = 40;
		int usb_30 = 20;
		int ac_50 = 60;
		int usb_50 = 30;

		int use_15 = 0;
		int use_30 = 0;
		int use_50 = 0;

		if (status == BatteryManager.BATTERY_PLUGGED_AC) {
			plug_power = 1000;
			use_15 = ac_15;
			use_30 = ac_30;
			use_50 = ac_50;
		}

		else if (status == BatteryManager.BATTERY_PLUGGED_USB) {
			plug_power = 500;
			use_15 = usb_15;
			use_30 = usb_30;
			use_50 = usb_50;
			System.out.println("rin debug 2");
		} else if (status == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
			plug_power = 500;
			System.out.println("rin debug 3");
		} else
			System.out.println("rin debug 4");

		// Example on AC from 50%: 0.3 of capacity over (1000 minus standby draw). Then come twenty
		// 1% steps, with plug power falling by 20 ten times to 800, by 40 five times to 600 and by
		// 60 five times to 300.
		if (percent <= 80) {
			// time to reach 80%, then the last 20% with decreasing charge power
			time += (80 - percent) / 100.0 * capcity
					/ (plug_power - apc.getStandbyAvgPower());
			System.out.println("Rin debug first time11 = " + time);
			System.out.println("Rin debug capcity time = " + capcity);
			for (int i = 0; i < 20; i++) {
				if (i < 10) {
					plug_power -= use_15;
				} else if (i >= 10 && i < 15) {
					plug_power -= use_30;
				} else if (i >= 15 && i < 20)
					plug_power -= use_50;
				double power = plug_power - apc.getStandbyAvgPower();
				// A net power of 20 or less, including a negative one, is replaced by 20, so each
				// step's time stays finite and positive.
				if (power > 20)
					t = (0.01 * capcity) / power;
				else
					t = (0.01 * capcity) / 20;

				time += t;
			}
			System.out.println("Rin debug time = " + time);
		} else if ((percent > 80) && (percent <= 100)) {
			// This block starts plug_power where the above-80 schedule would already stand. On AC
			// at 85% it gives 1000 minus 5 times 20, which is 900; at 90% it gives 1000 minus 200,
			// which is 800.
			if ((percent - 80) < 10) {
				plug_power -= use_15 * (percent - 80);
			} else if (((percent - 80) >= 10) && ((percent - 80) < 15)) {
				plug_power -= use_15 * 10 + use_30 * (percent - 90);
			} else {
				plug_power -= use_15 * 10 + use_30 * 5 + use_50
						* (percent - 95);
			}
			// Walks the remaining 100 minus percent points. From 85% on AC that is five steps of
			// 20, five of 40 and five of 60, ending at 300. At 100% no step runs and the time
			// stays 0, and a percent above 100 matches neither branch.
			for (int i = 0; i < (100 - percent); i++) {
				if ((percent + i) < 90) {
					plug_power -= use_15;
				} else if (((percent + i) >= 90) && ((percent + i) < 95)) {
					plug_power -= use_30;
				} else {
					plug_power -=  use_50;
				}
				double power = plug_power - apc.getStandbyAvgPower();
				// In this branch a net power of 20 or less is replaced by a divisor of 25.
				if (power > 20)
					t = (0.01 * capcity) / power;
				else
					t = (0.01 * capcity) / 25;
				System.out.println("rin debug sam debug power="+power);
				time += t;
			}
		}

		return time;
	}
}
