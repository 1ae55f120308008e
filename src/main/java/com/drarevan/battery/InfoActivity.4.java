package com.drarevan.battery;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows battery charge state and times. It listens to the interpolated time of the rotations it
 * starts in onClick.
 */
public class InfoActivity extends Activity implements View.OnClickListener,RotateAnimation.InterpolatedTimeListener{

	private LinearLayout charge_style_layout;
	private LinearLayout charge_style_layout_1;		
	private LinearLayout charge_style_layout_2;		
	private LinearLayout charge_style_layout_3;
    RotateAnimation rotateAnim;
    private int percent;
    private int capcity;
    private ImageView imgview_continuecharging;		
	private ImageView imgview_continuecharging_anim;	
	private ImageView imgview_fastcharging;
	private ImageView imgview_fastcharging_anim;
	private ImageView imgview_fastchargingpg_anim;	
	private ImageView imgview_trickle_anim;
	private ImageView imgview_trickle_charging;
	private ImageView imgview_tricklepg_anim;	
	private ImageView animation_bar_internal;
	private ImageView img_disc;
	private LinearLayout tips_layout;
	private ImageView bar_charging_anim;
	private int charge_style;
	private double regular_time;
	private boolean full_flag;
	private AndroidPowerCollector apc;
	private boolean data;
	private float text_size_adjust;
	private ProgressBar tricklecharging_pg;
	private HardwareContentServer BluetoothObserver;    
    private HardwareContentServer WifiObserver;
    private HardwareContentServer MuteObserver;
    private HardwareContentServer VibrationObserver;
    private HardwareContentServer BrightnessModeObserver; 
    private HardwareContentServer BrightnessObserver;    
    private HardwareContentServer BacklightObserver;
    private BroadcastReceiver mBroadcastReceiver;
    private ImageView temp_value; 
    private TextView temp;
    private int mTemperature;
    private int mTempMode;
    QueryHardware HInfo;
    private TextView remain_time_hours;
    private TextView remain_time_hours_lab;
    private TextView remain_time_minutes;
    private TextView remain_time_minutes_lab;
    private TextView complete_time_hours;
    private TextView complete_time_hours_lab;
    private TextView complete_time_minutes;
    private TextView complete_time_minutes_lab;
	private int screen_width;
	private int screen_height;
    private float density;        
    boolean thread_flag;
    private boolean enableRefresh;
    public int front_back;
    private Thread m_trickleThread;
    Handler myMessageHandler;
    
    public void showRemainTime() {
    	
        double power = get_current_power();
        double calculatedHours = 0;
        
        if (power != 0.0d) {
            // With percent 50, capcity 3000 and power 500 this gives 150000 / 500 = 300, and the
            // division by 100 below makes it 3.0 hours. When power is 0 the value stays 0, so the
            // screen shows 0 hour 0 minute.
            calculatedHours = (percent * capcity) / power;
        }
        calculatedHours /= 100;
        regular_time = calculatedHours;
        // The fractional hours are split and truncated. For example, 3.75 becomes 3 hours and
        // (int)45.0 = 45 minutes.
        int hours = (int) calculatedHours;
        double restHours = calculatedHours - hours;
        int minutes = (int) (restHours * 60);
        // This broadcast goes out on every refresh, before the labels change, and carries the same
        // truncated hour and minute that are shown.
        Intent intent = new Intent("com.setting.action.REFRESH_NOTIFICATION");
        intent.putExtra("hour", hours);
        intent.putExtra("minute", minutes);
        sendBroadcast(intent);
        remain_time_hours.setText(String.valueOf(hours));

        // Only values above 1 take the plural label, so 0 and 1 both read as singular.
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

        // From 100 percent on, the completion area shows trickle minutes or a status text instead
        // of hours. It uses a smaller text size than the 25 used below.
        if (percent >= 100) {
        	complete_time_hours.setTextSize((float)(18*text_size_adjust-0.5));
			if (PowerService.trickleCharging() && (PowerService.getTrickleProgress()!=100)) {
				complete_time_hours.setText("");
				complete_time_hours_lab.setText("");
				// Trickle time counts down in whole minutes from 10, using integer division: a
				// progress of 35 gives 35 / 10 = 3, so 7 minutes. A progress of 0 gives 10, and a
				// progress of exactly 100 never reaches this branch.
				complete_time_minutes.setText(String.valueOf(10-PowerService.getTrickleProgress()/10));
				if (10-PowerService.getTrickleProgress()/10 > 1){
					complete_time_minutes_lab.setText(" "+ getResources().getString(R.string.minutes) + " ");
				}else{
					complete_time_minutes_lab.setText(" "+ getResources().getString(R.string.minute) + " ");
				}
			}else{
				// This is reached when not trickle charging or when trickle progress has hit 100.
				// full_flag alone picks between the completed and completing texts.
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
			complete_time_hours.setTextSize((float)(25*text_size_adjust-0.5));
			// The completion time comes back in hours and is split the same way as the remaining
			// time.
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
     
     registerReceiver(mBroadcastReceiver,batteryIntentFilter);
     if (temp != null) {
			if (mTempMode == 0) {
				temp.setText(Html.fromHtml("<u>"+mTemperature+"°C</u>"));
			} else {
				// The Fahrenheit value is truncated, not rounded. For example, 37°C gives 98.6,
				// which shows as 98°F.
				temp.setText(Html.fromHtml("<u>"+(int)(mTemperature * 1.8 + 32)+"°F</u>"));
			}
		}
		// The trickle progress bar is resynced on every resume.
		int progress = PowerService.getTrickleProgress();
		tricklecharging_pg.setProgress(progress);
		// The -1 defaults are kept when a setting can't be read. The mode then counts as manual,
		// and the brightness works out to -1 / 255. Any negative window brightness means the
		// preferred system brightness is used.
		float mBrightness = -1.0f;
		int mBrightnessMode = -1;	
		try{
			mBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			//mode = 1时处于自动调光，0处于手动调光
			mBrightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		}catch(Settings.SettingNotFoundException e){
				e.printStackTrace();
		}
		WindowManager.LayoutParams lp_activity = InfoActivity.this.getWindow().getAttributes();
		// The activity has to be hosted as a child of another activity. getParent() is null
		// otherwise and the calls below would fail. Both windows are set so the whole screen shows
		// one brightness.
		WindowManager.LayoutParams lp_activity_p = InfoActivity.this.getParent().getWindow().getAttributes();
		if (mBrightnessMode == 1){
				lp_activity.screenBrightness = -1.0f;
				InfoActivity.this.getWindow().setAttributes(lp_activity);
				// In auto mode only the own window is reset to -1. The parent's attributes are
				// applied again exactly as they were read.
				InfoActivity.this.getParent().getWindow().setAttributes(lp_activity_p);
		}else{
			System.out.println("Kim debug enter resume brightness = "+mBrightness);
         // System brightness runs from 0 to 255, but the window takes 0..1. For example, 128 / 255
         // is about 0.50.
         lp_activity.screenBrightness = mBrightness/(float)255;
         lp_activity_p.screenBrightness = mBrightness/(float)255;
         System.out.println("LEE DEBUG resume BRIGHTNESS="+lp_activity.screenBrightness);
         InfoActivity.this.getWindow().setAttributes(lp_activity);
	    InfoActivity.this.getParent().getWindow().setAttributes(lp_activity_p);
        }
      
     System.out.println("LEE DEBUG ONRESUME =============");
     // Remaining and completion times are recomputed on each resume.
     showRemainTime();
	}

    @Override
    protected void onStart() {
	super.onStart();		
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
	  unregisterReceiver(mBroadcastReceiver);
	  getContentResolver().unregisterContentObserver(BacklightObserver);
	  getContentResolver().unregisterContentObserver(BluetoothObserver);
	  getContentResolver().unregisterContentObserver(BrightnessModeObserver);
		getContentResolver().unregisterContentObserver(BrightnessObserver);
	  getContentResolver().unregisterContentObserver(MuteObserver);
	  getContentResolver().unregisterContentObserver(VibrationObserver);
	  getContentResolver().unregisterContentObserver(WifiObserver);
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
		// thread_flag is set before the trickle thread is interrupted. Dropping the reference lets
		// the thread object be collected.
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
     if (view.getBackground() != null) {
         view.getBackground().setCallback(null);
     }
     ((ViewGroup) view).removeAllViews();
	 }  
	@Override
	public void onClick(View v) {
		// Every click turns enableRefresh on, whichever view was clicked.
		enableRefresh=true;
	
		float cX = charge_style_layout.getWidth() / 2.0f;
	    float cY = charge_style_layout.getHeight() / 2.0f ;
	    float dX = tips_layout.getWidth() / 2.0f;
	    float dY = tips_layout.getHeight() / 2.0f ;
		// The tips card turns around its own centre and stays in its end state. Any other click
		// turns the charge style card without keeping the end state.
		if(v == tips_layout){
			rotateAnim = new RotateAnimation(dX, dY, true);
			if (rotateAnim != null) {
	            rotateAnim.setInterpolatedTimeListener(this);  
	            rotateAnim.setFillAfter(true);  
	            front_back=0;
				tips_layout.startAnimation(rotateAnim);
			}
		}else{	
			// A view that is none of the three layouts leaves front_back at its previous value.
			if(v == charge_style_layout_1){
				front_back=1;
				}else if(v == charge_style_layout_2){
				front_back=2;}
				else if(v == charge_style_layout_3){
				front_back=3;}	
		
				rotateAnim = new RotateAnimation(cX, cY, false);
				
			if (rotateAnim != null) {
	            rotateAnim.setInterpolatedTimeListener(this);  
	            rotateAnim.setFillAfter(false);  
				charge_style_layout.startAnimation(rotateAnim);
			}
		 }
	 }

	private void show_cartoon(){
        // The message is sent from a new thread, and the handler tells the two requests apart only
        // by what: 272 here and 273 in show_cartoon_full.
        new Thread (){    
        public void run(){
			Message msg = new Message();
            msg.what = 272;
            InfoActivity.this.myMessageHandler.sendMessage(msg);   
		}
		}.start();
	}
	private void show_cartoon_full(){
        new Thread (){    
        public void run(){
			Message msg = new Message();
            msg.what = 273;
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
		WindowManager.LayoutParams p = getWindow().getAttributes();
		Button ok_button = (Button) dialog.findViewById(R.id.ok_button);
		LinearLayout.LayoutParams lp_ok = (android.widget.LinearLayout.LayoutParams) ok_button.getLayoutParams(); 
		int orientation = getResources().getConfiguration().orientation;
		// Orientation 2 is landscape and 1 is portrait. Sizes are scaled from a 1280 x 720
		// reference, multiplying before dividing so integer division loses little. For example, a
		// width of 1920 gives 1920 * 968 / 1280 = 1452. For any other orientation the dialog keeps
		// its layout sizes.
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
			
			// This is half of 193 density-scaled pixels, rounded by adding 0.5. For example,
			// density 1.5 gives 144.75 + 0.5, which truncates to 145.
			lp_ok.width = (int)(193.0f * density / 2 + 0.5);
			lp_ok.height = (int) (63.0f * density / 2 + 0.5);
			lp_ok.setMargins(0, screen_height * 21 /720, 0, 0);
			ok_button.setLayoutParams(lp_ok);
		}else{
			if (orientation == 1){
				// Portrait reads the display size here, while the landscape branch uses
				// screen_width and screen_height.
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
	
	
}
