package com.drarevan.battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.drarevan.battery.memory.MemoryMainWindow;
import com.drarevan.battery.memory.MemorySetting;
import com.drarevan.battery.smartcontrol.SmartSetting;

/**
 * Settings screen that swaps whole content views in place (memory, smart control, preferences,
 * temperature scale) instead of starting other activities. Each page setter sets settings_inside
 * and resets the page flags it handles.
 */
public class SettingsActivity extends Activity
{
	
	View settings_layout_smartcontrol;
	View settings_layout_memory_boost;
	View settings_layout_preferences;
	
	boolean settings_inside;
	boolean settings_page1_flag, settings_page2_flag;
	boolean settings_page_night_mode_time_flag;
	boolean settings_page_preferences_flag;
	int screen_width, screen_height;

	private BroadcastReceiver BroadcastReceiver_switch_page;
	
	public void onStop()
	{
		super.onStop();
	}

	
	public void onStart()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("show page 1");
		filter.addAction("show page 2");
		filter.addAction("show page 3");
		filter.addAction("show page 4");
		filter.addAction("show page 5");
		filter.addAction("show memory page");
		filter.addAction("show smart control page");
		filter.addAction("Check Version Update of DrarevanBattery");
		registerReceiver(BroadcastReceiver_switch_page, filter);
	    super.onStart();
	}

	
	@Override
	public void onResume()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("show page 1");
		filter.addAction("show page 2");
		filter.addAction("show page 3");
		filter.addAction("show page 4");
		filter.addAction("show page 5");
		filter.addAction("show memory page");
		filter.addAction("show smart control page");
		filter.addAction("Check Version Update of DrarevanBattery");
		registerReceiver(BroadcastReceiver_switch_page, filter);
		// Both stay -1 if either setting is missing. Then mode is not 1, and the else branch
		// computes -1/255, a negative value. The window treats a negative value as "use the system
		// brightness".
		int mode = -1;
		 float brightness_real = -1;
         
         try {

          brightness_real = Settings.System.getInt(getContentResolver(),
            Settings.System.SCREEN_BRIGHTNESS);
          
          mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
          
          
         } catch (Settings.SettingNotFoundException e)
         {
          e.printStackTrace();
         }


	        WindowManager.LayoutParams lp_activity = getWindow().getAttributes();
	       // mode 1 is automatic brightness: let the system decide
	       if(mode == 1)
	       {
	    			lp_activity.screenBrightness = -1;
		        getWindow().setAttributes(lp_activity); 
	       }
	       else
	       {
	    	   System.out.println("Fany debug enter resume brightness = " + brightness_real);
	    			// System brightness runs 0..255, while the window wants 0..1. For example, 128
	    			// becomes about 0.502 and 255 becomes 1.0.
	    			lp_activity.screenBrightness = (float)brightness_real/255.0f;
	    	   System.out.println("TOM DEBUG resume BRIGHTNESS=" + lp_activity.screenBrightness);
	        getWindow().setAttributes(lp_activity);
	       }
	        
		// When opened from the memory window, the activity goes straight to the memory page. That
		// page's back button then closes the activity instead of showing the main settings page.
		if(MemoryMainWindow.isStartFromMemory)
		{
			set_settings_memory();
		}
		super.onResume();
		
		
	}
	
	protected void onPause() {
		super.onPause();
		// Unregistering removes the receiver for all its filters, covering the registrations made
		// in both onStart and onResume.
		unregisterReceiver(BroadcastReceiver_switch_page); 
	}
	
	
	/**
	 * Shows the memory page. The view is built on first use and kept, so later visits reuse the
	 * same instance and whatever state it holds.
	 */
	private void set_settings_memory()
	{
		if(settings_layout_memory_boost == null)
			settings_layout_memory_boost = new MemorySetting(this);
		
		setContentView(settings_layout_memory_boost);
		settings_inside = (boolean) true;
		
		settings_page1_flag = (boolean) false;
		settings_page2_flag = (boolean) false;
		settings_page_night_mode_time_flag = (boolean) false;
		settings_page_preferences_flag = (boolean) false;
		settings_memory_flag =  (boolean) true;
		

        ImageView backButton = (ImageView)settings_layout_memory_boost.findViewById(R.id.backbutton);
        // This cast must match the type of the back button's parent in the layout; any other
        // parent type gives a ClassCastException.
        LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) backButton.getLayoutParams();
        // Sizes are written for density 2 and scaled, with +0.5 rounding before truncation. At
        // density 3, 52 becomes 78 px and 65 becomes 98 px (97.5 + 0.5).
        lp_ll.width = (int) ((52 * density/2) + 0.5);
        lp_ll.height = (int) ((65 * density/2) + 0.5);
        backButton.setLayoutParams(lp_ll); 
        backButton.setOnClickListener(new View.OnClickListener() {    
        	@Override    
        	public void onClick(View v) {
        		if(MemoryMainWindow.isStartFromMemory)
        		{
        			finish();
        		}
        		else
        		{
        			set_settings_mainpage();
        		}
        	}
        	
		}); 
        
	}
	
	
	float density;
	
	
	/**
	 * Shows the smart control page. Like the memory page, it is built once and reused. Both the
	 * back arrow and the title return to the main settings page.
	 */
	private void set_settings_smartControl()
	{
		if(settings_layout_smartcontrol == null)
			settings_layout_smartcontrol = new SmartSetting(this);

		setContentView(settings_layout_smartcontrol);
		settings_inside = (boolean) true;
		
		settings_page1_flag = (boolean) false;
		settings_page2_flag = (boolean) false;
		settings_page_night_mode_time_flag = (boolean) false;
		settings_page_preferences_flag = (boolean) false;
		settings_memory_flag =  (boolean) false;
		settings_smartcontrol_flag = true;

		
		LinearLayout settings_smart_control_layout_main = (LinearLayout) settings_layout_smartcontrol.findViewById(R.id.settings_smart_control_layout_main);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) settings_smart_control_layout_main.getLayoutParams();
		
		ImageView settings_smart_control_back = (ImageView)  settings_layout_smartcontrol.findViewById(R.id.settings_smart_control_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_smart_control_back.getLayoutParams();
		
		Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息  
		int ori = mConfiguration.orientation; //获取屏幕方向  
		
		// The panel and back arrow are sized as fractions of a 1280x720 reference screen. Integer
		// division happens before the +0.5, so results truncate: a 1920-wide landscape screen
		// gives 1920*983/1280 = 1474, not 1474.5.
		if(ori == Configuration.ORIENTATION_LANDSCAPE){
			//横屏 
			// operate the widgets with landscape
			lp_rl.height = screen_height;
			lp_rl.width =  (int) ((screen_width * 983/1280) + 0.5);
			lp_ll.width = (int) ((screen_width * 52/1280) + 0.5);
			lp_ll.height = (int) ((screen_height * 65/720) + 0.5);	
			settings_smart_control_back.setLayoutParams(lp_ll);
		}else if(ori ==Configuration.ORIENTATION_PORTRAIT){
			//竖屏 operate the widgets with portrait
			lp_rl.width =  (int) ((screen_width * 590/720) + 0.5);
			lp_rl.height = (int) ((screen_height * 1062/1280) + 0.5);	
			lp_ll.width = (int) ((screen_width * 52/720) + 0.5);
			lp_ll.height = (int) ((screen_height * 65/1280) + 0.5);	
			settings_smart_control_back.setLayoutParams(lp_ll);
		}
		settings_smart_control_layout_main.setLayoutParams(lp_rl);
		
		LinearLayout settings_smart_control_layout = (LinearLayout) settings_layout_smartcontrol.findViewById(R.id.settings_smart_control_layout);
		
		lp_rl = (RelativeLayout.LayoutParams) settings_smart_control_layout.getLayoutParams();
		// A height of 108 at density 2 is 54 dp; at density 1.5 it gives 81 px.
		lp_rl.height = (int) ((108 * density/2) + 0.5);
		settings_smart_control_layout.setLayoutParams(lp_rl);

		
		settings_smart_control_back.setClickable(true); 
		settings_smart_control_back.setOnClickListener(new View.OnClickListener() {    
			@Override    
			public void onClick(View v) {
				set_settings_mainpage();
			}
			
		});
		
		// The title is tappable too and leads to the same place as the back arrow.
		TextView settings_smart_control_lab = (TextView)  settings_layout_smartcontrol.findViewById(R.id.settings_smart_control_lab);
		settings_smart_control_lab.setTextSize((float) 22);
		lp_ll = (LinearLayout.LayoutParams) settings_smart_control_lab.getLayoutParams();
		lp_ll.height = (int) ((108 * density/2) + 0.5);
		settings_smart_control_lab.setLayoutParams(lp_ll);
		
		settings_smart_control_lab.setClickable(true); 
		settings_smart_control_lab.setOnClickListener(new View.OnClickListener() {    
			@Override    
			public void onClick(View v) {
				set_settings_mainpage();
			}
			
		});
	}
	
	/**
	 * Temperature scale sub-page of preferences. settings_page_preferences_flag is true only here,
	 * and both the back arrow and the title return to the preferences page.
	 */
	public void set_temperature_scale()
	{


		settings_inside = (boolean) true;
		settings_page1_flag = (boolean) false;
		settings_page2_flag = (boolean) false;
		settings_page_night_mode_time_flag = (boolean) false;
		settings_page_preferences_flag = (boolean) true;
		
		setContentView(R.layout.settings_preference_temperature);
		
		LinearLayout consumption_view_back_button_layout = (LinearLayout)  this.findViewById(R.id.temperature_back_button_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) consumption_view_back_button_layout.getLayoutParams();
		lp_rl.height = (int) ((108 * density/2) + 0.5);
		consumption_view_back_button_layout.setLayoutParams(lp_rl);


		
		ImageView settings_consumption_view_back = (ImageView)  this.findViewById(R.id.temperature_connect_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_consumption_view_back.getLayoutParams();
		lp_ll.width = (int) ((52 * density/2) + 0.5);
		lp_ll.height = (int) ((65 * density/2) + 0.5);
		settings_consumption_view_back.setLayoutParams(lp_ll);
		
		settings_consumption_view_back.setClickable(true); 
		settings_consumption_view_back.setOnClickListener(new View.OnClickListener() {    
			@Override    
			public void onClick(View v) {
				set_settings_preferences();
			}
			
		});
		
		TextView page0_lab = (TextView)  this.findViewById(R.id.preference_temperature_lab);
		page0_lab.setClickable(true); 
		page0_lab.setOnClickListener(new View.OnClickListener() {    
			@Override    
			public void onClick(View v) {
				set_settings_preferences();
			}
			
		});
		
		page0_lab.setTextSize((float) 22);
		
		lp_ll = (LinearLayout.LayoutParams) page0_lab.getLayoutParams();
		lp_ll.height = (int) ((108 * density/2) + 0.5);
		page0_lab.setLayoutParams(lp_ll);
		
		TextView textview_pref_temp = (TextView)  this.findViewById(R.id.textview_preference_temperature_lab1);
		lp_ll = (LinearLayout.LayoutParams) textview_pref_temp.getLayoutParams();
		// This is a full 160 dp, not halved like the other sizes, so density 2 gives 320 px.
		lp_ll.width = (int) (160 * density+0.5);
		textview_pref_temp.setLayoutParams(lp_ll);
		textview_pref_temp.setTextSize((float) 16);
		
		
		LinearLayout settings_preference_temperature_layout = (LinearLayout) this.findViewById(R.id.settings_preference_temperature_layout);
		lp_rl = (RelativeLayout.LayoutParams) settings_preference_temperature_layout.getLayoutParams();
		lp_rl.width =  (int) ((screen_width * 590/720) + 0.5);
		settings_preference_temperature_layout.setLayoutParams(lp_rl);
		
		RelativeLayout preference_temperature_layout2 = (RelativeLayout) this.findViewById(R.id.preference_temperature_layout2);
		lp_ll = (LinearLayout.LayoutParams) preference_temperature_layout2.getLayoutParams();
		lp_ll.height =  (int) ((136 * density/2) + 0.5);
		preference_temperature_layout2.setLayoutParams(lp_ll);
		
		CharSequence[] platforms = this.getResources().getTextArray(R.array.temperature_type); 
		final Spinner spin = (Spinner)this.findViewById(R.id.temp_spinner);
		
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams) spin.getLayoutParams();
        lp_rl2.width = (int) ((400 * density/2) + 0.5);
        lp_rl2.height = (int) ((77 * density/2) + 0.5);
        spin.setLayoutParams(lp_rl2);
		
		// The closed spinner uses simple_spinner_item, while each drop-down row is inflated fresh
		// from spinner_item_style.
		ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>  
        (this, R.layout.simple_spinner_item, platforms)
        {
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        	View view = getLayoutInflater().inflate(R.layout.spinner_item_style, null);
        	TextView label = (TextView)view.findViewById(R.id.spinner_lab);
        	System.out.println("TOM DEBUG SETTING " + getItem(position));
            label.setText(getItem(position));
            return view;
	    }
	
        };
        TextView view1 = (TextView) getLayoutInflater().inflate( R.layout.simple_spinner_item, null).findViewById(android.R.id.text1);
        
         
        spin.setAdapter(adapter2);
		SharedPreferences spf_set = this.getSharedPreferences("show_temperature_type", 0);
		// A stored type of 0 shows the first entry; any other stored value shows the second.
		if(spf_set.getInt("type", 0) == 0)
        {
     	   spin.setSelection(0);
        }
        else
        {
     	   spin.setSelection(1);
        }
        
		// Only positions 0 and 1 are mapped; any other position stores 0. The selection is set
		// from the stored value before this listener is attached, so reporting the initial
		// position for a stored 0 or 1 writes the same value back.
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				SharedPreferences spf_set = getSharedPreferences("show_temperature_type",0);
				SharedPreferences.Editor edit = spf_set.edit();
				int mode = 0;
				switch (arg2) {
				case 0:
					mode = 0;
					break;
				case 1:
					mode = 1;
					break;
				}
				
				edit.putInt("type", mode);
				// commit writes the change before returning, on the UI thread.
				edit.commit();
			}
        
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
        	
			}
        
        });
	}
	
	/**
	 * Shows the preferences page from the held settings_layout_preferences view. Its flag is
	 * cleared to mark that the sub-page is not showing. The forward buttons open the consumption
	 * view and temperature scale pages.
	 */
	public void set_settings_preferences()
	{
		setContentView(settings_layout_preferences);
		settings_inside = (boolean) true;
		settings_page1_flag = (boolean) false;
		settings_page2_flag = (boolean) false;
		settings_page_night_mode_time_flag = (boolean) false;
		settings_page_preferences_flag = (boolean) false;
		
		LinearLayout preference_back_button_layout = (LinearLayout)  this.findViewById(R.id.preference_back_button_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) preference_back_button_layout.getLayoutParams();
		lp_rl.height = (int) ((108 * density/2) + 0.5);
		preference_back_button_layout.setLayoutParams(lp_rl);


		
		ImageView settings_back = (ImageView)  this.findViewById(R.id.settings_preference_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_back.getLayoutParams();
		lp_ll.width = (int) ((52 * density/2) + 0.5);
		lp_ll.height = (int) ((65 * density/2) + 0.5);
		settings_back.setLayoutParams(lp_ll);
		
		settings_back.setClickable(true); 
		settings_back.setOnClickListener(new View.OnClickListener() {    
			@Override    
			public void onClick(View v) {
				set_settings_mainpage();
			}
			
		});

		
		LinearLayout settings_page0_layout = (LinearLayout) this.findViewById(R.id.settings_preference_layout);
		lp_rl = (RelativeLayout.LayoutParams) settings_page0_layout.getLayoutParams();
		lp_rl.width =  (int) ((screen_width * 590/720) + 0.5);
		settings_page0_layout.setLayoutParams(lp_rl);
		
		
		TextView page0_lab = (TextView)  this.findViewById(R.id.settings_preference_title);
		page0_lab.setClickable(true); 
		page0_lab.setOnClickListener(new View.OnClickListener() {    
			@Override    
			public void onClick(View v) {
				set_settings_mainpage();
			}
			
		});
		
		page0_lab.setTextSize((float) 22);
		
		lp_ll = (LinearLayout.LayoutParams) page0_lab.getLayoutParams();
		lp_ll.height = (int) ((108 * density/2) + 0.5);
		page0_lab.setLayoutParams(lp_ll);
		
		
		RelativeLayout settings_page0_layout2 = (RelativeLayout) this.findViewById(R.id.settings_preference_layout2);
		lp_ll = (LinearLayout.LayoutParams) settings_page0_layout2.getLayoutParams();
		// This row height scales with screen height rather than density: a 1280-tall screen gives
		// 136 px and a 1920-tall screen gives 204 px.
		lp_ll.height =  (int) ((screen_height * 136/1280) + 0.5);
		settings_page0_layout2.setLayoutParams(lp_ll);
		
		ImageButton settings_forward_button = (ImageButton) this.findViewById(R.id.settings_preference_consum_forward_button);
		lp_ll = (LinearLayout.LayoutParams) settings_forward_button.getLayoutParams();
		// The button is square; 77 at density 2 is 38.5 dp.
		lp_ll.width = lp_ll.height = (int) ((77 * density/2) + 0.5);
		settings_forward_button.setLayoutParams(lp_ll);
		
		settings_forward_button.setOnClickListener(new View.OnClickListener() {    
				@Override    
				public void onClick(View v) {
					set_settings_consumption_view();
				}
		});

		
		TextView textview_comsum_view_lab = (TextView)  this.findViewById(R.id.textview_consumption_view_lab);
		lp_rl = (RelativeLayout.LayoutParams) textview_comsum_view_lab.getLayoutParams();
		lp_rl.width = (int) (160 * density+0.5);
		textview_comsum_view_lab.setLayoutParams(lp_rl);
		textview_comsum_view_lab.setTextSize((float) 16);
		
		TextView textview_temp_view_lab = (TextView)  this.findViewById(R.id.textview_temperature_pre);
		lp_rl = (RelativeLayout.LayoutParams) textview_temp_view_lab.getLayoutParams();
		lp_rl.width = (int) (160 * density+0.5);
		textview_temp_view_lab.setLayoutParams(lp_rl);
		textview_temp_view_lab.setTextSize((float) 16);
		
		ImageButton settings_temp_forward_button = (ImageButton) this.findViewById(R.id.settings_preference_temp_forward_button);
		lp_ll = (LinearLayout.LayoutParams) settings_temp_forward_button.getLayoutParams();
		lp_ll.width = lp_ll.height = (int) ((77 * density/2) + 0.5);
		settings_temp_forward_button.setLayoutParams(lp_ll);
		
		settings_temp_forward_button.setOnClickListener(new View.OnClickListener() {    
			@Override    
			public void onClick(View v) {
				set_temperature_scale();
			}
			
	    });
	}
	
	
	boolean settings_memory_flag, settings_smartcontrol_flag;

	
}
