package com.drarevan.battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InfoActivity extends Activity implements View.OnClickListener, RotateAnimation.InterpolatedTimeListener{
	
	/**
	 * These ints and the other finals below have no initializer, so Java requires every
	 * constructor to assign each of them exactly once; adding a constructor means assigning all of
	 * them there too.
	 */
	private final int cpu_100;
	private final int cpu_75;
	private final int cpu_50;
	
	private final int brightness_100;
	private final int brightness_75;
	private final int brightness_50;
	private final int brightness_25;
	private final int brightness_auto;
	
	private final int backlight_15;
	private final int backlight_30;
	private final int backlight_60;
	private final int backlight_120;
	private final int backlight_300;
	private final int backlight_600;
	private final int backlight_1800;
	
	private boolean autosync;
	private boolean bluetooth;
	private boolean data;
	private boolean vibration;
	private boolean volume;
	private boolean wifi;
	
	/**
	 * These codes are hexadecimal: 0x110 is 272, not 110, so 0x10A to 0x10F lie unused between
	 * 0x109 and 0x110. Any value compared against them must match exactly, and they are not one
	 * contiguous range.
	 */
	protected final static int GUI_STOP_NOTIFIER = 0x108;  
	protected final static int GUI_THREADING_NOTIFIER = 0x109;
	protected static final int GUI_SHOWCARTOON = 0x110;
	protected static final int GUI_SHOWCARTOON_FULL = 0x111;	
	private ImageView img_disc;
	Handler myMessageHandler;
	private Context context;
	private CircleProgress Inside_progressbar;
	private CircleProgress Outside_progressbar;
	private CircleProgress.CircleAttribute Inside_CircleAttribute;
	private CircleProgress.CircleAttribute Outside_CircleAttribute;
	private Thread m_trickleThread;
	private int screen_width;
	private int screen_height;
	
	private ViewFlipperDrarevan remaining_bar_fl;
	private ImageView bar_charging_anim;
	private ImageView animation_bar_internal;
	
	private LinearLayout remaing_time_layout_main;
	private RelativeLayout remaining_time_layout_01;
	private LinearLayout charge_style_layout;
	private LinearLayout charge_style_layout_1;
	private LinearLayout charge_style_layout_2;
	private LinearLayout charge_style_layout_3;
	private TextView complete_time_hours_lab;
	private TextView complete_time_hours;
	private TextView remain_time_hours;
	private TextView remain_time_hours_lab;
	private TextView complete_time_minutes_lab;
	private TextView complete_time_minutes;
	private TextView remain_time_minutes;
	private TextView remain_time_minutes_lab;
	private TextView complete_time_lab;
	private TextView time_remaining_lab;
	private TextView tips;
	private LinearLayout tips_layout;
	
	private TextView percentage;
	private TextView percentage_lab;
	private ImageView temp_value;
	private TextView temp;
	
	private TextView fullcharge_style;
	private TextView fastcharge_style;
	private TextView trickcharge_style;
	private TextView textview_mode_bar;
	private ViewFlipperDrarevan style_ViewFlipper;
	private ImageView imgview_continuecharging;
	private ImageView imgview_continuecharging_anim;
	private ProgressBar continuecharging_pg;
	private ImageView imgview_continuechargingpg_anim;
	private ImageView imgview_fastcharging;
	private ImageView imgview_fastcharging_anim;
	private ImageView imgview_fastchargingpg_anim;
	private ImageView imgview_trickle_charging;
	private ImageView imgview_trickle_anim;
	private ImageView imgview_tricklepg_anim;
	private ProgressBar fastcharging_pg;
	private ProgressBar tricklecharging_pg;
	
	private double regular_time;
	private double game2d_time;
	private double game3d_time;
	private double video_play_time;
	private double music_play_time;	
	private double read_time;
	private double web_wifi_time;
	private double talk_time_2G;
	private double talk_time_3G;
	private double gps_time;
	private int cpu;
	private int brightness;
	private int backlight;
	
	public int front_back;
	private float density;
	
	/**
	 * This is also a blank final, so each constructor must assign it exactly once. It has package
	 * access, so classes in this package can read it.
	 */
	final String ACTION_REFRESH_NOTIFICATION;
	private AndroidPowerCollector apc;
	
	private HardwareContentServer BluetoothObserver;
	private HardwareContentServer WifiObserver;
	private HardwareContentServer MuteObserver;
	private HardwareContentServer VibrationObserver;
	private HardwareContentServer BrightnessModeObserver;
	private HardwareContentServer BrightnessObserver;
	private HardwareContentServer BacklightObserver;
	
	QueryHardware HInfo;
    private int capcity;
    /**
     * The explicit false here and on the flags below is the same value Java already gives an
     * unassigned boolean field.
     */
    private boolean enableRefresh = false;
    private boolean charge_flag;
    private int percent;
   
    /**
     * These flags have no initializer and start false.
     */
    boolean finish_flag, first_load_flag;
    private boolean changed_flag;
    boolean charge_0_flag;
    boolean charge_10_flag;
    boolean charge_30_flag;
    boolean thread_flag;
    private boolean full_flag;
    RotateAnimation rotateAnim;
    int trickle_pg_value;
    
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
	
	private boolean restore_flag = false;
	/**
	 * This counter is public and starts at 0, so code outside this class can read or reset it.
	 */
	public int intCounter = 0;
	
	private BroadcastReceiver mBroadcastReceiver;
	
	private boolean m_wifiState;
	private boolean m_btState;
	private boolean m_gpsState;
	private float text_size_adjust;
	private int charge_style;
	private int mTemperature;
	private int mTempMode;
	private Handler changed_handle;
	private Handler changed_handle_refresh;
}
