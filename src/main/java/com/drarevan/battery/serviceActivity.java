/*
 * Applies a power-mode brightness to its own window and then finishes itself. onCreate reads the
 * "mode_type" extra and picks which stored mode index to look up through ProfileOperation. It maps
 * that mode to a stored brightness level and converts the level to a screenBrightness fraction.
 * Finally it starts a thread that closes the activity shortly after.
 */
package com.drarevan.battery;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class serviceActivity extends Activity {
	/**
	 * Stored brightness levels; the switch below maps each one to a screenBrightness value.
	 */
	private final int brightness_100 = 0;
	private final int brightness_75 = 1;
	private final int brightness_50 = 2;
	private final int brightness_25 = 3;
	private final int brightness_auto = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ProfileOperation powerSaving = new ProfileOperation(serviceActivity.this);

		String pkg_name = this.getIntent().getExtras().getString("mode_type");

		int powerMode = 0;

		// Matching is by substring, checked in this order; if none matches, powerMode stays 0 and
		// the Balanced settings apply.
		if (pkg_name.indexOf("night_mode_start") != -1) {
			powerMode = powerSaving.get_item_vaule_int("night_mode_start_mode", "night_mode", 2);
		} else if (pkg_name.indexOf("Intelligent_Power_Saving") != -1) {
			powerMode = powerSaving.get_item_vaule_int("mode", "Intelligent_Power_Saving", 0);
		} else if (pkg_name.indexOf("night_mode_end") != -1) {
			powerMode = powerSaving.get_item_vaule_int("night_mode_end_mode", "night_mode", 0);
		}
		String modeVal = null;

		int brightnessVal = 0;
		float brightness = 0;

		switch (powerMode) {
		case 0:
			modeVal = "Balanced";
			brightnessVal = powerSaving.get_item_vaule_int("brightness", modeVal, 1);
			break;
		case 1:
			modeVal = "Powersave";
			brightnessVal = powerSaving.get_item_vaule_int("brightness", modeVal, 2);
			break;
		case 2:
			modeVal = "SuperPowersave";
			brightnessVal = powerSaving.get_item_vaule_int("brightness", modeVal, 3);
			break;
		case 3:
			modeVal = "Usercustom";
			// The user mode's brightness lookup takes another stored value as its last argument,
			// and that value's own lookup passes -1.
			int userBrightnessDefault = powerSaving.get_item_vaule_int("brightness_usermode_default", modeVal, -1);
			brightnessVal = powerSaving.get_item_vaule_int("brightness", modeVal, userBrightnessDefault);
			break;
		default:
			break;
		}

		// A level of -1, or any value outside 0 to 4, leaves brightness at 0f.
		if (brightnessVal != -1) {
			switch (brightnessVal) {
			case brightness_100:
				brightness = (float) 1;
				break;
			case brightness_75:
				brightness = (float) 0.75;
				break;
			case brightness_50:
				brightness = (float) 0.5;
				break;
			case brightness_25:
				brightness = (float) 0.25;
				break;
			case brightness_auto:
				// -1 is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, so the window follows
				// the user's brightness preference.
				brightness = (float) -1;
				break;
			default:
				break;
			}
		}

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightness;
		getWindow().setAttributes(lp);

		Thread thread = new Thread() {
			public void run() {
				try {
					// sleep takes milliseconds, so the activity finishes about 2 ms after this
					// thread starts.
					sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				serviceActivity.this.finish();
			}
		};
		thread.start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
