/*
 * Lets the user edit the hardware profile of a place, known by its current cell and chosen Wi-Fi
 * networks, and save it through DatabaseHelper. Each onStart binds SmartControlService; once
 * connected, the callback loads the cell info, scan results and current location name, picks the
 * named or default Location, and builds up to five Wi-Fi rows. Until that callback sets location,
 * onClick ignores every button except cancel. The buttons cycle the shared Location fields and
 * setButtonImage redraws them; btn_ok validates, then inserts or updates the entry and, when
 * enabled, pushes it to the service. A receiver registered in onCreate refreshes cell info, scan
 * rows and location name while the screen lives.
 */
package com.drarevan.battery.smartcontrol;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevan.battery.MainActivity;
import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SmartControlActivity extends Activity implements View.OnClickListener {

	private TextView mccText;
	private TextView mncText;
	private TextView lacText;
	private TextView cidText;
	private TextView signalText;
	LinearLayout wifilistLayout;
	private ListView listView;

	private ImageView btn_enable;
	private Button btn_ok;
	private Button btn_cancel;
	private EditText editText;

	private List<WifiInfo> wifiInfoList;
	private DatabaseHelper mDataBaseHelper;
	private HardwareSetting hardware;

	private ImageView wifiButton;
	private ImageView btButton;
	private ImageView vibrationButton;
	private ImageView flyButton;
	private ImageView syncButton;
	private ImageView voiceButton;
	private ImageView dataButton;
	private ImageView brightButton;

	/**
	 * Mirrors location.enable; set from it when the service connects and flipped together with it
	 * by btn_enable, and setButtonImage draws the switch from this field.
	 */
	private boolean isenable;
	/**
	 * Null until onServiceConnected loads it, so every handler that touches it runs only after the
	 * service is bound.
	 */
	private Location location;
	private CellIDInfo cellIdInfo;
	/**
	 * Rebuilt on each btn_ok press from the checked Wi-Fi rows; an empty result blocks the save.
	 */
	private List<String> ssidList;

	private WifiManageClass wifilist;
	/**
	 * The rows currently shown in wifilistLayout, cleared and refilled each time scan results are
	 * drawn.
	 */
	private List<WifiInfoPage> mWifiInfoPage;
	private SmartControlService smartControlService;
	private SmartControlAdapter adapter;
	private List<ScanResult> scanresult;
	private OnCellChangedReceiver cellChangedReceiver;
	private ServiceConnection connection;
	/**
	 * SSIDs of the last scan, in scan order; while it is empty btn_ok asks for a Wi-Fi refresh
	 * instead of saving.
	 */
	private List<String> list;
	/**
	 * Current location name from the service, passed to each new row; the LocationChanged
	 * broadcast keeps it updated.
	 */
	private String lname;
	/**
	 * True only while this screen has switched Wi-Fi on to get a scan, so the receiver knows to
	 * switch it back off.
	 */
	private boolean wifiEnabledForScan;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		
		//No title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature is requested first because the framework only accepts it before the
		// content view is set.
		setContentView(R.layout.activity_smartcontrol);
		
		//Keep the soft keyboard hidden when the screen opens
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		System.out.println("andy# SmartControlActivity onCreate ");

		// new
		wifilist = new WifiManageClass(SmartControlActivity.this);
		hardware = new HardwareSetting(this);
		mDataBaseHelper = DatabaseHelper.createInstance(this);

		wifiInfoList = new ArrayList<WifiInfo>();
		mWifiInfoPage = new ArrayList<WifiInfoPage>();
		ssidList = new ArrayList<String>();
		list = new ArrayList<String>();

		mccText = (TextView) findViewById(R.id.mcc_info);
		mncText = (TextView) findViewById(R.id.mnc_info);
		lacText = (TextView) findViewById(R.id.lac_info);
		cidText = (TextView) findViewById(R.id.cid_info);
		signalText = (TextView) findViewById(R.id.signal_info);
		wifilistLayout = (LinearLayout) findViewById(R.id.wifi_list);

		btn_enable = (ImageView) findViewById(R.id.btn_enable);
		wifiButton = (ImageView) findViewById(R.id.widget_wifi);
		btButton = (ImageView) findViewById(R.id.widget_bt);
		syncButton = (ImageView) findViewById(R.id.widget_sync);
		flyButton = (ImageView) findViewById(R.id.widget_fly);
		vibrationButton = (ImageView) findViewById(R.id.widget_vibration);
		voiceButton = (ImageView) findViewById(R.id.widget_volume);
		dataButton = (ImageView) findViewById(R.id.widget_data);
		brightButton = (ImageView) findViewById(R.id.widget_bright);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		editText = (EditText) findViewById(R.id.edit_text);

		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		brightButton.setOnClickListener(this);
		dataButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		vibrationButton.setOnClickListener(this);
		flyButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
		btButton.setOnClickListener(this);
		wifiButton.setOnClickListener(this);
		btn_enable.setOnClickListener(this);

		// Registered here and removed in onDestroy, so it stays active across stop and start while
		// the service binding does not; handlers that call the service check it for null.
		registerLocalReceiver(this);
		
		// Returning true consumes the touch, so the field's own handling is skipped and selecting
		// all text and showing the keyboard are done here by hand.
		editText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.edit_text) {
					editText.selectAll();
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, 0);
				return true;
			}
		});
		
		ImageView backButton = (ImageView)findViewById(R.id.backbutton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SmartControlActivity.this.onBackPressed();
			}
		});
		
		// Sizes the main container once the views are in place.
		refreshLayout();

	}
	
	private void refreshLayout()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout mainContainer = (LinearLayout)findViewById(R.id.mainview);
		ViewGroup.LayoutParams params = mainContainer.getLayoutParams();
		// Scales a 610-of-720 proportion to the real screen width in integer arithmetic, e.g. a
		// 1080 px wide display gives 610 * 1080 / 720 = 915.
		int width = 610 * dm.widthPixels/720;
		params.width = (int) (width +0.5);
	}

	@Override
	protected void onRestart() {
		System.out.println("andy# SmartControlActivity onRestart ");

		super.onRestart();

	}

	@Override
	protected void onResume() {
		System.out.println("andy# SmartControlActivity onResume ");

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("andy# SmartControlActivity onStart ");
		// A fresh connection is created and bound on every start, so the location, cell info and
		// scan rows reload each time the screen comes back.
		bindSmartControlService(this);
	}

	@Override
	protected void onStop() {
		System.out.println("andy# SmartControlActivity onStop ");
		// Releases the connection made in onStart; the matching pair keeps exactly one binding per
		// visible period.
		unbindService(connection);
		super.onStop();
	}

	@Override
	protected void onPause() {
		System.out.println("andy# SmartControlActivity onPause ");

		super.onPause();
	}

	@Override
	public void onClick(final View v) {
		// Without a loaded location only cancel works; any other tap returns before the switch and
		// before the images are redrawn.
		if (location == null && v.getId() != R.id.btn_cancel) {
			return;
		}
		switch (v.getId()) {

		// Turns the profile's automatic use on or off, keeping isenable and location.enable in
		// step.
		case R.id.btn_enable:
			if (isenable) {
				isenable = false;
				btn_enable.setImageResource(R.drawable.btn_switch_0);
				location.enable = 0;
			} else {
				isenable = true;
				btn_enable.setImageResource(R.drawable.btn_switch_1);
				location.enable = 1;
			}
			break;
		// Most toggles cycle 0, 1, 2, 0, drawn as off, on and the unenable image; while flight
		// mode is 1, Wi-Fi is held at 0 instead of cycling.
		case R.id.widget_wifi:
			if (location.fly == 1) {
				location.wifi = 0;
			} else {
				if (location.wifi == 0) {
					location.wifi = 1;
				} else if (location.wifi == 1) {
					location.wifi = 2;
				} else if (location.wifi == 2) {
					location.wifi = 0;
				}
			}
			break;
		case R.id.widget_bt:
			if (location.fly == 1) {
				location.bluetooth = 0;
			} else {
				if (location.bluetooth == 0) {
					location.bluetooth = 1;
				} else if (location.bluetooth == 1) {
					location.bluetooth = 2;
				} else if (location.bluetooth == 2) {
					location.bluetooth = 0;
				}
			}
			break;
		// Vibration, volume and sync have no flight-mode rule and always cycle through all three
		// states.
		case R.id.widget_vibration:
			if (location.vibration == 0) {
				location.vibration = 1;
			} else if (location.vibration == 1) {
				location.vibration = 2;
			} else if (location.vibration == 2) {
				location.vibration = 0;
			}
			break;
		// Entering flight mode (0 to 1) also forces Wi-Fi, Bluetooth and data to 0; leaving it
		// does not restore them.
		case R.id.widget_fly:
			if (location.fly == 0) {
				location.fly = 1;
				location.wifi = 0;
				location.bluetooth = 0;
				location.data = 0;

			} else if (location.fly == 1) {
				location.fly = 2;
			} else if (location.fly == 2) {
				location.fly = 0;
			}
			break;
		case R.id.widget_volume:
			if (location.mute == 0) {
				location.mute = 1;
			} else if (location.mute == 1) {
				location.mute = 2;
			} else if (location.mute == 2) {
				location.mute = 0;
			}
			break;
		case R.id.widget_sync:
			if (location.autosync == 0) {
				location.autosync = 1;
			} else if (location.autosync == 1) {
				location.autosync = 2;
			} else if (location.autosync == 2) {
				location.autosync = 0;
			}
			break;
		case R.id.widget_data:
			if (location.fly == 1) {
				location.data = 0;
			} else {
				if (location.data == 0) {
					location.data = 1;
				} else if (location.data == 1) {
					location.data = 2;
				} else if (location.data == 2) {
					location.data = 0;
				}
			}
			break;
		case R.id.widget_bright:
			// Cycles 0, 2, 64, 127, 191, 255 and back to 0; any other stored value matches no case
			// and stays as it is.
			switch (location.brightness) {
			case 0:
				location.brightness = 2;
				break;
			case 2:
				location.brightness = 64;
				break;
			case 64:
				location.brightness = 127;
				break;
			case 127:
				location.brightness = 191;
				break;
			case 191:
				location.brightness = 255;
				break;
			case 255:
				location.brightness = 0;
				break;
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		// Checks run in a fixed order, each showing one toast and returning: no scan list, no scan
		// result, zero area or cell id, empty name, then no checked network.
		case R.id.btn_ok:
			ssidList.clear();
			if (list.isEmpty()) {
				Toast.makeText(this, R.string.remind_refreshwifi, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Collects the SSIDs of the rows the user checked, at most five because only that many
			// rows exist.
			for (int i =0;i<mWifiInfoPage.size();i++)
			{
				if(mWifiInfoPage.get(i).getChecked())
				{
					ssidList.add(mWifiInfoPage.get(i).getssid());
				}
			}

		
			if (scanresult == null) {
				Toast.makeText(this, R.string.remind_refreshwifi, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// A zero area code or cell id means no usable cell, for example after the
			// airplane-mode handler zeroed them, so the place could not be recognized later.
			if(cellIdInfo.locationAreaCode == 0 || cellIdInfo.cellId == 0)
			{
				Toast.makeText(this, R.string.remind_nocellidinfo, Toast.LENGTH_SHORT).show();
				
				return;
			}
			
			if(TextUtils.isEmpty(editText.getText()))
			{
				Toast.makeText(this, R.string.remind_locationname, Toast.LENGTH_SHORT).show();

				return;
			}
			
			if (ssidList.isEmpty()) {
				Toast.makeText(this, R.string.remind_select_wifi, Toast.LENGTH_SHORT).show();

				return;
			}

			// defaultLocation 1 marks the default entry, so saving it creates a new location under
			// a name that must not exist yet; any other entry is updated in place.
			if (location.defaultLocation == 1) {
				if (lacation_isexisted(editText.getText().toString())) {
					Toast.makeText(this, R.string.remind_existedlocation, Toast.LENGTH_SHORT).show();
					
					return;
				} else {
					insertToDatabase();
				}
			} else {
				changeToDatabase();
			}
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);

			break;
		}
		// Redraws every button after a change; the early returns inside btn_ok skip this.
		if (location != null) {
			setButtonImage(location);
		}
	}

	/**
	 * Stores the location, its cell with a one-element signal list holding the current reading,
	 * and one Wi-Fi row per matching access point.
	 */
	public void insertToDatabase() {
		System.out.println("andy *****  insert to database!");
		location.locationName = editText.getText().toString();
		// Clears the default mark so the stored copy is saved as a named location rather than the
		// default entry.
		location.defaultLocation = 0;
		cellIdInfo.locationName = editText.getText().toString();
		cellIdInfo.signalStrengthList = new ArrayList<Integer>();
		cellIdInfo.signalStrengthList.add(cellIdInfo.signalStrength);

		mDataBaseHelper.insertLocation(location);
		mDataBaseHelper.insertCell(cellIdInfo);
		wifiInfoList = getWifiInfo(ssidList);
		for (int i = 0; i < wifiInfoList.size(); i++) {
			mDataBaseHelper.insertWifi(wifiInfoList.get(i));
		}

		// Only an enabled profile is applied at once: the service gets its cell, mode 4, which
		// onServiceConnected uses to load a named location, its name and its hardware states.
		if (location.enable == 1) {

			smartControlService.set_select_cell(cellIdInfo);

			smartControlService.setCurrentMode(4);
			smartControlService.setCurrentLocationName(editText.getText().toString());

			smartControlService.setHardwareStatesForLocation(location);

		}
	}

	/**
	 * Updates the existing location and replaces its Wi-Fi rows: rows stored under the name are
	 * removed, then rows for the newly checked SSIDs are inserted.
	 */
	public void changeToDatabase() {
		location.locationName = editText.getText().toString();
		cellIdInfo.locationName = editText.getText().toString();
		cellIdInfo.signalStrengthList = new ArrayList<Integer>();
		cellIdInfo.signalStrengthList.add(cellIdInfo.signalStrength);
		mDataBaseHelper.changedLocation(location);
		List<WifiInfo> wifilist = mDataBaseHelper.getWifiInfoListForLocationName(location.locationName);
		for (int i = 0; i < wifilist.size(); i++) {
			mDataBaseHelper.removeoldWifi(wifilist.get(i));
		}
		// This second query only logs whether the removal left no rows; it does not change the
		// flow.
		if (mDataBaseHelper.getWifiInfoListForLocationName(location.locationName).isEmpty()) {
			System.out.println("7777###### Wifiinfo is empty ");
		}
		wifiInfoList = getWifiInfo(ssidList);
		for (int i = 0; i < wifiInfoList.size(); i++) {
			mDataBaseHelper.insertWifi(wifiInfoList.get(i));
		}

		if (location.enable == 1) {


			smartControlService.set_select_cell(cellIdInfo);

			smartControlService.setCurrentMode(4);
			smartControlService.setCurrentLocationName(editText.getText().toString());

			smartControlService.setHardwareStatesForLocation(location);

		}

	}

	/**
	 * Copies the device's present hardware settings into location as 0/1 states; Bluetooth counts
	 * as 1 only when getBtState returns 12, and mute is the inverse of get_vol.
	 */
	public void getlocationinfo() {
		location.locationName = editText.getText().toString();
		location.bluetooth = hardware.getBtState() == 12 ? 1 : 0;
		location.data = hardware.getSyncStatus() ? 1 : 0;
		location.mute = (hardware.get_vol() ? 0 : 1);
		location.wifi = hardware.getWifiState() ? 1 : 0;
		location.vibration = hardware.get_vibration_state() ? 1 : 0;
		location.autosync = (hardware.getSyncStatus() ? 1 : 0);
		location.fly = hardware.getFlyStatus() ? 1 : 0;
		location.brightness = hardware.getBrightStatus();

	}

	/**
	 * Linear scan over all stored locations with an exact, case-sensitive match; returns false
	 * when the list is empty.
	 */
	public boolean lacation_isexisted(final String locationName) {
		List<Location> locationList = mDataBaseHelper.getLocationList();
		for (int i = 0; i < locationList.size(); i++) {
			if (locationName.equals(locationList.get(i).locationName)) {
				return true;
			}
		}
		return false;
	}

	
	
	/**
	 * Maps the stored brightness level to a percentage: 64 gives 25, 127 gives 50, 191 gives 75,
	 * 255 gives 100 and any other value 0.
	 */
	public int getBrightValue()
	{
		int brightvalue = 0;
		
		brightvalue =  hardware.getBrightStatus()== 64 ? 25 : 
			(hardware.getBrightStatus() == 127? 50 : 
				(hardware.getBrightStatus() == 191? 75:
					(hardware.getBrightStatus()== 255? 100:0 )));
		
		return  brightvalue;
	}
	
	
	/**
	 * Keeps scan order and duplicates, so one SSID heard from two access points appears twice.
	 */
	private List<String> getData(final List<ScanResult> scanresult) {
		final List<String> data = new ArrayList<String>();
		data.clear();
		for (int i = 0; i < scanresult.size(); i++) {
			data.add(scanresult.get(i).SSID);
		}
		return data;
	}




	/**
	 * For each selected SSID, every scan entry with that SSID becomes a row. One SSID seen from
	 * three access points gives three rows, one per BSSID. Every row gets the current network id.
	 * The wifiInfoList field is cleared and refilled with the rows. scanresult must be non-null;
	 * btn_ok checks this before any save.
	 */
	public List<WifiInfo> getWifiInfo(final List<String> SSID) {
		// The field itself is cleared and returned, so each call overwrites what the previous call
		// returned.
		wifiInfoList.clear();
		for (int i = 0; i < SSID.size(); i++) {
			// Rows come out grouped by selected SSID in selection order, then in scan order within
			// each SSID.
			for (int j = 0; j < scanresult.size(); j++) {
				if (SSID.get(i).equals(scanresult.get(j).SSID)) {
					final WifiInfo wifiinfo = new WifiInfo();
					wifiinfo.locationName = editText.getText().toString();
					wifiinfo.ssid = scanresult.get(j).SSID;
					wifiinfo.bssid = scanresult.get(j).BSSID;
					wifiinfo.networkId = wifilist.getCurrentNetId();
					wifiInfoList.add(wifiinfo);
				}
			}
		}
		return wifiInfoList;
	}

	@Override
	protected void onDestroy() {
		// Balances the registration made in onCreate.
		unregisterReceiver(cellChangedReceiver);
		System.out.println("andy# SmartControlActivity onDestory ");
		super.onDestroy();
	}

	public void bindSmartControlService(Context mContext) {
		Intent intent = new Intent(mContext, SmartControlService.class);
		connection = new ServiceConnection() {
			// 绑定成功执行回调,获取SmartControlService实例
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				smartControlService = ((SmartControlService.MyBinder) service).getService();

				// Cell info, scan results and the location name are read once here; later changes
				// arrive through the receiver.
				cellIdInfo = smartControlService.getCurrentCellIdInfo();
				scanresult = wifilist.getWifiList();
				lname = smartControlService.getCurrentLocationName();

				// Mode 4 is the value the save paths set for an enabled profile, so the screen
				// reopens on that named location; otherwise it shows the default entry.
				if (smartControlService.getCurrentMode() == 4) {
					location = mDataBaseHelper.getLocationListForLocationName(lname);
				} else {
					location = mDataBaseHelper.getDefaultLocation();
				}
				isenable = (location.enable == 1) ? true : false;

				editText.setText(location.locationName);
				setButtonImage(location);

				// The rows are built from the first entries of list, one WifiInfoPage each,
				// replacing any rows drawn before.
				if (scanresult != null) {
					list = getData(scanresult);
					adapter = new SmartControlAdapter(mContext, list, lname);
					
					wifilistLayout.removeAllViews();
					mWifiInfoPage.clear();
					// Show at most the first five scanned networks
					for(int i = 0;i<list.size() && i <=4 ;i++)
					{
						WifiInfoPage wifiInfoPage = new WifiInfoPage(SmartControlActivity.this,list.get(i),lname);
						wifiInfoPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						wifilistLayout.addView(wifiInfoPage);
						mWifiInfoPage.add(wifiInfoPage);
					}
					
				} else {
					// With no scan results and Wi-Fi off, Wi-Fi is switched on so a scan can run;
					// the flag lets the SCAN_RESULTS handler switch it back off.
					if (!hardware.getWifiState()) {
						hardware.set_wifi(true);
						wifiEnabledForScan = true;
					}
				}

				mccText.setText(cellIdInfo.mobileCountryCode);
				mncText.setText(cellIdInfo.mobileNetworkCode);
				lacText.setText("" + cellIdInfo.locationAreaCode);
				cidText.setText("" + cellIdInfo.cellId);
				signalText.setText("" + cellIdInfo.signalStrength);
			}

			// 连接异常时执行回调
			@Override
			public void onServiceDisconnected(ComponentName name) {
				smartControlService = null;
			}
		};
		bindService(intent, connection, BIND_AUTO_CREATE);
	}

	/**
	 * Listens for the custom cell, location and airplane actions plus the platform Wi-Fi scan
	 * results action, all handled by one receiver.
	 */
	public void registerLocalReceiver(final Context mContext) {
		cellChangedReceiver = new OnCellChangedReceiver();
		final IntentFilter filter = new IntentFilter();

		filter.addAction("android.intent.action.CellChanged");
		filter.addAction("android.net.wifi.SCAN_RESULTS");
		filter.addAction("android.intent.action.LocationChanged");
		filter.addAction("android.intent.action.AIRPLANE_MODE");
		registerReceiver(cellChangedReceiver, filter);
	}

	/**
	 * Each 0/1/2 state picks the off, on or unenable image; a value outside that range leaves the
	 * button's image unchanged.
	 */
	public void setButtonImage(final Location location) {
		if (location.wifi == 0) {
			wifiButton.setImageResource(R.drawable.con_btn_wifi_off);
		} else if (location.wifi == 1) {
			wifiButton.setImageResource(R.drawable.con_btn_wifi_on);
		} else if (location.wifi == 2) {
			wifiButton.setImageResource(R.drawable.unenable);
		}

		if (location.bluetooth == 0) {
			btButton.setImageResource(R.drawable.con_btn_bluetooth_off);
		} else if (location.bluetooth == 1) {
			btButton.setImageResource(R.drawable.con_btn_bluetooth_on);
		} else if (location.bluetooth == 2) {
			btButton.setImageResource(R.drawable.unenable);
		}

		if (location.autosync == 0) {
			syncButton.setImageResource(R.drawable.con_btn_autosync_off);
		} else if (location.autosync == 1) {
			syncButton.setImageResource(R.drawable.con_btn_autosync_on);
		} else if (location.autosync == 2) {
			syncButton.setImageResource(R.drawable.unenable);
		}

		if (location.fly == 0) {
			flyButton.setImageResource(R.drawable.con_btn_flight_off);
		} else if (location.fly == 1) {
			flyButton.setImageResource(R.drawable.con_btn_flight_on);
		} else if (location.fly == 2) {
			flyButton.setImageResource(R.drawable.unenable);
		}

		System.out.println("andy debug location.mute is " + location.mute);

		if (location.mute == 0) {
			voiceButton.setImageResource(R.drawable.con_btn_volume_0);
		} else if (location.mute == 1) {
			voiceButton.setImageResource(R.drawable.con_btn_volume_100);
		} else if (location.mute == 2) {
			voiceButton.setImageResource(R.drawable.unenable);
		}

		if (location.vibration == 0) {
			vibrationButton.setImageResource(R.drawable.con_btn_vibration_off);
		} else if (location.vibration == 1) {
			vibrationButton.setImageResource(R.drawable.con_btn_vibration_on);
		} else if (location.vibration == 2) {
			vibrationButton.setImageResource(R.drawable.unenable);
		}

		if (location.data == 0) {
			dataButton.setImageResource(R.drawable.con_btn_data_off);
		} else if (location.data == 1) {
			dataButton.setImageResource(R.drawable.con_btn_data_on);
		} else if (location.data == 2) {
			dataButton.setImageResource(R.drawable.unenable);
		}

		// The switch image follows isenable rather than the passed location's enable field.
		btn_enable.setImageResource(isenable ? R.drawable.btn_switch_1 : R.drawable.btn_switch_0);

		
		// Brightness 0 is drawn as automatic, 2 as unenable and the four levels 64 to 255 as 25 to
		// 100 percent.
		switch(location.brightness)
		{
		case 0:
			brightButton.setImageResource(R.drawable.con_btn_brightness_auto);
			break;
		case 2:
			brightButton.setImageResource(R.drawable.unenable);
			break;
		case 64:
			brightButton.setImageResource(R.drawable.con_btn_brightness_25);
			break;
		case 127:
			brightButton.setImageResource(R.drawable.con_btn_brightness_50);
			break;
		case 191:
			brightButton.setImageResource(R.drawable.con_btn_brightness_75);
			break;
		case 255:
			brightButton.setImageResource(R.drawable.con_btn_brightness_100);
			break;
		}
	}


	/**
	 * Inner receiver so it can update the cell views, the Wi-Fi rows and lname of this activity
	 * directly.
	 */
	public class OnCellChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (action.equals("android.intent.action.AIRPLANE_MODE")) {
				// Only when flight mode is now on are the cell fields zeroed and shown; those
				// zeros then make btn_ok refuse to save until a real cell arrives.
				if (hardware.getFlyStatus()) {
					cellIdInfo.mobileCountryCode = "0";
					cellIdInfo.cellId = 0;
					cellIdInfo.locationAreaCode = 0;
					cellIdInfo.mobileNetworkCode = "0";
					cellIdInfo.signalStrength = 0;

					mccText.setText(cellIdInfo.mobileCountryCode);
					mncText.setText(cellIdInfo.mobileNetworkCode);
					lacText.setText("" + cellIdInfo.locationAreaCode);
					cidText.setText("" + cellIdInfo.cellId);
					signalText.setText("" + cellIdInfo.signalStrength);
				}
			}

			// Cell and location updates need the bound service and are skipped while it is not
			// connected.
			if (action.equals("android.intent.action.CellChanged") && smartControlService != null) {
				cellIdInfo = smartControlService.getCurrentCellIdInfo();

				mccText.setText(cellIdInfo.mobileCountryCode);
				mncText.setText(cellIdInfo.mobileNetworkCode);
				lacText.setText("" + cellIdInfo.locationAreaCode);
				cidText.setText("" + cellIdInfo.cellId);
				signalText.setText("" + cellIdInfo.signalStrength);
			}
			// Redraws the Wi-Fi rows the same way onServiceConnected does, so checked states on
			// the old rows are lost.
			if (action.equals("android.net.wifi.SCAN_RESULTS")) {
				scanresult = wifilist.getWifiList();
				if (scanresult != null) {
					list = getData(scanresult);
					adapter = new SmartControlAdapter(context, list, lname);
					
					wifilistLayout.removeAllViews();
					mWifiInfoPage.clear();
					
					for(int i = 0;i<list.size() && i<=4 ;i++)
					{
						WifiInfoPage wifiInfoPage = new WifiInfoPage(SmartControlActivity.this, list.get(i),lname);
						wifiInfoPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						wifilistLayout.addView(wifiInfoPage);
						mWifiInfoPage.add(wifiInfoPage);
					}
					
				}
				// Wi-Fi is turned off after a scan result only if this screen turned it on for the
				// scan.
				if (wifiEnabledForScan) {
					wifiEnabledForScan = false;
					hardware.set_wifi(false);
				}
			}
			// The new name is used only for rows built by later scans; rows already shown keep the
			// old one.
			if (action.equals("android.intent.action.LocationChanged") && smartControlService != null) {
				lname = smartControlService.getCurrentLocationName();
			}

		}

	}

}
