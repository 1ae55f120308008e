package com.drarevan.battery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Switches between power modes with swipe gestures. Mode values 0-3 are stored in the preference
 * files Balanced, Powersave, SuperPowersave and Usercustom.
 */
public class ModeActivity extends Activity implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private boolean bluetooth_usermode;
	private boolean autosync_usermode;
	private boolean mute_usermode;
	private boolean data_usermode;
	private boolean wifi_usermode;
	private boolean vibration_usermode;
	private ImageButton brightness_set;
	private ImageButton backlight_set;
	private ImageButton bluetooth_set;
	private ImageButton mute_set;
	private ImageButton cpu_set;
	private ImageButton data_set;
	private ImageButton wifi_set;
	private ImageButton vibration_set;
	private ImageButton autosync_set;
	private int brightness_usermode;
	public ViewFlipperDrarevan mViewFlipper;
	private ViewFlipperDrarevan dViewFlipper;
	private int cpu_usermode;
	QueryHardware HInfo;
	private int backlight_usermode;
	private TextView textview_mode_remaining_time;
	private TextView textview_mode_remaining_time_lab;
	private int selected_mode;
	private int current_mode;

	/**
	 * Copies the device's current settings into the user custom mode (3), then updates every
	 * button icon to match them.
	 */
	public void get_default_usermode(boolean can_su_flag) {
		int current_cpu = get_current_cpu();
		int current_brightness = get_current_brightness();
		int current_backlight = get_current_backlight();
		boolean current_bluetooth = get_current_bluetooth();
		boolean current_data = get_current_data();
		boolean current_vol = get_current_vol();
		boolean current_wifi = get_current_wifi();
		boolean current_vibration = get_current_vibration();
		boolean current_autosync = get_current_autosync();
		// the user custom mode
		int usermode = 3;

		// The "mute" key stores the volume state, and "data" is not stored on this path.
		set_item_vaule_int("cpu", current_cpu, usermode);
		set_item_vaule_int("brightness", current_brightness, usermode);
		set_item_vaule_int("backlight", current_backlight, usermode);
		set_item_vaule_boolean("mute", current_vol, usermode);
		set_item_vaule_boolean("bluetooth", current_bluetooth, usermode);
		set_item_vaule_boolean("wifi", current_wifi, usermode);
		set_item_vaule_boolean("vibration", current_vibration, usermode);
		set_item_vaule_boolean("autosync", current_autosync, usermode);

		/* cpu setting */
		switch (current_cpu) {
		case 0:
			cpu_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_cpu_100));
			break;
		case 1:
			cpu_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_cpu_75));
			break;
		case 2:
			cpu_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_cpu_50));
			break;
		default:
			break;
		}

		// The CPU button can only be clicked when can_su_flag is set and the hardware supports CPU
		// mode 0 or 2.
		if (can_su_flag) {
			if (HInfo.isSupportCpuMode(0)
					|| HInfo.isSupportCpuMode(2))
				cpu_set.setClickable(true);
			else
				cpu_set.setClickable(false);
		} else {
			cpu_set.setClickable(false);
		}
		cpu_usermode = current_cpu;

		/* brightness setting */
		switch (current_brightness) {
		case 0:
			brightness_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_brightness_100));
			break;
		case 1:
			brightness_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_brightness_75));
			break;
		case 2:
			brightness_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_brightness_50));
			break;
		case 3:
			brightness_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_brightness_25));
			break;
		default:
			break;
		}
		brightness_usermode = current_brightness;

		/* backlight setting */
		switch (current_backlight) {
		case 0:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_15s));
			break;
		case 1:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_30s));
			break;
		case 2:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_1m));
			break;
		case 3:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_2m));
			break;
		case 4:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_5m));
			break;
		case 5:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_10m));
			break;
		case 6:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_30m));
			break;
		default:
			break;
		}
		backlight_usermode = current_backlight;

		if (current_vol) {
			mute_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_volume_100));
		} else {
			mute_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_volume_0));
		}
		mute_usermode = current_vol;

		/* bluetooth setting */
		if (current_bluetooth) {
			bluetooth_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_bluetooth_on));

		} else {
			bluetooth_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_bluetooth_off));
		}
		bluetooth_usermode = current_bluetooth;

		/* data setting */
		if (HInfo.has_data()) {
			data_set.setClickable(true);
			if (current_data) {
				data_set.setImageDrawable(getResources().getDrawable(
						R.drawable.con_btn_data_on));
			} else {
				data_set.setImageDrawable(getResources().getDrawable(
						R.drawable.con_btn_data_off));
			}
			data_usermode = current_data;
		} else {
			data_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_data_off));
			data_set.setClickable(false);
			// Resource id 0 removes the button's background.
			data_set.setBackgroundResource(0);
			data_usermode = false;
			set_item_vaule_boolean("data", false, usermode);
		}

		/* wifi setting */
		if (current_wifi) {
			wifi_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_wifi_on));
		} else {
			wifi_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_wifi_off));
		}
		wifi_usermode = current_wifi;

		/* vibration setting */
		if (current_vibration) {
			vibration_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_vibration_on));
		} else {
			vibration_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_vibration_off));
		}
		vibration_usermode = current_vibration;

		/* auto-sync setting */
		if (current_autosync) {
			autosync_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_autosync_on));
		} else {
			autosync_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_autosync_off));
		}
		autosync_usermode = current_autosync;
	}

	public int get_current_cpu() {
		return HInfo.get_cpu();
	}

	public int get_current_brightness() {
		int current_brightness = 0;

		int nowBrightnessValue = 0;
		ContentResolver resolver = getContentResolver();
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(
					resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		// Buckets the 0-255 system brightness into the four icon levels: 192-255 is 0, 128-191 is
		// 1, 65-127 is 2, and 64 or below is 3. If the setting is missing, the value stays 0 and
		// falls into level 3. A value above 255 matches no branch and returns 0.
		if (nowBrightnessValue <= 255 && nowBrightnessValue > 191) {
			current_brightness = 0;
		} else if (nowBrightnessValue <= 191 && nowBrightnessValue > 127) {
			current_brightness = 1;
		} else if (nowBrightnessValue <= 127 && nowBrightnessValue > 64) {
			current_brightness = 2;
		} else if (nowBrightnessValue <= 64) {
			current_brightness = 3;
		}
		return current_brightness;
	}

	public int get_current_backlight() {
		int current_backlight = 0;
		int nowScreenOffTimeout = 0;
		ContentResolver resolver = getContentResolver();
		try {
			nowScreenOffTimeout = android.provider.Settings.System.getInt(
					resolver, Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		// Only exact millisecond timeouts are recognised. Any other value, or a missing setting,
		// returns 0, the same index as 15 seconds.
		switch (nowScreenOffTimeout) {
		case 15000:
			current_backlight = 0;
			break;
		case 30000:
			current_backlight = 1;
			break;
		case 60000:
			current_backlight = 2;
			break;
		case 120000:
			current_backlight = 3;
			break;
		case 300000:
			current_backlight = 4;
			break;
		case 600000:
			current_backlight = 5;
			break;
		case 1800000:
			current_backlight = 6;
			break;
		default:
			break;
		}
		return current_backlight;
	}

	public boolean get_current_bluetooth() {
		return HInfo.get_bluetooth_state();
	}

	public boolean get_current_data() {
		return HInfo.get_data_state();
	}

	public boolean get_current_vol() {
		return HInfo.get_vol();
	}

	public boolean get_current_wifi() {
		return HInfo.get_wifi_state();
	}

	public boolean get_current_vibration() {
		return HInfo.get_vibration_state();
	}

	public boolean get_current_autosync() {
		return HInfo.get_autosync();
	}

	public boolean get_current_gps() {
		// Always reports GPS as on, without asking HInfo.
		return true;
	}

	// function for set/get every mode
	public int get_item_vaule_int(String item, String Mode, int default_vaule) {
		int value = default_vaule;

		// Mode here is the preference file name itself, not the 0-3 mode number used by the
		// setters.
		SharedPreferences spf = getSharedPreferences(Mode, 0);
		value = spf.getInt(item, default_vaule);

		return value;
	}

	public boolean get_item_vaule_boolean(String item, String Mode,
			boolean default_vaule) {
		boolean value = default_vaule;

		SharedPreferences spf = getSharedPreferences(Mode, 0);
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
			spf = getSharedPreferences("Balanced", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		case 1:
			spf = getSharedPreferences("Powersave", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		case 2:
			spf = getSharedPreferences("SuperPowersave", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		case 3:
			spf = getSharedPreferences("Usercustom", 0);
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
			spf = getSharedPreferences("Balanced", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		case 1:
			spf = getSharedPreferences("Powersave", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		case 2:
			spf = getSharedPreferences("SuperPowersave", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		case 3:
			spf = getSharedPreferences("Usercustom", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// swipe left

		if ((e1.getX() - e2.getX()) > 10) {
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.push_left_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.push_left_out));
			mViewFlipper.showPrevious();
			dViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.enter));
			dViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.exit));
			dViewFlipper.showPrevious();
			current_mode = mViewFlipper.getDisplayedChild();
		}
		// swipe right
		else if ((e1.getX() - e2.getX()) < 10) {
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.push_right_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.push_right_out));
			mViewFlipper.showNext();
			dViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.enter));
			dViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.exit));
			dViewFlipper.showNext();
			current_mode = mViewFlipper.getDisplayedChild();
		}

		// If there is no remaining-time text, both labels are cleared so the previous mode's
		// estimate does not stay on screen.
		String text = getModeRemaining(current_mode);
		if (text != null) {
			textview_mode_remaining_time.setText(text);
			textview_mode_remaining_time_lab.setText(R.string.lab_remaining);
		} else {
			textview_mode_remaining_time.setText("");
			textview_mode_remaining_time_lab.setText("");
		}

		// Returning true consumes the fling.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Returns false so the double tap is not consumed.
		set_focus();
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}


	/**
	 * Turns a brightness level into a raw 0-255 value. When mode is the selected mode, the current
	 * brightness is kept if it already falls in the band for that level; otherwise it snaps to the
	 * top of the band. For example, level 1 with a current value of 150 stays 150, but a current
	 * value of 200 becomes 191. Level 4 is always 115. Any level other than 0, 1, 2 or 4 is
	 * handled as level 3.
	 */
	private int justBrightnessLevel(int value, int mode) {
		int level = 0;
		int nowBrightnessValue = 255;
		ContentResolver resolver = getContentResolver();

		if (selected_mode == mode) {
			if (value == 4) {
				nowBrightnessValue = 115;
			} else {
				try {
					nowBrightnessValue = android.provider.Settings.System
							.getInt(resolver,
									Settings.System.SCREEN_BRIGHTNESS);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
				if (value == 0) {
					if (nowBrightnessValue > 255
							|| nowBrightnessValue <= 191) {
						nowBrightnessValue = 255;
					}
				} else if (value == 1) {
					if (nowBrightnessValue > 191
							|| nowBrightnessValue <= 127) {
						nowBrightnessValue = 191;
					}
				} else if (value == 2) {
					if (nowBrightnessValue > 127 || nowBrightnessValue <= 64) {
						nowBrightnessValue = 127;
					}
				} else {
					if (nowBrightnessValue > 64) {
						nowBrightnessValue = 63;
					}
				}
			}
		} else {
			if (value == 0) {
				nowBrightnessValue = 255;
			} else if (value == 1) {
				nowBrightnessValue = 191;
			} else if (value == 2) {
				nowBrightnessValue = 127;
			} else if (value == 4) {
				nowBrightnessValue = 115;
			} else {
				nowBrightnessValue = 63;
			}
		}
		level = nowBrightnessValue;
		return level;
	}

}
