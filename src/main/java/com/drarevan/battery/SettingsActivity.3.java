package com.drarevan.battery;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Builds the notification settings pages in code on top of the views settings_layout_1 and
 * settings_layout_1_1. Every page method calls setContentView, finds its views again, re-sizes
 * them and attaches new listeners, so calling it again rebuilds the page from the stored values.
 */
public class SettingsActivity extends Activity {
	ProfileOperation op;
	
	View settings_layout_1,settings_layout_1_1;
	boolean settings_inside = false;
	boolean settings_page1_flag = false;
	boolean settings_page2_flag = false;
	boolean settings_page_night_mode_time_flag = false;
	boolean settings_page_preferences_flag = false;
	boolean settings_smartcontrol_flag = false;
	
	int screen_width;
	int screen_height;
	float density;
	
	/**
	 * Shows the notification list page and marks the activity as inside settings, with all
	 * sub-page flags cleared. Each row's forward button opens its detail page, and the back icon
	 * and the title both return to the main page.
	 */
	public void set_settings_notification() {
		setContentView(settings_layout_1);
		settings_inside = true;
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		settings_smartcontrol_flag = false;
		LinearLayout settings_page1_layout = (LinearLayout)findViewById(R.id.settings_page1_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_page1_layout.getLayoutParams();
		ImageView settings_notification_back = (ImageView)findViewById(R.id.settings_notification_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_notification_back.getLayoutParams();
		
		int ori = getResources().getConfiguration().orientation;
		if(ori==Configuration.ORIENTATION_LANDSCAPE){
				lp_rl.height = screen_height;
				// The ratios use a 1280×720 layout in landscape and 720×1280 in portrait. This is
				// integer division, done before the 0.5 is added, so the result is truncated. For
				// example, a width of 1920 gives 1920*983/1280 = 1474.
				lp_rl .width=  (int)(screen_width*983/1280  + 0.5);
				
				lp_ll.width = (int)(screen_width*52/1280  + 0.5);
				lp_ll.height =(int)(screen_height*65/720  + 0.5);
				settings_notification_back.setLayoutParams(lp_ll);
		}else if(ori==Configuration.ORIENTATION_PORTRAIT){
			lp_rl .width=  (int)(screen_width*590/720  + 0.5);
			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height =(int)(screen_height*65/1280 + 0.5);
			settings_notification_back.setLayoutParams(lp_ll);
		} 
		// The page layout params are applied after both branches. For any other orientation the
		// params are reapplied unchanged, and the back icon keeps its layout size.
		settings_page1_layout.setLayoutParams(lp_rl);

		LinearLayout back_button_layout_page1 = (LinearLayout)findViewById(R.id.back_button_layout_page1);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)back_button_layout_page1.getLayoutParams();
		// density is a float, so this is computed in floating point: 54dp rounded to pixels. A
		// density of 2.0 gives 108.5, which becomes 108.
		lp_rl1.height = (int)(density*108/2  + 0.5);
		back_button_layout_page1.setLayoutParams(lp_rl1);
		settings_notification_back.setLayoutParams(lp_ll);
		
		settings_notification_back.setClickable(true);
		settings_notification_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				set_settings_mainpage();	
			}
		});
		
		TextView page1_lab = (TextView)findViewById(R.id.page1_lab);
		page1_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)page1_lab.getLayoutParams();
		lp_ll1.height = (int)(density*108/2  + 0.5);
		page1_lab.setLayoutParams(lp_ll1);
		
		page1_lab.setClickable(true);
		page1_lab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				set_settings_mainpage();
			}
		});
		
		RelativeLayout settings_page1_layout1 = (RelativeLayout)findViewById(R.id.settings_page1_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_page1_layout1.getLayoutParams();
		// 136/2 gives a row height of 68dp. A density of 3.0 gives 204.5, which becomes 204.
		lp_ll2.height = (int)(density*136/2  + 0.5);
		settings_page1_layout1.setLayoutParams(lp_ll2);
		
		RelativeLayout settings_page1_layout2 = (RelativeLayout)findViewById(R.id.settings_page1_layout2);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)settings_page1_layout2.getLayoutParams();
		lp_ll3.height = (int)(density*136/2  + 0.5);
		settings_page1_layout2.setLayoutParams(lp_ll3);
		
		
		RelativeLayout settings_notification_high_temp_layout = (RelativeLayout)findViewById(R.id.settings_notification_high_temp_layout);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)settings_notification_high_temp_layout.getLayoutParams();
		lp_ll4.height = (int)(density*136/2  + 0.5);
		settings_notification_high_temp_layout.setLayoutParams(lp_ll4);
		
		
		// This is evaluated as (density*77)/2 in float, which makes it 38.5dp, not 38. It is
		// shared as both the width and height of the three forward buttons, which keeps them
		// square.
		int forwardbutton_height_width = (int)(density*77/2  + 0.5);
		ImageButton settings_forward_button_page1 = (ImageButton)findViewById(R.id.settings_forward_button_page1);
		LinearLayout.LayoutParams lp_ll5 = (LinearLayout.LayoutParams)settings_forward_button_page1.getLayoutParams();
		lp_ll5.height = forwardbutton_height_width;
		lp_ll5.width = forwardbutton_height_width;
		settings_forward_button_page1.setLayoutParams(lp_ll5);
		settings_forward_button_page1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				set_notification_low_percentage();
			}
		});
		
		ImageButton settings_forward_button1_page1 = (ImageButton)findViewById(R.id.settings_forward_button1_page1);
		LinearLayout.LayoutParams lp_ll6 = (LinearLayout.LayoutParams)settings_forward_button1_page1.getLayoutParams();
		lp_ll6.height = forwardbutton_height_width;
		lp_ll6.width = forwardbutton_height_width;
		settings_forward_button1_page1.setLayoutParams(lp_ll6);

		settings_forward_button1_page1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					set_notification_charge_complete();
			}
		});
		
		ImageButton settings_forward_button2_page1 = (ImageButton)findViewById(R.id.settings_forward_button2_page1);
		lp_ll = (LinearLayout.LayoutParams)settings_forward_button2_page1.getLayoutParams();
		lp_ll.height = forwardbutton_height_width;
		lp_ll.width = forwardbutton_height_width;
		settings_forward_button2_page1.setLayoutParams(lp_ll);
		settings_forward_button2_page1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					set_notification_high_temperature();
			}
		});
		
		
		TextView textview_lowpercentage_lab = (TextView)findViewById(R.id.textview_lowpercentage_lab);
		lp_rl = (RelativeLayout.LayoutParams)textview_lowpercentage_lab.getLayoutParams();
		// 160dp gives the label column a fixed width, so the status text starts at the same x in
		// every row.
		lp_rl .width = (int)(160*density + 0.5);
		textview_lowpercentage_lab.setLayoutParams(lp_rl);
		textview_lowpercentage_lab.setTextSize(16);
		
		TextView textview_complete_lab = (TextView)findViewById(R.id.textview_complete_lab);
		RelativeLayout.LayoutParams lp_rl3 = (RelativeLayout.LayoutParams)textview_complete_lab.getLayoutParams();
		lp_rl3 .width = (int)(160*density + 0.5);
		textview_complete_lab.setLayoutParams(lp_rl3);
		textview_complete_lab.setTextSize(16);
		
		TextView textview_high_temp_lab = (TextView)findViewById(R.id.textview_high_temp_lab);
		lp_rl = (RelativeLayout.LayoutParams)textview_high_temp_lab.getLayoutParams();
		lp_rl .width = (int)(160*density + 0.5);
		textview_high_temp_lab.setLayoutParams(lp_rl);
		textview_high_temp_lab.setTextSize(16);
		
		//设置现实什么
		TextView textview_lowpercentage_status = (TextView)findViewById(R.id.textview_lowpercentage_status);
		// 5dp right padding in pixels. A density of 1.5 gives 8.
		textview_lowpercentage_status.setPadding(0, 0, (int)(5*density+0.5), 0);
		textview_lowpercentage_status.setTextSize(18);
		// The text shows the stored value as it is, while the detail page's switch shows its
		// inverse. The default passed here must match the one used when reading the same key
		// elsewhere, or the on/off text and the switch disagree. complete_charge_switch defaults
		// to true, and the other two default to false.
		if (op.get_item_vaule_boolean("lowpower_switch","Notification", false ) ){
			textview_lowpercentage_status.setText(R.string.on);
		}else{
			textview_lowpercentage_status.setText(R.string.off);
		}
		
		TextView textview_complete_status = (TextView)findViewById(R.id.textview_complete_status);
		textview_complete_status.setPadding(0, 0, (int)(5*density+0.5), 0);
		textview_complete_status.setTextSize(18);
		if (op.get_item_vaule_boolean("complete_charge_switch","Notification", true )){
			textview_complete_status.setText(R.string.on);
		}else{
			textview_complete_status.setText(R.string.off);
		}
		
		TextView textview_high_temp_status = (TextView)findViewById(R.id.textview_high_temp_status);
		textview_high_temp_status.setPadding(0, 0, (int)(5*density+0.5), 0);
		textview_high_temp_status.setTextSize(18);
		if (op.get_item_vaule_boolean("high_temperature_switch","Notification", false )){
			textview_high_temp_status.setText(R.string.on);
		}else{
			textview_high_temp_status.setText(R.string.off);
		}
		
	}
	
	/**
	 * Shows the low-battery detail page. Only settings_page2_flag is set. settings_inside is not
	 * changed, so it keeps whatever value the list page gave it. Back and the title both return to
	 * the notification list, which re-reads the stored values.
	 */
	private void set_notification_low_percentage(){
		setContentView(settings_layout_1_1);
		settings_page1_flag = false;
		settings_page2_flag = true;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		settings_smartcontrol_flag = false;
		
		LinearLayout settings_notification_low_layout = (LinearLayout)findViewById(R.id.settings_notification_low_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_notification_low_layout.getLayoutParams();
		ImageView settings_notification_low_back = (ImageView)findViewById(R.id.settings_notification_low_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_notification_low_back.getLayoutParams();

		int ori = getResources().getConfiguration().orientation;
		if(ori==Configuration.ORIENTATION_LANDSCAPE){
				lp_rl.height = screen_height;
				lp_rl .width=  (int)(screen_width*983/1280  + 0.5);
				
				lp_ll.width = (int)(screen_width*52/1280  + 0.5);
				lp_ll.height =(int)(screen_height*65/720  + 0.5);
				settings_notification_low_back.setLayoutParams(lp_ll);
		}else if(ori==Configuration.ORIENTATION_PORTRAIT){
			lp_rl .width=  (int)(screen_width*590/720  + 0.5);
			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height =(int)(screen_height*65/1280 + 0.5);
			settings_notification_low_back.setLayoutParams(lp_ll);
		}
		 
		settings_notification_low_layout.setLayoutParams(lp_rl);
		
		LinearLayout notification_low_back_button_layout = (LinearLayout)findViewById(R.id.notification_low_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)notification_low_back_button_layout.getLayoutParams();
		lp_rl1.height = (int)(density*108/2  + 0.5);
		notification_low_back_button_layout.setLayoutParams(lp_rl1);
		settings_notification_low_back.setLayoutParams(lp_ll);
		
		settings_notification_low_back.setClickable(true);
		settings_notification_low_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					set_settings_notification();
			}
		});
		
		TextView settings_notification_low_lab = (TextView)findViewById(R.id.settings_notification_low_lab);
		settings_notification_low_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)settings_notification_low_lab.getLayoutParams();
		lp_ll1.height= (int)(density*108/2 + 0.5);
		settings_notification_low_lab.setLayoutParams(lp_ll1);
		
		settings_notification_low_lab.setClickable(true);
		settings_notification_low_lab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					set_settings_notification();
			}
		});
		
		RelativeLayout settings_notification_low_layout1 = (RelativeLayout)findViewById(R.id.settings_notification_low_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_notification_low_layout1.getLayoutParams();
		lp_ll2.height = (int)(density*136/2 + 0.5);
		settings_notification_low_layout1.setLayoutParams(lp_ll2);
		
		TextView notification_low_label = (TextView)findViewById(R.id.notification_low_label);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)notification_low_label.getLayoutParams();
		lp_ll3.width = (int)(160*density + 0.5);
		notification_low_label.setLayoutParams(lp_ll3);
		notification_low_label.setTextSize(16);
		
		LinearLayout settings_notification_low_layout4 = (LinearLayout)findViewById(R.id.settings_notification_low_layout4);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)settings_notification_low_layout4.getLayoutParams();
		lp_rl2.height = (int)(density*136/2 + 0.5);
		settings_notification_low_layout4.setLayoutParams(lp_rl2);
		
		TextView textview_notification_low_lab1 = (TextView)findViewById(R.id.textview_notification_low_lab1);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)textview_notification_low_lab1.getLayoutParams();
		lp_ll4.width = (int)(160*density + 0.5);
		textview_notification_low_lab1.setLayoutParams(lp_ll4);
		textview_notification_low_lab1.setTextSize(16);
		
		final CharSequence[] platforms = getResources().getTextArray(R.array.low_percentage);
		//设置有个spinner连接适配器
		final Spinner spin = (Spinner)findViewById(R.id.notification_low_spinner);
		RelativeLayout.LayoutParams lp_rl3 = (RelativeLayout.LayoutParams)spin.getLayoutParams();
		// 260/2 gives 130dp wide and 77/2 gives 38.5dp tall, the same height as the forward
		// buttons.
		lp_rl3.width = (int)(260*density / 2 + 0.5);
		lp_rl3.height = (int)(77*density / 2 + 0.5);
		spin.setLayoutParams(lp_rl3);
		
		ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this, R.layout.simple_spinner_item, platforms){
          @Override
          public View getDropDownView(int position, View convertView, ViewGroup parent){
        	  // A new row view is inflated for each position, and convertView is not reused.
        	  View view_b = getLayoutInflater().inflate(R.layout.spinner_item_style, null);
        	  TextView label = (TextView)view_b.findViewById(R.id.spinner_lab);
        	  label.setText(getItem(position));
              return view_b;
          }
      };
      adapter2.setDropDownViewResource(android.R.layout.activity_list_item);
      spin.setAdapter(adapter2);

      RelativeLayout settings_notification_low_layout5 = (RelativeLayout)findViewById(R.id.settings_notification_low_layout5);
      LinearLayout.LayoutParams lp_ll5 = (LinearLayout.LayoutParams)settings_notification_low_layout5.getLayoutParams();
      lp_ll5.height = (int)(density * 136/2 + 0.5);
      settings_notification_low_layout5.setLayoutParams(lp_ll5);
      
      TextView textview_notification_low_lab2 = (TextView)findViewById(R.id.textview_notification_low_label2);
      lp_ll = (LinearLayout.LayoutParams)textview_notification_low_lab2.getLayoutParams();
      lp_ll.width = (int)(160*density + 0.5);
      textview_notification_low_lab2.setLayoutParams(lp_ll);
      textview_notification_low_lab2.setTextSize(16);
		
      SwitchKey s1 = (SwitchKey)findViewById(R.id.notification_low_switch);
      RelativeLayout.LayoutParams lp_rl4 = (RelativeLayout.LayoutParams)s1.getLayoutParams();
      lp_rl4.height = (int)(density * 77/2 + 0.5);
      s1.setLayoutParams(lp_rl4);
      
      // The SwitchKey's checked state is the inverse of the stored setting
      if ( op.get_item_vaule_boolean("lowpower_switch", "Notification", false) ){
    	  s1.setChecked(false);
      }else {
    	  s1.setChecked(true);
      }
      
      s1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final SharedPreferences spf_set = getSharedPreferences("Notification", MODE_PRIVATE);
				SharedPreferences.Editor edit = spf_set.edit();
				// Stores the inverse of the checked state, so the inverted read above gets back
				// the value that was written. It uses the same key and file name that are passed
				// to op.
				edit.putBoolean("lowpower_switch", !isChecked);
				edit.commit();
			}
	  });
      SwitchKey s2 = (SwitchKey)findViewById(R.id.notification_low_switch1);
      lp_rl = (RelativeLayout.LayoutParams)s2.getLayoutParams();
	  lp_rl.height = (int)(density * 77/2 + 0.5);
	  s2.setLayoutParams(lp_rl);
	  
	  if ( op.get_item_vaule_boolean("lowpower_sound", "Notification", false ) ){
		  s2.setChecked(false);
      }else {
    	  s2.setChecked(true);
      }
      
	  s2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final SharedPreferences spf_set = getSharedPreferences("Notification", MODE_PRIVATE);
				SharedPreferences.Editor edit = spf_set.edit();
				// Same inversion as lowpower_switch. Reading without the "!" here would flip the
				// setting every time the page is reopened.
				edit.putBoolean("lowpower_sound", !isChecked);
				edit.commit();
			}
	  });
	  
	  // The spinner lists 30, 20 and 10 at positions 0, 1 and 2. Any other stored value matches no
	  // case, so the selection is not set here.
	  switch ( op.get_item_vaule_int("lowpower_threshold", "Notification", 30) ){
	  
	  case 10:
		  spin.setSelection(2);break;
	  case 20:
		  spin.setSelection(1);break;
	  case 30:
		  spin.setSelection(0);break;
	  }
	  // The stored selection is applied before this listener is attached.
	  spin.setOnItemSelectedListener(new OnItemSelectedListener() {

          @Override
          public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                  long arg3) {
              final SharedPreferences spf_set = getSharedPreferences("Notification", MODE_PRIVATE);
              // Keeps 30 as the fallback so an unexpected position never stores 0.
              int percentage = 30;
              // This is the reverse of the mapping above: 0→30, 1→20, 2→10. Any other position
              // keeps the default of 30, which matches the read default.
              switch ((int)arg2){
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
              
              SharedPreferences.Editor edit = spf_set.edit();
          	  edit.putInt("lowpower_threshold", percentage);
          	  edit.commit();
          }

          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
      });
	}
		
	
}
