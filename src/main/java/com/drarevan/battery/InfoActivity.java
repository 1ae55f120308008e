/*
 * Turns battery broadcasts, system-setting observers and modelled currents into the live state of
 * a battery screen. The sticky battery broadcast drives the level rings, the three charge-stage
 * bars, temperature, health and the switch between the remaining-time and time-to-full panels. A
 * poll thread and myMessageHandler advance the trickle stage on the main thread. Estimates divide
 * capacity × percent by summed currents from AndroidPowerCollector, and the mode bar compares the
 * live hardware with the saved profile and offers a restore. Lifecycle methods pair receiver and
 * observer registration, while flags such as charge_flag, thread_flag and finish_flag carry state
 * between broadcasts, messages and the thread.
 */
package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevan.battery.utils.ServiceCheck;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Battery detail screen. Battery and settings broadcasts drive the rings, the charge-stage bars,
 * temperature and health, and a background thread polls trickle progress in the full state.
 *
 * Battery information screen. Views are found and sized in code against a reference layout:
 * 1280x720 in landscape and 720x1280 in portrait. Clicks on the charge-style rows and the tips
 * area arrive through this class's onClick.
 *
 * Shows battery charge state and times. It listens to the interpolated time of the rotations it
 * starts in onClick.
 *
 * Battery information screen: estimates remaining run time per usage scenario from the charge
 * level and modelled currents, flips a card to show the charge style, and compares the live
 * settings against the saved power mode.
 */
public class InfoActivity extends Activity implements View.OnClickListener, RotateAnimation.InterpolatedTimeListener{
	
	private final int cpu_100=0;
	private final int cpu_75=1;
	private final int cpu_50=2;
	
	/**
	 * These codes match the flags set_brightness accepts: 0 to 3 set this window's brightness to
	 * 1, 0.75, 0.5 and 0.25, and 4 hands brightness back to the system with -1.
	 */
	private final int brightness_100=0;
	private final int brightness_75=1;
	private final int brightness_50=2;
	private final int brightness_25=3;
	private final int brightness_auto=4;
		
	/**
	 * These codes match the index get_current_backlight returns and restore_item writes back: 0 is
	 * a 15 000 ms screen-off timeout, 1 is 30 s, 2 is 60 s, 3 is 120 s, 4 is 5 minutes, 5 is 10
	 * minutes and 6 is 30 minutes.
	 */
	private final int backlight_15=0;
	private final int backlight_30=1;
	private final int backlight_60=2;
	private final int backlight_120=3;
	private final int backlight_300=4;
	private final int backlight_600=5;
	private final int backlight_1800=6;
	
	/**
	 * Saved profile values, loaded by check_current_settings from the active profile's
	 * preferences. The check_*_state methods compare them against the live hardware, and
	 * restore_item writes them back to the hardware.
	 */
	private boolean autosync;
	private boolean bluetooth;
	private boolean data;
	private boolean vibration;
	private boolean volume;
	private boolean wifi;
	
	/**
	 * GUI_SHOWCARTOON and GUI_SHOWCARTOON_FULL are posted by show_cartoon and show_cartoon_full.
	 * The poll thread posts the literal codes 264 and 265 instead of named constants.
	 */
	protected final static int GUI_STOP_NOTIFIER = 0x108;  
	protected final static int GUI_THREADING_NOTIFIER = 0x109;
	protected static final int GUI_SHOWCARTOON = 0x110;
	protected static final int GUI_SHOWCARTOON_FULL = 0x111;	
	private ImageView img_disc;
	private Context context;
	/**
	 * Inner and outer level rings. Every update in this class gives both the same percent and the
	 * same gradient shader, through the attribute objects kept in the two fields below.
	 */
	private CircleProgress Inside_progressbar;
	private CircleProgress Outside_progressbar;
	private CircleProgress.CircleAttribute Inside_CircleAttribute;
	private CircleProgress.CircleAttribute Outside_CircleAttribute;
	/**
	 * The trickle poll thread, or null. The receiver's non-full branches and onDestroy each set
	 * thread_flag, then interrupt the thread and null the field. Full broadcasts and onCreate
	 * create a thread only when this field is null.
	 */
	private Thread m_trickleThread;
	/**
	 * Raw pixel size of the default display, read once in onCreate in the orientation current at
	 * creation. Every layout size, padding and dialog size is a fraction of these two values.
	 */
	private int screen_width;
	private int screen_height;
	
	/**
	 * Flipper between the remaining-time panel (child 0) and the time-to-full panel (child 1). The
	 * receiver shows child 1 when the charging or full presentation starts and child 0 when the
	 * charging presentation ends.
	 */
	private ViewFlipperDrarevan remaining_bar_fl;
	/**
	 * Halo images pulsed by myMessageHandler. Their backgrounds are set only for the length of a
	 * pulse and are cleared again in the pulse's end listener.
	 */
	private ImageView bar_charging_anim;
	private ImageView animation_bar_internal;
	
	private LinearLayout remaing_time_layout_main;
	private RelativeLayout remaining_time_layout_01;
	private LinearLayout charge_style_layout;
	private LinearLayout charge_style_layout_1;
	private LinearLayout charge_style_layout_2;
	private LinearLayout charge_style_layout_3;
	/**
	 * Time-to-full value and unit labels. The hour view is also reused for the completing and
	 * complete messages, with its text size switched between 25 and 18 times text_size_adjust,
	 * each minus 0.5.
	 */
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
	
	/**
	 * Names of the three charge stages. The active stage gets the highlight colour and the others
	 * are reset to the base colour whenever the stage changes.
	 */
	private TextView fullcharge_style;
	private TextView fastcharge_style;
	private TextView trickcharge_style;
	private TextView textview_mode_bar;
	/**
	 * Card flipped by onClick and interpolatedTime. A tap on the tips area shows child 0; a tap on
	 * a stage row shows the next child or child 1, with that stage's description.
	 */
	private ViewFlipperDrarevan style_ViewFlipper;
	/**
	 * Each stage has an icon, a pulse overlay over the icon, a progress bar and a pulse overlay
	 * over the bar. onCreate sets the bar maxima to 80, 20 and 100.
	 */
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
	
	/**
	 * Modelled run times. regular_time is in hours and is rewritten by every remaining-time
	 * computation; getData reuses it for the regular row. The other fields hold minutes and are
	 * only filled in by getData.
	 */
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
	/**
	 * Saved profile levels loaded by check_current_settings. cpu and brightness are compared
	 * against HInfo, and backlight is compared against the 0 to 6 index from
	 * get_current_backlight.
	 */
	private int cpu;
	private int brightness;
	private int backlight;
	
	/**
	 * Which control started the last flip: 0 for the tips area and 1 to 3 for the three stage
	 * rows. interpolatedTime switches on this value to choose the card content.
	 */
	public int front_back;
	/**
	 * Display density, used by showDetail to size the dialog's OK button.
	 */
	private float density;
	
	/**
	 * It has package access, so classes in this package can read it.
	 */
	final String ACTION_REFRESH_NOTIFICATION = "com.setting.action.REFRESH_NOTIFICATION";
	/**
	 * Source of the battery capacity and of every modelled current that the remaining-time,
	 * charge-time and scenario estimates divide by.
	 */
	private AndroidPowerCollector apc;
	
	/**
	 * Content observers on system settings. Each forwards changes to one of the two handlers
	 * below. onCreate and onRestart register them, and onStop unregisters them.
	 */
	private HardwareContentServer BluetoothObserver;
	private HardwareContentServer WifiObserver;
	private HardwareContentServer MuteObserver;
	private HardwareContentServer VibrationObserver;
	private HardwareContentServer BrightnessModeObserver;
	private HardwareContentServer BrightnessObserver;
	private HardwareContentServer BacklightObserver;
	
	/**
	 * Reads and sets live hardware state. The check_*_state methods compare its readings to the
	 * saved profile, and restore_item uses its setters to apply the profile.
	 */
	QueryHardware HInfo;
	/**
	 * Kept in a field because SharedPreferences holds its change listeners weakly. A listener
	 * passed only as an anonymous argument could be garbage-collected and stop firing.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener mModeListener;
    /**
     * Set by onClick and cleared by interpolatedTime. Because the listener is called on every
     * animation frame, this flag makes each flip swap the card content only once.
     */
    private boolean enableRefresh = false;
    /**
     * True while the charging or full presentation is shown. The receiver runs the entry pulse and
     * flipper switch only when it is false, and undoes them on discharge only when it is true.
     */
    private boolean charge_flag;
	/**
	 * -1 until the first battery broadcast arrives. After that it holds the level scaled to 0..100
	 * and drives every estimate, colour band and stage bar.
	 */
	private int percent = -1;
   
	/**
	 * finish_flag marks trickle charging as done, and thread_flag ends MyThread's loop when true.
	 * Each charge_*_flag lets its disc band image be set once per charging session; discharge
	 * resets them. first_load_flag chooses the ring start animation for the first broadcast only.
	 */
	boolean finish_flag=false,first_load_flag=true,thread_flag=false,charge_0_flag=false,charge_10_flag=false,charge_30_flag=false;
    /**
     * Result of the last check_current_settings call: true when any live item differs from the
     * saved profile.
     */
    private boolean changed_flag;
    /**
     * True only while the battery reports full. At 100% showRemainTime uses it to choose the
     * complete text over the completing text.
     */
    private boolean full_flag;
    RotateAnimation rotateAnim;
    int trickle_pg_value;
    
    /**
     * Per-item differences found by check_current_settings; data and autosync are also updated by
     * the receiver. restore_item acts only on the flags that are set and clears each one it acts
     * on.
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
	 * Set by the mode bar's restore action. The next read_mode then keeps the plain mode name that
	 * restore_item wrote instead of recomputing the label, and clears the flag.
	 */
	private boolean restore_flag = false;
	public int intCounter = 0;
	
	
	/**
	 * Snapshot of the radio states, taken by getData before it models the scenarios.
	 */
	private boolean m_wifiState;
	private boolean m_btState;
	private boolean m_gpsState;
	/**
	 * Factor applied to every text size. onCreate picks it from screen-width bands; for example, a
	 * 1280-pixel-wide landscape screen gets 16/16.
	 */
	private float text_size_adjust;
	/**
	 * charge_style is the plug type from the last charging broadcast's plugged extra, or -1 before
	 * any. capcity is the battery capacity from apc and is also saved in Battery_Info.
	 */
	private int charge_style=-1,capcity;
	/**
	 * Last temperature in whole degrees Celsius. mTempMode 0 shows it in Celsius and 1 in
	 * Fahrenheit; the choice is saved under show_temperature_type.
	 */
	private int mTemperature;
	private int mTempMode;

	/**
	 * Handler for the observers whose settings do not enter get_current_power: screen-off timeout,
	 * ring volume and vibration. For these only the mode bar is rechecked.
	 */
	private Handler changed_handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			read_mode();
		}
	};
	/**
	 * Handler for the brightness, brightness-mode, Bluetooth and Wi-Fi observers. Those states
	 * feed get_current_power, so after broadcasting the refresh hardware page action it rechecks
	 * the mode bar and recomputes the remaining time.
	 */
	private Handler changed_handle_refresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent("refresh hardware page");
			sendBroadcast(intent);
			read_mode();
			showRemainTime();
		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Connectivity, vibrate-setting and ringer changes only need the mode bar rechecked.
			// Every other action falls through to the final branch, which also handles the battery
			// broadcast.
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				read_mode();
			} else if(intent.getAction().equals("android.media.VIBRATE_SETTING_CHANGED")){
				read_mode();
			} else if(intent.getAction().endsWith("android.media.RINGER_MODE_CHANGED")){
				read_mode();
			} else{
				// Data and autosync have no settings observer, so they are rechecked on every
				// broadcast that reaches this branch. Their changed flags stay set for
				// restore_item.
				if(check_data_state()){
					System.out.println("Alex debug enter data changed");
					data_changed=true;
					read_mode();
				}
				else
					data_changed=false;
				if(check_autosync_state()){
					System.out.println("Alex debug enter autosync changed");
					autosync_changed=true;
					read_mode();
				}
				else
					autosync_changed=false;
				System.out.println("Alex debug enter \\\\\\\\\\\\dsdsdsdsd");
				if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
					// The level is divided by the scale extra: level 57 with scale 100 gives 57,
					// and level 150 with scale 200 gives 75. Scale defaults to 100 when the extra
					// is absent.
					int level 			= intent.getIntExtra("level", -1);
					int scale 			= intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
					int status 			= intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
					int health 			= intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

					percent = (level * 100) / scale;
					
					// The temperature extra is in tenths of a degree Celsius.
					int temperature_10 = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
					System.out.println("Alex debug now percent is "+percent);
					// ACTION_BATTERY_CHANGED is sticky, so a broadcast arrives as soon as the
					// receiver is registered. The first one runs the ring start animation and
					// later ones set progress directly. Only the inner ring is given this activity
					// as its third argument; failures are ignored.
					if(first_load_flag){
						try {
							
							Inside_progressbar.startCartoom(3,percent,InfoActivity.this);
							Outside_progressbar.startCartoom(3,percent,null);
						} catch (Exception e) {
						}
						first_load_flag=false;
					} else{
						if (Inside_progressbar!=null) Inside_progressbar.setMainProgress(percent);
						if (Outside_progressbar!=null) Outside_progressbar.setMainProgress(percent);
					}
					percentage.setText(String.valueOf(percent));
					// The level is saved under percent in Battery_Info, next to the capcity value
					// that onCreate writes.
					SharedPreferences settings = getSharedPreferences("Battery_Info", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("percent", percent);
					editor.commit();
					
					switch (status) {
					// An unknown status stops the poll thread and empties the stage bars. It
					// leaves charge_flag, the flipper and the disc image unchanged.
					case BatteryManager.BATTERY_STATUS_UNKNOWN:
						thread_flag=true;
						if (m_trickleThread != null) {
							try {
								m_trickleThread.interrupt();
								m_trickleThread = null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						fastcharging_pg.setProgress(0);
						continuecharging_pg.setProgress(0);
						tricklecharging_pg.setProgress(0);
						full_flag=false;
						
						break;
					case BatteryManager.BATTERY_STATUS_CHARGING:
					// The literal status 11 is handled exactly like a charging status.
					case 11:
						// Setting thread_flag to true ends a poll loop that the full state
						// started. finish_flag and full_flag are cleared so that a later full
						// broadcast restarts the trickle stage and its thread.
						thread_flag=true;
						finish_flag=false;
						full_flag=false;
						intCounter = 0;
						if (m_trickleThread != null) {
							try {
								m_trickleThread.interrupt();
								m_trickleThread = null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						// The disc image follows the level band. Each band's flag makes its image
						// be set only once, until discharge resets the flags. A level of exactly 0
						// sets no image.
						if(percent>0&&percent<=10){
							if(charge_0_flag==false){
								img_disc.setImageResource(R.drawable.disc_charging_lo);
								charge_0_flag=true;
							}
						}
						else if(percent>10&&percent<=30){
							if(charge_10_flag==false){
								img_disc.setImageResource(R.drawable.disc_charging_mid);
								charge_10_flag=true;
							}
						}
						else if(percent>30){
							if(charge_30_flag==false){
								img_disc.setImageResource(R.drawable.disc_charging);
								charge_30_flag=true;
							}
						}
						
						// The charging presentation is entered only on the first charging
						// broadcast: the rings pulse and the flipper moves to the time-to-full
						// panel. Later charging broadcasts only refresh the numbers and stage
						// bars.
						if(charge_flag==true){
							System.out.println("Already charging");
						}
						else{
							show_cartoon();
			
							remaining_bar_fl.setInAnimation(AnimationUtils.loadAnimation(InfoActivity.this.getApplicationContext(), R.drawable.enter));
							remaining_bar_fl.setOutAnimation(AnimationUtils.loadAnimation(InfoActivity.this.getApplicationContext(), R.drawable.exit));
							remaining_bar_fl.setDisplayedChild(1);					
				
						}
						// The plug type must be read before the estimate, because
						// get_charge_complete_time picks its charge model from it.
						charge_style = intent.getIntExtra("plugged",-1);
						
						// Fractional hours are split into whole hours and truncated minutes: 2.75
						// gives 2 and 45, and 0.99 gives 0 and 59.
						double complete_time_value = get_charge_complete_time(charge_style);
						int complete_time_hours_value = (int)complete_time_value;
						int complete_time_minutes_value = (int) ((complete_time_value-complete_time_hours_value)*60);
						complete_time_hours.setText(String.valueOf(complete_time_hours_value));
						
						// At 100% the hour view keeps the number set just above until the
						// percent==100 branch below replaces it with the completing text.
						if(percent<100){
							complete_time_hours.setTextSize((float) (25*text_size_adjust - 0.5));
							// The plural unit is used only for values above 1, so 0 and 1 both
							// take the singular.
							if(complete_time_hours_value>1){
								complete_time_hours_lab.setText(" "+getResources().getString(R.string.hours) +" ");
							}
							else{
								complete_time_hours_lab.setText(" "+getResources().getString(R.string.hour)+" ");
							}
							complete_time_minutes.setText(String.valueOf(complete_time_minutes_value));
							
							if(complete_time_minutes_value>1){
								complete_time_minutes_lab.setText(" "+getResources().getString(R.string.minutes)+" ");
							}
							else{
								complete_time_minutes_lab.setText(" "+getResources().getString(R.string.minute)+" ");
							}
						}
						
						// The remaining-time panel opens the scenario dialog only while
						// discharging or not charging; both of those branches make it clickable
						// again.
						remaing_time_layout_main.setClickable(false);
						
						// The fast bar has a maximum of 80 and shows the level directly. Above 80
						// it stays full and the continuous bar, maximum 20, shows the excess: 93%
						// gives 80 and 13.
						if(percent>0&&percent<=80){
							fastcharge_style.setTextColor(0xfff2d230);
							fullcharge_style.setTextColor(0xffffffff);
							trickcharge_style.setTextColor(0xffffffff);
							fastcharging_pg.getProgressDrawable().setColorFilter(0xfff2d230, android.graphics.PorterDuff.Mode.DST);
							continuecharging_pg.setProgress(0);
							tricklecharging_pg.setProgress(0);
							fastcharging_pg.setProgress(percent);
							Drawable draw = getResources().getDrawable(R.drawable.charging_quick_ongoing);
							imgview_fastcharging.setImageDrawable(draw);
							draw = getResources().getDrawable(R.drawable.charging_continuous_waiting);
							imgview_continuecharging.setImageDrawable(draw);
							draw = getResources().getDrawable(R.drawable.charging_trickle_waiting);
							imgview_trickle_charging.setImageDrawable(draw);
							
							// The fast stage's icon overlay and bar overlay pulse together, driven
							// by one shared 2000 ms animation instance.
							imgview_fastcharging_anim.setBackgroundResource(R.drawable.charging_quick_white);
							Animation animation_fast = AnimationUtils.loadAnimation(InfoActivity.this, R.anim.alpha_charge);
							animation_fast.setDuration(2000);
							
							imgview_fastcharging_anim.startAnimation(animation_fast);
							imgview_fastchargingpg_anim.setBackgroundResource(R.drawable.charging_progress_white);
							
							imgview_fastchargingpg_anim.startAnimation(animation_fast);
							
							// The listener is attached after startAnimation, but a view animation
							// only starts on the next frame, so onAnimationStart still runs. It
							// clears the other two stages' pulse overlays, leaving one stage
							// pulsing.
							animation_fast.setAnimationListener(new AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									imgview_trickle_anim.clearAnimation();
									imgview_continuecharging_anim.clearAnimation();
									
									imgview_trickle_anim.setBackgroundResource(0);
									imgview_continuecharging_anim.setBackgroundResource(0);
									
									imgview_tricklepg_anim.clearAnimation();
									imgview_continuechargingpg_anim.clearAnimation();
	
									imgview_tricklepg_anim.setBackgroundResource(0);
									imgview_continuechargingpg_anim.setBackgroundResource(0);
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
								
									
								}
							});
						}
						else if(percent>80&&percent<=100){
							fastcharge_style.setTextColor(0xffffffff);
							fullcharge_style.setTextColor(0xfff2d230);
							trickcharge_style.setTextColor(0xffffffff);
							fastcharging_pg.setProgress(80);
							continuecharging_pg.setProgress(percent-80);
							// The active bar and the finished bars get two different filter
							// colours. The full state and the completion message use the same
							// pair.
							continuecharging_pg.getProgressDrawable().setColorFilter(0xfff2d230, android.graphics.PorterDuff.Mode.DST);
							fastcharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
							tricklecharging_pg.setProgress(0);
							Drawable draw = getResources().getDrawable(R.drawable.charging_quick_complete);
							imgview_fastcharging.setImageDrawable(draw);
							draw = getResources().getDrawable(R.drawable.charging_continuous_ongoing);
							imgview_continuecharging.setImageDrawable(draw);
							draw = getResources().getDrawable(R.drawable.charging_trickle_waiting);
							imgview_trickle_charging.setImageDrawable(draw);
												
							imgview_continuecharging_anim.setBackgroundResource(R.drawable.charging_continuous_white);
							Animation animation_continue = AnimationUtils.loadAnimation(InfoActivity.this, R.anim.alpha_charge);
							animation_continue.setDuration(2000);
							
							imgview_continuecharging_anim.startAnimation(animation_continue);
							imgview_continuechargingpg_anim.setBackgroundResource(R.drawable.charging_progress_white);
							imgview_continuechargingpg_anim.startAnimation(animation_continue);
							
							animation_continue.setAnimationListener(new AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									imgview_fastcharging_anim.clearAnimation();
									imgview_trickle_anim.clearAnimation();
									
									imgview_fastcharging_anim.setBackgroundResource(0);
									imgview_trickle_anim.setBackgroundResource(0);
									
									imgview_fastchargingpg_anim.clearAnimation();
									imgview_tricklepg_anim.clearAnimation();

									imgview_fastchargingpg_anim.setBackgroundResource(0);
									imgview_tricklepg_anim.setBackgroundResource(0);
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
								
									
								}
							});
							// At exactly 100% while still charging, the time fields give way to
							// the completing text at the smaller size.
							if(percent==100){
								complete_time_hours.setTextSize((float) (18*text_size_adjust - 0.5));
								complete_time_hours.setText(R.string.full_charge_completing);
								complete_time_hours_lab.setText("");
								complete_time_minutes.setText("");
								complete_time_minutes_lab.setText("");
							}
						}
						else if(percent>=100){
						}
						charge_flag=true;
						
						break;
					case BatteryManager.BATTERY_STATUS_FULL:
						// thread_flag false lets a newly started MyThread loop. full_flag lets
						// showRemainTime show the complete text once trickle is done.
						thread_flag=false;
						full_flag=true;
						
						complete_time_hours.setTextSize((float) (18*text_size_adjust - 0.5));
						
						// Trickle minutes left are 10 minus progress/10, using integer division:
						// progress 35 gives 7 minutes, and progress 95 gives 1 with the singular
						// unit.
						if (PowerService.trickleCharging() && PowerService.getTrickleProgress()!=100) {
							complete_time_hours.setText("");
							complete_time_hours_lab.setText("");
							complete_time_minutes.setText(String.valueOf(10 - PowerService.getTrickleProgress() /10));
							
							if(10 - PowerService.getTrickleProgress() /10>1){
								complete_time_minutes_lab.setText(" "+getResources().getString(R.string.minutes)+" ");
							}
							else{
								complete_time_minutes_lab.setText(" "+getResources().getString(R.string.minute)+" ");
							}
						} else {
							complete_time_hours.setText(R.string.trickcharge_complete);
							complete_time_hours_lab.setText("");
							complete_time_minutes.setText("");
							complete_time_minutes_lab.setText("");
						}
						// The full presentation is also entered only once. If charging came first,
						// charge_flag is already set, so the full pulse and the disc change are
						// skipped.
						if(charge_flag==true){
							System.out.println("Already charging");
						}
						else{				
							remaining_bar_fl.setDisplayedChild(1);

							remaing_time_layout_main.setClickable(false);
							remaining_bar_fl.setInAnimation(AnimationUtils.loadAnimation(InfoActivity.this.getApplicationContext(), R.drawable.enter));
							remaining_bar_fl.setOutAnimation(AnimationUtils.loadAnimation(InfoActivity.this.getApplicationContext(), R.drawable.exit));
							img_disc.setImageResource(R.drawable.disc_charging);
							charge_flag=true;
							show_cartoon_full();
						}
						
						// The first two stages are shown complete, with their bars set to their
						// maxima of 80 and 20.
						fastcharge_style.setTextColor(0xffffffff);
						fullcharge_style.setTextColor(0xffffffff);
			
						continuecharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
						fastcharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
						tricklecharging_pg.getProgressDrawable().setColorFilter(0xfff2d230, android.graphics.PorterDuff.Mode.DST);

						
						continuecharging_pg.setProgress(20);
						fastcharging_pg.setProgress(80);
						Drawable draw = getResources().getDrawable(R.drawable.charging_quick_complete);
						imgview_fastcharging.setImageDrawable(draw);						
						
						draw = getResources().getDrawable(R.drawable.charging_continuous_complete);
						imgview_continuecharging.setImageDrawable(draw);
						// Until MyThread reports completion through finish_flag, the trickle
						// stage's icon and bar pulse.
						if(!finish_flag){

							draw = getResources().getDrawable(R.drawable.charging_trickle_ongoing);
							imgview_trickle_charging.setImageDrawable(draw);
							trickcharge_style.setTextColor(0xfff2d230);
							
							imgview_trickle_anim.setBackgroundResource(R.drawable.charging_trickle_white);
							Animation animation_trickle = AnimationUtils.loadAnimation(InfoActivity.this, R.anim.alpha_charge);
							animation_trickle.setDuration(2000);
							
							imgview_trickle_anim.startAnimation(animation_trickle);
							imgview_tricklepg_anim.setBackgroundResource(R.drawable.charging_progress_white);
							imgview_tricklepg_anim.startAnimation(animation_trickle);
							
							animation_trickle.setAnimationListener(new AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									imgview_fastcharging_anim.clearAnimation();
									imgview_continuecharging_anim.clearAnimation();
									
									imgview_fastcharging_anim.setBackgroundResource(0);
									imgview_continuecharging_anim.setBackgroundResource(0);
									
									imgview_fastchargingpg_anim.clearAnimation();
									imgview_continuechargingpg_anim.clearAnimation();

									imgview_fastchargingpg_anim.setBackgroundResource(0);
									imgview_continuechargingpg_anim.setBackgroundResource(0);
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
								
									
								}
							});
						}
						// A poll thread is started only while trickle charging runs, no thread
						// exists and trickle has not finished. Repeated full broadcasts therefore
						// do not stack threads.
						if(PowerService.trickleCharging() && m_trickleThread==null && !finish_flag){
							m_trickleThread = new Thread(new MyThread());
							m_trickleThread.start();
						}
						remaing_time_layout_main.setClickable(false);
						break;
					case BatteryManager.BATTERY_STATUS_DISCHARGING:
						
						full_flag=false;
						remaing_time_layout_main.setClickable(true);
						// Remaining hours are capacity × percent / modelled current / 100. For
						// example, capacity 3000, percent 50 and current 300 give 5.0 hours, shown
						// as 5 and 0. A zero current leaves 0.
						double current_value = get_current_power();
	            		double regular_time_value = 0;
	            		if(current_value !=0) regular_time_value = capcity*percent/current_value/100;	            		
	            		regular_time = regular_time_value;
	            	
	            		int regular_time_hours_value = (int)regular_time_value;
	            		int regular_time_minutes_value = (int) ((regular_time_value-regular_time_hours_value)*60);
	            		remain_time_hours.setText(String.valueOf(regular_time_hours_value));
	            		if(regular_time_hours_value>1){
	            			remain_time_hours_lab.setText(" "+getResources().getString(R.string.hours)+" ");
	            		}
	            		else{
	            			remain_time_hours_lab.setText(" "+getResources().getString(R.string.hour)+" ");
	            		}
	            		remain_time_minutes.setText(String.valueOf(regular_time_minutes_value));
	            		if(regular_time_minutes_value>1){
	            			remain_time_minutes_lab.setText(" "+getResources().getString(R.string.minutes)+" ");
	            		}
	            		else{
	            			remain_time_minutes_lab.setText(" "+getResources().getString(R.string.minute)+" ");
	            		}
	            		thread_flag=true;
						finish_flag=false;
						intCounter = 0;
						
						// The band flags are reset so that the next charging session sets the disc
						// image again from scratch.
						charge_0_flag=false;
						charge_10_flag=false;
						charge_30_flag=false;
						if (m_trickleThread != null) {
							try {
								m_trickleThread.interrupt();
								m_trickleThread = null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The charging presentation is undone only when it was shown: the flipper
						// returns to the remaining-time panel, the default disc is restored and
						// every stage pulse is stopped and cleared.
						if(charge_flag==true){
						
							remaining_bar_fl.setInAnimation(AnimationUtils.loadAnimation(InfoActivity.this.getApplicationContext(), R.drawable.enter));
							remaining_bar_fl.setOutAnimation(AnimationUtils.loadAnimation(InfoActivity.this.getApplicationContext(), R.drawable.exit));
							remaining_bar_fl.setDisplayedChild(0);
							
							img_disc.setImageResource(R.drawable.disc_default);
							imgview_fastcharging_anim.clearAnimation();
							imgview_trickle_anim.clearAnimation();
							imgview_continuecharging_anim.clearAnimation();

							imgview_fastcharging_anim.setBackgroundResource(0);
							imgview_trickle_anim.setBackgroundResource(0);
							imgview_continuecharging_anim.setBackgroundResource(0);
							
							imgview_fastchargingpg_anim.clearAnimation();
							imgview_continuechargingpg_anim.clearAnimation();
							imgview_tricklepg_anim.clearAnimation();
							
							imgview_fastchargingpg_anim.setBackgroundResource(0);
							imgview_continuechargingpg_anim.setBackgroundResource(0);
							imgview_tricklepg_anim.setBackgroundResource(0);
		
							charge_flag=false;
						}
						fastcharging_pg.setProgress(0);
						continuecharging_pg.setProgress(0);
						tricklecharging_pg.setProgress(0);
						
						fastcharge_style.setTextColor(0xffffffff);
						fullcharge_style.setTextColor(0xffffffff);
						trickcharge_style.setTextColor(0xffffffff);
						
						// draw was declared in the FULL case. A switch block is a single scope, so
						// the name can be assigned here; putting cases in their own braces would
						// need new declarations.
						draw = getResources().getDrawable(R.drawable.charging_quick_waiting);
						imgview_fastcharging.setImageDrawable(draw);
						draw = getResources().getDrawable(R.drawable.charging_continuous_waiting);
						imgview_continuecharging.setImageDrawable(draw);
						draw = getResources().getDrawable(R.drawable.charging_trickle_waiting);
						imgview_trickle_charging.setImageDrawable(draw);
						
						break;
					// This branch matches discharging and reuses the locals declared in that case.
					// The time computation and the reset are written out twice, so a change must
					// be made in both branches.
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING:

						full_flag=false;
						current_value = get_current_power();
						regular_time_value = 0;
						if(current_value !=0) regular_time_value = capcity*percent/current_value/100;
						regular_time = regular_time_value;
						
						regular_time_hours_value = (int)regular_time_value;
						regular_time_minutes_value = (int) ((regular_time_value-regular_time_hours_value)*60);
						remain_time_hours.setText(String.valueOf(regular_time_hours_value));
						if(regular_time_hours_value>1){
							remain_time_hours_lab.setText(" "+getResources().getString(R.string.hours)+" ");
						}
						else{
							remain_time_hours_lab.setText(" "+getResources().getString(R.string.hour)+" ");
						}
						remain_time_minutes.setText(String.valueOf(regular_time_minutes_value));
						if(regular_time_minutes_value>1){
							remain_time_minutes_lab.setText(" "+getResources().getString(R.string.minutes)+" ");
						}
						else{
							remain_time_minutes_lab.setText(" "+getResources().getString(R.string.minute)+" ");
						}
						thread_flag=true;
						finish_flag=false;
						intCounter = 0;
						
						charge_0_flag=false;
						charge_10_flag=false;
						charge_30_flag=false;
						if (m_trickleThread != null) {
							try {
								m_trickleThread.interrupt();
								m_trickleThread = null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if(charge_flag==true){
							
							remaining_bar_fl.setInAnimation(AnimationUtils.loadAnimation(InfoActivity.this.getApplicationContext(), R.drawable.enter));
							remaining_bar_fl.setOutAnimation(AnimationUtils.loadAnimation(InfoActivity.this.getApplicationContext(), R.drawable.exit));
							remaining_bar_fl.setDisplayedChild(0);
							
							img_disc.setImageResource(R.drawable.disc_default);
							imgview_fastcharging_anim.clearAnimation();
							imgview_trickle_anim.clearAnimation();
							imgview_continuecharging_anim.clearAnimation();

							imgview_fastcharging_anim.setBackgroundResource(0);
							imgview_trickle_anim.setBackgroundResource(0);
							imgview_continuecharging_anim.setBackgroundResource(0);
							
							imgview_fastchargingpg_anim.clearAnimation();
							imgview_continuechargingpg_anim.clearAnimation();
							imgview_tricklepg_anim.clearAnimation();
							
							imgview_fastchargingpg_anim.setBackgroundResource(0);
							imgview_continuechargingpg_anim.setBackgroundResource(0);
							imgview_tricklepg_anim.setBackgroundResource(0);
		
							charge_flag=false;
						}
						remaing_time_layout_main.setClickable(true);
						fastcharging_pg.setProgress(0);
						continuecharging_pg.setProgress(0);
						tricklecharging_pg.setProgress(0);
						
						fastcharge_style.setTextColor(0xffffffff);
						fullcharge_style.setTextColor(0xffffffff);
						trickcharge_style.setTextColor(0xffffffff);
						
						draw = getResources().getDrawable(R.drawable.charging_quick_waiting);
						imgview_fastcharging.setImageDrawable(draw);
						draw = getResources().getDrawable(R.drawable.charging_continuous_waiting);
						imgview_continuecharging.setImageDrawable(draw);
						draw = getResources().getDrawable(R.drawable.charging_trickle_waiting);
						imgview_trickle_charging.setImageDrawable(draw);
						break;
					default:
						break;
					}
					// Integer division truncates toward zero: 317 tenths give 31 °C, and -5 tenths
					// give 0.
					int temperatrue = temperature_10/10;
					int temp_v_color=0xffffffff;	
					
					// Ring gradient and percent colour follow the level bands above 30, 11 to 30
					// and 1 to 10. A level of 0 or -1 keeps the previous colours.
					if(percent >30){
						Shader lg = new LinearGradient(0, 0, 100, 100, 0xff0088cc,
								0xff00e5e5, TileMode.MIRROR);
						Inside_CircleAttribute.mMainPaints.setShader(lg);
						Outside_CircleAttribute.mMainPaints.setShader(lg);
						percentage.setTextColor(0xff7eddfc);
						percentage_lab.setTextColor(0xff7eddfc);
					}
					else if(percent >10 && percent <=30){
						Shader lg = new LinearGradient(0, 0, 100, 100, 0xfffcd27e,
								0xfffcb119, TileMode.MIRROR);
						Inside_CircleAttribute.mMainPaints.setShader(lg);
						Outside_CircleAttribute.mMainPaints.setShader(lg);
						percentage.setTextColor(0xfffcda97);
						percentage_lab.setTextColor(0xfffcda97);
					}
					else if(percent <=10 && percent >0){
						Shader lg = new LinearGradient(0, 0, 100, 100, 0xfffc6565,
								0xffe51717, TileMode.MIRROR);
						Inside_CircleAttribute.mMainPaints.setShader(lg);
						Outside_CircleAttribute.mMainPaints.setShader(lg);
						percentage.setTextColor(0xfffc9797);
						percentage_lab.setTextColor(0xfffc9797);
					}
					// The temperature is stored so onResume and the temperature tap can redraw it
					// in either unit. Fahrenheit is truncated: 31 °C shows as 87 °F.
					mTemperature = temperatrue;
					if (mTempMode == 0)
						temp.setText(Html.fromHtml("<u>" + temperatrue + "\u00b0C" + "</u>" ));
					else
						temp.setText(Html.fromHtml("<u>" + (int)(temperatrue*1.8+32) + "\u00b0F" + "</u>" ));
					
					// The gauge image steps every 6 degrees, from temp_01 at 6 °C to temp_09 at
					// 54–59; 60 and above give temp_10, and 1 to 5 clear the image. Zero and below
					// set only the colour and leave the previous image.
					if(temperatrue<=0){
						temp_v_color=0xff7eddfc;
					}
					else if(temperatrue>0 && temperatrue<30){
						temp_v_color=0xff7eddfc;
						if(temperatrue>=0 && temperatrue<6){
							temp_value.setImageResource(0);
						}
						else if(temperatrue>=6 && temperatrue<12){
							temp_value.setImageResource(R.drawable.temp_01);
						}
						else if(temperatrue>=12 && temperatrue<18){
							temp_value.setImageResource(R.drawable.temp_02);
						}
						else if(temperatrue>=18 && temperatrue<24){
							temp_value.setImageResource(R.drawable.temp_03);
						}
						else if(temperatrue>=24 && temperatrue<30){
							temp_value.setImageResource(R.drawable.temp_04);
						}
					}
					else if(temperatrue>=30 && temperatrue<48){
						temp_v_color=0xfffcda97;
						if(temperatrue>=30 && temperatrue<36){
							temp_value.setImageResource(R.drawable.temp_05);
						}
						else if(temperatrue>=36 && temperatrue<42){
							temp_value.setImageResource(R.drawable.temp_06);
						}
						else if(temperatrue>=42 && temperatrue<48){
							temp_value.setImageResource(R.drawable.temp_07);
						}
					}
					else{
						temp_v_color=0xfffc9797;
						if(temperatrue>=48 && temperatrue<54){
							temp_value.setImageResource(R.drawable.temp_08);
						}
						else if(temperatrue>=54 && temperatrue<60){
							temp_value.setImageResource(R.drawable.temp_09);
						}
						else{
							temp_value.setImageResource(R.drawable.temp_10);
						}
					} 
				
					temp.setTextColor(temp_v_color);
					
					
					// Each health constant maps to a string resource. Any value not listed counts
					// as unknown.
					int healthstatus_string = 0;
					
					switch (health) {
						case BatteryManager.BATTERY_HEALTH_UNKNOWN:
							healthstatus_string=R.string.health_unknown;
							break;	
						case BatteryManager.BATTERY_HEALTH_GOOD:
							healthstatus_string=R.string.health_good;
							break;	
						case BatteryManager.BATTERY_HEALTH_OVERHEAT:
							healthstatus_string=R.string.health_overheat;
							break;		
						case BatteryManager.BATTERY_HEALTH_DEAD:
							healthstatus_string=R.string.health_dead;
							break;
						case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
							healthstatus_string=R.string.health_overvoltage;
							break;
						case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
							healthstatus_string=R.string.health_failure;
							break;
						case BatteryManager.BATTERY_HEALTH_COLD:
							healthstatus_string=R.string.health_cold;
							break;
						default:
							healthstatus_string=R.string.health_unknown;
					}
					
					// A vertical gradient over 20 pixels is set on the health text's paint. The
					// view is looked up again on every broadcast, and any failure here is ignored.
					Shader lg = new LinearGradient(0, 0, 0, 20, 0xff97cafc,0xff58aafc,TileMode.CLAMP);
					TextView health_status=(TextView) findViewById(R.id.textview_health_status);
					
					try {
						health_status.getPaint().setShader(lg);
						health_status.setText(healthstatus_string);
					} catch (Exception e) {
					}

				}
			}
		}
	};

	/**
	 * Runs on the main thread and serves the poll thread and the pulse animations. 264 marks
	 * trickle completion, 265 refreshes trickle progress, GUI_SHOWCARTOON pulses the charging
	 * rings, and GUI_SHOWCARTOON_FULL pulses the trickle state.
	 */
	Handler myMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Trickle finished: all three bars are shown at their maxima with the finished
				// filter colour, and the trickle pulse overlays are cleared.
				case 264:

					if (m_trickleThread != null) m_trickleThread.interrupt();
					
					
					fastcharge_style.setTextColor(0xffffffff);
					fullcharge_style.setTextColor(0xffffffff);
					trickcharge_style.setTextColor(0xffffffff);
					
					continuecharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
					fastcharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
					tricklecharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
					
					continuecharging_pg.setProgress(20);
					fastcharging_pg.setProgress(80);
					tricklecharging_pg.setProgress(100);
					Drawable draw = getResources().getDrawable(R.drawable.charging_trickle_complete);
					imgview_trickle_charging.setImageDrawable(draw);
					
					imgview_trickle_anim.clearAnimation();
					imgview_trickle_anim.setBackgroundResource(0);
					
					imgview_tricklepg_anim.clearAnimation();
					imgview_tricklepg_anim.setBackgroundResource(0);
					
					// Same trickle-minute rule as the receiver's full branch. Otherwise the
					// complete text is shown at the smaller size.
					if (PowerService.trickleCharging() && PowerService.getTrickleProgress()!=100) {
						
						complete_time_hours.setText("");
						complete_time_hours_lab.setText("");
						complete_time_minutes.setText(String.valueOf(10 - PowerService.getTrickleProgress() /10));
						if(10 - PowerService.getTrickleProgress() /10>1){
							complete_time_minutes_lab.setText(" "+getResources().getString(R.string.minutes)+" ");
						}
						else{
							complete_time_minutes_lab.setText(" "+getResources().getString(R.string.minute)+" ");
						}
						
					} else {
						complete_time_hours.setTextSize((float) (18*text_size_adjust - 0.5));
						
						complete_time_hours.setText(R.string.trickcharge_complete);
						complete_time_hours_lab.setText("");
						complete_time_minutes.setText("");
						complete_time_minutes_lab.setText("");
						
					}
					
					// A final pulse with the high halo and the ring image. The disc shows its
					// default image during the pulse and the charging disc afterwards, then both
					// halo backgrounds are cleared.
					bar_charging_anim.setBackgroundResource(R.drawable.light_disc_hi);
					animation_bar_internal.setBackgroundResource(R.drawable.ring01);
					Animation animation_external_aftertirckle= AnimationUtils.loadAnimation(
							InfoActivity.this, R.anim.bar_charging);
					Animation animation_internal_aftertirckle = AnimationUtils.loadAnimation(
							InfoActivity.this, R.anim.bar_charging);
					// The inner pulse starts 400 ms after the outer one, and both run for 2500 ms.
					animation_internal_aftertirckle.setStartOffset(400);
					
					animation_external_aftertirckle.setDuration(2500);
					animation_internal_aftertirckle.setDuration(2500);
					
					bar_charging_anim.startAnimation(animation_external_aftertirckle);
					animation_bar_internal.startAnimation(animation_internal_aftertirckle);
					
					animation_external_aftertirckle.setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							img_disc.setImageResource(R.drawable.disc_default);
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@SuppressWarnings("deprecation")
						@SuppressLint("NewApi")
						@Override
						public void onAnimationEnd(Animation animation) {
							img_disc.setImageResource(R.drawable.disc_charging);
							
							bar_charging_anim.setBackgroundDrawable(null);
							animation_bar_internal.setBackgroundDrawable(null);
						}
					});
					animation_external_aftertirckle.start();
					animation_internal_aftertirckle.start();
					break;
					
				case 265:
					// Progress refresh sent by the poll thread about every 5 s. It updates the
					// trickle bar, then showRemainTime rewrites both time panels.
					if (!Thread.currentThread().isInterrupted()) {
						int pg = PowerService.getTrickleProgress();
						tricklecharging_pg.setProgress(pg);

						showRemainTime();
					}
					break;
					
				// The halo image is chosen by level band, like the disc. The end listener restores
				// the matching band's charging disc and clears the halos.
				case GUI_SHOWCARTOON:
					if(percent>0&&percent<=10){
						bar_charging_anim.setBackgroundResource(R.drawable.light_disc_lo);
					}
					else if(percent>10&&percent<=30){
						bar_charging_anim.setBackgroundResource(R.drawable.light_disc_mid);
					}
					else if(percent>30){
						bar_charging_anim.setBackgroundResource(R.drawable.light_disc_hi);
					}
					animation_bar_internal.setBackgroundResource(R.drawable.light_inner);
					Animation animation_external = AnimationUtils.loadAnimation(
							InfoActivity.this, R.anim.bar_charging);
					Animation animation_internal = AnimationUtils.loadAnimation(
							InfoActivity.this, R.anim.bar_charging);
					animation_internal.setStartOffset(400);
					
					animation_external.setDuration(2500);
					animation_internal.setDuration(2500);
					
					bar_charging_anim.startAnimation(animation_external);
					animation_bar_internal.startAnimation(animation_internal);
					
					animation_external.setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							img_disc.setImageResource(R.drawable.disc_default);
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							if(percent>30){
								img_disc.setImageResource(R.drawable.disc_charging);
							}
							else if(percent>10&&percent<=30){
								img_disc.setImageResource(R.drawable.disc_charging_mid);
							}
							else if(percent>0&&percent<=10){
								img_disc.setImageResource(R.drawable.disc_charging_lo);
							}
							
							bar_charging_anim.setBackgroundResource(0);
							animation_bar_internal.setBackgroundResource(0);
						}
					});
					animation_external.start();
					animation_internal.start();
					break;
					
				// Pulse for entering the full state. The trickle minutes or the complete text are
				// set before the pulse starts.
				case GUI_SHOWCARTOON_FULL:
					
					if (PowerService.trickleCharging() && PowerService.getTrickleProgress()!=100) {
						complete_time_hours.setText("");
						complete_time_hours_lab.setText("");
						complete_time_minutes.setText(String.valueOf(10 - PowerService.getTrickleProgress() /10));
						if(10 - PowerService.getTrickleProgress() /10>1){
							complete_time_minutes_lab.setText(" "+getResources().getString(R.string.minutes)+" ");
						}
						else{
							complete_time_minutes_lab.setText(" "+getResources().getString(R.string.minute)+" ");
						}
					} else {
						complete_time_hours.setTextSize((float) (18*text_size_adjust - 0.5));
						
						complete_time_hours.setText(R.string.trickcharge_complete);
						complete_time_hours_lab.setText("");
						complete_time_minutes.setText("");
						complete_time_minutes_lab.setText("");
					}
					
					bar_charging_anim.setBackgroundResource(R.drawable.light_disc_hi);
					animation_bar_internal.setBackgroundResource(R.drawable.ring01);
					Animation animation_external_trickle = AnimationUtils.loadAnimation(
							InfoActivity.this, R.anim.bar_charging);
					Animation animation_internal_trickle = AnimationUtils.loadAnimation(
							InfoActivity.this, R.anim.bar_charging);
					animation_internal_trickle.setStartOffset(400);
					
					animation_external_trickle.setDuration(2500);
					animation_internal_trickle.setDuration(2500);
					
					bar_charging_anim.startAnimation(animation_external_trickle);
					animation_bar_internal.startAnimation(animation_internal_trickle);
					
					animation_external_trickle.setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							img_disc.setImageResource(R.drawable.disc_default);
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@SuppressWarnings("deprecation")
						@SuppressLint("NewApi")
						@Override
						public void onAnimationEnd(Animation animation) {
							img_disc.setImageResource(R.drawable.disc_charging);
							
							bar_charging_anim.setBackgroundDrawable(null);
							animation_bar_internal.setBackgroundDrawable(null);
						}
					});
					animation_external_trickle.start();
					animation_internal_trickle.start();
					
					break;
			}
			super.handleMessage(msg);
		}
	};

	// Polls the trickle-charge progress every five seconds until it completes.
	public class MyThread implements Runnable {
		public void run() {
			// The loop ends only through the break below or when thread_flag becomes true. An
			// interrupt during sleep lands in the catch and the loop continues, so every stop site
			// sets thread_flag before interrupting.
			while (!thread_flag) {
				try {
					// While trickle charging runs below 100, a refresh message is sent to the main
					// thread about every 5 seconds.
					if (PowerService.trickleCharging() && PowerService.getTrickleProgress()!=100) {
						Message m = new Message();
						m.what = 265;
						myMessageHandler.sendMessage(m);	
						Thread.sleep(5000);						
					}
					else
					{
						Message m = new Message();
						// finish_flag is set before the message is sent, so a full broadcast
						// handled afterwards neither restarts the trickle pulse nor starts a new
						// thread.
						finish_flag=true;
						m.what = 264;
						myMessageHandler.sendMessage(m);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById. Each observer is created before its
		// register call, because those calls pass the fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_info);

		context = this;

		apc = new AndroidPowerCollector();
		apc.processApplicationUsage("DEV DEBUG", context);

		HInfo = new QueryHardware(context);
		// Observers on settings that feed get_current_power use the refresh handler, which also
		// recomputes the remaining time. Timeout, ring volume and vibration use the plain handler.
		BrightnessObserver = new HardwareContentServer(changed_handle_refresh);
		Brightness_registerObserver();
		BrightnessModeObserver = new HardwareContentServer(
				changed_handle_refresh);
		Brightness_mode_registerObserver();
		BacklightObserver = new HardwareContentServer(changed_handle);
		Backlight_registerObserver();
		BluetoothObserver = new HardwareContentServer(changed_handle_refresh);
		Bluetooth_registerObserver();
		MuteObserver = new HardwareContentServer(changed_handle);
		Mute_registerObserver();
		WifiObserver = new HardwareContentServer(changed_handle_refresh);
		Wifi_registerObserver();
		VibrationObserver = new HardwareContentServer(changed_handle);
		Vibration_registerObserver();

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
		DisplayMetrics dm1 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm1);
		density = dm1.density;

		// Capacity comes from apc, truncated to int. It is the numerator of every time estimate
		// and is saved under capcity in Battery_Info.
		capcity = (int) apc.getBatteryCapicty();
		SharedPreferences.Editor edit = this.getSharedPreferences("Battery_Info",
				Context.MODE_PRIVATE).edit();
		edit.putInt("capcity", capcity);
		edit.commit();
		textview_mode_bar = (TextView) findViewById(R.id.textview_mode_bar);
		// The two branches build the same views against different references. Only the orientation
		// at creation time is read here.
		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			RelativeLayout layout_disc = (RelativeLayout) findViewById(R.id.relativelayout_disc);
			LinearLayout.LayoutParams lp_margin_disc = (LinearLayout.LayoutParams) layout_disc
					.getLayoutParams();
			// Heights scale by screen_height / 720 in landscape: a 1080-pixel-high screen gives
			// 1080 × 614 / 720 = 921 pixels for the disc area and the info area.
			lp_margin_disc.height = (int) (screen_height * 614 / 720 + 0.5);
			layout_disc.setLayoutParams(lp_margin_disc);

			RelativeLayout rl_info = (RelativeLayout) findViewById(R.id.rl_info);
			LinearLayout.LayoutParams lp_rl_info = (LinearLayout.LayoutParams) rl_info
					.getLayoutParams();
			lp_rl_info.height = (int) (screen_height * 614 / 720 + 0.5);
			rl_info.setLayoutParams(lp_rl_info);

			// Width bands pick the text factor: below 720 gives 0.85, below 1280 gives 0.925,
			// below 1600 gives 1.0, and 1600 or more gives 1.2. Widths under 240 match no band and
			// keep 0.
			if (screen_width < 720 && screen_width >= 240) {
				text_size_adjust = 13.6f / 16;
			} else if (screen_width < 1280 && screen_width >= 720) {
				text_size_adjust = 14.8f / 16;
			} else if (screen_width >= 1280 && screen_width < 1600) {
				text_size_adjust = 16.0f / 16;
			} else if (screen_width >= 1600) {
				text_size_adjust = 19.2f / 16;
			}

			LinearLayout left_layout = (LinearLayout) findViewById(R.id.left_layout);
			LinearLayout.LayoutParams lp_left = (LinearLayout.LayoutParams) left_layout
					.getLayoutParams();
			lp_left.width = (int) (screen_width * 490 / 1280 + 0.5);
			left_layout.setLayoutParams(lp_left);

			// In landscape the mode bar and most right-side panels take 575/1280 of the width:
			// 1920 × 575 / 1280 = 862 pixels.
			textview_mode_bar.setTextSize(18.0f * text_size_adjust);
			LinearLayout mode_bar = (LinearLayout) findViewById(R.id.mode_bar);
			RelativeLayout.LayoutParams lp_margin = (RelativeLayout.LayoutParams) mode_bar.getLayoutParams();
			lp_margin.setMargins(0, screen_height * 64 / 720, 0, 0);
			lp_margin.width = screen_width * 575 / 1280;
			lp_margin.height = screen_height * 67 / 720;
			mode_bar.setLayoutParams(lp_margin);

			mode_bar.setClickable(true);
			// Tapping the mode bar restores the saved profile when its text carries the restore
			// prefix that read_mode adds. Otherwise it broadcasts the to tab mode action.
			mode_bar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String modebar_string = (String) textview_mode_bar
							.getText();
					if (modebar_string.indexOf(getResources().getString(
							R.string.restore)) != -1) {
						restore_item();
						// The flag makes the next read_mode keep the plain mode name that
						// restore_item just wrote.
						restore_flag = true;
						// The remaining time is recomputed at once with showRemainTime's formula:
						// percent 40, capacity 3000 and current 400 give 3.0 hours.
						double power = get_current_power();
						double time = 0;

						if (power != 0)
							time = (double) (percent * capcity) / power;
						time = time / 100;
						regular_time = time;
						int hour = (int) time;
						int minutes = (int) ((time - hour) * 60);

						remain_time_hours.setText(String.valueOf(hour));
						if (hour > 1)
							remain_time_hours_lab.setText(" "
									+ getResources().getString(R.string.hours)
									+ " ");
						else
							remain_time_hours_lab.setText(" "
									+ getResources().getString(R.string.hour)
									+ " ");
						remain_time_minutes.setText(String.valueOf(minutes));
						if (minutes > 1)
							remain_time_minutes_lab.setText(" "
									+ getResources().getString(R.string.minutes));
						else
							remain_time_minutes_lab.setText(" "
									+ getResources().getString(R.string.minute));

					} else {
						Intent intent = new Intent("to tab mode");
						sendBroadcast(intent);
					}
				}
			});

			int pad = 0, pad_margin = 0;
			float circle_size = 0;

			// Aspect bands choose the paddings and ring scale. 1280x800 (1.6) is scaled by width
			// and other 1.6–1.75 screens by height. 1920x1080 (1.78) gives circle_size 1.5 and an
			// outer ring of 446 × 1.5 = 669 pixels. Ratios below 1.5 leave circle_size 0.
			float screen_scale = (float) screen_width / (float) screen_height;
			if (screen_scale >= 1.5 && screen_scale < 1.6) {
				pad_margin = screen_height * 16 / 720;
				pad = screen_width * 24 / 1280;
				circle_size = (float) screen_width / (float) 1280;
			} else if (screen_scale >= 1.6 && screen_scale < 1.75) {
				if (screen_height == 800 && screen_width == 1280) {
					circle_size = (float) screen_width / (float) 1280;
					pad_margin = screen_height * 28 / 720;
					pad = screen_width * 40 / 1280;
				} else {
					pad_margin = screen_height * 22 / 720;
					pad = screen_width * 36 / 1280;
					circle_size = (float) screen_height / (float) 720;
				}
			} else if (screen_scale >= 1.75 && screen_scale < 2) {
				pad_margin = screen_height * 36 / 720;
				pad = screen_width * 40 / 1280;
				circle_size = (float) screen_height / (float) 720;
			} else if (screen_scale >= 2) {
				pad_margin = screen_height * 42 / 720;
				pad = screen_width * 48 / 1280;
				circle_size = (float) screen_height / (float) 720;
			}

			Inside_progressbar = (CircleProgress) findViewById(R.id.Progressbar_inside);
			Outside_progressbar = (CircleProgress) findViewById(R.id.Progressbar_outside);

			LinearGradient lg_pg = new LinearGradient(0, 0, 100, 100, 0xFF0088CC,
					0xFF00E5E5, Shader.TileMode.MIRROR);

			// The attribute objects are kept so the receiver can swap the gradient for each level
			// band.
			Inside_CircleAttribute = Inside_progressbar.mCircleAttribute;
			Inside_CircleAttribute.mMainPaints.setShader(lg_pg);
			Outside_CircleAttribute = Outside_progressbar.mCircleAttribute;
			Outside_CircleAttribute.mMainPaints.setShader(lg_pg);

			RelativeLayout.LayoutParams lp_outside = (RelativeLayout.LayoutParams) Outside_progressbar
					.getLayoutParams();
			lp_outside.width = (int) (446.0f * circle_size);
			lp_outside.height = (int) (446.0f * circle_size);
			Outside_progressbar.setLayoutParams(lp_outside);
			RelativeLayout.LayoutParams lp_inside = (RelativeLayout.LayoutParams) Inside_progressbar
					.getLayoutParams();
			lp_inside.width = (int) (390.0f * circle_size);
			lp_inside.height = (int) (390.0f * circle_size);
			Inside_progressbar.setLayoutParams(lp_inside);
			img_disc = (ImageView) findViewById(R.id.disc_view);
			RelativeLayout.LayoutParams lp_disc = (RelativeLayout.LayoutParams) img_disc.getLayoutParams();
			lp_disc.width = (int) (450.0f * circle_size);
			lp_disc.height = (int) (450.0f * circle_size);
			img_disc.setLayoutParams(lp_disc);

			percentage = (TextView) findViewById(R.id.textview_percentage);
			percentage.setTextSize(50.0f * text_size_adjust);
			percentage_lab = (TextView) findViewById(R.id.textview_percentage_1);
			percentage_lab.setTextSize(30.0f * text_size_adjust);

			// percent is still -1 here, because the receiver is registered only in onStart. None
			// of these branches apply on a fresh start, so the layout colours stay until the first
			// broadcast.
			if (percent > 30) {
				percentage.setTextColor(0xFF7EDDFC);
				percentage_lab.setTextColor(0xFF7EDDFC);
			} else if (percent > 10 && percent <= 30) {
				percentage.setTextColor(0xFFFCDA97);
				percentage_lab.setTextColor(0xFFFCDA97);
			} else if (percent <= 10 && percent > 0) {
				percentage.setTextColor(0xFFFC9797);
				percentage_lab.setTextColor(0xFFFC9797);
			}

			bar_charging_anim = (ImageView) findViewById(R.id.animation_bar);
			RelativeLayout.LayoutParams lp_bar = (RelativeLayout.LayoutParams) bar_charging_anim
					.getLayoutParams();
			lp_bar.width = (int) (450.0f * circle_size);
			lp_bar.height = (int) (450.0f * circle_size);
			bar_charging_anim.setLayoutParams(lp_bar);
			animation_bar_internal = (ImageView) findViewById(R.id.animation_bar_internal);
			RelativeLayout.LayoutParams lp_bar1 = (RelativeLayout.LayoutParams) animation_bar_internal
					.getLayoutParams();
			lp_bar1.width = (int) (450.0f * circle_size);
			lp_bar1.height = (int) (450.0f * circle_size);
			animation_bar_internal.setLayoutParams(lp_bar1);

			remaing_time_layout_main = (LinearLayout) findViewById(R.id.remaing_time_layout_main);
			RelativeLayout.LayoutParams lp_remain_main = (RelativeLayout.LayoutParams) remaing_time_layout_main
					.getLayoutParams();
			lp_remain_main.width = screen_width * 575 / 1280;
			lp_remain_main.height = screen_height * 117 / 720;
			lp_remain_main.setMargins(0, pad_margin, 0, 0);
			remaing_time_layout_main.setLayoutParams(lp_remain_main);

			remaining_time_layout_01 = (RelativeLayout) findViewById(R.id.remain_time_layout_01);
			remaining_time_layout_01
					.setPadding(0, screen_height * 10 / 720, 0, 0);
			RelativeLayout complete_time_layout_01 = (RelativeLayout) findViewById(R.id.complete_time_layout_01);
			complete_time_layout_01.setPadding(0, screen_height * 10 / 720, 0,
					0);
			// The remaining-time panel opens the scenario dialog. The receiver makes it clickable
			// only while not charging.
			remaing_time_layout_main.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showDetail();
				}
			});
			remain_time_hours = (TextView) findViewById(R.id.remain_time_vaule_hour);
			remain_time_hours_lab = (TextView) findViewById(R.id.remain_time_hour_lab);
			remain_time_minutes = (TextView) findViewById(R.id.remain_time_vaule_minute);
			remain_time_minutes_lab = (TextView) findViewById(R.id.remain_time_minute_lab);
			remain_time_hours.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			remain_time_minutes.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			remain_time_hours_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));
			remain_time_minutes_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));

			complete_time_hours = (TextView) findViewById(R.id.complete_time_vaule_hour);
			complete_time_hours_lab = (TextView) findViewById(R.id.complete_time_hour_lab);
			complete_time_minutes = (TextView) findViewById(R.id.complete_time_vaule_minute);
			complete_time_minutes_lab = (TextView) findViewById(R.id.complete_time_minute_lab);
			complete_time_hours.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			complete_time_minutes.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			complete_time_hours_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));
			complete_time_minutes_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));

			time_remaining_lab = (TextView) findViewById(R.id.remain_time_lab);
			complete_time_lab = (TextView) findViewById(R.id.complete_time_lab);
			time_remaining_lab.setTextSize(11.0f * text_size_adjust);
			complete_time_lab.setTextSize(11.0f * text_size_adjust);

			remaining_bar_fl = (ViewFlipperDrarevan) findViewById(R.id.viewflipper_remain_time);
			View View_remain = findViewById(R.id.View_remain);
			LinearLayout.LayoutParams lp_view_remain = (LinearLayout.LayoutParams) View_remain
					.getLayoutParams();
			lp_view_remain.width = screen_width * 550 / 1280;
			View_remain.setLayoutParams(lp_view_remain);

			View View_complete = findViewById(R.id.View_complete);
			LinearLayout.LayoutParams lp_view_remain1 = (LinearLayout.LayoutParams) View_complete
					.getLayoutParams();
			lp_view_remain1.width = screen_width * 550 / 1280;
			View_complete.setLayoutParams(lp_view_remain1);

			TextView textview_health_lab = (TextView) findViewById(R.id.textview_health_lab);
			textview_health_lab.setTextSize(13.0f * text_size_adjust);
			TextView textview_tempeture_lab = (TextView) findViewById(R.id.textview_tempeture_lab);
			LinearLayout.LayoutParams lp_temp_lab = (LinearLayout.LayoutParams) textview_tempeture_lab
					.getLayoutParams();
			lp_temp_lab.width = (int) (screen_width * 290 / 1280 + 0.5);
			lp_temp_lab.height = screen_height * 39 / 720;
			textview_tempeture_lab.setLayoutParams(lp_temp_lab);

			textview_tempeture_lab.setTextSize(13.0f * text_size_adjust);

			temp = (TextView) findViewById(R.id.textview_tempeture_vaule);
			temp.setTextSize(13.0f * text_size_adjust);

			SharedPreferences spf_set = this.getSharedPreferences(
					"show_temperature_type", Context.MODE_PRIVATE);
			// The unit choice is loaded before the first broadcast, so the receiver formats the
			// first reading in the saved unit.
			mTempMode = spf_set.getInt("type", 0);
			// Each tap toggles the unit, redraws from mTemperature without waiting for a
			// broadcast, and saves the choice.
			temp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SharedPreferences spf_set = getSharedPreferences(
							"show_temperature_type", Context.MODE_PRIVATE);
					if (mTempMode == 1) {
						mTempMode = 0;
						temp.setText(Html.fromHtml("<u>" + mTemperature
								+ "\u00b0C</u>"));
					} else {
						mTempMode = 1;
						// Fahrenheit is truncated: 25 °C gives 77 °F, and 31 °C gives 87 °F.
						int temp_fahrenheit = (int) ((double) mTemperature
								* (1.8) + 32);
						temp.setText(Html.fromHtml("<u>" + temp_fahrenheit
								+ "\u00b0F</u>"));
					}
					SharedPreferences.Editor edit = spf_set.edit();
					edit.putInt("type", mTempMode);
					edit.commit();
				}

			});
			TextView health_status = (TextView) findViewById(R.id.textview_health_status);
			health_status.setTextSize(13.0f * text_size_adjust);

			charge_style_layout_1 = (LinearLayout) findViewById(R.id.charging_style_layout_1);
			charge_style_layout_2 = (LinearLayout) findViewById(R.id.charging_style_layout_2);
			charge_style_layout_3 = (LinearLayout) findViewById(R.id.charging_style_layout_3);
			charge_style_layout = (LinearLayout) findViewById(R.id.charging_style_layout);

			LinearLayout.LayoutParams lp_charge_style = (LinearLayout.LayoutParams) charge_style_layout_1
					.getLayoutParams();
			lp_charge_style.width = screen_width * 183 / 1280;
			charge_style_layout_1.setLayoutParams(lp_charge_style);
			LinearLayout.LayoutParams lp_charge_style1 = (LinearLayout.LayoutParams) charge_style_layout_2
					.getLayoutParams();
			lp_charge_style1.width = screen_width * 183 / 1280;
			charge_style_layout_2.setLayoutParams(lp_charge_style1);
			LinearLayout.LayoutParams lp_charge_style2 = (LinearLayout.LayoutParams) charge_style_layout_3
					.getLayoutParams();
			lp_charge_style2.width = screen_width * 183 / 1280;
			charge_style_layout_3.setLayoutParams(lp_charge_style2);

			ImageView first_charging_next = (ImageView) findViewById(R.id.first_next);
			LinearLayout.LayoutParams lp_next = (LinearLayout.LayoutParams) first_charging_next
					.getLayoutParams();
			lp_next.width = screen_width * 15 / 1280;
			lp_next.height = screen_height * 25 / 720;
			first_charging_next.setLayoutParams(lp_next);
			ImageView second_charging_next = (ImageView) findViewById(R.id.second_next);
			LinearLayout.LayoutParams lp_next1 = (LinearLayout.LayoutParams) second_charging_next
					.getLayoutParams();
			lp_next1.width = screen_width * 15 / 1280;
			lp_next1.height = screen_height * 25 / 720;
			second_charging_next.setLayoutParams(lp_next1);


			imgview_fastcharging = (ImageView) findViewById(R.id.imgview_fastcharging);
			RelativeLayout.LayoutParams lp_img_charge = (RelativeLayout.LayoutParams) imgview_fastcharging
					.getLayoutParams();
			// Stage icons are square, with both sides taken from the width: 54/1280 gives 81
			// pixels on a 1920-wide screen.
			lp_img_charge.width = screen_width * 54 / 1280;
			lp_img_charge.height = screen_width * 54 / 1280;
			imgview_fastcharging.setLayoutParams(lp_img_charge);
			imgview_fastcharging_anim = (ImageView) findViewById(R.id.imgview_fastcharging_anim);
			// The pulse overlay shares the icon's LayoutParams object, so both get the same size.
			imgview_fastcharging_anim.setLayoutParams(lp_img_charge);
			imgview_continuecharging = (ImageView) findViewById(R.id.imgview_continuecharging);
			RelativeLayout.LayoutParams lp_img_charge1 = (RelativeLayout.LayoutParams) imgview_continuecharging
					.getLayoutParams();
			lp_img_charge1.width = screen_width * 54 / 1280;
			lp_img_charge1.height = screen_width * 54 / 1280;
			imgview_continuecharging.setLayoutParams(lp_img_charge1);
			imgview_continuecharging_anim = (ImageView) findViewById(R.id.imgview_continuecharging_anim);
			imgview_continuecharging_anim.setLayoutParams(lp_img_charge1);
			imgview_trickle_charging = (ImageView) findViewById(R.id.imgview_trickle_charging);
			RelativeLayout.LayoutParams lp_img_charge2 = (RelativeLayout.LayoutParams) imgview_trickle_charging
					.getLayoutParams();
			lp_img_charge2.width = screen_width * 54 / 1280;
			lp_img_charge2.height = screen_width * 54 / 1280;
			imgview_trickle_charging.setLayoutParams(lp_img_charge2);
			imgview_trickle_anim = (ImageView) findViewById(R.id.imgview_trickle_anim);
			imgview_trickle_anim.setLayoutParams(lp_img_charge2);


			fastcharging_pg = (ProgressBar) findViewById(R.id.fastcharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge = (RelativeLayout.LayoutParams) fastcharging_pg
					.getLayoutParams();
			// Bars take 146/1280 × 10/720 and their borders 150/1280 × 14/720, leaving the border
			// slightly larger than the bar on every side.
			lp_pg_charge.width = screen_width * 146 / 1280;
			lp_pg_charge.height = screen_height * 10 / 720;
			fastcharging_pg.setLayoutParams(lp_pg_charge);
			// Bar maxima of 80, 20 and 100 split the charge into fast up to 80%, continuous for
			// the last 20%, and trickle progress in percent. The receiver's stage arithmetic
			// depends on these values.
			fastcharging_pg.setMax(80);
			ImageView imgview_fastchargingpg_border = (ImageView) findViewById(R.id.imgview_fastchargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge1 = (RelativeLayout.LayoutParams) imgview_fastchargingpg_border
					.getLayoutParams();
			lp_pg_charge1.width = screen_width * 150 / 1280;
			lp_pg_charge1.height = screen_height * 14 / 720;
			imgview_fastchargingpg_border.setLayoutParams(lp_pg_charge1);
			imgview_fastchargingpg_anim = (ImageView) findViewById(R.id.imgview_fastchargingpg_anim);
			RelativeLayout.LayoutParams lp_pg_img = (RelativeLayout.LayoutParams) imgview_fastchargingpg_anim
					.getLayoutParams();
			lp_pg_img.width = screen_width * 146 / 1280;
			lp_pg_img.height = screen_height * 10 / 720;
			imgview_fastchargingpg_anim.setLayoutParams(lp_pg_img);

			continuecharging_pg = (ProgressBar) findViewById(R.id.continuecharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge2 = (RelativeLayout.LayoutParams) continuecharging_pg
					.getLayoutParams();
			lp_pg_charge2.width = screen_width * 146 / 1280;
			lp_pg_charge2.height = screen_height * 10 / 720;
			continuecharging_pg.setLayoutParams(lp_pg_charge2);
			continuecharging_pg.setMax(20);
			imgview_continuechargingpg_anim = (ImageView) findViewById(R.id.imgview_continuechargingpg_anim);
			// The continuous and trickle pulse overlays reuse the fast bar overlay's LayoutParams
			// object.
			imgview_continuechargingpg_anim.setLayoutParams(lp_pg_img);
			ImageView imgview_continuechargingpg_border = (ImageView) findViewById(R.id.imgview_continuechargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge3 = (RelativeLayout.LayoutParams) imgview_continuechargingpg_border
					.getLayoutParams();
			lp_pg_charge3.width = screen_width * 150 / 1280;
			lp_pg_charge3.height = screen_height * 14 / 720;
			imgview_continuechargingpg_border.setLayoutParams(lp_pg_charge3);
			tricklecharging_pg = (ProgressBar) findViewById(R.id.tricklecharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge4 = (RelativeLayout.LayoutParams) tricklecharging_pg
					.getLayoutParams();
			lp_pg_charge4.width = screen_width * 146 / 1280;
			lp_pg_charge4.height = screen_height * 10 / 720;
			tricklecharging_pg.setLayoutParams(lp_pg_charge4);
			tricklecharging_pg.setMax(100);
			imgview_tricklepg_anim = (ImageView) findViewById(R.id.imgview_tricklepg_anim);
			imgview_tricklepg_anim.setLayoutParams(lp_pg_img);
			ImageView imgview_tricklechargingpg_border = (ImageView) findViewById(R.id.imgview_tricklechargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge5 = (RelativeLayout.LayoutParams) imgview_tricklechargingpg_border
					.getLayoutParams();
			lp_pg_charge5.width = screen_width * 150 / 1280;
			lp_pg_charge5.height = screen_height * 14 / 720;
			imgview_tricklechargingpg_border.setLayoutParams(lp_pg_charge5);
			charge_style_layout_1.setOnClickListener(this);
			charge_style_layout_2.setOnClickListener(this);
			charge_style_layout_3.setOnClickListener(this);
			tips = (TextView) findViewById(R.id.textview_fast_charge_style_tips_des);
			tips.setTextSize(15.0f * text_size_adjust);

			TextView tips_des = (TextView) findViewById(R.id.textview_fast_charge_style_des);
			tips_des.setTextSize(12.0f * text_size_adjust);
			tips_des.setPadding(screen_width * 20 / 1280, 0,
					screen_width * 20 / 1280, 0);
			tips_layout = (LinearLayout) findViewById(R.id.tips_layout);

			LinearLayout battery_health_layout = (LinearLayout) findViewById(R.id.battery_health_layout);
			LinearLayout.LayoutParams lp_margin_health = (LinearLayout.LayoutParams) battery_health_layout
					.getLayoutParams();
			lp_margin_health.width = screen_width * 460 / 1280;
			battery_health_layout.setLayoutParams(lp_margin_health);
			LinearLayout battery_temp_layout = (LinearLayout) findViewById(R.id.battery_temp_layout);
			LinearLayout.LayoutParams lp_margin_temp = (LinearLayout.LayoutParams) battery_temp_layout
					.getLayoutParams();
			battery_temp_layout.setLayoutParams(lp_margin_temp);

			ImageView temp_background = (ImageView) findViewById(R.id.imgview_temp_background);
			temp_value = (ImageView) findViewById(R.id.imgview_temp_value);
			RelativeLayout.LayoutParams lp_progress_temp = (RelativeLayout.LayoutParams) temp_background
					.getLayoutParams();
			lp_progress_temp.width = (int) (screen_width * 228 / 1280 + 0.5);
			lp_progress_temp.height = screen_height * 39 / 720;
			temp_background.setLayoutParams(lp_progress_temp);
			temp_value.setLayoutParams(lp_progress_temp);

			fastcharge_style = (TextView) findViewById(R.id.textview_fastcharging);
			fullcharge_style = (TextView) findViewById(R.id.textview_fullcharging);
			trickcharge_style = (TextView) findViewById(R.id.textview_trickcharging);
			fastcharge_style.setTextSize(10.0f * text_size_adjust);
			fullcharge_style.setTextSize(10.0f * text_size_adjust);
			trickcharge_style.setTextSize(10.0f * text_size_adjust);
			tips_layout.setOnClickListener(this);
			style_ViewFlipper = (ViewFlipperDrarevan) findViewById(R.id.viewflipper_style);
			RelativeLayout.LayoutParams lp_style_flip = (RelativeLayout.LayoutParams) style_ViewFlipper
					.getLayoutParams();
			lp_style_flip.width = screen_width * 575 / 1280;
			lp_style_flip.height = screen_height * 135 / 720;
			// The card's top margin is the pad chosen from the aspect band above.
			lp_style_flip.setMargins(0, pad, 0, 0);
			style_ViewFlipper.setLayoutParams(lp_style_flip);

			RelativeLayout tips_layout_out = (RelativeLayout) findViewById(R.id.tips_layout_out);
			LinearLayout.LayoutParams lp_tips = (LinearLayout.LayoutParams) tips_layout_out
					.getLayoutParams();
			lp_tips.width = screen_width * 575 / 1280;
			lp_tips.height = screen_height * 128 / 720;
			tips_layout_out.setLayoutParams(lp_tips);
			View empty_right = findViewById(R.id.empty_right);
			RelativeLayout.LayoutParams lp_empty_right = (RelativeLayout.LayoutParams) empty_right
					.getLayoutParams();
			lp_empty_right.height = screen_height * 68 / 720;
			empty_right.setLayoutParams(lp_empty_right);
			View empty_right2 = findViewById(R.id.empty_right2);
			RelativeLayout.LayoutParams lp_empty_right1 = (RelativeLayout.LayoutParams) empty_right2
					.getLayoutParams();
			lp_empty_right1.height = screen_height * 81 / 720;
			empty_right2.setLayoutParams(lp_empty_right1);
			// read_mode runs once here, before the Mode_Select listener is registered.
			read_mode();

			SharedPreferences spf = this.getSharedPreferences("Mode_Select",
					Context.MODE_PRIVATE);
			// Any key change in Mode_Select triggers a recheck of the mode bar.
			spf.registerOnSharedPreferenceChangeListener(mModeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
						@Override
						public void onSharedPreferenceChanged(
								SharedPreferences sp, String key) {
							read_mode();
						}
					});
			try {
				// restart the widget service when a widget of the first provider class is placed
				AppWidgetManager widgetManager = AppWidgetManager.getInstance(InfoActivity.this);
				Class[] classes = Utils.getClassesArray();
				// Returning here ends onCreate itself. When the array is empty, the settings
				// button and the trickle thread setup after the orientation branches are skipped.
				if (classes.length == 0) {
					return;
				}
				int[] ids = widgetManager.getAppWidgetIds(new ComponentName(InfoActivity.this, classes[0]));
				// A null id array counts as zero placed widgets.
				int count = (ids != null ? ids.length : 0);

				System.out.println("DEV DEBUG WidgetService widget count=" + count);
				if (count > 0) {
					// The service is started only when no instance is already running.
					if (!ServiceCheck.isWidgetServiceRunning(InfoActivity.this)) {
						Intent IntHomeWidget = new Intent(InfoActivity.this
								, WidgetService.class);
						startService(IntHomeWidget);
					}
						
					System.out.println("DEV DEBUG WidgetService reboot on Activity");
				}

			} catch (Exception e) {
			}
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			System.out.println("DEV DEBUG density=" + density + "screen width="
					+ screen_width + "screen height=" + screen_height);
			// Portrait width bands: under 480 gives 0.85, under 720 gives 0.925, under 900 gives
			// 1.0, and 900 or more goes back to 0.925.
			if (screen_width < 480 && screen_width >= 240) {
				text_size_adjust = 13.6f / 16;
			} else if (screen_width < 720 && screen_width >= 480) {
				text_size_adjust = 14.8f / 16;
			} else if (screen_width >= 720 && screen_width < 900) {
				text_size_adjust = 16.0f / 16;
			} else if (screen_width >= 900) {
				text_size_adjust = 14.8f / 16;
			}
			textview_mode_bar.setTextSize(18.0f * text_size_adjust);
			LinearLayout mode_bar = (LinearLayout) findViewById(R.id.mode_bar);
			LinearLayout.LayoutParams lp_margin = (LinearLayout.LayoutParams) mode_bar.getLayoutParams();
			// In portrait, heights scale by screen_height / 1280 and widths by screen_width / 720.
			lp_margin.setMargins(0, screen_height * 28 / 1280, 0, 0);
			lp_margin.width = screen_width * 594 / 720;
			lp_margin.height = screen_height * 67 / 1280;
			mode_bar.setLayoutParams(lp_margin);
			mode_bar.setClickable(true);
			mode_bar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String modebar_string = (String) textview_mode_bar
							.getText().toString();
					if (modebar_string.indexOf(getResources().getString(
							R.string.restore)) != -1) {
						restore_item();
						restore_flag = true;
						double power = get_current_power();
						double time = 0;

						if (power != 0)
							time = (double) (percent * capcity) / power;
						time = time / 100;
						regular_time = time;
						int hour = (int) time;
						int minutes = (int) ((time - hour) * 60);

						remain_time_hours.setText(String.valueOf(hour));
						if (hour > 1)
							remain_time_hours_lab.setText(" "
									+ getResources().getString(R.string.hours)
									+ " ");
						else
							remain_time_hours_lab.setText(" "
									+ getResources().getString(R.string.hour)
									+ " ");
						remain_time_minutes.setText(String.valueOf(minutes));
						if (minutes > 1)
							remain_time_minutes_lab.setText(" "
									+ getResources().getString(R.string.minutes));
						else
							remain_time_minutes_lab.setText(" "
									+ getResources().getString(R.string.minute));
					} else {
						Intent intent = new Intent("to tab mode");
						sendBroadcast(intent);
					}
				}
			});

			int pad = 0, pad_margin = 0;
			float circle_size = 0;

			// Here the ratio is height over width. 720x1280 (1.78) gives circle_size 1, and
			// 1080x1920 gives 1.5 with an outer ring of 456 × 1.5 = 684 pixels. 800x1280 (1.6) is
			// scaled by height.
			float screen_scale = (float) screen_height / (float) screen_width;
			if (screen_scale >= 1.5 && screen_scale < 1.6) {
				pad_margin = screen_height * 12 / 1280;
				pad = screen_height * 24 / 1280;
				circle_size = (float) screen_height / (float) 1280;
			} else if (screen_scale >= 1.6 && screen_scale < 1.75) {
				if (screen_width == 800 && screen_height == 1280) {
					circle_size = (float) screen_height / (float) 1280;
					pad_margin = screen_height * 22 / 1280;
					pad = screen_height * 40 / 1280;
				} else {
					pad_margin = screen_height * 16 / 1280;
					pad = screen_height * 36 / 1280;
					circle_size = (float) screen_width / (float) 720;
				}
			} else if (screen_scale >= 1.75 && screen_scale < 2) {
				pad_margin = screen_height * 22 / 1280;
				pad = screen_height * 40 / 1280;
				circle_size = (float) screen_width / (float) 720;
			} else if (screen_scale >= 2) {
				pad_margin = screen_height * 28 / 1280;
				pad = screen_height * 48 / 1280;
				circle_size = (float) screen_width / (float) 720;
			}
			RelativeLayout layout_disc = (RelativeLayout) findViewById(R.id.relativelayout_disc);
			LinearLayout.LayoutParams lp_margin_disc = (LinearLayout.LayoutParams) layout_disc
					.getLayoutParams();
			lp_margin_disc.setMargins(0, pad_margin, 0, 0);
			layout_disc.setLayoutParams(lp_margin_disc);

			Inside_progressbar = (CircleProgress) findViewById(R.id.Progressbar_inside);
			Outside_progressbar = (CircleProgress) findViewById(R.id.Progressbar_outside);

			LinearGradient lg_pg = new LinearGradient(0, 0, 100, 100, 0xFF0088CC,
					0xFF00E5E5, Shader.TileMode.MIRROR);

			Inside_CircleAttribute = Inside_progressbar.mCircleAttribute;
			Inside_CircleAttribute.mMainPaints.setShader(lg_pg);
			Outside_CircleAttribute = Outside_progressbar.mCircleAttribute;
			Outside_CircleAttribute.mMainPaints.setShader(lg_pg);

			RelativeLayout.LayoutParams lp_outside = (RelativeLayout.LayoutParams) Outside_progressbar
					.getLayoutParams();
			lp_outside.width = (int) (456.0f * circle_size);
			lp_outside.height = (int) (456.0f * circle_size);
			Outside_progressbar.setLayoutParams(lp_outside);
			RelativeLayout.LayoutParams lp_inside = (RelativeLayout.LayoutParams) Inside_progressbar
					.getLayoutParams();
			lp_inside.width = (int) (400.0f * circle_size);
			lp_inside.height = (int) (400.0f * circle_size);
			Inside_progressbar.setLayoutParams(lp_inside);
			img_disc = (ImageView) findViewById(R.id.disc_view);
			RelativeLayout.LayoutParams lp_disc = (RelativeLayout.LayoutParams) img_disc.getLayoutParams();
			lp_disc.width = (int) (460.0f * circle_size);
			lp_disc.height = (int) (460.0f * circle_size);
			img_disc.setLayoutParams(lp_disc);
			percentage = (TextView) findViewById(R.id.textview_percentage);
			percentage.setTextSize(50.0f * text_size_adjust);
			percentage_lab = (TextView) findViewById(R.id.textview_percentage_1);
			percentage_lab.setTextSize(30.0f * text_size_adjust);

			if (percent > 30) {
				percentage.setTextColor(0xFF7EDDFC);
				percentage_lab.setTextColor(0xFF7EDDFC);
			} else if (percent > 10 && percent <= 30) {
				percentage.setTextColor(0xFFFCDA97);
				percentage_lab.setTextColor(0xFFFCDA97);
			} else if (percent <= 10 && percent > 0) {
				percentage.setTextColor(0xFFFC9797);
				percentage_lab.setTextColor(0xFFFC9797);
			}
			bar_charging_anim = (ImageView) findViewById(R.id.animation_bar);

			RelativeLayout.LayoutParams lp_bar = (RelativeLayout.LayoutParams) bar_charging_anim
					.getLayoutParams();
			lp_bar.width = (int) (460.0f * circle_size);
			lp_bar.height = (int) (460.0f * circle_size);
			bar_charging_anim.setLayoutParams(lp_bar);
			animation_bar_internal = (ImageView) findViewById(R.id.animation_bar_internal);
			RelativeLayout.LayoutParams lp_bar1 = (RelativeLayout.LayoutParams) animation_bar_internal
					.getLayoutParams();
			lp_bar1.width = (int) (460.0f * circle_size);
			lp_bar1.height = (int) (460.0f * circle_size);
			animation_bar_internal.setLayoutParams(lp_bar1);

			remaing_time_layout_main = (LinearLayout) findViewById(R.id.remaing_time_layout_main);
			LinearLayout.LayoutParams lp_remain_main = (LinearLayout.LayoutParams) remaing_time_layout_main
					.getLayoutParams();
			lp_remain_main.width = screen_width * 594 / 720;
			lp_remain_main.height = screen_height * 117 / 1280;
			lp_remain_main.setMargins(0, pad_margin, 0, 0);
			remaing_time_layout_main.setLayoutParams(lp_remain_main);
			remaining_time_layout_01 = (RelativeLayout) findViewById(R.id.remain_time_layout_01);
			remaining_time_layout_01
					.setPadding(0, screen_height * 10 / 1280, 0, 0);
			RelativeLayout complete_time_layout_01 = (RelativeLayout) findViewById(R.id.complete_time_layout_01);
			complete_time_layout_01.setPadding(0, screen_height * 10 / 1280, 0,
					0);
			remaing_time_layout_main
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							showDetail();
						}
					});
			remain_time_hours = (TextView) findViewById(R.id.remain_time_vaule_hour);
			remain_time_hours_lab = (TextView) findViewById(R.id.remain_time_hour_lab);
			remain_time_minutes = (TextView) findViewById(R.id.remain_time_vaule_minute);
			remain_time_minutes_lab = (TextView) findViewById(R.id.remain_time_minute_lab);
			remain_time_hours.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			remain_time_minutes.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			remain_time_hours_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));
			remain_time_minutes_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));

			complete_time_hours = (TextView) findViewById(R.id.complete_time_vaule_hour);
			complete_time_hours_lab = (TextView) findViewById(R.id.complete_time_hour_lab);
			complete_time_minutes = (TextView) findViewById(R.id.complete_time_vaule_minute);
			complete_time_minutes_lab = (TextView) findViewById(R.id.complete_time_minute_lab);
			complete_time_hours.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			complete_time_minutes.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			complete_time_hours_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));
			complete_time_minutes_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));

			time_remaining_lab = (TextView) findViewById(R.id.remain_time_lab);
			complete_time_lab = (TextView) findViewById(R.id.complete_time_lab);
			time_remaining_lab.setTextSize(11.0f * text_size_adjust);
			complete_time_lab.setTextSize(11.0f * text_size_adjust);

			remaining_bar_fl = (ViewFlipperDrarevan) findViewById(R.id.viewflipper_remain_time);
			View View_remain = findViewById(R.id.View_remain);
			LinearLayout.LayoutParams lp_view_remain = (LinearLayout.LayoutParams) View_remain.getLayoutParams();
			lp_view_remain.width = screen_width * 550 / 720;
			View_remain.setLayoutParams(lp_view_remain);

			View View_complete = findViewById(R.id.View_complete);
			LinearLayout.LayoutParams lp_view_remain1 = (LinearLayout.LayoutParams) View_complete
					.getLayoutParams();
			lp_view_remain1.width = screen_width * 550 / 720;
			View_complete.setLayoutParams(lp_view_remain1);

			// This spacer is sized only in portrait, at the mode bar's 594/720 width.
			View View_02 = findViewById(R.id.View_02);
			LinearLayout.LayoutParams lp_view_remain2 = (LinearLayout.LayoutParams) View_02.getLayoutParams();
			lp_view_remain2.width = screen_width * 594 / 720;
			lp_view_remain2.setMargins(0, screen_height * 10 / 1280, 0, 0);
			View_02.setLayoutParams(lp_view_remain2);

			TextView textview_health_lab = (TextView) findViewById(R.id.textview_health_lab);
			LinearLayout.LayoutParams lp_health_lab = (LinearLayout.LayoutParams) textview_health_lab
					.getLayoutParams();
			lp_health_lab.width = (int) (screen_width * 296 / 720 + 0.5);
			textview_health_lab.setLayoutParams(lp_health_lab);

			textview_health_lab.setTextSize(13.0f * text_size_adjust);
			TextView textview_tempeture_lab = (TextView) findViewById(R.id.textview_tempeture_lab);
			LinearLayout.LayoutParams lp_temp_lab = (LinearLayout.LayoutParams) textview_tempeture_lab
					.getLayoutParams();
			lp_temp_lab.width = (int) (screen_width * 290 / 720 + 0.5);
			textview_tempeture_lab.setLayoutParams(lp_temp_lab);
			textview_tempeture_lab.setTextSize(13.0f * text_size_adjust);

			temp = (TextView) findViewById(R.id.textview_tempeture_vaule);
			temp.setTextSize(13.0f * text_size_adjust);

			SharedPreferences spf_set = this.getSharedPreferences(
					"show_temperature_type", Context.MODE_PRIVATE);
			mTempMode = spf_set.getInt("type", 0);
			temp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SharedPreferences spf_set = getSharedPreferences(
							"show_temperature_type", Context.MODE_PRIVATE);
					if (mTempMode == 1) {
						mTempMode = 0;
						temp.setText(Html.fromHtml("<u>" + mTemperature
								+ "\u00b0C</u>"));
					} else {
						mTempMode = 1;
						int temp_fahrenheit = (int) ((double) mTemperature
								* (1.8) + 32);
						temp.setText(Html.fromHtml("<u>" + temp_fahrenheit
								+ "\u00b0F</u>"));
					}
					SharedPreferences.Editor edit = spf_set.edit();
					edit.putInt("type", mTempMode);
					edit.commit();
				}

			});

			TextView health_status = (TextView) findViewById(R.id.textview_health_status);
			health_status.setTextSize(13.0f * text_size_adjust);

			charge_style_layout_1 = (LinearLayout) findViewById(R.id.charging_style_layout_1);
			charge_style_layout_2 = (LinearLayout) findViewById(R.id.charging_style_layout_2);
			charge_style_layout_3 = (LinearLayout) findViewById(R.id.charging_style_layout_3);
			charge_style_layout = (LinearLayout) findViewById(R.id.charging_style_layout);

			LinearLayout.LayoutParams lp_charge_style = (LinearLayout.LayoutParams) charge_style_layout_1
					.getLayoutParams();
			lp_charge_style.width = screen_width * 188 / 720;
			charge_style_layout_1.setLayoutParams(lp_charge_style);
			LinearLayout.LayoutParams lp_charge_style1 = (LinearLayout.LayoutParams) charge_style_layout_2
					.getLayoutParams();
			lp_charge_style1.width = screen_width * 188 / 720;
			charge_style_layout_2.setLayoutParams(lp_charge_style1);
			LinearLayout.LayoutParams lp_charge_style2 = (LinearLayout.LayoutParams) charge_style_layout_3
					.getLayoutParams();
			lp_charge_style2.width = screen_width * 188 / 720;
			charge_style_layout_3.setLayoutParams(lp_charge_style2);


			ImageView first_charging_next = (ImageView) findViewById(R.id.first_next);
			LinearLayout.LayoutParams lp_next = (LinearLayout.LayoutParams) first_charging_next
					.getLayoutParams();
			lp_next.width = screen_width * 15 / 720;
			lp_next.height = screen_height * 25 / 1280;
			first_charging_next.setLayoutParams(lp_next);
			ImageView second_charging_next = (ImageView) findViewById(R.id.second_next);
			LinearLayout.LayoutParams lp_next1 = (LinearLayout.LayoutParams) second_charging_next
					.getLayoutParams();
			lp_next1.width = screen_width * 15 / 720;
			lp_next1.height = screen_height * 25 / 1280;
			second_charging_next.setLayoutParams(lp_next1);

			imgview_fastcharging = (ImageView) findViewById(R.id.imgview_fastcharging);
			RelativeLayout.LayoutParams lp_img_charge = (RelativeLayout.LayoutParams) imgview_fastcharging
					.getLayoutParams();
			lp_img_charge.width = screen_width * 54 / 720;
			lp_img_charge.height = screen_width * 54 / 720;
			imgview_fastcharging.setLayoutParams(lp_img_charge);
			imgview_fastcharging_anim = (ImageView) findViewById(R.id.imgview_fastcharging_anim);
			imgview_fastcharging_anim.setLayoutParams(lp_img_charge);
			imgview_continuecharging = (ImageView) findViewById(R.id.imgview_continuecharging);
			RelativeLayout.LayoutParams lp_img_charge1 = (RelativeLayout.LayoutParams) imgview_continuecharging
					.getLayoutParams();
			lp_img_charge1.width = screen_width * 54 / 720;
			lp_img_charge1.height = screen_width * 54 / 720;
			imgview_continuecharging.setLayoutParams(lp_img_charge1);
			imgview_continuecharging_anim = (ImageView) findViewById(R.id.imgview_continuecharging_anim);
			imgview_continuecharging_anim.setLayoutParams(lp_img_charge1);
			imgview_trickle_charging = (ImageView) findViewById(R.id.imgview_trickle_charging);
			RelativeLayout.LayoutParams lp_img_charge2 = (RelativeLayout.LayoutParams) imgview_trickle_charging
					.getLayoutParams();
			lp_img_charge2.width = screen_width * 54 / 720;
			lp_img_charge2.height = screen_width * 54 / 720;
			imgview_trickle_charging.setLayoutParams(lp_img_charge2);
			imgview_trickle_anim = (ImageView) findViewById(R.id.imgview_trickle_anim);
			imgview_trickle_anim.setLayoutParams(lp_img_charge2);

			fastcharging_pg = (ProgressBar) findViewById(R.id.fastcharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge = (RelativeLayout.LayoutParams) fastcharging_pg
					.getLayoutParams();
			lp_pg_charge.width = screen_width * 146 / 720;
			lp_pg_charge.height = screen_height * 10 / 1280;
			fastcharging_pg.setLayoutParams(lp_pg_charge);
			fastcharging_pg.setMax(80);
			ImageView imgview_fastchargingpg_border = (ImageView) findViewById(R.id.imgview_fastchargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge1 = (RelativeLayout.LayoutParams) imgview_fastchargingpg_border.getLayoutParams();
			lp_pg_charge1.width = screen_width * 150 / 720;
			lp_pg_charge1.height = screen_height * 14 / 1280;
			imgview_fastchargingpg_border.setLayoutParams(lp_pg_charge1);
			imgview_fastchargingpg_anim = (ImageView) findViewById(R.id.imgview_fastchargingpg_anim);
			RelativeLayout.LayoutParams lp_pg_img = (RelativeLayout.LayoutParams) imgview_fastchargingpg_anim
					.getLayoutParams();
			lp_pg_img.width = (int) (screen_width * 146 / 720);
			lp_pg_img.height = (int) (screen_height * 10 / 1280);
			imgview_fastchargingpg_anim.setLayoutParams(lp_pg_img);

			continuecharging_pg = (ProgressBar) findViewById(R.id.continuecharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge2 = (RelativeLayout.LayoutParams) continuecharging_pg
					.getLayoutParams();
			lp_pg_charge2.width = (int) (screen_width * 146 / 720);
			lp_pg_charge2.height = (int) (screen_height * 10 / 1280);
			continuecharging_pg.setLayoutParams(lp_pg_charge2);
			continuecharging_pg.setMax(20);
			imgview_continuechargingpg_anim = (ImageView) findViewById(R.id.imgview_continuechargingpg_anim);
			imgview_continuechargingpg_anim.setLayoutParams(lp_pg_img);
			ImageView imgview_continuechargingpg_border = (ImageView) findViewById(R.id.imgview_continuechargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge3 = (RelativeLayout.LayoutParams) imgview_continuechargingpg_border
					.getLayoutParams();
			// 450/2160 of the width equals the 150/720 used by the fast bar's border.
			lp_pg_charge3.width = (int) (screen_width * 450 / 2160);
			lp_pg_charge3.height = (int) (screen_height * 14 / 1280);
			imgview_continuechargingpg_border.setLayoutParams(lp_pg_charge3);

			tricklecharging_pg = (ProgressBar) findViewById(R.id.tricklecharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge4 = (RelativeLayout.LayoutParams) tricklecharging_pg
					.getLayoutParams();
			lp_pg_charge4.width = screen_width * 146 / 720;
			lp_pg_charge4.height = screen_height * 10 / 1280;
			tricklecharging_pg.setLayoutParams(lp_pg_charge4);
			tricklecharging_pg.setMax(100);
			imgview_tricklepg_anim = (ImageView) findViewById(R.id.imgview_tricklepg_anim);
			imgview_tricklepg_anim.setLayoutParams(lp_pg_img);
			ImageView imgview_tricklechargingpg_border = (ImageView) findViewById(R.id.imgview_tricklechargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge5 = (RelativeLayout.LayoutParams) imgview_tricklechargingpg_border.getLayoutParams();
			lp_pg_charge5.width = (int) (screen_width * 450 / 2160);
			lp_pg_charge5.height = (int) (screen_height * 14 / 1280);
			imgview_tricklechargingpg_border.setLayoutParams(lp_pg_charge5);
			charge_style_layout_1.setOnClickListener(this);
			charge_style_layout_2.setOnClickListener(this);
			charge_style_layout_3.setOnClickListener(this);
			tips = (TextView) findViewById(R.id.textview_fast_charge_style_tips_des);
			tips.setTextSize(15.0f * text_size_adjust);

			TextView tips_des = (TextView) findViewById(R.id.textview_fast_charge_style_des);
			tips_des.setTextSize(12.0f * text_size_adjust);
			tips_des.setPadding(screen_width * 20 / 720, 0, screen_width * 20 / 720, 0);

			tips_layout = (LinearLayout) findViewById(R.id.tips_layout);

			LinearLayout battery_health_layout = (LinearLayout) findViewById(R.id.battery_health_layout);
			LinearLayout.LayoutParams lp_margin_health = (LinearLayout.LayoutParams) battery_health_layout.getLayoutParams();
			lp_margin_health.width = (int) (screen_width * 594 / 720);
			lp_margin_health.setMargins(0, screen_height * 10 / 1280, 0, 0);
			battery_health_layout.setLayoutParams(lp_margin_health);
			LinearLayout battery_temp_layout = (LinearLayout) findViewById(R.id.battery_temp_layout);
			LinearLayout.LayoutParams lp_margin_temp = (LinearLayout.LayoutParams) battery_temp_layout.getLayoutParams();
			lp_margin_temp.width = (int) (screen_width * 594 / 720);
			lp_margin_temp.setMargins(0, pad, 0, 0);
			battery_temp_layout.setLayoutParams(lp_margin_temp);

			ImageView temp_background = (ImageView) findViewById(R.id.imgview_temp_background);
			temp_value = (ImageView) findViewById(R.id.imgview_temp_value);
			RelativeLayout.LayoutParams lp_progress_temp = (RelativeLayout.LayoutParams) temp_background.getLayoutParams();
			lp_progress_temp.width = (int) (screen_width * 228 / 720 + 0.5);
			lp_progress_temp.height = (int) (screen_height * 39 / 1280);
			temp_background.setLayoutParams(lp_progress_temp);
			temp_value.setLayoutParams(lp_progress_temp);

			fastcharge_style = (TextView) findViewById(R.id.textview_fastcharging);
			fullcharge_style = (TextView) findViewById(R.id.textview_fullcharging);
			trickcharge_style = (TextView) findViewById(R.id.textview_trickcharging);

			fastcharge_style.setTextSize(10.0f * text_size_adjust);
			fullcharge_style.setTextSize(10.0f * text_size_adjust);
			trickcharge_style.setTextSize(10.0f * text_size_adjust);
			tips_layout.setOnClickListener(this);
			style_ViewFlipper = (ViewFlipperDrarevan) findViewById(R.id.viewflipper_style);
			LinearLayout.LayoutParams lp_style_flip = (LinearLayout.LayoutParams) style_ViewFlipper.getLayoutParams();
			lp_style_flip.width = screen_width * 594 / 720;
			lp_style_flip.height = screen_height * 135 / 1280;
			lp_style_flip.setMargins(0, pad, 0, 0);
			style_ViewFlipper.setLayoutParams(lp_style_flip);
			// In portrait the tips layout itself is sized, with RelativeLayout parameters.
			RelativeLayout.LayoutParams lp_tips = (RelativeLayout.LayoutParams) tips_layout.getLayoutParams();
			lp_tips.width = screen_width * 594 / 720;
			lp_tips.height = screen_height * 128 / 1280;
			tips_layout.setLayoutParams(lp_tips);
			read_mode();

			SharedPreferences spf = this.getSharedPreferences("Mode_Select",
					Context.MODE_PRIVATE);
			spf.registerOnSharedPreferenceChangeListener(mModeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
						@Override
						public void onSharedPreferenceChanged(
								SharedPreferences sp, String key) {
							read_mode();
						}
					});
			try {
				// restart the widget service when a widget of the first provider class is placed
				AppWidgetManager widgetManager = AppWidgetManager.getInstance(InfoActivity.this);
				Class[] classes = Utils.getClassesArray();
				if (classes.length == 0) {
					return;
				}
				int[] ids = widgetManager.getAppWidgetIds(new ComponentName(InfoActivity.this, classes[0]));
				int count = (ids != null ? ids.length : 0);

				System.out.println("DEV DEBUG WidgetService widget count=" + count);
				if (count > 0) {
					if (!ServiceCheck.isWidgetServiceRunning(InfoActivity.this)) {
						Intent IntHomeWidget = new Intent(InfoActivity.this
								, WidgetService.class);
						startService(IntHomeWidget);
					}
						
					System.out.println("DEV DEBUG WidgetService reboot on Activity");
				}

			} catch (Exception e) {
			}
		}
		// This is reached only when onCreate did not return early in the widget check.
		ImageView settingButton = (ImageView) findViewById(R.id.setting_button);
		settingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), SettingsActivity.class);
				v.getContext().startActivity(intent);
			}
		});
		
		// Covers an activity created while trickle charging is already running, before any full
		// broadcast has started a thread.
		if (PowerService.trickleCharging() && m_trickleThread == null) {
			m_trickleThread = new Thread(new MyThread());
			m_trickleThread.start();
		}
	}

    public void showRemainTime() {
    	
        double power = get_current_power();
        double calculatedHours = 0;
        
        if (power != 0.0d) {
            // percent × capcity is an int product divided as a double: 80 × 4000 / 400 = 800, then
            // the division by 100 below gives 8.0 hours. A zero current leaves 0.
            calculatedHours = (percent * capcity) / power;
        }
        calculatedHours /= 100;
        regular_time = calculatedHours;
        int hours = (int) calculatedHours;
        double restHours = calculatedHours - hours;
        int minutes = (int) (restHours * 60);
        // The same hours and minutes are broadcast with the action that
        // ACTION_REFRESH_NOTIFICATION holds.
        Intent intent = new Intent("com.setting.action.REFRESH_NOTIFICATION");
        intent.putExtra("hour", hours);
        intent.putExtra("minute", minutes);
        sendBroadcast(intent);
        remain_time_hours.setText(String.valueOf(hours));

        if (hours > 1) {
            remain_time_hours_lab.setText(" "
                    + getResources().getString(R.string.hours) + " ");
        } else {
            remain_time_hours_lab.setText(" "
                    + getResources().getString(R.string.hour) + " ");
        }

        remain_time_minutes.setText(String.valueOf(minutes));

        if (minutes > 1) {
            remain_time_minutes_lab.setText(" "
                    + getResources().getString(R.string.minutes) + " ");
        } else {
            remain_time_minutes_lab.setText(" "
                    + getResources().getString(R.string.minute) + " ");
        }

        // At 100% or more: trickle minutes while trickle runs below 100; otherwise the complete
        // text if the battery reported full, else the completing text.
        if (percent >= 100) {
        	complete_time_hours.setTextSize((float)(18*text_size_adjust-0.5));
			if (PowerService.trickleCharging() && (PowerService.getTrickleProgress()!=100)) {
				complete_time_hours.setText("");
				complete_time_hours_lab.setText("");
				complete_time_minutes.setText(String.valueOf(10-PowerService.getTrickleProgress()/10));
				if (10-PowerService.getTrickleProgress()/10 > 1){
					complete_time_minutes_lab.setText(" "+ getResources().getString(R.string.minutes) + " ");
				}else{
					complete_time_minutes_lab.setText(" "+ getResources().getString(R.string.minute) + " ");
				}
			}else{
				if (full_flag) {
					complete_time_hours.setText(R.string.trickcharge_complete);
					complete_time_hours_lab.setText("");
					complete_time_minutes.setText("");
					complete_time_minutes_lab.setText("");					
				}else{
					complete_time_hours.setText(R.string.full_charge_completing);
					complete_time_hours_lab.setText("");
					complete_time_minutes.setText("");
					complete_time_minutes_lab.setText("");
				}
			}
		}else {
			// Below 100% the time to full comes from the charge model. Before any charging
			// broadcast, charge_style is -1 and takes the model's default branch.
			complete_time_hours.setTextSize((float)(25*text_size_adjust-0.5));
			double calculatedTimeValue = get_charge_complete_time(charge_style);
			hours = (int) calculatedTimeValue;
			restHours = calculatedTimeValue - hours;
			minutes = (int) (restHours * 60);
			complete_time_hours.setText(String.valueOf(hours));
			
			if (hours > 1) {
				complete_time_hours_lab.setText(" " + getResources().getString(R.string.hours) + " ");
			} else {
				complete_time_hours_lab.setText(" " + getResources().getString(R.string.hour) + " ");
			}
			complete_time_minutes.setText(String.valueOf(minutes));
			if (minutes > 1){
				complete_time_minutes_lab.setText(" " + getResources().getString(R.string.minutes) + " ");
			}else {
				complete_time_minutes_lab.setText(" " + getResources().getString(R.string.minute) + " ");
			}
		}
    }

	@Override
	protected void onResume() {
	  super.onResume();
     System.out.println("Kim debug LEE now system on resume!!!!!!");
     IntentFilter batteryIntentFilter = new IntentFilter();
     
     batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
     batteryIntentFilter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
     batteryIntentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
     batteryIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
     
     // onStart always runs before onResume, so the receiver is registered here. It is unregistered
     // first to keep a single registration, and re-registering delivers the sticky battery
     // broadcast again.
     unregisterReceiver(mBroadcastReceiver);
     registerReceiver(mBroadcastReceiver,batteryIntentFilter);
     // temp stays null only when onCreate matched neither orientation branch.
     if (temp != null) {
			if (mTempMode == 0) {
				temp.setText(Html.fromHtml("<u>"+mTemperature+"°C</u>"));
			} else {
				temp.setText(Html.fromHtml("<u>"+(int)(mTemperature * 1.8 + 32)+"°F</u>"));
			}
		}
		// The trickle bar is set straight from PowerService, so it is current before the next
		// poll.
		int progress = PowerService.getTrickleProgress();
		tricklecharging_pg.setProgress(progress);
		float mBrightness = -1.0f;
		int mBrightnessMode = -1;	
		try{
			mBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			//mode = 1时处于自动调光，0处于手动调光
			mBrightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		}catch(Settings.SettingNotFoundException e){
				e.printStackTrace();
		}
		// Both this window and the parent's window are read and written, so the activity must be
		// hosted in a parent activity.
		WindowManager.LayoutParams lp_activity = InfoActivity.this.getWindow().getAttributes();
		WindowManager.LayoutParams lp_activity_p = InfoActivity.this.getParent().getWindow().getAttributes();
		// Automatic mode hands this window's brightness back to the system with -1 and reapplies
		// the parent's attributes unchanged. Manual mode copies the setting to both windows: 128 /
		// 255 ≈ 0.5.
		if (mBrightnessMode == 1){
				lp_activity.screenBrightness = -1.0f;
				InfoActivity.this.getWindow().setAttributes(lp_activity);
				InfoActivity.this.getParent().getWindow().setAttributes(lp_activity_p);
		}else{
			System.out.println("Kim debug enter resume brightness = "+mBrightness);
         lp_activity.screenBrightness = mBrightness/(float)255;
         lp_activity_p.screenBrightness = mBrightness/(float)255;
         System.out.println("LEE DEBUG resume BRIGHTNESS="+lp_activity.screenBrightness);
         InfoActivity.this.getWindow().setAttributes(lp_activity);
	    InfoActivity.this.getParent().getWindow().setAttributes(lp_activity_p);
        }
      
     System.out.println("LEE DEBUG ONRESUME =============");
     // The time panels are refreshed last, after the receiver is in place.
     showRemainTime();
	}

    @Override
    protected void onRestart() {
	super.onRestart();
	// onStop unregisters every observer, so they are registered again here. onCreate covers the
	// first start.
	Brightness_registerObserver();
	Brightness_mode_registerObserver();
	Backlight_registerObserver();
	Bluetooth_registerObserver();
	Mute_registerObserver();
	Wifi_registerObserver();
	Vibration_registerObserver();
    }

    @Override
    protected void onStart() {
	super.onStart();		
	 // The receiver is registered here, and onResume replaces this registration with an identical
	 // one.
	 IntentFilter batteryIntentFilter = new IntentFilter();
     
     batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
     batteryIntentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
     batteryIntentFilter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
     batteryIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
     
     registerReceiver(mBroadcastReceiver,batteryIntentFilter);
}

	@Override
	protected void onStop() {
	  super.onStop();
	  // This mirrors onStart and onRestart: the receiver and all seven observers are unregistered.
	  unregisterReceiver(mBroadcastReceiver);
	  getContentResolver().unregisterContentObserver(BacklightObserver);
	  getContentResolver().unregisterContentObserver(BluetoothObserver);
	  getContentResolver().unregisterContentObserver(BrightnessModeObserver);
		getContentResolver().unregisterContentObserver(BrightnessObserver);
	  getContentResolver().unregisterContentObserver(MuteObserver);
	  getContentResolver().unregisterContentObserver(VibrationObserver);
	  getContentResolver().unregisterContentObserver(WifiObserver);
	}
	@Override
	protected void onDestroy(){
		// thread_flag is set before the interrupt, because MyThread's loop does not stop on an
		// interrupt alone.
		thread_flag = true;
		if(m_trickleThread!=null){
			m_trickleThread.interrupt();
			m_trickleThread = null;
		}
		super.onDestroy();
	}
	protected void onDestory(){
		super.onDestroy();
		HInfo.finalize();
		apc=null;
		((BitmapDrawable)img_disc.getDrawable()).getBitmap().recycle();
		((BitmapDrawable)imgview_continuecharging.getDrawable()).getBitmap().recycle();
		((BitmapDrawable)imgview_continuecharging_anim.getDrawable()).getBitmap().recycle();
		((BitmapDrawable)imgview_fastcharging.getDrawable()).getBitmap().recycle();
		((BitmapDrawable)imgview_fastcharging_anim.getDrawable()).getBitmap().recycle();
		((BitmapDrawable)imgview_fastchargingpg_anim.getDrawable()).getBitmap().recycle();
		((BitmapDrawable)imgview_trickle_anim.getDrawable()).getBitmap().recycle();
	    ((BitmapDrawable)imgview_trickle_charging.getDrawable()).getBitmap().recycle();
		((BitmapDrawable)imgview_tricklepg_anim.getDrawable()).getBitmap().recycle();
		((BitmapDrawable)animation_bar_internal.getDrawable()).getBitmap().recycle();
		((BitmapDrawable)temp_value.getDrawable()).getBitmap().recycle();
		((BitmapDrawable)bar_charging_anim.getDrawable()).getBitmap().recycle();
		unbindDrawables( findViewById(R.id.info_rootview));	
		
		getContentResolver().unregisterContentObserver(BacklightObserver);
		getContentResolver().unregisterContentObserver(BluetoothObserver);
		getContentResolver().unregisterContentObserver(BrightnessModeObserver);
		getContentResolver().unregisterContentObserver(BrightnessObserver);
	  getContentResolver().unregisterContentObserver(MuteObserver);
	  getContentResolver().unregisterContentObserver(VibrationObserver);
	  getContentResolver().unregisterContentObserver(WifiObserver);
		System.gc();
		thread_flag = true;
		if(m_trickleThread!=null){
			try{
				m_trickleThread.interrupt();
				m_trickleThread = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	private void unbindDrawables(View view) {
     // Detaches the background's callback so the drawable no longer refers to the view, then
     // removes the children. The cast requires a ViewGroup, and the children themselves are not
     // visited.
     if (view.getBackground() != null) {
         view.getBackground().setCallback(null);
     }
     ((ViewGroup) view).removeAllViews();
	 }  
	@Override
	public void onClick(View v) {
		// enableRefresh lets interpolatedTime swap the card content once, after the animation
		// passes its midpoint.
		enableRefresh=true;
	
		// Pivot points are the centres of the card and of the tips area, taken from their laid-out
		// sizes.
		float cX = charge_style_layout.getWidth() / 2.0f;
	    float cY = charge_style_layout.getHeight() / 2.0f ;
	    float dX = tips_layout.getWidth() / 2.0f;
	    float dY = tips_layout.getHeight() / 2.0f ;
		if(v == tips_layout){
			// The tips flip keeps its final transform (fillAfter) and targets front_back 0.
			rotateAnim = new RotateAnimation(dX, dY, true);
			if (rotateAnim != null) {
	            rotateAnim.setInterpolatedTimeListener(this);  
	            rotateAnim.setFillAfter(true);  
	            front_back=0;
				tips_layout.startAnimation(rotateAnim);
			}
		}else{	
			// A row click records which stage to show, then the whole card flips around its own
			// centre.
			if(v == charge_style_layout_1){
				front_back=1;
				}else if(v == charge_style_layout_2){
				front_back=2;}
				else if(v == charge_style_layout_3){
				front_back=3;}	
		
				rotateAnim = new RotateAnimation(cX, cY, false);
				
			if (rotateAnim != null) {
	            rotateAnim.setInterpolatedTimeListener(this);  
	            // Unlike the tips flip, the row flip does not keep its final transform.
	            rotateAnim.setFillAfter(false);  
				charge_style_layout.startAnimation(rotateAnim);
			}
		 }
	 }

	private void show_cartoon(){
        // The message is sent from a new thread, and the handler tells the two requests apart only
        // by what: GUI_SHOWCARTOON here and GUI_SHOWCARTOON_FULL in show_cartoon_full.
        new Thread (){    
        public void run(){
			Message msg = new Message();
            msg.what = GUI_SHOWCARTOON;
            InfoActivity.this.myMessageHandler.sendMessage(msg);   
		}
		}.start();
	}
	private void show_cartoon_full(){
        new Thread (){    
        public void run(){
			Message msg = new Message();
            msg.what = GUI_SHOWCARTOON_FULL;
            InfoActivity.this.myMessageHandler.sendMessage(msg);    
		}
		}.start();
	}
	private void showDetail(){
		final Dialog dialog;
		View diaView = View.inflate(this,R.layout.remaining_time_detail, null);
		dialog = new Dialog(InfoActivity.this, R.style.dialog);
		dialog.setContentView(diaView);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();  
		Display d = m.getDefaultDisplay();  
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		Button ok_button = (Button) dialog.findViewById(R.id.ok_button);
		LinearLayout.LayoutParams lp_ok = (android.widget.LinearLayout.LayoutParams) ok_button.getLayoutParams(); 
		int orientation = getResources().getConfiguration().orientation;
		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The dialog takes 968/1280 of the
		// width and 636/720 of the height, and the list gets 448/720 of the height.
		if (orientation == 2){
			p.width = screen_width*968/1280;
			p.height = screen_height*636/720;
			dialogWindow.setAttributes(p);
			TextView dialog_remain_lab = (TextView) dialog.findViewById(R.id.dialog_remain_lab);
			dialog_remain_lab.setPadding(0, screen_height*42/1280, 0, 0);
			dialog_remain_lab.setTextSize(22*text_size_adjust);
			ListView listview_remain = (ListView) dialog.findViewById(R.id.listview_reamin_time);
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) listview_remain.getLayoutParams(); 
			lp.height = screen_height*448/720;
			listview_remain.setLayoutParams(lp);
			
			LinearLayout layout_listview_info = (LinearLayout) dialog.findViewById(R.id.layout_listview_info);
			android.widget.LinearLayout.LayoutParams lp1 = (android.widget.LinearLayout.LayoutParams) layout_listview_info.getLayoutParams(); 
			lp1.height = screen_height*448/720;
			layout_listview_info.setLayoutParams(lp1);
			ArrayList<HashMap<String, Object>> data=InfoActivity.this.getData();
		    Myadapter adapter = new Myadapter(InfoActivity.this, data,screen_width,screen_height,text_size_adjust);
		    listview_remain.setAdapter(adapter);
		    listview_remain.setPadding(screen_width * 35 / 1280, 10,
			  screen_width * 35 / 1280, 0);
			
			// The OK button is sized from density: at density 2, 193 × 2 / 2 + 0.5 gives 193
			// pixels.
			lp_ok.width = (int)(193.0f * density / 2 + 0.5);
			lp_ok.height = (int) (63.0f * density / 2 + 0.5);
			lp_ok.setMargins(0, screen_height * 21 /720, 0, 0);
			ok_button.setLayoutParams(lp_ok);
		}else{
			// Orientation 1 is ORIENTATION_PORTRAIT, where the proportions are applied from the
			// display size. Any other orientation leaves the dialog at its default size with no
			// adapter.
			if (orientation == 1){
				p.height = d.getHeight()*968/1280;
				p.width = d.getWidth()*636/720;
				dialogWindow.setAttributes(p);
				TextView dialog_remain_lab = (TextView) dialog.findViewById(R.id.dialog_remain_lab);
				dialog_remain_lab.setPadding(0, screen_height*42/1280, 0, 0);
				dialog_remain_lab.setTextSize(22*text_size_adjust);
				ListView listview_remain = (ListView) dialog.findViewById(R.id.listview_reamin_time);
				android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) listview_remain.getLayoutParams(); 
				lp.height = screen_height*680/1280;
				listview_remain.setLayoutParams(lp);
				LinearLayout layout_listview_info = (LinearLayout) dialog.findViewById(R.id.layout_listview_info);
				android.widget.LinearLayout.LayoutParams lp1 = (android.widget.LinearLayout.LayoutParams) layout_listview_info.getLayoutParams(); 
				lp1.height = screen_height*680/1280;
				layout_listview_info.setLayoutParams(lp1);	
				ArrayList<HashMap<String, Object>> data=InfoActivity.this.getData();
			    Myadapter adapter = new Myadapter(InfoActivity.this, data,screen_width,screen_height,text_size_adjust);
			    listview_remain.setAdapter(adapter);
			    listview_remain.setPadding(screen_width * 35 / 720, 10,
			            screen_width * 35 / 720, 0);
				lp_ok.width = (int)(193.0f * density / 2 + 0.5);
				lp_ok.height = (int) (63.0f * density / 2 + 0.5);
				lp_ok.setMargins(0, screen_height * 42 /1280, 0, 0);
				ok_button.setLayoutParams(lp_ok);
			}
		}
		ok_button.setOnClickListener(new View.OnClickListener(){  		
		@Override 		
			public void onClick(View v) {
				dialog.cancel();
			}		
		});
		dialog.show(); 
	}

	public String convert_time_to_string(double time_d){
		// Both parts are truncated: 2.5 gives 2 Hours 30 Minutes, and 1.999 gives 1 Hours 59
		// Minutes.
		int hour = (int) time_d;
		int minutes = (int) ((time_d-hour)*60);
		String convert_time = null;
		convert_time = hour+" Hours "+minutes+" Minutes";
		
		return convert_time;
	}
	public ArrayList<HashMap<String, Object>> getData() {
    	String [] Item_name =null;
    	// When the LConfig flag is set, the two talk-time rows and the GPS row are left out,
    	// giving 8 rows instead of 11.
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
		// The radio states are read once, so every scenario uses the same snapshot.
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

		  // Standby models a screen-off device plus 1% of CPU power, in hours: capacity 3000 at
		  // 50% over a current of 30 gives 50 hours, shown later as 3000 min.
		  double time_standby_d = getDevCurPower(false, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.01;
		  time_standby_d =(capcity*percent/time_standby_d/100);
		  // Talk time sums the phone, audio and screen-off device currents. percent × capacity /
		  // current / 100 gives hours, then × 60 gives minutes: 50 × 3000 / 250 / 100 × 60 = 360.
		  talk_time_2G = apc.getPhonePower(1)+apc.getAudioOnPower()+getDevCurPower(false, m_wifiState, m_btState, m_gpsState);
		  talk_time_2G = (double)percent*(double)capcity/talk_time_2G;
		  talk_time_2G /= 100;
		  talk_time_2G *= 60;
		  talk_time_2g_text = String.valueOf((int)talk_time_2G)+ " "+getResources().getString(R.string.min);
		  double music_level = 0;
		  // The audio current is scaled by the music stream level. Levels below 0.1 are counted as
		  // 0.5.
		  music_level = HInfo.get_stream_percentage(AudioManager.STREAM_MUSIC);
		  if(music_level < 0.1)
			  music_level  = 0.5;
		  music_play_time = apc.getAudioOnPower() * music_level + getDevCurPower(false, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.1;
		  music_play_time = (double)percent*(double)capcity/music_play_time;
		  music_play_time = music_play_time*60/100;
		  music_play_time_text = String.valueOf((int)music_play_time)+ " "+getResources().getString(R.string.min);
          // Video adds the video current and, when audio is active, the audio current to a
          // screen-on device with 10% of CPU power.
          video_play_time = apc.getVideoPower()+get_audio_power()+getDevCurPower(true, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.1;
		  video_play_time = (double)percent*(double)capcity/video_play_time;
		  video_play_time = video_play_time*60/100;
		  video_play_time_text = String.valueOf((int)video_play_time)+ " "+getResources().getString(R.string.min);
          talk_time_3G = apc.get3GtalkPower()+apc.getAudioOnPower()+getDevCurPower(false, m_wifiState, m_btState, m_gpsState);
		  talk_time_3G = (double)percent*(double)capcity/talk_time_3G;
		  talk_time_3G = talk_time_3G*60/100;
		  talk_time_3G_text = String.valueOf((int)talk_time_3G)+ " "+getResources().getString(R.string.min);

		  // The GPS and Wi-Fi rows show the off string instead of a time while their radio is off.
		  if(m_gpsState){
			  gps_time = getDevCurPower(true, m_wifiState, m_btState, m_gpsState)+apc.getCpuPower(1)*0.46;
			  gps_time = (double)percent*(double)capcity/gps_time;
			  gps_time = gps_time*60/100;
			  gps_time_text = String.valueOf((int)gps_time)+ " "+getResources().getString(R.string.min);
		  }else{
			  gps_time_text = getResources().getString(R.string.off);
		  }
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

            // When the GPU current is above 1, it is added with a CPU share of 0.46. Otherwise the
            // CPU share rises to 0.78 and the small GPU value is still added.
            double gpu_current = apc.getGpuPower();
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

		// Standby hours and regular_time, in hours from the last remaining-time computation, are
		// converted to whole minutes.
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
		
		// Both arrays have the same length for either flag value, so index i pairs each name with
		// its value.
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
			// Cancelling right after the swap ends the flip at its midpoint. Clearing
			// enableRefresh below prevents a second swap.
			rotateAnim.cancel();
			switch(front_back){
			case 0:
				style_ViewFlipper.setDisplayedChild(0);
				break;
			case 1:
				// Row 1 advances the card with showNext, while rows 2 and 3 set child 1
				// explicitly.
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
	
	public void read_mode(){
		SharedPreferences spf;
		String res = null;
		System.out.println("fany debug enter read mode");
			try{
				  spf =getSharedPreferences("Mode_Select",0);
				  // A missing mode means a first run. The live hardware state is written through
				  // ProfileOperation with index 3, both as current values and as _usermode_default
				  // values, then the method returns without the change check.
				  res = spf.getString("mode", "None");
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
							// Without data hardware, data is forced off and is also written with
							// indices 0 to 2.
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
							
							stream.set_item_vaule_int("used", 1, 3);

							return;
				  }

				}catch(Exception e){
					e.printStackTrace();
				}
				
			// After a restore, the label that restore_item wrote is kept once, and restore_flag is
			// consumed here.
			if(restore_flag){
				restore_flag = false;
			}else{
				// The change check runs before res is replaced by the localized name, because it
				// matches on the key words stored in Mode_Select.
				boolean mode_item_changed = check_current_settings(res);
				// Super is tested before Power Save, so a stored name containing both picks the
				// super profile; restore_item and check_current_settings use the same order.
				if(res.indexOf("Balanced")!=-1 ){
					res =  getResources().getString(R.string.balanced_mode);					
				}else if(res.indexOf("Super")!=-1 ){
					res =  getResources().getString(R.string.superpowersave_mode);
				}else if(res.indexOf("User")!=-1){
					res =  getResources().getString(R.string.usercustom_mode);
				}else if(res.indexOf("Power Save")!=-1){
					res =  getResources().getString(R.string.powersave_mode);
				}
				// Any difference from the saved profile prefixes the restore string, which the
				// mode bar click searches for.
				if(mode_item_changed){
					textview_mode_bar.setText(getResources().getString(R.string.restore)+" "+res);
				}else{
					textview_mode_bar.setText(res);
				}
				
			}
	}
	
	public boolean check_current_settings(String res){
		// These defaults apply when the profile file lacks a key. The User branch keeps these
		// initial values.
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
	// The stored mode picks the preference file, and its values land in the fields that
	// restore_item writes back to the hardware.
	SharedPreferences spf  = getSharedPreferences(mode_use,0);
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
		
        // Each check sets its own changed flag, and any difference sets changed_flag. Backlight is
        // compared inline against get_current_backlight's index.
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
    	
    	// The timeout in ms maps to an index from 0 to 6: 60 000 gives 2 and 600 000 gives 5. Any
    	// other value, or a missing setting read as 0, gives 0, the same as 15 seconds.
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
    

    public boolean check_cpu_state()
    {
    	System.out.println("Kira debug now cpu is"+HInfo.get_cpu());
    	
    	System.out.println("Kira debug now cpu is"+cpu);
    	// Each check compares one live HInfo reading with the profile field loaded by
    	// check_current_settings; true means the two differ.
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
    
    public boolean check_gps_state()
    {
    	
    	return false;

    }
    
    
    
    public double get_current_power()
    {
    	double cpu_power=0.0;
    	// The CPU term comes from getCurrentCpuPower when the LConfig flag is set, and otherwise
    	// from getCpuAvgPower(2).
    	if(LConfig.lenovo_flag)
    		cpu_power = apc.getCurrentCpuPower();
    	else
    		cpu_power = apc.getCpuAvgPower(2);
    	// Sum of the modelled currents for the present state. It is the divisor of every
    	// remaining-time figure, and callers treat a zero sum as 0 hours.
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
    	// Audio, Bluetooth, GPS and Wi-Fi terms count only while HInfo reports them on. Data and
    	// phone terms are always added.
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
    
    public double get_screenbrightness_power()
    {
    	int  brightness;
    	double vaule_double;
		int brightness_mode = -1;
		
		try {
			// Brightness
			brightness_mode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			// Automatic mode is modelled as level 115 on the 0–255 scale. If a setting is missing,
			// the full 255 is assumed.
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
		
		// false for notifyForDescendants means only changes to this exact setting URI are
		// reported.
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
  
    

    private void restore_item()
    {
    	String mode_use_config = "Usercustom";
    	
		String mode=null;
		
		try
		{
		SharedPreferences pref=getSharedPreferences("Mode_Select", MODE_PRIVATE);
        mode=pref.getString("mode", "None");

        // Same key-word order as read_mode. It picks both the localized name for the label and the
        // profile file for the CPU write.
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
			// Without superuser rights the CPU level cannot be set. The live level is saved into
			// the profile instead, so the user's change is accepted.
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
			// this.brightness is the saved profile level, applied through set_brightness.
			set_brightness(this.brightness);
	    	brightness_changed = false;
		}
		if(backlight_changed == true)
		{
			int current_back_light_setting=0;
			
			// Inverse of get_current_backlight: index 4 writes 300 000 ms. An index outside 0 to 6
			// writes 0.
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
			
		// The label is set without the restore prefix. The read_mode that the restored settings
		// trigger keeps it, thanks to restore_flag.
		textview_mode_bar.setText(mode);
		
    }

	

	
    public void set_brightness(int brightness_flag)
    {
    	
    	System.out.println("NED DEBUG brightness first brightness="+ this.brightness);
		
		WindowManager.LayoutParams lp_activity =  
			      getWindow().getAttributes();   

    	int setting_brightness=0;
    	
    	// Flags 0 to 3 set this window's brightness to 1, 0.75, 0.5 and 0.25, and
    	// setting_brightness holds the matching 255, 191, 127 or 63 for the log. Flag 4 uses -1 to
    	// follow the system; other flags change nothing here.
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
		// HInfo receives the flag code itself, not a 0–255 value.
		HInfo.set_activity_brightness(brightness_flag);
    	
    }

    
    // Estimates the time to full charge from the plug type and the current battery percent.
    private double get_charge_complete_time(int status)
    {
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
		// AC starts from 1000 (2250 with the LConfig flag) and tapers by 20, 40 and 60 per percent
		// step. USB starts from 500 and tapers by 10, 20 and 30. Wireless and any other plug keep
		// a flat 500 or 1000.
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
		// Up to 80%, the part up to 80 is charged at the full input minus standby: at 50%,
		// capacity 3000, input 1000 and standby 0, that is 0.3 × 3000 / 1000 = 0.9 hours. The loop
		// then adds twenty one-percent steps from 80 to 100.
		if(percent<=80)
		{
			time+=(80-percent)/100.0*capcity/(power-apc.getStandbyAvgPower());
			System.out.println("Kira debug first time11 = "+time);
			
			System.out.println("Kira debug capcity time = "+capcity);
			
			for(i=0;i<20;i++)
			{
				
				// Steps 0–9 lower the input by power_15, steps 10–14 by power_30 and steps 15–19
				// by power_50. For AC the input runs 980 to 800, then 760 to 600, then 540 to 240.
				if(i<10)
					power -= power_15;
				else if(i>=10&&i<15)
					power -= power_30;
				else if(i>=15&&i<20)
					power -= power_50;
				double net_power = power - apc.getStandbyAvgPower();
				
				// A net input of 20 or less is floored at 20, so each step time stays finite.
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
			// Above 80% the input is first tapered to the current level: at 85% on AC, 1000 − 5 ×
			// 20 = 900; at 92%, 1000 − (200 + 2 × 40) = 720.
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
			
			// Then one step is added per remaining percent. At 100% the loop does not run and the
			// result is 0 hours.
			for(i=0;i<100-percent;i++)
			{
				if(percent+i<=90)
					power -= power_15;
				else if(percent+i>90&&(percent+i)<=95)
					power -= power_30;
				else 
					power -= power_50;
				
				double net_power = power - apc.getStandbyAvgPower();
				// In this branch a low net input is floored at 25 instead of 20.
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
    
    public double getDevCurPower(boolean screenOn, boolean wifiOn, boolean btOn, boolean gpsOn) {
		
		// Base device current for a scenario. Wi-Fi, Bluetooth and GPS count only when on, while
		// phone and CPU always count. The screen adds a brightness-level term to its base current
		// only when screenOn.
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
			// Brightness defaults to 255 if the setting is missing.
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

    public void set_item_vaule_int(String item,int vaule,int flag)
    {
    	// The flag picks the profile file: 0 Balanced, 1 Powersave, 2 SuperPowersave, 3
    	// Usercustom. Any other flag writes nothing.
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

	@Override
	public void onBackPressed() {
		// Finishes this activity, then forwards the back press to the parent activity, which must
		// exist.
		super.onBackPressed();
		
		getParent().onBackPressed();
	}
}
