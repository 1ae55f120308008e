/*
 * Shows estimated battery consumption in two tabs: one lists running apps and one lists hardware
 * components, and a spinner chooses between a live estimate, accumulated statistics or a wakelock
 * view. onCreate sizes the widgets against the screen and wires up the tabs, refresh buttons and
 * spinners. Each refresh runs an AppTask, mostly started through refreshAll. The task samples CPU
 * counters and reads either the AndroidPowerCollector (live mode) or the
 * AndroidTotalPowerCollector (statistics mode), builds the hardware rows, and splits the total
 * into an app share and a hardware share. The chosen modes live in SharedPreferences files read by
 * isShowCurrent, onResume and the task, so the activity fields and those preferences must stay in
 * step.
 */
package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.drarevan.battery.wakelock.PartialWakelocksAdapter;
import com.drarevan.battery.wakelock.WakelockDataProvider;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own radio-group listener, so the tab radio buttons switch TabHost pages through
 * onCheckedChanged.
 */
public class ConsumeActivity extends TabActivity implements OnCheckedChangeListener{
	
	/**
	 * Tags are the localized "application" and "hardware" strings assigned in onCreate;
	 * onCheckedChanged looks tabs up by these same strings, so both must be set before any tab
	 * switch.
	 */
	private static String TAB_TAG_APP_CONSUME;
	private static String TAB_TAG_HW_CONSUME;
	private ListView mlistview = null;
	private ListView mlistHwview = null;
	/**
	 * Backing list of the app ListView; onPostExecute refills it in place and removeAppRow removes
	 * from it before rebuilding the adapter.
	 */
	private List<RunningAppInfo> mlistAppInfo = null;
	/**
	 * Written by AppTask's background step and set to null in onPreExecute; onPostExecute copies
	 * it into a new list before handing it to the adapter.
	 */
	private List<RunningHardwareInfo> mlistHardwareInfo = null;
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	public boolean bluetooth_state;
	public boolean gps_state;
	public boolean wifi_state;
	public int brightness;
	public int phone_state;
	public int screen_width = 0;
	public int screen_height = 0;
	private RadioButton tab_radio01;
	public QueryHardware HInfo;
	private Spinner spinner = null;
	private Spinner spinner_hw = null;
	/**
	 * mCpuPowerPers is the app (CPU) power of the last refresh, mTotalPowerPers is that plus all
	 * hardware power, and mAppTotalPercent is their ratio as a fraction (30 over 100 gives 0.3);
	 * mHwTotalPercent is 1 minus that ratio and mTotalAppPowerPers sums per-app deltas in
	 * queryAppPersPower.
	 */
	private double mCpuPowerPers,mTotalPowerPers,mTotalAppPowerPers,mAppTotalPercent,mHwTotalPercent;
	
	private ProgressBar mCycleProgressbar;
	private ProgressBar mHwCycleProgressbar;
	
	/**
	 * Counters from the last readTotalCpuUsage call: busy time (user + nice + system) and idle
	 * time, in /proc/stat units.
	 */
	private long mCpuUsage1,mCpuIdle1;
	
	private float density;
	/**
	 * Assigned in queryAllRunningAppInfo and used by getAppInfo to load labels and icons, so that
	 * query must run before any label or icon is loaded.
	 */
	private PackageManager pm;
    private RadioGroup radioGroup;
    private TabHost tabhost;
    /**
     * mApc supplies live-mode figures and mAtpc accumulated statistics; both are created and
     * primed once in onCreate.
     */
    private AndroidPowerCollector mApc;
    private AndroidTotalPowerCollector mAtpc;
    
    /**
     * Mode shown by the last refresh. The app refresh button and removeAppRow set it from the
     * saved mode, and each AppTask overwrites it with its own snapshot; onResume compares it with
     * the preference.
     */
    private boolean mbCurrentPower = false;
    private boolean mFreshTotal = false;
    /**
     * Multiplier for the 17sp total labels, chosen from screen-width bands in onCreate; it stays 0
     * when the width falls below every band.
     */
    public float text_size_adjust = 0f;
    
    /**
     * Position picked in the app spinner: 0 live, 1 statistics, 2 wakelock list. It is persisted
     * as "wakelock" in the "wakelock_type" preferences and re-read in onPostExecute.
     */
    private int mConsumeStatType = 0;
    
    /**
     * Builds the two tabs and creates both power collectors. It then sizes widgets for the current
     * orientation, attaches the refresh handlers, and finally wires the spinners and restores
     * their saved positions.
     */
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.consume_main);
    	
    	// The tags must exist before newTabSpec and before the radio listener can switch tabs by
    	// them.
    	ConsumeActivity.TAB_TAG_APP_CONSUME = this.getString(R.string.application);
    	ConsumeActivity.TAB_TAG_HW_CONSUME = this.getString(R.string.hardware);
    	
    	mlistAppInfo = new ArrayList<RunningAppInfo>();
    	//支持定制化的TabHost
    	tabhost= getTabHost();
        //创建需要使用的TabSpec
        TabSpec app_consume_Spec = tabhost.newTabSpec(TAB_TAG_APP_CONSUME)
        .setIndicator(TAB_TAG_APP_CONSUME).setContent(R.id.page1);
        TabSpec hw_consume_Spec = tabhost.newTabSpec(TAB_TAG_HW_CONSUME)
        .setIndicator(TAB_TAG_HW_CONSUME).setContent(R.id.page2);
        //添加TabSpec到TabHost
        tabhost.addTab(app_consume_Spec);
        tabhost.addTab(hw_consume_Spec);
        
        // The radio buttons act as the visible tab bar; checking the first one goes through
        // onCheckedChanged and shows the app page.
        radioGroup = (RadioGroup) this.findViewById(R.id.con_tabs);//定位到tab标签上
        //注册监听
        radioGroup.setOnCheckedChangeListener(this);
        //获得第一个单选按钮
        tab_radio01 = (RadioButton) findViewById(R.id.tab_radio01);
        //设置第一个单选按钮为选中状态
        tab_radio01.setChecked(true);

        mlistview = (ListView)findViewById(R.id.listviewApp);
        mlistHwview = (ListView)findViewById(R.id.listviewHw);
		// The statistics collector is built on top of the live one; AppTask calls
		// processApplicationUsage on mAtpc again before each statistics refresh.
		mApc = new AndroidPowerCollector();
		mApc.processApplicationUsage("DANA DEBUG",this);
		
		mAtpc = new AndroidTotalPowerCollector(this,mApc);
		mAtpc.processApplicationUsage("DANA DEBUG");
		
		HInfo = new QueryHardware(this);
        //get screen width and height and density
		DisplayMetrics dm = new DisplayMetrics();
		// density converts the dp values below into pixels with (int)(dp * density + 0.5); for
		// example, 38dp at density 2.0 gives 76.5, truncated to 76.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density; 
		Display display = this.getWindowManager().getDefaultDisplay();  
		// Raw window pixel size; widths below are fractions of a 1280-wide landscape or 720-wide
		// portrait reference.
		this.screen_width = display.getWidth();
		this.screen_height = display.getHeight();
		int ori = getResources().getConfiguration().orientation;
        if(ori == Configuration.ORIENTATION_LANDSCAPE){        	
        	// Landscape width bands: 240–719 gives 0.85, 720–1279 gives 0.925, 1280–1599 gives
        	// 1.0, and 1600 and up gives 1.2. For example, 1920 wide prints the totals at 17 × 1.2
        	// = 20.4sp.
        	if(screen_width < 720 && screen_width >= 240)
        		text_size_adjust = 0.85f;
        	else if (screen_width < 1280 && screen_width >= 720)
        		text_size_adjust = 0.925f;
        	else if (screen_width >= 1280 && screen_width < 1600)
        		text_size_adjust = 1f;
        	else if (screen_width >= 1600)
        		text_size_adjust = 1.2f;
        	TextView total_app_value = (TextView) findViewById(R.id.total_app_value);
    		android.widget.RelativeLayout.LayoutParams lp_total_app_value = (android.widget.RelativeLayout.LayoutParams) total_app_value.getLayoutParams();
    		lp_total_app_value.height = (int)(23 * density + 0.5);
    		total_app_value.setLayoutParams(lp_total_app_value);
    		// screen_width is an int, so 21 * screen_width / 720 divides in integers before the
    		// 0.5 is added; at 1280 wide this is 26880 / 720 = 37 px of right padding.
    		total_app_value.setPadding(0, 0, (int)(21 * screen_width/720 + 0.5), 0);
    		total_app_value.setTextSize((float)(17.0 * text_size_adjust));
    		
    		TextView total_hw_value = (TextView) findViewById(R.id.total_hw_value);
    		android.widget.RelativeLayout.LayoutParams lp_total_hw_value = (android.widget.RelativeLayout.LayoutParams) total_hw_value.getLayoutParams();
    		lp_total_hw_value.height = (int)(23 * density + 0.5);
    		total_hw_value.setLayoutParams(lp_total_hw_value);
    		total_hw_value.setPadding(0, 0, (int)(21 * screen_width/720 + 0.5), 0);
    		total_hw_value.setTextSize((float)(17.0 * text_size_adjust));
    		
    		int color1 = 0xFFF0FAFC;
    		int color2 = 0xFF919699;
    		int color3 = 0xFF97ECFC;
    		int color4 = 0xFF58C6FC;
    		LinearGradient mShader1 = new LinearGradient(0, 0, 0, 20,
    				color1, color2, TileMode.CLAMP);
    		LinearGradient mShader2 = new LinearGradient(0, 0, 0, 20,
    				color3, color4, TileMode.CLAMP);
    		mCycleProgressbar = (ProgressBar) findViewById(R.id.cycle_progressbar);
    		mHwCycleProgressbar = (ProgressBar) findViewById(R.id.hw_cycle_progressbar);

    		RelativeLayout layout = (RelativeLayout) findViewById(R.id.progressbar_relative);
    		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.progressbar2_relative);
       		RelativeLayout total_linear = (RelativeLayout) findViewById(R.id.total_linear);
       		LinearLayout.LayoutParams lp_pg = (LinearLayout.LayoutParams) total_linear.getLayoutParams();
       		// The bars take 818/1280 of the width and the inner row 615/1280; at 1920 wide that is
       		// 1227 and 922 px.
       		lp_pg.width = screen_width*818/1280;
       		lp_pg.height = (int)(38 * density + 0.5);
       		total_linear.setLayoutParams(lp_pg);
       		
       		LinearLayout total_linear_inside = (LinearLayout) findViewById(R.id.total_linear_inside);
       		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) total_linear_inside.getLayoutParams();
       		lp.width = screen_width*615/1280;
       		total_linear_inside.setLayoutParams(lp);
       		
       		RelativeLayout total_linear2 = (RelativeLayout) findViewById(R.id.total_linear2);
       		LinearLayout.LayoutParams lp_pg1 = (LinearLayout.LayoutParams) total_linear2.getLayoutParams();
       		lp_pg1.width = screen_width*818/1280;
       		lp_pg1.height = (int)(38 * density + 0.5);
       		total_linear2.setLayoutParams(lp_pg1);
       		LinearLayout total_linear2_inside = (LinearLayout) findViewById(R.id.total_linear2_inside);
       		android.widget.RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) total_linear2_inside.getLayoutParams();
       		lp1.width = screen_width*615/1280;
       		total_linear2_inside.setLayoutParams(lp1);
       		
       		RelativeLayout refreshbutton_layout = (RelativeLayout) findViewById(R.id.rb_layout);
       		RelativeLayout.LayoutParams lp_refreshBtn = (RelativeLayout.LayoutParams)refreshbutton_layout.getLayoutParams();
       		// The button area is 123/1280 of the screen width; at 1920 wide, 236160 / 1280 = 184
       		// px.
       		lp_refreshBtn.width = (int) (123 * screen_width/1280 + 0.5);
       		refreshbutton_layout.setLayoutParams(lp_refreshBtn);

       		Button refreshAppBtn = (Button)findViewById(R.id.refreshAppBtn);
       		RelativeLayout.LayoutParams lp_refreshAppBtn = (RelativeLayout.LayoutParams)refreshAppBtn.getLayoutParams();
       		lp_refreshAppBtn.width = (int) (38 * density + 0.5); 
       		lp_refreshAppBtn.height = (int) (38 * density + 0.5);
       		refreshAppBtn.setLayoutParams(lp_refreshAppBtn);
       		// A final copy is needed so the anonymous listener can hand the activity to AppTask.
       		final ConsumeActivity activity = this;
       		
       		refreshAppBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					// The app refresh reads the saved mode itself and starts its own AppTask
					// rather than calling refreshAll; the task captures the mode again in its own
					// field.
					mbCurrentPower = isShowCurrent();
					mFreshTotal = true;
					ConsumeActivity.AppTask appTask = new ConsumeActivity.AppTask(activity);
					appTask.execute();
				}
			});
       		//refresh hardware
       		RelativeLayout refreshbuttonhw_layout = (RelativeLayout) findViewById(R.id.refreshbuttonhw_layout);
       		RelativeLayout.LayoutParams lp_refreshHwBtn1 = (RelativeLayout.LayoutParams)refreshbuttonhw_layout.getLayoutParams();
       		lp_refreshHwBtn1.width = (int) (123 * screen_width/1280 + 0.5);
       		refreshbuttonhw_layout.setLayoutParams(lp_refreshHwBtn1);

       		Button refreshHwBtn = (Button)findViewById(R.id.refreshHwBtn);
       		RelativeLayout.LayoutParams lp_refreshHwBtn = (RelativeLayout.LayoutParams)refreshHwBtn.getLayoutParams();
       		lp_refreshHwBtn.width = (int) (38 * density + 0.5); 
       		lp_refreshHwBtn.height = (int) (38 * density + 0.5);
       		refreshHwBtn.setLayoutParams(lp_refreshHwBtn);
       		refreshHwBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The hardware refresh goes through refreshAll; the same task rebuilds both
					// tabs.
					mFreshTotal = true;
					refreshAll();
				}
			});
        }
        else if (ori == Configuration.ORIENTATION_PORTRAIT) {
           	LinearLayout page1 = (LinearLayout)findViewById(R.id.page1);
           	// Portrait bottom padding is 126/720 of the width; at 1080 wide that is 189 px.
           	page1.setPadding( 0 , 0 , 0 , screen_width * 126 / 720); 
        	// Portrait width bands: 240–479 gives 0.85, 480–719 gives 0.925, 720–899 gives 1.0,
        	// and 900 and up gives 0.925 again. For example, 1080 wide gives 0.925.
        	if(screen_width < 480 && screen_width >= 240)
        		text_size_adjust = 0.85f;
        	else if (screen_width < 720 && screen_width >= 480)
        		text_size_adjust = 0.925f;
        	else if (screen_width >= 720 && screen_width < 900)
        		text_size_adjust = 1f;
        	else if (screen_width >= 900)
        		text_size_adjust = 0.925f;
        	TextView total_app_value = (TextView) findViewById(R.id.total_app_value);
    		android.widget.RelativeLayout.LayoutParams lp_total_app_value = (android.widget.RelativeLayout.LayoutParams) total_app_value.getLayoutParams();
    		lp_total_app_value.height = (int)(23 * density + 0.5);
    		total_app_value.setLayoutParams(lp_total_app_value);
    		// Portrait padding scales against 1280: at 720 wide, 47 * 720 / 1280 = 26 px.
    		total_app_value.setPadding(0, 0, (int)(47 * screen_width/1280 + 0.5), 0);
    		total_app_value.setTextSize((float)(17.0 * text_size_adjust));
    		
    		TextView total_hw_value = (TextView) findViewById(R.id.total_hw_value);
    		android.widget.RelativeLayout.LayoutParams lp_total_hw_value = (android.widget.RelativeLayout.LayoutParams) total_hw_value.getLayoutParams();
    		lp_total_hw_value.height = (int)(23 * density + 0.5);
    		total_hw_value.setLayoutParams(lp_total_hw_value);
    		total_hw_value.setPadding( 0 , 0 , ( int )( 47 * screen_width / 1280 + 0.5 ) , 0 ); 
    		total_hw_value.setTextSize((float)(17.0 * text_size_adjust));
    		
    		int color1 = 0xFFF0FAFC;
    		int color2 = 0xFF919699;
    		int color3 = 0xFF97ECFC;
    		int color4 = 0xFF58C6FC;
    		LinearGradient mShader1 = new LinearGradient(0, 0, 0, 20,
    				color1, color2, TileMode.CLAMP);
    		LinearGradient mShader2 = new LinearGradient(0, 0, 0, 20,
    				color3, color4, TileMode.CLAMP);
    		mCycleProgressbar = (ProgressBar) findViewById(R.id.cycle_progressbar);
    		mHwCycleProgressbar = (ProgressBar) findViewById(R.id.hw_cycle_progressbar);

    		RelativeLayout layout = (RelativeLayout) findViewById(R.id.progressbar_relative);
    		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.progressbar2_relative);
       		RelativeLayout total_linear = (RelativeLayout) findViewById(R.id.total_linear);
       		LinearLayout.LayoutParams lp_pg = (LinearLayout.LayoutParams) total_linear.getLayoutParams();
       		// Portrait bars use 644/720 and 568/720 of the width. The inner heights scale with
       		// screen height against 1280: 76 × 1920 / 1280 = 114 px.
       		lp_pg.width = screen_width*644/720;     
       		total_linear.setLayoutParams(lp_pg);
       		LinearLayout total_linear_inside = (LinearLayout) findViewById(R.id.total_linear_inside);	
       		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) total_linear_inside.getLayoutParams();
       		lp.width = screen_width*568/720;  
       		lp.height = (int)(76 * screen_height/1280);
       		total_linear_inside.setLayoutParams(lp);
       		
       		RelativeLayout total_linear2 = (RelativeLayout) findViewById(R.id.total_linear2);
       		LinearLayout.LayoutParams lp_pg1 = (LinearLayout.LayoutParams) total_linear2.getLayoutParams();
       		lp_pg1.width = screen_width*644/720;     
       		total_linear2.setLayoutParams(lp_pg1);
       		LinearLayout total_linear2_inside = (LinearLayout) findViewById(R.id.total_linear2_inside);
       		android.widget.RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) total_linear2_inside.getLayoutParams();
       		lp1.width = screen_width*568/720;      		
       		lp1.height = (int)(76 * screen_height/1280);
       		total_linear2_inside.setLayoutParams(lp1);
       		
       		RelativeLayout refreshbutton_layout = (RelativeLayout) findViewById(R.id.rb_layout);
       		RelativeLayout.LayoutParams lp_refreshBtn = (RelativeLayout.LayoutParams)refreshbutton_layout.getLayoutParams();
       		// Portrait button areas use density instead of width, as half of 123dp; at density 3.0
       		// that is 369 / 2 + 0.5 = 185 px.
       		lp_refreshBtn.width = (int) ((123 * density)/2 + 0.5);

       		refreshbutton_layout.setLayoutParams(lp_refreshBtn);

       		Button refreshAppBtn = (Button)findViewById(R.id.refreshAppBtn);
       		RelativeLayout.LayoutParams lp_refreshAppBtn = (RelativeLayout.LayoutParams)refreshAppBtn.getLayoutParams();
       		lp_refreshAppBtn.width = (int) (38 * density + 0.5); 
       		lp_refreshAppBtn.height = (int) (38 * density + 0.5);
       		refreshAppBtn.setLayoutParams(lp_refreshAppBtn);
       		final ConsumeActivity activity = this;
       		
       		refreshAppBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					mbCurrentPower = isShowCurrent();
					mFreshTotal = true;
					ConsumeActivity.AppTask appTask = new ConsumeActivity.AppTask(activity);
					appTask.execute();
				}
			});
       		//refresh hardware
       		RelativeLayout refreshbuttonhw_layout = (RelativeLayout) findViewById(R.id.refreshbuttonhw_layout);
       		RelativeLayout.LayoutParams lp_refreshHwBtn1 = (RelativeLayout.LayoutParams)refreshbuttonhw_layout.getLayoutParams();
       		lp_refreshHwBtn1.width = (int) ((123 * density)/2 + 0.5);
       		refreshbuttonhw_layout.setLayoutParams(lp_refreshHwBtn1);

       		Button refreshHwBtn = (Button)findViewById(R.id.refreshHwBtn);
       		RelativeLayout.LayoutParams lp_refreshHwBtn = (RelativeLayout.LayoutParams)refreshHwBtn.getLayoutParams();
       		lp_refreshHwBtn.width = (int) (38 * density + 0.5); 
       		lp_refreshHwBtn.height = (int) (38 * density + 0.5);
       		refreshHwBtn.setLayoutParams(lp_refreshHwBtn);
       		refreshHwBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFreshTotal = true;
					refreshAll();
				}
			});
		}
       	// In the app spinner, positions 0 and 1 are the live and statistics modes shared with the
       	// hardware spinner, and position 2 selects the wakelock view.
       	final CharSequence[] platforms = getResources().getTextArray(R.array.consumption_stat);
       	spinner = (Spinner)findViewById(R.id.spinner_start);
       	  
       	ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>
       	(this , R.layout.simple_spinner_item , platforms)
       	{
       		// Inflates a fresh row on each call, ignoring convertView; positions 0–2 get their
       		// icons and any later position gets none.
       		public View getDropDownView(int position, View convertView, ViewGroup parent) {
       			View view = getLayoutInflater().inflate(R.layout.consume_spinner, null);
       			TextView label = (TextView)view.findViewById(R.id.textView);
       			label.setText(getItem(position));
       			
       			ImageView icon = (ImageView)view.findViewById(R.id.icon);
       			Drawable iconDrawable = null;
       			if(position == 0)
       				iconDrawable = getResources().getDrawable(R.drawable.spinner_icon_1);
       			else if(position == 1)
       				iconDrawable = getResources().getDrawable(R.drawable.spinner_icon_2);
       			else if(position == 2)
       				iconDrawable = getResources().getDrawable(R.drawable.spinner_icon_3);
       			icon.setImageDrawable(iconDrawable);
       			
       			return view;		
       		}
       	};
       	spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View view, int position,
					long id) {
				// Only the two mode positions are saved as "type" and mirrored to the hardware
				// spinner. Position 2 leaves the saved mode unchanged, so isShowCurrent keeps the
				// last live or statistics choice.
				if(position < 2){
					SharedPreferences shared_preferences_set = getSharedPreferences("show_consumption_type",0);
					shared_preferences_set.edit().putInt("type", position).commit();
					spinner_hw.setSelection(position);   //set the hw spinner to the same as app spinner
				}
				
				// Every position, including the wakelock one, is stored under "wakelock" so
				// onPostExecute and later launches can restore it.
				SharedPreferences spf_set = getSharedPreferences("wakelock_type", 0);
				spf_set.edit().putInt("wakelock", position).commit();
				mConsumeStatType = position;
				
				refreshAll();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
       	adapter.setDropDownViewResource(android.R.layout.activity_list_item); 
       	spinner.setAdapter(adapter);
       	//set current/statistics
       	final CharSequence[] platforms_hw = getResources().getTextArray(R.array.consumption_stat_hw);
       	spinner_hw = (Spinner)findViewById(R.id.spinner_hw);       	  
       	ArrayAdapter<CharSequence> adapter_hw = new ArrayAdapter<CharSequence>
       	(this , R.layout.simple_spinner_item, platforms_hw)
       	{
       		public View getDropDownView(int position, View convertView, ViewGroup parent) {
       			View view = getLayoutInflater().inflate(R.layout.consume_spinner, null);
       			TextView label = (TextView)view.findViewById(R.id.textView);
       			label.setText(getItem(position));                             //set the text in spinner item
       			
       			ImageView icon = (ImageView)view.findViewById(R.id.icon);
       			Drawable iconDrawable = null;
       			if(position == 0)
       				iconDrawable = getResources().getDrawable(R.drawable.spinner_icon_1);
       			else if(position == 1)
       				iconDrawable = getResources().getDrawable(R.drawable.spinner_icon_2);
       			else if(position == 2)
       				iconDrawable = getResources().getDrawable(R.drawable.spinner_icon_3);
       			icon.setImageDrawable(iconDrawable);                          //get the image resources
       			return view;		
       		}
       	};
       	spinner_hw.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View view, int position,
					long id) {
				// The hardware spinner mirrors mode choices to the app spinner but never writes
				// "wakelock_type"; that key changes only when the app spinner's own listener runs.
				if(position < 2){
					SharedPreferences shared_preferences_set = getSharedPreferences("show_consumption_type",0);
					shared_preferences_set.edit().putInt("type", position).commit();
					spinner.setSelection(position);
				}
				refreshAll();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
       	adapter_hw.setDropDownViewResource(android.R.layout.activity_list_item); 
       	spinner_hw.setAdapter(adapter_hw);

       	// Restores the selections: the hardware spinner follows the saved mode, and the app
       	// spinner goes to 2 if the wakelock view was last chosen, otherwise to the same mode.
       	SharedPreferences spf_set = getSharedPreferences("wakelock_type", 0);
       	mConsumeStatType = spf_set.getInt("wakelock", 0);
       	spinner_hw.setSelection(this.isShowCurrent() ? 0:1);     //according shared preference, set spinner1 (consumption stat type) 
       	if (mConsumeStatType == 2){
       		spinner.setSelection(2);
       	}else{
       		spinner.setSelection(this.isShowCurrent() ? 0:1);     //according shared preference, set spinner2 (stat type)
       	}
       	//set the spinner width
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
        	// Spinner width is 372/720 of a portrait screen or 372/1280 in landscape; for example,
        	// 558 px at 1080 wide in portrait.
        	spinner.getLayoutParams().width = screen_width * 186*2 / 720;
        	spinner_hw.getLayoutParams().width = screen_width * 186*2 / 720;
        } else if(ori == Configuration.ORIENTATION_LANDSCAPE){
        	spinner.getLayoutParams().width = screen_width * 186*2 / 1280;
        	spinner_hw.getLayoutParams().width = screen_width * 186*2 / 1280;
        }
    }
    
    /**
     * Starts a background refresh of both tabs; each call builds a fresh AppTask because an
     * AsyncTask instance can execute only once.
     */
    public void refreshAll(){
    	AppTask appTask = new AppTask(this); 
		appTask.execute();
    }
    
    /**
     * Mode switch consulted by every refresh path: true selects the mApc live figures, false the
     * mAtpc statistics.
     */
    private boolean isShowCurrent(){
    	SharedPreferences spf = getSharedPreferences("show_consumption_type", 0);
		int type = spf.getInt("type", 0);   // type = 0 default means show current consumption
		if (type == 0)
			return true;
		else
			return false;
    }
    
	/**
	 * Sets the first tab button's label back to the localized application string after the
	 * framework restores view state.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override  
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    tab_radio01.setText(R.string.application);
	}

	
	
	/**
	 * Removes one app row by package name and rebuilds the adapter with the current app share and
	 * saved mode. The loop stops at the first match; if none matches, removeItem stays a new empty
	 * entry and the contains check decides whether anything is removed.
	 */
	public void removeAppRow(String packageName) {
		mbCurrentPower = this.isShowCurrent();
		
		RunningAppInfo removeItem = new RunningAppInfo();
		for (RunningAppInfo item : mlistAppInfo) {
			if (item.getPkgName().equals(packageName)) {
				removeItem = item;
				break;
			}
		}		
		
		if (mlistAppInfo.contains(removeItem)) {
			// The adapter is given the ActivityManager and kill button, so it is rebuilt here
			// rather than just notified.
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			Button kill_button = (Button)findViewById(R.id.kill_button);
			
			mlistAppInfo.remove(removeItem);
			BrowseRunningAppAdapter browseAppAdapter = new BrowseRunningAppAdapter(
							this, 
							mlistAppInfo,
							(float)mAppTotalPercent,
							density,
							kill_button,
							am,
							mbCurrentPower
						);
			mlistview.setAdapter(browseAppAdapter);
			((BaseAdapter)mlistview.getAdapter()).notifyDataSetChanged();
			mlistview.invalidate();
		}		
	}
	
	/**
	 * Any broadcast with the "refresh hardware page" action reruns the full refresh.
	 */
	private BroadcastReceiver BroadcastReceiver_refresh = new  BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshAll();			
		}
	};
	
	@Override
	public void onResume() {	
		// Refreshes on resume whenever the live mode was last shown, or when the saved mode no
		// longer matches the one last displayed.
		if (mbCurrentPower || (mbCurrentPower != this.isShowCurrent())) {
			refreshAll();
		}
		IntentFilter filter_refresh = new IntentFilter();
		filter_refresh.addAction(
				"refresh hardware page");
		registerReceiver(BroadcastReceiver_refresh, filter_refresh);
		
	    //configure brightness manage
        float screenBrightness = -1;
        // Both values stay -1 when a setting is missing, which sends control to the manual branch
        // below.
        int value_mode = -1;
		try {
			screenBrightness = android.provider.Settings.System.getInt(
					getContentResolver(), "screen_brightness");  //get brightness value, 
			value_mode = android.provider.Settings.System.getInt( //get mode, 
					getContentResolver(), "screen_brightness_mode");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		WindowManager.LayoutParams lp_activity = getWindow().getAttributes(); //initial layout params
		WindowManager.LayoutParams lp_activity_p = this.getParent().getWindow().getAttributes();
        // Setting screenBrightness to -1 removes the window override so the system value applies.
        // Both this window and the parent's are updated because this activity is hosted inside a
        // parent activity.
        if (value_mode == 1){    //mode 1 means the brightness is controled by sys, automatically
			float tempf = -1.0f;
			lp_activity.screenBrightness = tempf;
			lp_activity_p.screenBrightness = tempf;
			this.getWindow().setAttributes(lp_activity);
			this.getParent().getWindow().setAttributes(lp_activity_p);
		}else{	
			System.out.println("Mira debug enter resume brightness = " + screenBrightness);
			// Maps the 0–255 system setting to the window's 0–1 range; for example, 204 becomes
			// 0.8.
			lp_activity.screenBrightness = screenBrightness / 255;   //set the system brightness value to manually mode
			lp_activity_p.screenBrightness = screenBrightness / 255;
			System.out.println("DANA DEBUG resume BRIGHTNESS="+lp_activity.screenBrightness);
			this.getWindow().setAttributes(lp_activity);
			this.getParent().getWindow().setAttributes(lp_activity_p);
		}
		
        super.onResume();
	}
	
	@Override
	public void onStart() {
		// Each start triggers a refresh and registers the refresh receiver, which onStop
		// unregisters.
		refreshAll();
		
		IntentFilter filter_refresh = new IntentFilter();
		filter_refresh.addAction(
				"refresh hardware page");
		registerReceiver(BroadcastReceiver_refresh, filter_refresh);

		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(BroadcastReceiver_refresh);		
	}
	
	private void calculate_app() {
		mlistAppInfo = queryAllRunningAppInfo();
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		Button kill_button = (Button)findViewById(R.id.kill_button);
		BrowseRunningAppAdapter browseAppAdapter = new BrowseRunningAppAdapter(
					this, 
					mlistAppInfo,
					(float)mAppTotalPercent,
					density,
					kill_button,
					am,
					mbCurrentPower
				);
			mlistview.setAdapter(browseAppAdapter);	
			((BaseAdapter)mlistview.getAdapter()).notifyDataSetChanged();
			mlistview.invalidate();
			DecimalFormat df = new DecimalFormat("0.0");
			TextView appTotal = (TextView) findViewById(R.id.total_app_value);
			mAppTotalPercent = mCpuPowerPers/mTotalPowerPers;
			appTotal.setText(String.valueOf(df.format(mAppTotalPercent*100) + "%"));	
	}
	
	/**
	 * Builds one row per component: brightness, Bluetooth, signal, Wi-Fi, sensors and, when
	 * LConfig.lenovo_flag is false, GPS. Live mode takes figures from mApc and statistics mode
	 * from mAtpc. The rows are summed, mTotalPowerPers becomes CPU power plus that sum, and the
	 * list is sorted with HwComparator. It runs on the AppTask background thread.
	 */
	private List<RunningHardwareInfo> queryAllHardwareInfo() {
		    //hardware with brightness, bluetooth, wifi, sensor, signal, gps 
		List<RunningHardwareInfo> runningHardwareInfos = new ArrayList<RunningHardwareInfo>();
		RunningHardwareInfo hwInfo;	
		double totalPower = 0; 
		double current_brightness_usage = 1.0;
		double brightness;
		// brightness starts at current_brightness_usage (1.0), so live mode scales the collector's
		// full screen power by the system brightness over 255; a setting of 128 gives about 0.502
		// of full power.
		if (mbCurrentPower) {
			brightness = current_brightness_usage;
		    if (brightness>0) {
		    	float brightness_level = 1.0f;
				try {
					brightness_level = android.provider.Settings.System.getInt(
						getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS)/255.0f;
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
		    	
		    	brightness = mApc.getScreenPower(1) * brightness_level;
		    } else {
		    	brightness = mApc.getScreenPower(2);
		    }
		} else {
			brightness = mAtpc.getScreenPower();
		}
	
		//for HW state
		hwInfo = new RunningHardwareInfo();
		int brightness_now = HInfo.get_brightness_state();
	    // Brightness states 0–4 choose the 100, 75, 50, 25 or auto icon; any other value leaves
	    // the row without an icon.
	    switch(brightness_now){
	       case 0:hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_brightness_100));break;
	       case 1:hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_brightness_75));break;
	       case 2:hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_brightness_50));break;
	       case 3:hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_brightness_25));break;
	       case 4:hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_brightness_auto));break;
	       default:break;
		}
		hwInfo.setName(getResources().getString(R.string.brightness));
		hwInfo.setPower(brightness);
		runningHardwareInfos.add(hwInfo);
		totalPower += brightness;  //add total brightness of current profile state

		boolean bluetooth_on = HInfo.get_bluetooth_state();
		hwInfo = new RunningHardwareInfo();
		double bluetooth_power;
		if (bluetooth_on) {
			if (mbCurrentPower) {
				bluetooth_power = mApc.getBluetoothPower(2);
			} else {
				bluetooth_power = mAtpc.getBluetoothPower();
				// In statistics mode an enabled component that reports 0 is raised to 0.0001,
				// while a disabled one keeps the collector value.
				if (bluetooth_power == 0)
				{
					bluetooth_power = 0.0001;
				}
			}
			hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
		} else {
			if (mbCurrentPower) {
				bluetooth_power = 0;
			} else {
				bluetooth_power = mAtpc.getBluetoothPower();
			}
			hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));
		}
		hwInfo.setName(getResources().getString(R.string.bluetooth));
		hwInfo.setPower(bluetooth_power);
		runningHardwareInfos.add(hwInfo);
		totalPower += bluetooth_power;
		
		double phone_power = 0;
		// phone is always true here, so the signal row always uses the enabled branch and icon.
		boolean phone = true;
        //display signal, telephone and network connectivity info
		hwInfo = new RunningHardwareInfo();
		if (phone) {
			if (mbCurrentPower) {
				phone_power = mApc.getPhonePower(2);
			} else {
				phone_power = mAtpc.getPhonePower();
				if (phone_power == 0) 	{
					phone_power = 0.0001;
				}				
			}
			hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_communication_on));
		} else {
			if (mbCurrentPower) {
				phone_power = 0;
			} else {
				phone_power = mAtpc.getPhonePower();
			}
			hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_communication_off));
		}
		hwInfo.setName(getResources().getString(R.string.signal));
		hwInfo.setPower(phone_power);
		runningHardwareInfos.add(hwInfo);
		totalPower += phone_power;
		
		boolean wifi_on = HInfo.get_wifi_state();
		hwInfo = new RunningHardwareInfo();
		double wifi_power;
		if (wifi_on) {
			if (mbCurrentPower) {
				wifi_power = mApc.getWifiPower(2);
			} else {   
				wifi_power = mAtpc.getWiFiPower();
			}
			hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_wifi_on));
		} else {
			if (mbCurrentPower) {
				wifi_power = 0;
			} else {   
				wifi_power = mAtpc.getWiFiPower();
			}
			hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_wifi_off));
		}
		hwInfo.setName(getResources().getString(R.string.wifi));
		hwInfo.setPower(wifi_power);
		runningHardwareInfos.add(hwInfo);
		totalPower += wifi_power;
		double sensor = 0;
		if (mbCurrentPower) {
			// Live mode uses a fixed 0.1 for sensors instead of a collector value.
			sensor = 0.1;
		} else {
			sensor = mAtpc.getOtherSensor();
		}
		totalPower += sensor;
		hwInfo = new RunningHardwareInfo();
		hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_sensor_on));
		hwInfo.setName(getResources().getString(R.string.sensors));
		hwInfo.setPower(sensor);
		runningHardwareInfos.add(hwInfo);
		
		// gps is not shown on lenovo builds
		if(LConfig.lenovo_flag == false){
			boolean gps_on = HInfo.get_gps_state();
			hwInfo = new RunningHardwareInfo();
			double gps_power;
			if (gps_on) {
				if (mbCurrentPower) {
					gps_power = mApc.getGpsOnPower();
				} else {
					gps_power = mAtpc.getGpsPower();
					if (gps_power == 0) gps_power += 0.0001;
				}
				hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_gps_on));
			} else {
				if (mbCurrentPower) {
					gps_power = 0;
				} else {
					gps_power = mAtpc.getGpsPower();
				}
				hwInfo.setIcon(getResources().getDrawable(R.drawable.con_btn_gps_off));
			}
			hwInfo.setName(getResources().getString(R.string.gps));
			hwInfo.setPower(gps_power);
			totalPower += gps_power;
			runningHardwareInfos.add(hwInfo);
		}
		 
		
		// This sum is also the divisor doInBackground uses for the app share.
		mTotalPowerPers = mCpuPowerPers + totalPower;
		// The total is stored only on the last row built: the GPS row when it exists, otherwise
		// the sensor row. In live mode it includes CPU power; in statistics mode it covers
		// hardware only.
		if (mbCurrentPower) {
			hwInfo.setTotalPower(mTotalPowerPers);
		} else {
			hwInfo.setTotalPower(totalPower);
		}
		HwComparator comp = new HwComparator();
		Collections.sort(runningHardwareInfos, comp);
		return runningHardwareInfos;
	}
	
	/**
	 * Turns each entry's stored value into a delta: current process time minus the value held
	 * since the list was queried, e.g. 1250 − 1200 = 50. The deltas are summed into
	 * mTotalAppPowerPers before MergerSystemApp, which reads that sum, and the list is then sorted
	 * with MyComparator.
	 */
	private void queryAppPersPower(List<RunningAppInfo> listApp) {
		mTotalAppPowerPers=( double )0;
		for (RunningAppInfo appInfo : listApp) {			
			long old_power = appInfo.getPower();     // get power value saved
			long cur_power = appInfo.getAppProcessTime(appInfo.getPid());   // get cur power 

			long powerPers = cur_power - old_power;
			appInfo.setPower(powerPers);	
			mTotalAppPowerPers += powerPers;  //Accumulation of record system power consumption
		}
		
		MergerSystemApp(listApp);   //merge system app power
		
		MyComparator comp = new MyComparator();
		Collections.sort(listApp, comp);
	}
	
	/**
	 * Folds into one sum the power of uid-1000 packages other than "android", of this app's own
	 * packages, and of any repeated "android" entry, removing those rows. The sum is then added to
	 * the entry with uid 1000 and package "android". For example, android 5, another uid-1000
	 * package 3 and this app 2 leave one android row of 10.
	 */
	private void MergerSystemApp(List<RunningAppInfo> listApp) {
		boolean bHasSystem = false;
		long sysPower = 0;
		int i = 1;
		for (Iterator<RunningAppInfo> iter = listApp.iterator(); iter.hasNext();i++) {
			RunningAppInfo appInfo = iter.next();
			if (	(appInfo.getUid() == 1000 && !appInfo.getPkgName().equalsIgnoreCase("android"))
				||  (appInfo.getPkgName().contains("com.drarevan.battery"))
				) {
				sysPower += appInfo.getPower();
				iter.remove();		
			}			
			
			if (appInfo.getPkgName().equalsIgnoreCase("android")) {
				if (bHasSystem) {
					sysPower += appInfo.getPower();
					iter.remove();
				} else {
					bHasSystem = true;
				}
			}			
		}
		// In live mode, an app total of 1 or less replaces the accumulated sum with 10 rather than
		// adding to it.
		if (mbCurrentPower && (mTotalAppPowerPers<=1)) {
			sysPower = 10;
		}
		for (Iterator<RunningAppInfo> iter = listApp.iterator(); iter.hasNext();) {
			RunningAppInfo appInfo = iter.next();
			// Only an entry matching both uid 1000 and "android" receives the sum; without one,
			// the folded power appears in no row.
			if (appInfo.getUid() == 1000 && appInfo.getPkgName().equalsIgnoreCase("android")) {
				sysPower += appInfo.getPower();
				appInfo.setPower(sysPower);
			}
		}
	}
	
	/**
	 * Parses the first "cpu" line of /proc/stat. Splitting on single spaces leaves an empty token
	 * after "cpu", so indexes 2–4 are user, nice and system time and index 5 is idle. The counters
	 * go into mCpuUsage1 and mCpuIdle1 for doInBackground; on an IOException they keep their old
	 * values and 0 is returned.
	 */
	public long readTotalCpuUsage() {
	    BufferedReader mReader;
	    long totalTime = 0;
		try {
			mReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
		    String load = mReader.readLine();		    
		    mReader.close();
		    String[] toks = load.split(" ");
		    mCpuUsage1 = ( Long.parseLong(toks[2]) + Long.parseLong(toks[3])+ Long.parseLong(toks[4])  );
		    mCpuIdle1 = Long.parseLong(toks[5]); 		    
		    totalTime = mCpuUsage1 + mCpuIdle1;
		} catch (IOException ex) {
			ex.printStackTrace();
		}		
		return totalTime;
	}
	
	/**
	 * One refresh of both tabs. onPreExecute shows the progress bars and disables both refresh
	 * buttons; doInBackground computes the figures into activity fields; onPostExecute builds the
	 * adapters and re-enables the buttons. The mode is captured once when the task is constructed,
	 * so the whole run uses one mode even if the preference changes meanwhile.
	 */
	public class AppTask extends AsyncTask<Integer, Integer, String> {	
		private List<RunningAppInfo> mlstApp = null;
		private ConsumeActivity parent = null;
		/**
		 * This field initializer runs at construction, which happens on the UI thread for every
		 * caller here.
		 */
		private final boolean mbCurrent = isShowCurrent();
			
		public AppTask(ConsumeActivity _parent) {
			this.parent = _parent;
		}
		
		/**
		 * Removes items from the end while the index exceeds num, so num + 1 items remain; 15
		 * items with num 10 keep indexes 0–10, which is 11 items.
		 */
		private List<RunningAppInfo> keepToNum(List<RunningAppInfo> listApp, int num) {
			for (int i = listApp.size() - 1; i > num; i--)
			{
				listApp.remove(i);
			}	
			return listApp;
		}
		private List<RunningAppInfo> keepTopTen(List<RunningAppInfo> listApp) {
			long otherPower = 0;
			for (int i = listApp.size() - 1; i > 8; i--)
			{
				otherPower += listApp.get(i).getPower();
				listApp.remove(i);
			}
			
			if (otherPower > 0)
			{
				RunningAppInfo otherApp = new RunningAppInfo();
				ApplicationInfo appInfo = new ApplicationInfo();
				
				otherApp.setAppLabel("Other");
				otherApp.setAppIcon(appInfo.loadIcon(pm));
				
				listApp.add(otherApp);
			}
			return listApp;
		}
		@Override
		protected String doInBackground(Integer... params) {
			long oldCpuIdle;
			long oldCpuUsage;
			
			long dwUseTime;
			long dwIdleTime;
			
			
			// Publishes this run's mode to the activity before the hardware query, which branches
			// on mbCurrentPower.
			mbCurrentPower = mbCurrent;
			// The first CPU sample is taken in both modes; only live mode takes a second one.
			readTotalCpuUsage();
			oldCpuUsage = mCpuUsage1;
			oldCpuIdle = mCpuIdle1;
			
			if (mbCurrentPower) {	
				// queryAppPersPower later turns each app's stored value into its change over the
				// roughly one-second wait below.
				mlstApp=queryAllRunningAppInfo();
				try//此处为计算所有应用软件所消耗CPU的时间，休眠1000ms
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException  e)
				{
					e.printStackTrace();
				}
				
				readTotalCpuUsage();
				dwUseTime = mCpuUsage1 - oldCpuUsage;
				// Minimums of 1 busy and 10 idle units keep the divisor at 11 or more, so the next
				// line never divides by zero.
				if (dwUseTime < 1) {
					dwUseTime = 1;
				}
				dwIdleTime = mCpuIdle1 - oldCpuIdle;
				if (dwIdleTime < 10) {
					dwIdleTime = 10;
				}
				
				// CPU power is the two collector rates weighted by busy versus idle time; 20 busy
				// at 100 and 80 idle at 10 give (2000 + 800) / 100 = 28.
				mCpuPowerPers = (dwUseTime*mApc.getCpuPower(1) + dwIdleTime*mApc.getCpuPower(2))/(dwUseTime+dwIdleTime);
			} else {
				mFreshTotal = false;
				if (mlstApp != null)
				{
					mlstApp.clear();
				}
				// Statistics mode recomputes the accumulated totals and takes both the app list
				// and their summed power from that collector.
				mAtpc.processApplicationUsage("");
				mlstApp = mAtpc.getAppsInfo();
				System.out.println("DANA DEBUG 3 LENGTH="+mlstApp.size());
				mCpuPowerPers = mAtpc.getAllAppPower(); //for total
			}
			try {
				// Fills mlistHardwareInfo and mTotalPowerPers. Any exception is swallowed, leaving
				// the list null and the total from the previous run.
				mlistHardwareInfo = queryAllHardwareInfo(); //hardware here
			}
			catch (Exception e) {
				
			}
			// The app share is app power over app-plus-hardware power; 30 over 100 gives 0.3,
			// shown as 30.0% against 70.0% for hardware.
			if(mCpuPowerPers==0)
				mAppTotalPercent=0;
			else
				mAppTotalPercent = mCpuPowerPers/mTotalPowerPers; //Application accounts for percentage

			if (mbCurrentPower) {
			    queryAppPersPower(mlstApp);			    
			} else {
				// The replacement list is merged and cut to 11 entries by keepToNum(…, 10). The
				// share is averaged with the stored "appPercent" when that is non-zero; for
				// example, stored 0.4 and new 0.6 give 0.5.
				if(mlstApp.size()<=8)  //too few apps in the statistics, use the running apps instead
				{
					mlstApp.clear();
					mlstApp = queryAllRunningAppInfo();
					mlstApp = sortApplistInfo(mlstApp);
	                
					MergerSystemApp(mlstApp);
					mlstApp = keepToNum(mlstApp,10);
					SharedPreferences spf = getSharedPreferences("PowerConsumption", 0);  //read record of app percentage
					float tmp = spf.getFloat("appPercent",0);
					if (tmp != 0){
						tmp = (float) ((tmp + mAppTotalPercent)/2);
						mAppTotalPercent = tmp;
					}
				}else{
					// With enough apps, the new split is folded into the stored daily average
					// before sorting and merging.
					WriteToFile(mAppTotalPercent,1-mAppTotalPercent,false);
				    mlstApp = sortApplistInfo(mlstApp);
	                
				    MergerSystemApp(mlstApp);
				}
				// Shares below 0.0001 are raised to 0.01, so statistics mode prints at least 1.0%.
				if (mAppTotalPercent<0.0001){    
					mAppTotalPercent = 0.01;
				}				
			}
			return null;
		}
		
	    @Override
	    protected void onPostExecute(String result) {
	        // Runs on the UI thread. It re-reads the stat type because the spinner may have
	        // changed it during the run; the wakelock header starts hidden and is shown again
	        // below only for type 2.
	        LinearLayout wakelockTopUI = (LinearLayout)findViewById(R.id.wakelock_topui);
	        View wakelockSplitLinear = findViewById(R.id.wakelock_split_linear);
	        
	        //get wakelock type and show top view and split line only when statistic 
	     	SharedPreferences spf_set = getSharedPreferences("wakelock_type", 0);
	     	mConsumeStatType = spf_set.getInt("wakelock", 0);
	        wakelockTopUI.setVisibility(View.GONE);
	        wakelockSplitLinear.setVisibility(View.GONE);
	        
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			Button kill_button = (Button)findViewById(R.id.kill_button);
			// In wakelock mode the app list is not refilled here; it gets the wakelock adapter
			// further down instead.
			if ( (mConsumeStatType != 2) ){  //if not at wake-lock state
				try {                                                           //set app list
					if (mlistAppInfo != null) {
						mlistAppInfo.clear();
					}
					// mlistAppInfo is refilled in place, so removeAppRow works on the same list
					// the adapter shows.
					mlistAppInfo.addAll(mlstApp);
					BrowseRunningAppAdapter browseAppAdapter = new BrowseRunningAppAdapter(
							parent, 
							mlistAppInfo,
							(float)mAppTotalPercent,
							density,
							kill_button,
							am,
							mbCurrent
						);
					mlistview.setAdapter(browseAppAdapter);				
					((BaseAdapter)mlistview.getAdapter()).notifyDataSetChanged();
					mlistview.invalidate();
				}
				catch (Exception e) {

				}
			}
			DecimalFormat df = new DecimalFormat("0.0");
			TextView appTotal = (TextView) findViewById(R.id.total_app_value);
			appTotal.setVisibility(View.VISIBLE);
			appTotal.setText(String.valueOf(df.format(mAppTotalPercent*100) + "%"));
			try {
				// The adapter gets a copy, so a later onPreExecute clearing mlistHardwareInfo does
				// not empty the rows on screen.
				List<RunningHardwareInfo> mlistHardwareInfoTmp = new ArrayList<RunningHardwareInfo>();
				if (mlistHardwareInfo != null) {
					mlistHardwareInfoTmp.addAll(mlistHardwareInfo);
				}
				// Hardware rows are scaled against the remaining share, 1 minus the app share.
				BrowseRunningHwAdapter browseHwAdapter = new BrowseRunningHwAdapter(
																parent,
																mlistHardwareInfoTmp,
																density,
																mbCurrent,
																(1.0 - mAppTotalPercent)
															);
				if (mlistHwview != null) {
					mlistHwview.setAdapter(browseHwAdapter);
					((BaseAdapter)mlistHwview.getAdapter()).notifyDataSetChanged();
					mlistHwview.invalidate();
				}
			}
			catch (Exception e) {
				
			}
			TextView HwTotal = (TextView) findViewById(R.id.total_hw_value);          
			mHwTotalPercent = 1 - mAppTotalPercent;
			HwTotal.setText(String.valueOf(df.format(mHwTotalPercent*100) + "%"));
			
			//add wakelock data
			if (mConsumeStatType == 2){
				wakelockTopUI.setVisibility(View.VISIBLE);
				wakelockSplitLinear.setVisibility(View.VISIBLE);
				appTotal.setVisibility(View.INVISIBLE);  //set right digit  invisible, as the digit only indicate app percent, here not applicable
				int ori = parent.getResources().getConfiguration().orientation;  //adaptation to the screen, add width
		        if (ori == Configuration.ORIENTATION_LANDSCAPE) { 
		        	// The header is 848/1280 of the landscape width or 694/720 in portrait; for
		        	// example, 1041 px at 1080 wide in portrait.
		        	wakelockTopUI.getLayoutParams().width = parent.screen_width * 848 / 1280;
		        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
		        	wakelockTopUI.getLayoutParams().width = parent.screen_width * 694 / 720;
		        }
				WakelockDataProvider wakelockProvider = new WakelockDataProvider(parent); //get awake time, screen on time, ...
				TextView awakeValue = (TextView)wakelockTopUI.findViewById(R.id.awake_value);
				awakeValue.setText(WakelockDataProvider.formatDuration(wakelockProvider.getAwakeTime()));
				
				TextView wakelockValue = (TextView)wakelockTopUI.findViewById(R.id.wakelock_value);
				// Wakelock time is awake time minus screen-on time; 5 h awake with 3 h screen on
				// shows 2 h.
				wakelockValue.setText(WakelockDataProvider.formatDuration(wakelockProvider.getAwakeTime() - wakelockProvider.getScreenOnTime()));
				
				//show wakelock item list
				ArrayList<WakelockDataProvider.WakelockItemInfo> wakelocks = wakelockProvider.getCurrentWakelock();  //get wakeLocks, a List
				if (wakelocks != null && mlistview != null){
					// The wakelock adapter replaces the app adapter on the same list; a null
					// result leaves the previous adapter.
					PartialWakelocksAdapter w = new PartialWakelocksAdapter(parent, wakelocks);
					mlistview.setAdapter(w);
				}				
			}	
            ((Button)findViewById(R.id.refreshAppBtn)).setBackgroundResource(R.drawable.con_btn_refresh_default);  //when app stat data has finished, refresh refresh button
            ((Button)findViewById(R.id.refreshHwBtn)).setBackgroundResource(R.drawable.con_btn_refresh_default);  //when hw stat data has finished, refresh button
            
            ((Button)findViewById(R.id.refreshAppBtn)).setEnabled(true);
            ((Button)findViewById(R.id.refreshHwBtn)).setEnabled(true);

            
            mCycleProgressbar.setVisibility(View.INVISIBLE);                            //onPostExecute the progressbar is invisible
            mHwCycleProgressbar.setVisibility(View.INVISIBLE);
            // Drops the list and the activity reference once the views are built.
            mlstApp=null;
            parent=null;
	    }
	    
		@Override
		protected void onPreExecute() {           //progress bar is visible
			mCycleProgressbar.setVisibility(View.VISIBLE);
			mHwCycleProgressbar.setVisibility(View.VISIBLE);
			
			 ((Button)findViewById(R.id.refreshAppBtn)).setBackgroundResource(R.drawable.con_btn_refresh_pressed); //when button pressed, change to refresh pressed state
			 ((Button)findViewById(R.id.refreshHwBtn)).setBackgroundResource(R.drawable.con_btn_refresh_pressed);
			 
			 ((Button)findViewById(R.id.refreshAppBtn)).setEnabled(false);
			 ((Button)findViewById(R.id.refreshHwBtn)).setEnabled(false);
			 
			// Because the list is cleared before the run, a failed hardware query leaves the field
			// null, which onPostExecute shows as an empty hardware list.
			if (mlistHardwareInfo != null) {
				mlistHardwareInfo.clear();
				mlistHardwareInfo = null;
			}			
		}
	}
	
	/**
	 * Keeps running averages of the app and hardware shares in the "PowerConsumption" preferences.
	 * The store resets to the new values when forced, when no timestamp exists, or when the last
	 * reset is more than 24 h (86,400,000 ms) old. Otherwise each value becomes the mean of stored
	 * and new, e.g. 0.4 and 0.6 give 0.5; a stored 0 counts as absent and is replaced outright.
	 */
	private void WriteToFile(double appPercent,double hwPercent,boolean bForceClear) {
		SharedPreferences spf = getSharedPreferences("PowerConsumption", 0);
		SharedPreferences.Editor ed = spf.edit();
        
		Date date = new Date();
		Long nowTime = date.getTime();
		Long lastTime = spf.getLong("lastTime", 0);
		if(bForceClear || lastTime==0 || nowTime - lastTime > 24 * 60 * 60 * 1000) {
			ed.clear();
			
			// lastTime is written only on reset, so the 24 h window counts from the last reset,
			// not from the last write.
			ed.putLong("lastTime", nowTime);
			ed.putFloat("appPercent", (float)appPercent);
			ed.putFloat("hwPercent", (float)hwPercent);
		} else {
			float tmp = spf.getFloat("appPercent",0);
			if (tmp != 0){
				tmp = (float) ((tmp + appPercent)/2);
			} else {
				tmp = (float)appPercent;
			}
			ed.putFloat("appPercent", tmp);
			
			tmp = spf.getFloat("hwPercent",0);
			if (tmp != 0){
				tmp = (float) ((tmp + hwPercent)/2);
			} else {
				tmp = (float)hwPercent;
			}
			ed.putFloat("hwPercent", tmp);
		}
		ed.commit();
	}
	    
	/**
	 * Maps each running process to one package: the "system" process with uid 1000 contributes
	 * only "android", and any other process only its first package. A package seen in several
	 * processes keeps the last process put into the HashMap. This app's own packages and names the
	 * PackageManager cannot resolve are skipped; the rest are wrapped by getAppInfo and sorted
	 * with MyComparator. It also sets pm.
	 */
	private List<RunningAppInfo> queryAllRunningAppInfo() {
		pm = this.getPackageManager();
		Map<String, ActivityManager.RunningAppProcessInfo> pgkProcessAppMap = new HashMap<String, ActivityManager.RunningAppProcessInfo>();
		ActivityManager mActivityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses(); 
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) { 
		        String[] pkgNameList = appProcess.pkgList;
		        if ( appProcess.processName.equalsIgnoreCase("system")&&appProcess.uid == 1000 )
		        {
		        	for (int i = 0; i < pkgNameList.length; i++) {
			            String pkgName = pkgNameList[i];
			            if(pkgName.equalsIgnoreCase("android"))
			            {
			            	pgkProcessAppMap.put(pkgName, appProcess);
			            	break;
			            }
			       }
		        }
		        else
		        {
			        // only the first package of the process is taken
			        for (int i = 0; i < pkgNameList.length; i++) {
			            String pkgName = pkgNameList[i];
			            pgkProcessAppMap.put(pkgName, appProcess);
			            break;
			        }        	
		        }
		}  
		
		List<RunningAppInfo> runningAppInfos = new ArrayList<RunningAppInfo>();
		Set<String> key = pgkProcessAppMap.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String pkgName = it.next();
			if(pgkProcessAppMap.get(pkgName)==null)
				continue;
			if (pkgName.contains("com.drarevan.battery"))
				continue;
            // The pid is stored so later code can read that process's CPU time.
            int pid = pgkProcessAppMap.get(pkgName).pid;

			ApplicationInfo appInfo;
			try {
				appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
				runningAppInfos.add(getAppInfo(appInfo, pid));
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return sortApplistInfo(runningAppInfos);
	}
	
	private List<RunningAppInfo> sortApplistInfo(List<RunningAppInfo> lst) {
		MyComparator comp = new MyComparator();
		Collections.sort(lst, comp );
		
		return lst;
	}
	
	/**
	 * Requires pm to be set. It copies the label, icon, package name and uid from the platform
	 * ApplicationInfo into a RunningAppInfo built for the given pid.
	 */
	private RunningAppInfo getAppInfo(ApplicationInfo app, int pid) {
		RunningAppInfo appInfo = new RunningAppInfo(pid);
		appInfo.setAppLabel((String) app.loadLabel(pm));
		appInfo.setAppIcon(app.loadIcon(pm));
        appInfo.setPkgName(app.packageName);
        appInfo.setUid(app.uid);
		return appInfo;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button shows the tab whose tag matches it; other ids are ignored.
        switch (checkedId) {
            case R.id.tab_radio01:     
                tabhost.setCurrentTabByTag(ConsumeActivity.TAB_TAG_APP_CONSUME);
            	break;
            case R.id.tab_radio02:
            	tabhost.setCurrentTabByTag(ConsumeActivity.TAB_TAG_HW_CONSUME);
            	break;
            default:
            	break;
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Detaches the adapters and drops list references so views and app data can be released
		// after destruction.
		mlistview.setAdapter(null);
		mlistview.invalidate();
		
		mlistHwview.setAdapter(null);
		mlistHwview.invalidate();
		
		mlistview = null;
		mlistHwview = null;
		mlistAppInfo = null;
		mlistHardwareInfo = null;
		System.gc();
	}
	
	@Override
	public void onBackPressed() {
		// Back is handed to the hosting parent activity instead of closing this child.
		this.getParent().onBackPressed();
	}
}
