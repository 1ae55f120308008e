package com.drarevan.battery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the items of the mode preference files for activities and services.
 */
public class ProfileOperation {

	private Context context;

	public ProfileOperation(Context context) {
		this.context = context;
	}

	// function for set/get every mode
	public int get_item_vaule_int(String item, String Mode, int default_vaule) {
		int value = default_vaule;

		// Mode here is the preference file name itself, not the 0-3 mode number used by the
		// setters.
		SharedPreferences spf = context.getSharedPreferences(Mode, 0);
		value = spf.getInt(item, default_vaule);

		return value;
	}

	public boolean get_item_vaule_boolean(String item, String Mode,
			boolean default_vaule) {
		boolean value = default_vaule;

		SharedPreferences spf = context.getSharedPreferences(Mode, 0);
		value = spf.getBoolean(item, default_vaule);

		return value;
	}

	/**
	 * The preference file of mode 0-3 (Balanced, Power Save, Super Power Save, User Custom), or
	 * null for any other mode.
	 */
	private SharedPreferences modeFile(int mode) {
		switch (mode) {
		case 0:
			return context.getSharedPreferences("Balanced", 0);
		case 1:
			return context.getSharedPreferences("Powersave", 0);
		case 2:
			return context.getSharedPreferences("SuperPowersave", 0);
		case 3:
			return context.getSharedPreferences("Usercustom", 0);
		default:
			return null;
		}
	}

	/**
	 * A mode outside 0-3 writes nothing. commit() writes the value to storage before returning.
	 */
	public void set_item_vaule_int(String item, int vaule, int mode) {
		SharedPreferences spf = modeFile(mode);
		if (spf != null) {
			spf.edit().putInt(item, vaule).commit();
		}
	}

	/**
	 * Uses the same mode-to-file mapping as set_item_vaule_int. A mode outside 0-3 is ignored.
	 */
	public void set_item_vaule_boolean(String item, boolean vaule, int mode) {
		SharedPreferences spf = modeFile(mode);
		if (spf != null) {
			spf.edit().putBoolean(item, vaule).commit();
		}
	}
}
