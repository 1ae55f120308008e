package com.drarevan.battery;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Battery information screen: estimates remaining run time per usage scenario from the charge
 * level and modelled currents, flips a card to show the charge style, and compares the live
 * settings against the saved power mode.
 */
public class InfoActivity  extends Activity implements View.OnClickListener, RotateAnimation.InterpolatedTimeListener {
	private boolean enableRefresh;
	RotateAnimation rotateAnim;
	QueryHardware HInfo;
	private boolean cpu_changed ;
	private boolean brightness_changed;
	private boolean backlight_changed;
	private boolean data_changed;
	private boolean mute_changed;
	private boolean wifi_changed;
	private boolean vibration_changed;
	private boolean autosync_changed;
	private boolean bluetooth_changed;
	
	private boolean restore_flag;

	private int cpu;
	private int brightness;
	private int backlight ;
	private boolean volume;
	private boolean bluetooth;
	private boolean data;
	private boolean vibration;
	private boolean wifi;
	private boolean autosync;
	private boolean changed_flag;
	private int percent;
	
    private AndroidPowerCollector apc;

	public int front_back;
	
	private int capcity;
	private TextView textview_mode_bar;
	private ViewFlipperDrarevan style_ViewFlipper;
	private double regular_time;
	private double talk_time_2G;
	private double talk_time_3G;
	private double video_play_time;
	private double music_play_time;
	private double web_wifi_time;
	private double game2d_time;
	private double game3d_time;
	private double read_time;
	private double gps_time;
	private boolean m_wifiState;
	private boolean m_btState;
	private boolean m_gpsState;
	
	/**
	 * Splits fractional hours into whole hours and truncated minutes, e.g. 2.75 gives "2 Hours 45
	 * Minutes".
	 */
	public String convert_time_to_string(double time_d){
		int hour = (int) time_d;
		int minutes = (int) ((time_d-hour)*60);
		String convert_time = null;
		convert_time = hour+" Hours "+minutes+" Minutes";
		
		return convert_time;
	}
	public ArrayList<HashMap<String, Object>> getData() {
    	String [] Item_name =null;
    	if(LConfig.lenovo_flag){
    		Item_name =  new String[]{getResources().getString(R.string.regular),getResources().getString(R.string.standby),getResources().getString(R.string.video),getResources().getString(R.string.music),getResources().getString(R.string.wifi_surf),getResources().getString(R.string.game2_lab),getResources().getString(R.string.game3_lab),getResources().getString(R.string.read)};
    	}else{
    		Item_name =  new String[]{getResources().getString(R.string.regular),getResources().getString(R.string.standby),getResources().getString(R.string.talktime2g),getResources().getString(R.string.talktime3g),getResources().getString(R.string.video),getResources().getString(R.string.music),getResources().getString(R.string.wifi_surf),getResources().getString(R.string.game2_lab),getResources().getString(R.string.game3_lab),getResources().getString(R.string.read),getResources().getString(R.string.gps_nav)};
    	}
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        String talk_time_2g_text = null;
        String music_play_time_text = null;
        String video_play_time_text = null;
        String talk_time_3G_text = null;
        String web_wifi_time_text = null;
        String gps_time_text = null;
        String game2d_time_text = null;
        String game3d_time_text = null;
        String read_time_text = null;
    	String standby = null;
		if(HInfo.get_wifi_state())
			m_wifiState = true;
		else
			m_wifiState = false;
		if(HInfo.get_bluetooth_state())
			m_btState = true;
		else
			m_btState = false;
		if(HInfo.get_gps_state())
			m_gpsState = true;
		else
			m_gpsState = false;

		  double time_standby_d = getDevCurPower(false, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.01;
		  // Standby estimate in hours: capacity times percent over current, divided by 100 for the
		  // percent. For example, 2000 at 50% with a current of 10 gives 100 hours, which becomes
		  // 6000 minutes further down.
		  time_standby_d =(capcity*percent/time_standby_d/100);
		  talk_time_2G = apc.getPhonePower(1)+apc.getAudioOnPower()+getDevCurPower(false, m_wifiState, m_btState, m_gpsState);
		  // Run time in hours is capacity times percent over total current; the two lines below
		  // take out the percent and convert to minutes. For example, 2000 at 50% over 200 gives
		  // 500, then 5 hours, then 300 min.
		  talk_time_2G = (double)percent*(double)capcity/talk_time_2G;
		  talk_time_2G /= 100;
		  talk_time_2G *= 60;
		  talk_time_2g_text = String.valueOf((int)talk_time_2G)+ " "+getResources().getString(R.string.min);
		  double music_level = 0;
		  music_level = HInfo.get_stream_percentage(AudioManager.STREAM_MUSIC);
		  // A muted or nearly silent music stream (below 0.1) is costed as if at half volume.
		  if(music_level < 0.1)
			  music_level  = 0.5;
		  music_play_time = apc.getAudioOnPower() * music_level + getDevCurPower(false, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.1;
		  music_play_time = (double)percent*(double)capcity/music_play_time;
		  music_play_time = music_play_time*60/100;
		  music_play_time_text = String.valueOf((int)music_play_time)+ " "+getResources().getString(R.string.min);
          video_play_time = apc.getVideoPower()+get_audio_power()+getDevCurPower(true, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.1;
		  // If the summed current is 0, the double division gives Infinity and the (int) cast
		  // further down shows Integer.MAX_VALUE.
		  video_play_time = (double)percent*(double)capcity/video_play_time;
		  video_play_time = video_play_time*60/100;
		  video_play_time_text = String.valueOf((int)video_play_time)+ " "+getResources().getString(R.string.min);
          talk_time_3G = apc.get3GtalkPower()+apc.getAudioOnPower()+getDevCurPower(false, m_wifiState, m_btState, m_gpsState);
		  talk_time_3G = (double)percent*(double)capcity/talk_time_3G;
		  talk_time_3G = talk_time_3G*60/100;
		  talk_time_3G_text = String.valueOf((int)talk_time_3G)+ " "+getResources().getString(R.string.min);

		  // Run time is estimated only while GPS is on. Otherwise the row reads "off" and gps_time
		  // keeps its earlier value.
		  if(m_gpsState){
			  gps_time = getDevCurPower(true, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.46;
			  gps_time = (double)percent*(double)capcity/gps_time;
			  gps_time = gps_time*60/100;
			  gps_time_text = String.valueOf((int)gps_time)+ " "+getResources().getString(R.string.min);
		  }else{
			  gps_time_text = getResources().getString(R.string.off);
		  }
      // The same rule applies to Wi-Fi: with Wi-Fi off, the row reads "off" and web_wifi_time is
      // not recomputed.
      if(m_wifiState){
          web_wifi_time = apc.getWifiPower(1)+getDevCurPower(true, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.1;
          web_wifi_time = (double)percent*(double)capcity/web_wifi_time;
		  web_wifi_time = web_wifi_time*60/100;
          web_wifi_time_text = String.valueOf((int)web_wifi_time)+ " "+getResources().getString(R.string.min);
      }else{
          web_wifi_time_text = getResources().getString(R.string.off);
      }
      game2d_time = getDevCurPower(true, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.46+get_audio_power()+apc.getAllSensorPower()*0.1;
      game2d_time = (double)percent*(double)capcity/game2d_time;
      game2d_time = game2d_time*60/100;
      game2d_time_text = String.valueOf((int)game2d_time)+ " "+getResources().getString(R.string.min);

            double gpu_current = apc.getGpuPower();
            // The CPU share is 0.46 when the GPU reports more than 1 and 0.78 otherwise. The GPU
            // value is added either way.
            if(gpu_current>1){
              game3d_time = getDevCurPower(true, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.46
	            +get_audio_power()+apc.getAllSensorPower()*0.15+gpu_current;
           }else{
              game3d_time = getDevCurPower(true, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.78
	            +get_audio_power()+apc.getAllSensorPower()*0.15+gpu_current;
          }
			game3d_time = (double)percent*(double)capcity/game3d_time;
			game3d_time = game3d_time*60/100;
          game3d_time_text = String.valueOf((int)game3d_time)+ " "+getResources().getString(R.string.min);
		
      read_time = getDevCurPower(true, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.3;
		read_time = (double)percent*(double)capcity/read_time;
		read_time = read_time*60/100;
      read_time_text = String.valueOf((int)read_time)+ " "+getResources().getString(R.string.min);

		// time_standby_d is in hours, so it is converted to whole minutes here, truncated.
		int time_standby = (int)(time_standby_d*60);
		standby = String.valueOf(time_standby)+ " "+getResources().getString(R.string.min);
		System.out.println("TOM DEBUG read standby time = "+standby+"mins");
		int time_regular = (int)(regular_time*60);
		String regular = null;
		regular = String.valueOf(time_regular)+ " "+getResources().getString(R.string.min);
		
        String [] Item_vaule;
        // values follow the same order as the item names shown above
        if(LConfig.lenovo_flag){
        	Item_vaule = new String[]{regular,standby,video_play_time_text,music_play_time_text,web_wifi_time_text,game2d_time_text,game3d_time_text,read_time_text};
        }else{
        	Item_vaule = new String[]{regular,standby,talk_time_2g_text,talk_time_3G_text,video_play_time_text,music_play_time_text,web_wifi_time_text,game2d_time_text,game3d_time_text,read_time_text,gps_time_text};
        }
		
		// Item_name and Item_vaule are paired by index, so both lists must keep the same order and
		// length in each branch: 8 entries with lenovo_flag, 11 without.
		for(int i=0 ; i < Item_name.length; i++){     
            HashMap<String, Object> map = new HashMap<String, Object>();     
            map.put("item_name", Item_name[i]);     
            map.put("item_value",Item_vaule[i]);
            data.add(map);     
        }
		return data;  
	}

	@Override
	public void interpolatedTime(float interpolatedTime) {
		TextView textview_fast_charge_style_tips_des = (TextView)findViewById(R.id.textview_fast_charge_style_tips_des);
		TextView tips_des = (TextView)findViewById(R.id.textview_fast_charge_style_des);
		// swap the displayed charge style once the flip passes its midpoint
		if(enableRefresh && (interpolatedTime > (float) 0.5)){
			rotateAnim.cancel();
			// front_back picks what the flipped card shows: 0 the first child, 1 the next child
			// with fast-charge text, 2 full charge, 3 trickle charge. Any other value changes
			// nothing but still clears enableRefresh.
			switch(front_back){
			case 0:
				style_ViewFlipper.setDisplayedChild(0);
				break;
			case 1:
				// showNext moves relative to the current child, unlike the other cases, which set
				// child 0 or 1 directly.
				style_ViewFlipper.showNext();
				
				
				tips_des.setText(R.string.fast_charge_des);
				textview_fast_charge_style_tips_des.setText(R.string.fastcharging);
				break;
			case 2:
				tips_des.setText(R.string.full_charge_des);
				style_ViewFlipper.setDisplayedChild(1);
				textview_fast_charge_style_tips_des.setText(R.string.continuecharging);
				break;
			case 3:
				tips_des.setText(R.string.trickle_charge_des);
				style_ViewFlipper.setDisplayedChild(1);
				textview_fast_charge_style_tips_des.setText(R.string.trickcharging);
				break;
			}
			enableRefresh = false;

		}
	}
	
	/**
	 * Shows the current power mode in the mode bar. When the mode has changed against the live
	 * settings, the text is prefixed with the restore label.
	 */
	public void read_mode(){
		SharedPreferences spf;
		String res = null;
		System.out.println("fany debug enter read mode");
			try{
				  spf =getSharedPreferences("Mode_Select",0);
				  res = spf.getString("mode", "None");
				  // Runs only when no mode has been saved yet. It stores "User Custom" and takes a
				  // snapshot of the live settings as profile 3 and its usermode defaults, then
				  // returns without running the restore check.
				  if(res.indexOf("None")!=-1){
					   res = "User Custom";
					   textview_mode_bar.setText(res);
					   SharedPreferences.Editor editor = getSharedPreferences("Mode_Select",0).edit();
					   editor.putString("mode", res);
					   editor.commit();

						int cpu = HInfo.get_cpu();
						int brightness = HInfo.get_brightness_state();
						int backlight =  get_current_backlight();
						boolean bluetooth =  HInfo.get_bluetooth_state();
						boolean data =  HInfo.get_data_state();
						boolean volume =  HInfo.get_vol();
						boolean wifi =  HInfo.get_wifi_state();
						boolean vibration =  HInfo.get_vibration_state();
						boolean autosync =  HInfo.get_autosync();

							ProfileOperation stream = new ProfileOperation(InfoActivity.this);
							stream.set_item_vaule_int("cpu",cpu,3);
							stream.set_item_vaule_int("brightness",brightness,3);
							stream.set_item_vaule_int("backlight",backlight,3);
							stream.set_item_vaule_boolean("mute",volume,3);
							stream.set_item_vaule_boolean("bluetooth",bluetooth,3);
							stream.set_item_vaule_boolean("wifi",wifi,3);
							stream.set_item_vaule_boolean("vibration",vibration,3);
							stream.set_item_vaule_boolean("autosync",autosync,3);
							// On a device without mobile data, data is stored as off for profiles
							// 0, 1 and 2 as well as for profile 3.
							if(!HInfo.has_data()){
								data = false;
								stream.set_item_vaule_boolean("data",data,2);
								stream.set_item_vaule_boolean("data",data,1);
								stream.set_item_vaule_boolean("data",data,0);
					
							}
							stream.set_item_vaule_boolean("data",data,3);
							stream.set_item_vaule_int("cpu_usermode_default",cpu,3);
							stream.set_item_vaule_int("brightness_usermode_default",brightness,3);
							stream.set_item_vaule_int("backlight_usermode_default",backlight,3);
							stream.set_item_vaule_boolean("mute_usermode_default",volume,3);
							stream.set_item_vaule_boolean("bluetooth_usermode_default",bluetooth,3);
							stream.set_item_vaule_boolean("wifi_usermode_default",wifi,3);
							stream.set_item_vaule_boolean("vibration_usermode_default",vibration,3);
							stream.set_item_vaule_boolean("autosync_usermode_default",autosync,3);
							stream.set_item_vaule_boolean("data_usermode_default",data,3);
							
							// Marks profile 3 as filled, once its values and usermode defaults
							// have been written.
							stream.set_item_vaule_int("used", 1, 3);

							return;
				  }

				}catch(Exception e){
					e.printStackTrace();
				}
				
			// When restore_flag is set, one pass skips the comparison and leaves the label as it
			// is; the flag is then cleared.
			if(restore_flag){
				restore_flag = false;
			}else{
				boolean mode_item_changed = check_current_settings(res);
				// Mode names are matched by substring, and "Super" is tested before "Power Save".
				// A name containing both therefore resolves to the super power-save mode.
				if(res.indexOf("Balanced")!=-1 ){
					res =  getResources().getString(R.string.balanced_mode);					
				}else if(res.indexOf("Super")!=-1 ){
					res =  getResources().getString(R.string.superpowersave_mode);
				}else if(res.indexOf("User")!=-1){
					res =  getResources().getString(R.string.usercustom_mode);
				}else if(res.indexOf("Power Save")!=-1){
					res =  getResources().getString(R.string.powersave_mode);
				}
				if(mode_item_changed){
					textview_mode_bar.setText(getResources().getString(R.string.restore)+" "+res);
				}else{
					textview_mode_bar.setText(res);
				}
				
			}
	}
	
	/**
	 * Loads the saved settings of the mode named by res, using fallback defaults that depend on
	 * the mode. Returns true if any live setting differs, and sets a per-item changed flag for
	 * each one.
	 */
	public boolean check_current_settings(String res){
		int cpu_default = 1;
		int brightness_default = 0;
		int backlight_default = 0;
		boolean volume_default = false;
		boolean bluetooth_default = false;
		boolean data_default = false;
		boolean wifi_default = false;
		boolean autosync_default = false;
		boolean vibration_default = false;
		boolean gps_default = false;
		
		String mode_use = null;
		// The flag is reset on every call, so the result reflects only this comparison.
		changed_flag = false;
	if(res.indexOf("Balanced")!=-1 ){
		  mode_use = "Balanced";
		  cpu_default = 1;
		  brightness_default = 1;
		  backlight_default = 4;
		  volume_default = true;
		  bluetooth_default = false;
		  data_default = true;
		  wifi_default = true;
		  autosync_default = false;
		  vibration_default = true;
		  gps_default = true;
	  }else if(res.indexOf("Super")!=-1 ){
		  mode_use = "SuperPowersave";
		  cpu_default = 1;
		  brightness_default = 3;
		  backlight_default = 0;
		  volume_default = false;
		  bluetooth_default = false;
		  data_default = false;
		  wifi_default = false;
		  autosync_default = false;
		  vibration_default = false;
		  gps_default = false;
	  }else if(res.indexOf("User")!=-1){
		  // User custom mode has no mode-specific fallbacks, so missing keys use the initial
		  // defaults: cpu 1, the other numbers 0, and false.
		  mode_use = "Usercustom";
	  }else if(res.indexOf("Power Save")!=-1){
		  mode_use = "Powersave";
		  cpu_default = 1;
		  brightness_default = 2;
		  backlight_default = 1;
		  volume_default = false;
		  bluetooth_default = false;
		  data_default = true;
		  wifi_default = false;
		  autosync_default = true;
		  vibration_default = true;
		  gps_default = false;
	  }
	System.out.println("get from is "+mode_use);
	SharedPreferences spf  = getSharedPreferences(mode_use,0);
        // The loaded values overwrite the cpu, brightness, backlight and switch fields before the
        // comparisons below run.
        cpu =  spf.getInt("cpu", cpu_default);
        System.out.println("fany debug get from shared "+cpu);
        brightness =  spf.getInt("brightness", brightness_default);
        backlight =  spf.getInt("backlight", backlight_default);
        volume =  spf.getBoolean("mute", volume_default);
        bluetooth =  spf.getBoolean("bluetooth", bluetooth_default);
        data =  spf.getBoolean("data", data_default);
        wifi =  spf.getBoolean("wifi", wifi_default);
        autosync =  spf.getBoolean("autosync", autosync_default);
        vibration =  spf.getBoolean("vibration", vibration_default);
        spf.getBoolean("gps", gps_default);
		
        if(check_cpu_state()){
        	System.out.println("Fany debug enter cpu changed");
        	changed_flag = true;
        	cpu_changed = true;
        }
        else{
        	cpu_changed = false;
        }
        if(check_brightness_state()){
        	System.out.println("Fany debug enter brightness changed");
        	changed_flag = true;
        	brightness_changed = true;
        }
        else{
        	brightness_changed = false;
        }
        if(check_vol_state()){
        	System.out.println("Fany debug enter vol changed");
        	changed_flag = true;
        	mute_changed = true;
        }
        else{
        	mute_changed = false;
        }
        if(check_data_state()){
        	System.out.println("Fany debug enter data changed");
        	changed_flag = true;
        	data_changed = true;
        }
        else{
        	data_changed = false;
        }
        if(check_bluetooth_state()){
        	System.out.println("Fany debug enter bluetooth changed");
        	changed_flag = true;
        	bluetooth_changed = true;
        }
        else{
        	bluetooth_changed = false;
        }
        if(check_wifi_state()){
        	System.out.println("Fany debug enter wifi changed");
        	changed_flag = true;
        	wifi_changed = true;
        }
        else{
        	wifi_changed = false;
        }
        if(check_autosync_state()){
        	System.out.println("Fany debug enter autosync changed");
        	changed_flag = true;
        	autosync_changed = true;
        }
        else{
        	autosync_changed = false;
        }
        if(check_vibration_state()){
        	System.out.println("Fany debug enter vibration changed");
        	changed_flag = true;
        	vibration_changed = true;
        }
        else{
        	vibration_changed = false;
        }
        // Backlight is compared directly with the live value rather than through a check method.
        if(get_current_backlight() != backlight){
        	System.out.println("Fany debug enter backlight changed");
        	changed_flag = true;
        	backlight_changed = true;
        }
        else{
        	backlight_changed = false;
        }
        
        
        return changed_flag;
	}
	}
