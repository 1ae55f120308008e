/*
 * Lets the user page through four power modes, compare a battery-life estimate for each, edit any
 * mode's items in a dialog and apply one mode to the device. Each mode's items live in their own
 * SharedPreferences file, and the applied mode's name lives in Mode_Select, whose change listener
 * re-syncs the screen through read_mode. Applying runs set_focus, then write_mode, then
 * set_settings_item, whose worker thread changes the hardware and posts NO_ROOT or SET_SETTINGS to
 * MyHandler on the main thread. A broadcast receiver tracks the charging state in time_flag, and
 * getModeRemaining returns an estimate only while that flag is true.
 */
package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevan.battery.memory.DatabaseHelper;
import com.drarevan.battery.smartcontrol.CellIDInfo;
import com.drarevan.battery.smartcontrol.HardwareSetting;
import com.drarevan.battery.smartcontrol.Location;
import com.drarevan.battery.smartcontrol.SmartControlActivity;
import com.drarevan.battery.smartcontrol.SmartControlService;
import com.drarevan.battery.smartcontrol.WifiInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for choosing a power mode. One flipper pages through the mode discs, a second shows the
 * matching mode details, and the remaining battery time is shown for the mode on screen. View
 * sizes are computed from the screen size separately for landscape and portrait.
 *
 * Hosts the power-plan settings dialog for one of four modes (0 to 3). Every toggle is stored
 * under current_mode, and it is applied to the device only when current_mode equals selected_mode,
 * the mode now in effect.
 *
 * Screen for choosing a battery mode (balanced, power save, super power save, user custom) and
 * applying its items: CPU, brightness, backlight timeout, mute, Bluetooth, Wi-Fi, data, vibration
 * and auto-sync.
 *
 * Settings screen that shows, for one battery mode at a time, each setting as an image button. It
 * keeps one field per setting per mode (Balanced, Powersave, Super power save, User).
 *
 * Switches between power modes with swipe gestures. Mode values 0-3 are stored in the preference
 * files Balanced, Powersave, SuperPowersave and Usercustom.
 *
 * Screen that estimates remaining battery time per power mode, offers a rating prompt when a mode
 * change extends that time, and switches tabs from a radio group.
 */
@SuppressWarnings("deprecation")
public class ModeActivity extends Activity implements  
GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	 /**
	  * Message code sent to MyHandler when root access is unavailable. Its case stores the
	  * device's present CPU level for selected_mode and may show a one-time toast.
	  */
	 protected static final int NO_ROOT = 275;
	 /**
	  * Hardware helper for CPU, radio, data, sync, vibration and brightness reads and writes. It
	  * is created in onCreate, so every method that touches it must run after onCreate.
	  */
	 QueryHardware HInfo;
     /**
      * Separate HardwareSetting instance. The broadcast receiver checks its airplane-mode status
      * before rerunning checkSmartControlWork.
      */
     private HardwareSetting hardware;
     /**
      * Power-cost source for getModeRemaining: every per-component figure in the battery estimate
      * comes from this collector.
      */
     AndroidPowerCollector m_apc;
     /**
      * Backs the "rating_info" file. Only the keys "rated" and "already_showed" are read or
      * written, through the editor below, and together they keep the rating prompt from being
      * offered more than once.
      */
     private SharedPreferences prefs;
     /**
      * Reassigned to the "selected"+mode preferences file each time the dialog opens, is confirmed
      * or has a spinner item picked, so it refers to the file of the mode last handled. Key
      * "select_location_name" in that file holds the location bound to the mode.
      */
     SharedPreferences smartContrlSP;
     private SharedPreferences.Editor editor;
	/* smart control service */
     private SmartControlService smartControlService;
     /**
      * Tab tags filled from string resources in onCreate. onCheckedChanged passes them to the
      * TabHost, so they are null until onCreate has run.
      */
     private static String TAB_TAG_HW_CONSUME;
   	 private static String TAB_TAG_APP_CONSUME;
	/* for mode */
     private int current_mode,selected_mode;
 	
     /**
      * Buttons inside the plan-settings dialog. They are looked up again on every opening in
      * set_plan_settings, and read_modeset_detail, restore_item_settings and get_default_usermode
      * draw on them, so those calls need the dialog to be inflated first.
      */
     private ImageButton brightness_set, backlight_set, mute_set, bluetooth_set,
 			data_set, wifi_set, vibration_set, autosync_set, cpu_set;

 	private Button apply_button, edit_button;
 	
 	private LinearLayout powerplan_time_layout,detail_plan;
 	
 	private FrameLayout layout_planmode_01,layout_planmode_02,layout_planmode_03,layout_planmode_04;
 	/**
 	 * Working copies for the mode shown in the dialog. set_plan_settings loads them from the
 	 * per-mode fields, each dialog button cycles or toggles its own copy, and
 	 * restore_item_settings resets them. cpu_flag ranges 0-2, brightness_flag 0-4 and
 	 * backlight_flag 0-6.
 	 */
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
    /**
     * Flipper of mode discs whose displayed child index is the mode number (0 balanced, 1 power
     * save, 2 super power save, 3 user custom). current_mode is copied from it after every page
     * change.
     */
    public ViewFlipperDrarevan mViewFlipper;
    /**
     * Detail-text flipper, moved in step with mViewFlipper on every page change so the shown
     * description matches the disc.
     */
    private ViewFlipperDrarevan dViewFlipper;
   
    /**
     * Names for the index values stored under "cpu", "brightness" and "backlight". For example,
     * set_backlight turns backlight index 3 into a 120000 ms screen-off timeout.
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

	/**
	 * Last values read for the balanced mode by read_modeset_detail. set_plan_settings copies them
	 * into the working flags, so they must be refreshed before that copy. The powersave,
	 * superpowersave and usermode groups below follow the same pattern.
	 */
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
	 * Fallbacks passed to the preference getters when a mode file lacks a key. They are also the
	 * values that restore_item_settings writes back for modes 0 to 2.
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

	/**
	 * Usercustom fallbacks. Unlike the fixed defaults above, restore_item_settings and
	 * getModeRemaining reload them from keys such as "cpu_usermode_default" in the Usercustom file
	 * before using them.
	 */
	private int cpu_usermode_default = 1; 
	private int brightness_usermode_default;
	private int backlight_usermode_default;
	private boolean mute_usermode_default, 
	        bluetooth_usermode_default, 
	data_usermode_default, 
	        wifi_usermode_default, vibration_usermode_default;
	private boolean autosync_usermode_default=true,gps_usermode_default=true;
	/**
	 * Fallback for the "phone" key. While it is true, the estimate adds a phone power cost.
	 */
	private boolean phone_default = true;
	
	
	/**
	 * Fed by the disc flipper's touch listener. It is built with the activity as listener, so
	 * swipes reach onFling and double taps reach onDoubleTap.
	 */
	private GestureDetector detector = null;
	/**
	 * Screen size in pixels, read once in onCreate. Layout sizes scale against 1280x720 in
	 * landscape and 720x1280 in portrait, and the dialog also uses screen_height for some
	 * paddings.
	 */
	private int screen_width, screen_height;
	/**
	 * density converts dialog sizes in dp to pixels, and the +0.5 before the int cast rounds to
	 * the nearest pixel. text_size_adjust scales the mode title text and is chosen from
	 * screen-width bands in onCreate.
	 */
	private float density, text_size_adjust;
	/**
	 * Set to false after the first no-root toast, so MyHandler shows that toast once per activity
	 * instance.
	 */
	private boolean show_setcpu_root_flag = true;
	/**
	 * Gradient shader painted on the four mode-title text views.
	 */
	Shader shader_select;

	private List<WifiInfo> wifiInfolist;
	private List<CellIDInfo> cellIdInfolist;
	private RadioButton tab_radio02;
	private RadioGroup radioGroup;
	private TabHost tabhost;
	/**
	 * False while the plan dialog is open, so onResume skips read_mode, which could move the
	 * flippers beneath the dialog. It is set back to true on cancel and in onStart.
	 */
	private boolean edit_flag = true;
	private DatabaseHelper mDataBaseHelper;
	/**
	 * Gate for the battery estimates: getModeRemaining returns null unless this is true. Only the
	 * receiver's BATTERY_CHANGED branch changes it: true while discharging or not charging, false
	 * while charging or full.
	 */
	private boolean time_flag = false;
	boolean mBound = false;
	 private ServiceConnection connection;
        /**
         * Set to false by checkSmartControlWork when there is no SIM or airplane mode is on. No
         * method in this class sets it back to true.
         */
        private boolean smartControlCanWork = true;
        /**
         * selectLocationName is the stored location bound to the mode being edited.
         * selectlocationNameNow is the name last picked in the dialog's spinner.
         */
        String selectLocationName,selectlocationNameNow;
        List<String> locationNameList;   //定义集合变量，存储locationNameList中的数据
        private BrightObserver mBrightObserver;
        private Handler mHandler;
        /**
         * Held in a field because SharedPreferences keeps change listeners only weakly. A listener
         * referenced by a local variable alone could be collected and would then stop calling
         * read_mode.
         */
        private SharedPreferences.OnSharedPreferenceChangeListener mModeSelectListener;
        /**
         * Handles the system broadcasts registered in onStart and onResume. Each action first
         * updates its own state, and every broadcast ends by recomputing the remaining-time text
         * for current_mode.
         */
        private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        	@Override
        	public void onReceive(Context context, Intent intent) {
        		String action = intent.getAction();
        		//*********************airplane mode***********************
        		if(action.equals("android.intent.action.AIRPLANE_MODE")){
        			// Extras may be absent. airPlaneState then stays 0 and is handled by the 0
        			// case.
        			Bundle extras = intent.getExtras();
        			int airPlaneState = 0;
        			if(extras != null){
        				airPlaneState = extras.getInt("state");
        			}
	    			// A state value of 3 reruns checkSmartControlWork. For 0, it reruns only if
	    			// HardwareSetting still reports airplane mode; otherwise the location name is
	    			// restored from the bound service when connected. Any other value does nothing
	    			// here.
	    			switch(airPlaneState){
	    			case 3:
	    				checkSmartControlWork();
	    				System.out.println(".testtest.飞行模式变化，，，开启");
	    				break;
	    			case 0:
	    				if(hardware.getFlyStatus()){
	    					checkSmartControlWork();
	    				}else if(smartControlService != null){
	    					textview_location.setText(smartControlService.getCurrentLocationName());
	    				}
	    				break;
	    				default:break;
	    			}
	    			
        		}
	    			// BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the
	    			// current battery state at once. That sets time_flag without waiting for the
	    			// battery to change.
	    			if (action.equals("android.intent.action.BATTERY_CHANGED")) {
  					  int status = intent.getIntExtra("status", 0);
  					  // Charging or full hides the estimate. Discharging falls through to the
  					  // not-charging case and shows it. Any other status leaves time_flag as it
  					  // was.
  					  switch (status) {
  					  case BatteryManager.BATTERY_STATUS_CHARGING:
  					  case BatteryManager.BATTERY_STATUS_FULL:
  						  
  						  System.out.println("TOM DEBUG BROAD111 false");
  						  time_flag = false;
  						  break;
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
				
				if(action.equals("android.intent.action.AIRPLANE_MODE")){
					refreshhardwarebutton();
				}
				
				
				if(action.equals("android.media.VIBRATE_SETTING_CHANGED")){
					System.out.println("andy debug ******  VIBRATE_SETTING_CHANGED");
					refreshhardwarebutton();
				}
				
				
				// The service may not be bound yet, so the location text is updated only when
				// smartControlService is non-null.
				if(action.equals("android.intent.action.LocationChanged") && smartControlService != null){
						textview_location.setText(smartControlService.getCurrentLocationName());
				}
				
				// A null result means estimates are off (time_flag false), so both the value and
				// its label are blanked instead of keeping stale text.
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
	 * Message code that set_settings_item posts after all its hardware writes.
	 */
	protected static final int SET_SETTINGS = 274;
    /**
     * Created on the main thread as a field initializer. Messages sent from set_settings_item's
     * worker thread are therefore handled on the UI thread, where the apply button and toasts may
     * be touched.
     */
    Handler MyHandler = new Handler() 
    {
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case SET_SETTINGS:
				// The worker thread skips brightness, so it is read here for selected_mode from
				// that mode's file and applied on the main thread. A selected_mode outside 0-3
				// leaves brightness at 0.
				int brightness = 0;
				String mode_use = "Balanced";
				switch(selected_mode)
				{
				case 0: // balanced
					mode_use ="Balanced";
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
				
				// The apply click disabled this button. Re-enabling it here lets a new apply start
				// only after the previous worker thread has posted SET_SETTINGS.
				apply_button.setClickable(true);
				
				break; 
			// Without root the CPU level cannot be set, so the selected mode's stored "cpu" value
			// is overwritten with the level the device is running at. The dialog and the estimate
			// then read that level.
			case NO_ROOT:
				int cpu_now = HInfo.get_cpu();
				set_item_vaule_int("cpu", cpu_now, selected_mode);
				// The toast is shown only for the first NO_ROOT message of this activity instance.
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

  
    /**
     * 监听亮度系统设置变化类
     */
	private class BrightObserver extends ContentObserver{//登陆监听屏幕的uri
        /**
         * Resolver captured at construction, which is why the observer is built in onCreate once
         * the activity context exists.
         */
        private ContentResolver mResolver;
        
        public BrightObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        /**
         * Only forwards to ContentObserver. A brightness change notifies this observer but
         * triggers no action in this class.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
        
        /**
         * Watches both the brightness level URI and the auto/manual mode URI, without descendants.
         * Callbacks arrive on the handler given to the constructor.
         */
        public void startObserver(){
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, this);
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, this);
        }
        
        /**
         * Removes this observer's registrations for both URIs.
         */
        public void stopObserver(){
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * Reads the rating preferences, sizes the views for the current orientation and screen width,
     * wires the buttons and gestures, restores the stored mode onto the flippers and shows a first
     * estimate. View fields are looked up inside the two orientation branches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("rating_info", 0);
        editor = prefs.edit();
        // 载入xml
        setContentView(R.layout.smart_main);
        textview_location = (TextView) this.findViewById(R.id.textview_location);
        textview_location.setOnClickListener(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The observer's callbacks run on a Handler created here, on the main thread.
        mBrightObserver = new BrightObserver(new Handler());
        mDataBaseHelper = DatabaseHelper.createInstance(ModeActivity.this);
        hardware = new HardwareSetting(ModeActivity.this);

        TAB_TAG_APP_CONSUME = getString(R.string.application);
        TAB_TAG_HW_CONSUME = getString(R.string.hardware);

        System.out.println("robin **** activity  oncreate!!!!!");

        HInfo = new QueryHardware(ModeActivity.this);

        // The deprecated Display getters give the size in pixels. Every later proportional size
        // derives from these two values.
        Display display = getWindowManager().getDefaultDisplay();
        screen_width = display.getWidth();
        screen_height = display.getHeight();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        // Colours are packed ARGB ints. The gradient runs diagonally from 0,0 to 100,100 px and
        // clamps beyond that.
        shader_select = new LinearGradient(0, 0, 100, 100, -6820612, -10959108, Shader.TileMode.CLAMP);

        // The two branches cast the same ids to different view and LayoutParams types; for
        // example, layout_planmode_main is a LinearLayout in landscape and a FrameLayout in
        // portrait. Each branch must match the layout inflated for that orientation.
        int this_orientation = this.getResources().getConfiguration().orientation;

        // Landscape text scale by width: 240-719 gives 0.85, 720-1279 gives 0.925, 1280-1599 gives
        // 1.0, and 1600 and up gives 1.1. Widths under 240 match no band and leave
        // text_size_adjust at 0. Example: a width of 1024 gives 0.925.
        if (this_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Set Size
            if (screen_width < 720 && screen_width >= 240) {
                text_size_adjust = (float) 0.85;
            } else if (screen_width < 1280 && screen_width >= 720) {
                text_size_adjust = (float) 0.925;
            } else if (screen_width >= 1280 && screen_width < 1600) {
                text_size_adjust = (float) 1.0;
            } else if (screen_width >= 1600) {
                text_size_adjust = (float) 1.1;
            }

            // Square disc sized to 430/1280 of the width. The multiply comes before the divide so
            // integer division loses less. For a 1920 px width, 1920*430/1280 = 645 px.
            img_balanced = (ImageView) this.findViewById(R.id.img_balanced);
            FrameLayout.LayoutParams lp_disc = (FrameLayout.LayoutParams) img_balanced.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 430 / 1280;
            img_balanced.setLayoutParams(lp_disc);

            img_powersave = (ImageView) this.findViewById(R.id.img_powersave);
            lp_disc = (FrameLayout.LayoutParams) img_powersave.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 430 / 1280;
            img_powersave.setLayoutParams(lp_disc);

            img_superpowersave = (ImageView) this.findViewById(R.id.img_superpowersave);
            lp_disc = (FrameLayout.LayoutParams) img_superpowersave.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 430 / 1280;
            img_superpowersave.setLayoutParams(lp_disc);

            img_usercustom = (ImageView) this.findViewById(R.id.img_custom);
            lp_disc = (FrameLayout.LayoutParams) img_usercustom.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 430 / 1280;
            img_usercustom.setLayoutParams(lp_disc);

            // Holder of the prev and next buttons, 460/1280 of the screen width.
            RelativeLayout pn_layout = (RelativeLayout) this.findViewById(R.id.pn_layout);
            LinearLayout.LayoutParams lp_pn = (LinearLayout.LayoutParams) pn_layout.getLayoutParams();
            lp_pn.width = screen_width * 460 / 1280;
            pn_layout.setLayoutParams(lp_pn);

            prev_button = (ImageButton) findViewById(R.id.prev_button);
            next_button = (ImageButton) findViewById(R.id.next_button);

            // Arrow buttons are square at 88/720 of the screen height, for example 88 px when the
            // height is 720.
            RelativeLayout.LayoutParams lp_btn = (RelativeLayout.LayoutParams) prev_button.getLayoutParams();
            lp_btn.height = lp_btn.width = screen_height * 88 / 720;
            prev_button.setLayoutParams(lp_btn);

            lp_btn = (RelativeLayout.LayoutParams) next_button.getLayoutParams();
            lp_btn.height = lp_btn.width = screen_height * 88 / 720;
            next_button.setLayoutParams(lp_btn);

            // The main disc column is 520/1280 of the screen width, for example 520 px at 1280.
            LinearLayout layout_planmode_main = (LinearLayout) this.findViewById(R.id.layout_planmode_main);
            LinearLayout.LayoutParams lp_layout = (LinearLayout.LayoutParams) layout_planmode_main.getLayoutParams();
            lp_layout.width = screen_width * 520 / 1280;
            layout_planmode_main.setLayoutParams(lp_layout);

            // Labels under the discs get a bottom padding of 128/720 of the height, so the same
            // proportion holds on any landscape screen.
            TextView textview_mode_lab = (TextView) this.findViewById(R.id.textview_mode_lab);
            textview_mode_lab.setTextSize(17);
            textview_mode_lab.setPadding(0, 0, 0, screen_height * 128 / 720);

            TextView textview_mode_lab_1 = (TextView) this.findViewById(R.id.textview_mode_lab_1);
            textview_mode_lab_1.setPadding(0, 0, 0, screen_height * 128 / 720);
            textview_mode_lab_1.setTextSize(18);

            TextView textview_mode_lab_2 = (TextView) this.findViewById(R.id.textview_mode_lab_2);
            textview_mode_lab_2.setPadding(0, 0, 0, screen_height * 128 / 720);
            textview_mode_lab_2.setTextSize(18);

            TextView textview_mode_lab_3 = (TextView) this.findViewById(R.id.textview_mode_lab_3);
            textview_mode_lab_3.setPadding(0, 0, 0, screen_height * 128 / 720);
            textview_mode_lab_3.setTextSize(18);

            textview_mode_balanced = (TextView) this.findViewById(R.id.textview_mode_balanced);
            textview_mode_powersave = (TextView) this.findViewById(R.id.textview_mode_powersave);
            textview_mode_superpowersave = (TextView) this.findViewById(R.id.textview_mode_superpowersave);
            textview_mode_custom = (TextView) this.findViewById(R.id.textview_mode_custom);
            textview_mode_balanced.getPaint().setShader(shader_select);
            textview_mode_powersave.getPaint().setShader(shader_select);
            textview_mode_superpowersave.getPaint().setShader(shader_select);
            textview_mode_custom.getPaint().setShader(shader_select);

            // Title size 39 is scaled by the width band, for example 39*0.925 = 36.075 on a 1024
            // px wide screen.
            textview_mode_balanced.setTextSize(39 * text_size_adjust);
            textview_mode_powersave.setTextSize(39 * text_size_adjust);
            textview_mode_superpowersave.setTextSize(39 * text_size_adjust);
            textview_mode_custom.setTextSize(39 * text_size_adjust);

            // The edit button is 158/1280 of the width by 54/720 of the height. Its click opens
            // the dialog through set_plan_settings.
            edit_button = (Button) findViewById(R.id.edit_button);
            ViewGroup.LayoutParams lp_btn_p = edit_button.getLayoutParams();
            lp_btn_p.width = screen_width * 158 / 1280;
            lp_btn_p.height = screen_height * 54 / 720;
            edit_button.setLayoutParams(lp_btn_p);
            edit_button.setTextSize(11 * text_size_adjust);

            edit_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.out.println("...testtest.........onClick.......onClick");
                    set_plan_settings();
                }
            });

            View view_button = findViewById(R.id.view_button);
            ViewGroup.LayoutParams lp_v = view_button.getLayoutParams();
            lp_v.width = screen_width * 60 / 1280;
            view_button.setLayoutParams(lp_v);

            apply_button = (Button) findViewById(R.id.apply_button);
            lp_btn_p = apply_button.getLayoutParams();
            lp_btn_p.width = screen_width * 158 / 1280;
            lp_btn_p.height = screen_height * 54 / 720;
            apply_button.setLayoutParams(lp_btn_p);
            apply_button.setTextSize(11 * text_size_adjust);

            apply_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // selected_mode is captured before set_focus replaces it, so the rating prompt
                    // can compare the previous mode's estimate with the new one.
                    int before = selected_mode;
                    // Stays disabled until MyHandler handles the SET_SETTINGS message, which the
                    // worker thread started by set_focus posts last.
                    apply_button.setClickable(false);
                    set_focus();
                    // The prompt is considered only if the user has neither rated nor already been
                    // shown it. showRateDialog then makes its own checks on the two estimates.
                    if (!prefs.getBoolean("rated", false) && !prefs.getBoolean("already_showed", false)) {
                        showRateDialog(before);
                    }
                }

            });

            // Moves the remaining-time block down by 35/720 of the screen height.
            powerplan_time_layout = (LinearLayout) this.findViewById(R.id.powerplan_time_layout);
            RelativeLayout.LayoutParams lp_pt = (RelativeLayout.LayoutParams) powerplan_time_layout.getLayoutParams();
            lp_pt.setMargins(0, screen_height * 35 / 720, 0, 0);
            powerplan_time_layout.setLayoutParams(lp_pt);

            textview_mode_remaining_time = (TextView) this.findViewById(R.id.textview_mode_remaining_time);
            textview_mode_remaining_time_lab = (TextView) this.findViewById(R.id.textview_mode_remaining_time_lab);
            textview_mode_remaining_time.setTextSize(16);
            textview_mode_remaining_time_lab.setTextSize(16);
            new LinearGradient(0, 0, 100, 100, -6820612, -10959108, Shader.TileMode.CLAMP);
            // Second gradient, used only for the remaining-time label.
            Shader shader4 = new LinearGradient(0, 0, 100, 100, -984324, -7235943, Shader.TileMode.CLAMP);
            textview_mode_remaining_time_lab.getPaint().setShader(shader4);

            // The right column is 500/1280 of the width and 500/720 of the height. The plan-time
            // block inside it takes 200/720 of the height.
            LinearLayout mode_right_layout = (LinearLayout) findViewById(R.id.mode_right_layout);
            LinearLayout.LayoutParams lp_right = (LinearLayout.LayoutParams) mode_right_layout.getLayoutParams();
            lp_right.height = screen_height * 500 / 720;
            lp_right.width = screen_width * 500 / 1280;
            mode_right_layout.setLayoutParams(lp_right);

            RelativeLayout rl_plantime = (RelativeLayout) findViewById(R.id.rl_plantime);
            lp_right = (LinearLayout.LayoutParams) rl_plantime.getLayoutParams();
            lp_right.height = screen_height * 200 / 720;
            rl_plantime.setLayoutParams(lp_right);

            // Details panel of 460/1280 by 230/720 of the screen, for example 460 by 230 px on a
            // 1280x720 display.
            detail_plan = (LinearLayout) this.findViewById(R.id.detail_plan);
            LinearLayout.LayoutParams lp_pd = (LinearLayout.LayoutParams) detail_plan.getLayoutParams();
            lp_pd.height = screen_height * 230 / 720;
            lp_pd.width = screen_width * 460 / 1280;
            detail_plan.setLayoutParams(lp_pd);

            // Each detail text gets the same 25-unit padding scaled on both axes, for example 25
            // px on each side at 1280x720.
            textview_mode_details_balance = (TextView) this.findViewById(R.id.textview_mode_details_balance);
            textview_mode_details_balance.setTextSize(15);
            textview_mode_details_balance.setPadding(screen_width * 25 / 1280, screen_height * 25 / 720,
                    screen_width * 25 / 1280, screen_height * 25 / 720);

            textview_mode_details_powersave = (TextView) this.findViewById(R.id.textview_mode_details_powersave);
            textview_mode_details_powersave.setTextSize(15);
            textview_mode_details_powersave.setPadding(screen_width * 25 / 1280, screen_height * 25 / 720,
                    screen_width * 25 / 1280, screen_height * 25 / 720);

            textview_mode_details_superpowersave = (TextView) this
                    .findViewById(R.id.textview_mode_details_superpowersave);
            textview_mode_details_superpowersave.setTextSize(15);
            textview_mode_details_superpowersave.setPadding(screen_width * 25 / 1280, screen_height * 25 / 720,
                    screen_width * 25 / 1280, screen_height * 25 / 720);

            textview_mode_details_usercustom = (TextView) this.findViewById(R.id.textview_mode_details_usercustom);
            textview_mode_details_usercustom.setTextSize(15);
            textview_mode_details_usercustom.setPadding(screen_width * 25 / 1280, screen_height * 25 / 720,
                    screen_width * 25 / 1280, screen_height * 25 / 720);

        } else if (this_orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait base height for the details panel, in 1280ths of the screen height. The
            // narrowest width band uses 215 instead.
            int detail_plan_height = 234;
            // Portrait bands are lower than the landscape ones: 240-479 gives 0.85, 480-719 gives
            // 0.925, 720-899 gives 1.0, and 900 and up gives 1.1. Example: a width of 540 gives
            // 0.925 and keeps the 234 panel height.
            if (screen_width < 480 && screen_width >= 240) {
                text_size_adjust = (float) 0.85;
                detail_plan_height = 215;
            } else if (screen_width < 720 && screen_width >= 480) {
                text_size_adjust = (float) 0.925;
            } else if (screen_width >= 720 && screen_width < 900) {
                text_size_adjust = (float) 1.0;
            } else if (screen_width >= 900) {
                text_size_adjust = (float) 1.1;
            }

            // Portrait discs are 460/720 of the width, for example 1080*460/720 = 690 px.
            img_balanced = (ImageView) this.findViewById(R.id.img_balanced);
            FrameLayout.LayoutParams lp_disc = (FrameLayout.LayoutParams) img_balanced.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 460 / 720;
            img_balanced.setLayoutParams(lp_disc);

            img_powersave = (ImageView) this.findViewById(R.id.img_powersave);
            lp_disc = (FrameLayout.LayoutParams) img_powersave.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 460 / 720;
            img_powersave.setLayoutParams(lp_disc);

            img_superpowersave = (ImageView) this.findViewById(R.id.img_superpowersave);
            lp_disc = (FrameLayout.LayoutParams) img_superpowersave.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 460 / 720;
            img_superpowersave.setLayoutParams(lp_disc);

            img_usercustom = (ImageView) this.findViewById(R.id.img_custom);
            lp_disc = (FrameLayout.LayoutParams) img_usercustom.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 460 / 720;
            img_usercustom.setLayoutParams(lp_disc);

            prev_button = (ImageButton) findViewById(R.id.prev_button);
            next_button = (ImageButton) findViewById(R.id.next_button);

            // The margins are set on the existing params, then copied into fresh FrameLayout
            // params. That copy keeps the margins and lets a gravity be set that pins the arrow to
            // its side, centred vertically.
            ViewGroup.MarginLayoutParams lp_btn = (ViewGroup.MarginLayoutParams) prev_button.getLayoutParams();
            lp_btn.setMargins(screen_width * 24 / 720, screen_height * 72 / 1280, 0, 0);
            FrameLayout.LayoutParams lp_btn_prev = new FrameLayout.LayoutParams(lp_btn);
            lp_btn_prev.height = lp_btn_prev.width = screen_width * 76 / 720;
            lp_btn_prev.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            prev_button.setLayoutParams(lp_btn_prev);

            lp_btn = (ViewGroup.MarginLayoutParams) next_button.getLayoutParams();
            lp_btn.setMargins(0, screen_height * 72 / 1280, screen_width * 24 / 720, 0);
            FrameLayout.LayoutParams lp_btn_next = new FrameLayout.LayoutParams(lp_btn);
            lp_btn_next.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            lp_btn_next.height = lp_btn_next.width = screen_width * 76 / 720;
            next_button.setLayoutParams(lp_btn_next);

            // Disc area height is 500/1280 of the screen height, for example 500 px on a 1280 px
            // tall screen.
            FrameLayout layout_planmode_main = (FrameLayout) this.findViewById(R.id.layout_planmode_main);
            LinearLayout.LayoutParams lp_layout = (LinearLayout.LayoutParams) layout_planmode_main.getLayoutParams();
            lp_layout.height = screen_height * 500 / 1280;
            layout_planmode_main.setLayoutParams(lp_layout);

            TextView textview_mode_lab = (TextView) this.findViewById(R.id.textview_mode_lab);
            textview_mode_lab.setTextSize(18);
            textview_mode_lab.setPadding(0, 0, 0, screen_height * 128 / 1280);

            TextView textview_mode_lab_1 = (TextView) this.findViewById(R.id.textview_mode_lab_1);
            textview_mode_lab_1.setPadding(0, 0, 0, screen_height * 128 / 1280);
            textview_mode_lab_1.setTextSize(18);

            TextView textview_mode_lab_2 = (TextView) this.findViewById(R.id.textview_mode_lab_2);
            textview_mode_lab_2.setPadding(0, 0, 0, screen_height * 128 / 1280);
            textview_mode_lab_2.setTextSize(18);

            TextView textview_mode_lab_3 = (TextView) this.findViewById(R.id.textview_mode_lab_3);
            textview_mode_lab_3.setPadding(0, 0, 0, screen_height * 128 / 1280);
            textview_mode_lab_3.setTextSize(18);

            textview_mode_balanced = (TextView) this.findViewById(R.id.textview_mode_balanced);
            textview_mode_powersave = (TextView) this.findViewById(R.id.textview_mode_powersave);
            textview_mode_superpowersave = (TextView) this.findViewById(R.id.textview_mode_superpowersave);
            textview_mode_custom = (TextView) this.findViewById(R.id.textview_mode_custom);
            textview_mode_balanced.getPaint().setShader(shader_select);
            textview_mode_powersave.getPaint().setShader(shader_select);
            textview_mode_superpowersave.getPaint().setShader(shader_select);
            textview_mode_custom.getPaint().setShader(shader_select);

            textview_mode_balanced.setTextSize(40 * text_size_adjust);
            textview_mode_powersave.setTextSize(40 * text_size_adjust);
            textview_mode_superpowersave.setTextSize(40 * text_size_adjust);
            textview_mode_custom.setTextSize(40 * text_size_adjust);

            // Portrait buttons are 193/720 of the width by 63/1280 of the height. Unlike in
            // landscape, their text size is not rescaled.
            edit_button = (Button) findViewById(R.id.edit_button);
            ViewGroup.LayoutParams lp_btn_p = edit_button.getLayoutParams();
            lp_btn_p.width = screen_width * 193 / 720;
            lp_btn_p.height = screen_height * 63 / 1280;
            edit_button.setLayoutParams(lp_btn_p);

            edit_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    set_plan_settings();
                }
            });

            View view_button = findViewById(R.id.view_button);
            ViewGroup.LayoutParams lp_v = view_button.getLayoutParams();
            lp_v.width = screen_width * 60 / 720;
            view_button.setLayoutParams(lp_v);

            apply_button = (Button) findViewById(R.id.apply_button);
            lp_btn_p = apply_button.getLayoutParams();
            lp_btn_p.width = screen_width * 193 / 720;
            lp_btn_p.height = screen_height * 63 / 1280;
            apply_button.setLayoutParams(lp_btn_p);

            // Same apply steps as in landscape: capture the previous mode, disable the button
            // until SET_SETTINGS arrives, then maybe offer the rating prompt.
            apply_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int before = selected_mode;
                    apply_button.setClickable(false);
                    set_focus();
                    if (!prefs.getBoolean("rated", false) && !prefs.getBoolean("already_showed", false)) {
                        showRateDialog(before);
                    }
                }

            });

            powerplan_time_layout = (LinearLayout) this.findViewById(R.id.powerplan_time_layout);
            LinearLayout.LayoutParams lp_pt = (LinearLayout.LayoutParams) powerplan_time_layout.getLayoutParams();
            lp_pt.setMargins(0, screen_height * 18 / 1280, 0, 0);
            powerplan_time_layout.setLayoutParams(lp_pt);

            textview_mode_remaining_time = (TextView) this.findViewById(R.id.textview_mode_remaining_time);
            textview_mode_remaining_time_lab = (TextView) this.findViewById(R.id.textview_mode_remaining_time_lab);
            textview_mode_remaining_time.setTextSize(16);
            textview_mode_remaining_time_lab.setTextSize(16);
            new LinearGradient(0, 0, 100, 100, -6820612, -10959108, Shader.TileMode.CLAMP);
            Shader shader4 = new LinearGradient(0, 0, 100, 100, -984324, -7235943, Shader.TileMode.CLAMP);
            textview_mode_remaining_time_lab.getPaint().setShader(shader4);

            View view_plan = findViewById(R.id.view_plan);
            ViewGroup.LayoutParams lp_vp = view_plan.getLayoutParams();
            lp_vp.width = screen_width * 10 / 720;
            lp_vp.height = screen_height * 10 / 1280;
            view_plan.setLayoutParams(lp_vp);

            // Panel height uses the chosen band value. On a 320x480 screen, 480*215/1280 = 80 px
            // after truncation; on a 720x1280 screen, 1280*234/1280 = 234 px.
            detail_plan = (LinearLayout) this.findViewById(R.id.detail_plan);
            LinearLayout.LayoutParams lp_pd = (LinearLayout.LayoutParams) detail_plan.getLayoutParams();
            lp_pd.height = screen_height * detail_plan_height / 1280;
            detail_plan.setLayoutParams(lp_pd);

            textview_mode_details_balance = (TextView) this.findViewById(R.id.textview_mode_details_balance);
            textview_mode_details_balance.setTextSize(15);
            textview_mode_details_balance.setPadding(screen_width * 25 / 720, screen_height * 25 / 1280,
                    screen_width * 25 / 720, screen_height * 25 / 1280);

            textview_mode_details_powersave = (TextView) this.findViewById(R.id.textview_mode_details_powersave);
            textview_mode_details_powersave.setTextSize(15);
            textview_mode_details_powersave.setPadding(screen_width * 25 / 720, screen_height * 25 / 1280,
                    screen_width * 25 / 720, screen_height * 25 / 1280);

            textview_mode_details_superpowersave = (TextView) this
                    .findViewById(R.id.textview_mode_details_superpowersave);
            textview_mode_details_superpowersave.setTextSize(15);
            textview_mode_details_superpowersave.setPadding(screen_width * 25 / 720, screen_height * 25 / 1280,
                    screen_width * 25 / 720, screen_height * 25 / 1280);

            textview_mode_details_usercustom = (TextView) this.findViewById(R.id.textview_mode_details_usercustom);
            textview_mode_details_usercustom.setTextSize(15);
            textview_mode_details_usercustom.setPadding(screen_width * 25 / 720, screen_height * 25 / 1280,
                    screen_width * 25 / 720, screen_height * 25 / 1280);

        }

        // Deprecated single-argument constructor. Because the activity also implements
        // OnDoubleTapListener, the detector uses it for double taps too.
        detector = new GestureDetector(this);

        // Same view as prev_button. The page-change click handlers are attached here once for both
        // orientations.
        ImageButton buttonprev = (ImageButton) findViewById(R.id.prev_button);
        dViewFlipper = (ViewFlipperDrarevan) this.findViewById(R.id.viewflipper_detail);
        mViewFlipper = (ViewFlipperDrarevan) this.findViewById(R.id.viewflipper_mode);

        // Every touch on the disc flipper goes to the gesture detector and is consumed. Swipes and
        // double taps on the discs are therefore handled only through the detector's callbacks.
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                detector.onTouchEvent(event);
                return true;
            }
        });

        buttonprev.setOnClickListener(new View.OnClickListener() {
            // previous
            @Override
            public void onClick(View v) {
                // Both flippers move together, then current_mode is read back from the disc
                // flipper, so current_mode names the disc on screen.
                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.drawable.push_left_in));
                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.drawable.push_left_out));
                mViewFlipper.showPrevious();

                dViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.enter));
                dViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.exit));
                dViewFlipper.showPrevious();
                current_mode = mViewFlipper.getDisplayedChild();

                // The estimate is for the page shown, which may differ from selected_mode until
                // the user applies it.
                String text = getModeRemaining(current_mode);
                if (text != null) {
                    textview_mode_remaining_time.setText(text);
                    textview_mode_remaining_time_lab.setText(R.string.lab_remaining);
                } else {
                    textview_mode_remaining_time.setText("");
                    textview_mode_remaining_time_lab.setText("");
                }

            }

        });
        ImageButton buttonnext = (ImageButton) findViewById(R.id.next_button);
        buttonnext.setOnClickListener(new View.OnClickListener() {
            // next
            @Override
            public void onClick(View v) {
                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.drawable.push_right_in));
                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.drawable.push_right_out));
                // showNext pairs with the push_right animations, mirroring the previous button.
                mViewFlipper.showNext();
                dViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.enter));
                dViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.exit));
                dViewFlipper.showNext();
                current_mode = mViewFlipper.getDisplayedChild();

                String text = getModeRemaining(current_mode);
                if (text != null) {
                    textview_mode_remaining_time.setText(text);
                    textview_mode_remaining_time_lab.setText(R.string.lab_remaining);
                } else {
                    textview_mode_remaining_time.setText("");
                    textview_mode_remaining_time_lab.setText("");
                }
            }
        });

        FrameLayout layout = (FrameLayout) this.findViewById(R.id.layout_planmode_01);
        // Sets selected_mode, current_mode, both flippers and the disc images from the stored
        // "mode" string before anything else reads them.
        read_mode_first();

        // Any change to a Mode_Select key, including the write_mode call inside set_focus, runs
        // read_mode. That re-syncs selected_mode, the flippers and the disc images.
        SharedPreferences spf = this.getSharedPreferences("Mode_Select", 0);
        mModeSelectListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                read_mode();
            }
        };
        spf.registerOnSharedPreferenceChangeListener(mModeSelectListener);

        // The collector is created before the getModeRemaining call below, which reads its power
        // figures.
        m_apc = new AndroidPowerCollector();
        m_apc.processApplicationUsage("", this);

        // time_flag is still false here because the receiver is registered only in onStart. This
        // first call therefore returns null and leaves both texts blank.
        String text = getModeRemaining(current_mode);
        if (text != null) {
            textview_mode_remaining_time.setText(text);
            textview_mode_remaining_time_lab.setText(R.string.lab_remaining);
        } else {
            textview_mode_remaining_time.setText("");
            textview_mode_remaining_time_lab.setText("");
        }

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        break;
                }
            }
        };
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);

    }

	/**
	 * Shows why smart control cannot work, checking the SIM first and airplane mode second, and
	 * returns false in either case. When both checks pass, it returns true without touching the
	 * text or smartControlCanWork.
	 */
	public boolean checkSmartControlWork() {

		boolean smartWork = true;

		if (!readSIMCard()) {
			textview_location.setText(R.string.no_sim);

			smartControlCanWork = false;
			smartWork = false;

		} else if (readflystate()) {
			textview_location.setText(R.string.fly_mode_on);

			smartControlCanWork = false;
			smartWork = false;
		}

		return smartWork;
	}

	/**
	 * Any SIM state except ABSENT counts as present, including unknown, locked or not ready.
	 */
	public boolean readSIMCard() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		return tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
	}

	/**
	 * The local HInfo is a new HardwareSetting, not the QueryHardware field of the same name. A
	 * fresh instance is made on every call.
	 */
	public boolean readflystate() {
		HardwareSetting HInfo = new HardwareSetting(this);
		return HInfo.getFlyStatus();
	}



	/**
	 * Registered only on the location text in onCreate. A click opens SmartControlActivity.
	 */
	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, SmartControlActivity.class));
	}

	public void refreshhardwarebutton() {
	}

	/**
	 * Binds the smart control service and registers the receiver; onStop undoes both. Resetting
	 * edit_flag lets the next onResume re-read the stored mode.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		bindSmartControlService(this);
		System.out
				.println("alex **** activity  onstart!!!!!");

		edit_flag = true;

		// BATTERY_CHANGED drives time_flag. The radio, sync, ringer, data, vibration and airplane
		// actions call refreshhardwarebutton, and LocationChanged updates the location text.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		intentFilter
				.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
		intentFilter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
		intentFilter.addAction("android.location.PROVIDERS_CHANGED");
		intentFilter.addAction("android.media.RINGER_MODE_CHANGED");
		intentFilter.addAction("android.intent.action.ANY_DATA_STATE");
		intentFilter.addAction("android.intent.action.ANY_DATA_ACTIVITY");
		intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
		intentFilter.addAction("android.intent.action.LocationChanged");
		intentFilter.addAction("android.media.VIBRATE_SETTING_CHANGED");
		intentFilter.addAction("android.intent.action.SERVICE_STATE");
		registerReceiver(mBroadcastReceiver, intentFilter);


	}

	/**
	 * Unbinds the connection created by the last bindSmartControlService call and drops the
	 * receiver before the activity stops.
	 */
	@Override
	protected void onStop() {
		getApplicationContext().unbindService(connection);
		unregisterReceiver(mBroadcastReceiver);
		super.onStop();
		System.out.println("alex **** activity  onStop!!!!!");
	}

	/**
	 * Stops the Timer thread and removes the brightness observer registrations added in onResume.
	 */
	@Override
	protected void onDestroy() {
		System.out.println("alex **** activity  onDestroy!!!!!");
		super.onDestroy();
		mTimer.cancel();
		mBrightObserver.stopObserver();
	}

	/**
	 * Restarts the brightness observer, re-reads the stored mode unless the dialog is being
	 * edited, re-registers the receiver, refreshes the estimate, and copies the system brightness
	 * onto this window and the parent's window.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Stopping first means repeated onResume calls leave one registration per URI instead of
		// stacking registrations.
		mBrightObserver.stopObserver();
		mBrightObserver.startObserver();

		refreshhardwarebutton();

		System.out
				.println("alex **** activity  onResume!!!!!");
		// Skipped while the plan dialog is open (edit_flag false), so returning to the activity
		// does not move the flippers beneath the dialog.
		if (edit_flag) {
			// load the mode for the first time
			read_mode();
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		intentFilter
				.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
		intentFilter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
		intentFilter.addAction("android.location.PROVIDERS_CHANGED");
		intentFilter.addAction("android.media.RINGER_MODE_CHANGED");
		intentFilter.addAction("android.intent.action.ANY_DATA_STATE");
		intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
		intentFilter.addAction("android.intent.action.LocationChanged");
		intentFilter.addAction("android.media.VIBRATE_SETTING_CHANGED");
		intentFilter.addAction("android.intent.action.SERVICE_STATE");
		registerReceiver(mBroadcastReceiver, intentFilter);

		String s = getModeRemaining(current_mode);
		if (s != null) {
			textview_mode_remaining_time.setText(s);
			textview_mode_remaining_time_lab.setText(R.string.lab_remaining);
		} else {
			textview_mode_remaining_time.setText("");
			textview_mode_remaining_time_lab.setText("");
		}
		
		// brightness
		float brightness_real = -1;
		// If either setting is missing, the exception is swallowed and both values keep their
		// initial -1. A mode of -1 is not automatic, so the manual branch runs.
		int brightness_mode = -1;
		try {
			brightness_real = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			brightness_mode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// getParent() is the hosting activity. Both its window and this one receive the
		// brightness.
		WindowManager.LayoutParams lp_activity = getWindow().getAttributes();
		WindowManager.LayoutParams lp_activity_p = getParent().getWindow().getAttributes();
		// Automatic mode sets this window's brightness to -1, which tells the window manager to
		// use the user's system preference. The parent's attributes are written back unchanged.
		if (brightness_mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			lp_activity.screenBrightness = -1;
		
			getWindow().setAttributes(lp_activity);
			getParent().getWindow().setAttributes(lp_activity_p);
		} else {
			System.out.println("mira debug enter resume brightness = "+brightness_real);
			// manual mode: scale the 0-255 system value to the window's 0-1 range
			lp_activity.screenBrightness = brightness_real / 255f;
			// Example: a system value of 128 gives 128/255, about 0.502, for both windows.
			lp_activity_p.screenBrightness = brightness_real / 255f;
			System.out
					.println("SAM DEBUG resume BRIGHTNESS="+lp_activity.screenBrightness);
			getWindow().setAttributes(lp_activity);
			getParent().getWindow().setAttributes(lp_activity_p);
		}
	}



	/**
	 * Creates a new ServiceConnection on every call and binds through the application context with
	 * BIND_AUTO_CREATE, which starts the service if needed. Because the binding belongs to the
	 * application context, not the activity, onStop unbinds it explicitly.
	 */
	public void bindSmartControlService(Context context) {
		System.out.println("77777.......get...service......sin....bindSmartControlservice......");
		Intent intent = new Intent(context, SmartControlService.class);
		
		connection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name,
					IBinder service) {
				// The binder is cast to SmartControlService.MyBinder, so the service must return
				// that binder type. The location text is filled as soon as the connection arrives.
				smartControlService = ((SmartControlService.MyBinder) service)
						.getService();
				textview_location.setText(smartControlService.getCurrentLocationName());

				
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Cleared so the receiver's null checks stop using a service that has gone away.
				smartControlService = null;
			}

		};

		getApplicationContext().bindService(intent, connection,
				Context.BIND_AUTO_CREATE);

			
	}

	/**
	 * Opens the plan-settings dialog for current_mode. It inflates the dialog once, matches window
	 * brightness to the system setting, sizes the dialog for the orientation, wires every item
	 * button, loads the mode's values into the buttons and working flags, fills the location
	 * spinner and shows the dialog.
	 */
	public void set_plan_settings(){
		// The dialog and its views are kept across openings. The listeners and sizes below are
		// applied again each time, replacing the earlier ones.
		if (dialog == null) { // lazy load
			dialog = new Dialog(ModeActivity.this, R.style.dialog);
			View diaView = View.inflate(this, R.layout.power_plan_settings,
					null);
			dialog.setContentView(diaView);

		}
		// Marks the dialog as open so that onResume skips read_mode until the dialog is cancelled.
		edit_flag = false;
		int mode = -1;
		// Same brightness sync as in onResume, with each value starting at -1 in case a setting is
		// missing. Dividing by the int 255 still gives a float here because brightness_real is a
		// float.
		float brightness_real = -1;
		try {
			brightness_real = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			mode = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		WindowManager.LayoutParams lp_activity = getWindow().getAttributes();
		WindowManager.LayoutParams lp_activity_p = getParent() .getWindow().getAttributes();
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			lp_activity.screenBrightness = -1;
			getWindow().setAttributes(lp_activity);
			getParent().getWindow().setAttributes(lp_activity_p);
		} else {
			System.out.println("Fany debug enter resume brightness = " + brightness_real);
			lp_activity.screenBrightness = brightness_real/255;
			lp_activity_p.screenBrightness = brightness_real/ 255;
			System.out.println("TOM DEBUG resume BRIGHTNESS="+lp_activity.screenBrightness);
			getWindow().setAttributes(lp_activity);
			getParent().getWindow().setAttributes(lp_activity_p);
		}

		// Cancelling, whether from the confirm button or the back key, refreshes the estimate for
		// current_mode, since item edits may have changed it. It also lets onResume call read_mode
		// again.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				String text = getModeRemaining(current_mode);
				if (text != null) {
					textview_mode_remaining_time.setText(text);
					textview_mode_remaining_time_lab
							.setText(R.string.lab_remaining);

				} else {
					textview_mode_remaining_time.setText("");
					textview_mode_remaining_time_lab.setText("");
				}
				edit_flag = true;

				// Clears the popup background; the next opening sets it again before showing.
				dialog.findViewById(R.id.container).setBackgroundResource(0);

			}
		});
		Window dialogWindow = dialog.getWindow();
		getWindowManager().getDefaultDisplay();
		// The activity window's attribute object is resized per orientation below and then applied
		// to the dialog window.
		ViewGroup.LayoutParams p = getWindow().getAttributes();
		cpu_set = (ImageButton) dialog.findViewById(R.id.cpu_set);

		LinearLayout.LayoutParams lp_ds = (LinearLayout.LayoutParams) cpu_set
				.getLayoutParams();
		
		LinearLayout plan_settings_main = (LinearLayout) dialog
				.findViewById(R.id.plan_settings_main);
		LinearLayout.LayoutParams lp_sm = (LinearLayout.LayoutParams) plan_settings_main
				.getLayoutParams();
		 
		TextView power_plan_screen_lab = (TextView) dialog
				.findViewById(R.id.power_plan_screen_lab);
		dialog.findViewById(R.id.container).setBackgroundResource(
				R.drawable.plan_popup_bg);

		int orientation = getResources().getConfiguration().orientation;
		// Checks for landscape mode
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape dialog of 318 by 440 dp, rounded to pixels. At density 2.0 the height is
			// (636*2)/2+0.5, giving 636 px, and the width is 880 px.
			p.height = (int) ((636 * density) / 2 + 0.5);
			p.width = (int) ((440 * density) + 0.5);
			dialogWindow.setAttributes((WindowManager.LayoutParams) p);

			// Top padding scales with the height against 1280, for example 60 px on a 1280 px tall
			// screen. The label text set here is replaced by the mode name in the switch further
			// down.
			power_plan_screen_lab.setPadding(0, (screen_height*60/1280), 0, 0);
			power_plan_screen_lab.setText(R.string.usermode);
	
			lp_sm.width = (int)(420 * density + 0.5);
			plan_settings_main.setLayoutParams(lp_sm);
			
			// One shared LayoutParams object sizes every item button to 48 dp square, for example
			// 96 px at density 2.0.
			lp_ds.height = lp_ds.width = (int) (48 * density+0.5);
			cpu_set.setLayoutParams(lp_ds);
			
			brightness_set = (ImageButton) dialog
					.findViewById(R.id.brightness_set);
			backlight_set = (ImageButton) dialog
					.findViewById(R.id.backlight_set);
			bluetooth_set = (ImageButton) dialog
					.findViewById(R.id.bluetooth_set);
			data_set = (ImageButton) dialog.findViewById(R.id.data_set);
			mute_set = (ImageButton) dialog.findViewById(R.id.mute_set);
			wifi_set = (ImageButton) dialog.findViewById(R.id.wifi_set);
			vibration_set = (ImageButton) dialog
					.findViewById(R.id.vibration_set);
			autosync_set = (ImageButton) dialog
					.findViewById(R.id.autosync_set);
		
			brightness_set.setLayoutParams(lp_ds);
			backlight_set.setLayoutParams(lp_ds);
			bluetooth_set.setLayoutParams(lp_ds);
			data_set.setLayoutParams(lp_ds);
			mute_set.setLayoutParams(lp_ds);
			wifi_set.setLayoutParams(lp_ds);
			vibration_set.setLayoutParams(lp_ds);
			autosync_set.setLayoutParams(lp_ds);
			
			LinearLayout plan_settings_1_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_1_1);
			LinearLayout plan_settings_1_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_1_2);
			LinearLayout plan_settings_2_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_2_1);
			LinearLayout plan_settings_2_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_2_2);
			LinearLayout plan_settings_3_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_3_1);
			LinearLayout plan_settings_3_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_3_2);
			LinearLayout plan_settings_4_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_4_1);
			LinearLayout plan_settings_4_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_4_2);
			LinearLayout plan_settings_5_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_5_1);
			
			// Each settings row is 140 dp wide with 6 dp margins. The first two rows have only a
			// bottom margin; the rest have top and bottom margins.
			LinearLayout.LayoutParams lp_ds1 = (LinearLayout.LayoutParams) plan_settings_1_1
					.getLayoutParams();
			lp_ds1.width =(int) (140 * density + 0.5);
			lp_ds1.setMargins(0, 0, 0,  (int) (6* density+0.5));	
			plan_settings_1_1.setLayoutParams(lp_ds1);
			
			LinearLayout.LayoutParams lp_ds2 = (LinearLayout.LayoutParams) plan_settings_1_2
					.getLayoutParams();
			lp_ds2.width =(int) (140 * density + 0.5);
			lp_ds2.setMargins(0, 0, 0,  (int) (6* density+0.5));	
			plan_settings_1_2.setLayoutParams(lp_ds2);
		
			LinearLayout.LayoutParams lp_ds3 = (LinearLayout.LayoutParams) plan_settings_2_1
					.getLayoutParams();
			lp_ds3.width =(int) (140 * density + 0.5);
			lp_ds3.setMargins(0, 0, 0,  (int) (6* density+0.5));	
			plan_settings_2_1.setLayoutParams(lp_ds3);
		
			LinearLayout.LayoutParams lp_ds4 = (LinearLayout.LayoutParams) plan_settings_2_2
					.getLayoutParams();
			lp_ds4.width =(int) (140 * density + 0.5);
			lp_ds4.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_2_2.setLayoutParams(lp_ds4);
			
			LinearLayout.LayoutParams lp_ds5 = (LinearLayout.LayoutParams) plan_settings_3_1
					.getLayoutParams();
			lp_ds5.width =(int) (140 * density + 0.5);
			lp_ds5.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_3_1.setLayoutParams(lp_ds5);
			
			LinearLayout.LayoutParams lp_ds6 = (LinearLayout.LayoutParams) plan_settings_3_2
					.getLayoutParams();
			lp_ds6.width =(int) (140 * density + 0.5);
			lp_ds6.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_3_2.setLayoutParams(lp_ds6);
			
			LinearLayout.LayoutParams lp_ds7 = (LinearLayout.LayoutParams) plan_settings_4_1
					.getLayoutParams();
			lp_ds7.width =(int) (140 * density + 0.5);
			lp_ds7.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_4_1.setLayoutParams(lp_ds7);
			
			LinearLayout.LayoutParams lp_ds8 = (LinearLayout.LayoutParams) plan_settings_4_2
					.getLayoutParams();
			lp_ds8.width =(int) (140 * density + 0.5);
			lp_ds8.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_4_2.setLayoutParams(lp_ds8);
			
			LinearLayout.LayoutParams lp_ds9 = (LinearLayout.LayoutParams) plan_settings_5_1
					.getLayoutParams();
			lp_ds9.width =(int) (140 * density + 0.5);
			lp_ds9.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_5_1.setLayoutParams(lp_ds9);
			
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			// Portrait dialog of 470 by 300 dp, for example 940 by 600 px at density 2.0.
			p.height = (int) ((470 * density) + 0.5);
			p.width= (int) ((300 * density) + 0.5);
			dialogWindow.setAttributes((WindowManager.LayoutParams) p);
			
			power_plan_screen_lab.setPadding(0, (screen_height*60/1280), 0, 0);
			power_plan_screen_lab.setText(R.string.usermode);
			
			lp_sm.width = (int)(280 * density + 0.5);
			plan_settings_main.setLayoutParams(lp_sm);

			  cpu_set = (ImageButton) dialog.findViewById(R.id.cpu_set);
			  
			  
			  lp_ds.height = lp_ds.width = (int) (48 *
			  density+0.5);
			 
			cpu_set.setLayoutParams(lp_ds);

			brightness_set = (ImageButton) dialog
					.findViewById(R.id.brightness_set);
			backlight_set = (ImageButton) dialog
					.findViewById(R.id.backlight_set);
			bluetooth_set = (ImageButton) dialog
					.findViewById(R.id.bluetooth_set);
			data_set = (ImageButton) dialog.findViewById(R.id.data_set);
			mute_set = (ImageButton) dialog.findViewById(R.id.mute_set);
			wifi_set = (ImageButton) dialog.findViewById(R.id.wifi_set);
			vibration_set = (ImageButton) dialog
					.findViewById(R.id.vibration_set);
			autosync_set = (ImageButton) dialog
					.findViewById(R.id.autosync_set);
			
			brightness_set.setLayoutParams(lp_ds);
			backlight_set.setLayoutParams(lp_ds);
			bluetooth_set.setLayoutParams(lp_ds);
			data_set.setLayoutParams(lp_ds);
			mute_set.setLayoutParams(lp_ds);
			wifi_set.setLayoutParams(lp_ds);
			vibration_set.setLayoutParams(lp_ds);
		
			autosync_set.setLayoutParams(lp_ds);
			
			LinearLayout plan_settings_1_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_1_1);
			LinearLayout plan_settings_1_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_1_2);
			LinearLayout plan_settings_2_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_2_1);
			LinearLayout plan_settings_2_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_2_2);
			LinearLayout plan_settings_3_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_3_1);
			LinearLayout plan_settings_3_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_3_2);
			LinearLayout plan_settings_4_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_4_1);
			LinearLayout plan_settings_4_2 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_4_2);
			LinearLayout plan_settings_5_1 = (LinearLayout) dialog
					.findViewById(R.id.plan_settings_5_1);
			
			// Portrait reuses one params object per group. The first row pair shares a bottom-only
			// margin, and all later rows share one with top and bottom margins.
			LinearLayout.LayoutParams lp_ds1 = (LinearLayout.LayoutParams) plan_settings_1_1
					.getLayoutParams();
			lp_ds1.width =(int) (140 * density + 0.5);
			lp_ds1.setMargins(0, 0, 0,  (int) (6* density+0.5));	
			plan_settings_1_1.setLayoutParams(lp_ds1);
			plan_settings_1_2.setLayoutParams(lp_ds1);
					
			LinearLayout.LayoutParams lp_ds2 = (LinearLayout.LayoutParams) plan_settings_2_1
					.getLayoutParams();
			lp_ds2.width =(int) (140 * density + 0.5);
			lp_ds2.setMargins(0,  (int) (6* density+0.5), 0,  (int) (6* density+0.5));	
			plan_settings_2_1.setLayoutParams(lp_ds2);
				
			plan_settings_2_2.setLayoutParams(lp_ds2);
			plan_settings_3_1.setLayoutParams(lp_ds2);
			plan_settings_3_2.setLayoutParams(lp_ds2);
			plan_settings_4_1.setLayoutParams(lp_ds2);
			plan_settings_4_2.setLayoutParams(lp_ds2);
			plan_settings_5_1.setLayoutParams(lp_ds2);
			
			
		}

		cpu_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every item listener first stores "used"=1 for the mode. That makes
				// read_modeset_detail draw stored values instead of built-in images on later
				// openings.
				set_item_vaule_int("used", 1, current_mode);
				// an unsupported CPU mode falls through to the next one
				switch (cpu_flag) {
				// Example: from 0, with level 1 unsupported and level 2 supported, case 0 falls
				// into case 1 and cpu_flag becomes 2. If no level is supported, cpu_flag stays as
				// it was.
				case 0:
					if (HInfo.isSupportCpuMode(1)) {
						cpu_flag = 1;
						((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
						break;
					}
				case 1:
					if (HInfo.isSupportCpuMode(2)) {
						cpu_flag = 2;
						((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
						break;
					}
				case 2:
					if (HInfo.isSupportCpuMode(0)) {
						cpu_flag = 0;
						((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
					}
					break;
				}
				// Stored whether or not the cycle changed the value.
				set_item_vaule_int("cpu", cpu_flag, current_mode);
				if (current_mode == selected_mode) {
					set_cpu(cpu_flag);
				}
			}
		});
		// Brightness cycles 0 (100%), 1 (75%), 2 (50%), 3 (25%), 4 (auto), then back to 0.
		brightness_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				switch (brightness_flag) {
				case 0:
					brightness_flag = 1;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
					break;
				case 1:
					brightness_flag = 2;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
					break;
				case 2:
					brightness_flag = 3;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
					break;
				case 3:
					brightness_flag = 4;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_auto));
					break;
				case 4:
					brightness_flag = 0;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_100));
					break;
				}
				set_item_vaule_int("brightness", brightness_flag, current_mode);
				System.out
						.println("..test...test....onclick...brightness......"
								+ brightness_flag);
				// For the active mode, set_brightness also previews the new level on the dialog
				// window before passing it on to HInfo.
				if (current_mode == selected_mode) {
					set_brightness(brightness_flag);
				}
			}
		});
		// Timeout cycles 15 s, 30 s, 1 min, 2 min, 5 min, 10 min, 30 min, then back to 15 s.
		// set_backlight turns the index into milliseconds.
		backlight_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				switch (backlight_flag) {
				case 0:
					backlight_flag = 1;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
					break;
				case 1:
					backlight_flag = 2;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_1m));
					break;
				case 2:
					backlight_flag = 3;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_2m));
					break;
				case 3:
					backlight_flag = 4;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
					break;
				case 4:
					backlight_flag = 5;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_10m));
					break;
				case 5:
					backlight_flag = 6;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30m));
					break;
				case 6:
					backlight_flag = 0;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
					break;

				}
				set_item_vaule_int("backlight", backlight_flag, current_mode);
				if (current_mode == selected_mode) {
					set_backlight(backlight_flag);
				}
			}
		});
		// The on/off items simply invert their flag, and the image shows the new state.
		bluetooth_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				if (bluetooth_flag) {
					bluetooth_flag = false;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));
				} else {
					bluetooth_flag = true;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
				}
				set_item_vaule_boolean("bluetooth", bluetooth_flag,
						current_mode);
				if (current_mode == selected_mode) {
					set_bluetooth(bluetooth_flag);
				}
			}
		});
		data_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				if (data_flag) {
					data_flag = false;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
				} else {
					data_flag = true;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
				}
				set_item_vaule_boolean("data", data_flag, current_mode);
				if (current_mode == selected_mode) {
					set_data(data_flag);
				}
			}
		});

		wifi_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				if (wifi_flag) {
					wifi_flag = false;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));
				
				} else {
					wifi_flag = true;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
				}
				set_item_vaule_boolean("wifi", wifi_flag, current_mode);
				if (current_mode == selected_mode) {
					set_wifi(wifi_flag);
				}
			}
		});

		// The "mute" flag is true when sound is on. True shows the full-volume image and makes
		// set_mute choose the normal ringer.
		mute_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				if (mute_flag) {
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));
					mute_flag = false;
				} else {
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					mute_flag = true;
				}
				set_item_vaule_boolean("mute", mute_flag, current_mode);
				if (current_mode == selected_mode) {
					set_mute(mute_flag);
				}
			}
		});

		vibration_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
				if (vibration_flag) {
					vibration_flag = false;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));
				} else {
					vibration_flag = true;
					((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
				}
				set_item_vaule_boolean("vibration", vibration_flag,
						current_mode);
				if (current_mode == selected_mode) {
					set_vibration(vibration_flag);
				}
			}
		});

		// Same toggle pattern for auto-sync, sent to HInfo.set_autosync when this mode is active.
		autosync_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_item_vaule_int("used", 1, current_mode);
					if (autosync_flag) {
						autosync_flag = false;
						((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
						
					} else {
						autosync_flag = true;
						((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_on));
					}
					set_item_vaule_boolean("autosync", autosync_flag,
							current_mode);
				
				if (current_mode == selected_mode) {
					set_autosync(autosync_flag);
				}
			}
		});
		// Labels next to each button get a 3 dp left padding, for example (int)(3*2.0+0.5) = 6 px
		// at density 2.0.
		TextView cpu_lab = (TextView) dialog.findViewById(R.id.cpu_lab);
		TextView brightness_lab = (TextView) dialog
				.findViewById(R.id.brightness_lab);
		TextView bluetooth_lab = (TextView) dialog
				.findViewById(R.id.bluetooth_lab);
		TextView data_lab = (TextView) dialog.findViewById(R.id.data_lab);
		TextView backlight_lab = (TextView) dialog
				.findViewById(R.id.backlight_lab);
		TextView mute_lab = (TextView) dialog.findViewById(R.id.mute_lab);
		TextView wifi_lab = (TextView) dialog.findViewById(R.id.wifi_lab);
		TextView vibration_lab = (TextView) dialog
				.findViewById(R.id.vibration_lab);
		TextView autosync_lab = (TextView) dialog
				.findViewById(R.id.autosync_lab);

		cpu_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		brightness_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		bluetooth_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		data_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		backlight_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		mute_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		wifi_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		vibration_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		autosync_lab.setPadding((int) (3 * density + 0.5), 0, 0, 0);
		LinearLayout plan_settings_button_layout = (LinearLayout) dialog
				.findViewById(R.id.plan_settings_button_layout);
		// Bottom padding of 42/1280 of the screen height under the two dialog buttons.
		plan_settings_button_layout.setPadding(0, 0, 0, screen_height*42/1280);
		// The button found by the cancel_button id acts as the confirm button. The button found by
		// the save_button id restores the defaults.
		Button ok_button = (Button) dialog.findViewById(R.id.cancel_button);
		Button default_button = (Button) dialog.findViewById(R.id.save_button);
		LinearLayout.LayoutParams lp_button = (LinearLayout.LayoutParams) ok_button
				.getLayoutParams();
		// Both buttons share one params object of 96.5 by 31.5 dp, for example 193 by 63 px at
		// density 2.0.
		lp_button.width = (int) ((193 * density) / 2 + 0.5);
		lp_button.height = (int) ((63 * density) / 2 + 0.5);
		ok_button.setLayoutParams(lp_button);
		default_button.setLayoutParams(lp_button);
		// Copies the dialog's current flags into the location bound to this mode, if that location
		// still exists in the database, then cancels the dialog.
		ok_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean is_have = false;
				Location nowLocation = null;
				// Locations are matched by name, ignoring case, and the first match wins in this
				// loop.
				List<Location> locationlistfordb = mDataBaseHelper.getLocationListNoDefault();
				smartContrlSP = getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);	
				selectLocationName = smartContrlSP.getString("select_location_name", getString(R.string.no_bind_location));
				    for(int i = 0;i<locationlistfordb.size();i++){
				    	if(locationlistfordb.get(i).locationName.equalsIgnoreCase(selectLocationName)){
				    		is_have = true;
				    		nowLocation = locationlistfordb.get(i);
				    		break;
				    	}
				    }
				    if(is_have){
				    	// Brightness flag to a 0-255 value: 0 gives 255, 1 gives 191, 2 gives 127,
				    	// 3 gives 63, and 4 (auto) gives 0. checkInfoISchanged holds the same
				    	// table, so the two must change together.
				    	int brightness = 0;
					   switch(brightness_flag){
					   case 0:
						   brightness = 255;
						   break;
					   case 1:
						   brightness = 191;
						   break;
					   case 2:
						   brightness = 127;
						   break;
					   case 3:
						   brightness = 63;
						   break;
					  case 4:
						   brightness = 0;
						   break;
					   }
					// The switch has only a default branch, so the location update runs for every
					// backlight value. CPU and backlight are not copied into the location.
					switch(backlight_flag){
						   default:
							   nowLocation.brightness=brightness;
								nowLocation.autosync=booleanToInt(autosync_flag);
								nowLocation.bluetooth=booleanToInt(bluetooth_flag);
								nowLocation.data=booleanToInt(data_flag);
								nowLocation.wifi=booleanToInt(wifi_flag);
								nowLocation.vibration=booleanToInt(vibration_flag);
								nowLocation.mute=booleanToInt(mute_flag);
				
								// Saves the edited location through the database helper.
								mDataBaseHelper.changedLocation(nowLocation);
								break;
						   
						   }
				    }else{System.out.println(".testtest.....do ...nothing.........");}

				// cancel() runs the OnCancelListener set above, which refreshes the estimate and
				// resets edit_flag.
				dialog.cancel();
			
			}
		});
		// Restores the defaults for current_mode, updating the stored values, the button images
		// and, for the active mode, the device.
		default_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				restore_item_settings(current_mode);
			}
		});
		
		// Sets the title and loads the mode. read_modeset_detail refreshes the per-mode fields and
		// button images first, and only then are those fields copied into the working flags the
		// listeners cycle from.
		switch (current_mode) {
		case 0:
			
			power_plan_screen_lab.setText(R.string.balanced_mode);

			read_modeset_detail("Balanced");
			cpu_flag = cpu_balanced;
			brightness_flag = brightness_balanced;
			backlight_flag = backlight_balanced;
			mute_flag = mute_balanced;
			bluetooth_flag = bluetooth_balanced;
			data_flag = data_balanced;
			wifi_flag = wifi_balanced;
			vibration_flag = vibration_balanced;
			autosync_flag = autosync_balanced;
			// The location bound to this mode comes from the "selected"+mode file, falling back to
			// the no-bind label.
			smartContrlSP = getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);	
			selectLocationName = smartContrlSP.getString("select_location_name",getString(R.string.no_bind_location));
			break;
		case 1:
		
			power_plan_screen_lab.setText(R.string.powersave_mode);
		
			read_modeset_detail("Powersave");
			cpu_flag = cpu_powersave;
			brightness_flag = brightness_powersave;
			backlight_flag = backlight_powersave;
			mute_flag = mute_powersave;
			bluetooth_flag = bluetooth_powersave;
			data_flag = data_powersave;
			wifi_flag = wifi_powersave;
			vibration_flag = vibration_powersave;
			autosync_flag = autosync_powersave;
			smartContrlSP = getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);	
			selectLocationName = smartContrlSP.getString("select_location_name",getString(R.string.no_bind_location));
			break;
		case 2:

			power_plan_screen_lab.setText(R.string.superpowersave_mode);
			read_modeset_detail("SuperPowersave");
			cpu_flag = cpu_superpowersave;
			brightness_flag = brightness_superpowersave;
			backlight_flag = backlight_superpowersave;
			mute_flag = mute_superpowersave;
			bluetooth_flag = bluetooth_superpowersave;
			data_flag = data_superpowersave;
			wifi_flag = wifi_superpowersave;
			vibration_flag = vibration_superpowersave;
			autosync_flag = autosync_superpowersave;
			smartContrlSP = getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);	
			selectLocationName = smartContrlSP.getString("select_location_name",getString(R.string.no_bind_location));
			break;
		case 3:
			power_plan_screen_lab.setText(R.string.usercustom_mode);
			read_modeset_detail("Usercustom");
			cpu_flag = cpu_usermode;
			brightness_flag = brightness_usermode;
			backlight_flag = backlight_usermode;
			mute_flag = mute_usermode;
			bluetooth_flag = bluetooth_usermode;
			data_flag = data_usermode;
			wifi_flag = wifi_usermode;
			vibration_flag = vibration_usermode;
			autosync_flag = autosync_usermode;
			smartContrlSP = getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);	
			selectLocationName = smartContrlSP.getString("select_location_name",getString(R.string.no_bind_location));
			break;

		}
		
		// Builds the spinner list from every stored location name. Unlike the confirm handler,
		// this loop does not stop at a match, so the last case-insensitive match sets
		// selectPositon and selectLocation.
		List<Location> locationlistfordb = mDataBaseHelper.getLocationListNoDefault();
		int selectPositon = 0;
		boolean is_have = false;
		Location selectLocation = null;
		locationNameList = new ArrayList<String>();
	    System.out.println("testtest...........size"+locationlistfordb.size());
	    for(int i = 0;i<locationlistfordb.size();i++){
	    	if(locationlistfordb.get(i).locationName.equalsIgnoreCase(selectLocationName))
	    		{
	    		selectPositon = i;	    
	    		System.out.println("testtest...........is have = true"+i);
	    		selectLocation = locationlistfordb.get(i);
	    		is_have = true;
	    		}	    		
	    	locationNameList.add(locationlistfordb.get(i).locationName);   	
	    }
	    // The no-bind label is always the last item, at locationNameList.size()-1.
	    locationNameList.add(getString(R.string.no_bind_location));
	    
	    Spinner spinner = (Spinner)dialog.findViewById(R.id.spinner_savelocation);
		// getDropDownView inflates spinner_item_style for every row and puts the item text into
		// its spinner_lab label.
		ArrayAdapter<String> adapter = 
		new ArrayAdapter<String>(this,R.layout.simple_spinner_item,
				locationNameList){
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent){
				View view = ModeActivity.this.getLayoutInflater().inflate(R.layout.spinner_item_style, null);
				TextView label = (TextView)view.findViewById(R.id.spinner_lab);		
				label.setText(getItem(position));
				return view; } 
				};
				    
        // The item that becomes selected is written to the mode's "selected"+mode file under
        // select_location_name, which the next opening and the confirm button read.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {		
			@Override
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int position, long arg3) {	
				selectlocationNameNow = locationNameList.get(position);
				 smartContrlSP = 
						getSharedPreferences("selected"+ current_mode, Context.MODE_PRIVATE);
				 SharedPreferences.Editor edit =smartContrlSP.edit(); 
				 edit.putString("select_location_name", selectlocationNameNow);
				edit.commit();	
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {		
			}
		});
        adapter.setDropDownViewResource(android.R.layout.activity_list_item);     
        spinner.setAdapter(adapter);
        // The bound location is preselected only when it exists and its stored values still equal
        // the dialog flags (checkInfoISchanged returns true). Otherwise the no-bind entry at the
        // end is preselected.
        if(is_have){
        	if(checkInfoISchanged(selectLocation)){
        	   spinner.setSelection(selectPositon);
        	}else{
        	   spinner.setSelection(locationNameList.size()-1);
        	}
        }else{
        	System.out.println("testtest...........is not  have = false"+(locationNameList.size()-1));
        	spinner.setSelection(locationNameList.size()-1);       	
        }
        
		// show() is skipped when the dialog is already on screen.
		if (!dialog.isShowing()) {
			dialog.show();

		}
		
	}

	/**
	 * Returns true only when all seven compared values of the location (auto-sync, Bluetooth,
	 * Wi-Fi, data, mute, brightness, vibration) equal the dialog's working flags. The first
	 * difference returns false. CPU and backlight are not compared.
	 */
	public boolean checkInfoISchanged(Location selectLocation) {

		// Example: brightness_flag 2 gives 127, so a location storing 127 passes the brightness
		// check.
		int brightness = 0;
		switch (brightness_flag) {
		case 0:
			brightness = 255;
			break;
		case 1:
			brightness = 191;
			break;
		case 2:
			brightness = 127;
			break;
		case 3:
			brightness = 63;
			break;
		case 4:
			brightness = 0;
			break;
		}

		if (selectLocation.autosync != booleanToInt(autosync_flag)) {
			return false;
		}
		if (selectLocation.bluetooth != booleanToInt(bluetooth_flag)) {
			return false;
		}
		if (selectLocation.wifi != booleanToInt(wifi_flag)) {
			return false;
		}
		if (selectLocation.data != booleanToInt(data_flag)) {
			return false;
		}
		if (selectLocation.mute != booleanToInt(mute_flag)) {
			return false;
		}
		if (selectLocation.brightness != brightness) {
			return false;
		}
		if (selectLocation.vibration != booleanToInt(vibration_flag)) {
			return false;
		}
		return true;
	}

	/**
	 * Locations store switches as 1 for on and 0 for off.
	 */
	public int booleanToInt(boolean flag) {

		return flag ? 1 : 0;
	}

	public void set_cpu(int frequence) {
		HInfo.set_cpu(frequence);
	}

	/**
	 * Previews the level on the dialog window (1.0, 0.75, 0.5, 0.25, or -1 for the system
	 * preference), then passes the index to HInfo.set_activity_brightness. Values outside 0-4 skip
	 * the preview but are still passed on.
	 */
	public void set_brightness(int value) {
		WindowManager.LayoutParams lp_window = dialog.getWindow()
				.getAttributes();
		switch (value) {
		case 0:
			lp_window.screenBrightness = (float) 1.0;
			dialog.getWindow().setAttributes(lp_window);
			break;
		case 1:
			lp_window.screenBrightness = (float) 0.75;
			dialog.getWindow().setAttributes(lp_window);

			break;
		case 2:
			lp_window.screenBrightness = (float) 0.5;
			dialog.getWindow().setAttributes(lp_window);
			break;
		case 3:
			lp_window.screenBrightness = (float) 0.25;
			dialog.getWindow().setAttributes(lp_window);
			break;
		case 4:
			lp_window.screenBrightness = (float) -1.0;
			dialog.getWindow().setAttributes(lp_window);
			break;
		}

		HInfo.set_activity_brightness(value);

	}

	/**
	 * Unlike set_brightness, this does not touch the dialog window, so MyHandler can call it
	 * whether or not the dialog exists.
	 */
	public void set_activity_brightness(int value) {

		HInfo.set_activity_brightness(value);
	}

	/**
	 * Maps the index to milliseconds (0 to 15000, 1 to 30000, 2 to 60000, 3 to 120000, 4 to
	 * 300000, 5 to 600000, 6 to 1800000) and writes SCREEN_OFF_TIMEOUT. An index outside 0-6
	 * writes 0.
	 */
	public void set_backlight(int value) {
		int backlight_time = 0;
		switch (value) {
		case 0:
			backlight_time = 15000;
			break;
		case 1:
			backlight_time = 30000;
			break;
		case 2:
			backlight_time = 60000;
			break;
		case 3:
			backlight_time = 120000;
			break;
		case 4:
			backlight_time = 300000;
			break;
		case 5:
			backlight_time = 600000;

			break;
		case 6:
			backlight_time = 1800000;
			break;
		}
		// On API 23 and later the timeout is written only once write-settings access has been
		// granted.
		if (Build.VERSION.SDK_INT >= 23) {
			// Without the write-settings grant, the system screen for granting it to this package
			// is opened and the timeout is not written on this call. The item must be applied
			// again after the grant.
			if (!android.provider.Settings.System
					.canWrite(getApplicationContext())) {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:"
						+ getApplicationContext().getPackageName()));
				// Needed because the activity is started from the application context, which has
				// no task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);

			} else {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, backlight_time);
			}
		} else {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, backlight_time);
		}
	}

	/**
	 * true selects the normal ringer. false picks vibrate or silent from the ringer vibrate
	 * setting: ON gives vibrate, OFF gives silent, and any other setting leaves the ringer mode
	 * unchanged.
	 */
	public void set_mute(boolean value) {

		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int v_mode = audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		if (value) {
			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} else {
			if (v_mode == AudioManager.VIBRATE_SETTING_ON) {
				audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else if (v_mode == AudioManager.VIBRATE_SETTING_OFF)
				audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}

	}

	public void set_bluetooth(boolean value) {
		HInfo.set_bluetooth(value);
	}

	public void set_wifi(boolean value) {
		HInfo.set_wifi(value);
	}

	/**
	 * Only devices that report a data connection are asked to change it.
	 */
	public void set_data(boolean value) {
		if (HInfo.has_data()) {
			HInfo.set_data(value);
		}
	}

	public void set_autosync(boolean value) {
		HInfo.set_autosync(value);
	}

	public void set_vibration(boolean value) {
		HInfo.set_vibration(value);
	}

	/**
	 * Applies the mode on screen: highlights its disc, stores its name in Mode_Select, sets
	 * selected_mode and starts set_settings_item. selected_mode must be set before that call
	 * because the worker thread reads it.
	 */
	public void set_focus() {
		switch (current_mode) {
		case 0:

			img_balanced.setImageResource(R.drawable.plan_disc_active);
			img_powersave.setImageResource(R.drawable.plan_disc_inactive);
			img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
			img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			// The commit notifies the Mode_Select listener, which runs read_mode and redraws the
			// same disc images and selected_mode.
			write_mode("Balanced Mode");
			selected_mode = 0;
			break;
		case 1:

			img_balanced.setImageResource(R.drawable.plan_disc_inactive);
			img_powersave.setImageResource(R.drawable.plan_disc_active);
			img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
			img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			write_mode("Power Save Mode");
			selected_mode = 1;
			break;
		case 2:

			img_balanced.setImageResource(R.drawable.plan_disc_inactive);
			img_powersave.setImageResource(R.drawable.plan_disc_inactive);
			img_superpowersave.setImageResource(R.drawable.plan_disc_active);
			img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			write_mode("Super Save Mode");
			selected_mode = 2;
			break;
		case 3:

			img_balanced.setImageResource(R.drawable.plan_disc_inactive);
			img_powersave.setImageResource(R.drawable.plan_disc_inactive);
			img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
			img_usercustom.setImageResource(R.drawable.plan_disc_active);
			write_mode("User Custom");
			selected_mode = 3;
			break;
		}
		set_settings_item();
	}

	// Restores the default item values of the given mode
	@SuppressLint("NewApi")
	public void restore_item_settings(int current_mode) {
		String mode_use = "";
		getSharedPreferences(mode_use, 0);
		// The parameter shadows the current_mode field, and every write below goes to the mode
		// passed in. For modes 0 to 2, the fixed defaults are written to the mode file and to the
		// working flags.
		switch (current_mode) {
		case 0:
			mode_use = "Balanced";
			set_item_vaule_int("cpu", cpu_balanced_default, current_mode);
			set_item_vaule_int("brightness", brightness_balanced_default,
					current_mode);
			set_item_vaule_int("backlight", backlight_balanced_default,
					current_mode);
			set_item_vaule_boolean("mute", mute_balanced_default, current_mode);
			set_item_vaule_boolean("bluetooth", bluetooth_balanced_default,
					current_mode);
			set_item_vaule_boolean("wifi", wifi_balanced_default, current_mode);
			set_item_vaule_boolean("vibration", vibration_balanced_default,
					current_mode);
			set_item_vaule_boolean("data", data_balanced_default, current_mode);
			set_item_vaule_boolean("autosync", autosync_balanced_default,
					current_mode);
			cpu_flag = cpu_balanced_default;
			brightness_flag = brightness_balanced_default;
			backlight_flag = backlight_balanced_default;
			mute_flag = mute_balanced_default;
			bluetooth_flag = bluetooth_balanced_default;
			wifi_flag = wifi_balanced_default;
			vibration_flag = vibration_balanced_default;
			data_flag = data_balanced_default;
			autosync_flag = autosync_balanced_default;
			break;
		case 1:
			mode_use = "Powersave";
			set_item_vaule_int("cpu", cpu_powersave_default, current_mode);
			set_item_vaule_int("brightness", brightness_powersave_default,
					current_mode);
			set_item_vaule_int("backlight", backlight_powersave_default,
					current_mode);
			set_item_vaule_boolean("mute", mute_powersave_default, current_mode);
			set_item_vaule_boolean("bluetooth", bluetooth_powersave_default,
					current_mode);
			set_item_vaule_boolean("wifi", wifi_powersave_default, current_mode);
			set_item_vaule_boolean("vibration", vibration_powersave_default,
					current_mode);
			set_item_vaule_boolean("data", data_powersave_default, current_mode);
			set_item_vaule_boolean("autosync", autosync_powersave_default,
					current_mode);
			cpu_flag = cpu_powersave_default;
			brightness_flag = brightness_powersave_default;
			backlight_flag = backlight_powersave_default;
			mute_flag = mute_powersave_default;
			bluetooth_flag = bluetooth_powersave_default;
			wifi_flag = wifi_powersave_default;
			vibration_flag = vibration_powersave_default;
			data_flag = data_powersave_default;
			autosync_flag = autosync_powersave_default;
			break;
		case 2:
			mode_use = "SuperPowersave";
			set_item_vaule_int("cpu", cpu_superpowersave_default, current_mode);
			set_item_vaule_int("brightness",
					brightness_superpowersave_default, current_mode);
			set_item_vaule_int("backlight", backlight_superpowersave_default,
					current_mode);
			set_item_vaule_boolean("mute", mute_superpowersave_default,
					current_mode);
			set_item_vaule_boolean("bluetooth",
					bluetooth_superpowersave_default, current_mode);
			set_item_vaule_boolean("wifi", wifi_superpowersave_default,
					current_mode);
			set_item_vaule_boolean("vibration",
					vibration_superpowersave_default, current_mode);
			set_item_vaule_boolean("data", data_superpowersave_default,
					current_mode);
			set_item_vaule_boolean("autosync", autosync_superpowersave_default,
					current_mode);
			cpu_flag = cpu_superpowersave_default;
			brightness_flag = brightness_superpowersave_default;
			backlight_flag = backlight_superpowersave_default;
			mute_flag = mute_superpowersave_default;
			bluetooth_flag = bluetooth_superpowersave_default;
			wifi_flag = wifi_superpowersave_default;
			vibration_flag = vibration_superpowersave_default;
			data_flag = data_superpowersave_default;
			autosync_flag = autosync_superpowersave_default;
			break;
		case 3:
			mode_use = "Usercustom";

			// User custom defaults are first reloaded from the *_usermode_default keys of the
			// Usercustom file, keeping the current field values when a key is absent. Those values
			// are then written as the live items.
			cpu_usermode_default = get_item_vaule_int("cpu_usermode_default",
					mode_use, cpu_usermode_default);
			brightness_usermode_default = get_item_vaule_int(
					"brightness_usermode_default", mode_use,
					brightness_usermode_default);
			backlight_usermode_default = get_item_vaule_int(
					"backlight_usermode_default", mode_use,
					backlight_usermode_default);
			mute_usermode_default = get_item_vaule_boolean(
					"mute_usermode_default", mode_use, mute_usermode_default);
			bluetooth_usermode_default = get_item_vaule_boolean(
					"bluetooth_usermode_default", mode_use,
					bluetooth_usermode_default);
			data_usermode_default = get_item_vaule_boolean(
					"data_usermode_default", mode_use, data_usermode_default);
			wifi_usermode_default = get_item_vaule_boolean(
					"wifi_usermode_default", mode_use, wifi_usermode_default);
			vibration_usermode_default = get_item_vaule_boolean(
					"vibration_usermode_default", mode_use,
					vibration_usermode_default);
			autosync_usermode_default = get_item_vaule_boolean(
					"autosync_usermode_default", mode_use,
					autosync_usermode_default);

			set_item_vaule_int("cpu", cpu_usermode_default, current_mode);
			set_item_vaule_int("brightness", brightness_usermode_default,
					current_mode);
			set_item_vaule_int("backlight", backlight_usermode_default,
					current_mode);
			set_item_vaule_boolean("mute", mute_usermode_default, current_mode);
			set_item_vaule_boolean("bluetooth", bluetooth_usermode_default,
					current_mode);
			set_item_vaule_boolean("wifi", wifi_usermode_default, current_mode);
			set_item_vaule_boolean("vibration", vibration_usermode_default,
					current_mode);
			set_item_vaule_boolean("data", data_usermode_default, current_mode);
			set_item_vaule_boolean("autosync", autosync_usermode_default,
					current_mode);
			cpu_flag = cpu_usermode_default;
			brightness_flag = brightness_usermode_default;
			backlight_flag = backlight_usermode_default;
			mute_flag = mute_usermode_default;
			bluetooth_flag = bluetooth_usermode_default;
			wifi_flag = wifi_usermode_default;
			vibration_flag = vibration_usermode_default;
			data_flag = data_usermode_default;
			autosync_flag = autosync_usermode_default;
			break;
		}
		// Redraws the dialog buttons for the mode. The images come from the stored values only
		// when the mode's "used" key has been set.
		read_modeset_detail(mode_use);
		// The device is changed only when the restored mode is the active one, synchronously on
		// the calling thread through set_settings.
		if (current_mode == selected_mode) {
			set_settings(selected_mode);
		}
	}

// Applies the saved power-mode settings to the hardware and reads and shows the selected mode.
// Members of this class used here but declared elsewhere in it:
//   public void set_cpu(int frequence)
//   public void set_activity_brightness(int value)
//   public void set_backlight(int value)
//   public void set_mute(boolean value)
//   public void set_bluetooth(boolean value)
//   public void set_wifi(boolean value)
//   public void set_data(boolean value)
//   public void set_autosync(boolean value)
//   public void set_vibration(boolean value)
//   public int get_item_vaule_int(String item, String Mode, int default_vaule)
//   public boolean get_item_vaule_boolean(String item, String Mode, boolean default_vaule)
//   public void set_item_vaule_int(String item, int vaule, int mode)
//   public void set_item_vaule_boolean(String item, boolean vaule, int mode)

	private void set_settings_item()
	{
		new Thread()
		{
			public void run() 
			{
				// Starting values used when selected_mode is outside 0-3. In that case no file is
				// read, and these values go to the hardware.
				int cpu_frequence=1;
				int backlight=0;
				boolean volume=true;
				boolean bluetooth=true;
				boolean wifi=true;
				boolean vibration=true;
				boolean data=true;
				boolean autosync=true;
				String mode_use;
				switch (selected_mode)
				{
				case 0:
					mode_use="Balanced";
					cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_balanced_default);
					backlight=get_item_vaule_int("backlight", mode_use, backlight_balanced_default);
					volume=get_item_vaule_boolean("mute", mode_use, mute_balanced_default);
					bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_balanced_default);
					data=get_item_vaule_boolean("data", mode_use, data_balanced_default);
					wifi=get_item_vaule_boolean("wifi", mode_use, wifi_balanced_default);
					vibration=get_item_vaule_boolean("vibration", mode_use, vibration_balanced_default);
					vibration=get_item_vaule_boolean("vibration", mode_use, vibration_balanced_default);
					autosync=get_item_vaule_boolean("autosync", mode_use, autosync_balanced_default);
					break;
				case 1:
					mode_use="Powersave";
					cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_powersave_default);
					backlight=get_item_vaule_int("backlight", mode_use, backlight_powersave_default);
					volume=get_item_vaule_boolean("mute", mode_use, mute_powersave_default);
					bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_powersave_default);
					data=get_item_vaule_boolean("data", mode_use, data_powersave_default);
					wifi=get_item_vaule_boolean("wifi", mode_use, wifi_powersave_default);
					vibration=get_item_vaule_boolean("vibration", mode_use, vibration_powersave_default);
					autosync=get_item_vaule_boolean("autosync", mode_use, autosync_powersave_default);
					break;
				case 2:
					mode_use="SuperPowersave";
					cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_superpowersave_default);
					backlight=get_item_vaule_int("backlight", mode_use, backlight_superpowersave_default);
					volume=get_item_vaule_boolean("mute", mode_use, mute_superpowersave_default);
					bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_superpowersave_default);
					data=get_item_vaule_boolean("data", mode_use, data_superpowersave_default);
					wifi=get_item_vaule_boolean("wifi", mode_use, wifi_superpowersave_default);
					vibration=get_item_vaule_boolean("vibration", mode_use, vibration_superpowersave_default);
					autosync=get_item_vaule_boolean("autosync", mode_use, autosync_superpowersave_default);
					break;
				case 3:
					mode_use="Usercustom";
					cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_usermode_default);
					backlight=get_item_vaule_int("backlight", mode_use, backlight_usermode_default);
					volume=get_item_vaule_boolean("mute", mode_use, mute_usermode_default);
					bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_usermode_default);
					data=get_item_vaule_boolean("data", mode_use, data_usermode_default);
					wifi=get_item_vaule_boolean("wifi", mode_use, wifi_usermode_default);
					vibration=get_item_vaule_boolean("vibration", mode_use, vibration_usermode_default);
					autosync=get_item_vaule_boolean("autosync", mode_use, autosync_usermode_default);
					break;
				}
				// Hardware writes run in this order on the worker thread. Brightness is left to
				// MyHandler, which applies it on the main thread.
				set_backlight(backlight);
				set_mute(volume);
				set_bluetooth(bluetooth);
				// Without a data connection, the mode's stored data switch is forced to false
				// instead of being applied.
				boolean has_data=HInfo.has_data();
				if(has_data)
					set_data(data);
				else
					set_item_vaule_boolean("data", false, selected_mode);
				set_vibration(vibration);
				set_wifi(wifi);
				set_autosync(autosync);
				// The CPU is set only when canSU() is true. Otherwise a NO_ROOT message goes to
				// MyHandler, queued ahead of the SET_SETTINGS message below, so the handler sees
				// NO_ROOT first.
				if(HInfo.canSU())
					set_cpu(cpu_frequence);
				else
				{
					Message msg_root = new Message();
			        msg_root.what = NO_ROOT;
			        MyHandler.sendMessage(msg_root);
				}
				// SET_SETTINGS is sent on every run, after all other settings have been applied,
				// whether or not the CPU step ran.
				Message msg = new Message();
		        msg.what = SET_SETTINGS;
				MyHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Synchronous counterpart of set_settings_item for an explicit mode. It reads the mode's
	 * stored items and applies them on the calling thread, brightness included, and posts NO_ROOT
	 * when root is unavailable.
	 */
	public void set_settings(int select)
	{
		int cpu_frequence=1;
		int brightness=0;
		int backlight=0;
		boolean volume=true;
		boolean bluetooth=true;
		boolean wifi=true;
		boolean vibration=true;
		boolean data=true;
		boolean autosync=true;
		String mode_use;
		switch (select)
		{
		case 0:
			mode_use="Balanced";
			cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_balanced_default);
			brightness=get_item_vaule_int("brightness", mode_use, brightness_balanced_default);
			backlight=get_item_vaule_int("backlight", mode_use, backlight_balanced_default);
			volume=get_item_vaule_boolean("mute", mode_use, mute_balanced_default);
			bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_balanced_default);
			data=get_item_vaule_boolean("data", mode_use, data_balanced_default);
			wifi=get_item_vaule_boolean("wifi", mode_use, wifi_balanced_default);
			vibration=get_item_vaule_boolean("vibration", mode_use, vibration_balanced_default);
			vibration=get_item_vaule_boolean("vibration", mode_use, vibration_balanced_default);
			autosync=get_item_vaule_boolean("autosync", mode_use, autosync_balanced_default);
			break;
		case 1:
			mode_use="Powersave";
			cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_powersave_default);
			brightness=get_item_vaule_int("brightness", mode_use, brightness_powersave_default);
			backlight=get_item_vaule_int("backlight", mode_use, backlight_powersave_default);
			volume=get_item_vaule_boolean("mute", mode_use, mute_powersave_default);
			bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_powersave_default);
			data=get_item_vaule_boolean("data", mode_use, data_powersave_default);
			wifi=get_item_vaule_boolean("wifi", mode_use, wifi_powersave_default);
			vibration=get_item_vaule_boolean("vibration", mode_use, vibration_powersave_default);
			autosync=get_item_vaule_boolean("autosync", mode_use, autosync_powersave_default);
			break;
		case 2:
			mode_use="SuperPowersave";
			cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_superpowersave_default);
			brightness=get_item_vaule_int("brightness", mode_use, brightness_superpowersave_default);
			backlight=get_item_vaule_int("backlight", mode_use, backlight_superpowersave_default);
			volume=get_item_vaule_boolean("mute", mode_use, mute_superpowersave_default);
			bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_superpowersave_default);
			data=get_item_vaule_boolean("data", mode_use, data_superpowersave_default);
			wifi=get_item_vaule_boolean("wifi", mode_use, wifi_superpowersave_default);
			vibration=get_item_vaule_boolean("vibration", mode_use, vibration_superpowersave_default);
			autosync=get_item_vaule_boolean("autosync", mode_use, autosync_superpowersave_default);
			break;
		case 3:
			mode_use="Usercustom";
			cpu_frequence=get_item_vaule_int("cpu", mode_use, cpu_usermode_default);
			brightness=get_item_vaule_int("brightness", mode_use, brightness_usermode_default);
			backlight=get_item_vaule_int("backlight", mode_use, backlight_usermode_default);
			volume=get_item_vaule_boolean("mute", mode_use, mute_usermode_default);
			bluetooth=get_item_vaule_boolean("bluetooth", mode_use, bluetooth_usermode_default);
			data=get_item_vaule_boolean("data", mode_use, data_usermode_default);
			wifi=get_item_vaule_boolean("wifi", mode_use, wifi_usermode_default);
			vibration=get_item_vaule_boolean("vibration", mode_use, vibration_usermode_default);
			autosync=get_item_vaule_boolean("autosync", mode_use, autosync_usermode_default);
			break;
		}
		if(HInfo.canSU())
			set_cpu(cpu_frequence);
		else
		{
			//without root, store the current cpu frequency for this mode instead
			int cpu_now=HInfo.get_cpu();
			set_item_vaule_int("cpu", cpu_now, select);
			
			Message msg_root = new Message();
	        msg_root.what = NO_ROOT;
	        MyHandler.sendMessage(msg_root);
		}
		// Unlike the worker-thread version, brightness is applied here directly, on the calling
		// thread.
		set_activity_brightness(brightness);
		set_backlight(backlight);
		set_mute(volume);
		set_bluetooth(bluetooth);
		boolean has_data=HInfo.has_data();
		if(has_data)
			set_data(data);
		else
			set_item_vaule_boolean("data", false, select);
		set_vibration(vibration);
		set_wifi(wifi);
		set_autosync(autosync);
		
	}
	
	/**
	 * commit() writes synchronously, so the Mode_Select listener and any later read see the new
	 * name at once.
	 */
	public void write_mode(String Mode)
	{
		SharedPreferences.Editor editor = getSharedPreferences("Mode_Select", 0).edit();
		editor.putString("mode",Mode);
        editor.commit();
	}
	
	/**
	 * Maps the stored "mode" string to selected_mode by substring, checked in the order Balanced,
	 * Super, User, Power Save, None. The missing-key fallback "None" selects user custom, and a
	 * string that matches none of these changes nothing.
	 */
	public void read_mode()
	{
		try
		{
			SharedPreferences user_pref = getSharedPreferences("Mode_Select", 0);
			String res = user_pref.getString("mode","None");
			if (res.indexOf("Balanced")!=-1)
			{
				selected_mode=0;
				// The flippers move only when another page is shown. The disc images are reset in
				// every case.
				if(current_mode!=0)
				{
					mViewFlipper.setDisplayedChild(0);
					dViewFlipper.setDisplayedChild(0);
					current_mode=0;
				}
				img_balanced.setImageResource(R.drawable.plan_disc_active);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			}
			else if (res.indexOf("Super")!=-1)
			{
				selected_mode=2;
				if(current_mode!=2)
				{
					current_mode=2;
					mViewFlipper.setDisplayedChild(2);
					dViewFlipper.setDisplayedChild(2);
				}
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_active);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			}
			else if (res.indexOf("User")!=-1)
			{
				selected_mode=3;
				if(current_mode!=3)
				{
					current_mode=3;
					mViewFlipper.setDisplayedChild(3);
					dViewFlipper.setDisplayedChild(3);
				}
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_active);
			}
			else if (res.indexOf("Power Save")!=-1)
			{
				selected_mode=1;
				if(current_mode!=1)
				{
					current_mode=1;
					mViewFlipper.setDisplayedChild(1);
					dViewFlipper.setDisplayedChild(1);
				}
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_active);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			}
			else if (res.indexOf("None")!=-1)
			{
				// No stored mode yet, so user custom becomes both the selected and the shown mode.
				selected_mode=3;
				if(current_mode!=3)
				{
					current_mode=3;
					mViewFlipper.setDisplayedChild(3);
					dViewFlipper.setDisplayedChild(3);
				}
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_active);
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same mapping as read_mode, but it always sets current_mode and both flippers. It is called
	 * once in onCreate, before any page has been chosen.
	 */
	public void read_mode_first()
	{
		try
		{
			SharedPreferences user_pref = getSharedPreferences("Mode_Select", 0);
			String res = user_pref.getString("mode","None");
			if (res.indexOf("Balanced")!=-1)
			{
				selected_mode=0;
				mViewFlipper.setDisplayedChild(0);
				dViewFlipper.setDisplayedChild(0);
				current_mode=0;
				img_balanced.setImageResource(R.drawable.plan_disc_active);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);				
			}
			else if (res.indexOf("Super")!=-1)
			{
				selected_mode=2;
				current_mode=2;
				mViewFlipper.setDisplayedChild(2);
				dViewFlipper.setDisplayedChild(2);
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_active);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			}
			else if (res.indexOf("User")!=-1)
			{
				selected_mode=3;
				current_mode=3;
				mViewFlipper.setDisplayedChild(3);
				dViewFlipper.setDisplayedChild(3);
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_active);
			}
			else if (res.indexOf("Power Save")!=-1)
			{
				selected_mode=1;
				current_mode=1;
				mViewFlipper.setDisplayedChild(1);
				dViewFlipper.setDisplayedChild(1);
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_active);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_inactive);
			}
			else if (res.indexOf("None")!=-1)
			{
				selected_mode=3;
				current_mode=3;
				mViewFlipper.setDisplayedChild(3);
				dViewFlipper.setDisplayedChild(3);
				img_balanced.setImageResource(R.drawable.plan_disc_inactive);
				img_powersave.setImageResource(R.drawable.plan_disc_inactive);
				img_superpowersave.setImageResource(R.drawable.plan_disc_inactive);
				img_usercustom.setImageResource(R.drawable.plan_disc_active);
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	 /**
	  * Loads one mode's stored items into its per-mode fields and redraws the dialog buttons. If
	  * the mode's "used" key is missing, fixed images are shown and the file is not read, except
	  * that user custom snapshots the device through get_default_usermode. It needs the dialog
	  * buttons, so it must run after set_plan_settings has looked them up.
	  */
	 public void read_modeset_detail(String Mode){

			/*Used default flag , get data or not*/
			boolean used_default_flag = false,has_data_flag;
			// -1 marks a mode that was never edited. Every dialog listener stores "used"=1, so
			// once a mode has been touched its stored values are shown.
			if(get_item_vaule_int("used", Mode, -1)==-1) used_default_flag = false;
			else used_default_flag = true;
			
			has_data_flag = HInfo.has_data();
			
			getSharedPreferences("root_permission", 0);
			
			// Root status decides whether the CPU button is editable. Without root, the device's
			// present level is shown and stored for the mode.
			boolean can_su_flag = HInfo.canSU();
			
			// Mode names are matched by substring in the order Balanced, Super, User, Powersave.
			// "SuperPowersave" contains "Powersave", so the Super test must come first.
			if(Mode.indexOf("Balanced") != -1){

				if(used_default_flag == true){
                 
					   cpu_balanced = get_item_vaule_int("cpu", Mode, cpu_balanced_default);
					   if(can_su_flag == true){
						   // With root, the balanced CPU button stays clickable if the device
						   // supports level 0 or level 2.
						   if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(2)==true)){
							   cpu_set.setClickable(true);
						   }else {
							   cpu_set.setClickable(false);
						   }
						   switch (cpu_balanced) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									break;
						   }   
					   }else {
							// Without root, the present CPU level is drawn, saved into the
							// Balanced file (mode 0) and the button locked. A level outside 0-2
							// draws and saves nothing.
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									set_item_vaule_int("cpu", 0, 0);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 0);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 0);
									break;
							}
						cpu_set.setClickable(false);
				   }

					brightness_balanced = get_item_vaule_int("brightness", Mode, brightness_balanced_default);
					switch (brightness_balanced) {
						case 0:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_100));
							break;
						case 1:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
							break;
						case 2:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
							break;
						case 3:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
							break;
						case 4:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_auto));
							break;
					}
				   
				   
					// The literal fallback 4 equals backlight_balanced_default, the 5-minute
					// timeout.
					backlight_balanced = get_item_vaule_int("backlight", Mode, 4);
					switch (backlight_balanced) {			
						case 0:			
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
							break;			
						case 1:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
							break;		
						case 2:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_1m));
							break;		
						case 3:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_2m));
							break;		
						case 4:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
							break;		
						case 5:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_10m));
							break;
						case 6:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30m));
							break;
			   }
				   

				   // Fallback true (sound on) for the mute key, the same as mute_balanced_default.
				   mute_balanced = get_item_vaule_boolean("mute", Mode, true);
					if(mute_balanced == true) 
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					else
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));

				   bluetooth_balanced = get_item_vaule_boolean("bluetooth", Mode, bluetooth_balanced_default);
					if(bluetooth_balanced == true) 
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
					else
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));

				   // With a data connection, the stored switch is drawn and the button stays
				   // editable. Without one, the button is locked, its background cleared and false
				   // stored for the mode.
				   data_balanced = get_item_vaule_boolean("data", Mode, true);
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_balanced == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							set_item_vaule_boolean("data", false, 0);
					}

					wifi_balanced = get_item_vaule_boolean("wifi", Mode, true);
					if(wifi_balanced == true) 
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
					else
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));

				   vibration_balanced = get_item_vaule_boolean("vibration", Mode, true);
					if(vibration_balanced == true) 
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					else
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));

				   autosync_balanced = get_item_vaule_boolean("autosync", Mode, autosync_balanced_default);
					if(autosync_balanced == true) 
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_on));
					else
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
					
				   
			   }else{
					// A never-edited balanced mode shows fixed images without reading the file:
					// CPU 75% with root, brightness 75%, 5 minutes, Bluetooth off, sound on, Wi-Fi
					// on, vibration on and sync off.
					if(can_su_flag){
						if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(2)==true)){
							   cpu_set.setClickable(true);
						}else {
							cpu_set.setClickable(false);
						 }
						   cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));			   
					}else {		
							cpu_set.setClickable(false);
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									set_item_vaule_int("cpu", 0, 0);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 0);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 0);
									break;
							}
					}
							
					brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
					backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
					bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_balanced == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							set_item_vaule_boolean("data", false, 0);
	
					}

					mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
					vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));			   
			   }
				   
			}else if(Mode.indexOf("Super") != -1){
				// Super power save follows the same steps, except that with root its CPU button is
				// editable when level 0 or level 1 is supported.
				if(used_default_flag == true){


					   cpu_superpowersave = get_item_vaule_int("cpu", Mode, cpu_superpowersave_default);
					   if(can_su_flag == true){
						   if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(1)==true)){
							   cpu_set.setClickable(true);
						   }else {
							   cpu_set.setClickable(false);
						   }
						   switch (cpu_superpowersave) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									break;
						   }   
					   }else {
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									set_item_vaule_int("cpu", 0, 2);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 2);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 2);
									break;
							}
						cpu_set.setClickable(false);
				   }

				   // Literal fallbacks in this branch: brightness 3 (25%) and, below, backlight 0
				   // (15 s).
				   brightness_superpowersave = get_item_vaule_int("brightness", Mode, 3);
					if(brightness_superpowersave == 0) 
						brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_100));
					else if(brightness_superpowersave == 1) 
						brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
					else if(brightness_superpowersave == 2) 
						brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
					else if(brightness_superpowersave == 3) 
						brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
					else if(brightness_superpowersave == 4) 
						brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_auto));

				   
					// The case order differs from the other modes, but each index still maps to
					// its own image.
					backlight_superpowersave = get_item_vaule_int("backlight", Mode, 0);
					switch (backlight_superpowersave) {			
						case 3:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_2m));
							break;
						case 0:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
							break;			
						case 1:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
							break;		
						case 2:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_1m));
							break;		
						case 4:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
							break;		
						case 5:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_10m));
							break;
						case 6:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30m));
							break;
				   }
				   

				   mute_superpowersave = get_item_vaule_boolean("mute", Mode, false);
					if(mute_superpowersave == true) 
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					else
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));

				   bluetooth_superpowersave = get_item_vaule_boolean("bluetooth", Mode, false);
					if(bluetooth_superpowersave == true) 
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
					else
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));

				   data_superpowersave = get_item_vaule_boolean("data", Mode, false);
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_superpowersave == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							set_item_vaule_boolean("data", false, 2);
					}

				   wifi_superpowersave = get_item_vaule_boolean("wifi", Mode, false);
					if(wifi_superpowersave == true) 
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
					else
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));

				   vibration_superpowersave = get_item_vaule_boolean("vibration", Mode, false);
					if(vibration_superpowersave == true) 
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					else
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));

				   autosync_superpowersave = get_item_vaule_boolean("autosync", Mode, true);
					if(autosync_superpowersave == true) 
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_on));
					else
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
					
				   
			   }else {
					// A never-edited super power save mode shows 25% brightness, 15 s, and every
					// switch off. The CPU image is 75% with root, or the device's level without.
					if(can_su_flag){
						if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(1)==true)){
							   cpu_set.setClickable(true);
							}else {
								cpu_set.setClickable(false);
							 }
						   cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));			   
					}else {			
							cpu_set.setClickable(false);
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									set_item_vaule_int("cpu", 0, 2);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 2);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 2);
									break;
							}
					}
							
					brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
					backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
					bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_superpowersave == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
						data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
						data_set.setClickable(false);
						data_set.setBackgroundResource(0);
						set_item_vaule_boolean("data", false, 2);

					}

					mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));
					wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));
					vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));
					autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));			   
			   }				
			}else if(Mode.indexOf("User") != -1){
				
				// User custom: stored items when the mode has been edited; otherwise
				// get_default_usermode copies the device's present state into the Usercustom file
				// and onto the buttons.
				if(used_default_flag == true){

					   cpu_usermode = get_item_vaule_int("cpu", Mode, cpu_usermode_default);
					   if(can_su_flag == true){
						   if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(2)==true)){
							   cpu_set.setClickable(true);
						   }else {
							   cpu_set.setClickable(false);
						   }
						   switch (cpu_usermode) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									break;
						   }   
					   }else {
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									set_item_vaule_int("cpu", 0, 3);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 3);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 3);
									break;
							}
							cpu_set.setClickable(false);
				   }

					brightness_usermode = get_item_vaule_int("brightness", Mode, brightness_usermode_default);
					switch (brightness_usermode) {
						case 0:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_100));
							break;
						case 1:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
							break;
						case 2:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
							break;
						case 3:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
							break;
						case 4:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_auto));
							break;
					}
				   
				   
					backlight_usermode = get_item_vaule_int("backlight", Mode, backlight_usermode_default);
					switch (backlight_usermode) {			
						case 0:			
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
							break;			
						case 1:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
							break;		
						case 2:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_1m));
							break;		
						case 3:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_2m));
							break;		
						case 4:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
							break;		
						case 5:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_10m));
							break;
						case 6:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30m));
							break;
			   }


				   // Literal fallbacks for the user custom switches: mute false, and Bluetooth,
				   // data, Wi-Fi, vibration and sync true.
				   mute_usermode = get_item_vaule_boolean("mute", Mode, false);
					if(mute_usermode == true) 
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					else
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));

				   bluetooth_usermode = get_item_vaule_boolean("bluetooth", Mode, true);
					if(bluetooth_usermode == true) 
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
					else
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));

				   data_usermode = get_item_vaule_boolean("data", Mode, true);
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_usermode == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							set_item_vaule_boolean("data", false, 3);
					}

				   wifi_usermode = get_item_vaule_boolean("wifi", Mode, true);
					if(wifi_usermode == true) 
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
					else
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));

				   vibration_usermode = get_item_vaule_boolean("vibration", Mode, true);
					if(vibration_usermode == true) 
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					else
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));

				   autosync_usermode = get_item_vaule_boolean("autosync", Mode, true);
					if(autosync_usermode == true) 
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_on));
					else
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
					
				   
			   }else get_default_usermode(can_su_flag);
				
			}else if(Mode.indexOf("Powersave") != -1){

				// Power save: same steps, with literal fallbacks of backlight 1 (30 s), mute,
				// Bluetooth and Wi-Fi false, and data, vibration and sync true.
				if(used_default_flag == true){

					   cpu_powersave = get_item_vaule_int("cpu", Mode, cpu_powersave_default);
					   if(can_su_flag == true){
						   if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(2)==true)){
							   cpu_set.setClickable(true);
						   }else {
							   cpu_set.setClickable(false);
						   }
						   switch (cpu_powersave) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									break;
						   }   
					   }else {
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									set_item_vaule_int("cpu", 0, 1);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 1);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 1);
									break;
							}
						cpu_set.setClickable(false);
				   }

					brightness_powersave = get_item_vaule_int("brightness", Mode, brightness_powersave_default);
					switch (brightness_powersave) {
						case 0:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_100));
							break;
						case 1:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
							break;
						case 2:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
							break;
						case 3:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
							break;
						case 4:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_auto));
							break;
					}
				   
				   
					backlight_powersave = get_item_vaule_int("backlight", Mode, 1);
					switch (backlight_powersave) {			
						case 3:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_2m));
							break;
						case 0:			
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
							break;			
						case 1:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
							break;		
						case 2:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_1m));
							break;		
						case 4:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
							break;		
						case 5:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_10m));
							break;
						case 6:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30m));
							break;
			   }
				   

				   mute_powersave = get_item_vaule_boolean("mute", Mode, false);
					if(mute_powersave == true) 
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					else
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));

				   bluetooth_powersave = get_item_vaule_boolean("bluetooth", Mode, false);
					if(bluetooth_powersave == true) 
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
					else
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));

				   data_powersave = get_item_vaule_boolean("data", Mode, true);
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_powersave == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							set_item_vaule_boolean("data", false, 1);
					}


				   wifi_powersave = get_item_vaule_boolean("wifi", Mode, false);
					if(wifi_powersave == true) 
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
					else
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));

				   vibration_powersave = get_item_vaule_boolean("vibration", Mode, true);
					if(vibration_powersave == true) 
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					else
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));

				   autosync_powersave = get_item_vaule_boolean("autosync", Mode, true);
					if(autosync_powersave == true) 
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_on));
					else
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
					
				   
			   }else{
			   
					// A never-edited power save mode shows 50% brightness, 30 s, Bluetooth and
					// Wi-Fi off, sound off, vibration on and sync off.
					if(can_su_flag){
						if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(2)==true)){
							   cpu_set.setClickable(true);
							}else {
								cpu_set.setClickable(false);
							 }
						   cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));			   
					}else {
							cpu_set.setClickable(false);
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									set_item_vaule_int("cpu", 0, 1);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 1);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 1);
									break;
							}
					}	
							
					brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
					backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
					bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_powersave == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							set_item_vaule_boolean("data", false, 1);
					}
					mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));
					wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));
					vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
			   
			   }

				
			}
			// When LConfig's flag is set, the vibration button is locked and drawn off for every
			// mode, after the mode branches have drawn it.
			if(LConfig.lenovo_flag){
			   vibration_set.setClickable(false);
			   vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));
			   vibration_set.setBackgroundResource(0);
			}
		}   

	/**
	 * Seeds user custom from the device. It reads each item's present state, stores it in the
	 * Usercustom file as mode 3, draws it on the dialog buttons and copies it into the usermode
	 * fields. The "data" key is stored only when the device has no data connection, and then as
	 * false.
	 */
	public void get_default_usermode(boolean can_su_flag) {
		int current_cpu = get_current_cpu();
		int current_brightness = get_current_brightness();
		int current_backlight = get_current_backlight();
		boolean current_bluetooth = get_current_bluetooth();
		boolean current_data = get_current_data();
		boolean current_vol = get_current_vol();
		boolean current_wifi = get_current_wifi();
		boolean current_vibration = get_current_vibration();
		boolean current_autosync = get_current_autosync();
		// the user custom mode
		int usermode = 3;

		// Stored before drawing, so the mode file holds the snapshot even though "used" stays
		// unset.
		set_item_vaule_int("cpu", current_cpu, usermode);
		set_item_vaule_int("brightness", current_brightness, usermode);
		set_item_vaule_int("backlight", current_backlight, usermode);
		set_item_vaule_boolean("mute", current_vol, usermode);
		set_item_vaule_boolean("bluetooth", current_bluetooth, usermode);
		set_item_vaule_boolean("wifi", current_wifi, usermode);
		set_item_vaule_boolean("vibration", current_vibration, usermode);
		set_item_vaule_boolean("autosync", current_autosync, usermode);

		/* cpu setting */
		switch (current_cpu) {
		// A CPU level outside 0-2 leaves the previous image in place.
		case 0:
			cpu_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_cpu_100));
			break;
		case 1:
			cpu_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_cpu_75));
			break;
		case 2:
			cpu_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_cpu_50));
			break;
		default:
			break;
		}

		// The CPU button is editable only with root and support for level 0 or level 2.
		if (can_su_flag) {
			if (HInfo.isSupportCpuMode(0)
					|| HInfo.isSupportCpuMode(2))
				cpu_set.setClickable(true);
			else
				cpu_set.setClickable(false);
		} else {
			cpu_set.setClickable(false);
		}
		cpu_usermode = current_cpu;

		/* brightness setting */
		switch (current_brightness) {
		// current_brightness is 0-3 here, because get_current_brightness never returns 4 (auto).
		case 0:
			brightness_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_brightness_100));
			break;
		case 1:
			brightness_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_brightness_75));
			break;
		case 2:
			brightness_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_brightness_50));
			break;
		case 3:
			brightness_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_brightness_25));
			break;
		default:
			break;
		}
		brightness_usermode = current_brightness;

		/* backlight setting */
		switch (current_backlight) {
		case 0:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_15s));
			break;
		case 1:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_30s));
			break;
		case 2:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_1m));
			break;
		case 3:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_2m));
			break;
		case 4:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_5m));
			break;
		case 5:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_10m));
			break;
		case 6:
			backlight_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_backlight_30m));
			break;
		default:
			break;
		}
		backlight_usermode = current_backlight;

		if (current_vol) {
			mute_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_volume_100));
		} else {
			mute_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_volume_0));
		}
		mute_usermode = current_vol;

		/* bluetooth setting */
		if (current_bluetooth) {
			bluetooth_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_bluetooth_on));

		} else {
			bluetooth_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_bluetooth_off));
		}
		bluetooth_usermode = current_bluetooth;

		/* data setting */
		if (HInfo.has_data()) {
			// With a data connection, the present switch is drawn and kept editable. Without one,
			// the button is locked and false is stored for user custom.
			data_set.setClickable(true);
			if (current_data) {
				data_set.setImageDrawable(getResources().getDrawable(
						R.drawable.con_btn_data_on));
			} else {
				data_set.setImageDrawable(getResources().getDrawable(
						R.drawable.con_btn_data_off));
			}
			data_usermode = current_data;
		} else {
			data_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_data_off));
			data_set.setClickable(false);
			data_set.setBackgroundResource(0);
			data_usermode = false;
			set_item_vaule_boolean("data", false, usermode);
		}

		/* wifi setting */
		if (current_wifi) {
			wifi_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_wifi_on));
		} else {
			wifi_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_wifi_off));
		}
		wifi_usermode = current_wifi;

		/* vibration setting */
		if (current_vibration) {
			vibration_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_vibration_on));
		} else {
			vibration_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_vibration_off));
		}
		vibration_usermode = current_vibration;

		/* auto-sync setting */
		if (current_autosync) {
			autosync_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_autosync_on));
		} else {
			autosync_set.setImageDrawable(getResources().getDrawable(
					R.drawable.con_btn_autosync_off));
		}
		autosync_usermode = current_autosync;
	}

	public int get_current_cpu() {
		return HInfo.get_cpu();
	}

	/**
	 * Buckets the system brightness: 192-255 gives 0, 128-191 gives 1, 65-127 gives 2, and 64 or
	 * less gives 3. A missing setting reads as 0 and gives 3, and a value above 255 keeps the
	 * initial 0. Example: 150 gives 1.
	 */
	public int get_current_brightness() {
		int current_brightness = 0;

		int nowBrightnessValue = 0;
		ContentResolver resolver = getContentResolver();
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(
					resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		if (nowBrightnessValue <= 255 && nowBrightnessValue > 191) {
			current_brightness = 0;
		} else if (nowBrightnessValue <= 191 && nowBrightnessValue > 127) {
			current_brightness = 1;
		} else if (nowBrightnessValue <= 127 && nowBrightnessValue > 64) {
			current_brightness = 2;
		} else if (nowBrightnessValue <= 64) {
			current_brightness = 3;
		}
		return current_brightness;
	}

	/**
	 * Maps the screen-off timeout back to its index. Any timeout not in the seven-entry table, or
	 * a missing setting, gives 0 (15 s). Example: 120000 ms gives 3.
	 */
	public int get_current_backlight() {
		int current_backlight = 0;
		int nowScreenOffTimeout = 0;
		ContentResolver resolver = getContentResolver();
		try {
			nowScreenOffTimeout = android.provider.Settings.System.getInt(
					resolver, Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		switch (nowScreenOffTimeout) {
		case 15000:
			current_backlight = 0;
			break;
		case 30000:
			current_backlight = 1;
			break;
		case 60000:
			current_backlight = 2;
			break;
		case 120000:
			current_backlight = 3;
			break;
		case 300000:
			current_backlight = 4;
			break;
		case 600000:
			current_backlight = 5;
			break;
		case 1800000:
			current_backlight = 6;
			break;
		default:
			break;
		}
		return current_backlight;
	}

	/**
	 * Reads the present hardware state from HInfo, for get_default_usermode.
	 */
	public boolean get_current_bluetooth() {
		return HInfo.get_bluetooth_state();
	}

	public boolean get_current_data() {
		return HInfo.get_data_state();
	}

	public boolean get_current_vol() {
		return HInfo.get_vol();
	}

	public boolean get_current_wifi() {
		return HInfo.get_wifi_state();
	}

	public boolean get_current_vibration() {
		return HInfo.get_vibration_state();
	}

	public boolean get_current_autosync() {
		return HInfo.get_autosync();
	}

	/**
	 * Always true. The GPS cost in the estimate uses HInfo.get_gps_state instead.
	 */
	public boolean get_current_gps() {
		return true;
	}

	// function for set/get every mode
	public int get_item_vaule_int(String item, String Mode, int default_vaule) {
		// Reads an int from the preferences file named by Mode, for example "Balanced". A missing
		// file or key yields default_vaule.
		int value = default_vaule;

		SharedPreferences spf = getSharedPreferences(Mode, 0);
		value = spf.getInt(item, default_vaule);

		return value;
	}

	/**
	 * Boolean counterpart of get_item_vaule_int, with the same fallback rule.
	 */
	public boolean get_item_vaule_boolean(String item, String Mode,
			boolean default_vaule) {
		boolean value = default_vaule;

		SharedPreferences spf = getSharedPreferences(Mode, 0);
		value = spf.getBoolean(item, default_vaule);

		return value;
	}

	/**
	 * Writes an int to the file for the mode: 0 Balanced, 1 Powersave, 2 SuperPowersave, 3
	 * Usercustom. Any other mode is ignored. commit() writes synchronously on the calling thread,
	 * which includes set_settings_item's worker thread.
	 */
	public void set_item_vaule_int(String item, int vaule, int mode) {
		SharedPreferences spf;
		SharedPreferences.Editor ed;

		switch (mode) {
		case 0:
			spf = getSharedPreferences("Balanced", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		case 1:
			spf = getSharedPreferences("Powersave", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		case 2:
			spf = getSharedPreferences("SuperPowersave", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		case 3:
			spf = getSharedPreferences("Usercustom", 0);
			ed = spf.edit();
			ed.putInt(item, vaule);
			ed.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Boolean counterpart of set_item_vaule_int, with the same mode-to-file mapping and
	 * synchronous commit.
	 */
	public void set_item_vaule_boolean(String item, boolean vaule, int mode) {
		SharedPreferences spf;
		SharedPreferences.Editor ed;

		switch (mode) {
		case 0:
			spf = getSharedPreferences("Balanced", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		case 1:
			spf = getSharedPreferences("Powersave", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		case 2:
			spf = getSharedPreferences("SuperPowersave", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		case 3:
			spf = getSharedPreferences("Usercustom", 0);
			ed = spf.edit();
			ed.putBoolean(item, vaule);
			ed.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * The return value does not decide whether touches are consumed, because the flipper's touch
	 * listener always returns true itself.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A horizontal move of more than 10 px pages the flippers. A finger moving left (start x
	 * greater than end x) shows the previous page, and moving right shows the next. Smaller moves
	 * change nothing, but the estimate is refreshed in every case and the fling is reported as
	 * handled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// swipe left

		if ((e1.getX() - e2.getX()) > 10) {
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.push_left_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.push_left_out));
			mViewFlipper.showPrevious();
			dViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.enter));
			dViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.exit));
			dViewFlipper.showPrevious();
			// current_mode follows the page after each swipe. selected_mode stays unchanged until
			// set_focus runs.
			current_mode = mViewFlipper.getDisplayedChild();
		}
		// swipe right
		else if ((e1.getX() - e2.getX()) < -10) {
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.push_right_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.push_right_out));
			mViewFlipper.showNext();
			dViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.enter));
			dViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.drawable.exit));
			dViewFlipper.showNext();
			current_mode = mViewFlipper.getDisplayedChild();
		}

		String text = getModeRemaining(current_mode);
		if (text != null) {
			textview_mode_remaining_time.setText(text);
			textview_mode_remaining_time_lab.setText(R.string.lab_remaining);
		} else {
			textview_mode_remaining_time.setText("");
			textview_mode_remaining_time_lab.setText("");
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Double-tapping the discs applies the mode on screen, like the apply button, but without
	 * disabling it first or offering the rating prompt.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		set_focus();
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}


	/**
	 * Turns a brightness index into a 0-255 level for the estimate. For the active mode, the real
	 * setting is kept if it lies in the index's band and is otherwise snapped to the band top;
	 * other modes use fixed levels. Auto (4) counts as 115 in both cases.
	 */
	private int justBrightnessLevel(int value, int mode) {
		int level = 0;
		int nowBrightnessValue = 255;
		ContentResolver resolver = getContentResolver();

		// Example for the active mode: index 1 with a system value of 150 keeps 150, and with 220
		// it becomes 191. Index 3 keeps any value up to 64 and lowers higher ones to 63.
		if (selected_mode == mode) {
			if (value == 4) {
				nowBrightnessValue = 115;
			} else {
				try {
					nowBrightnessValue = android.provider.Settings.System
							.getInt(resolver,
									Settings.System.SCREEN_BRIGHTNESS);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
				if (value == 0) {
					if (nowBrightnessValue > 255
							|| nowBrightnessValue <= 191) {
						nowBrightnessValue = 255;
					}
				} else if (value == 1) {
					if (nowBrightnessValue > 191
							|| nowBrightnessValue <= 127) {
						nowBrightnessValue = 191;
					}
				} else if (value == 2) {
					if (nowBrightnessValue > 127 || nowBrightnessValue <= 64) {
						nowBrightnessValue = 127;
					}
				} else {
					if (nowBrightnessValue > 64) {
						nowBrightnessValue = 63;
					}
				}
			}
		} else {
			// Non-active modes: 0 gives 255, 1 gives 191, 2 gives 127, 4 gives 115, and anything
			// else gives 63.
			if (value == 0) {
				nowBrightnessValue = 255;
			} else if (value == 1) {
				nowBrightnessValue = 191;
			} else if (value == 2) {
				nowBrightnessValue = 127;
			} else if (value == 4) {
				nowBrightnessValue = 115;
			} else {
				nowBrightnessValue = 63;
			}
		}
		level = nowBrightnessValue;
		return level;
	}

	// Estimates the remaining battery time for the given mode as "<h> <label> <m> <label>",
	// or null when time estimation is disabled.
	public String getModeRemaining(int mode) {
		// Every cost starts at 0, so a component that is off adds nothing to the sum.
		double time_remaining = 0, wifi_cost = 0, audio_cost = 0, bt_cost = 0, gps_cost = 0, gprs_cost = 0, cpu_cost = 0, screen_cost = 0, phone_cost = 0;
		String str = "";
		// Battery level and capacity come from the "Battery_Info" file through ProfileOperation,
		// defaulting to 100 percent and 1650.
		ProfileOperation poperation = new ProfileOperation(ModeActivity.this);
		
		double battery_percent = poperation.get_item_vaule_int("percent", "Battery_Info", 100);
		// Capacity left is capacity times percent over 100, for example 1650 × 60 / 100 = 990.
		double battery_remaining = (poperation.get_item_vaule_int("capcity",
				"Battery_Info", 1650) * battery_percent) / 100;

		// With time_flag false (charging, full, or no discharging broadcast yet), the method
		// returns null.
		if (time_flag) {
			// The GPS cost depends on the device's present GPS state, not on any mode setting.
			boolean gps_st = HInfo.get_gps_state();
			
			switch (mode) {
			case 0:
				// balanced
				String mode_use = "Balanced";
				// Each item is read from the mode's file, with that mode's default as fallback.
				int cpu = get_item_vaule_int("cpu", mode_use,
						cpu_balanced_default);
				int brightness = get_item_vaule_int("brightness", mode_use,
						brightness_balanced_default);
				boolean audio_on = get_item_vaule_boolean("mute", mode_use,
						mute_balanced_default);
				boolean bt_on = get_item_vaule_boolean("bluetooth", mode_use,
						bluetooth_balanced_default);
				boolean gprs_on = get_item_vaule_boolean("data", mode_use,
						data_balanced_default);
				boolean wifi_on = get_item_vaule_boolean("wifi", mode_use,
						wifi_balanced_default);
				get_item_vaule_boolean("autosync", mode_use,
						autosync_balanced_default);
				
				boolean phone = get_item_vaule_boolean("phone", mode_use,
						phone_default);
				
				// CPU cost: with LConfig's flag set, the collector's present CPU power is used.
				// Otherwise CPU index 0 asks getCpuAvgPower(1), index 2 asks getCpuAvgPower(3),
				// and anything else asks getCpuAvgPower(2).
				if ( LConfig.lenovo_flag ){
					cpu_cost = m_apc.getCurrentCpuPower();
				}else{
					if (cpu == 0) {
						cpu_cost = m_apc.getCpuAvgPower(1);
					} else if (cpu == 2) {
						cpu_cost = m_apc.getCpuAvgPower(3);
					} else {
						if ( LConfig.lenovo_flag ){
							cpu_cost = m_apc.getCurrentCpuPower();
						}else{
							cpu_cost = m_apc.getCpuAvgPower(2);
						}
					}
				}

				
				// Screen cost is looked up for the 0-255 level from justBrightnessLevel, which
				// uses the live brightness only when this mode is the selected one.
				int brightlevel = justBrightnessLevel(brightness, 0);
				screen_cost = m_apc.getScreenAvgPower(brightlevel);

				if (wifi_on) {
					wifi_cost = m_apc.getWifiAvgPower();
				}
				if (bt_on) {
					bt_cost = m_apc.getBluetoothAvgPower();
				}
				// The "mute" key is read as audio_on, where true means sound on. It adds audio
				// cost only while HInfo.getAudio_state() is also true.
				if (audio_on) {
					if ( HInfo.getAudio_state() ){
						audio_cost = m_apc.getAudioOnPower();
					}
				}

				if (gps_st) {
					gps_cost = m_apc.getGpsOnPower();
				}

				if (gprs_on) {
					gprs_cost = m_apc.getGprsAvgPower();
				}

				// The "phone" key defaults to phone_default (true), so phone cost is included
				// unless the mode file stores false.
				if (phone) {
					phone_cost = m_apc.getPhonePower(2);
				}

				// The remaining capacity is divided by the summed costs, for example 990 / 180 =
				// 5.5. If every cost is 0, the double division gives Infinity.
				double average_power = gprs_cost + gps_cost + audio_cost + bt_cost
						+ wifi_cost + cpu_cost + screen_cost + phone_cost;
				time_remaining = battery_remaining / average_power;

				break;
			case 1:
				// power save
				mode_use = "Powersave";
				cpu = get_item_vaule_int("cpu", mode_use, cpu_powersave_default);
				brightness = get_item_vaule_int("brightness", mode_use,
						brightness_powersave_default);
				audio_on = get_item_vaule_boolean("mute", mode_use,
						mute_powersave_default);
				bt_on = get_item_vaule_boolean("bluetooth", mode_use,
						bluetooth_powersave_default);
				gprs_on = get_item_vaule_boolean("data", mode_use,
						data_powersave_default);
				wifi_on = get_item_vaule_boolean("wifi", mode_use,
						wifi_powersave_default);
				
				phone = get_item_vaule_boolean("phone", mode_use,
						phone_default);
				
				if ( LConfig.lenovo_flag ){
					cpu_cost = m_apc.getCurrentCpuPower();
				}else{
					if (cpu == 0) {
						cpu_cost = m_apc.getCpuAvgPower(1);
					} else if (cpu == 2) {
						cpu_cost = m_apc.getCpuAvgPower(3);
					} else {
						if ( LConfig.lenovo_flag ){
							cpu_cost = m_apc.getCurrentCpuPower();
						}else{
							cpu_cost = m_apc.getCpuAvgPower(2);
						}
					}
				}
				
				brightlevel = justBrightnessLevel(brightness, 1);
				screen_cost = m_apc.getScreenAvgPower(brightlevel);

				if (wifi_on) {
					wifi_cost = m_apc.getWifiAvgPower();
				}
				if (bt_on) {
					bt_cost = m_apc.getBluetoothAvgPower();
				}
				if (audio_on) {
					if ( HInfo.getAudio_state() ){
						audio_cost = m_apc.getAudioOnPower();
					}
				}

				if (gps_st) {
					gps_cost = m_apc.getGpsOnPower();
				}

				if (gprs_on) {
					gprs_cost = m_apc.getGprsAvgPower();
				}

				if (phone) {
					phone_cost = m_apc.getPhonePower(2);
				}
				
				average_power = gprs_cost + gps_cost + audio_cost + bt_cost
						+ wifi_cost + cpu_cost + screen_cost + phone_cost;
				time_remaining = battery_remaining / average_power;

				break;
			case 2:
				// super power
				mode_use = "SuperPowersave";
				cpu = get_item_vaule_int("cpu", mode_use,
						cpu_superpowersave_default);
				brightness = get_item_vaule_int("brightness", mode_use,
						brightness_superpowersave_default);
				audio_on = get_item_vaule_boolean("mute", mode_use,
						mute_superpowersave_default);
				bt_on = get_item_vaule_boolean("bluetooth", mode_use,
						bluetooth_superpowersave_default);
				gprs_on = get_item_vaule_boolean("data", mode_use,
						data_superpowersave_default);
				wifi_on = get_item_vaule_boolean("wifi", mode_use,
						wifi_superpowersave_default);
				
				phone = get_item_vaule_boolean("phone", mode_use,
						phone_default);
				if ( LConfig.lenovo_flag ){
					cpu_cost = m_apc.getCurrentCpuPower();
				}else{
					if (cpu == 0) {
						cpu_cost = m_apc.getCpuAvgPower(1);
					} else if (cpu == 2) {
						cpu_cost = m_apc.getCpuAvgPower(3);
					} else {
						if ( LConfig.lenovo_flag ){
							cpu_cost = m_apc.getCurrentCpuPower();
						}else{
							cpu_cost = m_apc.getCpuAvgPower(2);
						}
					}
				}
				brightlevel = justBrightnessLevel(brightness, 2);
				screen_cost = m_apc.getScreenAvgPower(brightlevel);

				if (wifi_on) {
					wifi_cost = m_apc.getWifiAvgPower();
				}
				if (bt_on) {
					bt_cost = m_apc.getBluetoothAvgPower();
				}
				if (audio_on) {
					if ( HInfo.getAudio_state()){
						audio_cost = m_apc.getAudioOnPower();
					}
				}

				if (gps_st) {
					gps_cost = m_apc.getGpsOnPower();
				}

				if (gprs_on) {
					gprs_cost = m_apc.getGprsAvgPower();
				}

				if (phone) {
					phone_cost = m_apc.getPhonePower(2);
				}

				average_power = gprs_cost + gps_cost + audio_cost + bt_cost
						+ wifi_cost + cpu_cost + screen_cost + phone_cost;
				time_remaining = battery_remaining / average_power;

				break;
			case 3:
				mode_use = "Usercustom";
				// User custom first reloads its *_usermode_default fields from the Usercustom
				// file, then uses them as fallbacks for the live items, so estimating updates
				// those fields.
				cpu_usermode_default = get_item_vaule_int("cpu_usermode_default",
						mode_use, cpu_usermode_default);
				mute_usermode_default = get_item_vaule_boolean("mute_usermode_default",
						mode_use, mute_usermode_default);
				bluetooth_usermode_default = get_item_vaule_boolean("bluetooth_usermode_default",
						mode_use, bluetooth_usermode_default);
				data_usermode_default = get_item_vaule_boolean("data_usermode_default",
						mode_use, data_usermode_default);
				wifi_usermode_default = get_item_vaule_boolean("wifi_usermode_default",
						mode_use, wifi_usermode_default);
				brightness_usermode_default = get_item_vaule_int("brightness_usermode_default",
						mode_use, brightness_usermode_default);
			
				gps_usermode_default = get_item_vaule_boolean("gps_usermode_default",
						mode_use, gps_usermode_default);
				phone = get_item_vaule_boolean("phone", mode_use,
						phone_default);
				
				cpu = get_item_vaule_int("cpu", mode_use, cpu_usermode_default);
				brightness = get_item_vaule_int("brightness", mode_use,
						brightness_usermode_default);
				audio_on = get_item_vaule_boolean("mute", mode_use,
						mute_usermode_default);
				bt_on = get_item_vaule_boolean("bluetooth", mode_use,
						bluetooth_usermode_default);
				gprs_on = get_item_vaule_boolean("data", mode_use,
						data_usermode_default);
				wifi_on = get_item_vaule_boolean("wifi", mode_use,
						wifi_usermode_default);
				
				if (LConfig.lenovo_flag) {
					cpu_cost = m_apc.getCurrentCpuPower();
				} else {
					if (cpu == 0) {
						cpu_cost = m_apc.getCpuAvgPower(1);
					} else if (cpu == 2) {
						cpu_cost = m_apc.getCpuAvgPower(3);
					} else {
						cpu_cost = m_apc
								.getCpuAvgPower(2);
					}
				}
				brightlevel = justBrightnessLevel(brightness, 3);
				screen_cost = m_apc.getScreenAvgPower(brightlevel);

				if (wifi_on) {
					wifi_cost = m_apc.getWifiAvgPower();
				}
				if (bt_on) {
					bt_cost = m_apc.getBluetoothAvgPower();
				}
				if (audio_on) {
					if ( HInfo.getAudio_state() ){
						audio_cost = m_apc.getAudioOnPower();
					}
				}

				if (gps_st) {
					gps_cost = m_apc.getGpsOnPower();
				}

				if (gprs_on) {
					gprs_cost = m_apc.getGprsAvgPower();
				}

				if (phone) {
					phone_cost = m_apc.getPhonePower(2);
				}

				average_power = gprs_cost + gps_cost + audio_cost + bt_cost
						+ wifi_cost + cpu_cost + screen_cost + phone_cost;
				time_remaining = battery_remaining / average_power;

				break;
			}
			// Whole hours by truncation, for example 5.5 gives 5. Casting Infinity to int gives
			// Integer.MAX_VALUE.
			int time_left = (int) time_remaining;
			// Minutes come from the fractional hours, for example (5.5 − 5) × 60 = 30.0, truncated
			// to 30 when formatted.
			double false_min = (time_remaining - time_left) * 60;
			String lable_hour = "";
			String lable_min = "";
			// Plural labels are used only above 1, so 0 or 1 uses the singular string.
			if (time_left > 1)
				lable_hour = getResources().getString(R.string.hours);
			else
				lable_hour = getResources().getString(R.string.hour);

			if ((int) false_min > 1)
				lable_min = getResources().getString(R.string.minutes);
			else
				lable_min = getResources().getString(R.string.minute);

			// Format is hours, space, hour label, space, minutes, space, minute label, for example
			// "5 hours 30 minutes". showRateDialog parses tokens 0 and 2 of this string.
			str = Integer.toString(time_left) + " " + lable_hour + " "
					+ Integer.toString((int) false_min) + " " + lable_min;

			return str;
		}

		return null;
	}

	/**
	 * Handles back here, then forwards it to the hosting parent activity as well.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		getParent().onBackPressed();
	}

	/**
	 * Maps the two radio ids to the tab tags resolved in onCreate. Other ids are ignored.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tab_radio01:
			tabhost.setCurrentTabByTag(TAB_TAG_APP_CONSUME);
			break;
		case R.id.tab_radio02:
			tabhost.setCurrentTabByTag(TAB_TAG_HW_CONSUME);
			break;
		default:
			break;
		}

	}

	/**
	 * Offers a rating when the newly applied mode's estimate beats the previous one. It needs both
	 * estimates (time_flag true) and two different modes, and it stores "already_showed" before
	 * showing, so the prompt appears at most once for these preferences.
	 */
	private void showRateDialog(final int previous_mode) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setCancelable(true);
		// Debug log of both estimates. Each getModeRemaining call recomputes from the preference
		// files.
		Log.d("CHECKTIME", "before("+previous_mode+"): "+getModeRemaining(previous_mode)+", after("+current_mode+"): "+getModeRemaining(current_mode));
		if ((previous_mode != current_mode) && (getModeRemaining(previous_mode) != null) && (getModeRemaining(current_mode) != null)) {
			
			String previousRemainTime = getModeRemaining(previous_mode);
			// Token 0 is the hours and token 2 the minutes in getModeRemaining's format. For
			// example, "3 hours 50 minutes" gives 3 and 50.
			int previousHour = Integer.parseInt(previousRemainTime.split(" ")[0]);
			int previousMin = Integer.parseInt(previousRemainTime.split(" ")[2]);
			String currentRemainTime = getModeRemaining(current_mode);
			int currentHour = Integer.parseInt(currentRemainTime.split(" ")[0]);
			int currentMin = Integer.parseInt(currentRemainTime.split(" ")[2]);
			
			// only ask for a rating when the new mode lasts longer
			if ((currentHour >= previousHour) && ((currentHour != previousHour) || (currentMin > previousMin))) {
				
				int remainHour;
				int remainMin;
				// Difference with a borrow: previous 3:50 and current 5:10 give 5−3−1 = 1 hour and
				// 10+60−50 = 20 minutes. The message formats these two numbers.
				if (currentMin < previousMin) {
					remainHour = currentHour - previousHour - 1;
					remainMin = currentMin + 60 - previousMin;
				} else {
					remainHour = currentHour - previousHour;
					remainMin = currentMin - previousMin;
				}
				
				// "Rate now" opens the app's store page and records "rated", so the prompt is not
				// offered again.
				builder.setPositiveButton(getString(R.string.rate_now),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.drarevan.battery");
								Intent i = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(i);
								editor.putBoolean("rated", true);
								editor.commit();
							}
						});
				
				// "Later" just closes the prompt, but "already_showed" is still stored below.
				builder.setNegativeButton(getString(R.string.rate_later), null);
				
				builder.setTitle(getString(R.string.rating_title));
				builder.setMessage(getString(R.string.mode_rating_msg,Integer.toString(remainHour),Integer.toString(remainMin)));
				// Stored before show(), so even a dismissed prompt is not offered again.
				editor.putBoolean("already_showed", true);
				editor.commit();
				builder.create().show();
			}			
			
		}
		

	}
}
