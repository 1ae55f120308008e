package com.drarevan.battery;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Shader;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevan.battery.memory.DatabaseHelper;
import com.drarevan.battery.smartcontrol.CellIDInfo;
import com.drarevan.battery.smartcontrol.HardwareSetting;
import com.drarevan.battery.smartcontrol.SmartControlService;
import com.drarevan.battery.smartcontrol.WifiInfo;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ModeActivity extends Activity implements  
GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	 protected static final int NO_ROOT = 275;
	 QueryHardware HInfo;
     private HardwareSetting hardware;
     AndroidPowerCollector m_apc;
     private SharedPreferences prefs;
     SharedPreferences smartContrlSP;
     private SharedPreferences.Editor editor;
     private SmartControlService smartControlService;
     private static String TAB_TAG_HW_CONSUME;
   	 private static String TAB_TAG_APP_CONSUME;
     private int current_mode,selected_mode;
 	
     private ImageButton brightness_set, backlight_set, mute_set, bluetooth_set,
 			data_set, wifi_set, vibration_set, autosync_set, cpu_set;

 	private Button apply_button, edit_button;
 	
 	private LinearLayout powerplan_time_layout,detail_plan;
 	
 	private FrameLayout layout_planmode_01,layout_planmode_02,layout_planmode_03,layout_planmode_04;
 	private int cpu_flag = 0, brightness_flag = 0, backlight_flag = 0 ;
 	private boolean mute_flag = true, bluetooth_flag = true, data_flag = true ,
 			wifi_flag = true, vibration_flag = true, autosync_flag = true ,
 			gps_flag = true;
 	
	private SharedPreferences current_sp;
	private TextView textview_mode_remaining_time, textview_mode_remaining_time_lab,textview_location,
	textview_mode_powersave,textview_mode_superpowersave,textview_mode_custom,textview_mode_balanced,
	textview_mode_details_powersave,textview_mode_details_superpowersave
	,textview_mode_details_usercustom,textview_mode_details_balance;
         private ImageView img_balanced,img_powersave,img_superpowersave,img_usercustom;
	private ImageView flyButton, wifiButton, btButton, brightButton, syncButton,
	        voiceButton, vibrationButton, dataButton;
	private Dialog dialog;
	private ImageButton next_button, prev_button;
    public ViewFlipperDrarevan mViewFlipper;
    private ViewFlipperDrarevan dViewFlipper;
   
    /**
     * These are index values, and the preset fields below use the same numbering. For example,
     * backlight_balanced = 4 is the same index as backlight_300, and brightness_superpowersave = 3
     * is the same index as brightness_25.
     */
    private final int cpu_100 = 0, cpu_75 = 1, cpu_50 = 2;
    private final int brightness_100 = 0, brightness_75 = 1, brightness_50 = 2,
            brightness_25 = 3, brightness_auto = 4;
    private final int backlight_15 = 0, backlight_30 = 1, backlight_60 = 2,
           backlight_120 = 3, backlight_300 = 4, backlight_600 = 5, 
           backlight_1800 = 6;
    private boolean bluetooth_usermode, data_usermode, 
    wifi_usermode, vibration_usermode;
    private boolean mute_usermode;

	private int cpu_balanced = 1;
	private int brightness_balanced = 1;
	private int backlight_balanced = 4;
	private boolean mute_balanced = true, bluetooth_balanced = false, 
	        data_balanced = true ,wifi_balanced = true,vibration_balanced=true;
	private boolean autosync_balanced=false;
	

	private int cpu_powersave = 1 ;
	private int brightness_powersave = 2;
	private int backlight_powersave = 1;
	private boolean mute_powersave = false,bluetooth_powersave = false,
	        data_powersave = true, wifi_powersave = false,vibration_powersave=true;
	private boolean autosync_powersave=true;
	 	
	private int cpu_superpowersave = 1; 
   	private int brightness_superpowersave = 3;
   	private int backlight_superpowersave = 0;
   	private boolean mute_superpowersave = false,bluetooth_superpowersave = false, 
     data_superpowersave = false , wifi_superpowersave = false,vibration_superpowersave=false;
   	private boolean autosync_superpowersave=true;

	private int cpu_usermode = 1; 
	private int brightness_usermode;
	private int backlight_usermode;
	private boolean autosync_usermode = true;
	/**
	 * The *_default fields hold the preset values used as fallbacks when a mode has no stored
	 * value, as in MyHandler.
	 */
	private int cpu_balanced_default = 1;
	private int brightness_balanced_default=1;
	private int backlight_balanced_default =4;
	private boolean mute_balanced_default = true, 
	        bluetooth_balanced_default = false, 
	data_balanced_default = true, wifi_balanced_default = true,vibration_balanced_default=true;
	private boolean autosync_balanced_default=false;
	
	private int cpu_powersave_default = 1;
	private int brightness_powersave_default =2;
	private int backlight_powersave_default= 1;
	private boolean mute_powersave_default = false, 
	bluetooth_powersave_default = false, data_powersave_default = true,
	wifi_powersave_default = false,vibration_powersave_default=true;
	private boolean autosync_powersave_default=true;
	 	
	private int cpu_superpowersave_default = 1;
   	private int brightness_superpowersave_default =3;
   	private int backlight_superpowersave_default=0;
   	private boolean mute_superpowersave_default = false, 
   	bluetooth_superpowersave_default = false, 
     data_superpowersave_default = false, wifi_superpowersave_default = false,
     vibration_superpowersave_default = false;
   	private boolean autosync_superpowersave_default=false;

	private int cpu_usermode_default = 1; 
	private int brightness_usermode_default;
	private int backlight_usermode_default;
	private boolean mute_usermode_default, 
	        bluetooth_usermode_default, 
	data_usermode_default, 
	        wifi_usermode_default, vibration_usermode_default;
	private boolean autosync_usermode_default=true,gps_usermode_default=true;
	private boolean phone_default = true;
	
	
	private GestureDetector detector = null;
	private int screen_width, screen_height;
	private float density, text_size_adjust;
	private boolean show_setcpu_root_flag = true;
	Shader shader_select;

	private List<WifiInfo> wifiInfolist;
	private List<CellIDInfo> cellIdInfolist;
	private RadioButton tab_radio02;
	private RadioGroup radioGroup;
	private TabHost tabhost;
	private boolean edit_flag = true;
	private DatabaseHelper mDataBaseHelper;
	private boolean time_flag = false;
	boolean mBound = false;
	 private ServiceConnection connection;
        private boolean smartControlCanWork = true;
        String selectLocationName,selectlocationNameNow;
        List<String> locationNameList;   //定义集合变量，存储locationNameList中的数据
        private BrightObserver mBrightObserver;
        private Handler mHandler;
        /**
         * Each action is tested with its own if rather than else-if, so an intent runs every block
         * that matches its action.
         */
        private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        	@Override
        	public void onReceive(Context context, Intent intent) {
        		String action = intent.getAction();
        		//*********************airplane mode***********************
        		if(action.equals("android.intent.action.AIRPLANE_MODE")){
        			Bundle extras = intent.getExtras();
        			int airPlaneState = 0;
        			if(extras != null){
        				airPlaneState = extras.getInt("state");
        			}
	    			// The "state" extra is read as an int; with no extras it stays 0 and takes the
	    			// 0 branch. Only 3 and 0 act here, and any other value changes nothing.
	    			switch(airPlaneState){
	    			case 3:
	    				checkSmartControlWork();
	    				System.out.println(".testtest.飞行模式变化，，，开启");
	    				break;
	    			case 0:
	    				// In the 0 branch, smart control is rechecked only if the hardware still
	    				// reports fly status. Otherwise only the location label is refreshed from
	    				// the service.
	    				if(hardware.getFlyStatus()){
	    					checkSmartControlWork();
	    				}else{
	    					textview_location.setText(smartControlService.getCurrentLocationName());
	    				}
	    				break;
	    				default:break;
	    			}
	    			
        		}
	    			// Charging or full clears time_flag, and discharging or not charging sets it.
	    			// Any other status, including the 0 default when the extra is absent, leaves
	    			// time_flag as it was.
	    			if (action.equals("android.intent.action.BATTERY_CHANGED")) {
  					  int status = intent.getIntExtra("status", 0);
  					  switch (status) {
  					  case BatteryManager.BATTERY_STATUS_CHARGING:
  					  case BatteryManager.BATTERY_STATUS_FULL:
  						  
  						  System.out.println("TOM DEBUG BROAD111 false");
  						  time_flag = false;
  						  break;
  					  // DISCHARGING has no break on purpose, so it falls through and shares the
  					  // NOT_CHARGING branch.
  					  case BatteryManager.BATTERY_STATUS_DISCHARGING:
  					
  					  case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
  						  
  						  time_flag = true;
  						  System.out.println("TOM DEBUG BROAD111 true");
  						  break;
  					}
  				  }
				
				if(action.equals("android.net.wifi.WIFI_STATE_CHANGED")){
					refreshhardwarebutton();
				}
				
				if(action.equals("android.bluetooth.adapter.action.STATE_CHANGED") || action.equals("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")){
					refreshhardwarebutton();
				}
				
				if(action.equals("com.android.sync.SYNC_CONN_STATUS_CHANGED")){
					refreshhardwarebutton();
				}
				
				if(action.equals("android.media.RINGER_MODE_CHANGED")){
					System.out.println("andy debug ******  RINGER_MODE_CHANGED");
					refreshhardwarebutton();
				}
				
				if(action.equals("android.intent.action.ANY_DATA_STATE")){
					refreshhardwarebutton();
				}
				
				// The same airplane action was already handled above for smart control. This
				// second check also refreshes the buttons, so both blocks run for one intent, the
				// location step first.
				if(action.equals("android.intent.action.AIRPLANE_MODE")){
					refreshhardwarebutton();
				}
				
				
				if(action.equals("android.media.VIBRATE_SETTING_CHANGED")){
					System.out.println("andy debug ******  VIBRATE_SETTING_CHANGED");
					refreshhardwarebutton();
				}
				
				
				if(action.equals("android.intent.action.LocationChanged") ){
						textview_location.setText(smartControlService.getCurrentLocationName());
				}
				
				// This runs after every received action, not only battery changes, so the
				// remaining-time label follows each broadcast. A null text clears both the value
				// and its label.
				String text = getModeRemaining(current_mode);
				if (text != null) {
					textview_mode_remaining_time.setText(text);
					textview_mode_remaining_time_lab
							.setText(R.string.lab_remaining);
				} else {
					textview_mode_remaining_time.setText("");
					textview_mode_remaining_time_lab.setText("");
				}

		}
	};
	/**
	 * SET_SETTINGS (274) and NO_ROOT (275) must stay distinct, because MyHandler tells them apart
	 * by msg.what alone.
	 */
	protected static final int SET_SETTINGS = 274;
    Handler MyHandler = new Handler() 
    {
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case SET_SETTINGS:
				int brightness = 0;
				String mode_use = "Balanced";
				// Only selected_mode 0 to 3 is mapped. Any other value keeps "Balanced" as the
				// name and leaves brightness at 0.
				switch(selected_mode)
				{
				case 0: // balanced
					mode_use ="Balanced";
					// The stored brightness for the mode wins. The matching *_default constant is
					// used only when nothing is stored.
					brightness = get_item_vaule_int("brightness",mode_use,brightness_balanced_default);
			        break;
				case 1: // power save
					mode_use ="Powersave";
					brightness = get_item_vaule_int("brightness",mode_use,brightness_powersave_default);
			        break;
				case 2: // super power save
					mode_use ="SuperPowersave";
					brightness = get_item_vaule_int("brightness",mode_use,brightness_superpowersave_default);
			        break;
				case 3: // user custom
					mode_use ="Usercustom";
					brightness = get_item_vaule_int("brightness",mode_use,brightness_usermode_default);
			        break;
				}
				set_activity_brightness(brightness);
				
				// The apply button becomes clickable again only after this message has been
				// handled.
				apply_button.setClickable(true);
				
				break; 
			case NO_ROOT:
				// Without root, the CPU level actually read from the hardware is written into the
				// selected mode's settings, so what is stored matches what is running.
				int cpu_now = HInfo.get_cpu();
				set_item_vaule_int("cpu", cpu_now, selected_mode);
				// The root failure toast appears at most once per activity instance, because the
				// flag is never set back to true here.
				if(show_setcpu_root_flag == true)
				{ 
					Toast.makeText(ModeActivity.this, R.string.get_root_fail_tips, Toast.LENGTH_LONG).show();
					show_setcpu_root_flag = false;
				}
				break;
			}
			
		}
    };
    
    private final int UPDATE_TEXT =1;
    private Timer mTimer;
    private TimerTask mTimerTask;

  
	private class BrightObserver extends ContentObserver{//登陆监听屏幕的uri
        private ContentResolver mResolver;
        
        /**
         * Change callbacks are posted through the given handler. The resolver is taken once, at
         * construction.
         */
        public BrightObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
        
        public void startObserver(){
            // Passing false for descendants means only these two exact setting URIs are watched.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, this);
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, this);
        }
        
        public void stopObserver(){
            // A single unregister call removes both registrations, because the same observer
            // instance was used for each.
            mResolver.unregisterContentObserver(this);
        }
    }

}
