package com.drarevan.battery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class SettingsActivity extends Activity {

	ProfileOperation op;
	View settings_layout_nightmode;
	int screen_width, screen_height;
	
	float density;
	
	boolean settings_inside;
	boolean settings_page1_flag;
	boolean settings_page2_flag;
	boolean settings_page_night_mode_time_flag;
	boolean settings_page_preferences_flag;
	
	
	/**
	 * Builds the night-mode settings page. It lays out every row, loads the saved values and wires
	 * the controls to write changes back. screen_width, screen_height, density, op and
	 * settings_layout_nightmode must be set before this runs, because every size below is computed
	 * from them.
	 */
	public void set_settings_nightmode() {
		// This must come first so that the findViewById calls below look up views in the
		// night-mode layout.
		setContentView(settings_layout_nightmode); 
		// Only settings_inside is set; the other page flags are cleared, so this page is marked as
		// the one showing.
		settings_inside = true;
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		
		LinearLayout.LayoutParams lp_ll;
		RelativeLayout.LayoutParams lp_rl;
		RelativeLayout.LayoutParams lp_rl1;
		RelativeLayout.LayoutParams lp_rl2;
		RelativeLayout.LayoutParams lp_rl3;
		RelativeLayout.LayoutParams lp_rl4;
		RelativeLayout.LayoutParams lp_rl5;
		RelativeLayout.LayoutParams lp_rl6;
		LinearLayout.LayoutParams lp_ll1;
		LinearLayout.LayoutParams lp_ll2;
		LinearLayout.LayoutParams lp_ll3;
		LinearLayout.LayoutParams lp_ll4;
		LinearLayout.LayoutParams lp_ll5;
		LinearLayout.LayoutParams lp_ll6;
		LinearLayout.LayoutParams lp_ll7;
		LinearLayout.LayoutParams lp_ll8;
		LinearLayout.LayoutParams lp_ll9;
		LinearLayout.LayoutParams lp_ll10;
		LinearLayout.LayoutParams lp_ll11;
		LinearLayout.LayoutParams lp_ll12;
		LinearLayout.LayoutParams lp_ll13;
		LinearLayout.LayoutParams lp_ll14;
		LinearLayout.LayoutParams lp_ll15;
		LinearLayout.LayoutParams lp_ll16;
		
		LinearLayout settings_night_mode_layout = (LinearLayout) findViewById(R.id.settings_night_mode_layout);
		// Each cast must match the type of the view's parent in the layout. Moving a view under a
		// different parent type throws ClassCastException.
		lp_rl = (RelativeLayout.LayoutParams) settings_night_mode_layout.getLayoutParams();
		
		ImageView settings_night_mode_back = (ImageView) findViewById(R.id.settings_night_mode_back);
		lp_ll = (LinearLayout.LayoutParams) settings_night_mode_back.getLayoutParams();
		
		final int orientation = this.getResources().getConfiguration().orientation;
        
		// Sizes scale from a 1280x720 reference in landscape and a 720x1280 reference in portrait.
		// The multiply and divide are integer math, so the quotient is truncated before the 0.5 is
		// added. For example, a width of 1920 gives 1920 * 983 / 1280 = 1474.
		if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			lp_rl.width = (int) (screen_width * 983/1280 + 0.5);
			lp_ll.width = (int) (screen_width * 52/1280 + 0.5);
			lp_ll.height = (int) (screen_height * 65/720 + 0.5);
			settings_night_mode_back.setLayoutParams(lp_ll);
		}else if(orientation==Configuration.ORIENTATION_PORTRAIT) {
			lp_rl.width = (int) (screen_width * 590/720 + 0.5);
			lp_rl.height = (int) (screen_height * 1062/1280 + 0.5);
			lp_ll.width = (int) (screen_width * 52/720 + 0.5);
			lp_ll.height = (int) (screen_height * 65/1280 + 0.5);
			settings_night_mode_back.setLayoutParams(lp_ll);
		}
		
		// This runs for any orientation. When neither branch matched, lp_rl is still the view's
		// own params and is applied unchanged.
		settings_night_mode_layout.setLayoutParams(lp_rl);
		
		LinearLayout nightmode_back_button_layout = (LinearLayout) findViewById(R.id.nightmode_back_button_layout);
		lp_rl1 = (RelativeLayout.LayoutParams) nightmode_back_button_layout.getLayoutParams();
		
		// This is float math, so the 0.5 rounds to the nearest pixel. The height is 54dp; at
		// density 2.0 that is 108 px.
		lp_rl1.height = (int) (density * 108/2 + 0.5);
		nightmode_back_button_layout.setLayoutParams(lp_rl1);
		
		settings_night_mode_back.setClickable(true);
		settings_night_mode_back.setOnClickListener(new OnClickListener() {   
			public void onClick(View v) {  
				// The back arrow and the title both return to the main settings page.
				set_settings_mainpage();
			}
		});
		
		TextView settings_night_mode_lab = (TextView) findViewById(R.id.settings_night_mode_lab);
		settings_night_mode_lab.setTextSize(22);
		lp_ll1 = (LinearLayout.LayoutParams) settings_night_mode_lab.getLayoutParams();
		lp_ll1.height = (int) (density * 108/2 + 0.5);
		settings_night_mode_lab.setLayoutParams(lp_ll1);
		
		settings_night_mode_lab.setClickable(true);
		settings_night_mode_lab.setOnClickListener(new OnClickListener() {   
			public void onClick(View v) {  
				set_settings_mainpage();
			}
		});
		
        RelativeLayout settings_night_mode_layout1 = (RelativeLayout) findViewById(R.id.settings_night_mode_layout1);
        lp_ll2 = (LinearLayout.LayoutParams) settings_night_mode_layout1.getLayoutParams();
        // Every row is 68dp tall, which is 136 px at density 2.0.
        lp_ll2.height = (int) (density * 136/2 + 0.5);
        settings_night_mode_layout1.setLayoutParams(lp_ll2);
        
        RelativeLayout settings_night_mode_layout3 = (RelativeLayout) findViewById(R.id.settings_night_mode_layout3);
        lp_ll3 = (LinearLayout.LayoutParams) settings_night_mode_layout3.getLayoutParams();
        lp_ll3.height = (int) (density * 136/2 + 0.5);
        settings_night_mode_layout3.setLayoutParams(lp_ll3);
        
        RelativeLayout night_mode_switch_repeat = (RelativeLayout) findViewById(R.id.night_mode_switch_repeat);
        lp_ll4 = (LinearLayout.LayoutParams) night_mode_switch_repeat.getLayoutParams();
        lp_ll4.height = (int) (density * 136/2 + 0.5);
        night_mode_switch_repeat.setLayoutParams(lp_ll4);
        
        RelativeLayout night_mode_switch_mode_start = (RelativeLayout) findViewById(R.id.night_mode_switch_mode_start);
        lp_ll5 = (LinearLayout.LayoutParams) night_mode_switch_mode_start.getLayoutParams();
        lp_ll5.height = (int) (density * 136/2 + 0.5);
        night_mode_switch_mode_start.setLayoutParams(lp_ll5);
        
        RelativeLayout night_mode_switch_mode_end = (RelativeLayout) findViewById(R.id.night_mode_switch_mode_end);
        lp_ll6 = (LinearLayout.LayoutParams) night_mode_switch_mode_end.getLayoutParams();
        lp_ll6.height = (int) (density * 136/2 + 0.5);
        night_mode_switch_mode_end.setLayoutParams(lp_ll6);

        RelativeLayout settings_night_mode_later_layout1 = (RelativeLayout) findViewById(R.id.settings_night_mode_later_layout1);
        lp_ll7 = (LinearLayout.LayoutParams) settings_night_mode_later_layout1.getLayoutParams();
        lp_ll7.height = (int) (density * 136/2 + 0.5);
        settings_night_mode_later_layout1.setLayoutParams(lp_ll7);        
        
        RelativeLayout settings_night_mode_incharge_layout = (RelativeLayout) findViewById(R.id.settings_night_mode_incharge_layout);
        lp_ll8 = (LinearLayout.LayoutParams) settings_night_mode_incharge_layout.getLayoutParams();
        lp_ll8.height = (int) (density * 136/2 + 0.5);
        settings_night_mode_incharge_layout.setLayoutParams(lp_ll8);  
        
        TextView night_mode_label = (TextView) findViewById(R.id.night_mode_label);
        lp_ll9 = (LinearLayout.LayoutParams) night_mode_label.getLayoutParams();
        // Each label is 160dp wide so the values to its right line up in one column.
        lp_ll9.width = (int) (160 * density + 0.5);
        night_mode_label.setLayoutParams(lp_ll9);
        night_mode_label.setTextSize(16);
       
        TextView textview_night_mode_start_time_lab = (TextView) findViewById(R.id.textview_night_mode_start_time_lab);
        lp_rl2 = (RelativeLayout.LayoutParams) textview_night_mode_start_time_lab.getLayoutParams();
        lp_rl2.width = (int) (160 * density + 0.5);
        textview_night_mode_start_time_lab.setLayoutParams(lp_rl2);
        textview_night_mode_start_time_lab.setTextSize(16);
        
        TextView night_mode_switch_repeat_lab1 = (TextView) findViewById(R.id.night_mode_switch_repeat_lab1);
        lp_ll10 = (LinearLayout.LayoutParams) night_mode_switch_repeat_lab1.getLayoutParams();
        lp_ll10.width = (int) (160 * density + 0.5);
        night_mode_switch_repeat_lab1.setLayoutParams(lp_ll10);
        night_mode_switch_repeat_lab1.setTextSize(16);
        
        TextView night_mode_switch_mode_start_lab1 = (TextView) findViewById(R.id.night_mode_switch_mode_start_lab1);
        lp_ll11 = (LinearLayout.LayoutParams) night_mode_switch_mode_start_lab1.getLayoutParams();
        lp_ll11.width = (int) (160 * density + 0.5);
        night_mode_switch_mode_start_lab1.setLayoutParams(lp_ll11);
        night_mode_switch_mode_start_lab1.setTextSize(16);
        
        TextView night_mode_switch_mode_end_lab1 = (TextView) findViewById(R.id.night_mode_switch_mode_end_lab1);
        lp_ll12 = (LinearLayout.LayoutParams) night_mode_switch_mode_end_lab1.getLayoutParams();
        lp_ll12.width = (int) (160 * density + 0.5);
        night_mode_switch_mode_end_lab1.setLayoutParams(lp_ll12);
        night_mode_switch_mode_end_lab1.setTextSize(16);
        
        TextView night_mode_later_label = (TextView) findViewById(R.id.night_mode_later_label);
        lp_ll13 = (LinearLayout.LayoutParams) night_mode_later_label.getLayoutParams();
        lp_ll13.width = (int) (160 * density + 0.5);
        night_mode_later_label.setLayoutParams(lp_ll13);
        night_mode_later_label.setTextSize(16);
        
        TextView night_mode_incharge_label = (TextView) findViewById(R.id.night_mode_incharge_label);
        lp_ll14 = (LinearLayout.LayoutParams) night_mode_incharge_label.getLayoutParams();
        lp_ll14.width = (int) (160 * density + 0.5);
        night_mode_incharge_label.setLayoutParams(lp_ll14);
        night_mode_incharge_label.setTextSize(16);
        
        TextView textview_time_select_status_lab1 = (TextView) findViewById(R.id.textview_time_select_status_lab1);
        textview_time_select_status_lab1.setTextSize(16);
        
        // Mode 0 opens the preferences as private to the app.
        SharedPreferences spf = getSharedPreferences("night_mode_time_start", 0);
		// With nothing stored, the start time defaults to 22:00.
		int hour = spf.getInt("hour", 22);
		int minute = spf.getInt("minute", 0);
		String minute_string_start;
		// Only the minute is zero-padded, so 7 and 5 show as "7:05" while the hour never gets a
		// leading zero.
		if(minute < 10) {
			minute_string_start = "0" + String.valueOf(minute);
			textview_time_select_status_lab1.setText(String.valueOf(hour) + ":" + minute_string_start);
		}else {
			textview_time_select_status_lab1.setText(String.valueOf(hour) + ":" + String.valueOf(minute));
		}
		
        TextView textview_time_select_status_lab2 = (TextView) findViewById(R.id.textview_time_select_status_lab2);
        textview_time_select_status_lab2.setTextSize(16);
        
        TextView textview_time_select_status_lab3 = (TextView) findViewById(R.id.textview_time_select_status_lab3);
        textview_time_select_status_lab3.setTextSize(16);
        textview_time_select_status_lab3.setPadding(0, 0, (int) (5 * density + 0.5), 0);
        
        spf = getSharedPreferences("night_mode_time_end", 0);
		// With nothing stored, the end time defaults to 6:00.
		hour = spf.getInt("hour", 6);
		minute = spf.getInt("minute", 0);
		String minute_string_end;
		if(minute < 10) {
			minute_string_end = "0" + String.valueOf(minute);
			textview_time_select_status_lab3.setText(String.valueOf(hour) + ":" + minute_string_end);
		}else {
			textview_time_select_status_lab3.setText(String.valueOf(hour) + ":" + String.valueOf(minute));
		}
        
		TextView textview_repeat_status = (TextView) findViewById(R.id.textview_repeat_status);
		textview_repeat_status.setTextSize(16);
		textview_repeat_status.setPadding(0, 0, (int) (5 * density + 0.5), 0);
		lp_ll15 = (LinearLayout.LayoutParams) textview_repeat_status.getLayoutParams();
		lp_ll15.width = (int) (160 * density + 0.5);
		textview_repeat_status.setLayoutParams(lp_ll15);
		
		SharedPreferences spf_repeat = getSharedPreferences("night_mode_repeat", 0);
		
		// The defaults select Monday to Friday, so a fresh install lists the five weekday names.
		boolean mon = spf_repeat.getBoolean("monday", true);
		boolean tues = spf_repeat.getBoolean("tuesday", true);
		boolean wed = spf_repeat.getBoolean("wednesday", true);
		boolean thu = spf_repeat.getBoolean("thursday", true);
		boolean fri = spf_repeat.getBoolean("friday", true);
		boolean sat = spf_repeat.getBoolean("saturday", false);
		boolean sun = spf_repeat.getBoolean("sunday", false);
		
		// All seven days show "everyday" and none shows "never". Any other mix lists the chosen
		// days in Monday-to-Sunday order, each followed by a space, which leaves a trailing space.
		if(mon & tues & wed & thu & fri & sat & sun) {
			textview_repeat_status.setText(R.string.everyday);
		}else if(!mon & !tues & !wed & !thu & !fri & !sat & !sun){
			textview_repeat_status.setText(R.string.never);
		}else {
			String repeat_value ="";
			if(mon) {
				repeat_value = repeat_value + getString(R.string.monday) + " ";
			}
			if(tues) {
				repeat_value = repeat_value + getString(R.string.tuesday) + " ";
			}
			if(wed) {
				repeat_value = repeat_value + getString(R.string.wednesday) + " ";
			}
			if(thu) {
				repeat_value = repeat_value + getString(R.string.thursday) + " ";
			}
			if(fri) {
				repeat_value = repeat_value + getString(R.string.friday) + " ";
			}
			if(sat) {
				repeat_value = repeat_value + getString(R.string.saturday) + " ";
			}
			if(sun) {
				repeat_value = repeat_value + getString(R.string.sunday) + " ";
			}
			textview_repeat_status.setText(repeat_value);
		}
        
		ImageButton settings_forward_button_time_select = (ImageButton) findViewById(R.id.settings_forward_button_time_select);
		lp_ll16 = (LinearLayout.LayoutParams) settings_forward_button_time_select.getLayoutParams();
		// The button is square, 38.5dp on each side. At density 3.0 that is 115.5 + 0.5, giving
		// 116 px.
		lp_ll16.width = lp_ll16.height = (int) (density * 77 / 2 + 0.5);
		settings_forward_button_time_select.setLayoutParams(lp_ll16);
		settings_forward_button_time_select.setOnClickListener(new OnClickListener() {   
			public void onClick(View v) {  
				set_nightmode_time();
			}
		});
		
		ImageButton settings_forward_button_repeat = (ImageButton) findViewById(R.id.settings_forward_button_repeat);
		// lp_ll is reused here; it now holds the repeat button's params, not the back arrow's.
		lp_ll = (LinearLayout.LayoutParams) settings_forward_button_repeat.getLayoutParams();
		lp_ll.width = lp_ll.height = (int) (density * 77 / 2 + 0.5);
		settings_forward_button_repeat.setLayoutParams(lp_ll);
		settings_forward_button_repeat.setOnClickListener(new OnClickListener() {   
			public void onClick(View v) {  
				set_nightmode_repeat();
			}
		});
		
        //spinner_start//////////////////////////////////////////////////
		
		CharSequence[] platforms = getResources().getTextArray(R.array.mode);

		Spinner spin1 = (Spinner) findViewById(R.id.night_mode_spinner_start);
		
		lp_rl3 = (RelativeLayout.LayoutParams) spin1.getLayoutParams();
		
		// The width is 200dp and the height is 38.5dp.
		lp_rl3.width = (int) (400 * density / 2 + 0.5);
		lp_rl3.height = (int) (77 * density / 2 + 0.5);
		spin1.setLayoutParams(lp_rl3);
		
		ArrayAdapter< CharSequence > adapter = new ArrayAdapter< CharSequence>(this, R.layout.simple_spinner_item, platforms) {

			// This is used when you click on box
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {

				LayoutInflater inflater = getLayoutInflater();
				// Each drop-down row is inflated from spinner_item_style, and the shown text comes
				// from the adapter item at that position.
				View myView = inflater.inflate(R.layout.spinner_item_style, null);
				
				TextView label_spinner = (TextView) myView.findViewById(R.id.spinner_lab);
				label_spinner.setText(getItem(position));
				
				return myView;
			}

		};
		adapter.setDropDownViewResource(android.R.layout.activity_list_item);
		spin1.setAdapter(adapter);
		// The spinner position is the stored mode, so the order of R.array.mode defines what each
		// saved number means. The start mode defaults to 2.
		int mode = op.get_item_vaule_int("night_mode_start_mode", "night_mode", 2);
		// The selection is restored before the listener is attached, so this call does not go
		// through the listener.
		spin1.setSelection(mode);
		spin1.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				SharedPreferences spf_set = getSharedPreferences("night_mode", 0);
				int mode;
				
				// Positions 0 to 3 are stored as they are. Any other position stores 2, the same
				// value as the start default.
				switch (arg2) {
				case 0:
					mode=0;
					break;
				case 1:
					mode=1;
					break;
				case 2:
					mode=2;
					break;
				case 3:
					mode=3;
					break;
				default:
					mode=2;
					break;
				}
				
				Editor edit = spf_set.edit();
				edit.putInt("night_mode_start_mode",mode);
				// commit writes synchronously on the UI thread and the result is ignored.
				edit.commit();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			} 
		});	
		//spinner_end//////////////////////////////////////////////////////
		platforms = getResources().getTextArray(R.array.mode);

		Spinner spin2 = (Spinner) findViewById(R.id.night_mode_spinner_end);
		
		lp_rl4 = (RelativeLayout.LayoutParams) spin2.getLayoutParams();
		
		lp_rl4.width = (int) (400 * density / 2 + 0.5);
		lp_rl4.height = (int) (77 * density / 2 + 0.5);
		spin2.setLayoutParams(lp_rl4);
		
		ArrayAdapter< CharSequence > adapter2 = new ArrayAdapter< CharSequence>(this, R.layout.simple_spinner_item, platforms) {

			// This is used when you click on box
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {

				LayoutInflater inflater = getLayoutInflater();
				View myView = inflater.inflate(R.layout.spinner_item_style, null);
				
				TextView label_spinner = (TextView) myView.findViewById(R.id.spinner_lab);
				label_spinner.setText(getItem(position));
				
				return myView;
			}

		};
		adapter2.setDropDownViewResource(android.R.layout.activity_list_item);
		spin2.setAdapter(adapter2);
		// The end mode defaults to 0, unlike the start mode's 2.
		mode = op.get_item_vaule_int("night_mode_end_mode", "night_mode", 0);
		spin2.setSelection(mode);
		spin2.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				SharedPreferences spf_set = getSharedPreferences("night_mode", 0);
				int mode = 0;
				
				// Positions 0 to 3 are stored as they are. Any other position leaves mode at 0,
				// matching the end default.
				switch (arg2) {
				case 0:
					mode=0;
					break;
				case 1:
					mode=1;
					break;
				case 2:
					mode=2;
					break;
				case 3:
					mode=3;
					break;
				default:
					break;
				}
				
				Editor edit = spf_set.edit();
				edit.putInt("night_mode_end_mode",mode);
				edit.commit();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			} 
		});		

		SwitchKey night_mode_switch = (SwitchKey) findViewById(R.id.night_mode_switch);
		lp_rl5 = (RelativeLayout.LayoutParams) night_mode_switch.getLayoutParams();
		lp_rl5.height = (int) (density * 77 / 2 + 0.5);
		night_mode_switch.setLayoutParams(lp_rl5);
		
		// The stored flag is inverted: true means disabled. The switch is therefore checked when
		// the flag is false, and a missing value shows as enabled.
		boolean night_mode_function_flag = op.get_item_vaule_boolean("night_mode_function", "night_mode", false);
		if (night_mode_function_flag) {
			night_mode_switch.setChecked(false);// for "disabled"
		} else {
			// The checked state is set before the listener is attached, so restoring the saved
			// value does not write it back.
			night_mode_switch.setChecked(true);// for "enabled"
		}

		night_mode_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						SharedPreferences spf_set = getSharedPreferences("night_mode", 0);
						Editor edit = spf_set.edit();

						// This is the inverse of the read above: unchecked stores true (disabled)
						// and checked stores false (enabled). Both sides must change together.
						if (!isChecked) {
							edit.putBoolean("night_mode_function", true);// for "disabled"
							
						} else {
							edit.putBoolean("night_mode_function", false);// for "enabled"
						}
						edit.commit();
					}
				});		
		
		SwitchKey night_mode_later_switch = (SwitchKey) findViewById(R.id.night_mode_later_switch);
		lp_rl6 = (RelativeLayout.LayoutParams) night_mode_later_switch.getLayoutParams();
		lp_rl6.height = (int) (density * 77 / 2 + 0.5);
		night_mode_later_switch.setLayoutParams(lp_rl6);
		
		// This uses the same inverted meaning: true stored under night_mode_switch_later shows the
		// switch unchecked.
		boolean night_mode_switch_later_flag = op.get_item_vaule_boolean("night_mode_switch_later", "night_mode", false);
		if (night_mode_switch_later_flag) {
			night_mode_later_switch.setChecked(false);// for "disabled"
		} else {
			night_mode_later_switch.setChecked(true);// for "enabled"
		}

		night_mode_later_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						SharedPreferences spf_set = getSharedPreferences("night_mode", 0);
						Editor edit = spf_set.edit();

						// This is written in the opposite branch order to the other two switches,
						// but it keeps the same inversion.
						if (isChecked) {
							edit.putBoolean("night_mode_switch_later", false);// for "enabled"
							
						} else {
							edit.putBoolean("night_mode_switch_later", true);// for "disabled"
						}
						edit.commit();
					}
				});		
		
		SwitchKey night_mode_incharge_switch = (SwitchKey) findViewById(R.id.night_mode_incharge_switch);
		// lp_rl is reused here; the night-mode layout's params were already applied above.
		lp_rl = (RelativeLayout.LayoutParams) night_mode_incharge_switch.getLayoutParams();
		lp_rl.height = (int) (density * 77 / 2 + 0.5);
		night_mode_incharge_switch.setLayoutParams(lp_rl);
		
		// The stored value is true when this option is off, so the switch shows checked when the
		// value is false or missing.
		boolean night_mode_disable_incharge_flag = op.get_item_vaule_boolean("night_mode_disable_incharge", "night_mode", false);
		if (night_mode_disable_incharge_flag) {
			night_mode_incharge_switch.setChecked(false);// for "disabled"
		} else {
			night_mode_incharge_switch.setChecked(true);// for "enabled"
		}

		night_mode_incharge_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						SharedPreferences spf_set = getSharedPreferences("night_mode", 0);
						Editor edit = spf_set.edit();

						// Unchecked stores true and checked stores false, mirroring the read
						// above.
						if (!isChecked) {
							edit.putBoolean("night_mode_disable_incharge", true);// for "disabled"
							
						} else {
							edit.putBoolean("night_mode_disable_incharge", false);// for "enabled"
						}
						edit.commit();
					}
				});		
		 
	}
}
