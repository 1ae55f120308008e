package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.drarevan.battery.settings.AboutActivity;
import com.drarevan.battery.settings.IntelligentActivity;
import com.drarevan.battery.settings.MemoryActivity;
import com.drarevan.battery.settings.NightModeActivity;
import com.drarevan.battery.settings.NotificationActivity;
import com.drarevan.battery.settings.TipsActivity;
import com.drarevan.battery.smartcontrol.SmartControlSetting;
import com.ogury.consent.manager.ConsentListener;
import com.ogury.consent.manager.ConsentManager;
import com.ogury.consent.manager.util.consent.ConsentException;

import io.presage.Presage;
import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings screen that scales its views by hand from the screen size and density, and shows an
 * Ogury interstitial once consent has been answered and an ad has loaded.
 */
public class SettingsActivity extends Activity {

	private PresageInterstitial presageInters;

	View settings_layout_0, settings_layout_0_1,settings_layout_0_2;
	View  settings_layout_1,settings_layout_1_1,settings_layout_1_2,settings_layout_1_3,settings_layout_2, settings_layout_3, settings_layout_4, settings_layout_nightmode, settings_layout_main,settings_layout_preferences;
	View settings_layout_memory_boost;
	View settings_layout_smartcontrol;
	View settings_layout_consumption_view;
	
	ViewGroup main, group;
	ArrayList<View> list;
	
	int screen_width, screen_height;
	float density;

	final String  ACTION_SHOW_NOTIFICATION
	= "com.setting.action.SHOW_NOTIFICAITON";
	final String  ACTION_HIDE_NOTIFICATION
	= "com.setting.action.HIDE_NOTIFICAITON";
	
	final String  ACTION_CHECK_UPDATE
	= "Check Version Update of DrarevanBattery";
	
	boolean settings_inside = false;
	boolean settings_page1_flag = false,settings_page2_flag=false;
	boolean settings_page_night_mode_time_flag = false;
	boolean settings_page_preferences_flag=false;
	boolean settings_memory_flag=false;
	boolean settings_smartcontrol_flag=false;
	
	ProfileOperation op;
	
	boolean time_start_flag=true;
	
	float text_size_adjust = 1;// 动态调节text大小，适应分辨率

	AlertDialog alert_dialog;
	Dialog mUpdateDialog = null , dialog = null;
	
	private int start_hour =0,start_minute =0,end_hour=0,end_minute=0 ;
	private String mChangelogMsg = null;
	private CheckUpdate mCheckUpdate = null;
	private boolean mNeedUpdate = false;
	private Context mContext = null;


	/**
	 * The same asset key is passed to both the consent request and the SDK start, so the two must
	 * stay in step.
	 */
	private final String ASSET_KEY = "OGY-ASSET-KEY-PLACEHOLDER";
	private final String AD_UNIT_ID = "AD-UNIT-ID-PLACEHOLDER";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the isLoaded check below, because it is what assigns presageInters.
		initOguryAd();

		  // requestWindowFeature must come before any setContentView call, and
		  // set_settings_mainpage makes one, so this has to stay ahead of it.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
	      mContext = this;
	     
	        Display display = getWindowManager().getDefaultDisplay();  
	        screen_width = display.getWidth();
	        screen_height = display.getHeight();
	        
	      DisplayMetrics dm = new DisplayMetrics();  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        density = dm.density;
	        
	        settings_inside = false;
			
			// Widths 240-479 use 0.85, 480-719 use 0.925, and 720 or more use 1. Below 240, the
			// factor keeps its initial 1.
			if(screen_width < 480 && screen_width >= 240){
				text_size_adjust = 0.85f;
			
			}else if(screen_width < 720 && screen_width >= 480){
				text_size_adjust = 0.925f;
			
			}else if(screen_width >= 720){
				text_size_adjust = 1;
			
			}
			
			settings_layout_main = LayoutInflater.from(this).inflate(R.layout.settings,null);
	     
			set_settings_mainpage();

		// An ad that has not loaded yet is not shown here. onAdLoaded shows it instead once
		// loading finishes.
		if (presageInters.isLoaded()) {
			presageInters.show();
		}

	}

	private void initOguryAd() {

		AdConfig config = new AdConfig(AD_UNIT_ID);
		presageInters = new PresageInterstitial(this, config);

		ConsentManager.ask(this, ASSET_KEY, consentListener);

		presageInters.setInterstitialCallback(new PresageInterstitialCallback() {
			@Override
			public void onAdNotAvailable() {
				Log.e("OguryAd", "++ onAdNotAvailable ===========================");
			}

			@Override
			public void onAdAvailable() {
				Log.e("OguryAd", "++ onAdAvailable ===========================");
			}

			@Override
			public void onAdNotLoaded() {
				Log.e("OguryAd", "++ onAdNotLoaded ===========================");
			}

			@Override
			public void onAdLoaded() {
				Log.e("OguryAd", "++ onAdLoaded ===========================");
				// Every successful load shows the ad straight away, wherever the user is in this
				// screen.
				presageInters.show();
			}

			@Override
			public void onAdError(int error) {
				Log.e("OguryAd", "++ onAdError ===========================");
				Log.e("OguryAd", "error: " + error);
			}

			@Override
			public void onAdDisplayed() {//ad has been displayed
				Log.e("OguryAd", "++ onAdDisplayed ===========================");
			}

			@Override
			public void onAdClosed() {//ad has been closed
				Log.e("OguryAd", "++ onAdClosed ===========================");
			}
		});
	}

	/**
	 * This is a field initializer, so it is set before onCreate runs and is never null when
	 * ConsentManager.ask receives it.
	 */
	private final ConsentListener consentListener = new ConsentListener() {
		@Override
		public void onComplete(ConsentManager.Answer answer) {
			//start SDK and load the first ad once the consent result arrives
			startSdk();

			presageInters.load();
		}

		@Override
		public void onError(ConsentException e) {
			startSdk();

			presageInters.load();
		}
	};

	private void startSdk() {
		//start OGURY SDK
		Presage.getInstance().start(ASSET_KEY, this);
	}
	
	
	/**
	 * Swaps the whole content view back to the inflated main layout. Every entry into it clears
	 * the page flags listed below.
	 */
	public void set_settings_mainpage(){
		setContentView(settings_layout_main);
		
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_inside = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		
		LinearLayout settings_main_layout = (LinearLayout)findViewById(R.id.settings_main_layout);
		LinearLayout.LayoutParams lp_main = (LinearLayout.LayoutParams) settings_main_layout.getLayoutParams();
		// Scales against a 720 px wide reference. For a 1080 px wide screen, 590*1080/720 gives
		// 885 px.
		lp_main.width = (int) (590 * screen_width / 720 + 0.5);
		// Takes 60 px off whatever height the layout XML gave this view.
		lp_main.height = lp_main.height - 60;
		settings_main_layout.setLayoutParams(lp_main);
		
		TextView Settings_lab = (TextView)findViewById(R.id.Settings_lab);
		Settings_lab.setTextSize(22.0f);
		LinearLayout.LayoutParams lp_main1 = (LinearLayout.LayoutParams) Settings_lab.getLayoutParams();
		// 54 dp converted to pixels. At density 2.0 this gives 108 px.
		lp_main1.height = (int) (54.0f * density + 0.5);
		Settings_lab.setLayoutParams(lp_main1);
		
		View View_settings = (View)findViewById(R.id.View_settings);
		LinearLayout.LayoutParams lp_main2 = (LinearLayout.LayoutParams) View_settings.getLayoutParams();
		// At density 2.0, 3*2/2+0.5 = 3.5, which truncates to 3 px.
		lp_main2.height = (int) (3.0f * density / 2 + 0.5);
		View_settings.setLayoutParams(lp_main2);
		
		ListView listview_settings = (ListView)findViewById(R.id.listview_settings);
		ArrayList<HashMap<String,Object>> data = getData();
		SettingsAdapter adapter = new SettingsAdapter((Context)this,data,this,density);
		listview_settings.setAdapter(adapter);
		
		LinearLayout.LayoutParams lp_main3 = (LinearLayout.LayoutParams) listview_settings.getLayoutParams();
		// For a 1920 px tall screen, 1920*974/1280 = 1461, and 1461 minus 60 gives 1401 px.
		lp_main3.height = (int) (screen_height * 974/1280 + 0.5 - 60);
		listview_settings.setLayoutParams(lp_main3);
		
		AdView adView_setting = (AdView)findViewById(R.id.adView_setting);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView_setting.loadAd(adRequest);
	}
	
	/**
	 * op must be set before this runs, because the status labels below read it.
	 */
	public 	void set_settings_Intelligentpage(){
		// intelligent power save选择power save模式
		// switch to connect模式选择
		//--------------------------------------------------------------------
		setContentView(settings_layout_0);
	
		settings_inside = true;
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		settings_smartcontrol_flag=false;
		
		LinearLayout back_button_layout = (LinearLayout)findViewById(R.id.back_button_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) back_button_layout.getLayoutParams();
		lp_rl.height = (int) (54.0f * density + 0.5);
		back_button_layout.setLayoutParams(lp_rl);
		
		LinearLayout  settings_page0_layout = (LinearLayout)findViewById(R.id.settings_page0_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) settings_page0_layout.getLayoutParams();
		ImageView settings_back = (ImageView)findViewById(R.id.settings_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_back.getLayoutParams();
		
		// Landscape scales against a 1280x720 reference and portrait against 720x1280. Any other
		// orientation leaves the page and back-arrow sizes from the layout XML.
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
			lp_rl1.height =  screen_height;
			lp_rl1.width = (int) (983 * screen_width / 1280 + 0.5);
			lp_ll.width = (int) (52 * screen_width / 1280 + 0.5);
			lp_ll.height = (int) (65 * screen_height / 720 + 0.5);
			settings_back.setLayoutParams(lp_ll);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
			// Portrait sets only the width. The height keeps its XML value.
			lp_rl1.width = (int) (590 * screen_width / 720 + 0.5);
			lp_ll.width = (int) (52 * screen_width / 720 + 0.5);
			lp_ll.height = (int) (65 * screen_height / 1280 + 0.5);
			settings_back.setLayoutParams(lp_ll);
		}
		settings_page0_layout.setLayoutParams(lp_rl1);
		settings_back.setLayoutParams(lp_ll);
		
		settings_back.setClickable(true);
		settings_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				set_settings_mainpage();
			}
		});
		
		TextView page0_lab = (TextView)findViewById(R.id.page0_lab);
		page0_lab.setClickable(true);
		page0_lab.setOnClickListener(new View.OnClickListener() {//直接点击 也可以实现返回按钮的功能
			
			@Override
			public void onClick(View v) {
				set_settings_mainpage();
			}
		});
		page0_lab.setTextSize(22.0f);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams) page0_lab.getLayoutParams();
		lp_ll1.height = (int) (54.0f * density + 0.5);
		page0_lab.setLayoutParams(lp_ll1);
		
		RelativeLayout settings_page0_layout1 = (RelativeLayout)findViewById(R.id.settings_page0_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams) settings_page0_layout1.getLayoutParams();
		lp_ll2.height = (int) (68.0f * density + 0.5);
		settings_page0_layout1.setLayoutParams(lp_ll2);

		RelativeLayout settings_page0_layout2 = (RelativeLayout)findViewById(R.id.settings_page0_layout2);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams) settings_page0_layout2.getLayoutParams();
		lp_ll3.height = (int) (68.0f * density + 0.5);
		settings_page0_layout2.setLayoutParams(lp_ll3);
		
		ImageButton settings_forward_button = (ImageButton)findViewById(R.id.settings_forward_button);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams) settings_forward_button.getLayoutParams();
		// A 77 px asset at half scale per density unit. At density 2.0 this gives 77.5, which
		// truncates to 77 px.
		lp_ll4.height = (int) (77.0f * density / 2 + 0.5);
		lp_ll4.width = (int) (77.0f * density / 2 + 0.5);
		settings_forward_button.setLayoutParams(lp_ll4);
		    settings_forward_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					set_intelligentpage_disable_connect();
				}
			});
		
		ImageButton settings_forward_button1 = (ImageButton)findViewById(R.id.settings_forward_button1);
		lp_ll = (LinearLayout.LayoutParams) settings_forward_button1.getLayoutParams();
		lp_ll.height = (int) (77.0f * density / 2 + 0.5);
		lp_ll.width = (int) (77.0f * density / 2 + 0.5);
		settings_forward_button1.setLayoutParams(lp_ll);
		    settings_forward_button1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					set_intelligentpage_mode_switch();
				}
			});
		
		TextView textview_autoswitch_lab = (TextView)findViewById(R.id.textview_autoswitch_lab);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams) textview_autoswitch_lab.getLayoutParams();
		lp_rl2.width = (int)(160.0f * density + 0.5);
		textview_autoswitch_lab.setLayoutParams(lp_rl2);
		textview_autoswitch_lab.setTextSize(16.0f);
		
		TextView textview_autoswitch_lab1 = (TextView)findViewById(R.id.textview_autoswitch_lab1);
		lp_rl1 = (RelativeLayout.LayoutParams) textview_autoswitch_lab1.getLayoutParams();
		lp_rl1.width = (int)(160.0f * density + 0.5);
		textview_autoswitch_lab1.setLayoutParams(lp_rl1);
		textview_autoswitch_lab1.setTextSize(16.0f);
		
		TextView textview_autoswitch_status = (TextView)findViewById(R.id.textview_autoswitch_status);
		textview_autoswitch_status.setPadding(0,0,(int)(5*density+0.5),0);
		textview_autoswitch_status.setTextSize(18.0f);
		// When no value is stored, the default false means the label reads off.
		if(op.get_item_vaule_boolean("switch_connect","Intelligent_Power_Saving", false)){
			textview_autoswitch_status.setText(R.string.on);
		}else{
			textview_autoswitch_status.setText(R.string.off);
		}
		
		TextView textview_autoswitch_status1 = (TextView)findViewById(R.id.textview_autoswitch_status1);
		textview_autoswitch_status1.setPadding(0,0,(int)(5*density+0.5),0);
		textview_autoswitch_status1.setTextSize(18.0f);
		if(op.get_item_vaule_boolean("switch_mode","Intelligent_Power_Saving", false)){
			textview_autoswitch_status1.setText(R.string.on);
		}else{
			textview_autoswitch_status1.setText(R.string.off);
		}
	}


	/**
	 * Matches actions by substring, and the digit checks run first. Any action containing 1 to 5
	 * opens one of those pages, so the named actions further down only match while they contain
	 * none of those digits.
	 */
	private BroadcastReceiver BroadcastReceiver_switch_page = new BroadcastReceiver(){
		@Override
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent){
			String Action = intent.getAction();
	
			// The first digit found in this order wins. An action containing both 1 and 3 opens
			// the intelligent page.
			if(Action.indexOf("1") !=-1){// intelligent power save
				Intent intentTmp = new Intent(context,IntelligentActivity.class);
				context.startActivity(intentTmp);
			}else if(Action.indexOf("2") !=-1){// nightmode
				Intent intentTmp = new Intent(context,NightModeActivity.class);
				context.startActivity(intentTmp);
			}else if(Action.indexOf("3") !=-1){//notification
				Intent intentTmp = new Intent(context,NotificationActivity.class);
				context.startActivity(intentTmp);
			}else if(Action.indexOf("4") !=-1){
				Intent intentTmp = new Intent(context,TipsActivity.class);
				context.startActivity(intentTmp);
			}else if(Action.indexOf("5") !=-1){//关于应用
				Intent intentTmp = new Intent(context,AboutActivity.class);
				context.startActivity(intentTmp);
			}
			else if(Action.equals(ACTION_CHECK_UPDATE)){
				set_check_update();
			}else if(Action.equals("show memory page")){
				Intent intentTmp = new Intent(context,MemoryActivity.class);
				context.startActivity(intentTmp);		
			}else if(Action.equals("show smart control page")){
				System.out.println(" 7777  .....can get......positon==5");
				Intent intentTmp = new Intent(context,SmartControlSetting.class);
				context.startActivity(intentTmp);		
			}
			
		}
	};
	

}
