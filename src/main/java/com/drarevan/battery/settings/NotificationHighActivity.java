/*
 * Builds the settings screen for the high-temperature notification, following the same pattern as
 * the charge-complete screen. onCreate captures the display density and pixel size, then
 * set_notification_high_temperature inflates the layout and resizes the views for the current
 * orientation. Two SwitchKey toggles show the "high_temperature_switch" and
 * "high_temperature_sound" values inverted: each is read through ProfileOperation and written back
 * to the "Notification" SharedPreferences whenever it changes. The back image and the title label
 * both trigger back navigation.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevan.battery.ProfileOperation;
import com.drarevan.battery.R;
import com.drarevan.battery.SwitchKey;

public class NotificationHighActivity extends Activity {

	/**
	 * text_size_adjust stays at its initial 1 when the width is below 240, because no band
	 * matches.
	 */
	float density, text_size_adjust = 1;
	ProfileOperation op;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;

		// Banding example: a 480-wide screen falls in the second band and gets 0.925; a 720-wide
		// screen gets 1.0.
		if (screen_width < 480 && screen_width >= 240) {
			text_size_adjust = 0.85f;
		} else if (screen_width < 720 && screen_width >= 480) {
			text_size_adjust = 0.925f;
		} else if (screen_width >= 720) {
			text_size_adjust = 1.0f;
		}
		// Created before the layout method, which queries it for both initial switch states.
		op = new ProfileOperation(this);
		set_notification_high_temperature();

	}

	/**
	 * Written in onCreate and read only afterwards by the layout method.
	 */
	int screen_width, screen_height;

	private void set_notification_high_temperature() {

		setContentView(R.layout.settings_notification_high_temperature);
		LinearLayout setting_high_temperature_layout = (LinearLayout) findViewById(R.id.setting_high_temperature_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) setting_high_temperature_layout
				.getLayoutParams();
		ImageView settings_notification_high_temperature_back = (ImageView) findViewById(R.id.settings_notification_high_temperature_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_notification_high_temperature_back
				.getLayoutParams();
		int orientation = getResources().getConfiguration().orientation;
		// On a 1280x720 landscape screen the panel becomes 983 wide and 720 tall, and the back
		// image becomes 52 by 65.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			lp_rl.width = (int) ((screen_width * 983 / 1280) + 0.5);
			lp_ll.width = (int) ((screen_width * 52 / 1280) + 0.5);
			lp_ll.height = (int) ((screen_height * 65 / 720) + 0.5);
			settings_notification_high_temperature_back.setLayoutParams(lp_ll);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp_rl.width = (int) ((screen_width * 590 / 720) + 0.5);
			lp_ll.width = (int) ((screen_width * 52 / 720) + 0.5);
			lp_ll.height = (int) ((screen_height * 65 / 1280) + 0.5);
			settings_notification_high_temperature_back.setLayoutParams(lp_ll);
		}
		// Applied after the branch in every orientation, so an orientation other than landscape or
		// portrait re-applies the layout's own values.
		setting_high_temperature_layout.setLayoutParams(lp_rl);

		LinearLayout notification_high_temperature_back_button_layout = (LinearLayout) findViewById(R.id.notification_high_temperature_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) notification_high_temperature_back_button_layout
				.getLayoutParams();
		// At density 2.0, 108*2/2 plus 0.5 truncates to 108 pixels; the title label below uses the
		// same height.
		lp_rl1.height = (int) ((108 * density / 2) + 0.5);
		notification_high_temperature_back_button_layout.setLayoutParams(lp_rl1);

		settings_notification_high_temperature_back.setLayoutParams(lp_ll);
		settings_notification_high_temperature_back.setClickable(true);
		settings_notification_high_temperature_back
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Leaves the screen through the normal back handling, the same as pressing
						// the device back key.
						NotificationHighActivity.this.onBackPressed();

					}
				});

		TextView settings_high_temperature_lab = (TextView) findViewById(R.id.settings_high_temperature_lab);
		settings_high_temperature_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams) settings_high_temperature_lab
				.getLayoutParams();
		lp_ll1.height = (int) ((108 * density / 2) + 0.5);
		settings_high_temperature_lab.setLayoutParams(lp_ll1);
		settings_high_temperature_lab.setClickable(true);
		settings_high_temperature_lab
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NotificationHighActivity.this.onBackPressed();

					}
				});

		RelativeLayout settings_notification_high_temperature_layout1 = (RelativeLayout) findViewById(R.id.settings_notification_high_temperature_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams) settings_notification_high_temperature_layout1
				.getLayoutParams();
		// Both setting rows use 136*density/2, which is 102 pixels at density 1.5.
		lp_ll2.height = (int) ((136 * density / 2) + 0.5);
		settings_notification_high_temperature_layout1.setLayoutParams(lp_ll2);

		TextView notification_high_temperature_label = (TextView) findViewById(R.id.notification_high_temperature_label);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams) notification_high_temperature_label
				.getLayoutParams();
		// Both row labels get a fixed 160*density width, for example 320 pixels at density 2.0.
		lp_ll3.width = (int) ((160f * density) + 0.5);
		notification_high_temperature_label.setLayoutParams(lp_ll3);
		notification_high_temperature_label.setTextSize(16);

		RelativeLayout settings_notification_high_temperature_layout5 = (RelativeLayout) findViewById(R.id.settings_notification_high_temperature_layout5);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams) settings_notification_high_temperature_layout5
				.getLayoutParams();
		lp_ll4.height = (int) ((136 * density / 2) + 0.5);
		settings_notification_high_temperature_layout5
				.setLayoutParams(lp_ll4);

		TextView textview_notification_high_temperature_label2 = (TextView) findViewById(R.id.textview_notification_high_temperature_label2);
		// Reuses lp_ll for this label; the back image's params were already handed over above.
		lp_ll = (LinearLayout.LayoutParams) textview_notification_high_temperature_label2
				.getLayoutParams();
		lp_ll.width = (int) ((160f * density) + 0.5);
		textview_notification_high_temperature_label2.setLayoutParams(lp_ll);
		textview_notification_high_temperature_label2.setTextSize(16);

		SwitchKey s1 = (SwitchKey) findViewById(R.id.notification_high_temperature_switch);
		lp_rl = (RelativeLayout.LayoutParams) s1.getLayoutParams();
		// The switch height is 77*density/2: at density 2.0 that is 77.5, truncated to 77.
		lp_rl.height = (int) ((77 * density / 2) + 0.5);
		s1.setLayoutParams(lp_rl);

		// The switch shows the inverse of the stored preference
		if (op.get_item_vaule_boolean("high_temperature_switch",
				"Notification", false)) {
			s1.setChecked(false);
		} else {
			s1.setChecked(true);
		}
		// Registered after setChecked, so loading the initial state does not trigger a write.
		// Unchecking stores true and checking stores false, which keeps the inverted mapping used
		// when reading.
		s1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences sharedPre = getSharedPreferences(
						"Notification", Context.MODE_PRIVATE);
				Editor edit;
				edit = sharedPre.edit();
				edit.putBoolean("high_temperature_switch", !isChecked);
				edit.commit();
			}
		});

		// The second switch follows the same sizing and inverted mapping, under the sound key.
		SwitchKey s2 = (SwitchKey) findViewById(R.id.notification_high_temperature_switch1);
		lp_rl = (RelativeLayout.LayoutParams) s2.getLayoutParams();
		lp_rl.height = (int) ((77 * density / 2) + 0.5);
		s2.setLayoutParams(lp_rl);
		// Both switches on this screen pass false as the third argument.
		if (op.get_item_vaule_boolean("high_temperature_sound",
				"Notification", false)) {
			s2.setChecked(false);
		} else {
			s2.setChecked(true);
		}
		s2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences sharedPre = getSharedPreferences(
						"Notification", Context.MODE_PRIVATE);
				Editor edit;
				edit = sharedPre.edit();
				// commit blocks until the write finishes, so the value is stored before the
				// listener returns.
				edit.putBoolean("high_temperature_sound", !isChecked);
				edit.commit();

			}
		});

	}
}
