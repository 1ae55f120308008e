/*
 * Builds the intelligent power-saving settings screen. onCreate records the display size and
 * density, then set_intelligentpage_mode_switch inflates the layout, sizes its views from those
 * measurements and wires one switch and two spinners. Each control is first set from values read
 * through op, then writes its own changes to the "Intelligent_Power_Saving" shared preferences
 * file with a commit on every change. The screen fields must be filled before
 * set_intelligentpage_mode_switch runs, since every proportional size it computes depends on them.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevan.battery.ProfileOperation;
import com.drarevan.battery.R;
import com.drarevan.battery.SwitchKey;

public class IntelligentModeActivity extends Activity {

	/**
	 * Created in onCreate; the layout method reads the saved switch, threshold and mode values
	 * through it, so it must exist before that method runs.
	 */
	ProfileOperation op;
	/**
	 * Pixels per dp for the default display; sizes below written as (n * density) / 2 are n/2 dp,
	 * e.g. 108 gives 54 dp, which is 108 px at density 2.
	 */
	float density;
	int screen_height, screen_width;
	
	// Screen capabilities
	float text_size_adjust = 1F;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which the layout method calls; requesting a window
		// feature after content is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title bar

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;

		// Picks a text scale from the width in pixels: 240-479 gives 0.85, 480-719 gives 0.925 and
		// 720 or more gives 1; widths under 240 keep the initial 1.
		if (screen_width < 480 && screen_width >= 240)
			text_size_adjust = (float) 0.85;
		else if (screen_width < 720 && screen_width >= 480)
			text_size_adjust = (float) 0.925;
		else if (screen_width >= 720)
			text_size_adjust = (float) 1;

		// Created before the layout call because that call reads saved values through op.
		op = new ProfileOperation(this);
		set_intelligentpage_mode_switch();
	}

	/**
	 * Inflates the layout, resizes views, then restores and wires the controls; calling it again
	 * replaces the content view and attaches fresh listeners.
	 */
	public void set_intelligentpage_mode_switch() {
		setContentView(R.layout.settings_intelligentpage_mode_switch);
		LinearLayout settings_mode_switch_layout = (LinearLayout) findViewById(R.id.settings_mode_switch_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) settings_mode_switch_layout.getLayoutParams();
		ImageView settings_mode_switch_back = (ImageView) findViewById(R.id.settings_mode_switch_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_mode_switch_back.getLayoutParams();
		int orientation = getResources().getConfiguration().orientation;

		// Landscape sizes are proportions of a 1280x720 reference and portrait sizes of 720x1280,
		// e.g. a 1280-wide landscape screen gives a 983 px content width and a 52 px back button.
		// The integer division runs before the + 0.5, so results are truncated, e.g. a portrait
		// height of 1920 gives 1920 * 65 / 1280 = 97 px.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			lp_rl.width = (int) ((screen_width * 983 / 1280) + 0.5);
			lp_ll.width = (int) (screen_width * 52 / 1280 + 0.5);
			lp_ll.height = (int) (screen_height * 65 / 720 + 0.5);
			settings_mode_switch_back.setLayoutParams(lp_ll);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp_rl.width = (int) ((screen_width * 590 / 720) + 0.5);
			lp_ll.width = (int) (screen_width * 52 / 720 + 0.5);
			lp_ll.height = (int) (screen_height * 65 / 1280 + 0.5);
			settings_mode_switch_back.setLayoutParams(lp_ll);
		}
		// Applied after either branch; for any other orientation value lp_rl and lp_ll keep their
		// layout-defined sizes.
		settings_mode_switch_layout.setLayoutParams(lp_rl);
		
		LinearLayout mode_switch_back_button_layout = (LinearLayout) findViewById(R.id.mode_switch_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) mode_switch_back_button_layout.getLayoutParams();
		// Row heights use dp rather than screen proportion: 54 dp here and for the title label, 68
		// dp for the option rows below.
		lp_rl1.height = (int) ((108 * density) / 2 + 0.5);
		mode_switch_back_button_layout.setLayoutParams(lp_rl1);

		settings_mode_switch_back.setLayoutParams(lp_ll);
		settings_mode_switch_back.setClickable(true);
		settings_mode_switch_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView settings_mode_switch_lab = (TextView) findViewById(R.id.settings_mode_switch_lab);
		// setTextSize with a bare number uses sp, so this 22 and the 16 used below scale with the
		// user's font size setting.
		settings_mode_switch_lab.setTextSize(22);

		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams) settings_mode_switch_lab.getLayoutParams();
		lp_ll1.height = (int) ((108 * density) / 2 + 0.5);
		settings_mode_switch_lab.setLayoutParams(lp_ll1);

		settings_mode_switch_lab.setClickable(true);
		settings_mode_switch_lab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView mode_switch_label = (TextView) findViewById(R.id.mode_switch_label);

		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams) mode_switch_label.getLayoutParams();
		// Fixed 160 dp width, the same width given to the other two option labels.
		lp_ll2.width = (int) ((160 * density) + 0.5);
		mode_switch_label.setLayoutParams(lp_ll2);

		mode_switch_label.setTextSize(16);

		LinearLayout settings_mode_switch_layout4 = (LinearLayout) findViewById(R.id.settings_mode_switch_layout4);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams) settings_mode_switch_layout4.getLayoutParams();
		lp_rl2.height = (int) ((136 * density) / 2 + 0.5);
		settings_mode_switch_layout4.setLayoutParams(lp_rl2);

		TextView textview_mode_switch_lab1 = (TextView) findViewById(R.id.textview_mode_switch_lab1);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams) textview_mode_switch_lab1.getLayoutParams();
		lp_ll3.width = (int) ((160 * density) + 0.5);
		textview_mode_switch_lab1.setLayoutParams(lp_ll3);
		textview_mode_switch_lab1.setTextSize(16);

		LinearLayout settings_mode_switch_layout5 = (LinearLayout) findViewById(R.id.settings_mode_switch_layout5);
		RelativeLayout.LayoutParams lp_rl3 = (RelativeLayout.LayoutParams) settings_mode_switch_layout5.getLayoutParams();
		lp_rl3.height = (int) ((136 * density) / 2 + 0.5);
		settings_mode_switch_layout5.setLayoutParams(lp_rl3);

		TextView textview_mode_switch_lab2 = (TextView) findViewById(R.id.textview_mode_switch_lab2);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams) textview_mode_switch_lab2.getLayoutParams();
		lp_ll4.width = (int) ((160 * density) + 0.5);
		textview_mode_switch_lab2.setLayoutParams(lp_ll4);
		textview_mode_switch_lab2.setTextSize(16);

		RelativeLayout settings_mode_switch_layout1 = (RelativeLayout) findViewById(R.id.settings_mode_switch_layout1);
		LinearLayout.LayoutParams lp_ll5 = (LinearLayout.LayoutParams) settings_mode_switch_layout1.getLayoutParams();
		lp_ll5.height = (int) ((136 * density) / 2 + 0.5);
		settings_mode_switch_layout1.setLayoutParams(lp_ll5);

		RelativeLayout settings_mode_switch_layout2 = (RelativeLayout) findViewById(R.id.settings_mode_switch_layout2);
		LinearLayout.LayoutParams lp_ll6 = (LinearLayout.LayoutParams) settings_mode_switch_layout2.getLayoutParams();
		lp_ll6.height = (int) ((136 * density) / 2 + 0.5);
		settings_mode_switch_layout2.setLayoutParams(lp_ll6);

		RelativeLayout settings_mode_switch_layout3 = (RelativeLayout) findViewById(R.id.settings_mode_switch_layout3);
		// lp_ll is reused here; the back button keeps the params object it was already given, and
		// this line only points the variable at the third row's params.
		lp_ll = (LinearLayout.LayoutParams) settings_mode_switch_layout3.getLayoutParams();
		lp_ll.height = (int) ((136 * density) / 2 + 0.5);
		settings_mode_switch_layout3.setLayoutParams(lp_ll);

		SwitchKey s1 = (SwitchKey) findViewById(R.id.mode_switch_switch);

		RelativeLayout.LayoutParams lp_rl4 = (RelativeLayout.LayoutParams) s1.getLayoutParams();
		// 38.5 dp, the same height given to both spinners.
		lp_rl4.height = (int) ((77 * density) / 2 + 0.5);
		s1.setLayoutParams(lp_rl4);

		// the switch shows the inverse of the stored "switch_mode" flag
		if (op.get_item_vaule_boolean("switch_mode", "Intelligent_Power_Saving", false))
			s1.setChecked(false);
		else
			s1.setChecked(true);
		
		// Writes the inverse of isChecked, matching the inverted read above, so turning the switch
		// on stores switch_mode as false. Mode 0 is MODE_PRIVATE, and commit writes synchronously
		// on the UI thread.
		s1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					SharedPreferences spf_set = getSharedPreferences("Intelligent_Power_Saving",0);
					SharedPreferences.Editor edit = spf_set.edit();
					edit.putBoolean("switch_mode", !isChecked);
					edit.commit();
			}
		});

		// Threshold choices; their order must match the 30/20/10 position mapping used both in the
		// restore switch and in the listener below.
		CharSequence[] platforms = getResources().getTextArray(R.array.low_percentage);
		Spinner spin = (Spinner) findViewById(R.id.mode_switch_spinner);
		RelativeLayout.LayoutParams lp_rl5 = (RelativeLayout.LayoutParams) spin.getLayoutParams();
		lp_rl5.width = (int) ((260 * density) / 2 + 0.5);
		lp_rl5.height = (int) ((77 * density) / 2 + 0.5);
		spin.setLayoutParams(lp_rl5);

		// getDropDownView inflates spinner_item_style for every row and ignores convertView, so
		// each opening of the list builds new row views.
		ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this, R.layout.simple_spinner_item, platforms) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.spinner_item_style, null);
				TextView label = (TextView) view.findViewById(R.id.spinner_lab);
				label.setText(getItem(position));
				// Return the view
				return view;
			}
		};
		LayoutInflater inflater1 = getLayoutInflater();
		View view1 = inflater1.inflate(R.layout.simple_spinner_item, null);
		TextView selectedValue = (TextView) view1.findViewById(android.R.id.text1);
		// set the drop down view resource
		adapter2.setDropDownViewResource(android.R.layout.activity_list_item);

		spin.setAdapter(adapter2);
		
		// platforms now holds the mode choices; adapter2 was already built from the threshold
		// array.
		platforms = getResources().getTextArray(R.array.mode);
		Spinner spin1 = (Spinner) findViewById(R.id.mode_switch_spinner_1);
		lp_rl = (RelativeLayout.LayoutParams) spin1.getLayoutParams();
		lp_rl.width = (int) ((400 * density) / 2 + 0.5);
		lp_rl.height = (int) ((77 * density) / 2 + 0.5);
		spin1.setLayoutParams(lp_rl);
		
		ArrayAdapter<CharSequence> adapter3 = new ArrayAdapter<CharSequence>(this, R.layout.simple_spinner_item, platforms) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.spinner_item_style, null);
				TextView label = (TextView) view.findViewById(R.id.spinner_lab);
				label.setText(getItem(position));
				// Return the view
				return view;
			}
		};
		adapter3.setDropDownViewResource(android.R.layout.activity_list_item);
		spin1.setAdapter(adapter3);
		
		
		// Maps the stored percentage to a position: 30 to 0, 20 to 1, 10 to 2. Any other stored
		// value leaves the spinner at its default first position.
		switch (op.get_item_vaule_int("mode_threshold", "Intelligent_Power_Saving", 30)) {
		case 10:
			spin.setSelection(2);
			break;
		case 20:
			spin.setSelection(1);
			break;
		case 30:
			spin.setSelection(0);
			break;

		default:
			break;
		}

		spin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				SharedPreferences spf_set = getSharedPreferences("Intelligent_Power_Saving", 0);
				int percentage = 30;
				// Inverse of the restore mapping; a position beyond 2 keeps the initial 30.
				switch (arg2) {
				case 0:
					percentage = 30;
					break;
				case 1:
					percentage = 20;
					break;
				case 2:
					percentage = 10;
					break;
				default:
					break;
				}
				SharedPreferences.Editor edit = spf_set.edit();
				edit.putInt("mode_threshold", percentage);
				edit.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		
		
		
		// The stored mode, with 2 passed to op as the fallback, is used directly as the position;
		// values outside 0-3 leave the spinner unchanged.
		switch (op.get_item_vaule_int("mode", "Intelligent_Power_Saving", 2)) {
		case 0:
			spin1.setSelection(0);
			break;
		case 1:
			spin1.setSelection(1);
			break;
		case 2:
			spin1.setSelection(2);
			break;
		case 3:
			spin1.setSelection(3);
			
			break;

		default:
			break;
		}

		spin1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				SharedPreferences spf_set = getSharedPreferences("Intelligent_Power_Saving", 0);
				int mode = 0;
				// Position equals the stored mode for 0-3; any other position saves 0.
				switch (arg2) {
				case 0:
					mode = 0;
					break;
				case 1:
					mode = 1;
					break;
				case 2:
					mode = 2;
					break;
				case 3:
					mode = 3;
					break;
				default:
					break;
				}
				SharedPreferences.Editor edit = spf_set.edit();
				edit.putInt("mode", mode);
				edit.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}

}
