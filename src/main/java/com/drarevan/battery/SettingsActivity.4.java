package com.drarevan.battery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingsActivity extends Activity{
	/**
	 * density starts at 0.0, and screen_height and screen_width start at 0. Until they are
	 * assigned, every size computed below comes out 0.
	 */
	float density;
	int screen_height; //screen height
	int screen_width; //screen width
	boolean settings_page1_flag;
	boolean settings_page2_flag;
	boolean settings_page_preferences_flag;
	boolean settings_page_night_mode_time_flag;
	boolean settings_inside;
	View settings_layout_1_2;
	View settings_layout_1_3;
	/**
	 * op is dereferenced without a check on both notification pages, so it must be set before
	 * either page is shown.
	 */
	ProfileOperation op;
	ArrayList<View> list;
	View settings_layout_2;
	boolean settings_smartcontrol_flag;

	private void set_notification_charge_complete(){
		// Content must be set first. Every findViewById below is dereferenced without a null
		// check, so each id must exist in settings_layout_1_2. The same view object is reused on
		// every visit, so sizes and listeners are applied again each time, and each setter
		// replaces what the previous visit installed.
		setContentView(settings_layout_1_2);
		// Marks this as a second-level page: settings_page2_flag is true and the other page flags
		// are false.
		settings_page1_flag = false;
		settings_page2_flag = true;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		settings_smartcontrol_flag = false;
		LinearLayout settings_notification_complete_layout = (LinearLayout)findViewById(R.id.settings_notification_complete_layout);
		// These casts require this view's parent to be a RelativeLayout and the back image's
		// parent to be a LinearLayout. Otherwise a ClassCastException is thrown.
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_notification_complete_layout.getLayoutParams();
		ImageView settings_notification_complete_back = (ImageView)findViewById(R.id.settings_notification_complete_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_notification_complete_back.getLayoutParams();
		
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			lp_rl.height = screen_height;
			// Landscape sizes scale from a 1280x720 reference. The multiply and divide are integer
			// operations, so a 1920-wide screen gives 1474 (1474.5 truncated).
			lp_rl.width = (int)(screen_width*983/1280 + 0.5);

			lp_ll.width = (int)(screen_width*52/1280 + 0.5);
			lp_ll.height = (int)(screen_height*65/720 + 0.5);
			
			settings_notification_complete_back.setLayoutParams(lp_ll);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			// Portrait sizes scale from a 720x1280 reference, and the layout keeps its own height.
			// A 1080-wide screen gives 1080*590/720 = 885.
			lp_rl.width = (int)(screen_width*590/720 + 0.5);

			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height = (int)(screen_height*65/1280 + 0.5);
			
			settings_notification_complete_back.setLayoutParams(lp_ll);
		}
		// Applied even when the orientation matches neither case. In that case the params go back
		// unchanged.
		settings_notification_complete_layout.setLayoutParams(lp_rl);
		
		LinearLayout notification_complete_back_button_layout = (LinearLayout)findViewById(R.id.notification_complete_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)notification_complete_back_button_layout.getLayoutParams();
		// density is a float, so this is 54 dp computed in float before rounding. Density 2.0
		// gives 108 px.
		lp_rl1.height = (int)(108*density/2 + 0.5);
		notification_complete_back_button_layout.setLayoutParams(lp_rl1);
		settings_notification_complete_back.setLayoutParams(lp_ll);
		settings_notification_complete_back.setClickable(true);
		// Both the back arrow and the title return to the notification page.
		settings_notification_complete_back.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_notification();               
	        }            
	    });
		TextView settings_notification_complete_lab = (TextView)findViewById(R.id.settings_notification_complete_lab);
		settings_notification_complete_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)settings_notification_complete_lab.getLayoutParams();
		lp_ll1.height = (int)(108*density/2 + 0.5);
		settings_notification_complete_lab.setLayoutParams(lp_ll1);
		settings_notification_complete_lab.setClickable(true);
		settings_notification_complete_lab.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_notification();
	        }            
	    });
		
		RelativeLayout settings_notification_complete_layout1 = (RelativeLayout)findViewById(R.id.settings_notification_complete_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_notification_complete_layout1.getLayoutParams();
		// This is 68 dp; density 1.5 gives 102 px.
		lp_ll2.height = (int)(136*density/2 + 0.5);
		settings_notification_complete_layout1.setLayoutParams(lp_ll2);
		
		TextView notification_complete_label = (TextView)findViewById(R.id.notification_complete_label);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)notification_complete_label.getLayoutParams();
		// This is 160 dp; density 3.0 gives 480 px.
		lp_ll3.width = (int)(160*density + 0.5);
		notification_complete_label.setLayoutParams(lp_ll3);
		notification_complete_label.setTextSize(16);
		
		RelativeLayout settings_notification_complete_layout5 = (RelativeLayout)findViewById(R.id.settings_notification_complete_layout5);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)settings_notification_complete_layout5.getLayoutParams();
		lp_ll4.height = (int)(136*density/2 + 0.5);
		settings_notification_complete_layout5.setLayoutParams(lp_ll4);
		
		TextView textview_notification_complete_label2 = (TextView)findViewById(R.id.textview_notification_complete_label2);
		// lp_ll is reused here. The back image already received its params above, so reassigning
		// this variable no longer affects that view.
		lp_ll = (LinearLayout.LayoutParams)textview_notification_complete_label2.getLayoutParams();
		lp_ll.width = (int)(160*density + 0.5);
		textview_notification_complete_label2.setLayoutParams(lp_ll);
		textview_notification_complete_label2.setTextSize(16);
		
		SwitchKey s1 = (SwitchKey)findViewById(R.id.notification_complete_switch);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)s1.getLayoutParams();
		// This is 38.5 dp; density 2.0 gives 77 px.
		lp_rl2.height = (int)(77*density/2 + 0.5);
		s1.setLayoutParams(lp_rl2);
		
		// the stored flag is the inverse of the switch state
		if(this.op.get_item_vaule_boolean("complete_charge_switch", "Notification", false) == true){
			s1.setChecked(false);
		}else{
			s1.setChecked(true);
		}
		//Send Notification for full charge
		s1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mode 0 is MODE_PRIVATE. commit() writes synchronously on the UI thread, and its
				// boolean result is ignored.
				SharedPreferences setting = getSharedPreferences("Notification", 0);
                SharedPreferences.Editor edit = setting.edit();
                // Stores the negation of isChecked so the saved value stays the inverse of the
                // switch, matching the read above. The key and the "Notification" file must match
                // that read, or the switch will not show what was saved.
                edit.putBoolean("complete_charge_switch", !isChecked);
				edit.commit();
			}
		});
		
		SwitchKey s2 = (SwitchKey)findViewById(R.id.notification_complete_switch1);
		lp_rl = (RelativeLayout.LayoutParams)s2.getLayoutParams();
		lp_rl.height = (int)(77*density/2 + 0.5);
		s2.setLayoutParams(lp_rl);
		
		// Same inverted encoding as the first switch: a stored true shows unchecked, and a missing
		// key shows checked.
		if(this.op.get_item_vaule_boolean("complete_charge_sound", "Notification", false) == true){
			s2.setChecked(false);
		}else{
			s2.setChecked(true);
		}
		//Sound for full charge
		s2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences setting = getSharedPreferences("Notification", 0);
                SharedPreferences.Editor edit = setting.edit();
                // Keeps the inverted encoding read above for the sound key.
                edit.putBoolean("complete_charge_sound", !isChecked);
				edit.commit();
			}
		});
	}
	
	private void set_notification_high_temperature(){
		// Mirrors the charge-complete page for settings_layout_1_3 and the high-temperature keys.
		// settings_smartcontrol_flag is not changed here.
		setContentView(settings_layout_1_3);
		
		settings_page1_flag = false;
		settings_page2_flag = true;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		LinearLayout setting_high_temperature_layout = (LinearLayout)findViewById(R.id.setting_high_temperature_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)setting_high_temperature_layout.getLayoutParams();
		ImageView settings_notification_high_temperature_back = (ImageView)findViewById(R.id.settings_notification_high_temperature_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_notification_high_temperature_back.getLayoutParams();
		
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			lp_rl.height = screen_height;
			lp_rl.width = (int)(screen_width*983/1280 + 0.5);

			lp_ll.width = (int)(screen_width*52/1280 + 0.5);
			lp_ll.height = (int)(screen_height*65/720 + 0.5);
			
			settings_notification_high_temperature_back.setLayoutParams(lp_ll);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			lp_rl.width = (int)(screen_width*590/720 + 0.5);

			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height = (int)(screen_height*65/1280 + 0.5);
			
			settings_notification_high_temperature_back.setLayoutParams(lp_ll);
		}
		setting_high_temperature_layout.setLayoutParams(lp_rl);
		
		LinearLayout notification_high_temperature_back_button_layout = (LinearLayout)findViewById(R.id.notification_high_temperature_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)notification_high_temperature_back_button_layout.getLayoutParams();
		lp_rl1.height = (int)(108*density/2 + 0.5);
		notification_high_temperature_back_button_layout.setLayoutParams(lp_rl1);
		settings_notification_high_temperature_back.setLayoutParams(lp_ll);
		settings_notification_high_temperature_back.setClickable(true);
		settings_notification_high_temperature_back.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_notification();               
	        }            
	    });
		TextView settings_high_temperature_lab = (TextView)findViewById(R.id.settings_high_temperature_lab);
		settings_high_temperature_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)settings_high_temperature_lab.getLayoutParams();
		lp_ll1.height = (int)(108*density/2 + 0.5);
		settings_high_temperature_lab.setLayoutParams(lp_ll1);
		settings_high_temperature_lab.setClickable(true);
		settings_high_temperature_lab.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_notification();
	        }            
	    });
		
		RelativeLayout settings_notification_high_temperature_layout1 = (RelativeLayout)findViewById(R.id.settings_notification_high_temperature_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_notification_high_temperature_layout1.getLayoutParams();
		lp_ll2.height = (int)(136*density/2 + 0.5);
		settings_notification_high_temperature_layout1.setLayoutParams(lp_ll2);
		
		TextView notification_high_temperature_label = (TextView)findViewById(R.id.notification_high_temperature_label);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)notification_high_temperature_label.getLayoutParams();
		lp_ll3.width = (int)(160*density + 0.5);
		notification_high_temperature_label.setLayoutParams(lp_ll3);
		notification_high_temperature_label.setTextSize(16);
		
		RelativeLayout settings_notification_high_temperature_layout5 = (RelativeLayout)findViewById(R.id.settings_notification_high_temperature_layout5);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)settings_notification_high_temperature_layout5.getLayoutParams();
		lp_ll4.height = (int)(136*density/2 + 0.5);
		settings_notification_high_temperature_layout5.setLayoutParams(lp_ll4);
		
		TextView textview_notification_high_temperature_label2 = (TextView)findViewById(R.id.textview_notification_high_temperature_label2);
		lp_ll = (LinearLayout.LayoutParams)textview_notification_high_temperature_label2.getLayoutParams();
		lp_ll.width = (int)(160*density + 0.5);
		textview_notification_high_temperature_label2.setLayoutParams(lp_ll);
		textview_notification_high_temperature_label2.setTextSize(16);
		
		SwitchKey s1 = (SwitchKey)findViewById(R.id.notification_high_temperature_switch);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)s1.getLayoutParams();
		lp_rl2.height = (int)(77*density/2 + 0.5);
		s1.setLayoutParams(lp_rl2);
		
		// the stored flag is the inverse of the switch state
		if(this.op.get_item_vaule_boolean("high_temperature_switch", "Notification", false) == true){
			s1.setChecked(false);
		}else{
			s1.setChecked(true);
		}
		//Send Notification for high temperature
		s1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences setting = getSharedPreferences("Notification", 0);
                SharedPreferences.Editor edit = setting.edit();
                // Stores the inverse of the switch, matching the read of "high_temperature_switch"
                // above.
                edit.putBoolean("high_temperature_switch", !isChecked);
				edit.commit();
			}
		});
		
		SwitchKey s2 = (SwitchKey)findViewById(R.id.notification_high_temperature_switch1);
		lp_rl = (RelativeLayout.LayoutParams)s2.getLayoutParams();
		lp_rl.height = (int)(77*density/2 + 0.5);
		s2.setLayoutParams(lp_rl);
		
		if(this.op.get_item_vaule_boolean("high_temperature_sound", "Notification", false) == true){
			s2.setChecked(false);
		}else{
			s2.setChecked(true);
		}
		//Sound for high temperature
		s2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences setting = getSharedPreferences("Notification", 0);
                SharedPreferences.Editor edit = setting.edit();
                // Stores the inverse of the switch, matching the read of "high_temperature_sound"
                // above.
                edit.putBoolean("high_temperature_sound", !isChecked);
				edit.commit();
			}
		});
	}
	
	/**
	 * Builds the tips page. This is the only method here that sets settings_inside to true, and
	 * its back controls lead to the settings main page.
	 */
	public void set_settings_tips(){
		setContentView(settings_layout_2);
		settings_inside = true;
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		final ViewPager viewpager;
		LayoutInflater inflater=getLayoutInflater();
		// A new list of ten freshly inflated pages replaces the previous list on every call.
		list= new ArrayList<View>();
		list.add(inflater.inflate(R.layout.tips_1,null));
		list.add(inflater.inflate(R.layout.tips_2,null));
		list.add(inflater.inflate(R.layout.tips_3,null));
		list.add(inflater.inflate(R.layout.tips_4,null));
		list.add(inflater.inflate(R.layout.tips_5,null));
		list.add(inflater.inflate(R.layout.tips_6,null));
		list.add(inflater.inflate(R.layout.tips_7,null));
		list.add(inflater.inflate(R.layout.tips_8,null));
		list.add(inflater.inflate(R.layout.tips_9,null));
		list.add(inflater.inflate(R.layout.tips_10,null));

		//在布局中先定义一个viewpager控件
		viewpager =(ViewPager)findViewById(R.id.viewPager);
		MyAdapter adapter=new MyAdapter();
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new MyListener());
		
		LinearLayout settings_page2_layout = (LinearLayout)findViewById(R.id.settings_page2_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_page2_layout.getLayoutParams();
		ImageView settings_back_page2 = (ImageView)findViewById(R.id.settings_back_page2);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_back_page2.getLayoutParams();
		
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			lp_rl.height = screen_height;
			lp_rl.width = (int)(screen_width*983/1280 + 0.5);

			lp_ll.width = (int)(screen_width*52/1280 + 0.5);
			lp_ll.height = (int)(screen_height*65/720 + 0.5);
			
			settings_back_page2.setLayoutParams(lp_ll);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			lp_rl.width = (int)(screen_width*590/720 + 0.5);

			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height = (int)(screen_height*65/1280 + 0.5);
			
			settings_back_page2.setLayoutParams(lp_ll);
		}
		settings_page2_layout.setLayoutParams(lp_rl);
		
		LinearLayout back_button_layout_page2 = (LinearLayout)findViewById(R.id.back_button_layout_page2);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)back_button_layout_page2.getLayoutParams();
		lp_rl1.height = (int)(108*density/2 + 0.5);
		back_button_layout_page2.setLayoutParams(lp_rl1);
		settings_back_page2.setLayoutParams(lp_ll);
		settings_back_page2.setClickable(true);
		settings_back_page2.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_mainpage();               
	        }            
	    });
		TextView page2_lab = (TextView)findViewById(R.id.page2_lab);
		page2_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)page2_lab.getLayoutParams();
		lp_ll1.height = (int)(108*density/2 + 0.5);
		page2_lab.setLayoutParams(lp_ll1);
		page2_lab.setClickable(true);
		page2_lab.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_mainpage();
	        }            
	    });
		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)viewpager.getLayoutParams();
			// In landscape the pager takes three quarters of the height. A height of 720 gives
			// 540, and 1080 gives 810.
			lp_ll2.height = (int)(540*screen_height/720  + 0.5);
			viewpager.setLayoutParams(lp_ll2);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)viewpager.getLayoutParams();
			// In portrait the pager uses 780/1280 of the height. A height of 1280 gives 780, and
			// 1920 gives 1170.
			lp_ll2.height = (int)(780*screen_height/1280 + 0.5);
			viewpager.setLayoutParams(lp_ll2);
		}
		
		LinearLayout settings_tips_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips_title_layout_1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_tips_title_layout_1.getLayoutParams();
		lp_ll2.height = (int)(136*density/2 + 0.5);
		settings_tips_title_layout_1.setLayoutParams(lp_ll2);
		
		TextView tips_lab1 = (TextView)findViewById(R.id.tips1_lab1);
		// setTextSize(float) takes scaled pixels (sp), so the size follows the user's font scale.
		tips_lab1.setTextSize(18);
		
		TextView tips_lab2 = (TextView)findViewById(R.id.tips1_lab2);
		tips_lab2.setTextSize(18);
		
		LinearLayout settings_tips_detail = (LinearLayout)findViewById(R.id.settings_tips_detail);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)settings_tips_detail.getLayoutParams();
		// Uses the 720-wide reference in both orientations. A width of 1080 gives 672.
		lp_ll3.width = (int)(448*screen_width/720 + 0.5);
		settings_tips_detail.setLayoutParams(lp_ll3);
		// Adds 15 dp of top padding; density 2.0 gives 30 px.
		settings_tips_detail.setPadding(0, (int)(15*density + 0.5), 0, 0);
		
		TextView tips_1 = (TextView)findViewById(R.id.tips_1);
		tips_1.setTextSize(14);
		
		LinearLayout settings_tips2_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips2_title_layout_1);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)settings_tips2_title_layout_1.getLayoutParams();
		lp_ll4.height = (int)(136*density/2 + 0.5);
		settings_tips2_title_layout_1.setLayoutParams(lp_ll4);
		
		TextView tips2_lab = (TextView)findViewById(R.id.tips2_lab);
		tips2_lab.setTextSize(18);
		
		LinearLayout settings_tips2_detail = (LinearLayout)findViewById(R.id.settings_tips2_detail);
		lp_ll = (LinearLayout.LayoutParams)settings_tips2_detail.getLayoutParams();
		lp_ll.width = (int)(448*screen_width/720 + 0.5);
		settings_tips2_detail.setLayoutParams(lp_ll);
		settings_tips2_detail.setPadding(0, (int)(15*density + 0.5), 0, 0);
		
		TextView tips2 = (TextView)findViewById(R.id.tips2);
		tips2.setTextSize(14);
	}
	
	/**
	 * All three callbacks are empty, so page changes have no side effect.
	 */
	class MyListener implements ViewPager.OnPageChangeListener{
		  
		 @Override
		   public void onPageScrollStateChanged(int arg0) {
		    
		   }
		 
		   @Override
		   public void onPageScrolled(int arg0, float arg1, int arg2) {
		    
		   }
		 
		   @Override
		   public void onPageSelected(int arg0) {
		   }
	}
}
