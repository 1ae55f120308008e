package com.drarevan.battery;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevan.battery.memory.DatabaseHelper;
import com.drarevan.battery.smartcontrol.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the power-plan settings dialog for one of four modes (0 to 3). Every toggle is stored
 * under current_mode, and it is applied to the device only when current_mode equals selected_mode,
 * the mode now in effect.
 */
public class ModeActivity extends Activity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {
	
	private DatabaseHelper mDataBaseHelper;
	QueryHardware HInfo;
	private float density;
	private int screen_height;
	private Dialog dialog;
	private int selected_mode;
	private TextView textview_mode_remaining_time_lab;
	private TextView textview_mode_remaining_time;
	SharedPreferences smartContrlSP;
	List<String> locationNameList;

	String selectLocationName;
	String selectlocationNameNow;
	private ImageButton mute_set;
	/**
	 * A true value goes with the volume_100 icon and a false value with volume_0.
	 */
	private boolean mute_flag = true;
	/**
	 * The mode being edited in the dialog. It is separate from selected_mode, so a user can edit
	 * one mode while another stays active.
	 */
	private int current_mode;
	private ImageButton bluetooth_set;
	private boolean bluetooth_flag = true;
	private ImageButton cpu_set;
	/**
	 * Takes the values 0, 1 or 2, shown as 100, 75 and 50 percent CPU icons.
	 */
	private int cpu_flag = 0;
	private ImageButton wifi_set;
	private boolean wifi_flag = true;
	private ImageButton autosync_set;
	private boolean autosync_flag = true;
	private ImageButton data_set;
	private boolean data_flag = true;
	private ImageButton vibration_set;
	private boolean vibration_flag = true;
	private ImageButton brightness_set;
	/**
	 * Takes the values 0 to 4, shown as 100, 75, 50 and 25 percent, then automatic.
	 */
	private int brightness_flag = 0;
	private ImageButton backlight_set;
	/**
	 * Takes the values 0 to 6, shown as a 15 s, 30 s, 1 m, 2 m, 5 m, 10 m or 30 m timeout.
	 */
	private int backlight_flag = 0;
	private int cpu_balanced;
	private int cpu_powersave;
	private int cpu_superpowersave;
	private int cpu_usermode;
	private int brightness_balanced;
	private int brightness_powersave;
	private int brightness_superpowersave;
	private int brightness_usermode;
	private int backlight_balanced;
	private int backlight_powersave;
	private int backlight_superpowersave;
	private int backlight_usermode;
	private boolean bluetooth_balanced;
	private boolean bluetooth_powersave;
	private boolean bluetooth_superpowersave;
	private boolean bluetooth_usermode;
	private boolean data_balanced;
	private boolean data_powersave;
	private boolean data_superpowersave;
	private boolean data_usermode;
	private boolean wifi_balanced;
	private boolean wifi_powersave;
	private boolean wifi_superpowersave;
	private boolean wifi_usermode;
	private boolean vibration_balanced;
	private boolean vibration_powersave;
	private boolean vibration_superpowersave;
	private boolean vibration_usermode;
	private boolean mute_balanced;
	private boolean mute_powersave;
	private boolean mute_superpowersave;
	private boolean mute_usermode;
	private boolean autosync_balanced;
	private boolean autosync_powersave;
	private boolean autosync_superpowersave;
	private boolean autosync_usermode;
	/**
	 * This is false while the dialog is open. The cancel listener sets it back to true.
	 */
	private boolean edit_flag;
	
	/**
	 * Builds the dialog once, sizes it for the current orientation, rebinds every listener, loads
	 * the stored values for current_mode, and shows it. A second call while the dialog is showing
	 * reapplies sizes and listeners without showing it again. The unguarded getParent() calls mean
	 * this activity must run inside a parent activity.
	 */
	public void set_plan_settings(){
		if (dialog == null) { // lazy load
			dialog = new Dialog(ModeActivity.this, R.style.dialog);
			View diaView = View.inflate(this, R.layout.power_plan_settings,
					null);
			dialog.setContentView(diaView);

		}
		edit_flag = false;
		// If either setting is missing, mode stays -1 and the manual branch below runs with
		// whatever brightness_real holds.
		int mode = -1;
		float brightness_real = -1;
		try {
			brightness_real = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			mode = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		WindowManager.LayoutParams lp_activity = getWindow().getAttributes();
		WindowManager.LayoutParams lp_activity_p = getParent() .getWindow().getAttributes();
		// In automatic mode only this activity's window is reset to -1, which means it follows the
		// system preference. The parent's attributes are written back unchanged.
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			lp_activity.screenBrightness = -1;
			getWindow().setAttributes(lp_activity);
			getParent().getWindow().setAttributes(lp_activity_p);
		} else {
			System.out.println("Fany debug enter resume brightness = " + brightness_real);
			// This converts the 0 to 255 system value into the 0 to 1 fraction a window expects.
			// For example, 128 / 255 gives about 0.50.
			lp_activity.screenBrightness = brightness_real/255;
			lp_activity_p.screenBrightness = brightness_real/ 255;
			System.out.println("TOM DEBUG resume BRIGHTNESS="+lp_activity.screenBrightness);
			getWindow().setAttributes(lp_activity);
			getParent().getWindow().setAttributes(lp_activity_p);
		}

		// Cancelling restores the remaining-time labels for current_mode and clears the popup
		// background that is set below. The OK button reaches this code through dialog.cancel(),
		// so saving and cancelling share this cleanup.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				String text = getModeRemaining(current_mode);
				if (text != null) {
					textview_mode_remaining_time.setText(text);
					textview_mode_remaining_time_lab
							.setText(R.string.lab_remaining);

				} else {
					textview_mode_remaining_time.setText("");
					textview_mode_remaining_time_lab.setText("");
				}
				edit_flag = true;

				dialog.findViewById(R.id.container).setBackgroundResource(0);

			}
		});
		Window dialogWindow = dialog.getWindow();
		getWindowManager().getDefaultDisplay();
		ViewGroup.LayoutParams p = getWindow().getAttributes();
		// All nine toggle buttons share lp_ds, the params object read from cpu_set. A change to
		// lp_ds resizes all of them.
		cpu_set = (ImageButton) dialog.findViewById(R.id.cpu_set);

		LinearLayout.LayoutParams lp_ds = (LinearLayout.LayoutParams) cpu_set
				.getLayoutParams();
		
		LinearLayout plan_settings_main = (LinearLayout) dialog
				.findViewById(R.id.plan_settings_main);
		LinearLayout.LayoutParams lp_sm = (LinearLayout.LayoutParams) plan_settings_main
				.getLayoutParams();
		 
		TextView power_plan_screen_lab = (TextView) dialog
				.findViewById(R.id.power_plan_screen_lab);
		dialog.findViewById(R.id.container).setBackgroundResource(
				R.drawable.plan_popup_bg);

		// Only cpu_set is looked up outside the branches below. The other toggle buttons are
		// looked up inside them, and the listener setup that follows depends on one branch having
		// run.
		int orientation = getResources().getConfiguration().orientation;
		// Checks for landscape mode
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The +0.5 rounds to the nearest pixel. At density 2.0 the height is 636 * 2 / 2 = 636
			// px and the width is 880 px.
			p.height = (int) ((636 * density) / 2 + 0.5);
			p.width = (int) ((440 * density) + 0.5);
			dialogWindow.setAttributes((WindowManager.LayoutParams) p);

			// This scales a 60 px gap designed for a 1280 px-high screen. Integer division
			// truncates, so a 720 px screen gets 720 * 60 / 1280 = 33 px.
			power_plan_screen_lab.setPadding(0, (screen_height*60/1280), 0, 0);
			// This label is replaced by the mode name in the switch on current_mode further down.
			power_plan_screen_lab.setText(R.string.usermode);
	
			lp_sm.width = (int)(420 * density + 0.5);
			plan_settings_main.setLayoutParams(lp_sm);
			
			lp_ds.height = lp_ds.width = (int) (48 * density+0.5);
			cpu_set.setLayoutParams(lp_ds);
			
			brightness_set = (ImageButton) dialog
					.findViewById(R.id.brightness_set);
			backlight_set = (ImageButton) dialog
					.findViewById(R.id.backlight_set);
			bluetooth_set = (ImageButton) dialog
					.findViewById(R.id.bluetooth_set);
			data_set = (ImageButton) dialog.findViewById(R.id.data_set);
			mute_set = (ImageButton) dialog.findViewById(R.id.mute_set);
			wifi_set = (ImageButton) dialog.findViewById(R.id.wifi_set);
			vibration_set = (ImageButton) dialog
					.findViewById(R.id.vibration_set);
			autosync_set = (ImageButton) dialog
					.findViewById(R.id.autosync_set);
		
			brightness_set.setLayoutParams(lp_ds);
			backlight_set.setLayoutParams(lp_ds);
			bluetooth_set.setLayoutParams(lp_ds);
			data_set.setLayoutParams(lp_ds);
			mute_set.setLayoutParams(lp_ds);
			wifi_set.setLayoutParams(lp_ds);
			vibration_set.setLayoutParams(lp_ds);
			autosync_set.setLayoutParams(lp_ds);
			
			LinearLayout plan_settings_1_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_1_1);
			LinearLayout plan_settings_1_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_1_2);
			LinearLayout plan_settings_2_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_2_1);
			LinearLayout plan_settings_2_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_2_2);
			LinearLayout plan_settings_3_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_3_1);
			LinearLayout plan_settings_3_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_3_2);
			LinearLayout plan_settings_4_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_4_1);
			LinearLayout plan_settings_4_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_4_2);
			LinearLayout plan_settings_5_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_5_1);
			
			LinearLayout.LayoutParams lp_ds1 = (LinearLayout.LayoutParams) plan_settings_1_1
					.getLayoutParams();
			// In landscape every row gets its own params object. Only the first two rows have no
			// top margin.
			lp_ds1.width =(int) (140 * density + 0.5);
			lp_ds1.setMargins(0, 0, 0,  (int) (6* density+0.5));	
			plan_settings_1_1.setLayoutParams(lp_ds1);
			
			LinearLayout.LayoutParams lp_ds2 = (LinearLayout.LayoutParams) plan_settings_1_2
					.getLayoutParams();
			lp_ds2.width =(int) (140 * density + 0.5);
			lp_ds2.setMargins(0, 0, 0,  (int) (6* density+0.5));	
			plan_settings_1_2.setLayoutParams(lp_ds2);
		
			LinearLayout.LayoutParams lp_ds3 = (LinearLayout.LayoutParams) plan_settings_2_1
					.getLayoutParams();
			lp_ds3.width =(int) (140 * density + 0.5);
			lp_ds3.setMargins(0, 0, 0,  (int) (6* density+0.5));	
			plan_settings_2_1.setLayoutParams(lp_ds3);
		
			LinearLayout.LayoutParams lp_ds4 = (LinearLayout.LayoutParams) plan_settings_2_2
					.getLayoutParams();
			lp_ds4.width =(int) (140 * density + 0.5);
			lp_ds4.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_2_2.setLayoutParams(lp_ds4);
			
			LinearLayout.LayoutParams lp_ds5 = (LinearLayout.LayoutParams) plan_settings_3_1
					.getLayoutParams();
			lp_ds5.width =(int) (140 * density + 0.5);
			lp_ds5.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_3_1.setLayoutParams(lp_ds5);
			
			LinearLayout.LayoutParams lp_ds6 = (LinearLayout.LayoutParams) plan_settings_3_2
					.getLayoutParams();
			lp_ds6.width =(int) (140 * density + 0.5);
			lp_ds6.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_3_2.setLayoutParams(lp_ds6);
			
			LinearLayout.LayoutParams lp_ds7 = (LinearLayout.LayoutParams) plan_settings_4_1
					.getLayoutParams();
			lp_ds7.width =(int) (140 * density + 0.5);
			lp_ds7.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_4_1.setLayoutParams(lp_ds7);
			
			LinearLayout.LayoutParams lp_ds8 = (LinearLayout.LayoutParams) plan_settings_4_2
					.getLayoutParams();
			lp_ds8.width =(int) (140 * density + 0.5);
			lp_ds8.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_4_2.setLayoutParams(lp_ds8);
			
			LinearLayout.LayoutParams lp_ds9 = (LinearLayout.LayoutParams) plan_settings_5_1
					.getLayoutParams();
			lp_ds9.width =(int) (140 * density + 0.5);
			lp_ds9.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_5_1.setLayoutParams(lp_ds9);
			
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			p.height = (int) ((470 * density) + 0.5);
			p.width= (int) ((300 * density) + 0.5);
			dialogWindow.setAttributes((WindowManager.LayoutParams) p);
			
			power_plan_screen_lab.setPadding(0, (screen_height*60/1280), 0, 0);
			power_plan_screen_lab.setText(R.string.usermode);
			
			lp_sm.width = (int)(280 * density + 0.5);
			plan_settings_main.setLayoutParams(lp_sm);

			  cpu_set = (ImageButton) dialog.findViewById(R.id.cpu_set);
			  
			  
			  lp_ds.height = lp_ds.width = (int) (48 *
			  density+0.5);
			 
			cpu_set.setLayoutParams(lp_ds);

			brightness_set = (ImageButton) dialog
					.findViewById(R.id.brightness_set);
			backlight_set = (ImageButton) dialog
					.findViewById(R.id.backlight_set);
			bluetooth_set = (ImageButton) dialog
					.findViewById(R.id.bluetooth_set);
			data_set = (ImageButton) dialog.findViewById(R.id.data_set);
			mute_set = (ImageButton) dialog.findViewById(R.id.mute_set);
			wifi_set = (ImageButton) dialog.findViewById(R.id.wifi_set);
			vibration_set = (ImageButton) dialog
					.findViewById(R.id.vibration_set);
			autosync_set = (ImageButton) dialog
					.findViewById(R.id.autosync_set);
			
			brightness_set.setLayoutParams(lp_ds);
			backlight_set.setLayoutParams(lp_ds);
			bluetooth_set.setLayoutParams(lp_ds);
			data_set.setLayoutParams(lp_ds);
			mute_set.setLayoutParams(lp_ds);
			wifi_set.setLayoutParams(lp_ds);
			vibration_set.setLayoutParams(lp_ds);
		
			autosync_set.setLayoutParams(lp_ds);
			
			LinearLayout plan_settings_1_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_1_1);
			LinearLayout plan_settings_1_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_1_2);
			LinearLayout plan_settings_2_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_2_1);
			LinearLayout plan_settings_2_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_2_2);
			LinearLayout plan_settings_3_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_3_1);
			LinearLayout plan_settings_3_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_3_2);
			LinearLayout plan_settings_4_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_4_1);
			LinearLayout plan_settings_4_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_4_2);
			LinearLayout plan_settings_5_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_5_1);
			
			LinearLayout.LayoutParams lp_ds1 = (LinearLayout.LayoutParams) plan_settings_1_1
					.getLayoutParams();
			lp_ds1.width =(int) (140 * density + 0.5);
			lp_ds1.setMargins(0, 0, 0,  (int) (6* density+0.5));	
			// In portrait one params object is shared by the first two rows and another by the
			// remaining seven, so a later edit to either one moves every row that uses it.
			plan_settings_1_1.setLayoutParams(lp_ds1);
			plan_settings_1_2.setLayoutParams(lp_ds1);
					
			LinearLayout.LayoutParams lp_ds2 = (LinearLayout.LayoutParams) plan_settings_2_1
					.getLayoutParams();
			lp_ds2.width =(int) (140 * density + 0.5);
			lp_ds2.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_2_1.setLayoutParams(lp_ds2);
				
			plan_settings_2_2.setLayoutParams(lp_ds2);
			plan_settings_3_1.setLayoutParams(lp_ds2);
			plan_settings_3_2.setLayoutParams(lp_ds2);
			plan_settings_4_1.setLayoutParams(lp_ds2);
			plan_settings_4_2.setLayoutParams(lp_ds2);
			plan_settings_5_1.setLayoutParams(lp_ds2);
			
			
		}

		cpu_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each toggle first marks the edited mode as used, then stores its new value for
				// that mode.
				set_item_vaule_int("used", 1, current_mode);
				// an unsupported CPU mode falls through to the next one
				switch (cpu_flag) {
				case 0:
					if (HInfo.isSupportCpuMode(1)) {
						cpu_flag = 1;
						((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
						break;
					}
				case 1:
					if (HInfo.isSupportCpuMode(2)) {
						cpu_flag = 2;
						((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
						break;
					}
				case 2:
					if (HInfo.isSupportCpuMode(0)) {
						cpu_flag = 0;
						((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
					}
					break;
				}
				set_item_vaule_int("cpu", cpu_flag, current_mode);
				if (current_mode == selected_mode) {
					set_cpu(cpu_flag);
				}
			}
		});
		brightness_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				// This cycles 0 → 1 → 2 → 3 → 4 → 0. Any other starting value leaves the flag and
				// icon as they are.
				switch (brightness_flag) {
				case 0:
					brightness_flag = 1;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
					break;
				case 1:
					brightness_flag = 2;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
					break;
				case 2:
					brightness_flag = 3;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
					break;
				case 3:
					brightness_flag = 4;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_auto));
					break;
				case 4:
					brightness_flag = 0;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_100));
					break;
				}
				set_item_vaule_int("brightness", brightness_flag, current_mode);
				System.out
						.println("..test...test....onclick...brightness......"
								+ brightness_flag);
				if (current_mode == selected_mode) {
					set_brightness(brightness_flag);
				}
			}
		});
		backlight_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				// This cycles 0 → 6 and then back to 0. Value 0 is drawn with the 15 s icon.
				switch (backlight_flag) {
				case 0:
					backlight_flag = 1;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
					break;
				case 1:
					backlight_flag = 2;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_1m));
					break;
				case 2:
					backlight_flag = 3;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_2m));
					break;
				case 3:
					backlight_flag = 4;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
					break;
				case 4:
					backlight_flag = 5;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_10m));
					break;
				case 5:
					backlight_flag = 6;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30m));
					break;
				case 6:
					backlight_flag = 0;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
					break;

				}
				set_item_vaule_int("backlight", backlight_flag, current_mode);
				if (current_mode == selected_mode) {
					set_backlight(backlight_flag);
				}
			}
		});
		bluetooth_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				if (bluetooth_flag) {
					bluetooth_flag = false;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));
				} else {
					bluetooth_flag = true;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
				}
				set_item_vaule_boolean("bluetooth", bluetooth_flag,
						current_mode);
				if (current_mode == selected_mode) {
					set_bluetooth(bluetooth_flag);
				}
			}
		});
		data_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				if (data_flag) {
					data_flag = false;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
				} else {
					data_flag = true;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
				}
				set_item_vaule_boolean("data", data_flag, current_mode);
				if (current_mode == selected_mode) {
					set_data(data_flag);
				}
			}
		});

		wifi_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				if (wifi_flag) {
					wifi_flag = false;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));
				
				} else {
					wifi_flag = true;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
				}
				set_item_vaule_boolean("wifi", wifi_flag, current_mode);
				if (current_mode == selected_mode) {
					set_wifi(wifi_flag);
				}
			}
		});

		mute_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				if (mute_flag) {
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));
					mute_flag = false;
				} else {
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					mute_flag = true;
				}
				set_item_vaule_boolean("mute", mute_flag, current_mode);
				if (current_mode == selected_mode) {
					set_mute(mute_flag);
				}
			}
		});

		vibration_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				if (vibration_flag) {
					vibration_flag = false;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));
				} else {
					vibration_flag = true;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
				}
				set_item_vaule_boolean("vibration", vibration_flag,
						current_mode);
				if (current_mode == selected_mode) {
					set_vibration(vibration_flag);
				}
			}
		});

		autosync_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
					if (autosync_flag) {
						autosync_flag = false;
						((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
						
					} else {
						autosync_flag = true;
						((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_on));
					}
					set_item_vaule_boolean("autosync", autosync_flag,
							current_mode);
				
				if (current_mode == selected_mode) {
					set_autosync(autosync_flag);
				}
			}
		});
		TextView cpu_lab = (TextView) dialog.findViewById(R.id.cpu_lab);
		TextView brightness_lab = (TextView) dialog
				.findViewById(R.id.brightness_lab);
		TextView bluetooth_lab = (TextView) dialog
				.findViewById(R.id.bluetooth_lab);
		TextView data_lab = (TextView) dialog.findViewById(R.id.data_lab);
		TextView backlight_lab = (TextView) dialog
				.findViewById(R.id.backlight_lab);
		TextView mute_lab = (TextView) dialog.findViewById(R.id.mute_lab);
		TextView wifi_lab = (TextView) dialog.findViewById(R.id.wifi_lab);
		TextView vibration_lab = (TextView) dialog
				.findViewById(R.id.vibration_lab);
		TextView autosync_lab = (TextView) dialog
				.findViewById(R.id.autosync_lab);

		cpu_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		brightness_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		bluetooth_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		data_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		backlight_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		mute_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		wifi_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		vibration_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		autosync_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		LinearLayout plan_settings_button_layout = (LinearLayout) dialog
				.findViewById(R.id.plan_settings_button_layout);
		plan_settings_button_layout.setPadding(0, 0, 0, screen_height*42/1280);
		// The field names differ from the view ids: ok_button is bound to cancel_button and
		// default_button to save_button.
		Button ok_button = (Button) dialog.findViewById(R.id.cancel_button);
		Button default_button = (Button) dialog.findViewById(R.id.save_button);
		LinearLayout.LayoutParams lp_button = (LinearLayout.LayoutParams) ok_button
				.getLayoutParams();
		// At density 2.0 the buttons are 193 × 63 px.
		lp_button.width = (int) ((193 * density) / 2 + 0.5);
		lp_button.height = (int) ((63 * density) / 2 + 0.5);
		ok_button.setLayoutParams(lp_button);
		default_button.setLayoutParams(lp_button);
		ok_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean is_have = false;
				Location nowLocation = null;
				// The location bound to this mode is read from the "selected"+mode preferences and
				// matched case-insensitively. The first match wins. When no location is bound, the
				// stored or default name is no_bind_location, which matches nothing here, so
				// nothing is saved.
				List<Location> locationlistfordb = mDataBaseHelper.getLocationListNoDefault();
				smartContrlSP = getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);	
				selectLocationName = smartContrlSP.getString("select_location_name", getString(R.string.no_bind_location));
				    for(int i = 0;i<locationlistfordb.size();i++){
				    	if(locationlistfordb.get(i).locationName.equalsIgnoreCase(selectLocationName)){
				    		is_have = true;
				    		nowLocation = locationlistfordb.get(i);
				    		break;
				    	}
				    }
				    if(is_have){
				    	int brightness = 0;
					   // This maps the flag to a 0 to 255 level: 0→255, 1→191, 2→127, 3→63. The
					   // automatic setting, 4, is stored as 0.
					   switch(brightness_flag){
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
					// This switch has only a default label, so it runs for every backlight_flag.
					// The CPU and backlight values are not copied into the location.
					switch(backlight_flag){
						   default:
							   nowLocation.brightness=brightness;
								// Booleans are stored in the location as ints through
								// booleanToInt.
								nowLocation.autosync=booleanToInt(autosync_flag);
								nowLocation.bluetooth=booleanToInt(bluetooth_flag);
								nowLocation.data=booleanToInt(data_flag);
								nowLocation.wifi=booleanToInt(wifi_flag);
								nowLocation.vibration=booleanToInt(vibration_flag);
								nowLocation.mute=booleanToInt(mute_flag);
				
								mDataBaseHelper.changedLocation(nowLocation);
								break;
						   
						   }
				    }else{System.out.println(".testtest.....do ...nothing.........");}

				// cancel() rather than dismiss() so that the cancel listener above runs.
				dialog.cancel();
			
			}
		});
		default_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays open after a restore.
				restore_item_settings(current_mode);
			}
		});
		
		// Modes 0 to 3 load their stored detail by name and copy it into the working flags. Any
		// other value keeps the flags and the location name from the previous call.
		switch (current_mode) {
		case 0:
			
			power_plan_screen_lab.setText(R.string.balanced_mode);

			read_modeset_detail("Balanced");
			cpu_flag = cpu_balanced;
			brightness_flag = brightness_balanced;
			backlight_flag = backlight_balanced;
			mute_flag = mute_balanced;
			bluetooth_flag = bluetooth_balanced;
			data_flag = data_balanced;
			wifi_flag = wifi_balanced;
			vibration_flag = vibration_balanced;
			autosync_flag = autosync_balanced;
			smartContrlSP = getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);	
			selectLocationName = smartContrlSP.getString("select_location_name",getString(R.string.no_bind_location));
			break;
		case 1:
		
			power_plan_screen_lab.setText(R.string.powersave_mode);
		
			read_modeset_detail("Powersave");
			cpu_flag = cpu_powersave;
			brightness_flag = brightness_powersave;
			backlight_flag = backlight_powersave;
			mute_flag = mute_powersave;
			bluetooth_flag = bluetooth_powersave;
			data_flag = data_powersave;
			wifi_flag = wifi_powersave;
			vibration_flag = vibration_powersave;
			autosync_flag = autosync_powersave;
			smartContrlSP = getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);	
			selectLocationName = smartContrlSP.getString("select_location_name",getString(R.string.no_bind_location));
			break;
		case 2:

			power_plan_screen_lab.setText(R.string.superpowersave_mode);
			read_modeset_detail("SuperPowersave");
			cpu_flag = cpu_superpowersave;
			brightness_flag = brightness_superpowersave;
			backlight_flag = backlight_superpowersave;
			mute_flag = mute_superpowersave;
			bluetooth_flag = bluetooth_superpowersave;
			data_flag = data_superpowersave;
			wifi_flag = wifi_superpowersave;
			vibration_flag = vibration_superpowersave;
			autosync_flag = autosync_superpowersave;
			smartContrlSP = getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);	
			selectLocationName = smartContrlSP.getString("select_location_name",getString(R.string.no_bind_location));
			break;
		case 3:
			power_plan_screen_lab.setText(R.string.usercustom_mode);
			read_modeset_detail("Usercustom");
			cpu_flag = cpu_usermode;
			brightness_flag = brightness_usermode;
			backlight_flag = backlight_usermode;
			mute_flag = mute_usermode;
			bluetooth_flag = bluetooth_usermode;
			data_flag = data_usermode;
			wifi_flag = wifi_usermode;
			vibration_flag = vibration_usermode;
			autosync_flag = autosync_usermode;
			smartContrlSP = getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);	
			selectLocationName = smartContrlSP.getString("select_location_name",getString(R.string.no_bind_location));
			break;

		}
		
		// The spinner lists every non-default location, followed by a final no_bind_location
		// entry. The last index therefore always means that no location is bound.
		List<Location> locationlistfordb = mDataBaseHelper.getLocationListNoDefault();
		int selectPositon = 0;
		boolean is_have = false;
		Location selectLocation = null;
		locationNameList = new ArrayList<String>();
	    System.out.println("testtest...........size"+locationlistfordb.size());
	    for(int i = 0;i<locationlistfordb.size();i++){
	    	// There is no break here, unlike the OK handler. If several names match
	    	// case-insensitively, the last one is the one selected.
	    	if(locationlistfordb.get(i).locationName.equalsIgnoreCase(selectLocationName))
	    		{
	    		selectPositon = i;	    
	    		System.out.println("testtest...........is have = true"+i);
	    		selectLocation = locationlistfordb.get(i);
	    		is_have = true;
	    		}	    		
	    	locationNameList.add(locationlistfordb.get(i).locationName);   	
	    }
	    locationNameList.add(getString(R.string.no_bind_location));
	    
	    Spinner spinner = (Spinner)dialog.findViewById(R.id.spinner_savelocation);
		ArrayAdapter<String> adapter = 
		new ArrayAdapter<String>(this,R.layout.simple_spinner_item,
				locationNameList){
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent){
				View view = ModeActivity.this.getLayoutInflater().inflate(R.layout.spinner_item_style, null);
				TextView label = (TextView)view.findViewById(R.id.spinner_lab);		
				label.setText(getItem(position));
				return view; } 
				};
				    
        // Each selection is committed straight to the current mode's preferences. This includes
        // the selection made programmatically below, once the spinner reports it.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {		
			@Override
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {	
				selectlocationNameNow = locationNameList.get(arg2);
				 smartContrlSP = 
						getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);
				 SharedPreferences.Editor edit =smartContrlSP.edit(); 
				 edit.putString("select_location_name", selectlocationNameNow);
				edit.commit();	
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {		
			}
		});
        adapter.setDropDownViewResource(android.R.layout.activity_list_item);     
        spinner.setAdapter(adapter);
        // A bound location is preselected only when checkInfoISchanged accepts it. Otherwise the
        // final no-binding entry is chosen, and that choice is then written back by the listener
        // above.
        if(is_have){
        	if(checkInfoISchanged(selectLocation)){
        	   spinner.setSelection(selectPositon);
        	}else{
        	   spinner.setSelection(locationNameList.size()-1);
        	}
        }else{
        	System.out.println("testtest...........is not  have = false"+(locationNameList.size()-1));
        	spinner.setSelection(locationNameList.size()-1);       	
        }
        
		// This guard prevents a second show() when the method runs again while the dialog is
		// already visible.
		if (!dialog.isShowing()) {
			dialog.show();

		}
		
	}
}
