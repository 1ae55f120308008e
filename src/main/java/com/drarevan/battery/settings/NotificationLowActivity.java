/*
 * Shows the low-battery notification settings screen: an on/off switch, a sound switch and a
 * spinner of threshold percentages, all read from and written back to the "Notification" shared
 * preferences. onCreate first records the display width, height and density into fields. It then
 * calls set_notification_low_percentage, which inflates the layout, sizes each view from those
 * fields, loads the saved values into the controls and attaches listeners. Each listener commits
 * its change at once under the same key it was read from, so the screen has no separate save step.
 * The switches show the inverse of the stored booleans.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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

public class NotificationLowActivity extends Activity {
	
	//屏幕真实宽度
	int screen_width;
	/**
	 * Pixel sizes of the default display, filled in onCreate before any layout code reads them;
	 * the layout math scales against a 1280x720 reference.
	 */
	int screen_height;
	//取得手机的密度
    float density;
    
    /**
     * Created in onCreate and used only to read the stored notification values; writes go straight
     * to SharedPreferences instead.
     */
    ProfileOperation op;
    
	float text_size_adjust = 1;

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
		
		// Must exist before set_notification_low_percentage runs, because that method reads the
		// saved values through it.
		op = new ProfileOperation(this);
		 
		set_notification_low_percentage();
	 
	}
	private void  set_notification_low_percentage(){
		// The layout must be inflated first; every findViewById below depends on it, and the
		// LayoutParams casts assume the parent types used in that layout.
		setContentView(R.layout.settings_notification_low);
			
		LinearLayout settings_notification_low_layout = (LinearLayout)this.findViewById(R.id.settings_notification_low_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_notification_low_layout.getLayoutParams();
		ImageView settings_notification_low_back = (ImageView)this.findViewById(R.id.settings_notification_low_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_notification_low_back.getLayoutParams();
		
		int orientation = getResources().getConfiguration().orientation;
		//横屏
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			lp_rl.width = (int) (screen_width * 983 / 1280 + 0.5);
			
			lp_ll.width = (int) ((screen_width * 52 / 1280) + 0.5);
			lp_ll.height = (int) ((screen_height * 65 / 720) + 0.5);
			settings_notification_low_back.setLayoutParams(lp_ll);
	
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {	
			lp_rl.width = (int) (screen_width * 590 / 720 + 0.5);
			
			lp_ll.width = (int) ((screen_width * 52 / 720) + 0.5);
			lp_ll.height = (int) ((screen_height * 65 / 1280) + 0.5);
			settings_notification_low_back.setLayoutParams(lp_ll);		
		}
		// Applied after the branch, so when the orientation is neither landscape nor portrait the
		// panel gets back its layout's params unchanged.
		settings_notification_low_layout.setLayoutParams(lp_rl);
		
		LinearLayout notification_low_back_button_layout = (LinearLayout)this.findViewById(R.id.notification_low_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)notification_low_back_button_layout.getLayoutParams();
		// density * 108 / 2 is 54 dp in pixels; at density 2.0 it is 108.5, which the cast
		// truncates to 108.
		lp_rl1.height = (int) ((density * 108 /2) + 0.5);
		notification_low_back_button_layout.setLayoutParams(lp_rl1);
		settings_notification_low_back.setLayoutParams(lp_ll);
		settings_notification_low_back.setClickable(true);
		// Tapping either the icon or the title label closes the screen the same way as the system
		// back key.
		settings_notification_low_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
		
		//back button
		TextView settings_notification_low_lab = (TextView)this.findViewById(R.id.settings_notification_low_lab);
		settings_notification_low_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)settings_notification_low_lab.getLayoutParams();
		lp_ll1.height = (int) ((density * 108 /2) + 0.5);
		settings_notification_low_lab.setLayoutParams(lp_ll1);
		
		settings_notification_low_lab.setClickable(true);
		settings_notification_low_lab.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();			
			}
			
		});
		
		//Enable or Disable the notification
		RelativeLayout settings_notification_low_layout1 = (RelativeLayout)this.findViewById(R.id.settings_notification_low_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_notification_low_layout1.getLayoutParams();
		// Rows are 136/2 = 68 dp tall, and each label gets a fixed 160 dp width so the controls
		// line up to its right.
		lp_ll2.height = (int) ((density * 136 /2) + 0.5);
		settings_notification_low_layout1.setLayoutParams(lp_ll2);
				
		TextView notification_low_label = (TextView)this.findViewById(R.id.notification_low_label);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)notification_low_label.getLayoutParams();
		lp_ll3.width = (int) ((160 * density) + 0.5);
		notification_low_label.setLayoutParams(lp_ll3);
			
		notification_low_label.setTextSize(16);
		//low percentage
		LinearLayout settings_notification_low_layout4 = (LinearLayout)this.findViewById(R.id.settings_notification_low_layout4);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)settings_notification_low_layout4.getLayoutParams();
		lp_rl2.height = (int) ((density * 136 /2) + 0.5);
		settings_notification_low_layout4.setLayoutParams(lp_rl2);
				
		TextView textview_notification_low_lab1 = (TextView)this.findViewById(R.id.textview_notification_low_lab1);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)textview_notification_low_lab1.getLayoutParams();
		lp_ll4.width = (int) ((160 * density) + 0.5);
		textview_notification_low_lab1.setLayoutParams(lp_ll4);
				
		textview_notification_low_lab1.setTextSize(16);
		
		final CharSequence[] platforms;
		
		platforms=getResources().getTextArray(R.array.low_percentage);
		
	    
		Spinner spin = (Spinner)this.findViewById(R.id.notification_low_spinner);
		RelativeLayout.LayoutParams lp_rl3 = (RelativeLayout.LayoutParams)spin.getLayoutParams();
		lp_rl3.width = (int) ((density * 260/2) + 0.5);
		lp_rl3.height = (int) ((density * 77/2) + 0.5);
		spin.setLayoutParams(lp_rl3);
	
		// Drop-down rows are built from spinner_item_style, with the entry text put into its
		// spinner_lab view; the closed spinner uses simple_spinner_item.
		ArrayAdapter<CharSequence> adapter2=new ArrayAdapter<CharSequence>(this,
		R.layout.simple_spinner_item,platforms){

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.spinner_item_style, null);
				TextView label = (TextView) view.findViewById(R.id.spinner_lab);
				label.setText(getItem(position));
				return view;
			}
		};
		adapter2.setDropDownViewResource(android.R.layout.activity_list_item);
		spin.setAdapter(adapter2);
		
		RelativeLayout settings_notification_low_layout5 = (RelativeLayout)this.findViewById(R.id.settings_notification_low_layout5);
		LinearLayout.LayoutParams lp_ll5 = (LinearLayout.LayoutParams)settings_notification_low_layout5.getLayoutParams();
		lp_ll5.height = (int) ((density * 136 /2) + 0.5);
		settings_notification_low_layout5.setLayoutParams(lp_ll5);
				
		TextView textview_notification_low_lab2 = (TextView)this.findViewById(R.id.textview_notification_low_label2);
		// lp_ll is reused for this label's params; the back icon already holds its own, so it is
		// not affected.
		lp_ll = (LinearLayout.LayoutParams)textview_notification_low_lab2.getLayoutParams();
		lp_ll.width = (int) ((160 * density) + 0.5);
		textview_notification_low_lab2.setLayoutParams(lp_ll);
				
		textview_notification_low_lab2.setTextSize(16);
		
		//notification switch
		SwitchKey s1 = (SwitchKey)findViewById(R.id.notification_low_switch);
		RelativeLayout.LayoutParams lp_rl4 = (RelativeLayout.LayoutParams)s1.getLayoutParams();
		lp_rl4.height = (int) ((density * 77/2) + 0.5);
		s1.setLayoutParams(lp_rl4);
	
		//get value
	    if(op.get_item_vaule_boolean("lowpower_switch", "Notification", false)){
	    	s1.setChecked(false);
	    } else {
	    	s1.setChecked(true);
	    }
		    

		s1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
					
				// commit writes synchronously, so the value is stored before the callback returns.
				SharedPreferences spf_set = getSharedPreferences("Notification", MODE_PRIVATE);
				SharedPreferences.Editor e_set = spf_set.edit();
				if(isChecked){
					e_set.putBoolean("lowpower_switch", false);
				} else {
					e_set.putBoolean("lowpower_switch", true);
				}
				e_set.commit();	
			}
	    });
	    
	    //notification sound
	  	SwitchKey s2 = (SwitchKey)findViewById(R.id.notification_low_switch1);
	  	lp_rl = (RelativeLayout.LayoutParams)s2.getLayoutParams();
	  	lp_rl.height = (int) ((density * 77/2) + 0.5);
	  	s2.setLayoutParams(lp_rl);
	  		
	  	//get value
	  	if(op.get_item_vaule_boolean("lowpower_sound", "Notification", false)){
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
					e_set.putBoolean("lowpower_sound", false);
				} else {
					e_set.putBoolean("lowpower_sound", true);
				}
				e_set.commit();	
			}
	    });
		
		//get value
	    int p = op.get_item_vaule_int("lowpower_threshold", "Notification", 30);
		switch(p){
			case 30:
				spin.setSelection(0);
				break;
			case 20:
				spin.setSelection(1);
				break;
			case 10:
				spin.setSelection(2);
				break;
		}
		
		spin.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {		
				SharedPreferences spf_set = getSharedPreferences("Notification", MODE_PRIVATE);
				SharedPreferences.Editor e_set = spf_set.edit();
						
				// Starts at 30, so a position outside 0–2 still stores 30. The mapping assumes the
				// low_percentage entries are ordered 30, 20, 10, matching the read above.
				int percentage = 30;
				switch(arg2){
				case 0:
					percentage = 30;				
					break;
				case 1:
					percentage = 20;
					break;
				case 2:
					percentage = 10;
					break;			
				}
						
				e_set.putInt("lowpower_threshold", percentage);
				e_set.commit();
								
			}
					
			// An empty selection writes nothing, so the last stored threshold stays.
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
		
			}

		});
	}


}
