package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Battery detail screen. Battery and settings broadcasts drive the rings, the charge-stage bars,
 * temperature and health, and a background thread polls trickle progress in the full state.
 */
public class InfoActivity extends Activity implements View.OnClickListener, RotateAnimation.InterpolatedTimeListener {
	private ImageView bar_charging_anim, animation_bar_internal;
	private ImageView img_disc;
	/**
	 * Lets other code request a mode refresh by posting to this handler.
	 */
	private Handler changed_handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			read_mode();
		}
	};
	private Handler changed_handle_refresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Tells listeners of this action to refresh before this screen rereads its own mode
			// and remaining time.
			Intent intent = new Intent("refresh hardware page");
			sendBroadcast(intent);
			read_mode();
			showRemainTime();
		}
	};
	/**
	 * -1 until the first battery broadcast arrives.
	 */
	private int percent = -1;
	private CircleProgress Inside_progressbar;
	private CircleProgress Outside_progressbar;
	private CircleProgress.CircleAttribute Inside_CircleAttribute;
	private CircleProgress.CircleAttribute Outside_CircleAttribute;
	private double regular_time;
	private TextView percentage,percentage_lab;
	RotateAnimation rotateAnim;
	private ProgressBar fastcharging_pg,continuecharging_pg,tricklecharging_pg; 
	private TextView fastcharge_style,fullcharge_style,trickcharge_style,temp,complete_time_hours,complete_time_minutes,remain_time_hours,remain_time_minutes,complete_time_hours_lab,complete_time_minutes_lab,remain_time_hours_lab,remain_time_minutes_lab;
	private ViewFlipperDrarevan remaining_bar_fl;
	private Thread m_trickleThread;
	private boolean changed_flag = false;
	private boolean charge_flag = false,full_flag;
	private ImageView imgview_fastcharging,imgview_continuecharging,imgview_trickle_charging,imgview_fastcharging_anim,imgview_tricklepg_anim,imgview_continuecharging_anim,imgview_trickle_anim,imgview_fastchargingpg_anim,imgview_continuechargingpg_anim;
	private LinearLayout remaing_time_layout_main;
	/**
	 * charge_0, charge_10 and charge_30 record which disc image band has been applied during the
	 * current charge.
	 */
	boolean finish_flag=false,first_load_flag=true,thread_flag=false,charge_0_flag=false,charge_10_flag=false,charge_30_flag=false;
	
	int trickle_pg_value=0;
	
	final String ACTION_REFRESH_NOTIFICATION = "com.setting.action.REFRESH_NOTIFICATION";
	
	private final int cpu_100=0;
	private final int cpu_75=1;
	private final int cpu_50=2;
	
	private final int brightness_100=0;
	private final int brightness_75=1;
	private final int brightness_50=2;
	private final int brightness_25=3;
	private final int brightness_auto=4;
		
	private final int backlight_15=0;
	private final int backlight_30=1;
	private final int backlight_60=2;
	private final int backlight_120=3;
	private final int backlight_300=4;
	private final int backlight_600=5;
	private final int backlight_1800=6;
	
	private boolean cpu_changed=false;
  	private boolean brightness_changed=false;
  	private boolean backlight_changed=false;
  	private boolean data_changed=false;
  	private boolean mute_changed=false;
  	private boolean wifi_changed=false;
  	private boolean vibration_changed=false;
  	private boolean autosync_changed=false;
  	private boolean gps_changed=false;
  	private boolean bluetooth_changed=false;
  	
  	private boolean restore_flag=false;
  	
  	public int intCounter=0;
  	private boolean m_wifiState=false;
	private boolean m_btState=false;
	private boolean m_gpsState=false;
	
	/**
	 * Scales base text sizes, for example 25*1.0 - 0.5 gives 24.5.
	 */
	private float text_size_adjust = 0;
	
	private int charge_style=-1,capcity;
	
	private int mTemperature=0;
	private int mTempMode=0;
	private ImageView temp_value;

	/**
	 * Handles battery changes and setting changes. It must be registered for
	 * ACTION_BATTERY_CHANGED for the stage and temperature views to update.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				read_mode();
			} else if(intent.getAction().equals("android.media.VIBRATE_SETTING_CHANGED")){
				read_mode();
			} else if(intent.getAction().endsWith("android.media.RINGER_MODE_CHANGED")){
				read_mode();
			} else{
				// Every action other than the three above, including battery changes, rechecks
				// data and auto-sync state first.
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
					int level 			= intent.getIntExtra("level", -1);
					int scale 			= intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
					int status 			= intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
					int health 			= intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

					// Integer percentage of level over scale, for example level 37 and scale 50
					// give 74. A missing level (-1) with scale 100 gives -1. A scale of 0 throws
					// ArithmeticException.
					percent = (level * 100) / scale;
					
					int temperature_10 = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
					System.out.println("Alex debug now percent is "+percent);
					// The first battery broadcast animates both rings up to the current percent.
					// Later broadcasts set the value directly. Failures of the first animation are
					// swallowed so the flag is still cleared.
					if(first_load_flag){
						try {
							
							Inside_progressbar.startCartoom(3,percent,InfoActivity.this);
							Outside_progressbar.startCartoom(3,percent,null);
						} catch (Exception e) {
						}
						first_load_flag=false;
					} else{
						// Null checks here let a later broadcast go through even if a ring view is
						// absent.
						if (Inside_progressbar!=null) Inside_progressbar.setMainProgress(percent);
						if (Outside_progressbar!=null) Outside_progressbar.setMainProgress(percent);
					}
					percentage.setText(String.valueOf(percent));
					// Keeps the last percent under "percent" in the "Battery_Info" preferences.
					// commit() writes synchronously on this thread.
					SharedPreferences settings = getSharedPreferences("Battery_Info", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("percent", percent);
					editor.commit();
					
					switch (status) {
					case BatteryManager.BATTERY_STATUS_UNKNOWN:
						// Setting thread_flag before the interrupt is what ends the poll loop; the
						// interrupt alone only breaks its sleep.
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
					case 11:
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
						
						// Each charge band swaps the disc image once per session. The three flags
						// are cleared only when discharging or not charging, so a band entered
						// again while still plugged is not redrawn. Percent 0 matches no band.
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
						
						// charge_flag marks that the charging view is already shown, so the
						// flipper transition and the cartoon run only on the first charging
						// broadcast. It is cleared when the battery stops charging.
						if(charge_flag==true){
							System.out.println("Already charging");
						}
						else{
							show_cartoon();
			
							remaining_bar_fl.setInAnimation(AnimationUtils.loadAnimation(InfoActivity.this.getApplicationContext(), R.drawable.enter));
							remaining_bar_fl.setOutAnimation(AnimationUtils.loadAnimation(InfoActivity.this.getApplicationContext(), R.drawable.exit));
							remaining_bar_fl.setDisplayedChild(1);					
				
						}
						charge_style = intent.getIntExtra("plugged",-1);
						
						// "plugged" extra, -1 when absent, selects the charge-time estimate.
						double complete_time_value = get_charge_complete_time(charge_style);
						// Truncating split of the estimate, for example 1.5 becomes 1 hour and 30
						// minutes. Values of 0 or 1 take the singular labels below.
						int complete_time_hours_value = (int)complete_time_value;
						int complete_time_minutes_value = (int) ((complete_time_value-complete_time_hours_value)*60);
						complete_time_hours.setText(String.valueOf(complete_time_hours_value));
						
						// At 100 percent the hour and minute fields are not updated here. The 80
						// to 100 branch below replaces them with the completing message.
						if(percent<100){
							complete_time_hours.setTextSize((float) (25*text_size_adjust - 0.5));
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
						
						// The remaining-time layout accepts clicks only while discharging or not
						// charging.
						remaing_time_layout_main.setClickable(false);
						
						// The fast stage covers 0 to 80 percent on its own bar. Above 80 the fast
						// bar is pinned at 80 and the continuous bar shows the rest, for example
						// 92 gives 80 and 12. A percent of 0 or below falls through to no stage.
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
							
							imgview_fastcharging_anim.setBackgroundResource(R.drawable.charging_quick_white);
							Animation animation_fast = AnimationUtils.loadAnimation(InfoActivity.this, R.anim.alpha_charge);
							animation_fast.setDuration(2000);
							
							imgview_fastcharging_anim.startAnimation(animation_fast);
							imgview_fastchargingpg_anim.setBackgroundResource(R.drawable.charging_progress_white);
							
							imgview_fastchargingpg_anim.startAnimation(animation_fast);
							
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
							// Fast bar held full once past 80 so both bars together read as the
							// total.
							fastcharging_pg.setProgress(80);
							continuecharging_pg.setProgress(percent-80);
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
							// Full percent while still reported as charging shows a completing
							// message in place of a time.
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
						thread_flag=false;
						full_flag=true;
						
						complete_time_hours.setTextSize((float) (18*text_size_adjust - 0.5));
						
						// While the trickle stage runs, only the remaining minutes are shown.
						// Otherwise the completion text replaces the time fields.
						if (PowerService.trickleCharging() && PowerService.getTrickleProgress()!=100) {
							complete_time_hours.setText("");
							complete_time_hours_lab.setText("");
							// Integer division: trickle progress 35 gives 10 - 3 = 7 minutes, and
							// progress 90 to 99 gives 1 minute.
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
						
						fastcharge_style.setTextColor(0xffffffff);
						fullcharge_style.setTextColor(0xffffffff);
			
						continuecharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
						fastcharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
						tricklecharging_pg.getProgressDrawable().setColorFilter(0xfff2d230, android.graphics.PorterDuff.Mode.DST);

						
						// Fixed 80 and 20 mark the fast and continuous stages as complete in the
						// full state. The trickle bar is driven by the poll thread instead.
						continuecharging_pg.setProgress(20);
						fastcharging_pg.setProgress(80);
						Drawable draw = getResources().getDrawable(R.drawable.charging_quick_complete);
						imgview_fastcharging.setImageDrawable(draw);						
						
						draw = getResources().getDrawable(R.drawable.charging_continuous_complete);
						imgview_continuecharging.setImageDrawable(draw);
						// The trickle highlight and animation are shown only until the poll thread
						// sets finish_flag.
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
						// At most one poll thread exists. It starts only in the full state, only
						// while trickle charging is reported, and only if the trickle stage has
						// not already finished.
						if(PowerService.trickleCharging() && m_trickleThread==null && !finish_flag){
							m_trickleThread = new Thread(new MyThread());
							m_trickleThread.start();
						}
						remaing_time_layout_main.setClickable(false);
						break;
					// Discharging and not-charging share the same reset: the estimate is shown
					// from capacity and current, the poll thread is stopped, and the band and
					// stage state is cleared.
					case BatteryManager.BATTERY_STATUS_DISCHARGING:
						
						full_flag=false;
						remaing_time_layout_main.setClickable(true);
						double current_value = get_current_power();
	            		double regular_time_value = 0;
	            		// capcity*percent is an int product, then divided as double. For example
	            		// 3000*50 = 150000, /500 = 300.0, /100 = 3.0 hours. A current of 0 leaves
	            		// the estimate at 0 rather than dividing.
	            		if(current_value !=0) regular_time_value = capcity*percent/current_value/100;	            		
	            		regular_time = regular_time_value;
	            	
	            		// Splits fractional hours with truncation, for example 2.75 becomes 2
	            		// hours and 45 minutes.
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
						// Leaving a charging session switches the flipper back to child 0 and
						// stops every stage highlight, then clears charge_flag so the next charge
						// replays the transition.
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
						
						draw = getResources().getDrawable(R.drawable.charging_quick_waiting);
						imgview_fastcharging.setImageDrawable(draw);
						draw = getResources().getDrawable(R.drawable.charging_continuous_waiting);
						imgview_continuecharging.setImageDrawable(draw);
						draw = getResources().getDrawable(R.drawable.charging_trickle_waiting);
						imgview_trickle_charging.setImageDrawable(draw);
						
						break;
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
					// The extra is in tenths of a degree Celsius, for example 315 gives 31 by
					// integer division. Fahrenheit uses the truncated value, so 31 shows as 87.
					int temperatrue = temperature_10/10;
					int temp_v_color=0xffffffff;	
					
					// Ring gradient and label colour follow the same 10 and 30 percent bands as
					// the disc. Percent 0 or below leaves the previous colours.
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
					mTemperature = temperatrue;
					if (mTempMode == 0)
						temp.setText(Html.fromHtml("<u>" + temperatrue + "\u00b0C" + "</u>" ));
					else
						temp.setText(Html.fromHtml("<u>" + (int)(temperatrue*1.8+32) + "\u00b0F" + "</u>" ));
					
					// Text colour bands are 0 and below blue, 1 to 29 blue, 30 to 47 amber, 48 and
					// up red. Images step every 6 degrees. At 0 and below the image keeps its
					// previous value.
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
					
					
					int healthstatus_string = 0;
					
					// Any health code not listed maps to the unknown text.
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
					
					Shader lg = new LinearGradient(0, 0, 0, 20, 0xff97cafc,0xff58aafc,TileMode.CLAMP);
					TextView health_status=(TextView) findViewById(R.id.textview_health_status);
					
					// Failures while styling the health text are ignored so the rest of the
					// broadcast handling is unaffected.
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
	 * trickle completion, 265 refreshes trickle progress, 272 pulses the charging rings, and 273
	 * pulses the trickle state.
	 */
	Handler myMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 264:

					Thread.currentThread().interrupt();
					
					
					fastcharge_style.setTextColor(0xffffffff);
					fullcharge_style.setTextColor(0xffffffff);
					trickcharge_style.setTextColor(0xffffffff);
					
					continuecharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
					fastcharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
					tricklecharging_pg.getProgressDrawable().setColorFilter(0xfff6d230, android.graphics.PorterDuff.Mode.DST);
					
					// All three stage bars are drawn complete once trickle polling reports
					// completion.
					continuecharging_pg.setProgress(20);
					fastcharging_pg.setProgress(80);
					tricklecharging_pg.setProgress(100);
					Drawable draw = getResources().getDrawable(R.drawable.charging_trickle_complete);
					imgview_trickle_charging.setImageDrawable(draw);
					
					imgview_trickle_anim.clearAnimation();
					imgview_trickle_anim.setBackgroundResource(0);
					
					imgview_tricklepg_anim.clearAnimation();
					imgview_tricklepg_anim.setBackgroundResource(0);
					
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
					Animation animation_external_aftertirckle= AnimationUtils.loadAnimation(
							InfoActivity.this, R.anim.bar_charging);
					Animation animation_internal_aftertirckle = AnimationUtils.loadAnimation(
							InfoActivity.this, R.anim.bar_charging);
					// Inner ring starts 400 ms after the outer. Both run 2500 ms, and only the
					// outer animation's listener restores the disc afterwards.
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
					if (!Thread.currentThread().isInterrupted()) {
						int pg = PowerService.getTrickleProgress();
						tricklecharging_pg.setProgress(pg);

						showRemainTime();
					}
					break;
					
				case 272:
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
							// After a pulse the disc returns to the image for the current charge
							// band, and both ring backgrounds are cleared.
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
					
				case 273:
					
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
			// The loop keeps running only while thread_flag is false. Every non-full status sets
			// thread_flag to true before interrupting, so an interrupt that lands during the sleep
			// is caught below and the loop then exits on this check.
			while (!thread_flag) {
				try {
					if (PowerService.trickleCharging() && PowerService.getTrickleProgress()!=100) {
						Message m = new Message();
						m.what = 265;
						myMessageHandler.sendMessage(m);	
						// Sends one progress tick (265) every five seconds while trickle charging
						// is under 100.
						Thread.sleep(5000);						
					}
					else
					{
						Message m = new Message();
						// Set before posting 264 so the full-status branch neither restarts this
						// thread nor replays the trickle animation while finish_flag stays true.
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
}
