/*
 * Shows a screen of seven day-of-week checkboxes whose states are read from and written to the
 * "night_mode_repeat" SharedPreferences file. onCreate records the display density and pixel size
 * in fields. It then calls set_nightmode_repeat, which inflates the layout, sizes the panel and
 * header from those fields and the current orientation, and wires the back icon and title to
 * onBackPressed. Each checkbox is loaded from its day key and then gets a listener that commits
 * only that key when toggled, so the stored set changes one day at a time.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevan.battery.ProfileOperation;
import com.drarevan.battery.R;

public class NightModeRepeatActivity extends Activity 
{
	/**
	 * Display scale factor from DisplayMetrics; the sizing code multiplies design constants by it
	 * to get pixels.
	 */
	float density;
	ProfileOperation op;
	/**
	 * Full display size in pixels, used as the base for the proportional panel and icon sizes.
	 */
	int screen_width,screen_height;
	float text_size_adjust = 1.0f;
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Metrics must be stored before set_nightmode_repeat runs, because its sizing reads
        // density and the screen size fields.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;
        // Width bands: 240–479 gives 0.85f, 480–719 gives 0.925f, and 720 and up gives 1.0f. A
        // 600-pixel-wide display gets 0.925f, and widths under 240 match no branch and keep the
        // initial 1.0f.
        if(screen_width < 480 && screen_width >= 240)
        {
        	text_size_adjust = 0.85f;
        }
        else if(screen_width < 720 && screen_width >=480)
        {
        	text_size_adjust = 0.925f;
        }
        else if(screen_width >= 720)
        {
        	text_size_adjust = 1.0f;
        }
        op = new ProfileOperation(this);
        set_nightmode_repeat();
    }
	private void set_nightmode_repeat()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent and then set as the content view. The panel's params are cast to
		// RelativeLayout params, so the layout must keep that panel inside a RelativeLayout.
		View settings_layout_repeat = inflater.inflate(R.layout.settings_night_mode_repeat, null);
		setContentView(settings_layout_repeat);
		
		LinearLayout settings_repeat_layout = (LinearLayout) findViewById(R.id.settings_repeat_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) settings_repeat_layout.getLayoutParams();
		ImageView settings_repeat_back = (ImageView) findViewById(R.id.settings_repeat_back);
		android.widget.LinearLayout.LayoutParams lp_ll = (android.widget.LinearLayout.LayoutParams) settings_repeat_back.getLayoutParams();
		
		int orientation = getResources().getConfiguration().orientation;
		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT; any
		// other value leaves both param objects as they were.
		if(orientation==2)
		{
			lp_rl.height = screen_height;
			// Sizes scale a 1280x720 landscape design to the real screen. The math is integer, so
			// the fraction is dropped before 0.5 is added: a 1920-pixel width gives 1920*983/1280
			// = 1474.
			lp_rl.width = (int)(screen_width*983/1280 + 0.5);
			
			lp_ll.width = (int)(screen_width*52/1280 + 0.5);
			lp_ll.height = (int)(screen_height*65/720 + 0.5);
			settings_repeat_back.setLayoutParams(lp_ll);
			
			View landscape_spaceview = findViewById(R.id.landscape_spaceview);
			lp_ll = (android.widget.LinearLayout.LayoutParams) landscape_spaceview.getLayoutParams();
			// 110*density/2 pixels, that is 55 density units; at density 2.0 this is 110 pixels.
			lp_ll.height = (int)(110*density/2 + 0.5);
			landscape_spaceview.setLayoutParams(lp_ll);
		}
		else if(orientation==1)
		{
			// Portrait uses the same design turned to 720x1280, so a 1080-pixel width gives
			// 1080*590/720 = 885.
			lp_rl.width = (int)(screen_width*590/720 + 0.5);
			lp_rl.height = (int)(screen_height*1062/1280 + 0.5);
			
			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height = (int)(screen_height*65/1280 + 0.5);
			settings_repeat_back.setLayoutParams(lp_ll);
		}
		
		// Applied after either branch so the panel's new size takes effect; for other orientations
		// the unchanged params are simply reapplied.
		settings_repeat_layout.setLayoutParams(lp_rl);
		
		LinearLayout repeat_back_button_layout = (LinearLayout)findViewById(R.id.repeat_back_button_layout);
		lp_rl = (RelativeLayout.LayoutParams) repeat_back_button_layout.getLayoutParams();
		// Header row is 54 density units high; at density 1.5 that is 81 pixels.
		lp_rl.height = (int)(108*this.density/2 + 0.5);
		repeat_back_button_layout.setLayoutParams(lp_rl);
		
		settings_repeat_back.setClickable(true);
		settings_repeat_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
			
		});
		
		// The title text also acts as a back control and shares the header's height.
		TextView settings_repeat_lab = (TextView) findViewById(R.id.settings_repeat_lab);
		settings_repeat_lab.setTextSize(22);
		lp_ll = (LinearLayout.LayoutParams)settings_repeat_lab.getLayoutParams();
		lp_ll.height = (int)(108*this.density/2 + 0.5);
		settings_repeat_lab.setLayoutParams(lp_ll);
		settings_repeat_lab.setClickable(true);
		settings_repeat_lab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
			
		});
		
		CheckBox checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
		CheckBox checkBox2 = (CheckBox)findViewById(R.id.checkBox2);
		CheckBox checkBox3 = (CheckBox)findViewById(R.id.checkBox3);
		CheckBox checkBox4 = (CheckBox)findViewById(R.id.checkBox4);
		CheckBox checkBox5 = (CheckBox)findViewById(R.id.checkBox5);
		CheckBox checkBox6 = (CheckBox)findViewById(R.id.checkBox6);
		CheckBox checkBox7 = (CheckBox)findViewById(R.id.checkBox7);
		boolean mon;
		boolean tues;
		boolean wed;
		boolean thu;
		boolean fri;
		boolean sat;
		boolean sun;
		// Mode 0 is Context.MODE_PRIVATE. Missing keys default to checked for Monday through
		// Friday and unchecked for Saturday and Sunday.
		SharedPreferences spf = getSharedPreferences("night_mode_repeat",0);
		 mon = spf.getBoolean("monday", true);
		 tues = spf.getBoolean("tuesday", true);
		 wed = spf.getBoolean("wednesday", true);
		 thu = spf.getBoolean("thursday", true);
		 fri = spf.getBoolean("friday", true);
		 sat = spf.getBoolean("saturday", false);
		 sun = spf.getBoolean("sunday", false);
		 // The boxes are set before any listener is attached, so loading the stored state does not
		 // write it back.
		 checkBox1.setChecked(mon);
		 checkBox2.setChecked(tues);
		 checkBox3.setChecked(wed);
		 checkBox4.setChecked(thu);
		 checkBox5.setChecked(fri);
		 checkBox6.setChecked(sat);
		 checkBox7.setChecked(sun);
		 checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		 {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				// Each listener reopens the same preferences file and commits synchronously only
				// its own day key; the boolean result of commit is not checked.
				SharedPreferences spf = getSharedPreferences("night_mode_repeat",0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("monday", isChecked);
				edit.commit();
			}
			 
		 });
		 checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		 {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				SharedPreferences spf = getSharedPreferences("night_mode_repeat",0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("tuesday", isChecked);
				edit.commit();
			}
			 
		 });
		 checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		 {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				SharedPreferences spf = getSharedPreferences("night_mode_repeat",0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("wednesday", isChecked);
				edit.commit();
			}
			 
		 });
		 checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		 {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				SharedPreferences spf = getSharedPreferences("night_mode_repeat",0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("thursday", isChecked);
				edit.commit();
			}
			 
		 });
		 checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		 {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				SharedPreferences spf = getSharedPreferences("night_mode_repeat",0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("friday", isChecked);
				edit.commit();
			}
			 
		 });
		 checkBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		 {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				SharedPreferences spf = getSharedPreferences("night_mode_repeat",0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("saturday", isChecked);
				edit.commit();
			}
			 
		 });
		 checkBox7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		 {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				SharedPreferences spf = getSharedPreferences("night_mode_repeat",0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("sunday", isChecked);
				edit.commit();
			}
			 
		 });
	}

}
