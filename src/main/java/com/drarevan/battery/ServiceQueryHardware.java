package com.drarevan.battery;

import android.content.Context;
import android.provider.Settings;

/**
 * QueryHardware for PowerService, which also keeps the screen timeout. Backlight codes 0 to 6 are
 * 15 s, 30 s, 1, 2, 5, 10 and 30 minutes, as in widgetDialog.
 */
public class ServiceQueryHardware extends QueryHardware {

	private static final int[] BACKLIGHT_TIME = {15000, 30000, 60000, 120000, 300000, 600000, 1800000};

	public ServiceQueryHardware(Context context) {
		super(context);
	}

	/**
	 * Maps SCREEN_OFF_TIMEOUT in ms to a backlight code. Unmatched values, and a missing setting,
	 * both return 0 (15 s).
	 */
	public int get_current_backlight() {
		int time = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
		for (int i = 0; i < BACKLIGHT_TIME.length; i++) {
			if (BACKLIGHT_TIME[i] == time)
				return i;
		}
		return 0;
	}

	/**
	 * For a code outside 0 to 6, 0 is written as the timeout, as widgetDialog does.
	 */
	public void set_backlight(int backlight) {
		int time = 0;
		if (backlight >= 0 && backlight < BACKLIGHT_TIME.length)
			time = BACKLIGHT_TIME[backlight];
		Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
	}
}
