/*
 * Reads and toggles device settings for a quick-control panel: Wi-Fi, Bluetooth, auto-sync,
 * airplane mode, GPS, ringer, vibration, mobile data and screen brightness. Most settings follow
 * one pattern. A get method reads the state from a system service or Settings, a refresh method
 * maps it to an on/off drawable on an ImageView, and a switch method reads it and calls the setter
 * with the opposite value. Mobile data and the backlight level go through reflection on hidden
 * framework members, and failures there are printed and swallowed. The data button also reads a
 * static flag shared by all instances.
 */
package com.drarevan.battery.smartcontrol;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.drarevan.battery.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class HardwareSetting {

	private Context mContext ;
	private ConnectivityManager cm;
	private WifiManager wifiManager;
	/**
	 * Null on a device without Bluetooth, since getDefaultAdapter returns null there; the
	 * Bluetooth methods check for this before use.
	 */
	private BluetoothAdapter btAdapter;
	private AudioManager audio ;
	private TelephonyManager telephone ;
	private LocationManager mlocationmanager ;
	private ContentResolver cr;
	
	/**
	 * Levels on the 0–255 SCREEN_BRIGHTNESS scale. LIGHT_AUTO stands for automatic mode, and each
	 * other level is the top of a bucket that getBrightStatus rounds manual readings up to.
	 */
	public static final int LIGHT_AUTO = 0;
	public static final int LIGHT_NORMAL = 64;
	public static final int LIGHT_50_PERCENT = 127;
	public static final int LIGHT_75_PERCENT = 191;
	public static final int LIGHT_100_PERCENT = 255;
	public static final int LIGHT_ERR = -1;
	/**
	 * Shared by every instance. dataStateSwitch sets it to 1 or 0, so the data button shows the
	 * requested state without reading it back. It goes back to 2 only when the toggle fails.
	 */
	private static int flag = 2;	// 2: read the real data state, 1: show data on, 0: show data off
	
	public HardwareSetting(Context context) {
		mContext = context;
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) ;
	 	btAdapter = BluetoothAdapter.getDefaultAdapter();	 	
		cm = (ConnectivityManager) context.getSystemService(mContext.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		telephone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mlocationmanager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		cr = mContext.getContentResolver();
		
	}
	
	// wifi functions: 
	public boolean getWifiState() {
		boolean ret;
		ret = wifiManager.isWifiEnabled();
		return ret;
	}
	
	/**
	 * Only on and off images exist, and isWifiEnabled is true only when Wi-Fi is fully enabled, so
	 * enabling or disabling states show as off.
	 */
	public void refreshwifiButton(ImageView button) { // wifi
		boolean wifiON = getWifiState();
		if (wifiON)
			button.setImageResource(R.drawable.con_btn_wifi_on);
		else
			button.setImageResource(R.drawable.con_btn_wifi_off);
	}

	/**
	 * Exceptions from setWifiEnabled are printed and dropped, so a caller learns the result only
	 * by reading getWifiState later.
	 */
	public void set_wifi(boolean value) {
		if (wifiManager != null) {
			try {
				if (value)
					wifiManager.setWifiEnabled(true);
				else
					wifiManager.setWifiEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void wifiStateSwitch() {
		boolean wifiON = getWifiState();
		if (wifiON)
			set_wifi(false);
		else
			set_wifi(true);
	}
	
	// blueteeth:
	public int getBtState() {
		// -1 matches none of the BluetoothAdapter STATE_ constants, so the refresh and switch
		// methods do nothing for it.
		if ( btAdapter == null){
			return -1 ;
		}
		int ret = btAdapter.getState();
		return ret;
	}

	public void refreshBtButton(ImageView button) {
		if (btAdapter != null) {
			// A transitional state shows the image of the state it is heading to; any other value
			// leaves the current image in place.
			switch (getBtState()) {
			case BluetoothAdapter.STATE_OFF:
				button.setImageResource(R.drawable.con_btn_bluetooth_off);
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				button.setImageResource(R.drawable.con_btn_bluetooth_on);
				break;
			case BluetoothAdapter.STATE_ON:
				button.setImageResource(R.drawable.con_btn_bluetooth_on);
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				button.setImageResource(R.drawable.con_btn_bluetooth_off);
				break;
			default:
				break;
			}
		}
	}

	public void set_bluetooth(boolean value) {
		if (btAdapter != null) {
			if (value) {
				btAdapter.enable();
			} else {
				btAdapter.disable();
			}
		}
	}

	public void btStateSwitch() {
		// A transitional state counts as its target: TURNING_ON is treated as on and switched off,
		// TURNING_OFF as off and switched on, and -1 matches neither branch.
		if (getBtState() == BluetoothAdapter.STATE_ON
				|| getBtState() == BluetoothAdapter.STATE_TURNING_ON)
			set_bluetooth(false);
		else if (getBtState() == BluetoothAdapter.STATE_OFF
				|| getBtState() == BluetoothAdapter.STATE_TURNING_OFF)
			set_bluetooth(true);
	}
	
	// AutoSync:
		public void refreshSyncButton(ImageView button) {
			boolean syncON = getSyncStatus();
			if (syncON)
				button.setImageResource(R.drawable.con_btn_autosync_on);
			else
				button.setImageResource(R.drawable.con_btn_autosync_off);
		}

		/**
		 * On only when both the background data setting and master auto-sync are on; either one
		 * being off makes the button show off.
		 */
		public boolean getSyncStatus() {
			boolean open = false;
			ConnectivityManager connManager = (ConnectivityManager) mContext
					.getSystemService(mContext.CONNECTIVITY_SERVICE);
			boolean mBackgroundDataSetting = connManager
					.getBackgroundDataSetting();
			open = mBackgroundDataSetting
					&& ContentResolver.getMasterSyncAutomatically();
			return open;
		}

		public void set_autosync(boolean value) {
			ContentResolver.setMasterSyncAutomatically(value);
		}

		/**
		 * Only master auto-sync is written; the background data setting is never changed here.
		 */
		public void syncStateSwitch() {
			boolean syncON = getSyncStatus();
			if (syncON) {
				set_autosync(false);
			} else {
				set_autosync(true);
			}
		}
	
	// flight mode:
		
		public void refreshFlyButton(ImageView button) {
			boolean flyON = getFlyStatus();
			if (flyON)
				button.setImageResource(R.drawable.con_btn_flight_on);
			else
				button.setImageResource(R.drawable.con_btn_flight_off);
		}

		public boolean getFlyStatus() {
			boolean airplaneMode = Settings.System.getInt(
					mContext.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			return airplaneMode;
		}

		/**
		 * The setting is written before the broadcast, so receivers that read AIRPLANE_MODE_ON
		 * when the intent arrives see the new value; the "state" extra carries the same boolean.
		 */
		public void setFlyStatus(boolean flag) {
			Intent flyintent = new Intent(
					Intent.ACTION_AIRPLANE_MODE_CHANGED);
			if (flag) {
				Settings.System.putInt(mContext.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 1);
				flyintent.putExtra("state", true);
			} else {
				Settings.System.putInt(mContext.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0);
				flyintent.putExtra("state", false);
			}
			mContext.sendBroadcast(flyintent);

		}

		public void flyStateSwitch() {
			boolean flyON = getFlyStatus();

			if (flyON) {
				setFlyStatus(false);
			} else {
				setFlyStatus(true);
			}

		}

	// GPS
		
		public void refreshgpsButton(ImageView button) { // gps
			boolean gpsON = getgpsStatus();
			if (gpsON)
				button.setImageResource(R.drawable.con_btn_gps_on);
			else
				button.setImageResource(R.drawable.con_btn_gps_off);
		}

		/**
		 * Only the GPS provider is checked, so network-based location alone reads as off.
		 */
		public boolean getgpsStatus() {
			boolean status = false;
			status = Settings.Secure.isLocationProviderEnabled(
					mContext.getContentResolver(),
					LocationManager.GPS_PROVIDER);
			return status;
		}

		/**
		 * GPS is not switched directly. True opens the system location settings screen as a new
		 * task, which is needed when mContext is not an Activity, and the user changes the setting
		 * there. If that screen is missing, the general Settings screen is tried, and a second
		 * failure is only printed.
		 */
		public void set_Gps(boolean gps_flag) { // gps
			if (gps_flag) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no location settings screen, fall back to the general settings
					intent.setAction(Settings.ACTION_SETTINGS);
					try {
						mContext.startActivity(intent);
					} catch (Exception e1) {
						System.out.println("123456.....GPS....setting error");
					}
				}
			}
		}

		public void GpsStateSwitch() {
			boolean gpsON = getgpsStatus();

			if (gpsON) {
				set_Gps(false);
			} else {
				set_Gps(true);
			}
		}

	 // voice functions:
	 public void refreshVoiceButton(ImageView button) {
		 boolean voiceON = get_vol() ;
		 if ( voiceON )
		 	button.setImageResource(R.drawable.con_btn_volume_100);
		 else
			 button.setImageResource(R.drawable.con_btn_volume_0);
		 
	 }
	 
	 /**
	  * True only when the ringer mode is normal and the ring stream volume is above zero. Vibrate
	  * mode, silent mode, and normal mode at volume 0 all count as off.
	  */
	 public boolean get_vol() {
		 int current_vol = audio.getStreamVolume( AudioManager.STREAM_RING );

		 int mode = audio.getRingerMode() ;
		 if ( mode == AudioManager.RINGER_MODE_NORMAL && current_vol != 0 )
			 return true ;
		 else
			 return false ;
	 }
	 
	 /**
	  * True sets the ringer to normal mode, and both setVibrateSetting calls copy the current
	  * vibration state. False picks silent or vibrate mode from that same state, which is read
	  * before the ringer mode changes.
	  */
	 public void set_mute(boolean mute_flag) {
		if (mute_flag) {
			if (get_vibration_state()) {
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audio.setVibrateSetting(0, 1);
				audio.setVibrateSetting(1, 1);
			} else {
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audio.setVibrateSetting(0, 0); 
				audio.setVibrateSetting(1, 0); 
			}
			
		} else {
			if ( get_vibration_state() == false )
				audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			else 
				audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			
		}
	 }
	 
	/**
	 * Sets the ringer from both flags at once. mute_flag true gives normal mode; false gives
	 * vibrate or silent according to vibration_flag, which also sets both vibrate settings. For
	 * example, (false, true) gives vibrate mode with both settings at 1.
	 */
	public void set_audio( boolean mute_flag , boolean vibration_flag ) {
		if (mute_flag) {
			if ( vibration_flag ) {
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audio.setVibrateSetting(0, 1);
				audio.setVibrateSetting(1, 1);
			} else {
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audio.setVibrateSetting(0, 0); 
				audio.setVibrateSetting(1, 0); 
			}
			
		} else {
			if ( vibration_flag ) {
				audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				audio.setVibrateSetting(0, 1);
				audio.setVibrateSetting(1, 1);
			} else {
				audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				audio.setVibrateSetting(0, 0); 
				audio.setVibrateSetting(1, 0); 
			}
			
		}
	 }
	 
	 
	 
	 /**
	  * An audible ringer, as reported by get_vol, goes to set_mute(false), which is silent or
	  * vibrate; any other state goes to set_mute(true), which is normal mode.
	  */
	 public void voiceStateSwitch() {
		boolean voiceON = get_vol();

		if (voiceON) {
			set_mute(false);
		} else {
			set_mute(true);
		}

	}

	// vibration
	public void refreshVibrationButton(ImageView button) {
		boolean vibraON = get_vibration_state();
		if (vibraON)
			button.setImageResource(R.drawable.con_btn_vibration_on);
		else
			button.setImageResource(R.drawable.con_btn_vibration_off);
	}

	/**
	 * mute holds get_vol, meaning whether the ringer is audible right now. An audible ringer stays
	 * in normal mode and only the vibrate settings change; a quiet one goes to vibrate mode for
	 * true or silent mode for false.
	 */
	public void set_vibration(boolean value ) {
		System.out.println( "jordan debug set virbration is " + value );
		boolean mute = get_vol() ;
		int vibra = audio.getVibrateSetting(0);
		int ringMode = audio.getRingerMode();
		if (value) {
			audio.setVibrateSetting(0, 1);
			audio.setVibrateSetting(1, 1);
			if ( mute )
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			else
				audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			
		} else {
			audio.setVibrateSetting(0,0);
			audio.setVibrateSetting(1,0);
			if ( mute )
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			else{
				audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			    }
		}
	}
		
	/**
	 * Vibrate mode counts as on and silent as off. In normal mode the vibrate setting for type 0
	 * decides: 1 is on and 0 is off. Any other value, or an unknown ringer mode, keeps the initial
	 * true.
	 */
	public boolean get_vibration_state() {
		boolean ret = true;
		int vibrateType = audio.getRingerMode();
		switch (vibrateType) {
		case AudioManager.RINGER_MODE_VIBRATE:
			ret = true;
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			vibrateType = audio.getVibrateSetting(0);
			if (vibrateType == 1) {
				ret = true;
			} else if (vibrateType == 0) {
				ret = false;
			}

			break;
		case AudioManager.RINGER_MODE_SILENT:
			ret = false;
			break;
		default:
			break;
		}

		return ret;
	}

	public void vibrationStateSwitch() {
		boolean vibrationState = get_vibration_state();
		if (vibrationState )
			set_vibration( false );
		else
			set_vibration( true);
		  
	}
	
		public void refreshDataButton(ImageView button) {
			if (flag == 2) {
				boolean dataON = getMobileDataStatus();
				if (dataON)
					button.setImageResource(R.drawable.con_btn_data_on);
				else
					button.setImageResource(R.drawable.con_btn_data_off);
			} else if (flag == 1) {
				button.setImageResource(R.drawable.con_btn_data_on);
			} else if (flag == 0) {
				button.setImageResource(R.drawable.con_btn_data_off);
			}
		}

		/**
		 * getMobileDataEnabled is called on cm by reflection. Any failure, including a missing
		 * method or a null result, leaves isOpen null, so the method returns false.
		 */
		public boolean getMobileDataStatus() {
			String methodName = "getMobileDataEnabled";
			Class cmClass = cm.getClass();
			Method method = null;
			Boolean isOpen = null;
			try {
				method = cmClass.getMethod(methodName);
				isOpen = (Boolean) method.invoke(cm);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isOpen != null && isOpen;

		}

		/**
		 * applied becomes true only after invoke returns, so any caught failure resets the shared
		 * flag to 2 and the data button goes back to reading the real state.
		 */
		public void setMobileDataStatus(boolean enabled) {
			boolean applied = false;
			try {
				// Reach the hidden mService of ConnectivityManager and call its
				// setMobileDataEnabled(boolean) through reflection.
				Field iConMgrField;
				iConMgrField = Class.forName(cm.getClass().getName())
						.getDeclaredField("mService");
				iConMgrField.setAccessible(true);
				Object iConMgr = iConMgrField.get(cm);
				Class<?> iConMgrClass = Class.forName(iConMgr.getClass()
						.getName());
				Method setMobileDataEnabledMethod = iConMgrClass
						.getDeclaredMethod("setMobileDataEnabled",
								Boolean.TYPE);

				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(iConMgr, enabled);
				applied = true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			if (!applied)
				flag = 2;
		}

		
		 
		  
		 /**
		  * flag is set before the call so that setMobileDataStatus can reset it to 2 on failure;
		  * setting it afterwards would overwrite that reset.
		  */
		 public void  dataStateSwitch(){
			 boolean dataON = getMobileDataStatus() ;
			 if ( dataON ){
				 flag = 0 ;
				 setMobileDataStatus( false );
			 }else{
				 flag = 1 ;
				 setMobileDataStatus( true );
				 }
		 }
		 	 
	public void refreshBrightButton(ImageView button) {
		int bright = getBrightStatus();

		switch (bright) {
		case LIGHT_AUTO:
			button.setImageResource(R.drawable.con_btn_brightness_auto);
			break;
		case LIGHT_NORMAL:
			button.setImageResource(R.drawable.con_btn_brightness_25);
			break;
		case LIGHT_50_PERCENT:
			button.setImageResource(R.drawable.con_btn_brightness_50);
			break;
		case LIGHT_75_PERCENT:
			button.setImageResource(R.drawable.con_btn_brightness_75);
			break;
		case LIGHT_100_PERCENT:
			button.setImageResource(R.drawable.con_btn_brightness_100);
			break;
		default:
			break;
		}
	}

	/**
	 * Auto mode returns LIGHT_AUTO. Otherwise the manual level is rounded up to a bucket top: 1–64
	 * gives LIGHT_NORMAL, 65–127 gives LIGHT_50_PERCENT, 128–191 gives LIGHT_75_PERCENT and
	 * 192–255 gives LIGHT_100_PERCENT, so 100 gives LIGHT_50_PERCENT. A level of 0, a missing
	 * level (default -1) or a missing mode setting gives LIGHT_ERR.
	 */
	public int getBrightStatus() {
		boolean autoLight = false;
		int sysLight = 0;
		try {
			// automatic brightness?
			int sysLig = Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (sysLig == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				autoLight = true;
			} else {
				autoLight = false;
			}
			// screen brightness level
			if (autoLight) {
				return LIGHT_AUTO;
			} else {
				sysLight = Settings.System.getInt(cr,
						Settings.System.SCREEN_BRIGHTNESS, -1);
				if ( sysLight > 0 && sysLight <= LIGHT_NORMAL ) {
					return LIGHT_NORMAL;
				} else if ( sysLight > LIGHT_NORMAL && sysLight <= LIGHT_50_PERCENT ) {
					return LIGHT_50_PERCENT;
				} else if ( sysLight > LIGHT_50_PERCENT && sysLight <= LIGHT_75_PERCENT ) {
					return LIGHT_75_PERCENT;
				} else if ( sysLight > LIGHT_75_PERCENT && sysLight <= LIGHT_100_PERCENT ) {
					return LIGHT_100_PERCENT;
				} else{
					return LIGHT_ERR;
				}
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return LIGHT_ERR;

	}
	
	 
	/**
	 * Cycles auto, 25, 50, 75 and 100 percent, then back to auto. Each step writes one below the
	 * next bucket top. For example, from LIGHT_NORMAL it writes 126, which getBrightStatus reads
	 * back as LIGHT_50_PERCENT, so the next press moves to 75 percent. LIGHT_ERR also resets to
	 * auto.
	 */
	public void brightStateSwitch(){
		int curLight = getBrightStatus();
		
		switch (curLight) {
		case LIGHT_AUTO: // auto -> 25%
			// Manual mode is set first because getBrightStatus reports LIGHT_AUTO whenever the
			// mode is automatic. The other cases skip this step, since a non-auto reading means
			// the mode is already manual.
			stopAutoBrightness();
			setLight(LIGHT_NORMAL - 1);
			setScreenLightValue(LIGHT_NORMAL - 1);
			break;
		case LIGHT_NORMAL: //25%
			setLight(LIGHT_50_PERCENT -1) ;
			setScreenLightValue(LIGHT_50_PERCENT -1);
			break;
		case LIGHT_50_PERCENT: // 50%
			setLight(LIGHT_75_PERCENT -1);
			setScreenLightValue(LIGHT_75_PERCENT  -1);
			break;
		case LIGHT_75_PERCENT: //75%
			setLight(LIGHT_100_PERCENT -1);
			setScreenLightValue(LIGHT_100_PERCENT -1);
			break;
		case LIGHT_100_PERCENT: // 100% -> auto
			startAutoBrightness();
			break;
		default:
			startAutoBrightness();
			break;
		}
	}
	
	/**
	 * light is a bucket top such as LIGHT_75_PERCENT, and one below it (190) is written, which
	 * getBrightStatus maps back to the same constant. LIGHT_AUTO only switches the mode and leaves
	 * the stored level as it is.
	 */
	public void setBrightState(int light){
		if (light == LIGHT_AUTO) {
			startAutoBrightness();
		} else {
			stopAutoBrightness();
			setLight( light -1 );
			setScreenLightValue( light -1 );
		}
	}
	
	/**
	 * Changes the backlight at once through the setBacklightBrightness method of PowerManager's
	 * mService, reached by reflection. It does not store the level, so callers pair it with
	 * setScreenLightValue, and reflection failures are only printed.
	 */
	public void setLight(int light) {
		PowerManager mPowerManager = (PowerManager) mContext
				.getSystemService(Context.POWER_SERVICE);
		Field field;
		try {
			field = Class.forName(mPowerManager.getClass().getName())
					.getDeclaredField("mService");
			field.setAccessible(true);
			Object iPM = field.get(mPowerManager);
			Class<?> iPMClass = Class.forName(iPM.getClass().getName());
			Method method = iPMClass.getDeclaredMethod(
					"setBacklightBrightness", Integer.TYPE);
			method.setAccessible(true);
			method.invoke(iPM, light);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public void startAutoBrightness() {
		Settings.System.putInt(cr,
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	public void stopAutoBrightness() {
		Settings.System.putInt(cr,
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	
	/**
	 * Stores the level in SCREEN_BRIGHTNESS, which is the value getBrightStatus reads back.
	 */
	public void setScreenLightValue(int light) {
		Settings.System.putInt(cr,
				Settings.System.SCREEN_BRIGHTNESS, light);
	}
	

}
