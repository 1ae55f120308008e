/*
 * Estimates how long the battery will last under each of four power modes and asks for a rating
 * after a switch to a mode that lasts longer. getModeRemaining reads the battery level and
 * capacity through ProfileOperation and each mode's stored settings through get_item_vaule_int and
 * get_item_vaule_boolean, falling back to the default fields. It adds up per-component power costs
 * from m_apc, divides the remaining charge by that sum, and formats the result. showRateDialog
 * compares those strings for the previous and current mode and writes flags through editor.
 * time_flag, m_apc, HInfo and editor must be set before either method runs.
 */
package com.drarevan.battery;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class ModeActivity extends Activity
		implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private static String TAB_TAG_APP_CONSUME;
	private static String TAB_TAG_HW_CONSUME;

	private TabHost tabhost;
	/**
	 * current_mode is the mode index (0 to 3) that getModeRemaining understands, and
	 * showRateDialog compares it with the previous mode.
	 */
	private int current_mode, brightness_usermode_default;

	/**
	 * Case 3 of getModeRemaining overwrites these with stored values, so they hold the last
	 * user-custom defaults read from the preferences.
	 */
	private boolean bluetooth_usermode_default, data_usermode_default, 
	mute_usermode_default, wifi_usermode_default,gps_usermode_default;
	private int cpu_usermode_default;

	/**
	 * Stores the "rated" and "already_showed" flags from showRateDialog, committing each change at
	 * once.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * When false, getModeRemaining returns null, and showRateDialog then shows nothing.
	 */
	private boolean time_flag;
	
	AndroidPowerCollector m_apc;
	QueryHardware HInfo;

	private int cpu_balanced_default;
	private int cpu_powersave_default;
	private int cpu_superpowersave_default;
	private int brightness_balanced_default, brightness_powersave_default,
			brightness_superpowersave_default;
	private boolean bluetooth_balanced_default, bluetooth_powersave_default,
			bluetooth_superpowersave_default;
	private boolean data_balanced_default, data_powersave_default,
			data_superpowersave_default;
	private boolean wifi_balanced_default, wifi_powersave_default,
			wifi_superpowersave_default;
	private boolean mute_balanced_default, mute_powersave_default,
			mute_superpowersave_default;	
	private boolean autosync_balanced_default, phone_default;

	// Estimates the remaining battery time for the given mode as "<h> <label> <m> <label>",
	// or null when time estimation is disabled.
	public String getModeRemaining(int mode) {
		double time_remaining = 0, wifi_cost = 0, audio_cost = 0, bt_cost = 0, gps_cost = 0, gprs_cost = 0, cpu_cost = 0, screen_cost = 0, phone_cost = 0;
		String str = "";
		ProfileOperation poperation = new ProfileOperation(ModeActivity.this);
		
		// Percent falls back to 100 and capacity to 1650, so battery_remaining is capacity scaled
		// by percent: for example 1650 * 50 / 100 = 825.
		double battery_percent = poperation.get_item_vaule_int("percent", "Battery_Info", 100);
		double battery_remaining = (poperation.get_item_vaule_int("capcity",
				"Battery_Info", 1650) * battery_percent) / 100;

		if (time_flag) {
			// GPS state comes from live hardware, not from mode settings, so every mode adds the
			// same GPS cost.
			boolean gps_st = HInfo.get_gps_state();
			
			// A mode outside 0 to 3 leaves time_remaining at 0, which formats as "0 <hour label> 0
			// <minute label>".
			switch (mode) {
			case 0:
				// balanced
				String mode_use = "Balanced";
				int cpu = get_item_vaule_int("cpu", mode_use,
						cpu_balanced_default);
				int brightness = get_item_vaule_int("brightness", mode_use,
						brightness_balanced_default);
				boolean audio_on = get_item_vaule_boolean("mute", mode_use,
						mute_balanced_default);
				boolean bt_on = get_item_vaule_boolean("bluetooth", mode_use,
						bluetooth_balanced_default);
				boolean gprs_on = get_item_vaule_boolean("data", mode_use,
						data_balanced_default);
				boolean wifi_on = get_item_vaule_boolean("wifi", mode_use,
						wifi_balanced_default);
				get_item_vaule_boolean("autosync", mode_use,
						autosync_balanced_default);
				
				boolean phone = get_item_vaule_boolean("phone", mode_use,
						phone_default);
				
				// With lenovo_flag set, the current CPU power is used whatever the setting.
				// Otherwise a cpu setting of 0 maps to average level 1, 2 maps to level 3, and any
				// other value maps to level 2.
				if ( LConfig.lenovo_flag ){
					cpu_cost = m_apc.getCurrentCpuPower();
				}else{
					if (cpu == 0) {
						cpu_cost = m_apc.getCpuAvgPower(1);
					} else if (cpu == 2) {
						cpu_cost = m_apc.getCpuAvgPower(3);
					} else {
						if ( LConfig.lenovo_flag ){
							cpu_cost = m_apc.getCurrentCpuPower();
						}else{
							cpu_cost = m_apc.getCpuAvgPower(2);
						}
					}
				}

				
				// The mode index is passed along with the stored brightness, so the level used for
				// the screen cost can differ per mode.
				int brightlevel = justBrightnessLevel(brightness, 0);
				screen_cost = m_apc.getScreenAvgPower(brightlevel);

				if (wifi_on) {
					wifi_cost = m_apc.getWifiAvgPower();
				}
				if (bt_on) {
					bt_cost = m_apc.getBluetoothAvgPower();
				}
				// Audio cost counts only when the mode's "mute" setting is true and the hardware
				// also reports audio as on.
				if (audio_on) {
					if ( HInfo.getAudio_state() ){
						audio_cost = m_apc.getAudioOnPower();
					}
				}

				if (gps_st) {
					gps_cost = m_apc.getGpsOnPower();
				}

				if (gprs_on) {
					gprs_cost = m_apc.getGprsAvgPower();
				}

				// Phone cost always uses level 2 when the mode enables it.
				if (phone) {
					phone_cost = m_apc.getPhonePower(2);
				}

				double average_power = gprs_cost + gps_cost + audio_cost + bt_cost
						+ wifi_cost + cpu_cost + screen_cost + phone_cost;
				// The quotient is in hours. With double arithmetic, a zero sum gives Infinity or
				// NaN instead of an exception, and the later int cast turns these into
				// Integer.MAX_VALUE or 0.
				time_remaining = battery_remaining / average_power;

				break;
			case 1:
				// power save
				mode_use = "Powersave";
				cpu = get_item_vaule_int("cpu", mode_use, cpu_powersave_default);
				brightness = get_item_vaule_int("brightness", mode_use,
						brightness_powersave_default);
				audio_on = get_item_vaule_boolean("mute", mode_use,
						mute_powersave_default);
				bt_on = get_item_vaule_boolean("bluetooth", mode_use,
						bluetooth_powersave_default);
				gprs_on = get_item_vaule_boolean("data", mode_use,
						data_powersave_default);
				wifi_on = get_item_vaule_boolean("wifi", mode_use,
						wifi_powersave_default);
				
				phone = get_item_vaule_boolean("phone", mode_use,
						phone_default);
				
				if ( LConfig.lenovo_flag ){
					cpu_cost = m_apc.getCurrentCpuPower();
				}else{
					if (cpu == 0) {
						cpu_cost = m_apc.getCpuAvgPower(1);
					} else if (cpu == 2) {
						cpu_cost = m_apc.getCpuAvgPower(3);
					} else {
						if ( LConfig.lenovo_flag ){
							cpu_cost = m_apc.getCurrentCpuPower();
						}else{
							cpu_cost = m_apc.getCpuAvgPower(2);
						}
					}
				}
				
				brightlevel = justBrightnessLevel(brightness, 1);
				screen_cost = m_apc.getScreenAvgPower(brightlevel);

				if (wifi_on) {
					wifi_cost = m_apc.getWifiAvgPower();
				}
				if (bt_on) {
					bt_cost = m_apc.getBluetoothAvgPower();
				}
				if (audio_on) {
					if ( HInfo.getAudio_state() ){
						audio_cost = m_apc.getAudioOnPower();
					}
				}

				if (gps_st) {
					gps_cost = m_apc.getGpsOnPower();
				}

				if (gprs_on) {
					gprs_cost = m_apc.getGprsAvgPower();
				}

				if (phone) {
					phone_cost = m_apc.getPhonePower(2);
				}
				
				average_power = gprs_cost + gps_cost + audio_cost + bt_cost
						+ wifi_cost + cpu_cost + screen_cost + phone_cost;
				time_remaining = battery_remaining / average_power;

				break;
			case 2:
				// super power
				mode_use = "SuperPowersave";
				cpu = get_item_vaule_int("cpu", mode_use,
						cpu_superpowersave_default);
				brightness = get_item_vaule_int("brightness", mode_use,
						brightness_superpowersave_default);
				audio_on = get_item_vaule_boolean("mute", mode_use,
						mute_superpowersave_default);
				bt_on = get_item_vaule_boolean("bluetooth", mode_use,
						bluetooth_superpowersave_default);
				gprs_on = get_item_vaule_boolean("data", mode_use,
						data_superpowersave_default);
				wifi_on = get_item_vaule_boolean("wifi", mode_use,
						wifi_superpowersave_default);
				
				phone = get_item_vaule_boolean("phone", mode_use,
						phone_default);
				if ( LConfig.lenovo_flag ){
					cpu_cost = m_apc.getCurrentCpuPower();
				}else{
					if (cpu == 0) {
						cpu_cost = m_apc.getCpuAvgPower(1);
					} else if (cpu == 2) {
						cpu_cost = m_apc.getCpuAvgPower(3);
					} else {
						if ( LConfig.lenovo_flag ){
							cpu_cost = m_apc.getCurrentCpuPower();
						}else{
							cpu_cost = m_apc.getCpuAvgPower(2);
						}
					}
				}
				brightlevel = justBrightnessLevel(brightness, 2);
				screen_cost = m_apc.getScreenAvgPower(brightlevel);

				if (wifi_on) {
					wifi_cost = m_apc.getWifiAvgPower();
				}
				if (bt_on) {
					bt_cost = m_apc.getBluetoothAvgPower();
				}
				if (audio_on) {
					if ( HInfo.getAudio_state()){
						audio_cost = m_apc.getAudioOnPower();
					}
				}

				if (gps_st) {
					gps_cost = m_apc.getGpsOnPower();
				}

				if (gprs_on) {
					gprs_cost = m_apc.getGprsAvgPower();
				}

				if (phone) {
					phone_cost = m_apc.getPhonePower(2);
				}

				average_power = gprs_cost + gps_cost + audio_cost + bt_cost
						+ wifi_cost + cpu_cost + screen_cost + phone_cost;
				time_remaining = battery_remaining / average_power;

				break;
			case 3:
				mode_use = "Usercustom";
				// User-custom mode first refreshes the *_usermode_default fields from their own
				// keys, using the current field values as fallbacks. It then reads the regular
				// keys with those refreshed values as defaults.
				cpu_usermode_default = get_item_vaule_int("cpu_usermode_default",
						mode_use, cpu_usermode_default);
				mute_usermode_default = get_item_vaule_boolean("mute_usermode_default",
						mode_use, mute_usermode_default);
				bluetooth_usermode_default = get_item_vaule_boolean("bluetooth_usermode_default",
						mode_use, bluetooth_usermode_default);
				data_usermode_default = get_item_vaule_boolean("data_usermode_default",
						mode_use, data_usermode_default);
				wifi_usermode_default = get_item_vaule_boolean("wifi_usermode_default",
						mode_use, wifi_usermode_default);
				brightness_usermode_default = get_item_vaule_int("brightness_usermode_default",
						mode_use, brightness_usermode_default);
			
				// gps_usermode_default is refreshed here, but the GPS cost below still depends
				// only on gps_st.
				gps_usermode_default = get_item_vaule_boolean("gps_usermode_default",
						mode_use, gps_usermode_default);
				phone = get_item_vaule_boolean("phone", mode_use,
						phone_default);
				
				cpu = get_item_vaule_int("cpu", mode_use, cpu_usermode_default);
				brightness = get_item_vaule_int("brightness", mode_use,
						brightness_usermode_default);
				audio_on = get_item_vaule_boolean("mute", mode_use,
						mute_usermode_default);
				bt_on = get_item_vaule_boolean("bluetooth", mode_use,
						bluetooth_usermode_default);
				gprs_on = get_item_vaule_boolean("data", mode_use,
						data_usermode_default);
				wifi_on = get_item_vaule_boolean("wifi", mode_use,
						wifi_usermode_default);
				
				if (LConfig.lenovo_flag) {
					cpu_cost = m_apc.getCurrentCpuPower();
				} else {
					if (cpu == 0) {
						cpu_cost = m_apc.getCpuAvgPower(1);
					} else if (cpu == 2) {
						cpu_cost = m_apc.getCpuAvgPower(3);
					} else {
						cpu_cost = m_apc
								.getCpuAvgPower(2);
					}
				}
				brightlevel = justBrightnessLevel(brightness, 3);
				screen_cost = m_apc.getScreenAvgPower(brightlevel);

				if (wifi_on) {
					wifi_cost = m_apc.getWifiAvgPower();
				}
				if (bt_on) {
					bt_cost = m_apc.getBluetoothAvgPower();
				}
				if (audio_on) {
					if ( HInfo.getAudio_state() ){
						audio_cost = m_apc.getAudioOnPower();
					}
				}

				if (gps_st) {
					gps_cost = m_apc.getGpsOnPower();
				}

				if (gprs_on) {
					gprs_cost = m_apc.getGprsAvgPower();
				}

				if (phone) {
					phone_cost = m_apc.getPhonePower(2);
				}

				average_power = gprs_cost + gps_cost + audio_cost + bt_cost
						+ wifi_cost + cpu_cost + screen_cost + phone_cost;
				time_remaining = battery_remaining / average_power;

				break;
			}
			// The hours are truncated and the fraction becomes minutes. For example, 3.75 gives
			// time_left 3 and false_min 45.0, which formats as "3 hours 45 minutes".
			int time_left = (int) time_remaining;
			double false_min = (time_remaining - time_left) * 60;
			String lable_hour = "";
			String lable_min = "";
			// Plural labels are chosen only for values above 1, so both 0 and 1 use the singular
			// label.
			if (time_left > 1)
				lable_hour = getResources().getString(R.string.hours);
			else
				lable_hour = getResources().getString(R.string.hour);

			if ((int) false_min > 1)
				lable_min = getResources().getString(R.string.minutes);
			else
				lable_min = getResources().getString(R.string.minute);

			// showRateDialog splits this on spaces and parses tokens 0 and 2. A localized hour
			// label containing a space would shift the minutes token.
			str = Integer.toString(time_left) + " " + lable_hour + " "
					+ Integer.toString((int) false_min) + " " + lable_min;

			return str;
		}

		return null;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// After normal back handling, the press is forwarded to the hosting activity. This
		// requires the activity to be embedded in a parent, because getParent() returns null
		// otherwise.
		getParent().onBackPressed();
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio button selects its tab by tag. Any other checked id leaves the current tab
		// unchanged.
		switch (checkedId) {
		case R.id.tab_radio01:
			tabhost.setCurrentTabByTag(TAB_TAG_APP_CONSUME);
			break;
		case R.id.tab_radio02:
			tabhost.setCurrentTabByTag(TAB_TAG_HW_CONSUME);
			break;
		default:
			break;
		}

	}

	private void showRateDialog(final int previous_mode) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setCancelable(true);
		// Each getModeRemaining call recomputes the estimate from preferences and live hardware
		// state. The logged values and the parsed values match only while those inputs stay
		// unchanged.
		Log.d("CHECKTIME", "before("+previous_mode+"): "+getModeRemaining(previous_mode)+", after("+current_mode+"): "+getModeRemaining(current_mode));
		// Nothing is shown when the mode did not change or when estimation is off for either mode.
		if ((previous_mode != current_mode) && (getModeRemaining(previous_mode) != null) && (getModeRemaining(current_mode) != null)) {
			
			String previousRemainTime = getModeRemaining(previous_mode);
			int previousHour = Integer.parseInt(previousRemainTime.split(" ")[0]);
			int previousMin = Integer.parseInt(previousRemainTime.split(" ")[2]);
			String currentRemainTime = getModeRemaining(current_mode);
			int currentHour = Integer.parseInt(currentRemainTime.split(" ")[0]);
			int currentMin = Integer.parseInt(currentRemainTime.split(" ")[2]);
			
			// only ask for a rating when the new mode lasts longer
			if ((currentHour >= previousHour) && ((currentHour != previousHour) || (currentMin > previousMin))) {
				
				int remainHour;
				int remainMin;
				// Minutes are borrowed from the hour when needed. For example, previous 2h50 and
				// current 3h10 give remainHour 3 - 2 - 1 = 0 and remainMin 10 + 60 - 50 = 20.
				if (currentMin < previousMin) {
					remainHour = currentHour - previousHour - 1;
					remainMin = currentMin + 60 - previousMin;
				} else {
					remainHour = currentHour - previousHour;
					remainMin = currentMin - previousMin;
				}
				
				builder.setPositiveButton(getString(R.string.rate_now),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.drarevan.battery");
								Intent i = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(i);
								// "rated" is recorded only when the user chooses to rate and the
								// store page has been opened.
								editor.putBoolean("rated", true);
								editor.commit();
							}
						});
				
				// A null listener means "later" only dismisses the dialog.
				builder.setNegativeButton(getString(R.string.rate_later), null);
				
				builder.setTitle(getString(R.string.rating_title));
				builder.setMessage(getString(R.string.mode_rating_msg,Integer.toString(remainHour),Integer.toString(remainMin)));
				// "already_showed" is committed before the dialog appears, so it is set whichever
				// button is pressed, or if the dialog is cancelled.
				editor.putBoolean("already_showed", true);
				editor.commit();
				builder.create().show();
			}			
			
		}
		

	}

	/**
	 * Watches the system screen_brightness and screen_brightness_mode settings. startObserver
	 * registers both URIs without descendant notifications, and one stopObserver call unregisters
	 * both. onChange adds nothing beyond the base class.
	 */
	private class BrightObserver extends ContentObserver {
		ContentResolver mResolver;

		public BrightObserver(Handler handler) {
			super(handler);
			// The resolver belongs to the enclosing activity and is captured once at construction.
			mResolver = getContentResolver();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

		}

		public void startObserver() {
			mResolver.registerContentObserver(Settings.System
					.getUriFor("screen_brightness"), false, this);

			mResolver.registerContentObserver(Settings.System
					.getUriFor("screen_brightness_mode"), false, this);

		}

		public void stopObserver() {
			mResolver.unregisterContentObserver(this);
		}
	}

}
