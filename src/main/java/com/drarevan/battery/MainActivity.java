/*
 * Hosts the main screen as a TabActivity with four tabs, each backed by its own activity, switched
 * from a RadioGroup bar whose check changes call onCheckedChanged. onCreate asks for runtime
 * permissions and write-settings access, sizes the bar and labels from screen width and
 * orientation, builds the tabs in setupIntent, and starts the power and memory services when they
 * are not running. A receiver registered in onResume and removed in onPause either opens
 * BrightnessActivity or jumps to the mode tab. A back press broadcasts "backpressed", may open a
 * rating window, and finishes the activity.
 */
package com.drarevan.battery;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drarevan.battery.memory.DatabaseHelper;
import com.drarevan.battery.memory.HanyuPinyinSort;
import com.drarevan.battery.memory.MachinPackageInfo;
import com.drarevan.battery.memory.MemoryBoostActivity;
import com.drarevan.battery.memory.MemoryService;
import com.drarevan.battery.smartcontrol.SmartControlService;
import com.drarevan.battery.utils.RatingWindowActivity;
import com.drarevan.battery.utils.ServiceCheck;

import java.util.HashMap;
import java.util.List;

/**
 * Implements OnRequestPermissionsResultCallback so that the request made in onCreate reports back
 * to onRequestPermissionsResult.
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, ActivityCompat.OnRequestPermissionsResultCallback{
	/**
	 * Assigned in setupIntent; buildTabSpec, onCheckedChanged and the receiver all read it, so it
	 * must be set before any of them run.
	 */
	private TabHost tabhost;
	private TextView radio_text0, radio_text1, radio_text2, radio_text3;
	/**
	 * Tab tags tie each tab added in setupIntent to the radio button and receiver branch that
	 * select it.
	 */
	private static final String TAB_TAG_INFO = "tab_battery_info";
	private static final String TAB_TAG_CONSUME = "tab_power_consume";
	private static final String TAB_TAG_MODE = "tab_power_mode";
	private static final String TAB_TAG_SETTINGS = "tab_power_setting";
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private int screen_width, screen_height;
	/**
	 * Screen density from DisplayMetrics, used only for the portrait top padding of
	 * tab_name_layout.
	 */
	private float density = 0.0f;
	/**
	 * Multiplier for the 10-unit label text size, chosen from screen-width ranges in onCreate;
	 * widths matching no range keep this initial value.
	 */
	private float text_size_adjust = 0.0f;
	private static final int PERMISSION_ALL = 1;
	private static boolean PHONE_STATE = false;
	private static boolean LOCATION_STATE = false;
	private static boolean STORAGE_STATE = false;
	/**
	 * Counter that onCheckedChanged cycles through 0 to 5 and back to 0.
	 */
	int click = 0;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch(requestCode){
			case PERMISSION_ALL:
				if(!ServiceCheck.isSmartControlServiceRunning(MainActivity.this)){
					if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
						startService(new Intent(MainActivity.this, SmartControlService.class));
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns false at the first permission that is not granted. A null context, a null array or
	 * an empty array all yield true, because the loop is then skipped.
	 */
	public static boolean hasPermissions(Context context, String... permissions){
		if(context != null && permissions != null){
			for(String permission : permissions){
				if(ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Runs before super.onCreate. requestPermissions does not block; the user's answer arrives
		// later in onRequestPermissionsResult.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			String[] PERMISSIONS = {
					android.Manifest.permission.READ_PHONE_STATE,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.ACCESS_COARSE_LOCATION,
					android.Manifest.permission.ACCESS_FINE_LOCATION
			};
			if(!hasPermissions(this, PERMISSIONS)){
				ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
			}
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// Without write-settings access, opens the system screen for this package. NEW_TASK is
			// added because the activity is started from the application context rather than from
			// this activity.
			if(!Settings.System.canWrite(getApplicationContext())){
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Sends a screen view on every creation; an extra "google_analytics" containing
		// "notification" also sends a notification-click event.
		Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
		t.setScreenName("Battery Main Activity");
		t.send(new HitBuilders.AppViewBuilder().build());
		if(getIntent().getExtras() != null){
			if(getIntent().getExtras().getString("google_analytics") != null){
				String type = getIntent().getExtras().getString("google_analytics");
				if(type.indexOf("notification") != -1){
					t.send(new HitBuilders.EventBuilder().setCategory("Notification").setLabel("From Notification Click").setValue(1).build());
				}
			}
		}
		// rating_info stores the "rated" and "already_showed" flags read in onDestory; editor is
		// kept so that method can write them.
		prefs = getSharedPreferences("rating_info", Context.MODE_PRIVATE);
		editor = prefs.edit();
		int orientation = getResources().getConfiguration().orientation;
		// The "permission" value is cleared and reset to 0 on each start, before GetRoot is
		// created and canSU is called.
		SharedPreferences spf_set = getSharedPreferences("root_permission", 0);
		SharedPreferences.Editor edit = spf_set.edit();
		edit.clear();
		edit.putInt("permission", 0);
		edit.commit();
		GetRoot g_root = new GetRoot(MainActivity.this);
		g_root.canSU();
		// Width and height are in pixels and drive every size below, scaled against a 1280-wide
		// landscape or a 720x1280 portrait reference.
		Display display = getWindowManager().getDefaultDisplay();
		screen_width = display.getWidth();
		screen_height = display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		RadioGroup mainTab = (RadioGroup) findViewById(R.id.main_tab);
		RadioButton radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
		RadioButton radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
		RadioButton radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
		RadioButton radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
		radio_text0 = (TextView) findViewById(R.id.radio_text0);
		radio_text1 = (TextView) findViewById(R.id.radio_text1);
		radio_text2 = (TextView) findViewById(R.id.radio_text2);
		radio_text3 = (TextView) findViewById(R.id.radio_text3);
		// In landscape the tab bar runs down the left edge: its width comes from screen width and
		// the tab content fills the rest.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			// Landscape text scale: 240 to 719 gives 0.85, 720 to 1279 gives 0.95, 1280 to 1599
			// gives 1.0, and 1600 or more gives 1.2.
			if(screen_width < 720 && screen_width >= 240){
				text_size_adjust = 0.85f;
			}else if(screen_width < 1280 && screen_width >= 720){
				text_size_adjust = 0.95f;
			}else if(screen_width >= 1280 && screen_width < 1600){
				text_size_adjust = 1.0f;
			}else if(screen_width >= 1600){
				if(LConfig.lenovo_flag){
					text_size_adjust = 1.2f;
				}else{
					text_size_adjust = 1.2f;
				}
			}
			LayoutParams lp = mainTab.getLayoutParams();
			// The product is divided in int arithmetic before the cast, so 1280 gives 190 and 1000
			// gives 190000/1280 = 148.
			lp.width = (int) ((double) (screen_width * 190 / 1280) + 0.5);
			mainTab.setLayoutParams(lp);
			LinearLayout.LayoutParams lp_margin = (LinearLayout.LayoutParams) radio_button0.getLayoutParams();
			lp_margin.height = (int) ((double) (screen_width * 135 / 1280) + 0.5);
			lp_margin.width = (int) ((double) (screen_width * 175 / 1280) + 0.5);
			radio_button0.setLayoutParams(lp_margin);
			// Checking the first button here happens before the listener is attached, so
			// onCheckedChanged is not called for it; the highlight colour is therefore set by
			// hand.
			radio_button0.setChecked(true);
			radio_text0.setTextColor(0xFF00A8FC);
			LinearLayout.LayoutParams lp_margin1 = (LinearLayout.LayoutParams) radio_button1.getLayoutParams();
			lp_margin1.height = (int) ((double) (screen_width * 135 / 1280) + 0.5);
			lp_margin1.width = (int) ((double) (screen_width * 175 / 1280) + 0.5);
			radio_button1.setLayoutParams(lp_margin1);
			LinearLayout.LayoutParams lp_margin2 = (LinearLayout.LayoutParams) radio_button2.getLayoutParams();
			lp_margin2.height = (int) ((double) (screen_width * 135 / 1280) + 0.5);
			lp_margin2.width = (int) ((double) (screen_width * 175 / 1280) + 0.5);
			radio_button2.setLayoutParams(lp_margin2);
			LinearLayout.LayoutParams lp_margin3 = (LinearLayout.LayoutParams) radio_button3.getLayoutParams();
			lp_margin3.height = (int) ((double) (screen_width * 135 / 1280) + 0.5);
			lp_margin3.width = (int) ((double) (screen_width * 175 / 1280) + 0.5);
			radio_button3.setLayoutParams(lp_margin3);
			FrameLayout tabcontent = (FrameLayout) findViewById(android.R.id.tabcontent);
			LayoutParams lp_tabcontent = tabcontent.getLayoutParams();
			// Tab content gets the width left after the bar; at 1280 that is 1280 - 190 = 1090.
			lp_tabcontent.width = screen_width - lp.width;
			tabcontent.setLayoutParams(lp_tabcontent);
			View view_main = findViewById(R.id.view_main);
			FrameLayout.LayoutParams lp_view_main = (FrameLayout.LayoutParams) view_main.getLayoutParams();
			// view_main is shifted right by the bar width so it starts where the bar ends.
			lp_view_main.setMargins(lp.width, 0, 0, 0);
			view_main.setLayoutParams(lp_view_main);
			radio_text0.setTextSize(10f * text_size_adjust);
			radio_text1.setTextSize(10f * text_size_adjust);
			radio_text2.setTextSize(10f * text_size_adjust);
			radio_text3.setTextSize(10f * text_size_adjust);
		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			if(screen_width < 480 && screen_width >= 240){
				text_size_adjust = 0.95f;
			}else if(screen_width < 720 && screen_width >= 480){
				text_size_adjust = 0.85f;
			}else if(screen_width >= 720 && screen_width < 900){
				text_size_adjust = 1.0f;
			}else if(screen_width >= 900){
				if(LConfig.lenovo_flag){
					text_size_adjust = 1.2f;
				}else{
					text_size_adjust = 1.2f;
				}
			}
			LinearLayout tab_name_layout = (LinearLayout) findViewById(R.id.tab_name_layout);
			FrameLayout.LayoutParams lp_tab_name = (FrameLayout.LayoutParams) tab_name_layout.getLayoutParams();
			// The label row height scales with screen height, e.g. 1280 gives 42 and 1920 gives
			// 63.
			lp_tab_name.height = screen_height * 42 / 1280;
			tab_name_layout.setLayoutParams(lp_tab_name);
			// Negative top padding lifts the labels; at density 2.0 it is -15 - 0.5 = -15.5, which
			// the int cast truncates to -15.
			tab_name_layout.setPadding(0, (int) (-15f * density / 2f - 0.5), 0, 0);
			LayoutParams lp = mainTab.getLayoutParams();
			// The bar's height scales with width: 720 gives 186 and 1080 gives 279.
			lp.height = screen_width * 186 / 720;
			mainTab.setLayoutParams(lp);
			LinearLayout.LayoutParams lp_margin = (LinearLayout.LayoutParams) radio_button0.getLayoutParams();
			lp_margin.height = (int) ((double) (screen_width * 128 / 720) + 0.5);
			lp_margin.width = (int) ((double) (screen_width * 166 / 720) + 0.5);
			radio_button0.setLayoutParams(lp_margin);
			radio_button0.setChecked(true);
			radio_text0.setTextColor(0xFF00A8FC);
			LinearLayout.LayoutParams lp_margin1 = (LinearLayout.LayoutParams) radio_button1.getLayoutParams();
			lp_margin1.height = (int) ((double) (screen_width * 128 / 720) + 0.5);
			lp_margin1.width = (int) ((double) (screen_width * 166 / 720) + 0.5);
			radio_button1.setLayoutParams(lp_margin1);
			LinearLayout.LayoutParams lp_margin2 = (LinearLayout.LayoutParams) radio_button2.getLayoutParams();
			lp_margin2.height = (int) ((double) (screen_width * 128 / 720) + 0.5);
			lp_margin2.width = (int) ((double) (screen_width * 166 / 720) + 0.5);
			radio_button2.setLayoutParams(lp_margin2);
			LinearLayout.LayoutParams lp_margin3 = (LinearLayout.LayoutParams) radio_button3.getLayoutParams();
			lp_margin3.height = (int) ((double) (screen_width * 128 / 720) + 0.5);
			lp_margin3.width = (int) ((double) (screen_width * 166 / 720) + 0.5);
			radio_button3.setLayoutParams(lp_margin3);
			// Two spacer layouts each get 28/720 of the width, 28 at 720 and 42 at 1080.
			LinearLayout empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
			LinearLayout.LayoutParams lp_margin4 = (LinearLayout.LayoutParams) empty_layout.getLayoutParams();
			lp_margin4.width = (int) ((double) (screen_width * 28 / 720) + 0.5);
			empty_layout.setLayoutParams(lp_margin4);
			LinearLayout empty2_layout = (LinearLayout) findViewById(R.id.empty2_layout);
			LinearLayout.LayoutParams lp_margin5 = (LinearLayout.LayoutParams) empty2_layout.getLayoutParams();
			lp_margin5.width = (int) ((double) (screen_width * 28 / 720) + 0.5);
			empty2_layout.setLayoutParams(lp_margin5);
			// Label widths and left padding differ for the first label (176 and 47 per 720) and
			// the other three (165 and 38 per 720).
			LinearLayout.LayoutParams lp_margin_text0 = (LinearLayout.LayoutParams) radio_text0.getLayoutParams();
			lp_margin_text0.width = screen_width * 176 / 720;
			radio_text0.setLayoutParams(lp_margin_text0);
			radio_text0.setTextSize(10f * text_size_adjust);
			radio_text0.setPadding(screen_width * 47 / 720, screen_height * 10 / 1280, 0, 0);
			LinearLayout.LayoutParams lp_margin_text1 = (LinearLayout.LayoutParams) radio_text1.getLayoutParams();
			lp_margin_text1.width = screen_width * 165 / 720;
			radio_text1.setLayoutParams(lp_margin_text1);
			radio_text1.setTextSize(10f * text_size_adjust);
			radio_text1.setPadding(screen_width * 38 / 720, screen_height * 10 / 1280, 0, 0);
			LinearLayout.LayoutParams lp_margin_text2 = (LinearLayout.LayoutParams) radio_text2.getLayoutParams();
			lp_margin_text2.width = screen_width * 165 / 720;
			radio_text2.setLayoutParams(lp_margin_text2);
			radio_text2.setTextSize(10f * text_size_adjust);
			radio_text2.setPadding(screen_width * 38 / 720, screen_height * 10 / 1280, 0, 0);
			LinearLayout.LayoutParams lp_margin_text3 = (LinearLayout.LayoutParams) radio_text3.getLayoutParams();
			lp_margin_text3.width = screen_width * 165 / 720;
			radio_text3.setLayoutParams(lp_margin_text3);
			radio_text3.setTextSize(10f * text_size_adjust);
			radio_text3.setPadding(screen_width * 38 / 720, screen_height * 10 / 1280, 0, 0);
			LayoutParams lp_mainTab = mainTab.getLayoutParams();
			FrameLayout tabcontent = (FrameLayout) findViewById(android.R.id.tabcontent);
			LayoutParams lp_tabcontent = tabcontent.getLayoutParams();
			// Height is the screen minus the status bar minus a quarter of the bar; with 1280, a
			// 50-pixel status bar and a bar of 186, that gives 1280 - 50 - 46 = 1184. The params
			// object is changed in place, without a later setLayoutParams call.
			lp_tabcontent.height = screen_height - getStatusBarHeight() - (int) (0.25 * lp_mainTab.height);
		}
		// Attached only after all layout work, so later check changes update both the current tab
		// and the label colours.
		mainTab.setOnCheckedChangeListener(this);
		setupIntent();
		// Each service is started only when ServiceCheck reports it as not running.
		if(!ServiceCheck.isPowerServiceRunning(this)){
			startService(new Intent(this, PowerService.class));
		}
		if(!ServiceCheck.isMemoryServiceRunning(this)){
			startService(new Intent(this, MemoryService.class));
		}
	}

	/**
	 * Looks up the platform's status_bar_height dimension in pixels and returns 0 when the
	 * resource id is not found.
	 */
	public int getStatusBarHeight(){
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId > 0){
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Adds the four tabs in bar order; getTabHost needs setContentView to have run first. The
	 * fourth tab uses the settings tag and label but shows MemoryBoostActivity.
	 */
	private void setupIntent(){
		Intent Battery_info = new Intent(this, InfoActivity.class);
		Intent Power_consume = new Intent(this, ConsumeActivity.class);
		Intent Power_mode = new Intent(this, ModeActivity.class);
		Intent Power_settings = new Intent(this, MemoryBoostActivity.class);
		tabhost = getTabHost();
		tabhost.addTab(buildTabSpec(TAB_TAG_INFO, R.string.main_home, R.drawable.tab_home_icon, Battery_info));
		tabhost.addTab(buildTabSpec(TAB_TAG_CONSUME, R.string.main_consume, R.drawable.tab_consume_icon, Power_consume));
		tabhost.addTab(buildTabSpec(TAB_TAG_MODE, R.string.main_mode, R.drawable.tab_more, Power_mode));
		tabhost.addTab(buildTabSpec(TAB_TAG_SETTINGS, R.string.menu_setting, R.drawable.tab_mode_icon, Power_settings));
	}

	/**
	 * Builds a spec from the tag, a label string, an icon and the activity intent; it uses the
	 * tabhost field, so setupIntent assigns that field before the first call.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content){
		return tabhost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId){
		// test is true only when click was 0 at entry. Over six changes click goes 1, 2, 3, 4, 5,
		// 0, so test is true on the first and seventh. Both values are only logged.
		boolean test = false;
		if(click == 0){
			click++;
			test = true;
		}else if(click != 0){
			if(click < 5){
				click++;
			}else{
				click = 0;
			}
			test = false;
		}

		Log.e("ogury ", "click show : " + test);
		Log.e("ogury ", "click show : " + click);

		// Each case switches to its tab and gives the chosen label the highlight colour while the
		// other three get the plain colour.
		switch(checkedId){
			case R.id.radio_button0:
				tabhost.setCurrentTabByTag(TAB_TAG_INFO);
				radio_text0.setTextColor(0xFF00A8FC);
				radio_text1.setTextColor(0xFFe5e5e5);
				radio_text2.setTextColor(0xFFe5e5e5);
				radio_text3.setTextColor(0xFFe5e5e5);
				break;
			case R.id.radio_button1:
				radio_text0.setTextColor(0xFFe5e5e5);
				radio_text1.setTextColor(0xFF00A8FC);
				radio_text2.setTextColor(0xFFe5e5e5);
				radio_text3.setTextColor(0xFFe5e5e5);
				tabhost.setCurrentTabByTag(TAB_TAG_CONSUME);
				break;
			case R.id.radio_button2:
				radio_text0.setTextColor(0xFFe5e5e5);
				radio_text1.setTextColor(0xFFe5e5e5);
				radio_text2.setTextColor(0xFF00A8FC);
				radio_text3.setTextColor(0xFFe5e5e5);
				tabhost.setCurrentTabByTag(TAB_TAG_MODE);
				break;
			case R.id.radio_button3:
				radio_text0.setTextColor(0xFFe5e5e5);
				radio_text1.setTextColor(0xFFe5e5e5);
				radio_text2.setTextColor(0xFFe5e5e5);
				radio_text3.setTextColor(0xFF00A8FC);
				tabhost.setCurrentTabByTag(TAB_TAG_SETTINGS);
				break;
		}
	}

	/**
	 * Handles the two actions registered in onResume. "refresh" opens BrightnessActivity with the
	 * received extras; any other action selects the mode tab and checks its button, which through
	 * the listener also recolours the labels.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			if(intent.getAction().equals("refresh")){
				Intent intent_s = new Intent(getBaseContext(), BrightnessActivity.class);
				intent_s.putExtras(intent);
				intent_s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_s);
			}else{
				tabhost.setCurrentTabByTag(TAB_TAG_MODE);
				((RadioButton) findViewById(R.id.radio_button2)).setChecked(true);
			}
		}
	};

	@Override
	public void onResume(){
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("to tab mode");
		filter.addAction("refresh");
		this.registerReceiver(mBroadcastReceiver, filter);
	}

	/**
	 * Not the framework lifecycle callback; in this class it is called from onBackPressed.
	 */
	protected void onDestory(){
		unbindDrawables(findViewById(R.id.Rootview));
		System.gc();
		// With neither flag set, the rating window opens. If not rated but already shown,
		// "already_showed" is reset to false, so the next back press opens the window again.
		if(!prefs.getBoolean("rated", false) && !prefs.getBoolean("already_showed", false)){
			startActivity(new Intent(MainActivity.this, RatingWindowActivity.class));
		}else if(!prefs.getBoolean("rated", false)){
			editor.putBoolean("already_showed", false);
			editor.commit();
		}
		finish();
	}

	/**
	 * Clears the background drawable's callback and removes all children; the view passed in must
	 * be a ViewGroup for the cast to succeed.
	 */
	private void unbindDrawables(View view){
		if(view.getBackground() != null){
			view.getBackground().setCallback(null);
		}
		((ViewGroup) view).removeAllViews();
	}

	@Override
	protected void onPause(){
		super.onPause();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		Intent intent = new Intent("backpressed");
		sendBroadcast(intent);
		System.out.println("Alex debug back press");
		tabhost = null;
		radio_text0 = null;
		radio_text1 = null;
		radio_text2 = null;
		radio_text3 = null;
		onDestory();
	}

	/**
	 * Fills the package table for installed packages missing from it; onPostExecute does nothing
	 * with the result, which is always null.
	 */
	public class ProcessTaskIgnore extends AsyncTask<Integer, Integer, String>{
		private List<MachinPackageInfo> lastList;
		private Context mContext;

		public ProcessTaskIgnore(Context context){
			mContext = context;
		}

		@Override
		protected String doInBackground(Integer... arg0){
			// GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept, so those
			// get rows as well.
			List<PackageInfo> mAllPackageInfo = getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			PackageInfo array[] = mAllPackageInfo.toArray(new PackageInfo[mAllPackageInfo.size()]);
			DatabaseHelper helper = DatabaseHelper.createInstance(mContext);
			// Existing package names are loaded once, and each package is checked against them, so
			// only names not already stored are inserted.
			HashMap<String, String> packageNameAndAppName = helper.getAllPackageNameandAppNamePinYin();
			for(int i = 0; i < array.length; i++){
				if(!packageNameAndAppName.containsKey(array[i].packageName.toString())){
					// The stored value is the app label converted by HanyuPinyinSort.toPinYin, not
					// the raw label.
					String str = HanyuPinyinSort.toPinYin(array[i].applicationInfo.loadLabel(getPackageManager()).toString());
					helper.insertPackageNameTb(array[i].packageName, str);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result){
		}
	}
}
