/*
 * Shows the settings screen for the trickle-charge-complete notification: an on/off switch and a
 * sound switch backed by the "Notification" shared preferences. onCreate stores the display width,
 * height and density in fields, then calls setNotificationTrickleComplete. That method inflates
 * the layout, sizes views against a 1280x720 reference, loads the two saved booleans into the
 * switches and attaches listeners that commit each change immediately. Each switch is shown
 * checked when its stored value is false.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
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

public class NotificationTrickleActivity extends Activity {

	//屏幕真实宽度
	int screen_width;
	/**
	 * Filled from the default display in onCreate; the sizing code reads them, so they must be set
	 * before setNotificationTrickleComplete runs.
	 */
	int screen_height;
	//取得手机的密度
    float density;
    
	float text_size_adjust = 1;
	
	ProfileOperation op;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		//获取手机的分辨率
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    density = dm.density ; 
	    screen_width = dm.widthPixels;
	    screen_height = dm.heightPixels;
	    
	    //计算平板的文字大小放大系数 （最大是720p，其他类型以720p为标准放大）
		if (screen_width < 480 && screen_width >= 240) {
			text_size_adjust = (float) 0.85;
		} else if (screen_width < 720 && screen_width >= 480) {
			text_size_adjust = (float) 0.925;
		} else if (screen_width >= 720) {
			text_size_adjust = (float) 1;
		}
		
		// Built before the layout method, which reads both saved switch states through it; writes
		// bypass it and use SharedPreferences directly.
		op = new ProfileOperation(this);

	    setNotificationTrickleComplete();
	}
	
	private void setNotificationTrickleComplete(){
		
	// Inflating first is required; all lookups and LayoutParams casts below assume this layout's
	// view hierarchy.
	setContentView(R.layout.settings_notification_tricklecharge_complete);
		
		LinearLayout settings_notification_trickle_complete_layout = (LinearLayout)this.findViewById(R.id.settings_notification_trickle_complete_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_notification_trickle_complete_layout.getLayoutParams();
		ImageView settings_notification_trickle_complete_back = (ImageView)this.findViewById(R.id.settings_notification_trickle_complete_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_notification_trickle_complete_back.getLayoutParams();
		
		int orientation = getResources().getConfiguration().orientation;
		//横屏
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			lp_rl.width = (int) (screen_width * 983 / 1280 + 0.5);
			
			lp_ll.width = (int) ((screen_width * 52 / 1280) + 0.5);
			lp_ll.height = (int) ((screen_height * 65 / 720) + 0.5);
			settings_notification_trickle_complete_back.setLayoutParams(lp_ll);
	
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {	
			lp_rl.width = (int) (screen_width * 590 / 720 + 0.5);
			
			lp_ll.width = (int) ((screen_width * 52 / 720) + 0.5);
			lp_ll.height = (int) ((screen_height * 65 / 1280) + 0.5);
			settings_notification_trickle_complete_back.setLayoutParams(lp_ll);		
		}
		settings_notification_trickle_complete_layout.setLayoutParams(lp_rl);
		
		LinearLayout notification_trickle_complete_back_button_layout = (LinearLayout)this.findViewById(R.id.notification_trickle_complete_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)notification_trickle_complete_back_button_layout.getLayoutParams();
		// 108/2 = 54 dp for the header bar; at density 3.0 that is 162.5, which the cast truncates
		// to 162.
		lp_rl1.height = (int) ((density * 108 /2) + 0.5);
		notification_trickle_complete_back_button_layout.setLayoutParams(lp_rl1);
		settings_notification_trickle_complete_back.setLayoutParams(lp_ll);
		settings_notification_trickle_complete_back.setClickable(true);
		// Both the back icon and the title text call onBackPressed, so either one returns to the
		// previous screen.
		settings_notification_trickle_complete_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
		
		//back button
		TextView settings_notification_trickle_complete_lab = (TextView)this.findViewById(R.id.settings_notification_trickle_complete_lab);
		settings_notification_trickle_complete_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)settings_notification_trickle_complete_lab.getLayoutParams();
		lp_ll1.height = (int) ((density * 108 /2) + 0.5);
		settings_notification_trickle_complete_lab.setLayoutParams(lp_ll1);
		
		settings_notification_trickle_complete_lab.setClickable(true);
		settings_notification_trickle_complete_lab.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();			
			}
			
		});
		
		//Enable or Disable the notification
		RelativeLayout settings_notification_trickle_complete_layout1 = (RelativeLayout)this.findViewById(R.id.settings_notification_trickle_complete_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_notification_trickle_complete_layout1.getLayoutParams();
		// Rows are 68 dp tall and labels 160 dp wide; at density 1.5 a label comes to 240.5,
		// stored as 240.
		lp_ll2.height = (int) ((density * 136 /2) + 0.5);
		settings_notification_trickle_complete_layout1.setLayoutParams(lp_ll2);
				
		TextView notification_trickle_complete_label = (TextView)this.findViewById(R.id.notification_trickle_complete_label);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)notification_trickle_complete_label.getLayoutParams();
		lp_ll3.width = (int) ((160 * density) + 0.5);
		notification_trickle_complete_label.setLayoutParams(lp_ll3);
			
		notification_trickle_complete_label.setTextSize(16);
			

		RelativeLayout settings_notification_trickle_complete_layout5 = (RelativeLayout)this.findViewById(R.id.settings_notification_trickle_complete_layout5);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)settings_notification_trickle_complete_layout5.getLayoutParams();
		lp_ll4.height = (int) ((density * 136 /2) + 0.5);
		settings_notification_trickle_complete_layout5.setLayoutParams(lp_ll4);
				
		TextView textview_notification_trickle_complete_label2 = (TextView)this.findViewById(R.id.textview_notification_trickle_complete_label2);
		// lp_ll now points at the second label's params; the back icon was given its params
		// earlier, so this reassignment does not touch it.
		lp_ll = (LinearLayout.LayoutParams)textview_notification_trickle_complete_label2.getLayoutParams();
		lp_ll.width = (int) ((160 * density) + 0.5);
		textview_notification_trickle_complete_label2.setLayoutParams(lp_ll);
				
		textview_notification_trickle_complete_label2.setTextSize(16);
		
		//notification switch
		SwitchKey s1 = (SwitchKey)findViewById(R.id.notification_trickle_complete_switch);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)s1.getLayoutParams();
		// 77/2 = 38.5 dp switch height, converted with the same truncating cast as the rows.
		lp_rl2.height = (int) ((density * 77/2) + 0.5);
		s1.setLayoutParams(lp_rl2);
	
		//get value
	    if(op.get_item_vaule_boolean("complete_trickle_switch", "Notification", true)){
	    	s1.setChecked(false);
	    } else {
	    	s1.setChecked(true);
	    }
		    

		s1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
					
				// Each toggle commits synchronously under the same key and preference name it was
				// read from, so reopening the screen shows the last choice.
				SharedPreferences spf_set = getSharedPreferences("Notification", MODE_PRIVATE);
				SharedPreferences.Editor e_set = spf_set.edit();
				if(isChecked){
					e_set.putBoolean("complete_trickle_switch", false);
				} else {
					e_set.putBoolean("complete_trickle_switch", true);
				}
				e_set.commit();	
			}
	    });
	    
	    //notification sound
	  	SwitchKey s2 = (SwitchKey)findViewById(R.id.notification_trickle_complete_switch1);
	  	lp_rl = (RelativeLayout.LayoutParams)s2.getLayoutParams();
	  	lp_rl.height = (int) ((density * 77/2) + 0.5);
	  	s2.setLayoutParams(lp_rl);
	  		
	  	//get value
	  	if(op.get_item_vaule_boolean("complete_trickle_sound", "Notification", false)){
	  		s2.setChecked(false);
	  	} else {
	  		s2.setChecked(true);
	  	}
	  		    

		s2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
					
				SharedPreferences spf_set = getSharedPreferences("Notification", MODE_PRIVATE);
				SharedPreferences.Editor e_set = spf_set.edit();
				if(isChecked){
					e_set.putBoolean("complete_trickle_sound", false);
				} else {
					e_set.putBoolean("complete_trickle_sound", true);
				}
				e_set.commit();	
			}
	    });
	     
	}
}
