/*
 * Runs the settings screen as a single activity whose pages are mostly content views swapped in
 * with setContentView, plus two dialogs, one for the update check and one for the night-mode time.
 * Each page method records which page is showing in the settings_* flags, looks its views up
 * again, sizes them, and attaches fresh listeners. A click either calls another page method or
 * commits one value to a SharedPreferences file straight away. While the activity is resumed, a
 * broadcast receiver picks a page or starts a separate settings activity. onCreate also starts an
 * Ogury interstitial that loads once the consent request ends and shows itself when loaded.
 */
package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.drarevan.battery.memory.MemoryMainWindow;
import com.drarevan.battery.memory.MemorySetting;
import com.drarevan.battery.settings.AboutActivity;
import com.drarevan.battery.settings.MemoryActivity;
import com.drarevan.battery.settings.NightModeActivity;
import com.drarevan.battery.settings.NotificationActivity;
import com.drarevan.battery.settings.TipsActivity;
import com.drarevan.battery.smartcontrol.SmartControlSetting;
import com.drarevan.battery.smartcontrol.SmartSetting;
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
 *
 * Builds the sub-pages of the intelligent power saving settings. It swaps in content views held in
 * fields and sizes their children from the screen size and density. Each choice is written to the
 * "Intelligent_Power_Saving" preferences file as soon as it changes.
 *
 * Builds the notification settings pages in code on top of the views settings_layout_1 and
 * settings_layout_1_1. Every page method calls setContentView, finds its views again, re-sizes
 * them and attaches new listeners, so calling it again rebuilds the page from the stored values.
 *
 * Settings screen that swaps whole content views in place (memory, smart control, preferences,
 * temperature scale) instead of starting other activities. Each page setter sets settings_inside
 * and resets the page flags it handles.
 *
 * Builds the settings screens by hand and sizes views from screen_width and density. Sizes are
 * scaled against a 720-pixel-wide reference, or taken as dp values halved from that reference.
 */
public class SettingsActivity extends Activity {

	/**
	 * Created in initOguryAd before the consent request is made. load() is called only from
	 * consentListener. show() is called from onCreate if an ad is already loaded, and from the
	 * onAdLoaded callback otherwise.
	 */
	private PresageInterstitial presageInters;

	/**
	 * settings_layout_0, settings_layout_0_1 and settings_layout_0_2 are inflated once in
	 * onCreate. Their page methods pass the same View objects to setContentView on every visit, so
	 * widget state lives on between visits while listeners are attached again each time.
	 */
	View settings_layout_0, settings_layout_0_1,settings_layout_0_2;
	/**
	 * Content views for the notification, tips, about, night-mode and preferences pages. The
	 * matching page method hands each one to setContentView and then finds its children through
	 * the activity.
	 */
	View  settings_layout_1,settings_layout_1_1,settings_layout_1_2,settings_layout_1_3,settings_layout_2, settings_layout_3, settings_layout_4, settings_layout_nightmode, settings_layout_main,settings_layout_preferences;
	/**
	 * Built on first use by set_settings_memory as a MemorySetting and then reused, so the memory
	 * page keeps its state for the life of the activity.
	 */
	View settings_layout_memory_boost;
	/**
	 * Built on first use by set_settings_smartControl as a SmartSetting. Its children are found on
	 * this held view rather than through the activity.
	 */
	View settings_layout_smartcontrol;
	/**
	 * Content view handed to setContentView by set_settings_consumption_view.
	 */
	View settings_layout_consumption_view;
	
	ViewGroup main, group;
	/**
	 * The ten tip pages shown by the tips ViewPager. set_settings_tips replaces the whole list on
	 * each visit before it creates a MyAdapter, and MyAdapter reads pages from it by position, so
	 * the list must be filled before the adapter is attached.
	 */
	ArrayList<View> list;
	
	/**
	 * Pixel size of the default display, read once in onCreate and never updated elsewhere in this
	 * class. Every width or height scaled against a 720x1280 reference starts from these two
	 * values, whichever orientation is current.
	 */
	int screen_width, screen_height;
	/**
	 * Display density from DisplayMetrics, used to turn dp values into pixels. At density 2.0 a 54
	 * dp header becomes (int)(54*2+0.5) = 108 px, and a 77/2 dp button becomes (int)(77.5+0.5) =
	 * 78 px.
	 */
	float density;

	final String  ACTION_SHOW_NOTIFICATION
	= "com.setting.action.SHOW_NOTIFICAITON";
	final String  ACTION_HIDE_NOTIFICATION
	= "com.setting.action.HIDE_NOTIFICAITON";
	
	/**
	 * Compared with equals in BroadcastReceiver_switch_page. onResume registers the same text as a
	 * literal, so the field and that literal must be changed together, or update broadcasts will
	 * no longer be delivered.
	 */
	final String  ACTION_CHECK_UPDATE
	= "Check Version Update of DrarevanBattery";
	
	/**
	 * False only while the main list is showing. Every sub-page setter sets it to true, and
	 * set_settings_mainpage clears it.
	 */
	boolean settings_inside = false;
	/**
	 * settings_page1_flag is set on the two intelligent-power-saving sub-pages.
	 * settings_page2_flag is set on the three notification sub-pages. Every other page clears
	 * both.
	 */
	boolean settings_page1_flag = false,settings_page2_flag=false;
	/**
	 * Set when the night-mode repeat page or the time dialog opens. Every page setter clears it,
	 * including set_settings_nightmode, which the time dialog's save button calls.
	 */
	boolean settings_page_night_mode_time_flag = false;
	/**
	 * Set by the temperature-scale and consumption-view pages. The main page, the preferences page
	 * and the other page setters clear it.
	 */
	boolean settings_page_preferences_flag=false;
	/**
	 * Set only by set_settings_memory. set_settings_smartControl clears it, and the other page
	 * setters leave it unchanged.
	 */
	boolean settings_memory_flag=false;
	/**
	 * Set by set_settings_smartControl. It is cleared by the intelligent-power-saving pages, the
	 * notification summary and low/complete sub-pages, and the about page.
	 */
	boolean settings_smartcontrol_flag=false;
	
	/**
	 * Reads stored settings through get_item_vaule_boolean and get_item_vaule_int, called as (key,
	 * preferences file name, default). It is created in onCreate before any page that reads stored
	 * values can be built.
	 */
	ProfileOperation op;
	
	/**
	 * Chooses which time the night-mode picker edits: the start when true, the end when false. It
	 * is a field, so the last row chosen is still selected the next time the dialog opens.
	 */
	boolean time_start_flag=true;
	
	/**
	 * Set once in onCreate from screen_width bands, and multiplied in only by the about page. At
	 * width 540 the factor is 0.925, so a 22 sp title becomes 20.35 sp. Widths under 240 keep the
	 * initial 1.
	 */
	float text_size_adjust = 1;// 动态调节text大小，适应分辨率

	AlertDialog alert_dialog;
	/**
	 * Both dialogs are built on first use and then reused. mUpdateDialog holds the update check,
	 * and dialog holds the night-mode time picker.
	 */
	Dialog mUpdateDialog = null , dialog = null;
	
	/**
	 * Times held while the night-mode dialog is open. They are seeded from preferences each time
	 * it opens, updated by the picker, and written back only by its save button.
	 */
	private int start_hour =0,start_minute =0,end_hour=0,end_minute=0 ;
	private String mChangelogMsg = null;
	/**
	 * Created by the first set_check_update call and then reused. notify_update reads the
	 * changelog text and the current version from it.
	 */
	private CheckUpdate mCheckUpdate = null;
	/**
	 * Set by notify_update: true only for status 0. The update dialog's OK button reads it to
	 * decide between closing the dialog and opening the store page.
	 */
	private boolean mNeedUpdate = false;
	private Context mContext = null;


	/**
	 * The same key goes to ConsentManager.ask and to Presage.start in startSdk.
	 */
	private final String ASSET_KEY = "OGY-ASSET-KEY-PLACEHOLDER";
	/**
	 * Ad unit passed to the interstitial's AdConfig.
	 */
	private final String AD_UNIT_ID = "AD-UNIT-ID-PLACEHOLDER";

	/**
	 * An Integer so that null can mean "not yet captured". The first main-page build records the
	 * layout's own height here. Every later build then subtracts 60 from that base value instead
	 * of from an already-reduced height.
	 */
	private Integer settings_main_layout_base_height = null;


	/**
	 * Order matters here: the ad is set up, the window feature is requested, the display is
	 * measured, the held views and op are created, and only then is the first page built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the isLoaded() check at the end of onCreate, because it creates
		// presageInters.
		initOguryAd();

		  // requestWindowFeature has to come before the first setContentView, which happens inside
		  // set_settings_mainpage below.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
	      mContext = this;
	     
	        // Raw pixel size of the display in its orientation at creation time. Later page builds
	        // read the current orientation but reuse these two values.
	        Display display = getWindowManager().getDefaultDisplay();  
	        screen_width = display.getWidth();
	        screen_height = display.getHeight();
	        
	      DisplayMetrics dm = new DisplayMetrics();  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        density = dm.density;
	        
	        // The main list is the first page, so the activity starts outside any sub-page.
	        settings_inside = false;
			
			// Bands for text_size_adjust: 240–479 px wide gives 0.85, 480–719 gives 0.925, and 720
			// or wider gives 1. A width below 240 matches no branch and keeps 1.
			if(screen_width < 480 && screen_width >= 240){
				text_size_adjust = 0.85f;
			
			}else if(screen_width < 720 && screen_width >= 480){
				text_size_adjust = 0.925f;
			
			}else if(screen_width >= 720){
				text_size_adjust = 1;
			
			}
			
			// The main page and the three intelligent-power-saving pages are inflated once here
			// and kept for the life of the activity.
			settings_layout_main = LayoutInflater.from(this).inflate(R.layout.settings,null);
			settings_layout_0 = LayoutInflater.from(this).inflate(R.layout.settings_layout_0,null);
			settings_layout_0_1 = LayoutInflater.from(this).inflate(R.layout.settings_layout_0_1,null);
			settings_layout_0_2 = LayoutInflater.from(this).inflate(R.layout.settings_intelligentpage_mode_switch,null);
			// Created before the first page is built, because the sub-pages read their stored
			// values through it.
			op = new ProfileOperation(this);
	     
			set_settings_mainpage();

		// Shows the interstitial only if it is already loaded at this point. Otherwise the
		// onAdLoaded callback calls show() once loading finishes.
		if (presageInters.isLoaded()) {
			presageInters.show();
		}

	}

	/**
	 * Creates the interstitial, starts the consent request, and registers the ad callbacks.
	 * Loading is not started here; consentListener does that after the request ends.
	 */
	private void initOguryAd() {

		// The ad unit id chooses which interstitial is served.
		AdConfig config = new AdConfig(AD_UNIT_ID);
		presageInters = new PresageInterstitial(this, config);

		// consentListener is a field initialised when the activity object is constructed, so it is
		// already non-null when it is passed here.
		ConsentManager.ask(this, ASSET_KEY, consentListener);

		// Every callback logs its event. onAdLoaded also shows the ad, and onAdError logs the
		// error code.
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

			// Shows the ad as soon as it finishes loading, so a load that completes after onCreate
			// still shows it.
			@Override
			public void onAdLoaded() {
				Log.e("OguryAd", "++ onAdLoaded ===========================");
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
	 * Both outcomes start the SDK and load an ad. The answer itself is never inspected, so loading
	 * happens the same way whether consent was given, refused or failed.
	 */
	private final ConsentListener consentListener = new ConsentListener() {
		@Override
		public void onComplete(ConsentManager.Answer answer) {
			//start SDK and load the first ad once the consent result arrives
			startSdk();

			// Loads only after startSdk, so the SDK is started before the first ad request.
			presageInters.load();
		}

		@Override
		public void onError(ConsentException e) {
			startSdk();

			presageInters.load();
		}
	};

	/**
	 * Starts the Ogury SDK with the same asset key that the consent request used.
	 */
	private void startSdk() {
		//start OGURY SDK
		Presage.getInstance().start(ASSET_KEY, this);
	}
	
	
	/**
	 * Builds the main settings list and is the target of most back buttons. It resets the page
	 * flags, sizes the list frame against the 720-wide reference, fills the list from getData, and
	 * requests a banner ad on every visit.
	 */
	public void set_settings_mainpage(){
		setContentView(settings_layout_main);
		
		// settings_smartcontrol_flag and settings_memory_flag are not touched here.
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_inside = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		
		LinearLayout settings_main_layout = (LinearLayout)findViewById(R.id.settings_main_layout);
		LinearLayout.LayoutParams lp_main = (LinearLayout.LayoutParams) settings_main_layout.getLayoutParams();
		// Integer division truncates before the 0.5 is added. Width 720 gives 590, width 1080
		// gives 885, and width 480 gives 283200/720 = 393.
		lp_main.width = (int) (590 * screen_width / 720 + 0.5);
		// Captured only once, so that coming back to this page repeatedly does not shrink the
		// frame by a further 60 px each time.
		if(settings_main_layout_base_height == null) settings_main_layout_base_height = lp_main.height;
		lp_main.height = settings_main_layout_base_height - 60;
		settings_main_layout.setLayoutParams(lp_main);
		
		TextView Settings_lab = (TextView)findViewById(R.id.Settings_lab);
		// setTextSize(float) takes scaled pixels, so the title follows the user's font-size
		// setting.
		Settings_lab.setTextSize(22.0f);
		LinearLayout.LayoutParams lp_main1 = (LinearLayout.LayoutParams) Settings_lab.getLayoutParams();
		// A 54 dp header: at density 3.0 that is (int)(162.5) = 162 px.
		lp_main1.height = (int) (54.0f * density + 0.5);
		Settings_lab.setLayoutParams(lp_main1);
		
		View View_settings = findViewById(R.id.View_settings);
		LinearLayout.LayoutParams lp_main2 = (LinearLayout.LayoutParams) View_settings.getLayoutParams();
		// A 1.5 dp divider: at density 2.0 it is (int)(3.0+0.5) = 3 px.
		lp_main2.height = (int) (3.0f * density / 2 + 0.5);
		View_settings.setLayoutParams(lp_main2);
		
		ListView listview_settings = (ListView)findViewById(R.id.listview_settings);
		// One map per row from getData. SettingsAdapter receives the activity and density along
		// with the rows.
		ArrayList<HashMap<String,Object>> data = getData();
		SettingsAdapter adapter = new SettingsAdapter((Context)this,data,this,density);
		listview_settings.setAdapter(adapter);
		
		LinearLayout.LayoutParams lp_main3 = (LinearLayout.LayoutParams) listview_settings.getLayoutParams();
		// 974/1280 of the screen height less 60 px. At height 1280 this is (int)(974+0.5-60) =
		// 914.
		lp_main3.height = (int) (screen_height * 974/1280 + 0.5 - 60);
		listview_settings.setLayoutParams(lp_main3);
		
		// A new AdRequest is built and loaded every time this page is shown.
		AdView adView_setting = (AdView)findViewById(R.id.adView_setting);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView_setting.loadAd(adRequest);
	}
	
	/**
	 * Shows the intelligent-power-saving page with two rows, each leading to a sub-page. Each
	 * row's status text is read from the "Intelligent_Power_Saving" preferences file. Back and
	 * title clicks return to the main list.
	 */
	public 	void set_settings_Intelligentpage(){
		// intelligent power save选择power save模式
		// switch to connect模式选择
		//--------------------------------------------------------------------
		setContentView(settings_layout_0);
	
		// Marks a sub-page. The intelligent page clears settings_smartcontrol_flag as well as the
		// flags the main page resets.
		settings_inside = true;
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		settings_smartcontrol_flag=false;
		
		LinearLayout back_button_layout = (LinearLayout)findViewById(R.id.back_button_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) back_button_layout.getLayoutParams();
		// The back-button bar is 54 dp tall.
		lp_rl.height = (int) (54.0f * density + 0.5);
		back_button_layout.setLayoutParams(lp_rl);
		
		LinearLayout  settings_page0_layout = (LinearLayout)findViewById(R.id.settings_page0_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) settings_page0_layout.getLayoutParams();
		ImageView settings_back = (ImageView)findViewById(R.id.settings_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_back.getLayoutParams();
		
		// Orientations other than landscape and portrait leave both layout params as they were,
		// but the params are still applied below.
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
			// Landscape uses the full height and 983/1280 of the width. At 1280x720 that gives a
			// 983-px-wide frame and a 52x65 back icon.
			lp_rl1.height =  screen_height;
			lp_rl1.width = (int) (983 * screen_width / 1280 + 0.5);
			lp_ll.width = (int) (52 * screen_width / 1280 + 0.5);
			lp_ll.height = (int) (65 * screen_height / 720 + 0.5);
			settings_back.setLayoutParams(lp_ll);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
			// Portrait keeps the frame's height from the layout. At 1080x1920 the frame is 885 px
			// wide and the icon is 78x97 px (65*1920/1280 truncates 97.5 to 97).
			lp_rl1.width = (int) (590 * screen_width / 720 + 0.5);
			lp_ll.width = (int) (52 * screen_width / 720 + 0.5);
			lp_ll.height = (int) (65 * screen_height / 1280 + 0.5);
			settings_back.setLayoutParams(lp_ll);
		}
		settings_page0_layout.setLayoutParams(lp_rl1);
		settings_back.setLayoutParams(lp_ll);
		
		// The back icon and the title text are both made clickable and both return to the main
		// list.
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
		
		// The forward buttons are square at 77/2 dp. The first leads to the disable-connect page
		// and the second to the mode-switch page.
		ImageButton settings_forward_button = (ImageButton)findViewById(R.id.settings_forward_button);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams) settings_forward_button.getLayoutParams();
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
		// Labels get a fixed 160 dp width so that the status text lines up on both rows.
		lp_rl2.width = (int)(160.0f * density + 0.5);
		textview_autoswitch_lab.setLayoutParams(lp_rl2);
		textview_autoswitch_lab.setTextSize(16.0f);
		
		TextView textview_autoswitch_lab1 = (TextView)findViewById(R.id.textview_autoswitch_lab1);
		lp_rl1 = (RelativeLayout.LayoutParams) textview_autoswitch_lab1.getLayoutParams();
		lp_rl1.width = (int)(160.0f * density + 0.5);
		textview_autoswitch_lab1.setLayoutParams(lp_rl1);
		textview_autoswitch_lab1.setTextSize(16.0f);
		
		TextView textview_autoswitch_status = (TextView)findViewById(R.id.textview_autoswitch_status);
		// 5 dp of right padding keeps the on/off text off the edge.
		textview_autoswitch_status.setPadding(0,0,(int)(5*density+0.5),0);
		textview_autoswitch_status.setTextSize(18.0f);
		// Shows on when "switch_connect" is stored as true and off otherwise; a missing key counts
		// as off. The sub-page shows the same stored true as an unchecked switch.
		if(op.get_item_vaule_boolean("switch_connect","Intelligent_Power_Saving", false)){
			textview_autoswitch_status.setText(R.string.on);
		}else{
			textview_autoswitch_status.setText(R.string.off);
		}
		
		TextView textview_autoswitch_status1 = (TextView)findViewById(R.id.textview_autoswitch_status1);
		textview_autoswitch_status1.setPadding(0,0,(int)(5*density+0.5),0);
		textview_autoswitch_status1.setTextSize(18.0f);
		// Same rule for "switch_mode": true shows on, and false or missing shows off.
		if(op.get_item_vaule_boolean("switch_mode","Intelligent_Power_Saving", false)){
			textview_autoswitch_status1.setText(R.string.on);
		}else{
			textview_autoswitch_status1.setText(R.string.off);
		}
	}


	/**
	 * Active only between onResume and onPause. Each registered action either swaps in a page or
	 * starts another settings activity using the receiver's context.
	 */
	private BroadcastReceiver BroadcastReceiver_switch_page = new BroadcastReceiver(){
		@Override
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent){
			String Action = intent.getAction();
	
			// The digit tests run first and in order. "show page 3" has no 1 or 2, matches "3",
			// and opens NotificationActivity. The update, memory and smart-control action strings
			// contain no digits, so they fall through to the equals tests.
			if(Action.indexOf("1") !=-1){// intelligent power save
				// Page 1 is the only numbered page built inside this activity. Pages 2 to 5 each
				// start their own activity.
				set_settings_Intelligentpage();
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

	public void set_intelligentpage_disable_connect() {

		//Switch between pages
		settings_page1_flag = true;
		// Marks an intelligent sub-page. settings_inside is not touched and keeps the true value
		// set by the parent page.
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		settings_smartcontrol_flag = false;

		setContentView(settings_layout_0_1);

		CharSequence[] platforms;
		// The entries of low_percentage map by position to thresholds: position 0 is 30, 1 is 20
		// and 2 is 10, in both the loading switch and the listener.
		platforms=getResources().getTextArray(R.array.low_percentage);
		Spinner spin;
		spin=(Spinner)findViewById(R.id.disable_connect_spinner);

		//Set the width and height of spinner computing spinner
		RelativeLayout.LayoutParams lp_rl=(RelativeLayout.LayoutParams)spin.getLayoutParams(); 
		// The spinner is 130 dp wide and 38.5 dp tall.
		lp_rl.width=(int)(260*density/2+0.5);
		lp_rl.height=(int)(77*density/2+0.5);
		spin.setLayoutParams(lp_rl);

		// Each drop-down row is inflated from spinner_item_style on every call, without reusing
		// convertView, and shows getItem(position) as its label.
		ArrayAdapter<CharSequence> adapter2=new ArrayAdapter<CharSequence>(SettingsActivity.this, R.layout.simple_spinner_item, platforms)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent){
				LayoutInflater inflater=getLayoutInflater();  

				View view= inflater.inflate(R.layout.spinner_item_style, null);

				TextView lab=(TextView)view.findViewById(R.id.spinner_lab);

				lab.setText(getItem(position));  

				return view;
			}


		}; 

		View view1 = SettingsActivity.this.getLayoutInflater().inflate(R.layout.simple_spinner_item, null);
		TextView spinner_text=(TextView)view1.findViewById(android.R.id.text1);		
		adapter2.setDropDownViewResource(android.R.layout.activity_list_item);
		spin.setAdapter(adapter2);

		//Set the setting values according to the configuration file data
		int threshold=op.get_item_vaule_int("connect_threshold", "Intelligent_Power_Saving", 30);
		// A stored threshold other than 30, 20 or 10 matches no case and leaves the spinner at its
		// default position.
		switch(threshold)
		{
		case 30:
			spin.setSelection(0);
			break;
		case 20:
			spin.setSelection(1);
			break;
		case 10:
			spin.setSelection(2);
			break;

		}

		//spinner listener
		spin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SharedPreferences spf_set = getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit_spf;

				// Turns the position back into a percentage. Any position outside 0–2 stores the
				// starting value, 30.
				int i=30;
				switch(position)
				{
				case 0:
					i=30;
					break;
				case 1:
					i=20;
					break;
				case 2:
					i=10;
					break;
				}

				edit_spf=spf_set.edit();
				edit_spf.putInt("connect_threshold", i);
				// commit writes synchronously, so a component that reads the file right after sees
				// the new threshold.
				edit_spf.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});




		//Set disable_connect_view 

		LinearLayout settings_disable_connect_layout=(LinearLayout) findViewById(R.id.settings_disable_connect_layout);
		// lp_rl is reused here for the page frame, which sits in a RelativeLayout.
		lp_rl=(RelativeLayout.LayoutParams)settings_disable_connect_layout.getLayoutParams();
		ImageView settings_disable_connect_back=(ImageView) findViewById(R.id.settings_disable_connect_back);

		LinearLayout.LayoutParams lp_ll=(LinearLayout.LayoutParams)settings_disable_connect_back.getLayoutParams();


		int orientation = getResources().getConfiguration().orientation;
		// Same frame and back-icon sizing as the parent page: 983/1280 by full height in
		// landscape, and 590/720 wide in portrait.
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {


			lp_rl.height = screen_height;
			lp_rl.width = (int)((screen_width*983/1280)+0.5);


			lp_ll.width =(int) ((screen_width*52/1280)+0.5);
			lp_ll.height = (int)((screen_height*65/720)+0.5);

			settings_disable_connect_back.setLayoutParams(lp_ll);




		}else if (Configuration.ORIENTATION_PORTRAIT == orientation) {

			lp_rl.width = (int)((screen_width*590/720)+0.5);


			lp_ll.width = (int)((screen_width*52/720)+0.5);
			lp_ll.height = (int)((screen_height*65/1280)+0.5);

			settings_disable_connect_back.setLayoutParams(lp_ll);

		}



		settings_disable_connect_layout.setLayoutParams(lp_rl);

		LinearLayout disable_connect_back_button_layout=(LinearLayout) findViewById(R.id.disable_connect_back_button_layout);
		lp_rl=(RelativeLayout.LayoutParams)disable_connect_back_button_layout.getLayoutParams();

		// Header bar 108/2 = 54 dp tall.
		lp_rl.height=(int)(108*density/2+0.5);
		disable_connect_back_button_layout.setLayoutParams(lp_rl);


		// Back from this sub-page goes to the intelligent page, not to the main list.
		settings_disable_connect_back.setClickable(true);
		settings_disable_connect_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				set_settings_Intelligentpage();

			}
		});

		RelativeLayout disable_connect_layout1=(RelativeLayout)findViewById(R.id.disable_connect_layout1);
		lp_ll=(LinearLayout.LayoutParams)disable_connect_layout1.getLayoutParams();
		// Rows are 136/2 = 68 dp tall.
		lp_ll.height=(int)(136*density/2+0.5);
		disable_connect_layout1.setLayoutParams(lp_ll);

		RelativeLayout disable_connect_layout2=(RelativeLayout)findViewById(R.id.disable_connect_layout2);
		lp_ll=(LinearLayout.LayoutParams)disable_connect_layout2.getLayoutParams();
		lp_ll.height=(int)(136*density/2+0.5);

		disable_connect_layout2.setLayoutParams(lp_ll);

		TextView disable_connect_lab=(TextView)findViewById(R.id.disable_connect_lab);
		disable_connect_lab.setTextSize(22);
		lp_ll=(LinearLayout.LayoutParams)disable_connect_lab.getLayoutParams();
		lp_ll.height=(int)(108*density/2+0.5);

		disable_connect_lab.setLayoutParams(lp_ll);

		disable_connect_lab.setClickable(true);
		disable_connect_lab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				set_settings_Intelligentpage();
			}
		});

		TextView disable_connect_label=(TextView)findViewById(R.id.disable_connect_label);
		lp_ll=(LinearLayout.LayoutParams)disable_connect_label.getLayoutParams();
		lp_ll.width=(int)(160*density+0.5);
		disable_connect_label.setLayoutParams(lp_ll);
		disable_connect_label.setTextSize(16);






		// The switch shows the inverse of "switch_connect": stored true is unchecked, and false or
		// missing is checked. The listener is attached after setChecked, so loading the state does
		// not write it back.
		SwitchKey s1;
		s1=(SwitchKey)findViewById(R.id.disable_connect_switch);
		RelativeLayout.LayoutParams layoutparams=(RelativeLayout.LayoutParams)s1.getLayoutParams();
		layoutparams.height=(int)(77*density/2+0.5);
		s1.setLayoutParams(layoutparams);




		if(op.get_item_vaule_boolean("switch_connect", "Intelligent_Power_Saving", false))
			s1.setChecked(false);
		else s1.setChecked(true);

		// Stores !isChecked. Checking the switch saves false, and the parent page then shows off.
		s1.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				SharedPreferences spf_nm=getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor;
				editor=spf_nm.edit();
				editor.putBoolean("switch_connect", !isChecked);
				editor.commit();	
			}
		});



		LinearLayout settings_disable_connect_layout5=(LinearLayout) findViewById(R.id.settings_disable_connect_layout5);
		lp_rl=(RelativeLayout.LayoutParams)settings_disable_connect_layout5.getLayoutParams();
		lp_rl.height=(int)(136*density/2+0.5);
		settings_disable_connect_layout5.setLayoutParams(lp_rl);


		TextView textview_disable_connect_lab1=(TextView)findViewById(R.id.textview_disable_connect_lab1);
		lp_ll=(LinearLayout.LayoutParams)textview_disable_connect_lab1.getLayoutParams();

		lp_ll.width=(int)(160*density+0.5);
		textview_disable_connect_lab1.setLayoutParams(lp_ll);
		textview_disable_connect_lab1.setTextSize(16);


	}


	/**
	 * Builds the mode-switch page, which has an on/off switch for "switch_mode", a threshold
	 * spinner saved as "mode_threshold", and a mode spinner saved as "mode". Every control writes
	 * to "Intelligent_Power_Saving" when it changes, and back returns to the intelligent page.
	 */
	public void set_intelligentpage_mode_switch() {

		setContentView(settings_layout_0_2);

		// setContentView comes before the flags here. Nothing between them reads the flags, so the
		// order has no effect.
		settings_page1_flag=true;
		settings_page2_flag=false;

		settings_page_night_mode_time_flag=false;
		settings_page_preferences_flag=false;
		settings_smartcontrol_flag=false;

		LinearLayout settings_mode_switch_layout=(LinearLayout) findViewById(R.id.settings_mode_switch_layout);
		RelativeLayout.LayoutParams lp_rl=(RelativeLayout.LayoutParams)settings_mode_switch_layout.getLayoutParams();

		ImageView settings_mode_switch_back=(ImageView) findViewById(R.id.settings_mode_switch_back);

		LinearLayout.LayoutParams lp_ll=(LinearLayout.LayoutParams)settings_mode_switch_back.getLayoutParams();


		int orientation = getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {

			lp_rl.height = screen_height;
			lp_rl.width = (int)((screen_width*983/1280)+0.5);
			lp_ll.width =(int) ((screen_width*52/1280)+0.5);
			lp_ll.height = (int)((screen_height*65/720)+0.5);
			settings_mode_switch_back.setLayoutParams(lp_ll);
		}else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
			lp_rl.width = (int)((screen_width*590/720)+0.5);
			lp_ll.width = (int)((screen_width*52/720)+0.5);
			lp_ll.height = (int)((screen_height*65/1280)+0.5);
			settings_mode_switch_back.setLayoutParams(lp_ll);
		}
		settings_mode_switch_layout.setLayoutParams(lp_rl);

		LinearLayout mode_switch_back_button_layout=(LinearLayout) findViewById(R.id.mode_switch_back_button_layout);
		lp_rl=(RelativeLayout.LayoutParams)mode_switch_back_button_layout.getLayoutParams();
		lp_rl.height=(int)(108*density/2+0.5);
		mode_switch_back_button_layout.setLayoutParams(lp_rl);

		settings_mode_switch_back.setLayoutParams(lp_ll);

		settings_mode_switch_back.setClickable(true);
		settings_mode_switch_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				set_settings_Intelligentpage();

			}
		});


		TextView settings_mode_switch_lab=(TextView)findViewById(R.id.settings_mode_switch_lab);
		settings_mode_switch_lab.setTextSize(22);
		lp_ll=(LinearLayout.LayoutParams)settings_mode_switch_lab.getLayoutParams();
		lp_ll.height=(int)(108*density/2+0.5);
		settings_mode_switch_lab.setLayoutParams(lp_ll);

		settings_mode_switch_lab.setClickable(true);
		settings_mode_switch_lab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				set_settings_Intelligentpage();
			}
		});

		TextView mode_switch_label=(TextView)findViewById(R.id.mode_switch_label);
		lp_ll=(LinearLayout.LayoutParams)mode_switch_label.getLayoutParams();
		lp_ll.width=(int)(160*density+0.5);
		mode_switch_label.setLayoutParams(lp_ll);
		mode_switch_label.setTextSize(16);




		LinearLayout settings_mode_switch_layout4=(LinearLayout) findViewById(R.id.settings_mode_switch_layout4);
		lp_rl=(RelativeLayout.LayoutParams)settings_mode_switch_layout4.getLayoutParams();
		lp_rl.height=(int)(136*density/2+0.5);
		settings_mode_switch_layout4.setLayoutParams(lp_rl);


		TextView textview_mode_switch_lab1=(TextView)findViewById(R.id.textview_mode_switch_lab1);
		lp_ll=(LinearLayout.LayoutParams)textview_mode_switch_lab1.getLayoutParams();

		lp_ll.width=(int)(160*density+0.5);
		textview_mode_switch_lab1.setLayoutParams(lp_ll);
		textview_mode_switch_lab1.setTextSize(16);


		LinearLayout settings_mode_switch_layout5=(LinearLayout) findViewById(R.id.settings_mode_switch_layout5);
		lp_rl=(RelativeLayout.LayoutParams)settings_mode_switch_layout5.getLayoutParams();
		lp_rl.height=(int)(136*density/2+0.5);
		settings_mode_switch_layout5.setLayoutParams(lp_rl);


		TextView textview_mode_switch_lab2=(TextView)findViewById(R.id.textview_mode_switch_lab2);
		lp_ll=(LinearLayout.LayoutParams)textview_mode_switch_lab2.getLayoutParams();

		lp_ll.width=(int)(160*density+0.5);
		textview_mode_switch_lab2.setLayoutParams(lp_ll);
		textview_mode_switch_lab2.setTextSize(16);



		RelativeLayout settings_mode_switch_layout1=(RelativeLayout)findViewById(R.id.settings_mode_switch_layout1);
		lp_ll=(LinearLayout.LayoutParams)settings_mode_switch_layout1.getLayoutParams();
		lp_ll.height=(int)(136*density/2+0.5);
		settings_mode_switch_layout1.setLayoutParams(lp_ll);

		RelativeLayout settings_mode_switch_layout2=(RelativeLayout)findViewById(R.id.settings_mode_switch_layout2);
		lp_ll=(LinearLayout.LayoutParams)settings_mode_switch_layout2.getLayoutParams();
		lp_ll.height=(int)(136*density/2+0.5);

		settings_mode_switch_layout2.setLayoutParams(lp_ll);



		RelativeLayout settings_mode_switch_layout3=(RelativeLayout)findViewById(R.id.settings_mode_switch_layout3);
		lp_ll=(LinearLayout.LayoutParams)settings_mode_switch_layout3.getLayoutParams();
		lp_ll.height=(int)(136*density/2+0.5);

		settings_mode_switch_layout3.setLayoutParams(lp_ll);






		SwitchKey s1;
		s1=(SwitchKey)findViewById(R.id.mode_switch_switch);
		RelativeLayout.LayoutParams layoutparams=(RelativeLayout.LayoutParams)s1.getLayoutParams();
		layoutparams.height=(int)(77*density/2+0.5);
		s1.setLayoutParams(layoutparams);
		// Inverted like the disable-connect switch: stored true means unchecked, and false or
		// missing means checked.
		if(op.get_item_vaule_boolean("switch_mode", "Intelligent_Power_Saving", false))
			s1.setChecked(false);
		else s1.setChecked(true);

		// Stores the inverse of the new checked state, as the disable-connect page does.
		s1.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				SharedPreferences spf_nm=getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor;
				editor=spf_nm.edit();
				editor.putBoolean("switch_mode", !isChecked);
				editor.commit();	
			}
		});



		// The threshold spinner uses the same low_percentage entries and the same 30/20/10
		// position mapping as the disable-connect page.
		CharSequence[] platforms;
		platforms=getResources().getTextArray(R.array.low_percentage);
		Spinner spin;
		spin=(Spinner)findViewById(R.id.mode_switch_spinner);

		lp_rl=(RelativeLayout.LayoutParams)spin.getLayoutParams(); 
		lp_rl.width=(int)(260*density/2+0.5);
		lp_rl.height=(int)(77*density/2+0.5);
		spin.setLayoutParams(lp_rl);

		ArrayAdapter<CharSequence> adapter2=new ArrayAdapter<CharSequence>(SettingsActivity.this, R.layout.simple_spinner_item, platforms)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent){
				LayoutInflater inflater=getLayoutInflater();  
				View view= inflater.inflate(R.layout.spinner_item_style, null);
				TextView lab=(TextView)view.findViewById(R.id.spinner_lab);
				lab.setText(getItem(position));  
				return view;
			}


		}; 

		View view1 = SettingsActivity.this.getLayoutInflater().inflate(R.layout.simple_spinner_item, null);
		TextView spinner_text=(TextView)view1.findViewById(android.R.id.text1);		
		adapter2.setDropDownViewResource(android.R.layout.activity_list_item);
		spin.setAdapter(adapter2);


		//Mode select part

		platforms=getResources().getTextArray(R.array.mode);
		// The mode spinner is wider, 200 dp. Its position is stored as the mode number itself.
		Spinner spin1;
		spin1=(Spinner)findViewById(R.id.mode_switch_spinner_1);

		lp_rl=(RelativeLayout.LayoutParams)spin1.getLayoutParams(); 
		lp_rl.width=(int)(400*density/2+0.5);
		lp_rl.height=(int)(77*density/2+0.5);
		spin1.setLayoutParams(lp_rl);

		ArrayAdapter<CharSequence> adapter3=new ArrayAdapter<CharSequence>(SettingsActivity.this, R.layout.simple_spinner_item, platforms)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent){
				LayoutInflater inflater=getLayoutInflater();  
				View view= inflater.inflate(R.layout.spinner_item_style, null);
				TextView lab=(TextView)view.findViewById(R.id.spinner_lab);
				lab.setText(getItem(position));  
				return view;
			}


		}; 

		adapter3.setDropDownViewResource(android.R.layout.activity_list_item);
		spin1.setAdapter(adapter3);


		// Reads "mode_threshold" with default 30. Values other than 30, 20 or 10 leave the spinner
		// at its default position.
		int threshold=op.get_item_vaule_int("mode_threshold", "Intelligent_Power_Saving", 30);
		switch(threshold)
		{
		case 30:
			spin.setSelection(0);
			break;
		case 20:
			spin.setSelection(1);
			break;
		case 10:
			spin.setSelection(2);
			break;

		}

		spin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SharedPreferences spf_set = getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit_spf;

				int i=30;
				switch(position)
				{
				case 0:
					i=30;
					break;
				case 1:
					i=20;
					break;
				case 2:
					i=10;
					break;
				}

				edit_spf=spf_set.edit();
				edit_spf.putInt("mode_threshold", i);
				edit_spf.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Default mode is 2. A stored value outside 0–3 matches no case and leaves the spinner at
		// its default position.
		switch(op.get_item_vaule_int("mode", "Intelligent_Power_Saving", 2))
		{
		case 0:
			spin1.setSelection(0);
			break;
		case 1:
			spin1.setSelection(1);
			break;
		case 2:
			spin1.setSelection(2);
			break;
		case 3:
			spin1.setSelection(3);
			break;
		}

		// Positions 0 to 3 are stored unchanged. Any other position stores 0.
		spin1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SharedPreferences spf_set = getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit_spf;

				int i=0;
				switch(position)
				{
				case 0:
					i=0;
					break;
				case 1:
					i=1;
					break;
				case 2:
					i=2;
					break;
				case 3:
					i=3;
					break;
				}

				edit_spf=spf_set.edit();
				edit_spf.putInt("mode", i);
				edit_spf.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});



	}

	/**
	 * Shows the notification summary with three rows, for low battery, charge complete and high
	 * temperature. Each row shows its stored on/off state from the "Notification" preferences file
	 * and has a forward button to its sub-page.
	 */
	public void set_settings_notification() {
		setContentView(settings_layout_1);
		settings_inside = true;
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		settings_smartcontrol_flag = false;
		LinearLayout settings_page1_layout = (LinearLayout)findViewById(R.id.settings_page1_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_page1_layout.getLayoutParams();
		ImageView settings_notification_back = (ImageView)findViewById(R.id.settings_notification_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_notification_back.getLayoutParams();
		
		int ori = getResources().getConfiguration().orientation;
		if(ori==Configuration.ORIENTATION_LANDSCAPE){
				lp_rl.height = screen_height;
				lp_rl .width=  (int)(screen_width*983/1280  + 0.5);
				
				lp_ll.width = (int)(screen_width*52/1280  + 0.5);
				lp_ll.height =(int)(screen_height*65/720  + 0.5);
				settings_notification_back.setLayoutParams(lp_ll);
		}else if(ori==Configuration.ORIENTATION_PORTRAIT){
			lp_rl .width=  (int)(screen_width*590/720  + 0.5);
			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height =(int)(screen_height*65/1280 + 0.5);
			settings_notification_back.setLayoutParams(lp_ll);
		} 
		settings_page1_layout.setLayoutParams(lp_rl);

		LinearLayout back_button_layout_page1 = (LinearLayout)findViewById(R.id.back_button_layout_page1);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)back_button_layout_page1.getLayoutParams();
		// The header bar is 108/2 = 54 dp tall, the same as on the other pages.
		lp_rl1.height = (int)(density*108/2  + 0.5);
		back_button_layout_page1.setLayoutParams(lp_rl1);
		settings_notification_back.setLayoutParams(lp_ll);
		
		settings_notification_back.setClickable(true);
		settings_notification_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				set_settings_mainpage();	
			}
		});
		
		TextView page1_lab = (TextView)findViewById(R.id.page1_lab);
		page1_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)page1_lab.getLayoutParams();
		lp_ll1.height = (int)(density*108/2  + 0.5);
		page1_lab.setLayoutParams(lp_ll1);
		
		page1_lab.setClickable(true);
		page1_lab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				set_settings_mainpage();
			}
		});
		
		RelativeLayout settings_page1_layout1 = (RelativeLayout)findViewById(R.id.settings_page1_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_page1_layout1.getLayoutParams();
		lp_ll2.height = (int)(density*136/2  + 0.5);
		settings_page1_layout1.setLayoutParams(lp_ll2);
		
		RelativeLayout settings_page1_layout2 = (RelativeLayout)findViewById(R.id.settings_page1_layout2);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)settings_page1_layout2.getLayoutParams();
		lp_ll3.height = (int)(density*136/2  + 0.5);
		settings_page1_layout2.setLayoutParams(lp_ll3);
		
		
		RelativeLayout settings_notification_high_temp_layout = (RelativeLayout)findViewById(R.id.settings_notification_high_temp_layout);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)settings_notification_high_temp_layout.getLayoutParams();
		lp_ll4.height = (int)(density*136/2  + 0.5);
		settings_notification_high_temp_layout.setLayoutParams(lp_ll4);
		
		
		// Computed once and shared by all three forward buttons: 77/2 dp square, which is 78 px at
		// density 2.0.
		int forwardbutton_height_width = (int)(density*77/2  + 0.5);
		ImageButton settings_forward_button_page1 = (ImageButton)findViewById(R.id.settings_forward_button_page1);
		LinearLayout.LayoutParams lp_ll5 = (LinearLayout.LayoutParams)settings_forward_button_page1.getLayoutParams();
		lp_ll5.height = forwardbutton_height_width;
		lp_ll5.width = forwardbutton_height_width;
		settings_forward_button_page1.setLayoutParams(lp_ll5);
		settings_forward_button_page1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				set_notification_low_percentage();
			}
		});
		
		ImageButton settings_forward_button1_page1 = (ImageButton)findViewById(R.id.settings_forward_button1_page1);
		LinearLayout.LayoutParams lp_ll6 = (LinearLayout.LayoutParams)settings_forward_button1_page1.getLayoutParams();
		lp_ll6.height = forwardbutton_height_width;
		lp_ll6.width = forwardbutton_height_width;
		settings_forward_button1_page1.setLayoutParams(lp_ll6);

		settings_forward_button1_page1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					set_notification_charge_complete();
			}
		});
		
		ImageButton settings_forward_button2_page1 = (ImageButton)findViewById(R.id.settings_forward_button2_page1);
		lp_ll = (LinearLayout.LayoutParams)settings_forward_button2_page1.getLayoutParams();
		lp_ll.height = forwardbutton_height_width;
		lp_ll.width = forwardbutton_height_width;
		settings_forward_button2_page1.setLayoutParams(lp_ll);
		settings_forward_button2_page1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					set_notification_high_temperature();
			}
		});
		
		
		TextView textview_lowpercentage_lab = (TextView)findViewById(R.id.textview_lowpercentage_lab);
		lp_rl = (RelativeLayout.LayoutParams)textview_lowpercentage_lab.getLayoutParams();
		lp_rl .width = (int)(160*density + 0.5);
		textview_lowpercentage_lab.setLayoutParams(lp_rl);
		textview_lowpercentage_lab.setTextSize(16);
		
		TextView textview_complete_lab = (TextView)findViewById(R.id.textview_complete_lab);
		RelativeLayout.LayoutParams lp_rl3 = (RelativeLayout.LayoutParams)textview_complete_lab.getLayoutParams();
		lp_rl3 .width = (int)(160*density + 0.5);
		textview_complete_lab.setLayoutParams(lp_rl3);
		textview_complete_lab.setTextSize(16);
		
		TextView textview_high_temp_lab = (TextView)findViewById(R.id.textview_high_temp_lab);
		lp_rl = (RelativeLayout.LayoutParams)textview_high_temp_lab.getLayoutParams();
		lp_rl .width = (int)(160*density + 0.5);
		textview_high_temp_lab.setLayoutParams(lp_rl);
		textview_high_temp_lab.setTextSize(16);
		
		//设置现实什么
		TextView textview_lowpercentage_status = (TextView)findViewById(R.id.textview_lowpercentage_status);
		textview_lowpercentage_status.setPadding(0, 0, (int)(5*density+0.5), 0);
		textview_lowpercentage_status.setTextSize(18);
		// Defaults differ by row: low battery and high temperature count as off when unset, and
		// charge complete counts as on. Each sub-page reads the same key with the same default.
		if (op.get_item_vaule_boolean("lowpower_switch","Notification", false ) ){
			textview_lowpercentage_status.setText(R.string.on);
		}else{
			textview_lowpercentage_status.setText(R.string.off);
		}
		
		TextView textview_complete_status = (TextView)findViewById(R.id.textview_complete_status);
		textview_complete_status.setPadding(0, 0, (int)(5*density+0.5), 0);
		textview_complete_status.setTextSize(18);
		// Default true here matches the default in set_notification_charge_complete, so a fresh
		// install shows the same state on both pages.
		if (op.get_item_vaule_boolean("complete_charge_switch","Notification", true )){
			textview_complete_status.setText(R.string.on);
		}else{
			textview_complete_status.setText(R.string.off);
		}
		
		TextView textview_high_temp_status = (TextView)findViewById(R.id.textview_high_temp_status);
		textview_high_temp_status.setPadding(0, 0, (int)(5*density+0.5), 0);
		textview_high_temp_status.setTextSize(18);
		if (op.get_item_vaule_boolean("high_temperature_switch","Notification", false )){
			textview_high_temp_status.setText(R.string.on);
		}else{
			textview_high_temp_status.setText(R.string.off);
		}
		
	}
	
	/**
	 * Shows the low-battery notification page. It has an enable switch, a sound switch and a
	 * threshold spinner, all saved to "Notification" as soon as they change. Back returns to the
	 * summary, which reads the new values again.
	 */
	private void set_notification_low_percentage(){
		setContentView(settings_layout_1_1);
		settings_page1_flag = false;
		settings_page2_flag = true;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		settings_smartcontrol_flag = false;
		
		LinearLayout settings_notification_low_layout = (LinearLayout)findViewById(R.id.settings_notification_low_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_notification_low_layout.getLayoutParams();
		ImageView settings_notification_low_back = (ImageView)findViewById(R.id.settings_notification_low_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_notification_low_back.getLayoutParams();

		int ori = getResources().getConfiguration().orientation;
		if(ori==Configuration.ORIENTATION_LANDSCAPE){
				lp_rl.height = screen_height;
				lp_rl .width=  (int)(screen_width*983/1280  + 0.5);
				
				lp_ll.width = (int)(screen_width*52/1280  + 0.5);
				lp_ll.height =(int)(screen_height*65/720  + 0.5);
				settings_notification_low_back.setLayoutParams(lp_ll);
		}else if(ori==Configuration.ORIENTATION_PORTRAIT){
			lp_rl .width=  (int)(screen_width*590/720  + 0.5);
			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height =(int)(screen_height*65/1280 + 0.5);
			settings_notification_low_back.setLayoutParams(lp_ll);
		}
		 
		settings_notification_low_layout.setLayoutParams(lp_rl);
		
		LinearLayout notification_low_back_button_layout = (LinearLayout)findViewById(R.id.notification_low_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)notification_low_back_button_layout.getLayoutParams();
		lp_rl1.height = (int)(density*108/2  + 0.5);
		notification_low_back_button_layout.setLayoutParams(lp_rl1);
		settings_notification_low_back.setLayoutParams(lp_ll);
		
		settings_notification_low_back.setClickable(true);
		settings_notification_low_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					set_settings_notification();
			}
		});
		
		TextView settings_notification_low_lab = (TextView)findViewById(R.id.settings_notification_low_lab);
		settings_notification_low_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)settings_notification_low_lab.getLayoutParams();
		lp_ll1.height= (int)(density*108/2 + 0.5);
		settings_notification_low_lab.setLayoutParams(lp_ll1);
		
		settings_notification_low_lab.setClickable(true);
		settings_notification_low_lab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					set_settings_notification();
			}
		});
		
		RelativeLayout settings_notification_low_layout1 = (RelativeLayout)findViewById(R.id.settings_notification_low_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_notification_low_layout1.getLayoutParams();
		lp_ll2.height = (int)(density*136/2 + 0.5);
		settings_notification_low_layout1.setLayoutParams(lp_ll2);
		
		TextView notification_low_label = (TextView)findViewById(R.id.notification_low_label);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)notification_low_label.getLayoutParams();
		lp_ll3.width = (int)(160*density + 0.5);
		notification_low_label.setLayoutParams(lp_ll3);
		notification_low_label.setTextSize(16);
		
		LinearLayout settings_notification_low_layout4 = (LinearLayout)findViewById(R.id.settings_notification_low_layout4);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)settings_notification_low_layout4.getLayoutParams();
		lp_rl2.height = (int)(density*136/2 + 0.5);
		settings_notification_low_layout4.setLayoutParams(lp_rl2);
		
		TextView textview_notification_low_lab1 = (TextView)findViewById(R.id.textview_notification_low_lab1);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)textview_notification_low_lab1.getLayoutParams();
		lp_ll4.width = (int)(160*density + 0.5);
		textview_notification_low_lab1.setLayoutParams(lp_ll4);
		textview_notification_low_lab1.setTextSize(16);
		
		// Declared final so that the anonymous adapter and listener below can refer to them.
		final CharSequence[] platforms = getResources().getTextArray(R.array.low_percentage);
		//设置有个spinner连接适配器
		final Spinner spin = (Spinner)findViewById(R.id.notification_low_spinner);
		RelativeLayout.LayoutParams lp_rl3 = (RelativeLayout.LayoutParams)spin.getLayoutParams();
		lp_rl3.width = (int)(260*density / 2 + 0.5);
		lp_rl3.height = (int)(77*density / 2 + 0.5);
		spin.setLayoutParams(lp_rl3);
		
		ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this, R.layout.simple_spinner_item, platforms){
          @Override
          public View getDropDownView(int position, View convertView, ViewGroup parent){
        	  View view_b = getLayoutInflater().inflate(R.layout.spinner_item_style, null);
        	  TextView label = (TextView)view_b.findViewById(R.id.spinner_lab);
        	  label.setText(getItem(position));
              return view_b;
          }
      };
      adapter2.setDropDownViewResource(android.R.layout.activity_list_item);
      spin.setAdapter(adapter2);

      RelativeLayout settings_notification_low_layout5 = (RelativeLayout)findViewById(R.id.settings_notification_low_layout5);
      LinearLayout.LayoutParams lp_ll5 = (LinearLayout.LayoutParams)settings_notification_low_layout5.getLayoutParams();
      lp_ll5.height = (int)(density * 136/2 + 0.5);
      settings_notification_low_layout5.setLayoutParams(lp_ll5);
      
      TextView textview_notification_low_lab2 = (TextView)findViewById(R.id.textview_notification_low_label2);
      lp_ll = (LinearLayout.LayoutParams)textview_notification_low_lab2.getLayoutParams();
      lp_ll.width = (int)(160*density + 0.5);
      textview_notification_low_lab2.setLayoutParams(lp_ll);
      textview_notification_low_lab2.setTextSize(16);
		
      // The switch height is 77/2 dp; the width comes from the layout.
      SwitchKey s1 = (SwitchKey)findViewById(R.id.notification_low_switch);
      RelativeLayout.LayoutParams lp_rl4 = (RelativeLayout.LayoutParams)s1.getLayoutParams();
      lp_rl4.height = (int)(density * 77/2 + 0.5);
      s1.setLayoutParams(lp_rl4);
      
      // The SwitchKey's checked state is the inverse of the stored setting
      if ( op.get_item_vaule_boolean("lowpower_switch", "Notification", false) ){
    	  s1.setChecked(false);
      }else {
    	  s1.setChecked(true);
      }
      
      // Attached after setChecked, so showing the stored state does not trigger a write.
      s1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final SharedPreferences spf_set = getSharedPreferences("Notification", MODE_PRIVATE);
				SharedPreferences.Editor edit = spf_set.edit();
				edit.putBoolean("lowpower_switch", !isChecked);
				edit.commit();
			}
	  });
      // The sound switch follows the same inverted rule for "lowpower_sound": stored true is
      // unchecked, and default false is checked.
      SwitchKey s2 = (SwitchKey)findViewById(R.id.notification_low_switch1);
      lp_rl = (RelativeLayout.LayoutParams)s2.getLayoutParams();
	  lp_rl.height = (int)(density * 77/2 + 0.5);
	  s2.setLayoutParams(lp_rl);
	  
	  if ( op.get_item_vaule_boolean("lowpower_sound", "Notification", false ) ){
		  s2.setChecked(false);
      }else {
    	  s2.setChecked(true);
      }
      
	  s2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final SharedPreferences spf_set = getSharedPreferences("Notification", MODE_PRIVATE);
				SharedPreferences.Editor edit = spf_set.edit();
				edit.putBoolean("lowpower_sound", !isChecked);
				edit.commit();
			}
	  });
	  
	  // Cases are listed in reverse but map the same way: 30 is position 0, 20 is 1 and 10 is 2.
	  // Any other stored value leaves the spinner where it was.
	  switch ( op.get_item_vaule_int("lowpower_threshold", "Notification", 30) ){
	  
	  case 10:
		  spin.setSelection(2);break;
	  case 20:
		  spin.setSelection(1);break;
	  case 30:
		  spin.setSelection(0);break;
	  }
	  spin.setOnItemSelectedListener(new OnItemSelectedListener() {

          @Override
          public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                  long arg3) {
              final SharedPreferences spf_set = getSharedPreferences("Notification", MODE_PRIVATE);
              int percentage = 30;
              switch (position){
              case 0:
                  percentage = 30;                   
                  break;
              case 1:
              	percentage = 20;      	          
                  break;
              case 2:
              	percentage = 10;
                  break;
              }                	
              
              SharedPreferences.Editor edit = spf_set.edit();
          	  edit.putInt("lowpower_threshold", percentage);
          	  edit.commit();
          }

          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
      });
	}

	/**
	 * Shows the charge-complete page, which has an enable switch and a sound switch saved as
	 * "complete_charge_switch" and "complete_charge_sound" in "Notification". Back and title
	 * clicks return to the summary page.
	 */
	private void set_notification_charge_complete(){
		setContentView(settings_layout_1_2);
		settings_page1_flag = false;
		settings_page2_flag = true;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		settings_smartcontrol_flag = false;
		LinearLayout settings_notification_complete_layout = (LinearLayout)findViewById(R.id.settings_notification_complete_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_notification_complete_layout.getLayoutParams();
		ImageView settings_notification_complete_back = (ImageView)findViewById(R.id.settings_notification_complete_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_notification_complete_back.getLayoutParams();
		
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			lp_rl.height = screen_height;
			lp_rl.width = (int)(screen_width*983/1280 + 0.5);

			lp_ll.width = (int)(screen_width*52/1280 + 0.5);
			lp_ll.height = (int)(screen_height*65/720 + 0.5);
			
			settings_notification_complete_back.setLayoutParams(lp_ll);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			lp_rl.width = (int)(screen_width*590/720 + 0.5);

			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height = (int)(screen_height*65/1280 + 0.5);
			
			settings_notification_complete_back.setLayoutParams(lp_ll);
		}
		settings_notification_complete_layout.setLayoutParams(lp_rl);
		
		LinearLayout notification_complete_back_button_layout = (LinearLayout)findViewById(R.id.notification_complete_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)notification_complete_back_button_layout.getLayoutParams();
		lp_rl1.height = (int)(108*density/2 + 0.5);
		notification_complete_back_button_layout.setLayoutParams(lp_rl1);
		settings_notification_complete_back.setLayoutParams(lp_ll);
		settings_notification_complete_back.setClickable(true);
		settings_notification_complete_back.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_notification();               
	        }            
	    });
		TextView settings_notification_complete_lab = (TextView)findViewById(R.id.settings_notification_complete_lab);
		settings_notification_complete_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)settings_notification_complete_lab.getLayoutParams();
		lp_ll1.height = (int)(108*density/2 + 0.5);
		settings_notification_complete_lab.setLayoutParams(lp_ll1);
		settings_notification_complete_lab.setClickable(true);
		settings_notification_complete_lab.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_notification();
	        }            
	    });
		
		RelativeLayout settings_notification_complete_layout1 = (RelativeLayout)findViewById(R.id.settings_notification_complete_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_notification_complete_layout1.getLayoutParams();
		lp_ll2.height = (int)(136*density/2 + 0.5);
		settings_notification_complete_layout1.setLayoutParams(lp_ll2);
		
		TextView notification_complete_label = (TextView)findViewById(R.id.notification_complete_label);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)notification_complete_label.getLayoutParams();
		lp_ll3.width = (int)(160*density + 0.5);
		notification_complete_label.setLayoutParams(lp_ll3);
		notification_complete_label.setTextSize(16);
		
		RelativeLayout settings_notification_complete_layout5 = (RelativeLayout)findViewById(R.id.settings_notification_complete_layout5);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)settings_notification_complete_layout5.getLayoutParams();
		lp_ll4.height = (int)(136*density/2 + 0.5);
		settings_notification_complete_layout5.setLayoutParams(lp_ll4);
		
		TextView textview_notification_complete_label2 = (TextView)findViewById(R.id.textview_notification_complete_label2);
		lp_ll = (LinearLayout.LayoutParams)textview_notification_complete_label2.getLayoutParams();
		lp_ll.width = (int)(160*density + 0.5);
		textview_notification_complete_label2.setLayoutParams(lp_ll);
		textview_notification_complete_label2.setTextSize(16);
		
		// Stored value and switch state are inverted, with default true for the enable key. Unset
		// means the switch shows unchecked, and the summary shows on.
		SwitchKey s1 = (SwitchKey)findViewById(R.id.notification_complete_switch);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)s1.getLayoutParams();
		lp_rl2.height = (int)(77*density/2 + 0.5);
		s1.setLayoutParams(lp_rl2);
		
		// the stored flag is the inverse of the switch state
		if(this.op.get_item_vaule_boolean("complete_charge_switch", "Notification", true) == true){
			s1.setChecked(false);
		}else{
			s1.setChecked(true);
		}
		//Send Notification for full charge
		s1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mode 0 is Context.MODE_PRIVATE, the same file the other pages open by name.
				SharedPreferences setting = getSharedPreferences("Notification", 0);
                SharedPreferences.Editor edit = setting.edit();
                edit.putBoolean("complete_charge_switch", !isChecked);
				edit.commit();
			}
		});
		
		SwitchKey s2 = (SwitchKey)findViewById(R.id.notification_complete_switch1);
		lp_rl = (RelativeLayout.LayoutParams)s2.getLayoutParams();
		lp_rl.height = (int)(77*density/2 + 0.5);
		s2.setLayoutParams(lp_rl);
		
		if(this.op.get_item_vaule_boolean("complete_charge_sound", "Notification", false) == true){
			s2.setChecked(false);
		}else{
			s2.setChecked(true);
		}
		//Sound for full charge
		s2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences setting = getSharedPreferences("Notification", 0);
                SharedPreferences.Editor edit = setting.edit();
                edit.putBoolean("complete_charge_sound", !isChecked);
				edit.commit();
			}
		});
	}
	
	/**
	 * Shows the high-temperature page, which has an enable switch and a sound switch for
	 * "high_temperature_switch" and "high_temperature_sound". Both default to false, so both
	 * switches show checked until the user changes them.
	 */
	private void set_notification_high_temperature(){
		setContentView(settings_layout_1_3);
		
		settings_page1_flag = false;
		settings_page2_flag = true;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		LinearLayout setting_high_temperature_layout = (LinearLayout)findViewById(R.id.setting_high_temperature_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)setting_high_temperature_layout.getLayoutParams();
		ImageView settings_notification_high_temperature_back = (ImageView)findViewById(R.id.settings_notification_high_temperature_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_notification_high_temperature_back.getLayoutParams();
		
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			lp_rl.height = screen_height;
			lp_rl.width = (int)(screen_width*983/1280 + 0.5);

			lp_ll.width = (int)(screen_width*52/1280 + 0.5);
			lp_ll.height = (int)(screen_height*65/720 + 0.5);
			
			settings_notification_high_temperature_back.setLayoutParams(lp_ll);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			lp_rl.width = (int)(screen_width*590/720 + 0.5);

			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height = (int)(screen_height*65/1280 + 0.5);
			
			settings_notification_high_temperature_back.setLayoutParams(lp_ll);
		}
		setting_high_temperature_layout.setLayoutParams(lp_rl);
		
		LinearLayout notification_high_temperature_back_button_layout = (LinearLayout)findViewById(R.id.notification_high_temperature_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)notification_high_temperature_back_button_layout.getLayoutParams();
		lp_rl1.height = (int)(108*density/2 + 0.5);
		notification_high_temperature_back_button_layout.setLayoutParams(lp_rl1);
		settings_notification_high_temperature_back.setLayoutParams(lp_ll);
		settings_notification_high_temperature_back.setClickable(true);
		settings_notification_high_temperature_back.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_notification();               
	        }            
	    });
		TextView settings_high_temperature_lab = (TextView)findViewById(R.id.settings_high_temperature_lab);
		settings_high_temperature_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)settings_high_temperature_lab.getLayoutParams();
		lp_ll1.height = (int)(108*density/2 + 0.5);
		settings_high_temperature_lab.setLayoutParams(lp_ll1);
		settings_high_temperature_lab.setClickable(true);
		settings_high_temperature_lab.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_notification();
	        }            
	    });
		
		RelativeLayout settings_notification_high_temperature_layout1 = (RelativeLayout)findViewById(R.id.settings_notification_high_temperature_layout1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_notification_high_temperature_layout1.getLayoutParams();
		lp_ll2.height = (int)(136*density/2 + 0.5);
		settings_notification_high_temperature_layout1.setLayoutParams(lp_ll2);
		
		TextView notification_high_temperature_label = (TextView)findViewById(R.id.notification_high_temperature_label);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)notification_high_temperature_label.getLayoutParams();
		lp_ll3.width = (int)(160*density + 0.5);
		notification_high_temperature_label.setLayoutParams(lp_ll3);
		notification_high_temperature_label.setTextSize(16);
		
		RelativeLayout settings_notification_high_temperature_layout5 = (RelativeLayout)findViewById(R.id.settings_notification_high_temperature_layout5);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)settings_notification_high_temperature_layout5.getLayoutParams();
		lp_ll4.height = (int)(136*density/2 + 0.5);
		settings_notification_high_temperature_layout5.setLayoutParams(lp_ll4);
		
		TextView textview_notification_high_temperature_label2 = (TextView)findViewById(R.id.textview_notification_high_temperature_label2);
		lp_ll = (LinearLayout.LayoutParams)textview_notification_high_temperature_label2.getLayoutParams();
		lp_ll.width = (int)(160*density + 0.5);
		textview_notification_high_temperature_label2.setLayoutParams(lp_ll);
		textview_notification_high_temperature_label2.setTextSize(16);
		
		SwitchKey s1 = (SwitchKey)findViewById(R.id.notification_high_temperature_switch);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)s1.getLayoutParams();
		lp_rl2.height = (int)(77*density/2 + 0.5);
		s1.setLayoutParams(lp_rl2);
		
		// the stored flag is the inverse of the switch state
		if(this.op.get_item_vaule_boolean("high_temperature_switch", "Notification", false) == true){
			s1.setChecked(false);
		}else{
			s1.setChecked(true);
		}
		//Send Notification for high temperature
		s1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences setting = getSharedPreferences("Notification", 0);
                SharedPreferences.Editor edit = setting.edit();
                edit.putBoolean("high_temperature_switch", !isChecked);
				edit.commit();
			}
		});
		
		SwitchKey s2 = (SwitchKey)findViewById(R.id.notification_high_temperature_switch1);
		lp_rl = (RelativeLayout.LayoutParams)s2.getLayoutParams();
		lp_rl.height = (int)(77*density/2 + 0.5);
		s2.setLayoutParams(lp_rl);
		
		if(this.op.get_item_vaule_boolean("high_temperature_sound", "Notification", false) == true){
			s2.setChecked(false);
		}else{
			s2.setChecked(true);
		}
		//Sound for high temperature
		s2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences setting = getSharedPreferences("Notification", 0);
                SharedPreferences.Editor edit = setting.edit();
                edit.putBoolean("high_temperature_sound", !isChecked);
				edit.commit();
			}
		});
	}
	
	/**
	 * Shows the tips page. A ViewPager pages through ten inflated tip layouts, and the frame and
	 * pager height follow the orientation. Back and title clicks return to the main list.
	 */
	public void set_settings_tips(){
		setContentView(settings_layout_2);
		settings_inside = true;
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		final ViewPager viewpager;
		LayoutInflater inflater=getLayoutInflater();
		// A fresh list of ten pages is inflated on every visit, and a new adapter is created for
		// it.
		list= new ArrayList<View>();
		list.add(inflater.inflate(R.layout.tips_1,null));
		list.add(inflater.inflate(R.layout.tips_2,null));
		list.add(inflater.inflate(R.layout.tips_3,null));
		list.add(inflater.inflate(R.layout.tips_4,null));
		list.add(inflater.inflate(R.layout.tips_5,null));
		list.add(inflater.inflate(R.layout.tips_6,null));
		list.add(inflater.inflate(R.layout.tips_7,null));
		list.add(inflater.inflate(R.layout.tips_8,null));
		list.add(inflater.inflate(R.layout.tips_9,null));
		list.add(inflater.inflate(R.layout.tips_10,null));

		//在布局中先定义一个viewpager控件
		viewpager =(ViewPager)findViewById(R.id.viewPager);
		// The adapter reads the list that was just built, so it must be created after the ten add
		// calls.
		MyAdapter adapter=new MyAdapter();
		viewpager.setAdapter(adapter);
		// The page-change listener's callbacks are all empty.
		viewpager.setOnPageChangeListener(new MyListener());
		
		LinearLayout settings_page2_layout = (LinearLayout)findViewById(R.id.settings_page2_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_page2_layout.getLayoutParams();
		ImageView settings_back_page2 = (ImageView)findViewById(R.id.settings_back_page2);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_back_page2.getLayoutParams();
		
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			lp_rl.height = screen_height;
			lp_rl.width = (int)(screen_width*983/1280 + 0.5);

			lp_ll.width = (int)(screen_width*52/1280 + 0.5);
			lp_ll.height = (int)(screen_height*65/720 + 0.5);
			
			settings_back_page2.setLayoutParams(lp_ll);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			lp_rl.width = (int)(screen_width*590/720 + 0.5);

			lp_ll.width = (int)(screen_width*52/720 + 0.5);
			lp_ll.height = (int)(screen_height*65/1280 + 0.5);
			
			settings_back_page2.setLayoutParams(lp_ll);
		}
		settings_page2_layout.setLayoutParams(lp_rl);
		
		LinearLayout back_button_layout_page2 = (LinearLayout)findViewById(R.id.back_button_layout_page2);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)back_button_layout_page2.getLayoutParams();
		lp_rl1.height = (int)(108*density/2 + 0.5);
		back_button_layout_page2.setLayoutParams(lp_rl1);
		settings_back_page2.setLayoutParams(lp_ll);
		settings_back_page2.setClickable(true);
		settings_back_page2.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_mainpage();               
	        }            
	    });
		TextView page2_lab = (TextView)findViewById(R.id.page2_lab);
		page2_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)page2_lab.getLayoutParams();
		lp_ll1.height = (int)(108*density/2 + 0.5);
		page2_lab.setLayoutParams(lp_ll1);
		page2_lab.setClickable(true);
		page2_lab.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	            set_settings_mainpage();
	        }            
	    });
		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)viewpager.getLayoutParams();
			// The pager's height depends on orientation: 540/720 of the height in landscape and
			// 780/1280 in portrait, which is 540 px or 780 px at the reference sizes.
			lp_ll2.height = (int)(540*screen_height/720  + 0.5);
			viewpager.setLayoutParams(lp_ll2);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)viewpager.getLayoutParams();
			lp_ll2.height = (int)(780*screen_height/1280 + 0.5);
			viewpager.setLayoutParams(lp_ll2);
		}
		
		LinearLayout settings_tips_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips_title_layout_1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_tips_title_layout_1.getLayoutParams();
		lp_ll2.height = (int)(136*density/2 + 0.5);
		settings_tips_title_layout_1.setLayoutParams(lp_ll2);
		
		// The views of the first two tips are sized here. MyAdapter.instantiateItem sizes
		// positions 2 to 9 as each page is created.
		TextView tips_lab1 = (TextView)findViewById(R.id.tips1_lab1);
		tips_lab1.setTextSize(18);
		
		TextView tips_lab2 = (TextView)findViewById(R.id.tips1_lab2);
		tips_lab2.setTextSize(18);
		
		LinearLayout settings_tips_detail = (LinearLayout)findViewById(R.id.settings_tips_detail);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)settings_tips_detail.getLayoutParams();
		lp_ll3.width = (int)(448*screen_width/720 + 0.5);
		settings_tips_detail.setLayoutParams(lp_ll3);
		settings_tips_detail.setPadding(0, (int)(15*density + 0.5), 0, 0);
		
		TextView tips_1 = (TextView)findViewById(R.id.tips_1);
		tips_1.setTextSize(14);
		
		LinearLayout settings_tips2_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips2_title_layout_1);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)settings_tips2_title_layout_1.getLayoutParams();
		lp_ll4.height = (int)(136*density/2 + 0.5);
		settings_tips2_title_layout_1.setLayoutParams(lp_ll4);
		
		TextView tips2_lab = (TextView)findViewById(R.id.tips2_lab);
		tips2_lab.setTextSize(18);
		
		LinearLayout settings_tips2_detail = (LinearLayout)findViewById(R.id.settings_tips2_detail);
		lp_ll = (LinearLayout.LayoutParams)settings_tips2_detail.getLayoutParams();
		lp_ll.width = (int)(448*screen_width/720 + 0.5);
		settings_tips2_detail.setLayoutParams(lp_ll);
		settings_tips2_detail.setPadding(0, (int)(15*density + 0.5), 0, 0);
		
		TextView tips2 = (TextView)findViewById(R.id.tips2);
		tips2.setTextSize(14);
	}
	
	/**
	 * Receives page changes from the tips ViewPager. All three callbacks are empty.
	 */
	class MyListener implements ViewPager.OnPageChangeListener{
		  
		 @Override
		   public void onPageScrollStateChanged(int arg0) {
		    
		   }
		 
		   @Override
		   public void onPageScrolled(int arg0, float arg1, int arg2) {
		    
		   }
		 
		   @Override
		   public void onPageSelected(int arg0) {
		   }
	}

	//update  
    public void set_check_update(){ 
    	// The dialog is built on first use. notify_update builds it the same way, so either method
    	// may run first.
    	if(mUpdateDialog==null){
    		mUpdateDialog=new Dialog(SettingsActivity.this, R.style.dialog);
    		View diaView= View.inflate(SettingsActivity.this, R.layout.check_update, null);
    		mUpdateDialog.setContentView(diaView);
    	}    	
    	// The checker is created once and reused, so notify_update reads results from the same
    	// instance.
    	if(mCheckUpdate==null)mCheckUpdate = new CheckUpdate(SettingsActivity.this);
    	
    	// Without a network only a toast appears: the dialog is not shown and checkNewVersion is
    	// not called.
    	if(!mCheckUpdate.checkNetworkAvailable()){
			Toast.makeText(SettingsActivity.this, getText(R.string.connect_network_fail), Toast.LENGTH_SHORT).show();				
		}else{     	    							
		   
	   	   	// The outer container covers the whole screen.
	   	   	mUpdateDialog.findViewById(R.id.maincontainer).getLayoutParams().width=  screen_width;
	   	   	mUpdateDialog.findViewById(R.id.maincontainer).getLayoutParams().height= screen_height;
	
   	    	LinearLayout.LayoutParams p =new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		    int orientation =getResources().getConfiguration().orientation; 
		    // The inner box is 540/720 of the width in both orientations. Its height is 350/720 of
		    // the height in landscape and 350/1280 in portrait: 350x540 at 720x1280, and 350x960
		    // at 1280x720.
		    if(orientation==Configuration.ORIENTATION_LANDSCAPE){
		    	p.height= screen_height*350/720;
		    	p.width= screen_width*540/720;
		    }else if(orientation==Configuration.ORIENTATION_PORTRAIT){
		    	p.height= screen_height*350/1280;
		    	p.width= screen_width*540/720;
		    }
		    RelativeLayout container = (RelativeLayout)mUpdateDialog.findViewById(R.id.check_update_container);
		    // The background is set again on each opening because the cancel listener below clears
		    // it.
		    container.setBackgroundResource(R.drawable.remaining_popup_bg);
		    container.setLayoutParams(p);
		    
		  //  reset scroll view size
		    LinearLayout sv = (LinearLayout)mUpdateDialog.findViewById(R.id.check_update_scrollview);
		    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)sv.getLayoutParams();
		    rl.width = screen_width*540/720;
		    sv.setLayoutParams(rl);
		    // bind button(cancel)
		    Button update_cancel_button = (Button)mUpdateDialog.findViewById(R.id.update_cancel_button);
		    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)update_cancel_button.getLayoutParams();
		    // Both buttons are 80x30 dp.
		    llp.height = (int) (30 * density + 0.5);
		    llp.width = (int) (80 * density + 0.5);
		    update_cancel_button.setLayoutParams(llp);
	    	update_cancel_button.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					mUpdateDialog.cancel();
					System.out.println("DEV DEBUG cancel button clicked");
				}
			});
	    	// Starts the check before the OK button and show() are set up. notify_update later
	    	// fills in this same dialog and sets mNeedUpdate, which the OK handler reads.
	    	mCheckUpdate.checkNewVersion(2000);
	    	
	    	Button  update_ok_button = (Button)mUpdateDialog.findViewById(R.id.update_ok_button);
	
	    	// reset button height width
	        llp = (LinearLayout.LayoutParams)update_ok_button.getLayoutParams();
	        llp.height = (int) (30 * density + 0.5);
	        llp.width = (int) (80 * density + 0.5);
	        update_ok_button.setLayoutParams(llp);
	    	update_ok_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("DEV DEBUG ok button clicked");
					// Without an update, cancel() runs the cancel listener. With one, dismiss()
					// closes the dialog without calling that listener and then opens the store
					// page. A failure to start that activity is caught and ignored.
					if(mNeedUpdate == false){ //no need to update
						mUpdateDialog.cancel();
					}else{ //need to update
						//jump to the GooglePlay webSite
						mUpdateDialog.dismiss();
						Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=com.drarevan.battery&feature=search_result" ) );
			    		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			    		try{
			    			startActivity(intent);
			    		}
			    		catch(Exception e)
			    		{
			    		}				
					}
				}
			});
	    	// Clears the popup background when the dialog is cancelled. set_check_update sets it
	    	// again on the next opening.
	    	mUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					System.out.println("DEV DEBUG dialog cancel");
					mUpdateDialog.findViewById(R.id.check_update_container).setBackgroundResource(0);
				}
			});
	    	System.out.println("Now to check the update new version");
	    	// Showing only when not already visible keeps repeated update broadcasts from stacking
	    	// dialogs.
	    	if(!mUpdateDialog.isShowing())mUpdateDialog.show();

		}
    }
    
    /**
     * Shows an update result in the shared dialog. Status 2 shows the changelog and 1 shows the
     * up-to-date text, and both leave mNeedUpdate false. Status 0 shows the changelog with the
     * current version and sets mNeedUpdate true. Any other status only logs.
     */
    public void notify_update(int status) {
    	if(mUpdateDialog==null){
    		mUpdateDialog=new Dialog(SettingsActivity.this, R.style.dialog);
    		View diaView= View.inflate(SettingsActivity.this, R.layout.check_update, null);
    		mUpdateDialog.setContentView(diaView);
    	}    	

    	System.out.println("DEV DEBUG NOTIFY UPDATE"+status);
		if(status == 2){
			TextView changelog = (TextView)mUpdateDialog.findViewById(R.id.dialog_changelog_msg);
			changelog.setText(mCheckUpdate.getChangelogs());
			changelog.setVisibility(View.VISIBLE);
			ProgressBar pb = (ProgressBar)mUpdateDialog.findViewById(R.id.check_update_progressBar);
			// 4 is View.INVISIBLE, so the progress bar is hidden but still takes its space.
			pb.setVisibility(4);
			mNeedUpdate = false;
		}else if(status == 1){
			TextView changelog = (TextView)mUpdateDialog.findViewById(R.id.dialog_changelog_msg);
			changelog.setText(getResources().getString(R.string.is_the_newest_version));
			changelog.setVisibility(View.VISIBLE);
			ProgressBar pb = (ProgressBar)mUpdateDialog.findViewById(R.id.check_update_progressBar);
			pb.setVisibility(4);
			mNeedUpdate = false;
		}else if(status == 0){
			// Builds "(" + current_version label + ":" + the checker's current version + ")".
			String curVer = "(" + getResources().getString(R.string.current_version);
			curVer = curVer.concat(":" + mCheckUpdate.getCurrentVer());
			curVer = curVer.concat(")");
			TextView changelog = (TextView)mUpdateDialog.findViewById(R.id.dialog_changelog_msg);
			changelog.setText(mCheckUpdate.getChangelogs()); 
			TextView curVerTV = (TextView)mUpdateDialog.findViewById(R.id.current_version);
			curVerTV.setText(curVer);
			changelog.setVisibility(View.VISIBLE);
			curVerTV.setVisibility(View.VISIBLE);
			ProgressBar pb = (ProgressBar)mUpdateDialog.findViewById(R.id.check_update_progressBar);
			pb.setVisibility(4);
			mNeedUpdate = true;
		}
    	// For a status other than 0, 1 or 2, nothing but these log lines changes.
    	System.out.println("DEV DEBUG NOTIFY UPDATE"+status);

    }  
 
	//about
	public void set_settings_about() {
		// Shows the about page. It is the only page whose text sizes are multiplied by
		// text_size_adjust, and it wires clicks for the web address, e-mail, rating and sharing.
		setContentView(settings_layout_3);
		
		settings_inside=true;
		settings_page1_flag=false;
		settings_page2_flag=false;
		settings_page_night_mode_time_flag=false;
		settings_page_preferences_flag=false;
		settings_smartcontrol_flag=false;

		LinearLayout back_about_layout_page3=(LinearLayout)findViewById(R.id.back_about_layout_page3);
		RelativeLayout.LayoutParams lp_rl=(RelativeLayout.LayoutParams)back_about_layout_page3.getLayoutParams();
		lp_rl.height=(int)(density*108/2+0.5);	
		back_about_layout_page3.setLayoutParams(lp_rl);
		
		
		LinearLayout settings_page3_layout=(LinearLayout)findViewById(R.id.settings_page3_layout);
		RelativeLayout.LayoutParams lp_rl1=(RelativeLayout.LayoutParams)settings_page3_layout.getLayoutParams();
		
		ImageView settings_back_about=(ImageView)findViewById(R.id.settings_back_about);
		LinearLayout.LayoutParams lp_ll=(LinearLayout.LayoutParams)settings_back_about.getLayoutParams();
		int orientation =getResources().getConfiguration().orientation; 
		
        if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
        	lp_rl1.height=screen_height;
        	lp_rl1.width=(int)(screen_width*983/1280+0.5);
        	
        	lp_ll.width=(int)(screen_width*52/1280+0.5);
        	lp_ll.height=(int)(screen_height*65/720+0.5);
        	settings_back_about.setLayoutParams(lp_ll);
        }else if(orientation==Configuration.ORIENTATION_PORTRAIT){
        	lp_rl1.width=(int)(screen_width*590/720+0.5);
           	lp_ll.width=(int)(screen_width*52/720+0.5);
        	lp_ll.height=(int)(screen_height*65/1280+0.5);
        	settings_back_about.setLayoutParams(lp_ll);
        }
        
        settings_page3_layout.setLayoutParams(lp_rl1);
    	settings_back_about.setLayoutParams(lp_ll);
    	settings_back_about.setClickable(true);
 
    	settings_back_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
				set_settings_mainpage();		
			}
		});
		    	
        TextView page3_lab=(TextView)findViewById(R.id.page3_lab);
        // At width 540 the title is 22 * 0.925 = 20.35 sp. At width 720 or more it stays 22 sp.
        page3_lab.setTextSize(22*text_size_adjust);
		LinearLayout.LayoutParams lp_ll1=(LinearLayout.LayoutParams)page3_lab.getLayoutParams();
		lp_ll1.height=(int)(density*108/2+0.5);	
		page3_lab.setLayoutParams(lp_ll1);
		
    	page3_lab.setClickable(true);
 
    	page3_lab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				set_settings_mainpage();
			}
		});
        
        RelativeLayout settings_about_layout1=(RelativeLayout)findViewById(R.id.settings_about_layout1);
		lp_ll=(LinearLayout.LayoutParams)settings_about_layout1.getLayoutParams();
		lp_ll.height=(int)(density*136/2+0.5);	
		settings_about_layout1.setLayoutParams(lp_ll);
		
		ImageView Drarevan_icon=(ImageView)findViewById(R.id.Drarevan_icon);
		RelativeLayout.LayoutParams lp_rl2=(RelativeLayout.LayoutParams)Drarevan_icon.getLayoutParams();
		lp_rl2.width=(int)(density*116/2+0.5);
		lp_rl2.height=(int)(density*116/2+0.5);		
		Drarevan_icon.setLayoutParams(lp_rl2);
		
		TextView textview_settings_about_1=(TextView)findViewById(R.id.textview_settings_about_1);
		textview_settings_about_1.setTextSize(18*text_size_adjust);
		
		TextView textview_settings_about_2=(TextView)findViewById(R.id.textview_settings_about_2);
		textview_settings_about_2.setTextSize(14*text_size_adjust);
		// getVersion returns the version label followed by the package's versionName, or an empty
		// string if the package lookup fails.
		textview_settings_about_2.setText(getVersion());
		
		TextView textview_settings_about_3=(TextView)findViewById(R.id.textview_settings_about_3);
		textview_settings_about_3.setTextSize(15*text_size_adjust);
		// Top padding scales with the screen height: 15 px at a height of 1280.
		textview_settings_about_3.setPadding(0, (int)(screen_height*15/1280+0.5), 0, 0);
		
		TextView textview_settings_about_4=(TextView)findViewById(R.id.textview_settings_about_4);
		textview_settings_about_4.setTextSize(15*text_size_adjust);
		
		LinearLayout back_about_layout_1=(LinearLayout)findViewById(R.id.back_about_layout_1);
		back_about_layout_1.setPadding(0, (int)(screen_height*30/1280+0.5), 0, 0);
		
		TextView textview_settings_about_address_lab=(TextView)findViewById(R.id.textview_settings_about_address_lab);
		textview_settings_about_address_lab.setTextSize(15*text_size_adjust);
		
		TextView textview_settings_about_address=(TextView)findViewById(R.id.textview_settings_about_address);
		textview_settings_about_address.setTextSize(15*text_size_adjust);
		
		// Opens the address in a browser as a new task. Any failure to start is printed and
		// otherwise ignored.
		textview_settings_about_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.company.example" ) );
	    		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
	    		try{
	    			startActivity(intent);
	    		}
	    		catch(Exception e)
	    		{
		            e.printStackTrace();
	    		}	

			}
		});
		
		TextView textview_settings_about_email_lab=(TextView)findViewById(R.id.textview_settings_about_email_lab);
		textview_settings_about_email_lab.setTextSize(15*text_size_adjust);

		TextView textview_settings_about_email=(TextView)findViewById(R.id.textview_settings_about_email);
		textview_settings_about_email.setTextSize(15*text_size_adjust);
		
		// Starts an e-mail compose action with the feedback subject from resources. If no app can
		// handle it, the exception is printed.
		textview_settings_about_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse( "mailto:helpdesk@company.example"));
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, "helpdesk@company.example");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.feed_back));
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				}
				catch (Exception e) {
		            e.printStackTrace();
	    		}
			}
		});
		
		LinearLayout back_about_layout_2=(LinearLayout)findViewById(R.id.back_about_layout_2);
		// Portrait spacing is 10/1280 of the height and landscape spacing is 30/1280.
		if(orientation==Configuration.ORIENTATION_PORTRAIT){
			back_about_layout_2.setPadding(0, (int)(screen_height*10/1280+0.5), 0, 0);
		}
		else if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			back_about_layout_2.setPadding(0, (int)(screen_height*30/1280+0.5), 0, 0);
		}
		
//rating 		
		RelativeLayout rateing_layout=(RelativeLayout)findViewById(R.id.rateing_layout);
		rateing_layout.setClickable(true);
		// The whole rating row is clickable and opens the app's store page.
		rateing_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=com.drarevan.battery&feature=search result" ) );
	    		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
	    		try{
	    			startActivity(intent);
	    		}
	    		catch(Exception e)
	    		{
		            e.printStackTrace();
	    		}

			}
		});
		
		ImageView imageview_rating=(ImageView)findViewById(R.id.imageview_rating);
		RelativeLayout.LayoutParams lp_rl3=(RelativeLayout.LayoutParams)imageview_rating.getLayoutParams();
		lp_rl3.width=(int)(density*116/2+0.5);	
		lp_rl3.height=(int)(density*116/2+0.5);
		imageview_rating.setLayoutParams(lp_rl3);
		
		TextView textview_rating_lab1=(TextView)findViewById(R.id.textview_rating_lab1);
		textview_rating_lab1.setTextSize(18*text_size_adjust);
		
		TextView textview_rating_lab2=(TextView)findViewById(R.id.textview_rating_lab2);
		textview_rating_lab2.setTextSize(14*text_size_adjust);

//thanks				
		TextView textview_thanks=(TextView)findViewById(R.id.thank_title);
		textview_thanks.setTextSize(18*text_size_adjust);
		
		TextView textview_content=(TextView)findViewById(R.id.thank_content);
		textview_content.setTextSize(14*text_size_adjust);

//share		
		ImageView imageview_share=(ImageView)findViewById(R.id.imageview_share);
		lp_rl1=(RelativeLayout.LayoutParams)imageview_share.getLayoutParams();
		lp_rl1.width=(int)(density*116/2+0.5);	
		lp_rl1.height=(int)(density*116/2+0.5);
		imageview_share.setLayoutParams(lp_rl1);	
		
		TextView textview_share_lab=(TextView)findViewById(R.id.textview_share_lab);
		textview_share_lab.setTextSize(20*text_size_adjust);		
		
		
		RelativeLayout share_layout=(RelativeLayout)findViewById(R.id.share_layout);
		share_layout.setClickable(true);
		// The share row calls settings_share, which opens the system chooser.
		share_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings_share();
			}
		});

	}

	/**
	 * Shows the night-mode page. It shows the stored start and end times and repeat days, two
	 * spinners for the modes at start and end, and three inverted on/off switches. Every control
	 * writes to the "night_mode" files when it changes.
	 */
	public void set_settings_nightmode() {
		setContentView(settings_layout_nightmode); 
		settings_inside = true;
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		
		LinearLayout.LayoutParams lp_ll;
		RelativeLayout.LayoutParams lp_rl;
		RelativeLayout.LayoutParams lp_rl1;
		RelativeLayout.LayoutParams lp_rl2;
		RelativeLayout.LayoutParams lp_rl3;
		RelativeLayout.LayoutParams lp_rl4;
		RelativeLayout.LayoutParams lp_rl5;
		RelativeLayout.LayoutParams lp_rl6;
		LinearLayout.LayoutParams lp_ll1;
		LinearLayout.LayoutParams lp_ll2;
		LinearLayout.LayoutParams lp_ll3;
		LinearLayout.LayoutParams lp_ll4;
		LinearLayout.LayoutParams lp_ll5;
		LinearLayout.LayoutParams lp_ll6;
		LinearLayout.LayoutParams lp_ll7;
		LinearLayout.LayoutParams lp_ll8;
		LinearLayout.LayoutParams lp_ll9;
		LinearLayout.LayoutParams lp_ll10;
		LinearLayout.LayoutParams lp_ll11;
		LinearLayout.LayoutParams lp_ll12;
		LinearLayout.LayoutParams lp_ll13;
		LinearLayout.LayoutParams lp_ll14;
		LinearLayout.LayoutParams lp_ll15;
		LinearLayout.LayoutParams lp_ll16;
		
		LinearLayout settings_night_mode_layout = (LinearLayout) findViewById(R.id.settings_night_mode_layout);
		lp_rl = (RelativeLayout.LayoutParams) settings_night_mode_layout.getLayoutParams();
		
		ImageView settings_night_mode_back = (ImageView) findViewById(R.id.settings_night_mode_back);
		lp_ll = (LinearLayout.LayoutParams) settings_night_mode_back.getLayoutParams();
		
		final int orientation = this.getResources().getConfiguration().orientation;
        
		if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			lp_rl.width = (int) (screen_width * 983/1280 + 0.5);
			lp_ll.width = (int) (screen_width * 52/1280 + 0.5);
			lp_ll.height = (int) (screen_height * 65/720 + 0.5);
			settings_night_mode_back.setLayoutParams(lp_ll);
		}else if(orientation==Configuration.ORIENTATION_PORTRAIT) {
			lp_rl.width = (int) (screen_width * 590/720 + 0.5);
			// Unlike most pages, portrait here also sets the frame height, to 1062/1280 of the
			// screen: 1062 px at 1280.
			lp_rl.height = (int) (screen_height * 1062/1280 + 0.5);
			lp_ll.width = (int) (screen_width * 52/720 + 0.5);
			lp_ll.height = (int) (screen_height * 65/1280 + 0.5);
			settings_night_mode_back.setLayoutParams(lp_ll);
		}
		
		settings_night_mode_layout.setLayoutParams(lp_rl);
		
		LinearLayout nightmode_back_button_layout = (LinearLayout) findViewById(R.id.nightmode_back_button_layout);
		lp_rl1 = (RelativeLayout.LayoutParams) nightmode_back_button_layout.getLayoutParams();
		
		lp_rl1.height = (int) (density * 108/2 + 0.5);
		nightmode_back_button_layout.setLayoutParams(lp_rl1);
		
		settings_night_mode_back.setClickable(true);
		settings_night_mode_back.setOnClickListener(new OnClickListener() {   
			public void onClick(View v) {  
				set_settings_mainpage();
			}
		});
		
		TextView settings_night_mode_lab = (TextView) findViewById(R.id.settings_night_mode_lab);
		settings_night_mode_lab.setTextSize(22);
		lp_ll1 = (LinearLayout.LayoutParams) settings_night_mode_lab.getLayoutParams();
		lp_ll1.height = (int) (density * 108/2 + 0.5);
		settings_night_mode_lab.setLayoutParams(lp_ll1);
		
		settings_night_mode_lab.setClickable(true);
		settings_night_mode_lab.setOnClickListener(new OnClickListener() {   
			public void onClick(View v) {  
				set_settings_mainpage();
			}
		});
		
        RelativeLayout settings_night_mode_layout1 = (RelativeLayout) findViewById(R.id.settings_night_mode_layout1);
        lp_ll2 = (LinearLayout.LayoutParams) settings_night_mode_layout1.getLayoutParams();
        lp_ll2.height = (int) (density * 136/2 + 0.5);
        settings_night_mode_layout1.setLayoutParams(lp_ll2);
        
        RelativeLayout settings_night_mode_layout3 = (RelativeLayout) findViewById(R.id.settings_night_mode_layout3);
        lp_ll3 = (LinearLayout.LayoutParams) settings_night_mode_layout3.getLayoutParams();
        lp_ll3.height = (int) (density * 136/2 + 0.5);
        settings_night_mode_layout3.setLayoutParams(lp_ll3);
        
        RelativeLayout night_mode_switch_repeat = (RelativeLayout) findViewById(R.id.night_mode_switch_repeat);
        lp_ll4 = (LinearLayout.LayoutParams) night_mode_switch_repeat.getLayoutParams();
        lp_ll4.height = (int) (density * 136/2 + 0.5);
        night_mode_switch_repeat.setLayoutParams(lp_ll4);
        
        RelativeLayout night_mode_switch_mode_start = (RelativeLayout) findViewById(R.id.night_mode_switch_mode_start);
        lp_ll5 = (LinearLayout.LayoutParams) night_mode_switch_mode_start.getLayoutParams();
        lp_ll5.height = (int) (density * 136/2 + 0.5);
        night_mode_switch_mode_start.setLayoutParams(lp_ll5);
        
        RelativeLayout night_mode_switch_mode_end = (RelativeLayout) findViewById(R.id.night_mode_switch_mode_end);
        lp_ll6 = (LinearLayout.LayoutParams) night_mode_switch_mode_end.getLayoutParams();
        lp_ll6.height = (int) (density * 136/2 + 0.5);
        night_mode_switch_mode_end.setLayoutParams(lp_ll6);

        RelativeLayout settings_night_mode_later_layout1 = (RelativeLayout) findViewById(R.id.settings_night_mode_later_layout1);
        lp_ll7 = (LinearLayout.LayoutParams) settings_night_mode_later_layout1.getLayoutParams();
        lp_ll7.height = (int) (density * 136/2 + 0.5);
        settings_night_mode_later_layout1.setLayoutParams(lp_ll7);        
        
        RelativeLayout settings_night_mode_incharge_layout = (RelativeLayout) findViewById(R.id.settings_night_mode_incharge_layout);
        lp_ll8 = (LinearLayout.LayoutParams) settings_night_mode_incharge_layout.getLayoutParams();
        lp_ll8.height = (int) (density * 136/2 + 0.5);
        settings_night_mode_incharge_layout.setLayoutParams(lp_ll8);  
        
        TextView night_mode_label = (TextView) findViewById(R.id.night_mode_label);
        lp_ll9 = (LinearLayout.LayoutParams) night_mode_label.getLayoutParams();
        lp_ll9.width = (int) (160 * density + 0.5);
        night_mode_label.setLayoutParams(lp_ll9);
        night_mode_label.setTextSize(16);
       
        TextView textview_night_mode_start_time_lab = (TextView) findViewById(R.id.textview_night_mode_start_time_lab);
        lp_rl2 = (RelativeLayout.LayoutParams) textview_night_mode_start_time_lab.getLayoutParams();
        lp_rl2.width = (int) (160 * density + 0.5);
        textview_night_mode_start_time_lab.setLayoutParams(lp_rl2);
        textview_night_mode_start_time_lab.setTextSize(16);
        
        TextView night_mode_switch_repeat_lab1 = (TextView) findViewById(R.id.night_mode_switch_repeat_lab1);
        lp_ll10 = (LinearLayout.LayoutParams) night_mode_switch_repeat_lab1.getLayoutParams();
        lp_ll10.width = (int) (160 * density + 0.5);
        night_mode_switch_repeat_lab1.setLayoutParams(lp_ll10);
        night_mode_switch_repeat_lab1.setTextSize(16);
        
        TextView night_mode_switch_mode_start_lab1 = (TextView) findViewById(R.id.night_mode_switch_mode_start_lab1);
        lp_ll11 = (LinearLayout.LayoutParams) night_mode_switch_mode_start_lab1.getLayoutParams();
        lp_ll11.width = (int) (160 * density + 0.5);
        night_mode_switch_mode_start_lab1.setLayoutParams(lp_ll11);
        night_mode_switch_mode_start_lab1.setTextSize(16);
        
        TextView night_mode_switch_mode_end_lab1 = (TextView) findViewById(R.id.night_mode_switch_mode_end_lab1);
        lp_ll12 = (LinearLayout.LayoutParams) night_mode_switch_mode_end_lab1.getLayoutParams();
        lp_ll12.width = (int) (160 * density + 0.5);
        night_mode_switch_mode_end_lab1.setLayoutParams(lp_ll12);
        night_mode_switch_mode_end_lab1.setTextSize(16);
        
        TextView night_mode_later_label = (TextView) findViewById(R.id.night_mode_later_label);
        lp_ll13 = (LinearLayout.LayoutParams) night_mode_later_label.getLayoutParams();
        lp_ll13.width = (int) (160 * density + 0.5);
        night_mode_later_label.setLayoutParams(lp_ll13);
        night_mode_later_label.setTextSize(16);
        
        TextView night_mode_incharge_label = (TextView) findViewById(R.id.night_mode_incharge_label);
        lp_ll14 = (LinearLayout.LayoutParams) night_mode_incharge_label.getLayoutParams();
        lp_ll14.width = (int) (160 * density + 0.5);
        night_mode_incharge_label.setLayoutParams(lp_ll14);
        night_mode_incharge_label.setTextSize(16);
        
        TextView textview_time_select_status_lab1 = (TextView) findViewById(R.id.textview_time_select_status_lab1);
        textview_time_select_status_lab1.setTextSize(16);
        
        // The start time defaults to 22:00. Minutes are padded to two digits and hours are not, so
        // a stored 6:5 is shown as "6:05".
        SharedPreferences spf = getSharedPreferences("night_mode_time_start", 0);
		int hour = spf.getInt("hour", 22);
		int minute = spf.getInt("minute", 0);
		String minute_string_start;
		if(minute < 10) {
			minute_string_start = "0" + String.valueOf(minute);
			textview_time_select_status_lab1.setText(String.valueOf(hour) + ":" + minute_string_start);
		}else {
			textview_time_select_status_lab1.setText(String.valueOf(hour) + ":" + String.valueOf(minute));
		}
		
        TextView textview_time_select_status_lab2 = (TextView) findViewById(R.id.textview_time_select_status_lab2);
        textview_time_select_status_lab2.setTextSize(16);
        
        TextView textview_time_select_status_lab3 = (TextView) findViewById(R.id.textview_time_select_status_lab3);
        textview_time_select_status_lab3.setTextSize(16);
        textview_time_select_status_lab3.setPadding(0, 0, (int) (5 * density + 0.5), 0);
        
        // The end time defaults to 6:00 and is formatted the same way, so a stored hour 6 and
        // minute 0 shows "6:00".
        spf = getSharedPreferences("night_mode_time_end", 0);
		hour = spf.getInt("hour", 6);
		minute = spf.getInt("minute", 0);
		String minute_string_end;
		if(minute < 10) {
			minute_string_end = "0" + String.valueOf(minute);
			textview_time_select_status_lab3.setText(String.valueOf(hour) + ":" + minute_string_end);
		}else {
			textview_time_select_status_lab3.setText(String.valueOf(hour) + ":" + String.valueOf(minute));
		}
        
		TextView textview_repeat_status = (TextView) findViewById(R.id.textview_repeat_status);
		textview_repeat_status.setTextSize(16);
		textview_repeat_status.setPadding(0, 0, (int) (5 * density + 0.5), 0);
		lp_ll15 = (LinearLayout.LayoutParams) textview_repeat_status.getLayoutParams();
		lp_ll15.width = (int) (160 * density + 0.5);
		textview_repeat_status.setLayoutParams(lp_ll15);
		
		SharedPreferences spf_repeat = getSharedPreferences("night_mode_repeat", 0);
		
		// By default Monday to Friday are on and the weekend is off, the same defaults the repeat
		// page uses.
		boolean mon = spf_repeat.getBoolean("monday", true);
		boolean tues = spf_repeat.getBoolean("tuesday", true);
		boolean wed = spf_repeat.getBoolean("wednesday", true);
		boolean thu = spf_repeat.getBoolean("thursday", true);
		boolean fri = spf_repeat.getBoolean("friday", true);
		boolean sat = spf_repeat.getBoolean("saturday", false);
		boolean sun = spf_repeat.getBoolean("sunday", false);
		
		// All seven on shows everyday, and none shows never. Otherwise the names are joined with a
		// space after each, so the defaults show the five weekday names.
		if(mon & tues & wed & thu & fri & sat & sun) {
			textview_repeat_status.setText(R.string.everyday);
		}else if(!mon & !tues & !wed & !thu & !fri & !sat & !sun){
			textview_repeat_status.setText(R.string.never);
		}else {
			String repeat_value ="";
			if(mon) {
				repeat_value = repeat_value + getString(R.string.monday) + " ";
			}
			if(tues) {
				repeat_value = repeat_value + getString(R.string.tuesday) + " ";
			}
			if(wed) {
				repeat_value = repeat_value + getString(R.string.wednesday) + " ";
			}
			if(thu) {
				repeat_value = repeat_value + getString(R.string.thursday) + " ";
			}
			if(fri) {
				repeat_value = repeat_value + getString(R.string.friday) + " ";
			}
			if(sat) {
				repeat_value = repeat_value + getString(R.string.saturday) + " ";
			}
			if(sun) {
				repeat_value = repeat_value + getString(R.string.sunday) + " ";
			}
			textview_repeat_status.setText(repeat_value);
		}
        
		ImageButton settings_forward_button_time_select = (ImageButton) findViewById(R.id.settings_forward_button_time_select);
		lp_ll16 = (LinearLayout.LayoutParams) settings_forward_button_time_select.getLayoutParams();
		// The chained assignment makes the button square at 77/2 dp.
		lp_ll16.width = lp_ll16.height = (int) (density * 77 / 2 + 0.5);
		settings_forward_button_time_select.setLayoutParams(lp_ll16);
		settings_forward_button_time_select.setOnClickListener(new OnClickListener() {   
			public void onClick(View v) {  
				set_nightmode_time();
			}
		});
		
		ImageButton settings_forward_button_repeat = (ImageButton) findViewById(R.id.settings_forward_button_repeat);
		lp_ll = (LinearLayout.LayoutParams) settings_forward_button_repeat.getLayoutParams();
		lp_ll.width = lp_ll.height = (int) (density * 77 / 2 + 0.5);
		settings_forward_button_repeat.setLayoutParams(lp_ll);
		settings_forward_button_repeat.setOnClickListener(new OnClickListener() {   
			public void onClick(View v) {  
				set_nightmode_repeat();
			}
		});
		
        //spinner_start//////////////////////////////////////////////////
		
		CharSequence[] platforms = getResources().getTextArray(R.array.mode);

		// The start-mode spinner uses the same mode entries as the intelligent mode-switch page.
		Spinner spin1 = (Spinner) findViewById(R.id.night_mode_spinner_start);
		
		lp_rl3 = (RelativeLayout.LayoutParams) spin1.getLayoutParams();
		
		lp_rl3.width = (int) (400 * density / 2 + 0.5);
		lp_rl3.height = (int) (77 * density / 2 + 0.5);
		spin1.setLayoutParams(lp_rl3);
		
		ArrayAdapter< CharSequence > adapter = new ArrayAdapter< CharSequence>(this, R.layout.simple_spinner_item, platforms) {

			// This is used when you click on box
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {

				LayoutInflater inflater = getLayoutInflater();
				View myView = inflater.inflate(R.layout.spinner_item_style, null);
				
				TextView label_spinner = (TextView) myView.findViewById(R.id.spinner_lab);
				label_spinner.setText(getItem(position));
				
				return myView;
			}

		};
		adapter.setDropDownViewResource(android.R.layout.activity_list_item);
		spin1.setAdapter(adapter);
		// The stored value is passed straight to setSelection, so it must be a valid index. The
		// listener below only ever stores 0 to 3.
		int mode = op.get_item_vaule_int("night_mode_start_mode", "night_mode", 2);
		spin1.setSelection(mode);
		spin1.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				SharedPreferences spf_set = getSharedPreferences("night_mode", 0);
				int mode;
				
				switch (position) {
				case 0:
					mode=0;
					break;
				case 1:
					mode=1;
					break;
				case 2:
					mode=2;
					break;
				case 3:
					mode=3;
					break;
				// A position outside 0–3 stores 2, the same default that is used when loading.
				default:
					mode=2;
					break;
				}
				
				Editor edit = spf_set.edit();
				edit.putInt("night_mode_start_mode",mode);
				edit.commit();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			} 
		});	
		//spinner_end//////////////////////////////////////////////////////
		platforms = getResources().getTextArray(R.array.mode);

		Spinner spin2 = (Spinner) findViewById(R.id.night_mode_spinner_end);
		
		lp_rl4 = (RelativeLayout.LayoutParams) spin2.getLayoutParams();
		
		lp_rl4.width = (int) (400 * density / 2 + 0.5);
		lp_rl4.height = (int) (77 * density / 2 + 0.5);
		spin2.setLayoutParams(lp_rl4);
		
		ArrayAdapter< CharSequence > adapter2 = new ArrayAdapter< CharSequence>(this, R.layout.simple_spinner_item, platforms) {

			// This is used when you click on box
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {

				LayoutInflater inflater = getLayoutInflater();
				View myView = inflater.inflate(R.layout.spinner_item_style, null);
				
				TextView label_spinner = (TextView) myView.findViewById(R.id.spinner_lab);
				label_spinner.setText(getItem(position));
				
				return myView;
			}

		};
		adapter2.setDropDownViewResource(android.R.layout.activity_list_item);
		spin2.setAdapter(adapter2);
		// The end mode defaults to 0. Its listener stores 0 for any position outside 0–3.
		mode = op.get_item_vaule_int("night_mode_end_mode", "night_mode", 0);
		spin2.setSelection(mode);
		spin2.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SharedPreferences spf_set = getSharedPreferences("night_mode", 0);
				int mode = 0;
				
				switch (position) {
				case 0:
					mode=0;
					break;
				case 1:
					mode=1;
					break;
				case 2:
					mode=2;
					break;
				case 3:
					mode=3;
					break;
				default:
					break;
				}
				
				Editor edit = spf_set.edit();
				edit.putInt("night_mode_end_mode",mode);
				edit.commit();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			} 
		});		

		SwitchKey night_mode_switch = (SwitchKey) findViewById(R.id.night_mode_switch);
		lp_rl5 = (RelativeLayout.LayoutParams) night_mode_switch.getLayoutParams();
		lp_rl5.height = (int) (density * 77 / 2 + 0.5);
		night_mode_switch.setLayoutParams(lp_rl5);
		
		// The stored flag means disabled: true shows unchecked, and false or missing shows
		// checked. The listener is attached after setChecked, so loading does not write.
		boolean night_mode_function_flag = op.get_item_vaule_boolean("night_mode_function", "night_mode", false);
		if (night_mode_function_flag) {
			night_mode_switch.setChecked(false);// for "disabled"
		} else {
			night_mode_switch.setChecked(true);// for "enabled"
		}

		night_mode_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						SharedPreferences spf_set = getSharedPreferences("night_mode", 0);
						Editor edit = spf_set.edit();

						if (!isChecked) {
							edit.putBoolean("night_mode_function", true);// for "disabled"
							
						} else {
							edit.putBoolean("night_mode_function", false);// for "enabled"
						}
						edit.commit();
					}
				});		
		
		SwitchKey night_mode_later_switch = (SwitchKey) findViewById(R.id.night_mode_later_switch);
		lp_rl6 = (RelativeLayout.LayoutParams) night_mode_later_switch.getLayoutParams();
		lp_rl6.height = (int) (density * 77 / 2 + 0.5);
		night_mode_later_switch.setLayoutParams(lp_rl6);
		
		// Same inverted rule for "night_mode_switch_later": checking stores false.
		boolean night_mode_switch_later_flag = op.get_item_vaule_boolean("night_mode_switch_later", "night_mode", false);
		if (night_mode_switch_later_flag) {
			night_mode_later_switch.setChecked(false);// for "disabled"
		} else {
			night_mode_later_switch.setChecked(true);// for "enabled"
		}

		night_mode_later_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						SharedPreferences spf_set = getSharedPreferences("night_mode", 0);
						Editor edit = spf_set.edit();

						if (isChecked) {
							edit.putBoolean("night_mode_switch_later", false);// for "enabled"
							
						} else {
							edit.putBoolean("night_mode_switch_later", true);// for "disabled"
						}
						edit.commit();
					}
				});		
		
		SwitchKey night_mode_incharge_switch = (SwitchKey) findViewById(R.id.night_mode_incharge_switch);
		lp_rl = (RelativeLayout.LayoutParams) night_mode_incharge_switch.getLayoutParams();
		lp_rl.height = (int) (density * 77 / 2 + 0.5);
		night_mode_incharge_switch.setLayoutParams(lp_rl);
		
		// Same inverted rule for "night_mode_disable_incharge".
		boolean night_mode_disable_incharge_flag = op.get_item_vaule_boolean("night_mode_disable_incharge", "night_mode", false);
		if (night_mode_disable_incharge_flag) {
			night_mode_incharge_switch.setChecked(false);// for "disabled"
		} else {
			night_mode_incharge_switch.setChecked(true);// for "enabled"
		}

		night_mode_incharge_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						SharedPreferences spf_set = getSharedPreferences("night_mode", 0);
						Editor edit = spf_set.edit();

						if (!isChecked) {
							edit.putBoolean("night_mode_disable_incharge", true);// for "disabled"
							
						} else {
							edit.putBoolean("night_mode_disable_incharge", false);// for "enabled"
						}
						edit.commit();
					}
				});		
		 
	}

	/**
	 * Shows the repeat-day page. It inflates a new layout on every visit and binds seven check
	 * boxes to the weekday keys in "night_mode_repeat".
	 */
	private void set_nightmode_repeat() {
		LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);
		// Set before the page is built. Leaving through back calls set_settings_nightmode, which
		// clears it.
		settings_page_night_mode_time_flag=true;
		View settings_layout_repeat = inflater.inflate(
				R.layout.settings_night_mode_repeat, null);
		setContentView(settings_layout_repeat);

		LinearLayout settings_repeat_layout = (LinearLayout) findViewById(R.id.settings_repeat_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) settings_repeat_layout
				.getLayoutParams();
		ImageView settings_repeat_back = (ImageView) findViewById(R.id.settings_repeat_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_repeat_back
				.getLayoutParams();

		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			lp_rl.width = (int) (screen_width * 983 / 1280 + 0.5);
			
			lp_ll.width = (int) (screen_width * 52 / 1280 + 0.5);
			lp_ll.height = (int) (screen_height * 65 / 720 + 0.5);
			settings_repeat_back.setLayoutParams(lp_ll);
			
			// Only landscape adds a 55 dp spacer above the day list.
			View landscape_spaceview=findViewById(R.id.landscape_spaceview);
			LinearLayout.LayoutParams lp_ll1= (LinearLayout.LayoutParams) landscape_spaceview
					.getLayoutParams();
			lp_ll1.height=(int)((density*110/2)+0.5);
			landscape_spaceview.setLayoutParams(lp_ll1);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp_rl.width = (int) (screen_width * 590 / 720 + 0.5);
			lp_rl.height = (int) (screen_height * 1062 / 1280 + 0.5);
			
			lp_ll.width = (int) (screen_width * 52 / 720 + 0.5);
			lp_ll.height = (int) (screen_height * 65 / 1280 + 0.5);
			settings_repeat_back.setLayoutParams(lp_ll);
		}
		settings_repeat_layout.setLayoutParams(lp_rl);

		LinearLayout repeat_back_button_layout = (LinearLayout) findViewById(R.id.repeat_back_button_layout);
		lp_rl = (RelativeLayout.LayoutParams) repeat_back_button_layout
				.getLayoutParams();
		lp_rl.height = (int) ((108 * density / 2) + 0.5);
		repeat_back_button_layout.setLayoutParams(lp_rl);

		settings_repeat_back.setClickable(true);
		settings_repeat_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes to the night-mode page, which reads the repeat keys again and rebuilds
				// its day summary.
				set_settings_nightmode();
			}
		});

		TextView settings_repeat_lab = (TextView) findViewById(R.id.settings_repeat_lab);
		settings_repeat_lab.setTextSize(22);
		lp_ll = (LinearLayout.LayoutParams) settings_repeat_lab
				.getLayoutParams();
		lp_ll.height = (int) ((108 * density / 2) + 0.5);
		settings_repeat_lab.setLayoutParams(lp_ll);
		settings_repeat_lab.setClickable(true);
		settings_repeat_lab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_settings_nightmode();
			}
		});

		CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		CheckBox checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		CheckBox checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
		CheckBox checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
		CheckBox checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
		CheckBox checkBox7 = (CheckBox) findViewById(R.id.checkBox7);

		SharedPreferences spf = getSharedPreferences("night_mode_repeat", 0);
		boolean mon = spf.getBoolean("monday", true);
		boolean tues = spf.getBoolean("tuesday", true);
		boolean wed = spf.getBoolean("wednesday", true);
		boolean thu = spf.getBoolean("thursday", true);
		boolean fri = spf.getBoolean("friday", true);
		boolean sat = spf.getBoolean("saturday", false);
		boolean sun = spf.getBoolean("sunday", false);

		// The boxes are filled before listeners are attached, so loading the stored days writes
		// nothing.
		checkBox1.setChecked(mon);
		checkBox2.setChecked(tues);
		checkBox3.setChecked(wed);
		checkBox4.setChecked(thu);
		checkBox5.setChecked(fri);
		checkBox6.setChecked(sat);
		checkBox7.setChecked(sun);

		// Each box commits its own day as soon as it changes; the page has no separate save step.
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("monday", isChecked);
				edit.commit();
			}
		});

		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("tuesday", isChecked);
				edit.commit();
			}
		});

		checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("wednesday", isChecked);

				edit.commit();
			}
		});
		checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("thursday", isChecked);
				edit.commit();
			}
		});

		checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("friday", isChecked);
				edit.commit();
			}
		});

		checkBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("saturday", isChecked);
				edit.commit();
			}
		});

		checkBox7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences spf = getSharedPreferences(
						"night_mode_repeat", 0);
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("sunday", isChecked);
				edit.commit();
			}
		});

	}

	/**
	 * Opens the night-mode time dialog. A single picker edits either the start or the end time,
	 * chosen by time_start_flag, and both times are saved together when the save button is
	 * pressed.
	 */
	private void set_nightmode_time() {
		settings_page_night_mode_time_flag=true;
		// Built once and reused. Every listener below is set again on each opening and replaces
		// the one from the previous opening.
		if (dialog == null) {
			dialog = new Dialog(SettingsActivity.this, R.style.dialog);
			View diaView_time = View.inflate(SettingsActivity.this,
					R.layout.settings_night_mode_time_select, null);

			dialog.setContentView(diaView_time);
		}

		// Clears the popup background on cancel. The orientation branch below sets it again on the
		// next opening.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				((RelativeLayout) dialog.findViewById(R.id.background))
						.setBackgroundResource(0);

			}
		});
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout bgLayout = ((RelativeLayout) dialog
					.findViewById(R.id.background));
			bgLayout.setBackgroundResource(R.drawable.plan_popup_bg);
			// In landscape at 1280x720 the box is 570 px tall and 1096 px wide (617*1280/720
			// truncated). In portrait at 720x1280 it is 790x617.
			bgLayout.getLayoutParams().height = screen_height * 570 / 720;
			bgLayout.getLayoutParams().width = screen_width * 617 / 720;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			RelativeLayout bgLayout = ((RelativeLayout) dialog
					.findViewById(R.id.background));
			bgLayout.setBackgroundResource(R.drawable.plan_popup_bg);
			bgLayout.getLayoutParams().height = screen_height * 790 / 1280;
			bgLayout.getLayoutParams().width = screen_width * 617 / 720;
		}
		dialog.findViewById(R.id.maincontainer).getLayoutParams().width = screen_width;
		dialog.findViewById(R.id.maincontainer).getLayoutParams().height = screen_height;
		final TimePicker time_select_nightmode = (TimePicker) dialog
				.findViewById(R.id.time_select_nightmode);
		final TextView textview_start_value = (TextView) dialog
				.findViewById(R.id.textview_start_value);
		final TextView textview_end_value = (TextView) dialog
				.findViewById(R.id.textview_end_time_value);
		final TextView textview_start_time_lab = (TextView) dialog
				.findViewById(R.id.textview_start_time_lab);
		final TextView textview_end_time_lab = (TextView) dialog
				.findViewById(R.id.textview_end_time_lab);

		textview_start_value.setTextSize(16);
		textview_end_value.setTextSize(16);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) textview_start_time_lab
				.getLayoutParams();
		lp_rl.width = (int) (160 * density + 0.5);
		textview_start_time_lab.setLayoutParams(lp_rl);
		textview_start_time_lab.setTextSize(16);

		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) textview_end_time_lab
				.getLayoutParams();
		lp_rl1.width = (int) (160 * density + 0.5);
		textview_end_time_lab.setLayoutParams(lp_rl1);
		textview_end_time_lab.setTextSize(16);

		// 24-hour mode, so the hours handled here run from 0 to 23.
		time_select_nightmode.setIs24HourView(true);
		SharedPreferences spf = getSharedPreferences("night_mode_time_start",
				Context.MODE_PRIVATE);
		int hour_start = spf.getInt("hour", 22);
		int minute_start = spf.getInt("minute", 0);
		// The held values are seeded from storage, so saving after editing only one side writes
		// the other side's stored time back unchanged.
		this.start_hour = hour_start;
		this.start_minute = minute_start;
		spf = getSharedPreferences("night_mode_time_end",
				Context.MODE_PRIVATE);
		int hour_end = spf.getInt("hour", 6);
		int minute_end = spf.getInt("minute", 0);
		this.end_hour = hour_end;
		this.end_minute = minute_end;

		String minute_start_str = null;
		String minute_end_str = null;
		if (minute_start < 10) {
			minute_start_str = "0" + String.valueOf(minute_start);
		} else {
			minute_start_str = String.valueOf(minute_start);
		}
		if (minute_end < 10) {
			minute_end_str = "0" + String.valueOf(minute_end);
		} else {
			minute_end_str = String.valueOf(minute_end);
		}

		textview_start_value.setText(String.valueOf(hour_start) + ":"
				+ minute_start_str);
		textview_end_value.setText(String.valueOf(hour_end) + ":"
				+ minute_end_str);
		// Restores the side chosen last time: the picker shows that side's stored time, and its
		// label and value get the highlight colour while the other row is set to opaque white.
		if (time_start_flag) {
			time_select_nightmode.setCurrentHour(hour_start);
			time_select_nightmode.setCurrentMinute(minute_start);
			textview_start_value.setTextColor(0xff7eddfc);
			textview_start_time_lab.setTextColor(0xff7eddfc);
			textview_end_time_lab.setTextColor(0xffffffff);
			textview_end_value.setTextColor(0xffffffff);
		} else {
			time_select_nightmode.setCurrentHour(hour_end);
			time_select_nightmode.setCurrentMinute(minute_end);
			textview_end_value.setTextColor(0xff7eddfc);
			textview_end_time_lab.setTextColor(0xff7eddfc);
			textview_start_time_lab.setTextColor(0xffffffff);
			textview_start_value.setTextColor(0xffffffff);
		}

		LinearLayout settings_time_select_layout = (LinearLayout) dialog
				.findViewById(R.id.settings_time_select_layout);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams) settings_time_select_layout
				.getLayoutParams();
		// The dialog body is 560/720 of the screen width: 560 px at 720.
		lp_rl2.width = (int) (screen_width * 560 / 720 + 0.5);
		settings_time_select_layout.setLayoutParams(lp_rl2);

		TextView settings_time_select_lab = (TextView) dialog
				.findViewById(R.id.settings_time_select_lab);
		settings_time_select_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_time_select_lab
				.getLayoutParams();
		lp_ll.height = (int) ((108 * density / 2) + 0.5);
		settings_time_select_lab.setLayoutParams(lp_ll);
		settings_time_select_lab.setClickable(true);

		RelativeLayout settings_time_select_layout1 = (RelativeLayout) dialog
				.findViewById(R.id.settings_time_select_layout1);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams) settings_time_select_layout1
				.getLayoutParams();
		// Each time row is 83/1280 of the screen height: 83 px at 1280.
		lp_ll1.height = (int) (screen_height * 83 / 1280 + 0.5);
		settings_time_select_layout1.setLayoutParams(lp_ll1);
		settings_time_select_layout1
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Choosing the start row loads the stored start time into the picker and
						// moves the highlight to that row.
						time_start_flag = true;
						SharedPreferences spf = getSharedPreferences(
								"night_mode_time_start",
								Context.MODE_PRIVATE);
						int hour_start = spf.getInt("hour", 22);
						int minute_start = spf.getInt("minute", 0);
						time_select_nightmode.setCurrentHour(hour_start);
						time_select_nightmode.setCurrentMinute(minute_start);
						textview_start_value.setTextColor(0xff7eddfc);
						textview_start_time_lab.setTextColor(0xff7eddfc);
						textview_end_time_lab.setTextColor(0xffffffff);
						textview_end_value.setTextColor(0xffffffff);

					}
				});

		RelativeLayout settings_time_select_layout2 = (RelativeLayout) dialog
				.findViewById(R.id.settings_time_select_layout2);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams) settings_time_select_layout2
				.getLayoutParams();
		lp_ll2.height = (int) (screen_height * 83 / 1280 + 0.5);
		settings_time_select_layout2.setLayoutParams(lp_ll2);

		settings_time_select_layout2
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Choosing the end row does the same for the stored end time.
						time_start_flag = false;
						SharedPreferences spf = getSharedPreferences(
								"night_mode_time_end",
								Context.MODE_PRIVATE);
						int hour_end = spf.getInt("hour", 6);
						int minute_end = spf.getInt("minute", 0);
						time_select_nightmode.setCurrentHour(hour_end);
						time_select_nightmode.setCurrentMinute(minute_end);
						textview_end_time_lab.setTextColor(0xff7eddfc);
						textview_end_value.setTextColor(0xff7eddfc);
						textview_start_value.setTextColor(0xffffffff);
						textview_start_time_lab.setTextColor(0xffffffff);
					}
				});

		// Updates the highlighted side's text and held values. Picking 7 and 5 shows "7:05" and
		// sets start_hour 7 and start_minute 5 when the start row is active.
		time_select_nightmode.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				String str_minute;
				if (minute < 10) {
					str_minute = "0" + String.valueOf(minute);
				} else {
					str_minute = String.valueOf(minute);
				}
				if (time_start_flag) {
					textview_start_value.setText(String.valueOf(hourOfDay)
							+ ":" + str_minute);
					start_hour = hourOfDay;
					start_minute = minute;
				} else {
					textview_end_value.setText(String.valueOf(hourOfDay) + ":"
							+ str_minute);
					end_hour = hourOfDay;
					end_minute = minute;
				}

			}
		});

		Button nightmode_cancel_button = (Button) dialog
				.findViewById(R.id.nightmode_cancel_button);
		Button nightmode_save_button = (Button) dialog
				.findViewById(R.id.nightmode_save_button);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams) nightmode_cancel_button
				.getLayoutParams();
		// Both buttons are 96.5x31.5 dp.
		lp_ll3.width = (int) ((193 * density / 2) + 0.5);
		lp_ll3.height = (int) ((63 * density / 2) + 0.5);
		nightmode_cancel_button.setLayoutParams(lp_ll3);

		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams) nightmode_save_button
				.getLayoutParams();
		lp_ll4.width = (int) ((193 * density / 2) + 0.5);
		lp_ll4.height = (int) ((63 * density / 2) + 0.5);
		nightmode_save_button.setLayoutParams(lp_ll4);

		// Writes both held times, cancels the dialog (which also clears its background), and
		// rebuilds the night-mode page so the new times appear.
		nightmode_save_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences spf_set = getSharedPreferences(
						"night_mode_time_start", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = spf_set.edit();
				edit.putInt("hour", start_hour);
				edit.putInt("minute", start_minute);
				edit.commit();
				SharedPreferences sp_set = getSharedPreferences(
						"night_mode_time_end", Context.MODE_PRIVATE);
				edit = sp_set.edit();
				edit.putInt("hour", end_hour);
				edit.putInt("minute", end_minute);
				edit.commit();

				dialog.cancel();
				set_settings_nightmode();

			}
		});

		// Cancel discards the edits. The held values are seeded again from storage on the next
		// opening.
		nightmode_cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Showing only when not already visible avoids a second show() on a dialog that is open.
		if (!dialog.isShowing())
			dialog.show();
	}

	
	/**
	 * Returns one map per main-list row, each holding only the row label under
	 * "settings_item_name", in display order.
	 */
	public ArrayList<HashMap<String, Object>> getData() {
		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		 String[] Item_name={
		 		getResources().getString(R.string.settings_nofication_info),
		 		getResources().getString(R.string.settings_auto_start),
		 		getResources().getString(R.string.settings_page0_lab),
		 		getResources().getString(R.string.nightmode),
		 		getResources().getString(R.string.settings_page1_lab),
		 		getResources().getString(R.string.memory_boost),
		 		getResources().getString(R.string.main_smart),
		 		getResources().getString(R.string.battery_tips),
		 		getResources().getString(R.string.settings_page3_lab),
		 		getResources().getString(R.string.more_app_title),
		 		getResources().getString(R.string.check_update)};
		
		// The bound of 11 equals the length of Item_name. The two must be changed together, or the
		// loop will miss rows or go past the end of the array.
		for (int i = 0; i < 11; i++) { 
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("settings_item_name", Item_name[i]); 
			listItems.add(map);
		}
		return listItems;
	}

	public void onStop()
	{
		super.onStop();
	}

	
	public void onStart()
	{
	    super.onStart();
	}

	
	@Override
	public void onResume()
	{
		// Registration happens on every resume and is paired with unregisterReceiver in onPause,
		// so broadcasts reach this activity only while it is in the foreground.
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
		// If either setting is missing, the exception is printed and these -1 values stay in use.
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


	        // Copies the system brightness into this window's attributes, so the activity matches
	        // the device setting on every resume.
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
	    			// Scales the stored 0–255 brightness to 0–1: 128 gives about 0.502. If the
	    			// read failed, -1/255 is negative, and a window treats a negative value as
	    			// "use the preferred brightness".
	    			lp_activity.screenBrightness = (float)brightness_real/255.0f;
	    	   System.out.println("TOM DEBUG resume BRIGHTNESS=" + lp_activity.screenBrightness);
	        getWindow().setAttributes(lp_activity);
	       }
	        
		// While MemoryMainWindow.isStartFromMemory is true, every resume replaces the current page
		// with the memory page.
		if(MemoryMainWindow.isStartFromMemory)
		{
			set_settings_memory();
		}
		// The activity-level work is done before super.onResume is called.
		super.onResume();
		
		
	}
	
	/**
	 * Unregisters the receiver that onResume registered, keeping the two calls paired across every
	 * pause and resume.
	 */
	protected void onPause() {
		super.onPause();
		unregisterReceiver(BroadcastReceiver_switch_page); 
	}
	
	
	/**
	 * Shows the memory settings page from a MemorySetting view that is created once and kept. Back
	 * either closes the activity or returns to the main list, depending on how the activity was
	 * reached.
	 */
	private void set_settings_memory()
	{
		// Built only on the first visit. Later visits reuse the same view and its state.
		if(settings_layout_memory_boost == null)
			settings_layout_memory_boost = new MemorySetting(this);
		
		setContentView(settings_layout_memory_boost);
		settings_inside = (boolean) true;
		
		settings_page1_flag = (boolean) false;
		settings_page2_flag = (boolean) false;
		settings_page_night_mode_time_flag = (boolean) false;
		settings_page_preferences_flag = (boolean) false;
		settings_memory_flag =  (boolean) true;
		

        // Views are looked up on the held page view, which is the same tree that was just set as
        // the content view.
        ImageView backButton = (ImageView)settings_layout_memory_boost.findViewById(R.id.backbutton);
        LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) backButton.getLayoutParams();
        // Back icon of 26x32.5 dp.
        lp_ll.width = (int) ((52 * density/2) + 0.5);
        lp_ll.height = (int) ((65 * density/2) + 0.5);
        backButton.setLayoutParams(lp_ll); 
        backButton.setOnClickListener(new View.OnClickListener() {    
        	@Override    
        	public void onClick(View v) {
        		// If the activity was opened from the memory window, back finishes it. Otherwise
        		// it returns to the main list.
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

	private void set_settings_smartControl()
	{
		// Built only on the first visit and reused afterwards, like the memory page.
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
		
		// Landscape: full height and 983/1280 of the width. Portrait: 590/720 of the width and
		// 1062/1280 of the height.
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
		// The header bar is 54 dp, the same as the other pages.
		lp_rl.height = (int) ((108 * density/2) + 0.5);
		settings_smart_control_layout.setLayoutParams(lp_rl);

		
		settings_smart_control_back.setClickable(true); 
		settings_smart_control_back.setOnClickListener(new View.OnClickListener() {    
			@Override    
			public void onClick(View v) {
				set_settings_mainpage();
			}
			
		});
		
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
	 * Shows the temperature-scale page. The layout is inflated from its resource id on every call,
	 * and one spinner's position is saved as "type" in "show_temperature_type". Back returns to
	 * the preferences page.
	 */
	public void set_temperature_scale()
	{


		settings_inside = (boolean) true;
		settings_page1_flag = (boolean) false;
		settings_page2_flag = (boolean) false;
		settings_page_night_mode_time_flag = (boolean) false;
		settings_page_preferences_flag = (boolean) true;
		
		// Passing a resource id inflates a fresh view tree, so no widget state carries over
		// between visits.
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
		// A stored 0 selects the first entry. Any other stored value selects the second.
		if(spf_set.getInt("type", 0) == 0)
        {
     	   spin.setSelection(0);
        }
        else
        {
     	   spin.setSelection(1);
        }
        
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SharedPreferences spf_set = getSharedPreferences("show_temperature_type",0);
				SharedPreferences.Editor edit = spf_set.edit();
				int mode = 0;
				// Positions 0 and 1 are stored as they are. Any other position stores 0.
				switch (position) {
				case 0:
					mode = 0;
					break;
				case 1:
					mode = 1;
					break;
				}
				
				edit.putInt("type", mode);
				edit.commit();
			}
        
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
        	
			}
        
        });
	}
	
	/**
	 * Shows the preferences page, with rows leading to the consumption view and the temperature
	 * scale. Back and title clicks return to the main list.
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
		// This row's height comes from the screen height, 136/1280 of it, rather than from
		// density: 136 px at a height of 1280.
		lp_ll.height =  (int) ((screen_height * 136/1280) + 0.5);
		settings_page0_layout2.setLayoutParams(lp_ll);
		
		ImageButton settings_forward_button = (ImageButton) this.findViewById(R.id.settings_preference_consum_forward_button);
		lp_ll = (LinearLayout.LayoutParams) settings_forward_button.getLayoutParams();
		lp_ll.width = lp_ll.height = (int) ((77 * density/2) + 0.5);
		settings_forward_button.setLayoutParams(lp_ll);
		
		// Forward to the consumption page. The temperature button below leads to the temperature
		// page.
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

	/**
	 * Shows the consumption view page, where one spinner stores 0 or 1 as "type" in
	 * "show_consumption_type". Back and title clicks return to the preferences page.
	 */
	public void set_settings_consumption_view()
	{
		settings_inside = true;

		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = true;

		setContentView(settings_layout_consumption_view);
		
		settings_inside = true;
		
		//settings_mode_consumption_view_layout
		LinearLayout settings_mode_consumption_view_layout = (LinearLayout)findViewById(R.id.settings_mode_consumption_view_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_mode_consumption_view_layout.getLayoutParams();
		lp_rl.width = (int) ((screen_width * 590 / 720) + 0.5);
		settings_mode_consumption_view_layout.setLayoutParams(lp_rl);
		
		LinearLayout consumption_view_back_button_layout = (LinearLayout)findViewById(R.id.consumption_view_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)consumption_view_back_button_layout.getLayoutParams();
		lp_rl1.height = (int) ((density * 108 / 2) + 0.5);
		consumption_view_back_button_layout.setLayoutParams(lp_rl1);	
		
		ImageView settings_consumption_view_back = (ImageView)findViewById(R.id.settings_consumption_view_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_consumption_view_back.getLayoutParams();
		lp_ll.width = (int) ((density * 52 / 2) + 0.5);
		lp_ll.height = (int) ((density * 65 / 2) + 0.5);

		settings_consumption_view_back.setLayoutParams(lp_ll);	
		settings_consumption_view_back.setClickable(true);
		settings_consumption_view_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				set_settings_preferences();
			}});		
		TextView settings_consumption_view_title = (TextView)findViewById(R.id.settings_consumption_view_title);
		settings_consumption_view_title.setTextSize(22);
		
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)settings_consumption_view_title.getLayoutParams();		
		lp_ll1.height = (int) ((density * 108 / 2) + 0.5);
		settings_consumption_view_title.setLayoutParams(lp_ll1);	
		settings_consumption_view_title.setClickable(true);
		settings_consumption_view_title.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				set_settings_preferences();
			}});	
		TextView consumption_view_textview = (TextView)findViewById(R.id.consumption_view_textview);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)consumption_view_textview.getLayoutParams();
		lp_ll2.width = (int) ((160 * density) + 0.5);
		consumption_view_textview.setLayoutParams(lp_ll2);
		consumption_view_textview.setTextSize(18);
		
		TextView settings_consumption_view_detail = (TextView)findViewById(R.id.settings_consumption_view_detail);
		settings_consumption_view_detail.setTextSize(14);
		
		  CharSequence [] platforms= getResources().getTextArray(R.array.consumption_type);
		  Spinner spin = (Spinner)this.findViewById(R.id.mode_consumption_spin);
			RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)spin.getLayoutParams();
			lp_rl2.width = (int) ((260.0F * density / 2.0F) + 0.5);
			lp_rl2.height =  (int) ((77.0F * density / 2.0F) + 0.5);

		    spin.setLayoutParams(lp_rl2);
		    
		 ArrayAdapter<CharSequence> adapter2  = new ArrayAdapter<CharSequence>(this,R.layout.simple_spinner_item, platforms){
			 @Override
			 public View getDropDownView(int position, View convertView, ViewGroup parent) {

                 convertView  = getLayoutInflater().inflate(R.layout.spinner_item_style, null);
                 TextView label = (TextView) convertView.findViewById(R.id.spinner_lab) ;
                 System.out.println("ALEX DEBUG SETTING "+getItem(position));
                 label.setText(getItem(position));
                 return convertView;
			 }
		 };
		 
			View view = getLayoutInflater().inflate(R.layout.simple_spinner_item, null);	
			TextView textview = (TextView)view.findViewById(android.R.id.text1);			 
		 adapter2.setDropDownViewResource(android.R.layout.activity_list_item);//設置下拉列表的列表風格
		 spin.setAdapter(adapter2);
			SharedPreferences spf_set = getSharedPreferences("show_consumption_type", 0);	 
		 // A stored 0 selects the first entry. Any other value selects the second.
		 int tmp = spf_set.getInt("type",0);
		 if(tmp==0)
		 {
			 spin.setSelection(0);
		 }
		 else
		 {
			 spin.setSelection(1);
		 }
		 spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				 SharedPreferences spf_set = getSharedPreferences("show_consumption_type", 0);	
				 int mode = 0;			
				// Positions 0 and 1 are stored as they are. Any other position stores 0.
				switch(position)
				{
				case 0:
					mode = 0;
					break;				
				case 1:
					mode = 1;
					break;			
				}
				SharedPreferences.Editor edit = spf_set.edit();
				edit.putInt("type", mode);
				edit.commit();					
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}});
	}

   /**
    * Pages the ten tip views held in list. Each page object is its own View, and positions 2 to 9
    * are sized the first time they are created.
    */
   class MyAdapter extends PagerAdapter 
    {
		@Override
		public int getCount() 
		{
			// Follows the current list, so the pager has ten pages after set_settings_tips.
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) 
		{
			// A page is identified by its own view, because instantiateItem returns the view
			// itself.
			return arg0 == arg1;
		}
		
		/**
		 * The superclass returns POSITION_UNCHANGED, so pages keep their positions when the data
		 * changes.
		 */
		@Override public int getItemPosition(Object object) 
		{
			return super.getItemPosition(object);
		}
		/**
		 * The view is removed from the pager but kept in list, so the same instance is added back
		 * when the page is created again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) 
		{
			((ViewPager)container).removeView(list.get(position));	
		}	
		/**
		 * Adds the page view at child index 0 and then sizes its children. The activity-level
		 * findViewById reaches them because the page now sits in the pager inside the current
		 * content view.
		 */
		@Override
		public Object instantiateItem(View container, int position) 
		{
			((ViewPager)container).addView(list.get(position), 0);
		
			
			// There are no cases for positions 0 and 1, whose views set_settings_tips sizes
			// directly.
			switch(position)
			{
				case 2:
				{
					LinearLayout settings_tips3_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips3_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips3_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips3_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tips3_lab = (TextView)findViewById(R.id.tips3_lab);
					tips3_lab.setTextSize(18);
					
					LinearLayout settings_tips3_detail = (LinearLayout)findViewById(R.id.settings_tips3_detail);
					LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_tips3_detail.getLayoutParams();
					// Detail text is 448/720 of the screen width, 448 px at 720, with 15 dp of top
					// padding.
					lp_ll.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips3_detail.setLayoutParams(lp_ll);
					settings_tips3_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips3 = (TextView)findViewById(R.id.tips3);
					tips3.setTextSize(14);
				}break;	
				
				case 3:
				{
					LinearLayout settings_tips4_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips4_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips4_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips4_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tip4_lab1 = (TextView)findViewById(R.id.tip4_lab1);
					tip4_lab1.setTextSize(18);
					
					TextView tip4_lab2 = (TextView)findViewById(R.id.tip4_lab2);
					tip4_lab2.setTextSize(18);
					
					LinearLayout settings_tips4_detail = (LinearLayout)findViewById(R.id.settings_tip4_detail);
					LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips4_detail.getLayoutParams();
					lp_l1.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips4_detail.setLayoutParams(lp_l1);
					settings_tips4_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips4 = (TextView)findViewById(R.id.tips4_1);
					tips4.setTextSize(14);
				}break;					
			
				case 4:
				{
					LinearLayout settings_tips5_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips5_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips5_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips5_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tips5_lab = (TextView)findViewById(R.id.tip5_lab);
					tips5_lab.setTextSize(18);
					
					LinearLayout settings_tips5_detail = (LinearLayout)findViewById(R.id.settings_tips5_detail);
					LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_tips5_detail.getLayoutParams();
					lp_ll.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips5_detail.setLayoutParams(lp_ll);
					settings_tips5_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips5 = (TextView)findViewById(R.id.tips5);
					tips5.setTextSize(14);
				}break;								
				case 5:
				{
					LinearLayout settings_tips6_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips6_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips6_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips6_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tips6_lab = (TextView)findViewById(R.id.tip6_lab);
					tips6_lab.setTextSize(18);
					
					LinearLayout settings_tips6_detail = (LinearLayout)findViewById(R.id.settings_tips6_detail);
					LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_tips6_detail.getLayoutParams();
					lp_ll.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips6_detail.setLayoutParams(lp_ll);
					settings_tips6_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips6 = (TextView)findViewById(R.id.tips6);
					tips6.setTextSize(14);
				}break;	
				case 6:
				{

					LinearLayout settings_tips7_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips7_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips7_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips7_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tip7_lab1 = (TextView)findViewById(R.id.tip7_lab1);
					tip7_lab1.setTextSize(18);
					
					TextView tip7_lab2 = (TextView)findViewById(R.id.tip7_lab2);
					tip7_lab2.setTextSize(18);
					
					LinearLayout settings_tips7_detail = (LinearLayout)findViewById(R.id.settings_tip7_detail);
					LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips7_detail.getLayoutParams();
					lp_l1.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips7_detail.setLayoutParams(lp_l1);
					settings_tips7_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips7 = (TextView)findViewById(R.id.tips7_1);
					tips7.setTextSize(14);
				}break;	
				case 7:
				{
					LinearLayout settings_tips8_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips8_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips8_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips8_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tip8_lab1 = (TextView)findViewById(R.id.tip8_lab1);
					tip8_lab1.setTextSize(18);
					
					TextView tip8_lab2 = (TextView)findViewById(R.id.tip8_lab2);
					tip8_lab2.setTextSize(18);
					
					LinearLayout settings_tips8_detail = (LinearLayout)findViewById(R.id.settings_tip8_detail);
					LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips8_detail.getLayoutParams();
					lp_l1.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips8_detail.setLayoutParams(lp_l1);
					settings_tips8_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips8 = (TextView)findViewById(R.id.tips8_1);
					tips8.setTextSize(14);
				}break;	
				case 8:
				{
					LinearLayout settings_tips9_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips9_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips9_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips9_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tip9_lab1 = (TextView)findViewById(R.id.tip9_lab1);
					tip9_lab1.setTextSize(18);
					
					TextView tip9_lab2 = (TextView)findViewById(R.id.tip9_lab2);
					tip9_lab2.setTextSize(18);
					
					LinearLayout settings_tips9_detail = (LinearLayout)findViewById(R.id.settings_tip9_detail);
					LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips9_detail.getLayoutParams();
					lp_l1.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips9_detail.setLayoutParams(lp_l1);
					settings_tips9_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView  tips9 = (TextView) findViewById(R.id.tips9_1);
					tips9.setTextSize(14);
				}break;	
				case 9:
				{
					LinearLayout settings_tips10_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips10_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips10_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips10_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tip10_lab1 = (TextView)findViewById(R.id.tip10_lab1);
					tip10_lab1.setTextSize(18);
					
					TextView tip10_lab2 = (TextView)findViewById(R.id.tip10_lab2);
					tip10_lab2.setTextSize(18);
					
					LinearLayout settings_tips10_detail = (LinearLayout)findViewById(R.id.settings_tip10_detail);
					LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips10_detail.getLayoutParams();
					lp_l1.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips10_detail.setLayoutParams(lp_l1);
					settings_tips10_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips10 = (TextView)findViewById(R.id.tips10_1);
					tips10.setTextSize(14);
				}break;           	
			}
			// Returns the same view that was added, which is what isViewFromObject compares
			// against.
			return list.get(position);	
		}
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) 
		{
		}

		/**
		 * Returns null, so the adapter saves no state.
		 */
		@Override
		public Parcelable saveState() 
		{
			return null;
		}
		
		@Override
		public void startUpdate(View container) 
		{
		}
		
		@Override
		public void finishUpdate(View container) 
		{
		}		
    }
   
   	private void settings_share()
	{
	    	 // Sends the store link as plain text through the system chooser, so the user picks
	    	 // the app that shares it.
	    	 Intent sharingIntent = new Intent(Intent.ACTION_SEND);  
	    	 sharingIntent.setType("text/plain");  
	    	 String shareBody = "https://play.google.com/store/apps/details?id=com.drarevan.battery&feature=search_result";  
	    	 sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");  
	    	 sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);  
	    	 startActivity(Intent.createChooser(sharingIntent, "Share via"));  					
	}
		private String getVersion()  
	     {  
	    	String ver = "";
	         PackageManager manager = this.getPackageManager();  
	         PackageInfo info = null;  
	         try   
	         {  
	             // Flags 0 asks for the basic package info, which includes versionName. If the
	             // package is not found, ver stays empty and is returned as is.
	             info = manager.getPackageInfo(this.getPackageName(), 0);  
	             ver = getResources().getString(R.string.version)
	            		 +" "+info.versionName;
	         } catch (PackageManager.NameNotFoundException e)  
	         {  
	             e.printStackTrace();  
	         }  
	         System.out.println("ALEX DEBUG version="+ver);
	         return ver;  
	     }

}
