/*
 * Reads live hardware settings, estimates power draw and charge time, and writes saved settings
 * back to the device. Fields such as cpu, wifi, brightness and backlight hold a snapshot; each
 * check_ method compares it with the live value from HInfo, and restore_item applies the snapshot
 * for every setting whose matching _changed flag is true, then clears that flag. Power figures
 * come from apc, either summed per component for the current state or computed from a charging
 * model. MyThread polls PowerService and posts progress or finish messages to myMessageHandler,
 * which must be set before the thread starts.
 */
package com.drarevan.battery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class InfoActivity extends Activity implements View.OnClickListener,RotateAnimation.InterpolatedTimeListener{
	/**
	 * Every power and charge-time method dereferences this, so it must be assigned before any of
	 * them run.
	 */
	private AndroidPowerCollector apc;
	private int percent;
	/**
	 * get_charge_complete_time multiplies percent fractions of this and divides by power figures,
	 * so its unit fixes the unit of the returned time.
	 */
	private int capcity ;
	private int cpu;
	private boolean autosync;
	private boolean vibration;
	private boolean volume;
	private boolean wifi, data, bluetooth;
	/**
	 * Level index 0 to 4 as read by set_brightness; backlight below is an index 0 to 6 into the
	 * screen-off timeout table.
	 */
	private int brightness;
	private int backlight;
	QueryHardware HInfo;
	private TextView textview_mode_bar;
	
	private HardwareContentServer BacklightObserver;
	private HardwareContentServer BrightnessModeObserver;
	private HardwareContentServer BrightnessObserver;
	private HardwareContentServer BluetoothObserver;
	private HardwareContentServer MuteObserver;
	private HardwareContentServer WifiObserver;
	private HardwareContentServer VibrationObserver;
	
	/**
	 * finish_flag is set by MyThread once charging is finished; thread_flag set to true ends its
	 * polling loop at the next iteration.
	 */
	boolean finish_flag = false;
	boolean thread_flag = false;
    Handler myMessageHandler;
    
    /**
     * Each flag marks a snapshot field that restore_item must write back; restore_item clears the
     * flag after applying it, so a second call does nothing until a flag is set again.
     */
    private boolean cpu_changed = false;
    private boolean brightness_changed = false;
    private boolean backlight_changed = false;
    private boolean data_changed = false;
    private boolean mute_changed = false;
    private boolean wifi_changed = false;
    private boolean vibration_changed = false;
    private boolean autosync_changed = false;
    private boolean gps_changed = false;
    private boolean bluetooth_changed = false;
    
    /**
     * Maps the screen-off timeout in milliseconds to an index, e.g. 60000 gives 2 and 1800000
     * gives 6. Any other timeout, or a missing setting that leaves the time at 0, matches no case
     * and returns 0, the same as 15 seconds.
     */
    public int get_current_backlight()
    {
    	int backlight_current_time=0;
    	int backlight_current=0;
    	
    	try {
			backlight_current_time=Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
    	
    	switch(backlight_current_time)
		{
		case 15*1000:
			backlight_current=0;
			break;
		case 30*1000:
			backlight_current=1;
			break;
		case 60*1000:
			backlight_current=2;
			break;
		case 120*1000:
			backlight_current=3;
			break;
		case 5*60*1000:
			backlight_current=4;
			break;
		case 10*60*1000:
			backlight_current=5;
			break;
		case 30*60*1000:
			backlight_current=6;
			break;
		}
    	return backlight_current;
    }
    

    /**
     * The check_ methods all follow one pattern: true means the live value no longer matches the
     * snapshot field.
     */
    public boolean check_cpu_state()
    {
    	System.out.println("Kira debug now cpu is"+HInfo.get_cpu());
    	
    	System.out.println("Kira debug now cpu is"+cpu);
    	if(HInfo.get_cpu()!=cpu)
    		return true;
    	return false;
    }
    
    public boolean check_brightness_state()
    {
    	if(HInfo.get_brightness_state()!=brightness)
    		return true;
    	return false;
    }
	
    public boolean check_vol_state()
    {
    	if(HInfo.get_vol()!=volume)
    		return true;
    	return false;
    }
    
    public boolean check_data_state()
    {
    	System.out.println("Kira debug data read"+data);
    	System.out.println("Kira debug data now "+ HInfo.get_data_state());
    	
    	if(HInfo.get_data_state() != data)
    		return true;
    	return false;
    }
    
    public boolean check_bluetooth_state()
    {
    	if(HInfo.get_bluetooth_state() != bluetooth)
    		return true;
    	return false;
    }
    
    public boolean check_wifi_state()
    {
    	if(HInfo.get_wifi_state() != wifi)
    		return true;
    	return false;
    }
    
    public boolean check_autosync_state()
    {
    	System.out.println("Kira debug autosync read is"+autosync);
    	System.out.println("Kira debug autosync now is"+HInfo.get_autosync());
    	
    	if(HInfo.get_autosync() != autosync)
    		return true;
    	return false;
    }
    
    
    /**
     * Compares indexes rather than milliseconds, so an unlisted timeout reads as index 0 and looks
     * unchanged when the snapshot is 0.
     */
    public boolean check_backlight_state()
    {
    	if(get_current_backlight()!=backlight)
    		return true;
    	return false;
    }
    
    public boolean check_vibration_state()
    {
    	System.out.println("Kira debug read from vibration is "+vibration);
    	System.out.println("Kira debug get now vibration is"+HInfo.get_vibration_state());
    	if(HInfo.get_vibration_state() != vibration)
    		return true;
    	return false;
    }
    
    /**
     * Always false, so GPS is never reported as changed.
     */
    public boolean check_gps_state()
    {
    	
    	return false;

    }
    
    
    
    /**
     * Sums per-component estimates for the current state. With LConfig.lenovo_flag set, the CPU
     * term is the instantaneous figure; otherwise it is apc's average for argument 2. Phone and
     * data terms are added whatever the radio state.
     */
    public double get_current_power()
    {
    	double cpu_power=0.0;
    	if(LConfig.lenovo_flag)
    		cpu_power = apc.getCurrentCpuPower();
    	else
    		cpu_power = apc.getCpuAvgPower(2);
    	double current_power = get_audio_power()+
    		cpu_power+get_bluetooth_power()
    		+get_gps_power()+get_screenbrightness_power()+get_wifi_power()
    		+get_phone_power()+get_data_power();
    	System.out.println("NED DEBUG read regular power = " + current_power + "screen power = " +get_screenbrightness_power());
    	return current_power;
    }
    
    public double get_audio_power()
    {
    	boolean state=HInfo.getAudio_state();
    	return state ? apc.getAudioOnPower() : 0;
    }
    public double get_bluetooth_power()
    {
    	boolean state = HInfo.get_bluetooth_state();//bt state
		
		return  state ? apc.getBluetoothAvgPower() : 0;
    }
    public double get_gps_power()
    {
    	boolean state = HInfo.get_gps_state();//gps state
    	return  state ? apc.getGpsOnPower() : 0;
    	
    }
    
    /**
     * In automatic mode a fixed level of 115 is used, because the manual level does not reflect
     * the screen then. If either setting is missing, the level falls back to 255, the top of the
     * manual range.
     */
    public double get_screenbrightness_power()
    {
    	int  brightness;
    	double vaule_double;
		int brightness_mode = -1;
		
		try {
			// Brightness
			brightness_mode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (brightness_mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
				brightness = 115;	
			} else {
				// manual mode
			
				brightness = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
			}
		} catch (Settings.SettingNotFoundException e) {
			
			e.printStackTrace();
			brightness=255;
		}
		vaule_double = apc.getScreenAvgPower(brightness);
		return vaule_double;

    }
    public double get_wifi_power()
    {
    	boolean state=HInfo.get_wifi_state();
    	return state ? apc.getWifiAvgPower() : 0;
    }
    /**
     * Unlike Wi-Fi and Bluetooth, this term is not gated by any state check.
     */
    public double get_data_power()
    {
    	return apc.getGprsAvgPower();
    }
    
    public double get_phone_power()
    {
    	return apc.getPhonePower(2);
    }
    
    ///////////////////////// observer /////////////////////////////////////////////
    public void Brightness_registerObserver() {
		Uri uri = Settings.System.getUriFor("screen_brightness");  
		
		getContentResolver().registerContentObserver(uri, false, BrightnessObserver);  

    }
    public void Brightness_mode_registerObserver() {
		Uri uri = Settings.System.getUriFor("screen_brightness_mode");  
		
		getContentResolver().registerContentObserver(uri, false, BrightnessModeObserver);  
    }
    public void Backlight_registerObserver() {
		Uri uri = Settings.System.getUriFor("screen_off_timeout");  
		
		getContentResolver().registerContentObserver(uri, false, BacklightObserver);  
    }
    public void Bluetooth_registerObserver() {
		Uri uri = Settings.System.getUriFor("bluetooth_on");  
		
		getContentResolver().registerContentObserver(uri, false, BluetoothObserver);  
    }
    public void Mute_registerObserver() {
		Uri uri = Settings.System.getUriFor("volume_ring");  
		
		getContentResolver().registerContentObserver(uri, false, MuteObserver);
    }
    public void Wifi_registerObserver() {
		Uri uri = Settings.System.getUriFor("wifi_on");  
		
		getContentResolver().registerContentObserver(uri, false, WifiObserver);  
    }
    public void Vibration_registerObserver() {
		Uri uri = Settings.System.getUriFor("android.media.RINGER_MODE_CHANGED");  
		
		getContentResolver().registerContentObserver(uri, false, VibrationObserver);  
    }
  
    

    /**
     * Resolves the saved mode name into a display label and the preference file name used for CPU
     * saves, then applies every pending change flag. Tests run in order, and "Super Power Save"
     * also contains "Power Save", so the "Super" test must come before the "Power Save" one. A
     * name matching no test is shown as stored, with "Usercustom" as the file.
     */
    private void restore_item()
    {
    	String mode_use_config = "Usercustom";
    	
		String mode=null;
		
		try
		{
		SharedPreferences pref=getSharedPreferences("Mode_Select", MODE_PRIVATE);
        mode=pref.getString("mode", "None");

        if(mode.indexOf("None")!=-1)//First startup
        {	
        	mode = getResources().getString(R.string.usercustom_mode);
            mode_use_config = "Usercustom";
        }
        else if(mode.indexOf("Balanced")!=-1)//Balanced
        {	
        	mode = getResources().getString(R.string.balanced_mode);
            mode_use_config = "Balanced";
        }
        else if(mode.indexOf("Super")!=-1)//Super Power Save
        {
        	mode = getResources().getString(R.string.superpowersave_mode);
        	mode_use_config = "SuperPowersave";
        	
        }
        else if(mode.indexOf("User")!=-1)//User
        {
        	mode = getResources().getString(R.string.usercustom_mode);
            mode_use_config = "Usercustom";
        	
        }
        else if(mode.indexOf("Power Save")!=-1)//Power Save
      {
      	mode = getResources().getString(R.string.powersave_mode);
           mode_use_config = "Powersave";
      	
      }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		if(cpu_changed == true)
		{
			cpu_changed = false;
			// Without root, the live CPU value is stored under key "cpu" in the mode's preference
			// file. With root, the snapshot value is pushed back to the hardware.
			if(!HInfo.canSU())
			{
				 SharedPreferences pref=getSharedPreferences(mode_use_config, MODE_PRIVATE);
		         SharedPreferences.Editor editor = pref.edit();
		         editor.putInt("cpu", HInfo.get_cpu());
		         editor.commit();
			}
			else
			{
				HInfo.set_cpu(cpu);
			}
		}
		if(brightness_changed == true)
		{
			set_brightness(this.brightness);
	    	brightness_changed = false;
		}
		if(backlight_changed == true)
		{
			int current_back_light_setting=0;
			
			// Inverse of get_current_backlight, e.g. index 3 gives 120000 ms. An index outside 0
			// to 6 matches no case and writes 0.
			switch(backlight)
			{
			case 0:
				current_back_light_setting=15*1000;
				break;
			case 1:
				current_back_light_setting=30*1000;
				break;
			case 2:
				current_back_light_setting=60*1000;
				break;
			case 3:
				current_back_light_setting=120*1000;
				break;
			case 4:
				current_back_light_setting=5*60*1000;
				break;
			case 5:
				current_back_light_setting=10*60*1000;
				break;
			case 6:
				current_back_light_setting=30*60*1000;
				break;
			}

			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, current_back_light_setting);
			backlight_changed = false;
		}		
		if(bluetooth_changed == true)
		{
			HInfo.set_bluetooth(bluetooth);
			bluetooth_changed = false;
		}
		if(data_changed == true)
		{
			
	    	HInfo.set_data(data);
			data_changed = false;
		}
		if(mute_changed == true)
		{
			HInfo.set_mute(volume);
			mute_changed = false;
		}
		if(wifi_changed == true)
		{
			HInfo.set_wifi(wifi);
			wifi_changed = false;
		}
		if(vibration_changed == true)
		{
			HInfo.set_vibration(vibration);
			vibration_changed = false;
		}
		if(autosync_changed == true)
		{
			HInfo.set_autosync(autosync);
			autosync_changed = false;
		}
		if(gps_changed == true)
		{
			gps_changed = false;
		}
			
		// textview_mode_bar must be set before this runs. If reading the preferences threw, mode
		// is still null here.
		textview_mode_bar.setText(mode);
		
    }

	

	
    /**
     * Levels 0 to 3 set this window's brightness to 1, 0.75, 0.5 and 0.25. Level 4 sets -1 so the
     * window follows the system value. The change affects only this activity's window. Any other
     * level leaves the window unchanged, but the level still goes to HInfo.
     */
    public void set_brightness(int brightness_flag)
    {
    	
    	System.out.println("NED DEBUG brightness first brightness="+ this.brightness);
		
		WindowManager.LayoutParams lp_activity =  
			      getWindow().getAttributes();   

    	int setting_brightness=0;
    	
    	switch(brightness_flag)
		{
		case 0:
			setting_brightness = 255;
			lp_activity.screenBrightness = 1;    
		    getWindow().setAttributes(lp_activity); 
			break;
		case 1:
			setting_brightness = 191;
			lp_activity.screenBrightness = (float) 0.75;
		    getWindow().setAttributes(lp_activity);
			break;
		case 2:
			setting_brightness = 127;
			lp_activity.screenBrightness = (float) 0.5;    
		    getWindow().setAttributes(lp_activity);
			break;
		case 3:
			lp_activity.screenBrightness = (float) 0.25; 
			System.out.println("NED DEBUG brightness_25");
			getWindow().setAttributes(lp_activity);
			setting_brightness=63;
			break;
		case 4:
			// follow the system brightness
			lp_activity.screenBrightness = -1; 
			getWindow().setAttributes(lp_activity);
			
			break;
		
		}
		
		System.out.println("NED DEBUG brightness second brightness="+ setting_brightness + " screenBrightness=" + lp_activity.screenBrightness);
		HInfo.set_activity_brightness(brightness_flag);
    	
    }

    
    // Estimates the time to full charge from the plug type and the current battery percent.
    private double get_charge_complete_time(int status)
    {
    	// Models charging as a bulk phase to 80 percent at full power, then a taper in one-percent
    	// steps. Power drops by the 15/30/50 step values over 10, 5 and 5 steps: 20/40/60 on AC
    	// and 10/20/30 on USB. Wireless and unknown plug types keep a flat power with no taper.
    	int i=0;
		double time=0;
		double power=1000;
		int ac_15 = 20;
		int usb_15 = 10;
		int ac_30 = 40;
		int usb_30 = 20;
		int ac_50 = 60;
		int usb_50 = 30;
		
		int power_15,power_30,power_50;
		power_15 = 0;
		power_30 = 0;
		power_50 = 0;
		if(status==BatteryManager.BATTERY_PLUGGED_AC)
		{
			if(LConfig.lenovo_flag)
				power = 2250;
			else
				power = 1000;
	    	power_15=ac_15;
	    	power_30=ac_30;
	    	power_50=ac_50;
		}
		else if(status==BatteryManager.BATTERY_PLUGGED_USB)
		{
			power = 500;
	    	power_15=usb_15;
	    	power_30=usb_30;
	    	power_50=usb_50;
	    	System.out.println("kira debug 2");
		}
		else if(status==BatteryManager.BATTERY_PLUGGED_WIRELESS)
		{
			power = 500;
			System.out.println("kira debug 3");
		}
		else
		{
			System.out.println("kira debug 4");
		}
		
		double step_time;
		// Worked example on AC without the flag, with percent 50, capcity 2000 and a standby power
		// of 100: the bulk term is 0.3*2000/900, about 0.67. The loop then adds 20 steps of
		// 20/(power-100), where power falls from 980 down to 500.
		if(percent<=80)
		{
			time+=(80-percent)/100.0*capcity/(power-apc.getStandbyAvgPower());
			System.out.println("Kira debug first time11 = "+time);
			
			System.out.println("Kira debug capcity time = "+capcity);
			
			for(i=0;i<20;i++)
			{
				
				if(i<10)
					power -= power_15;
				else if(i>=10&&i<15)
					power -= power_30;
				else if(i>=15&&i<20)
					power -= power_50;
				double net_power = power - apc.getStandbyAvgPower();
				
				// The net power is floored at 20 so that a taper driven below standby power cannot
				// give a zero or negative divisor.
				if(net_power > 20)
					step_time = (capcity*0.01)/net_power;
				else
					step_time = (capcity*0.01)/20;
				time += step_time;
			}
			System.out.println("Kira debug time = "+time);
		}
		else if(percent>80&&percent<=100)
		{
			// Above 80 percent, power is first reduced by the taper already passed. For percent 92
			// on AC this is 10*20 + 2*40 = 280, giving 720. The loop then covers 92 to 99: four
			// steps subtract 40 each, and four steps subtract 60 each.
			if(percent-80<10)
				power -= (percent-80)*power_15;
			else if ((percent-80)>=10&&(percent-80)<15)
			{
				power -= (power_15*10 + (percent-90)*power_30);
			}
			else 
			{
				power -= (power_15*10+power_30*5 + (percent-95)*power_50);
			}
			
			// At 100 percent this loop does not run and the result is 0. Percent above 100 matches
			// neither branch and also returns 0.
			for(i=0;i<100-percent;i++)
			{
				if(percent+i<=90)
					power -= power_15;
				else if(percent+i>90&&(percent+i)<=95)
					power -= power_30;
				else 
					power -= power_50;
				
				double net_power = power - apc.getStandbyAvgPower();
				if(net_power > 20)
					step_time = (capcity*0.01)/net_power;
				else
					step_time = (capcity*0.01)/25.0;
				System.out.println("kira debug ned debug power="+net_power);
				time += step_time;
			}
		}
		
	    return time;
    }
    

	@Override
    public void onContentChanged (){
    	super.onContentChanged( );
    	
    }
    
    /**
     * Sums component power from the given on/off states rather than the live state; audio and data
     * are not included here. When the screen is on, a brightness-dependent term is added to the
     * base screen figure. The level falls back to 255 if the brightness setting is missing.
     */
    public double getDevCurPower(boolean screenOn, boolean wifiOn, boolean btOn, boolean gpsOn) {
		
		double wifiPower = 0;
		if (wifiOn) {
			wifiPower = apc.getWifiPower(2);
		}
		
		double btPower = 0;
		if (btOn) {
			btPower = apc.getBluetoothPower(2);
		}
		
		double gpsPower = 0;
		if (gpsOn) {
			gpsPower = apc.getGpsOnPower();
		}
		
		double phonePower = apc.getPhonePower(2);
		
		double screenPower = 0;
		if (screenOn) {
			int brightness_value = 255;
			try {
				brightness_value = android.provider.Settings.System
						.getInt(getContentResolver(),
								android.provider.Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			
			screenPower = apc.getScreenPowerByLevel(brightness_value)
					+ apc.getScreenPower(2);
			System.out.println("NED DEBUG read hw screen1=" + screenPower);

		} else {

			screenPower = apc.getScreenPower(2);
		}
		
		double cpuPower = apc.getCpuPower(2);
		double sum = wifiPower + btPower + gpsPower + screenPower
				+ cpuPower + phonePower;
		return sum;
	}

    /**
     * flag 0 to 3 selects the Balanced, Powersave, SuperPowersave or Usercustom file, the same
     * names restore_item uses. Any other flag writes nothing. commit writes synchronously before
     * returning.
     */
    public void set_item_vaule_int(String item,int vaule,int flag)
    {
    	switch(flag)
    	{
    	case 0:
    		 SharedPreferences pref_balanced=getSharedPreferences("Balanced", MODE_PRIVATE);
    	     SharedPreferences.Editor editor_balanced = pref_balanced.edit();
    	     editor_balanced.putInt(item, vaule);
    	     editor_balanced.commit();
    		break;
    	case 1:
    		 SharedPreferences pref_powersave=getSharedPreferences("Powersave", MODE_PRIVATE);
    	     SharedPreferences.Editor editor_powersave = pref_powersave.edit();
    	     editor_powersave.putInt(item, vaule);
    	     editor_powersave.commit();
    		break;
    	case 2:
    		 SharedPreferences pref_sup_ps=getSharedPreferences("SuperPowersave", MODE_PRIVATE);
    	     SharedPreferences.Editor editor_sup_ps = pref_sup_ps.edit();
    	     editor_sup_ps.putInt(item, vaule);
    	     editor_sup_ps.commit();
    		break;
    	case 3:
    		 SharedPreferences pref_user=getSharedPreferences("Usercustom", MODE_PRIVATE);
 	         SharedPreferences.Editor editor_user = pref_user.edit();
 	         editor_user.putInt(item, vaule);
 	         editor_user.commit();
    		break;
    	}
    }
    
    /**
     * Polls every 5 seconds. Message 265 means trickle charging is still in progress. Message 264
     * is sent once, with finish_flag set, when trickle charging is off or has reached 100, and
     * then the loop exits.
     */
    public class MyThread implements Runnable
	{
    	
    	
    	@Override
		public void run()
		{

			try{	
				while(!thread_flag )
				{
					// Any exception in one iteration, including an interrupt during sleep, is
					// printed and the loop continues, so only thread_flag or a finished charge
					// stops it.
					try
					{
						if(!PowerService.trickleCharging() || PowerService.getTrickleProgress() == 100)
		            	{
			            	Message    m1   =   new   Message(); 
			            	finish_flag = true;
			            	m1.what   =   264; 
			            	myMessageHandler.sendMessage(m1);
			            	break;
			            	
		            	}else
		            	{
		            		// still trickle charging: report progress and poll again
		            		Message    m   =   new   Message(); 	
		            		m.what   =   265; 
		            		myMessageHandler.sendMessage(m);
		            		Thread.sleep(5000);
		            	}
					}
					catch(Exception e){	
						e.printStackTrace();
					}
					catch(Throwable e)
					{
						e.printStackTrace();
					}
				}
				
			}
			catch (Exception e) {
				   e.printStackTrace();
			   }catch (Throwable e) {
					e.printStackTrace();
				
			   }

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		getParent().onBackPressed();
	}

}
