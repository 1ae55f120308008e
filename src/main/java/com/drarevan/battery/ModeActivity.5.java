package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import com.drarevan.battery.smartcontrol.Location;

/**
 * Screen for choosing a battery mode (balanced, power save, super power save, user custom) and
 * applying its items: CPU, brightness, backlight timeout, mute, Bluetooth, Wi-Fi, data, vibration
 * and auto-sync.
 */
@SuppressWarnings("deprecation")
public class ModeActivity extends Activity implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	QueryHardware HInfo;

	/**
	 * The int flags hold level indexes: brightness 0–4 and backlight 0–6. The boolean flags hold
	 * the on/off state of each item.
	 */
	private int cpu_flag = 0;
	private int brightness_flag = 0;
	private int backlight_flag = 0;
	private boolean mute_flag = true;
	private boolean bluetooth_flag = true;
	private boolean data_flag = true;
	private boolean wifi_flag = true;
	private boolean vibration_flag = true;
	private boolean autosync_flag = true;


	/**
	 * Default item values for each mode. The user-mode ones are reloaded from preferences when
	 * that mode is restored.
	 */
	private int cpu_balanced_default;
	private int cpu_powersave_default;
	private int cpu_superpowersave_default;
	private int cpu_usermode_default;
	private int brightness_balanced_default;
	private int brightness_powersave_default;
	private int brightness_superpowersave_default;
	private int brightness_usermode_default;
	private int backlight_balanced_default;
	private int backlight_powersave_default;
	private int backlight_superpowersave_default;
	private int backlight_usermode_default;
	private boolean bluetooth_balanced_default;
	private boolean bluetooth_powersave_default;
	private boolean bluetooth_superpowersave_default;
	private boolean bluetooth_usermode_default;
	private boolean data_balanced_default;
	private boolean data_powersave_default;
	private boolean data_superpowersave_default;
	private boolean data_usermode_default;
	private boolean wifi_balanced_default;
	private boolean wifi_powersave_default;
	private boolean wifi_superpowersave_default;
	private boolean wifi_usermode_default;
	private boolean vibration_balanced_default;
	private boolean vibration_powersave_default;
	private boolean vibration_superpowersave_default;
	private boolean vibration_usermode_default;
	private boolean mute_balanced_default;
	private boolean mute_powersave_default;
	private boolean mute_superpowersave_default;
	private boolean mute_usermode_default;
	private boolean autosync_balanced_default;
	private boolean autosync_powersave_default;
	private boolean autosync_superpowersave_default;
	private boolean autosync_usermode_default;

	private ImageView img_balanced, img_powersave, img_superpowersave,
			img_usercustom;
	private Dialog dialog;
	private int selected_mode;
	private int current_mode;

	/**
	 * Returns true only when every compared item of the location equals the current flags, and
	 * false at the first difference. CPU and backlight are not compared.
	 */
	public boolean checkInfoISchanged(Location selectLocation) {

		// Maps the brightness level to a 0–255 value: 0→255, 1→191, 2→127, 3→63, 4→0. A level
		// outside 0–4 also compares as 0.
		int brightness = 0;
		switch (brightness_flag) {
		case 0:
			brightness = 255;
			break;
		case 1:
			brightness = 191;
			break;
		case 2:
			brightness = 127;
			break;
		case 3:
			brightness = 63;
			break;
		case 4:
			brightness = 0;
			break;
		}

		// Location stores on/off items as 1 or 0, so each flag is converted before comparing.
		if (selectLocation.autosync != booleanToInt(autosync_flag)) {
			return false;
		}
		if (selectLocation.bluetooth != booleanToInt(bluetooth_flag)) {
			return false;
		}
		if (selectLocation.wifi != booleanToInt(wifi_flag)) {
			return false;
		}
		if (selectLocation.data != booleanToInt(data_flag)) {
			return false;
		}
		if (selectLocation.mute != booleanToInt(mute_flag)) {
			return false;
		}
		if (selectLocation.brightness != brightness) {
			return false;
		}
		if (selectLocation.vibration != booleanToInt(vibration_flag)) {
			return false;
		}
		return true;
	}

	public int booleanToInt(boolean flag) {

		return flag ? 1 : 0;
	}

	public void set_cpu(int frequence) {
		HInfo.set_cpu(frequence);
	}

	public void set_brightness(int value) {
		// Needs dialog to be created, because the preview is applied to the dialog's window. A
		// level outside 0–4 leaves that window unchanged but is still passed on below.
		WindowManager.LayoutParams lp_window = dialog.getWindow()
				.getAttributes();
		switch (value) {
		case 0:
			lp_window.screenBrightness = (float) 1.0;
			dialog.getWindow().setAttributes(lp_window);
			break;
		case 1:
			lp_window.screenBrightness = (float) 0.75;
			dialog.getWindow().setAttributes(lp_window);

			break;
		case 2:
			lp_window.screenBrightness = (float) 0.5;
			dialog.getWindow().setAttributes(lp_window);
			break;
		case 3:
			lp_window.screenBrightness = (float) 0.25;
			dialog.getWindow().setAttributes(lp_window);
			break;
		case 4:
			// In a window's layout params, a negative screenBrightness clears the override, so
			// level 4 lets the dialog follow the system brightness instead of forcing it dark.
			lp_window.screenBrightness = (float) -1.0;
			dialog.getWindow().setAttributes(lp_window);
			break;
		}

		HInfo.set_activity_brightness(value);

	}

	public void set_activity_brightness(int value) {

		HInfo.set_activity_brightness(value);
	}

	public void set_backlight(int value) {
		// Maps level to milliseconds: 0→15 s, 1→30 s, 2→1 min, 3→2 min, 4→5 min, 5→10 min, 6→30
		// min. Any other level leaves 0.
		int backlight_time = 0;
		switch (value) {
		case 0:
			backlight_time = 15000;
			break;
		case 1:
			backlight_time = 30000;
			break;
		case 2:
			backlight_time = 60000;
			break;
		case 3:
			backlight_time = 120000;
			break;
		case 4:
			backlight_time = 300000;
			break;
		case 5:
			backlight_time = 600000;

			break;
		case 6:
			backlight_time = 1800000;
			break;
		}
		// The timeout is only written on API 23 and later, and only once write-settings access has
		// been granted.
		if (Build.VERSION.SDK_INT >= 23) {
			if (!android.provider.Settings.System
					.canWrite(getApplicationContext())) {
				// Without access, this opens the system grant screen and the chosen value is
				// dropped, so the caller has to apply it again after access is given.
				Intent intent = new Intent(
						android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:"
						+ getApplicationContext().getPackageName()));
				// Needed because the activity is started from the application context rather than
				// from this activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);

			} else {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, backlight_time);
			}
		}
	}

	public void set_mute(boolean value) {

		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Unmuting always restores normal ringing. Muting picks vibrate or silent from the
		// ringer's vibrate setting, and any other setting leaves the ringer mode as it is.
		int v_mode = audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		if (value) {
			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} else {
			if (v_mode == AudioManager.VIBRATE_SETTING_ON) {
				audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else if (v_mode == AudioManager.VIBRATE_SETTING_OFF)
				audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}

	}

	public void set_bluetooth(boolean value) {
		HInfo.set_bluetooth(value);
	}

	public void set_wifi(boolean value) {
		HInfo.set_wifi(value);
	}

	public void set_data(boolean value) {
		// Devices without mobile data skip this, so the data flag never reaches the hardware
		// there.
		if (HInfo.has_data()) {
			HInfo.set_data(value);
		}
	}

	public void set_autosync(boolean value) {
		HInfo.set_autosync(value);
	}

	public void set_vibration(boolean value) {
		HInfo.set_vibration(value);
	}

	/**
	 * current_mode must be 0–3. It lights only that mode's disc, stores its name and copies it
	 * into selected_mode. Any other value changes nothing here, but the items are still refreshed.
	 */
	public void set_focus() {
		switch (current_mode) {
		case 0:

			img_balanced.setImageResource(R.drawable.plan_disc_active);
			img_powersave.setImageResource(R.drawable.plan_disc_inactive);
			img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
			img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			write_mode("Balanced Mode");
			selected_mode = 0;
			break;
		case 1:

			img_balanced.setImageResource(R.drawable.plan_disc_inactive);
			img_powersave.setImageResource(R.drawable.plan_disc_active);
			img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
			img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			write_mode("Power Save Mode");
			selected_mode = 1;
			break;
		case 2:

			img_balanced.setImageResource(R.drawable.plan_disc_inactive);
			img_powersave.setImageResource(R.drawable.plan_disc_inactive);
			img_superpowersave.setImageResource(R.drawable.plan_disc_active);
			img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			write_mode("Super Save Mode");
			selected_mode = 2;
			break;
		case 3:

			img_balanced.setImageResource(R.drawable.plan_disc_inactive);
			img_powersave.setImageResource(R.drawable.plan_disc_inactive);
			img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
			img_usercustom.setImageResource(R.drawable.plan_disc_active);
			write_mode("User Custom");
			selected_mode = 3;
			break;
		}
		set_settings_item();
	}

	// Restores the default item values of the given mode
	@SuppressLint("NewApi")
	public void restore_item_settings(int current_mode) {
		String mode_use = "";
		getSharedPreferences(mode_use, 0);
		switch (current_mode) {
		case 0:
			mode_use = "Balanced";
			set_item_vaule_int("cpu", cpu_balanced_default, current_mode);
			set_item_vaule_int("brightness", brightness_balanced_default,
					current_mode);
			set_item_vaule_int("backlight", backlight_balanced_default,
					current_mode);
			set_item_vaule_boolean("mute", mute_balanced_default, current_mode);
			set_item_vaule_boolean("bluetooth", bluetooth_balanced_default,
					current_mode);
			set_item_vaule_boolean("wifi", wifi_balanced_default, current_mode);
			set_item_vaule_boolean("vibration", vibration_balanced_default,
					current_mode);
			set_item_vaule_boolean("data", data_balanced_default, current_mode);
			set_item_vaule_boolean("autosync", autosync_balanced_default,
					current_mode);
			cpu_flag = cpu_balanced_default;
			brightness_flag = brightness_balanced_default;
			backlight_flag = backlight_balanced_default;
			mute_flag = mute_balanced_default;
			bluetooth_flag = bluetooth_balanced_default;
			wifi_flag = wifi_balanced_default;
			vibration_flag = vibration_balanced_default;
			data_flag = data_balanced_default;
			autosync_flag = autosync_balanced_default;
			break;
		case 1:
			mode_use = "Powersave";
			set_item_vaule_int("cpu", cpu_powersave_default, current_mode);
			set_item_vaule_int("brightness", brightness_powersave_default,
					current_mode);
			set_item_vaule_int("backlight", backlight_powersave_default,
					current_mode);
			set_item_vaule_boolean("mute", mute_powersave_default, current_mode);
			set_item_vaule_boolean("bluetooth", bluetooth_powersave_default,
					current_mode);
			set_item_vaule_boolean("wifi", wifi_powersave_default, current_mode);
			set_item_vaule_boolean("vibration", vibration_powersave_default,
					current_mode);
			set_item_vaule_boolean("data", data_powersave_default, current_mode);
			set_item_vaule_boolean("autosync", autosync_powersave_default,
					current_mode);
			cpu_flag = cpu_powersave_default;
			brightness_flag = brightness_powersave_default;
			backlight_flag = backlight_powersave_default;
			mute_flag = mute_powersave_default;
			bluetooth_flag = bluetooth_powersave_default;
			wifi_flag = wifi_powersave_default;
			vibration_flag = vibration_powersave_default;
			data_flag = data_powersave_default;
			autosync_flag = autosync_powersave_default;
			break;
		case 2:
			mode_use = "SuperPowersave";
			set_item_vaule_int("cpu", cpu_superpowersave_default, current_mode);
			set_item_vaule_int("brightness",
					brightness_superpowersave_default, current_mode);
			set_item_vaule_int("backlight", backlight_superpowersave_default,
					current_mode);
			set_item_vaule_boolean("mute", mute_superpowersave_default,
					current_mode);
			set_item_vaule_boolean("bluetooth",
					bluetooth_superpowersave_default, current_mode);
			set_item_vaule_boolean("wifi", wifi_superpowersave_default,
					current_mode);
			set_item_vaule_boolean("vibration",
					vibration_superpowersave_default, current_mode);
			set_item_vaule_boolean("data", data_superpowersave_default,
					current_mode);
			set_item_vaule_boolean("autosync", autosync_superpowersave_default,
					current_mode);
			cpu_flag = cpu_superpowersave_default;
			brightness_flag = brightness_superpowersave_default;
			backlight_flag = backlight_superpowersave_default;
			mute_flag = mute_superpowersave_default;
			bluetooth_flag = bluetooth_superpowersave_default;
			wifi_flag = wifi_superpowersave_default;
			vibration_flag = vibration_superpowersave_default;
			data_flag = data_superpowersave_default;
			autosync_flag = autosync_superpowersave_default;
			break;
		case 3:
			mode_use = "Usercustom";

			// User custom defaults are first reloaded from the "Usercustom" preferences, with the
			// current field values as fallback. They must be read before the writes below, or
			// stale values would be written.
			cpu_usermode_default = get_item_vaule_int("cpu_usermode_default",
					mode_use, cpu_usermode_default);
			brightness_usermode_default = get_item_vaule_int(
					"brightness_usermode_default", mode_use,
					brightness_usermode_default);
			backlight_usermode_default = get_item_vaule_int(
					"backlight_usermode_default", mode_use,
					backlight_usermode_default);
			mute_usermode_default = get_item_vaule_boolean(
					"mute_usermode_default", mode_use, mute_usermode_default);
			bluetooth_usermode_default = get_item_vaule_boolean(
					"bluetooth_usermode_default", mode_use,
					bluetooth_usermode_default);
			data_usermode_default = get_item_vaule_boolean(
					"data_usermode_default", mode_use, data_usermode_default);
			wifi_usermode_default = get_item_vaule_boolean(
					"wifi_usermode_default", mode_use, wifi_usermode_default);
			vibration_usermode_default = get_item_vaule_boolean(
					"vibration_usermode_default", mode_use,
					vibration_usermode_default);
			autosync_usermode_default = get_item_vaule_boolean(
					"autosync_usermode_default", mode_use,
					autosync_usermode_default);

			set_item_vaule_int("cpu", cpu_usermode_default, current_mode);
			set_item_vaule_int("brightness", brightness_usermode_default,
					current_mode);
			set_item_vaule_int("backlight", backlight_usermode_default,
					current_mode);
			set_item_vaule_boolean("mute", mute_usermode_default, current_mode);
			set_item_vaule_boolean("bluetooth", bluetooth_usermode_default,
					current_mode);
			set_item_vaule_boolean("wifi", wifi_usermode_default, current_mode);
			set_item_vaule_boolean("vibration", vibration_usermode_default,
					current_mode);
			set_item_vaule_boolean("data", data_usermode_default, current_mode);
			set_item_vaule_boolean("autosync", autosync_usermode_default,
					current_mode);
			cpu_flag = cpu_usermode_default;
			brightness_flag = brightness_usermode_default;
			backlight_flag = backlight_usermode_default;
			mute_flag = mute_usermode_default;
			bluetooth_flag = bluetooth_usermode_default;
			wifi_flag = wifi_usermode_default;
			vibration_flag = vibration_usermode_default;
			data_flag = data_usermode_default;
			autosync_flag = autosync_usermode_default;
			break;
		}
		read_modeset_detail(mode_use);
		// The restored values reach the device only when the restored mode is the one currently
		// selected. Other modes only get their stored items reset.
		if (current_mode == selected_mode) {
			set_settings(selected_mode);
		}
	}

}
