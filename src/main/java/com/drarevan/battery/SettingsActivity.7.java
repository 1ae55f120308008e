package com.drarevan.battery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsActivity extends Activity{

	float density;
	Dialog dialog;
	private int end_minute=0;
	private int end_hour=0;
	boolean time_start_flag;
	private int start_hour=0;
	private int start_minute=0;
	boolean settings_page_night_mode_time_flag;
	int screen_height;
	int screen_width;
	
	/**
	 * Replaces the whole activity content with the weekday repeat page. The back arrow and the
	 * title both return through set_settings_nightmode().
	 */
	private void set_nightmode_repeat() {
		LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);
		settings_page_night_mode_time_flag=true;
		View settings_layout_repeat = inflater.inflate(
				R.layout.settings_night_mode_repeat, null);
		setContentView(settings_layout_repeat);

		LinearLayout settings_repeat_layout = (LinearLayout) findViewById(R.id.settings_repeat_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) settings_repeat_layout
				.getLayoutParams();
		ImageView settings_repeat_back = (ImageView) findViewById(R.id.settings_repeat_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_repeat_back
				.getLayoutParams();

		int orientation = getResources().getConfiguration().orientation;
		// Sizes are scaled from a 1280x720 landscape or 720x1280 portrait reference. The products
		// and divisions are int math, done before the 0.5 is added. On a 1080x1920 portrait screen
		// the panel is 1080*590/720 = 885 wide and 1920*1062/1280 = 1593 tall.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			lp_rl.width = (int) (screen_width * 983 / 1280 + 0.5);
			
			lp_ll.width = (int) (screen_width * 52 / 1280 + 0.5);
			lp_ll.height = (int) (screen_height * 65 / 720 + 0.5);
			settings_repeat_back.setLayoutParams(lp_ll);
			
			View landscape_spaceview=(View) findViewById(R.id.landscape_spaceview);
			LinearLayout.LayoutParams lp_ll1= (LinearLayout.LayoutParams) landscape_spaceview
					.getLayoutParams();
			// density is a float, so this is float math: the spacer is 110 px at density 2.0 and
			// 165 px at 3.0.
			lp_ll1.height=(int)((density*110/2)+0.5);
			landscape_spaceview.setLayoutParams(lp_ll1);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp_rl.width = (int) (screen_width * 590 / 720 + 0.5);
			lp_rl.height = (int) (screen_height * 1062 / 1280 + 0.5);
			
			lp_ll.width = (int) (screen_width * 52 / 720 + 0.5);
			lp_ll.height = (int) (screen_height * 65 / 1280 + 0.5);
			settings_repeat_back.setLayoutParams(lp_ll);
		}
		settings_repeat_layout.setLayoutParams(lp_rl);

		LinearLayout repeat_back_button_layout = (LinearLayout) findViewById(R.id.repeat_back_button_layout);
		lp_rl = (RelativeLayout.LayoutParams) repeat_back_button_layout
				.getLayoutParams();
		// This gives 108 px at density 2.0 and 162 px at 3.0. The title row below uses the same
		// height.
		lp_rl.height = (int) ((108 * density / 2) + 0.5);
		repeat_back_button_layout.setLayoutParams(lp_rl);

		settings_repeat_back.setClickable(true);
		settings_repeat_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_settings_nightmode();
			}
		});

		TextView settings_repeat_lab = (TextView) findViewById(R.id.settings_repeat_lab);
		settings_repeat_lab.setTextSize(22);
		lp_ll = (LinearLayout.LayoutParams) settings_repeat_lab
				.getLayoutParams();
		lp_ll.height = (int) ((108 * density / 2) + 0.5);
		settings_repeat_lab.setLayoutParams(lp_ll);
		settings_repeat_lab.setClickable(true);
		settings_repeat_lab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_settings_nightmode();
			}
		});

		CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		CheckBox checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
		CheckBox checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
		CheckBox checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
		CheckBox checkBox7 = (CheckBox) findViewById(R.id.checkBox7);

		// Monday through Friday default to on and the weekend to off until a box is changed. Each
		// box owns one key in night_mode_repeat and writes it on its own with commit(), which
		// blocks until the file is stored.
		SharedPreferences spf = getSharedPreferences("night_mode_repeat", 0);
		boolean mon = spf.getBoolean("monday", true);
		boolean tues = spf.getBoolean("tuesday", true);
		boolean wed = spf.getBoolean("wednesday", true);
		boolean thu = spf.getBoolean("thursday", true);
		boolean fri = spf.getBoolean("friday", true);
		boolean sat = spf.getBoolean("saturday", false);
		boolean sun = spf.getBoolean("sunday", false);

		// All seven boxes are filled from the saved values before any listener is attached, so
		// this restore writes nothing back. If these calls moved below the listeners, each one
		// would commit its own day again.
		checkBox1.setChecked(mon);
		checkBox2.setChecked(tues);
		checkBox3.setChecked(wed);
		checkBox4.setChecked(thu);
		checkBox5.setChecked(fri);
		checkBox6.setChecked(sat);
		checkBox7.setChecked(sun);

		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("monday", isChecked);
				edit.commit();
			}
		});

		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("tuesday", isChecked);
				edit.commit();
			}
		});

		checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("wednesday", isChecked);

				edit.commit();
			}
		});
		checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("thursday", isChecked);
				edit.commit();
			}
		});

		checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("friday", isChecked);
				edit.commit();
			}
		});

		checkBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("saturday", isChecked);
				edit.commit();
			}
		});

		checkBox7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("sunday", isChecked);
				edit.commit();
			}
		});

	}

	/**
	 * Opens the start/end time dialog for night mode. It stages picker edits and saves both ends
	 * only on the save button.
	 */
	private void set_nightmode_time() {
		settings_page_night_mode_time_flag=true;
		// The dialog is built once and reused on later calls. Every listener below is set again on
		// each call. The setOn...Listener calls replace the previous listener, so listeners do not
		// pile up, and the captured views belong to this same dialog.
		if (dialog == null) {
			dialog = new Dialog(SettingsActivity.this, R.style.dialog);
			View diaView_time = View.inflate(SettingsActivity.this,
					R.layout.settings_night_mode_time_select, null);

			dialog.setContentView(diaView_time);
		}

		// Canceling clears the background image, and each call sets it again below for the current
		// orientation. Save also closes through cancel(), so it clears the background too.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				((RelativeLayout) dialog.findViewById(R.id.background))
						.setBackgroundResource(0);

			}
		});
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout bgLayout = ((RelativeLayout) dialog
					.findViewById(R.id.background));
			bgLayout.setBackgroundResource(R.drawable.plan_popup_bg);
			// Integer division truncates here. On a 1280x720 landscape screen the panel is 570
			// tall and 1280*617/720 = 1096 wide.
			bgLayout.getLayoutParams().height = screen_height * 570 / 720;
			bgLayout.getLayoutParams().width = screen_width * 617 / 720;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			RelativeLayout bgLayout = ((RelativeLayout) dialog
					.findViewById(R.id.background));
			bgLayout.setBackgroundResource(R.drawable.plan_popup_bg);
			bgLayout.getLayoutParams().height = screen_height * 790 / 1280;
			bgLayout.getLayoutParams().width = screen_width * 617 / 720;
		}
		// The outer container spans the full screen, and the background panel above is sized as a
		// fraction of it.
		dialog.findViewById(R.id.maincontainer).getLayoutParams().width = screen_width;
		dialog.findViewById(R.id.maincontainer).getLayoutParams().height = screen_height;
		final TimePicker time_select_nightmode = (TimePicker) dialog
				.findViewById(R.id.time_select_nightmode);
		final TextView textview_start_value = (TextView) dialog
				.findViewById(R.id.textview_start_value);
		final TextView textview_end_value = (TextView) dialog
				.findViewById(R.id.textview_end_time_value);
		final TextView textview_start_time_lab = (TextView) dialog
				.findViewById(R.id.textview_start_time_lab);
		final TextView textview_end_time_lab = (TextView) dialog
				.findViewById(R.id.textview_end_time_lab);

		textview_start_value.setTextSize(16);
		textview_end_value.setTextSize(16);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) textview_start_time_lab
				.getLayoutParams();
		// Each label is 320 px wide at density 2.0.
		lp_rl.width = (int) (160 * density + 0.5);
		textview_start_time_lab.setLayoutParams(lp_rl);
		textview_start_time_lab.setTextSize(16);

		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) textview_end_time_lab
				.getLayoutParams();
		lp_rl1.width = (int) (160 * density + 0.5);
		textview_end_time_lab.setLayoutParams(lp_rl1);
		textview_end_time_lab.setTextSize(16);

		time_select_nightmode.setIs24HourView(true);
		SharedPreferences spf = getSharedPreferences("night_mode_time_start",
				Context.MODE_PRIVATE);
		// Picker edits are held in start_hour/start_minute and end_hour/end_minute, which are
		// reloaded from the saved files on every open. Only the save button writes them back, so
		// cancel drops them. The defaults are 22:00 to 6:00. Nothing requires the end to be after
		// the start, so a range across midnight is allowed.
		int hour_start = spf.getInt("hour", 22);
		int minute_start = spf.getInt("minute", 0);
		this.start_hour = hour_start;
		this.start_minute = minute_start;
		spf = getSharedPreferences("night_mode_time_end",
				Context.MODE_PRIVATE);
		int hour_end = spf.getInt("hour", 6);
		int minute_end = spf.getInt("minute", 0);
		this.end_hour = hour_end;
		this.end_minute = minute_end;

		// Only minutes are zero-padded: hour 6 and minute 5 show as 6:05, not 06:05.
		String minute_start_str = null;
		String minute_end_str = null;
		if (minute_start < 10) {
			minute_start_str = "0" + String.valueOf(minute_start);
		} else {
			minute_start_str = String.valueOf(minute_start);
		}
		if (minute_end < 10) {
			minute_end_str = "0" + String.valueOf(minute_end);
		} else {
			minute_end_str = String.valueOf(minute_end);
		}

		textview_start_value.setText(String.valueOf(hour_start) + ":"
				+ minute_start_str);
		textview_end_value.setText(String.valueOf(hour_end) + ":"
				+ minute_end_str);
		// time_start_flag is not reset here, so the dialog reopens on whichever end was chosen
		// last. The chosen end is drawn in the highlight color and the other in white.
		if (time_start_flag) {
			time_select_nightmode.setCurrentHour(hour_start);
			time_select_nightmode.setCurrentMinute(minute_start);
			textview_start_value.setTextColor(0xff7eddfc);
			textview_start_time_lab.setTextColor(0xff7eddfc);
			textview_end_time_lab.setTextColor(0xffffffff);
			textview_end_value.setTextColor(0xffffffff);
		} else {
			time_select_nightmode.setCurrentHour(hour_end);
			time_select_nightmode.setCurrentMinute(minute_end);
			textview_end_value.setTextColor(0xff7eddfc);
			textview_end_time_lab.setTextColor(0xff7eddfc);
			textview_start_time_lab.setTextColor(0xffffffff);
			textview_start_value.setTextColor(0xffffffff);
		}

		LinearLayout settings_time_select_layout = (LinearLayout) dialog
				.findViewById(R.id.settings_time_select_layout);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams) settings_time_select_layout
				.getLayoutParams();
		lp_rl2.width = (int) (screen_width * 560 / 720 + 0.5);
		settings_time_select_layout.setLayoutParams(lp_rl2);

		TextView settings_time_select_lab = (TextView) dialog
				.findViewById(R.id.settings_time_select_lab);
		settings_time_select_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_time_select_lab
				.getLayoutParams();
		lp_ll.height = (int) ((108 * density / 2) + 0.5);
		settings_time_select_lab.setLayoutParams(lp_ll);
		settings_time_select_lab.setClickable(true);

		RelativeLayout settings_time_select_layout1 = (RelativeLayout) dialog
				.findViewById(R.id.settings_time_select_layout1);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams) settings_time_select_layout1
				.getLayoutParams();
		lp_ll1.height = (int) (screen_height * 83 / 1280 + 0.5);
		settings_time_select_layout1.setLayoutParams(lp_ll1);
		settings_time_select_layout1
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The picker is loaded from the saved start time, not from start_hour.
						time_start_flag = true;
						SharedPreferences spf = getSharedPreferences(
								"night_mode_time_start",
								Context.MODE_PRIVATE);
						int hour_start = spf.getInt("hour", 22);
						int minute_start = spf.getInt("minute", 0);
						time_select_nightmode.setCurrentHour(hour_start);
						time_select_nightmode.setCurrentMinute(minute_start);
						textview_start_value.setTextColor(0xff7eddfc);
						textview_start_time_lab.setTextColor(0xff7eddfc);
						textview_end_time_lab.setTextColor(0xffffffff);
						textview_end_value.setTextColor(0xffffffff);

					}
				});

		RelativeLayout settings_time_select_layout2 = (RelativeLayout) dialog
				.findViewById(R.id.settings_time_select_layout2);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams) settings_time_select_layout2
				.getLayoutParams();
		lp_ll2.height = (int) (screen_height * 83 / 1280 + 0.5);
		settings_time_select_layout2.setLayoutParams(lp_ll2);

		settings_time_select_layout2
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The picker is loaded from the saved end time, not from end_hour.
						time_start_flag = false;
						SharedPreferences spf = getSharedPreferences(
								"night_mode_time_end",
								Context.MODE_PRIVATE);
						int hour_end = spf.getInt("hour", 6);
						int minute_end = spf.getInt("minute", 0);
						time_select_nightmode.setCurrentHour(hour_end);
						time_select_nightmode.setCurrentMinute(minute_end);
						textview_end_time_lab.setTextColor(0xff7eddfc);
						textview_end_value.setTextColor(0xff7eddfc);
						textview_start_value.setTextColor(0xffffffff);
						textview_start_time_lab.setTextColor(0xffffffff);
					}
				});

		time_select_nightmode.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				String str_minute;
				if (minute < 10) {
					str_minute = "0" + String.valueOf(minute);
				} else {
					str_minute = String.valueOf(minute);
				}
				// The flag decides which label and which pair of fields a picker change updates.
				if (time_start_flag) {
					textview_start_value.setText(String.valueOf(hourOfDay)
							+ ":" + str_minute);
					start_hour = hourOfDay;
					start_minute = minute;
				} else {
					textview_end_value.setText(String.valueOf(hourOfDay) + ":"
							+ str_minute);
					end_hour = hourOfDay;
					end_minute = minute;
				}

			}
		});

		Button nightmode_cancel_button = (Button) dialog
				.findViewById(R.id.nightmode_cancel_button);
		Button nightmode_save_button = (Button) dialog
				.findViewById(R.id.nightmode_save_button);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams) nightmode_cancel_button
				.getLayoutParams();
		// Both buttons share one size: 193x63 px at density 2.0, rounded to the nearest pixel.
		lp_ll3.width = (int) ((193 * density / 2) + 0.5);
		lp_ll3.height = (int) ((63 * density / 2) + 0.5);
		nightmode_cancel_button.setLayoutParams(lp_ll3);

		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams) nightmode_save_button
				.getLayoutParams();
		lp_ll4.width = (int) ((193 * density / 2) + 0.5);
		lp_ll4.height = (int) ((63 * density / 2) + 0.5);
		nightmode_save_button.setLayoutParams(lp_ll4);

		// Both ends are written even if only one was touched. The untouched one still holds the
		// value loaded when the dialog opened.
		nightmode_save_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences spf_set = getSharedPreferences(
						"night_mode_time_start", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = spf_set.edit();
				edit.putInt("hour", start_hour);
				edit.putInt("minute", start_minute);
				edit.commit();
				SharedPreferences sp_set = getSharedPreferences(
						"night_mode_time_end", Context.MODE_PRIVATE);
				edit = sp_set.edit();
				edit.putInt("hour", end_hour);
				edit.putInt("minute", end_minute);
				edit.commit();

				dialog.cancel();
				set_settings_nightmode();

			}
		});

		nightmode_cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// A reused dialog may already be on screen, so it is shown only when it is not.
		if (!dialog.isShowing())
			dialog.show();
	}

	
	/**
	 * Builds one map per settings row under the key settings_item_name. The row order follows
	 * Item_name.
	 */
	public ArrayList<HashMap<String, Object>> getData() {
		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		 String[] Item_name={
		 		getResources().getString(R.string.settings_nofication_info),
		 		getResources().getString(R.string.settings_auto_start),
		 		getResources().getString(R.string.settings_page0_lab),
		 		getResources().getString(R.string.nightmode),
		 		getResources().getString(R.string.settings_page1_lab),
		 		getResources().getString(R.string.memory_boost),
		 		getResources().getString(R.string.main_smart),
		 		getResources().getString(R.string.battery_tips),
		 		getResources().getString(R.string.settings_page3_lab),
		 		getResources().getString(R.string.more_app_title),
		 		getResources().getString(R.string.check_update)};
		
		// The bound must equal the length of Item_name.
		for (int i = 0; i < 11; i++) { 
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("settings_item_name", Item_name[i]); 
			listItems.add(map);
		}
		return listItems;
	}
}
