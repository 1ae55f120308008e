/*
 * Settings screen for smart control: it shows a SmartSetting view, sizes its main panel, back
 * image and title bar from the screen size and density, and loads a banner ad. Setup runs once
 * from onCreate, and afterwards the ad view is paused, resumed and destroyed along with the
 * activity. On stop it stores the check interval typed into the interval label, in milliseconds,
 * in the SmartControl_Shared_preference file under screencheck_time.
 */
package com.drarevan.battery.smartcontrol;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.drarevan.battery.R;

public class SmartControlSetting extends Activity {
	View settings_layout_smartcontrol;
	int screen_width, screen_height;
	float density;
	private AdView adView_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before setContentView, which set_settings_smartControl
		// calls.
		set_settings_smartControl();
	}

	@Override
	protected void onPause() {
		// adView_setting stays null until set_settings_smartControl has run, hence the null checks
		// in each lifecycle callback.
		if (adView_setting != null) {
			adView_setting.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ad is resumed after the superclass call, the mirror of onPause, which pauses it
		// before.
		if (adView_setting != null) {
			adView_setting.resume();
		}
	}

	@Override
	protected void onDestroy() {
		if (adView_setting != null) {
			adView_setting.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// save the check interval (minutes) in milliseconds
		TextView time_setting_now = (TextView) settings_layout_smartcontrol
				.findViewById(R.id.smart_control_checkout_time_lab2);
		String time = time_setting_now.getText().toString();
		// An empty label leaves the stored interval unchanged; text that is not an integer makes
		// parseInt throw.
		if (!time.isEmpty()) {
			SharedPreferences spf_set = getSharedPreferences(
					"SmartControl_Shared_preference",
					MODE_PRIVATE);
			SharedPreferences.Editor edit = spf_set.edit();
			System.out.println("...77777........save..time....save ....time..."
					+ Integer.parseInt(time));

			// Example: 5 minutes is stored as 5 * 60 * 1000 = 300000; an entry of 0 is stored as
			// 5000 instead.
			if (Integer.parseInt(time) != 0) {
				edit.putInt("screencheck_time",
						Integer.parseInt(time) * 60 * 1000);
			} else {
				edit.putInt("screencheck_time", 5000);
			}
			// commit writes the preference synchronously, before onStop continues.
			edit.commit();
		}
		super.onStop();
	}

	private void set_settings_smartControl() {

		// The view is built once per activity instance, and a later call reuses it.
		if (settings_layout_smartcontrol == null) {
			settings_layout_smartcontrol = new SmartSetting(this);
		}
		setContentView(settings_layout_smartcontrol);

		// get screen
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
		// set main layout
		LinearLayout settings_smart_control_layout_main = (LinearLayout) settings_layout_smartcontrol
				.findViewById(R.id.settings_smart_control_layout_main);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) settings_smart_control_layout_main
				.getLayoutParams();
		ImageView settings_smart_control_back = (ImageView) settings_layout_smartcontrol
				.findViewById(R.id.settings_smart_control_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_smart_control_back
				.getLayoutParams();
		int orientation = this.getResources().getConfiguration().orientation;
		// Sizes scale from fixed reference dimensions. On a 1280x720 landscape screen the main
		// panel becomes 983 wide by 720 high and the back image 52 by 65. On a 720x1280 portrait
		// screen the panel is 590 by 1062, with the same back image. Any other orientation keeps
		// the layout's own sizes, though lp_rl is still set back on the panel.
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			lp_rl.height = screen_height;
			lp_rl.width = (int) (screen_width * 983 / 1280 + 0.5);
			lp_ll.width = (int) (screen_width * 52 / 1280 + 0.5);
			lp_ll.height = (int) (screen_height * 65 / 720 + .5);
			settings_smart_control_back.setLayoutParams(lp_ll);
		} else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
			lp_rl.width = (int) (screen_width * 590 / 720 + 0.5);
			lp_rl.height = (int) (screen_height * 1062 / 1280 + 0.5);
			lp_ll.width = (int) (screen_width * 52 / 720 + 0.5);
			lp_ll.height = (int) (screen_height * 65 / 1280 + .5);
			settings_smart_control_back.setLayoutParams(lp_ll);
		}
		settings_smart_control_layout_main.setLayoutParams(lp_rl);

		// set first sub-layout
		LinearLayout settings_smart_control_layout = (LinearLayout) settings_layout_smartcontrol
				.findViewById(R.id.settings_smart_control_layout);
		lp_rl = (RelativeLayout.LayoutParams) settings_smart_control_layout
				.getLayoutParams();
		// Converts 54 dp to pixels with rounding: a density of 2.0 gives 108.5, so 108.
		lp_rl.height = (int) (density * 108 / 2 + .5);
		settings_smart_control_layout.setLayoutParams(lp_rl);

		// set back button
		settings_smart_control_back.setClickable(true);
		settings_smart_control_back
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SmartControlSetting.this.onBackPressed();
					}
				});

		// set title
		TextView settings_smart_control_lab = (TextView) settings_layout_smartcontrol
				.findViewById(R.id.settings_smart_control_lab);
		// The size is in scaled pixels.
		settings_smart_control_lab.setTextSize(22);
		lp_ll = (LinearLayout.LayoutParams) settings_smart_control_lab
				.getLayoutParams();
		lp_ll.height = (int) (density * 108 / 2 + .5);
		settings_smart_control_lab.setLayoutParams(lp_ll);
		settings_smart_control_lab.setClickable(true);
		// The title works as a second back button with the same action as the back image.
		settings_smart_control_lab
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SmartControlSetting.this.onBackPressed();
					}
				});

		// ad
		adView_setting = (AdView) findViewById(R.id.adView_smartcontrol);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView_setting.loadAd(adRequest);
	}

}
