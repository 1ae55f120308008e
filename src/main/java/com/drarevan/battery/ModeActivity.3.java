package com.drarevan.battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.drarevan.battery.smartcontrol.HardwareSetting;
import com.drarevan.battery.smartcontrol.SmartControlService;
import java.util.Timer;

public class ModeActivity extends Activity implements
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {


	/* for mode */
	private int current_mode;


	private TextView textview_mode_remaining_time;

	private TextView textview_mode_remaining_time_lab;

	private TextView textview_location;
	
	/* smart control service */
	private SmartControlService smartControlService;
	private ServiceConnection connection;

	
	private boolean edit_flag;

	private Timer mTimer;

	private BroadcastReceiver mBroadcastReceiver;
	private BrightObserver mBrightObserver;
	
	


	private boolean smartControlCanWork;

	/**
	 * Returns false when smart control cannot run. A missing SIM is checked first, so with no SIM
	 * and airplane mode both on, only the no-SIM message is shown. This method only ever clears
	 * smartControlCanWork; it never sets it back to true.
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
	 * Only SIM_STATE_ABSENT counts as no card. Locked, unknown or not-ready states all count as
	 * present.
	 */
	public boolean readSIMCard() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		return tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
	}

	public boolean readflystate() {
		HardwareSetting HInfo = new HardwareSetting(this);
		return HInfo.getFlyStatus();
	}



	@Override
	public void onClick(View v) {
	}

	public void refreshhardwarebutton() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start builds a new ServiceConnection in the connection field, and onStop unbinds
		// that same instance.
		bindSmartControlService(this);
		System.out
				.println("alex **** activity  onstart!!!!!");

		edit_flag = true;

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

	@Override
	protected void onStop() {
		// Unbinding must use the application context because that is where the bind happened. A
		// different context would not find the connection.
		getApplicationContext().unbindService(connection);
		unregisterReceiver(mBroadcastReceiver);
		super.onStop();
		System.out.println("alex **** activity  onStop!!!!!");
	}

	@Override
	protected void onDestroy() {
		System.out.println("alex **** activity  onDestroy!!!!!");
		super.onDestroy();
		mTimer.cancel();
		mBrightObserver.stopObserver();
	}

	@Override
	public void onResume() {
		super.onResume();
		mBrightObserver.startObserver();

		refreshhardwarebutton();

		System.out
				.println("alex **** activity  onResume!!!!!");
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

		// A null remaining time clears both the value and its label, so no stale label is left
		// showing.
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
		int brightness_mode = -1;
		// If a setting is missing, its variable stays -1. Brightness is read first, so a missing
		// mode still leaves the real brightness. A mode of -1 falls into the manual branch.
		try {
			brightness_real = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			brightness_mode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		WindowManager.LayoutParams lp_activity = getWindow().getAttributes();
		WindowManager.LayoutParams lp_activity_p = getParent().getWindow().getAttributes();
		// A screenBrightness of -1 tells the window to follow the system preference. The parent
		// window's attributes are reapplied unchanged here.
		if (brightness_mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			lp_activity.screenBrightness = -1;
		
			getWindow().setAttributes(lp_activity);
			getParent().getWindow().setAttributes(lp_activity_p);
		} else {
			System.out.println("mira debug enter resume brightness = "+brightness_real);
			// manual mode: scale the 0-255 system value to the window's 0-1 range
			lp_activity.screenBrightness = brightness_real / 255f;
			// The parent window gets the same fraction, for example 128 / 255f ≈ 0.50.
			lp_activity_p.screenBrightness = brightness_real / 255f;
			System.out
					.println("SAM DEBUG resume BRIGHTNESS="+lp_activity.screenBrightness);
			getWindow().setAttributes(lp_activity);
			getParent().getWindow().setAttributes(lp_activity_p);
		}
	}



	public void bindSmartControlService(Context context) {
		System.out.println("77777.......get...service......sin....bindSmartControlservice......");
		Intent intent = new Intent(context, SmartControlService.class);
		
		connection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name,
					IBinder service) {
				// smartControlService stays null until this callback runs and again after a
				// disconnect, so callers must allow for null.
				smartControlService = ((SmartControlService.MyBinder) service)
						.getService();
				System.out.println("77777.......get...service......service"
						+ smartControlService.getCurrentLocationName());

				
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				smartControlService = null;
			}

		};

		getApplicationContext().bindService(intent, connection,
				Context.BIND_AUTO_CREATE);

			
	}
}
