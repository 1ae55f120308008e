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
	 * A mode outside 0-3 writes nothing. commit() writes the value to storage before returning.
	 */
	public void set_item_vaule_int(String item, int vaule, int mode) {
		SharedPreferences spf;
		SharedPreferences.Editor ed;

		switch (mode) {
		case 0:
			spf = context.getSharedPreferences("Balanced", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		case 1:
			spf = context.getSharedPreferences("Powersave", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		case 2:
			spf = context.getSharedPreferences("SuperPowersave", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		case 3:
			spf = context.getSharedPreferences("Usercustom", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same mode-to-file mapping as set_item_vaule_int. A mode outside 0-3 is ignored.
	 */
	public void set_item_vaule_boolean(String item, boolean vaule, int mode) {
		SharedPreferences spf;
		SharedPreferences.Editor ed;

		switch (mode) {
		case 0:
			spf = context.getSharedPreferences("Balanced", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		case 1:
			spf = context.getSharedPreferences("Powersave", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		case 2:
			spf = context.getSharedPreferences("SuperPowersave", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		case 3:
			spf = context.getSharedPreferences("Usercustom", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		default:
			break;
		}
	}
}
