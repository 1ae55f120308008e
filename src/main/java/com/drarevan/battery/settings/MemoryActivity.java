/*
 * Shows the memory settings screen. onCreate reads the display metrics, then set_settings_memory
 * inflates the layout, scales the content width and back button, links three buttons to their list
 * screens and loads a banner ad. dm must be filled before set_settings_memory runs, since the
 * content width is taken from it.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.drarevan.battery.R;

public class MemoryActivity extends Activity {
	private DisplayMetrics dm;
	float density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title bar

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		set_settings_memory();
	}

	private void set_settings_memory() {
		setContentView(R.layout.memory_setting);

		View content = findViewById(R.id.content);
		// Content takes 590/720 of the screen width in any orientation, e.g. 1080 px wide gives
		// 885 px; the params are changed in place before the first layout pass.
		content.getLayoutParams().width = (int) ((dm.widthPixels * 590 / 720) + 0.5);

		final ImageView backButton = (ImageView) findViewById(R.id.backbutton);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) backButton.getLayoutParams();
		// 26 dp wide by 32.5 dp high, e.g. 52 by 65 px at density 2, whatever the screen width.
		lp_ll.width = (int) ((52 * density) / 2 + 0.5);
		lp_ll.height = (int) ((65 * density) / 2 + 0.5);
		backButton.setLayoutParams(lp_ll);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		final Button launcherIgnoreList = (Button) findViewById(R.id.launcher_ignorelist_button);
		// remember the buttons, define its click listener
		launcherIgnoreList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each button starts its screen with the clicked view's context, which is this
				// activity.
				Intent intent = new Intent(v.getContext(), IgnoreListActivity.class);
				v.getContext().startActivity(intent);
			}
		});

		final Button launcherReminderList = (Button) findViewById(R.id.launcher_reminder_button);
		// remember the buttons, define its click listener
		launcherReminderList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), MemoryReminderActivity.class);
				v.getContext().startActivity(intent);
			}
		});

		final Button launcherAutokillList = (Button) findViewById(R.id.launcher_autokill_button);

		// remember the buttons, define its click listener
		launcherAutokillList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), MemoryAutokillActivity.class);
				v.getContext().startActivity(intent);
			}
		});

		AdView adView_setting = (AdView) findViewById(R.id.adView_memory);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loads the banner with a request built with no extra options.
		adView_setting.loadAd(adRequest);
	}
}
