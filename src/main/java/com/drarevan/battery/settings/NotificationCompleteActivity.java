/*
 * Builds the settings screen for the charge-complete notification. onCreate reads the display
 * metrics into fields, then set_notification_charge_complete inflates the layout and sizes its
 * views from those fields and the current orientation. Two SwitchKey toggles show the
 * "complete_charge_switch" and "complete_charge_sound" values in inverted form: they are read
 * through ProfileOperation and written straight to the "Notification" SharedPreferences on each
 * change. Tapping the back image or the title label runs the same back navigation. The metrics
 * must be read before the layout method runs, because every computed size depends on them.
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

public class NotificationCompleteActivity extends Activity {

	/**
	 * density scales the fixed pixel sizes below; text_size_adjust starts at 1 and keeps that
	 * value for widths under 240.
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

		// Width bands: 240–479 gives 0.85, 480–719 gives 0.925, and 720 or more gives 1.0; a
		// 600-pixel-wide screen yields 0.925.
		if (screen_width < 480 && screen_width >= 240) {
			text_size_adjust = 0.85f;
		} else if (screen_width < 720 && screen_width >= 480) {
			text_size_adjust = 0.925f;
		} else if (screen_width >= 720) {
			text_size_adjust = 1.0f;
		}
		// op must exist before set_notification_charge_complete runs, because that method reads
		// both switch states through it.
		op = new ProfileOperation(this);
		set_notification_charge_complete();

	}

	/**
	 * Set in onCreate from the display metrics, before the layout method reads them.
	 */
	int screen_width, screen_height;

	private void set_notification_charge_complete() {
		setContentView(R.layout.settings_notification_charge_complete);
		LinearLayout settings_notification_complete_layout = (LinearLayout) findViewById(R.id.settings_notification_complete_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) settings_notification_complete_layout
				.getLayoutParams();
		ImageView settings_notification_complete_back = (ImageView) findViewById(R.id.settings_notification_complete_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_notification_complete_back
				.getLayoutParams();
		int orientation = getResources().getConfiguration().orientation;
		// Landscape sizes scale from a 1280x720 reference. On a 1920-wide screen, 1920*983 is
		// 1887360, and integer division by 1280 gives 1474 before the cast.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			lp_rl.width = (int) ((screen_width * 983 / 1280) + 0.5);
			lp_ll.width = (int) ((screen_width * 52 / 1280) + 0.5);
			lp_ll.height = (int) ((screen_height * 65 / 720) + 0.5);
			settings_notification_complete_back.setLayoutParams(lp_ll);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp_rl.width = (int) ((screen_width * 590 / 720) + 0.5);
			lp_ll.width = (int) ((screen_width * 52 / 720) + 0.5);
			lp_ll.height = (int) ((screen_height * 65 / 1280) + 0.5);
			settings_notification_complete_back.setLayoutParams(lp_ll);
		}
		settings_notification_complete_layout.setLayoutParams(lp_rl);

		LinearLayout notification_complete_back_button_layout = (LinearLayout) findViewById(R.id.notification_complete_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) notification_complete_back_button_layout
				.getLayoutParams();
		// Half of 108, scaled by density: at density 1.5 this is 81.0, plus 0.5, truncated to 81
		// pixels.
		lp_rl1.height = (int) ((108 * density / 2) + 0.5);
		notification_complete_back_button_layout.setLayoutParams(lp_rl1);

		// lp_ll still holds the back image's params here; the variable is reassigned to a label's
		// params further down.
		settings_notification_complete_back.setLayoutParams(lp_ll);
		settings_notification_complete_back.setClickable(true);
		settings_notification_complete_back
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Does the same as the title label's listener below, so either view closes
						// the screen.
						NotificationCompleteActivity.this.onBackPressed();

					}
				});

		TextView settings_notification_complete_lab = (TextView) findViewById(R.id.settings_notification_complete_lab);
		settings_notification_complete_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams) settings_notification_complete_lab
				.getLayoutParams();
		lp_ll1.height = (int) ((108 * density / 2) + 0.5);
		settings_notification_complete_lab.setLayoutParams(lp_ll1);
		settings_notification_complete_lab.setClickable(true);
		settings_notification_complete_lab
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NotificationCompleteActivity.this.onBackPressed();

					}
				});

		RelativeLayout settings_notification_complete_layout1 = (RelativeLayout) findViewById(R.id.settings_notification_complete_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams) settings_notification_complete_layout1
				.getLayoutParams();
		// 136*density/2 gives 136 pixels at density 2.0.
		lp_ll2.height = (int) ((136 * density / 2) + 0.5);
		settings_notification_complete_layout1.setLayoutParams(lp_ll2);

		TextView notification_complete_label = (TextView) findViewById(R.id.notification_complete_label);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams) notification_complete_label
				.getLayoutParams();
		// 160 density-scaled units wide, which is 240 pixels at density 1.5.
		lp_ll3.width = (int) ((160f * density) + 0.5);
		notification_complete_label.setLayoutParams(lp_ll3);
		notification_complete_label.setTextSize(16);

		RelativeLayout settings_notification_complete_layout5 = (RelativeLayout) findViewById(R.id.settings_notification_complete_layout5);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams) settings_notification_complete_layout5
				.getLayoutParams();
		lp_ll4.height = (int) ((136 * density / 2) + 0.5);
		settings_notification_complete_layout5.setLayoutParams(lp_ll4);

		TextView textview_notification_complete_label2 = (TextView) findViewById(R.id.textview_notification_complete_label2);
		// From here lp_ll points at this label's params; the back image already received its own
		// params above.
		lp_ll = (LinearLayout.LayoutParams) textview_notification_complete_label2
				.getLayoutParams();
		lp_ll.width = (int) ((160f * density) + 0.5);
		textview_notification_complete_label2.setLayoutParams(lp_ll);
		textview_notification_complete_label2.setTextSize(16);

		SwitchKey s1 = (SwitchKey) findViewById(R.id.notification_complete_switch);
		lp_rl = (RelativeLayout.LayoutParams) s1.getLayoutParams();
		// 77*density/2 at density 1.5 is 57.75, plus 0.5, truncated to 58 pixels.
		lp_rl.height = (int) ((77 * density / 2) + 0.5);
		s1.setLayoutParams(lp_rl);
		// The switch shows the inverse of the stored preference
		if (op.get_item_vaule_boolean("complete_charge_switch",
				"Notification", true)) {
			s1.setChecked(false);
		} else {
			s1.setChecked(true);
		}
		// The listener is attached after setChecked, so setting the initial state writes nothing
		// back. Each later toggle stores the negation, so checking the switch stores false; commit
		// writes synchronously.
		s1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences sharedPre = getSharedPreferences(
						"Notification", Context.MODE_PRIVATE);
				Editor edit;
				edit = sharedPre.edit();
				edit.putBoolean("complete_charge_switch", !isChecked);
				edit.commit();
			}
		});

		SwitchKey s2 = (SwitchKey) findViewById(R.id.notification_complete_switch1);
		lp_rl = (RelativeLayout.LayoutParams) s2.getLayoutParams();
		lp_rl.height = (int) ((77 * density / 2) + 0.5);
		s2.setLayoutParams(lp_rl);
		// Passes false as the third argument, where the first switch passes true.
		if (op.get_item_vaule_boolean("complete_charge_sound",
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
				// Same inverted write as the first switch, under the sound key.
				edit.putBoolean("complete_charge_sound", !isChecked);
				edit.commit();
			}
		});
	}
}
