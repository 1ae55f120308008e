package com.drarevan.battery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

// Applies the saved power-mode settings to the hardware and reads and shows the selected mode.
// Members of this class used here but declared elsewhere in it:
//   public void set_cpu(int frequence)
//   public void set_activity_brightness(int value)
//   public void set_backlight(int value)
//   public void set_mute(boolean value)
//   public void set_bluetooth(boolean value)
//   public void set_wifi(boolean value)
//   public void set_data(boolean value)
//   public void set_autosync(boolean value)
//   public void set_vibration(boolean value)
//   public int get_item_vaule_int(String item, String Mode, int default_vaule)
//   public boolean get_item_vaule_boolean(String item, String Mode, boolean default_vaule)
//   public void set_item_vaule_int(String item, int vaule, int mode)
//   public void set_item_vaule_boolean(String item, boolean vaule, int mode)
public class ModeActivity extends Activity implements  GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
		RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
	/**
	 * Per-mode fallbacks passed to get_item_vaule_int and get_item_vaule_boolean when a mode has
	 * no stored value for an item.
	 */
	private int brightness_balanced_default,brightness_powersave_default,brightness_superpowersave_default,brightness_usermode_default;
	private int backlight_balanced_default,backlight_powersave_default,backlight_superpowersave_default,backlight_usermode_default;
	private int cpu_balanced_default,cpu_powersave_default,cpu_superpowersave_default,cpu_usermode_default;
	private boolean bluetooth_balanced_default,bluetooth_powersave_default,bluetooth_superpowersave_default,bluetooth_usermode_default;
	private boolean mute_balanced_default,mute_powersave_default,mute_superpowersave_default,mute_usermode_default;
	private boolean wifi_balanced_default,wifi_powersave_default,wifi_superpowersave_default,wifi_usermode_default;
	private boolean data_balanced_default,data_powersave_default,data_superpowersave_default,data_usermode_default;
	private boolean vibration_balanced_default,vibration_powersave_default,vibration_superpowersave_default,vibration_usermode_default;
	private boolean autosync_balanced_default,autosync_powersave_default,autosync_superpowersave_default,autosync_usermode_default;
	
	public ViewFlipperDrarevan mViewFlipper;
	
	/**
	 * current_mode is the flipper child last shown; selected_mode is the mode whose settings
	 * set_settings_item applies. Both use 0 Balanced, 1 Power Save, 2 Super, 3 User.
	 */
	private int current_mode;
	private ImageView img_balanced,img_powersave,img_superpowersave,img_usercustom;
	QueryHardware HInfo;
	Handler MyHandler;
	private int selected_mode;
	private ViewFlipperDrarevan dViewFlipper;
	
	
	/**
	 * Applies the settings of selected_mode on a new thread, so the caller returns at once.
	 * selected_mode is read when the thread reaches the switch, not when this method is called.
	 * Brightness is neither read nor applied here; set_settings handles it.
	 */
	private void set_settings_item()
	{
		new Thread()
		{
			public void run() 
			{
				int cpu_frequence=1;
				int backlight=0;
				boolean volume=true;
				boolean bluetooth=true;
				boolean wifi=true;
				boolean vibration=true;
				boolean data=true;
				boolean autosync=true;
				String mode_use;
				// A selected_mode outside 0..3 matches no case, so the initial values are applied:
				// CPU 1, backlight 0, and true for every switch.
				switch (selected_mode)
				{
				case 0:
					mode_use="Balanced";
					cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_balanced_default);
					backlight=get_item_vaule_int("backlight", mode_use, backlight_balanced_default);
					volume=get_item_vaule_boolean("mute", mode_use, mute_balanced_default);
					bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_balanced_default);
					data=get_item_vaule_boolean("data", mode_use, data_balanced_default);
					wifi=get_item_vaule_boolean("wifi", mode_use, wifi_balanced_default);
					vibration=get_item_vaule_boolean("vibration", mode_use, vibration_balanced_default);
					vibration=get_item_vaule_boolean("vibration", mode_use, vibration_balanced_default);
					autosync=get_item_vaule_boolean("autosync", mode_use, autosync_balanced_default);
					break;
				case 1:
					mode_use="Powersave";
					cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_powersave_default);
					backlight=get_item_vaule_int("backlight", mode_use, backlight_powersave_default);
					volume=get_item_vaule_boolean("mute", mode_use, mute_powersave_default);
					bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_powersave_default);
					data=get_item_vaule_boolean("data", mode_use, data_powersave_default);
					wifi=get_item_vaule_boolean("wifi", mode_use, wifi_powersave_default);
					vibration=get_item_vaule_boolean("vibration", mode_use, vibration_powersave_default);
					autosync=get_item_vaule_boolean("autosync", mode_use, autosync_powersave_default);
					break;
				case 2:
					mode_use="SuperPowersave";
					cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_superpowersave_default);
					backlight=get_item_vaule_int("backlight", mode_use, backlight_superpowersave_default);
					volume=get_item_vaule_boolean("mute", mode_use, mute_superpowersave_default);
					bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_superpowersave_default);
					data=get_item_vaule_boolean("data", mode_use, data_superpowersave_default);
					wifi=get_item_vaule_boolean("wifi", mode_use, wifi_superpowersave_default);
					vibration=get_item_vaule_boolean("vibration", mode_use, vibration_superpowersave_default);
					autosync=get_item_vaule_boolean("autosync", mode_use, autosync_superpowersave_default);
					break;
				case 3:
					mode_use="Usercustom";
					cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_usermode_default);
					backlight=get_item_vaule_int("backlight", mode_use, backlight_usermode_default);
					volume=get_item_vaule_boolean("mute", mode_use, mute_usermode_default);
					bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_usermode_default);
					data=get_item_vaule_boolean("data", mode_use, data_usermode_default);
					wifi=get_item_vaule_boolean("wifi", mode_use, wifi_usermode_default);
					vibration=get_item_vaule_boolean("vibration", mode_use, vibration_usermode_default);
					autosync=get_item_vaule_boolean("autosync", mode_use, autosync_usermode_default);
					break;
				}
				set_backlight(backlight);
				// "volume" holds the stored "mute" flag and is passed to set_mute unchanged.
				set_mute(volume);
				set_bluetooth(bluetooth);
				boolean has_data=HInfo.has_data();
				// Without mobile data, this mode's "data" entry is stored as false, so later reads
				// of this mode also return false.
				if(has_data)
					set_data(data);
				else
					set_item_vaule_boolean("data", false, selected_mode);
				set_vibration(vibration);
				set_wifi(wifi);
				set_autosync(autosync);
				// The CPU is set only when canSU() is true. Otherwise a 275 message goes to
				// MyHandler, queued ahead of the 274 message below, so the handler sees 275 first.
				if(HInfo.canSU())
					set_cpu(cpu_frequence);
				else
				{
					Message msg_root = new Message();
			        msg_root.what = 275;
			        MyHandler.sendMessage(msg_root);
				}
				// 274 is sent on every run, after all other settings have been applied, whether or
				// not the CPU step ran.
				Message msg = new Message();
		        msg.what = 274;
				MyHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Applies the stored settings of mode select (0 Balanced, 1 Powersave, 2 SuperPowersave, 3
	 * Usercustom) on the calling thread, including brightness. A select outside 0..3 applies the
	 * initial values, as in set_settings_item.
	 */
	public void set_settings(int select)
	{
		int cpu_frequence=1;
		int brightness=0;
		int backlight=0;
		boolean volume=true;
		boolean bluetooth=true;
		boolean wifi=true;
		boolean vibration=true;
		boolean data=true;
		boolean autosync=true;
		String mode_use;
		switch (select)
		{
		case 0:
			mode_use="Balanced";
			cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_balanced_default);
			brightness=get_item_vaule_int("brightness", mode_use, brightness_balanced_default);
			backlight=get_item_vaule_int("backlight", mode_use, backlight_balanced_default);
			volume=get_item_vaule_boolean("mute", mode_use, mute_balanced_default);
			bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_balanced_default);
			data=get_item_vaule_boolean("data", mode_use, data_balanced_default);
			wifi=get_item_vaule_boolean("wifi", mode_use, wifi_balanced_default);
			vibration=get_item_vaule_boolean("vibration", mode_use, vibration_balanced_default);
			vibration=get_item_vaule_boolean("vibration", mode_use, vibration_balanced_default);
			autosync=get_item_vaule_boolean("autosync", mode_use, autosync_balanced_default);
			break;
		case 1:
			mode_use="Powersave";
			cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_powersave_default);
			brightness=get_item_vaule_int("brightness", mode_use, brightness_powersave_default);
			backlight=get_item_vaule_int("backlight", mode_use, backlight_powersave_default);
			volume=get_item_vaule_boolean("mute", mode_use, mute_powersave_default);
			bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_powersave_default);
			data=get_item_vaule_boolean("data", mode_use, data_powersave_default);
			wifi=get_item_vaule_boolean("wifi", mode_use, wifi_powersave_default);
			vibration=get_item_vaule_boolean("vibration", mode_use, vibration_powersave_default);
			autosync=get_item_vaule_boolean("autosync", mode_use, autosync_powersave_default);
			break;
		case 2:
			mode_use="SuperPowersave";
			cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_superpowersave_default);
			brightness=get_item_vaule_int("brightness", mode_use, brightness_superpowersave_default);
			backlight=get_item_vaule_int("backlight", mode_use, backlight_superpowersave_default);
			volume=get_item_vaule_boolean("mute", mode_use, mute_superpowersave_default);
			bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_superpowersave_default);
			data=get_item_vaule_boolean("data", mode_use, data_superpowersave_default);
			wifi=get_item_vaule_boolean("wifi", mode_use, wifi_superpowersave_default);
			vibration=get_item_vaule_boolean("vibration", mode_use, vibration_superpowersave_default);
			autosync=get_item_vaule_boolean("autosync", mode_use, autosync_superpowersave_default);
			break;
		case 3:
			mode_use="Usercustom";
			cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_usermode_default);
			brightness=get_item_vaule_int("brightness", mode_use, brightness_usermode_default);
			backlight=get_item_vaule_int("backlight", mode_use, backlight_usermode_default);
			volume=get_item_vaule_boolean("mute", mode_use, mute_usermode_default);
			bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_usermode_default);
			data=get_item_vaule_boolean("data", mode_use, data_usermode_default);
			wifi=get_item_vaule_boolean("wifi", mode_use, wifi_usermode_default);
			vibration=get_item_vaule_boolean("vibration", mode_use, vibration_usermode_default);
			autosync=get_item_vaule_boolean("autosync", mode_use, autosync_usermode_default);
			break;
		}
		if(HInfo.canSU())
			set_cpu(cpu_frequence);
		else
		{
			//without root, store the current cpu frequency for this mode instead
			int cpu_now=HInfo.get_cpu();
			// This replaces the mode's stored "cpu" value, so the next read of this mode returns
			// the frequency the CPU runs at now, not the earlier setting.
			set_item_vaule_int("cpu", cpu_now, select);
			
			Message msg_root = new Message();
	        msg_root.what = 275;
	        MyHandler.sendMessage(msg_root);
		}
		set_activity_brightness(brightness);
		set_backlight(backlight);
		set_mute(volume);
		set_bluetooth(bluetooth);
		boolean has_data=HInfo.has_data();
		if(has_data)
			set_data(data);
		else
			set_item_vaule_boolean("data", false, select);
		set_vibration(vibration);
		set_wifi(wifi);
		set_autosync(autosync);
		
	}
	
	public void write_mode(String Mode)
	{
		// Mode 0 is Context.MODE_PRIVATE. commit() writes synchronously, so read_mode called after
		// this returns sees the new name.
		SharedPreferences.Editor editor = getSharedPreferences("Mode_Select", 0).edit();
		editor.putString("mode",Mode);
        editor.commit();
	}
	
	/**
	 * Reads the saved mode name and shows it. Both flippers move to the same child index, and
	 * exactly one of the four disc images is made active. Flippers move only when current_mode
	 * differs, so reading the same mode again does not redisplay it.
	 */
	public void read_mode()
	{
		try
		{
			SharedPreferences user_pref = getSharedPreferences("Mode_Select", 0);
			// Modes are matched by substring, so the order of tests matters. "Super" is tested
			// before "Power Save", so a name such as "Super Power Save" selects 2, not 1. A
			// missing key yields "None" and selects the user mode 3. A name matching no test
			// leaves every field and view unchanged.
			String res = user_pref.getString("mode","None");
			if (res.indexOf("Balanced")!=-1)
			{
				if(current_mode!=0)
				{
					mViewFlipper.setDisplayedChild(0);
					dViewFlipper.setDisplayedChild(0);
					current_mode=0;
				}
				img_balanced.setImageResource(R.drawable.plan_disc_active);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			}
			else if (res.indexOf("Super")!=-1)
			{
				selected_mode=2;
				if(current_mode!=2)
				{
					current_mode=2;
					mViewFlipper.setDisplayedChild(2);
					dViewFlipper.setDisplayedChild(2);
				}
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_active);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			}
			else if (res.indexOf("User")!=-1)
			{
				selected_mode=3;
				if(current_mode!=3)
				{
					current_mode=3;
					mViewFlipper.setDisplayedChild(3);
					dViewFlipper.setDisplayedChild(3);
				}
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_active);
			}
			else if (res.indexOf("Power Save")!=-1)
			{
				selected_mode=1;
				if(current_mode!=1)
				{
					current_mode=1;
					mViewFlipper.setDisplayedChild(1);
					dViewFlipper.setDisplayedChild(1);
				}
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_active);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			}
			else if (res.indexOf("None")!=-1)
			{
				selected_mode=3;
				if(current_mode!=3)
				{
					current_mode=3;
					mViewFlipper.setDisplayedChild(3);
					dViewFlipper.setDisplayedChild(3);
				}
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_active);
			}

		}
		catch(Exception e)
		{
			// Any exception, for example from a view field not yet assigned, is only printed. The
			// images and flippers may then be left partly updated.
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same matching as read_mode, but always sets selected_mode, current_mode and both
	 * flippers. current_mode starts at 0, so read_mode would not move the flippers for a saved
	 * Balanced mode; this version moves them regardless.
	 */
	public void read_mode_first()
	{
		try
		{
			SharedPreferences user_pref = getSharedPreferences("Mode_Select", 0);
			String res = user_pref.getString("mode","None");
			if (res.indexOf("Balanced")!=-1)
			{
				selected_mode=0;
				mViewFlipper.setDisplayedChild(0);
				dViewFlipper.setDisplayedChild(0);
				current_mode=0;
				img_balanced.setImageResource(R.drawable.plan_disc_active);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);				
			}
			else if (res.indexOf("Super")!=-1)
			{
				selected_mode=2;
				current_mode=2;
				mViewFlipper.setDisplayedChild(2);
				dViewFlipper.setDisplayedChild(2);
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_active);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			}
			else if (res.indexOf("User")!=-1)
			{
				selected_mode=3;
				current_mode=3;
				mViewFlipper.setDisplayedChild(3);
				dViewFlipper.setDisplayedChild(3);
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_active);
			}
			else if (res.indexOf("Power Save")!=-1)
			{
				selected_mode=1;
				current_mode=1;
				mViewFlipper.setDisplayedChild(1);
				dViewFlipper.setDisplayedChild(1);
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_active);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			}
			else if (res.indexOf("None")!=-1)
			{
				selected_mode=3;
				current_mode=3;
				mViewFlipper.setDisplayedChild(3);
				dViewFlipper.setDisplayedChild(3);
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_active);
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
