/*
 * Screen for editing a stored default Location. onCreate reads it through DatabaseHelper, copies
 * it into cacheLocation, sizes the title area for the screen and orientation, wires the buttons
 * and draws their icons. Each button tap steps one field of cacheLocation to its next value and
 * redraws every icon with setButtonImage. OK writes cacheLocation back with changedLocation and
 * closes the screen. Cancel rereads the stored location and stays open, and the back arrow and
 * title close the screen without saving. The init methods must run after smart_mode_default is
 * inflated and the screen size is read, and initHardwareUI must run before setButtonImage because
 * it fills the ImageView fields that setButtonImage draws into.
 */
package com.drarevan.battery.smartcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;

public class DefaultLocationSetting extends Activity implements OnClickListener{
	
	/**
	 * Pixels per dp from DisplayMetrics; initTitleUI uses it to scale the title row height.
	 */
	private float density;
	private ImageView wifiButton;
	private ImageView btButton;
	private ImageView syncButton;
	private ImageView flyButton;
	private ImageView brightButton;
	private ImageView dataButton;
	private ImageView vibrationButton;
	private ImageView voiceButton;
	private ImageView openButton;
	private Button btn_cancel;
	private Button btn_ok;
	private DatabaseHelper mDataBaseHelper;
	private Context mContext;
	private DisplayMetrics dm;
	private ScrollView scrollview;
	private View smart_mode_default;
	private LinearLayout.LayoutParams lp_ll;
	private LinearLayout lineLayout;
	private RelativeLayout.LayoutParams lp_rl;
	/**
	 * Raw display size in pixels; initTitleUI scales panels as fractions of these against a
	 * 1280x720 reference.
	 */
	int  screen_width,screen_height;
	/**
	 * Snapshot of the stored location as read at creation; toggles never change it.
	 */
	private Location defaultLocation;
	/**
	 * Working copy that every toggle edits and that OK saves.
	 */
	private Location cacheLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   // Window features must be requested before any content is set, so this has to come
		   // before setContentView below, or Android throws.
		   this.requestWindowFeature(Window.FEATURE_NO_TITLE);   
		mContext = this;	 
		LayoutInflater inflater = LayoutInflater.from(DefaultLocationSetting.this);
		
		// Inflated with no parent and attached only by setContentView at the end, so every lookup
		// in the init methods searches this view rather than the activity.
		smart_mode_default = inflater.inflate(R.layout.smart_mode_default, null); 
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		
		Display display = getWindowManager().getDefaultDisplay(); 
		screen_width = display.getWidth();
		screen_height = display.getHeight();
		mDataBaseHelper = DatabaseHelper.createInstance(mContext);
		defaultLocation = mDataBaseHelper.getDefaultLocation();
		// Field-by-field copy, so toggles change only cacheLocation. defaultLocation keeps the
		// stored values; Cancel reads them again into cacheLocation.
		cacheLocation = new Location();
		cacheLocation._id = defaultLocation._id;
		cacheLocation.autosync = defaultLocation.autosync;
		cacheLocation.bluetooth = defaultLocation.bluetooth;
		cacheLocation.brightness = defaultLocation.brightness;
		cacheLocation.data = defaultLocation.data;
		cacheLocation.defaultLocation = defaultLocation.defaultLocation;
		cacheLocation.enable = defaultLocation.enable;
		cacheLocation.fly = defaultLocation.fly;
		cacheLocation.locationName = defaultLocation.locationName;
		cacheLocation.mute = defaultLocation.mute;
		cacheLocation.vibration = defaultLocation.vibration;
		cacheLocation.wifi = defaultLocation.wifi;
		// initTitleUI needs screen_width, screen_height and density, which are all set above.
		initTitleUI();
	    initHardwareUI();
	    // Drawing from defaultLocation matches cacheLocation here, since the copy was just made.
	    setButtonImage(defaultLocation);
		setContentView(smart_mode_default); 
	}
	
	
	/**
	 * Looks up the eleven controls and registers this activity as the click listener for each, so
	 * every tap goes through onClick, which dispatches on the view id.
	 */
	public void initHardwareUI() {
		wifiButton = (ImageView) smart_mode_default.findViewById(R.id.btn_wifi);		
		btButton = (ImageView) smart_mode_default.findViewById(R.id.btn_bt);
		syncButton= (ImageView) smart_mode_default.findViewById(R.id.btn_sync);
		flyButton = (ImageView) smart_mode_default.findViewById(R.id.btn_fly);		
		vibrationButton = (ImageView) smart_mode_default.findViewById(R.id.btn_vibration);
		voiceButton= (ImageView) smart_mode_default.findViewById(R.id.btn_volume);
		dataButton = (ImageView) smart_mode_default.findViewById(R.id.btn_data);		
		brightButton = (ImageView) smart_mode_default.findViewById(R.id.btn_bright);
		btn_cancel = (Button)smart_mode_default.findViewById(R.id.btn_cancel);
		btn_ok = (Button)smart_mode_default.findViewById(R.id.btn_ok);
		openButton  = (ImageView) smart_mode_default.findViewById(R.id.btn_open);
		brightButton.setOnClickListener(this);
		dataButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		vibrationButton.setOnClickListener(this);
		flyButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
		btButton.setOnClickListener(this);
		wifiButton.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		openButton.setOnClickListener(this);
	
	}
	
	
	/**
	 * For each three-state field, 0 shows the off image, 1 the on image and 2 the unenable image;
	 * any other value matches no branch and leaves that button's current image unchanged.
	 */
	public void setButtonImage(com.drarevan.battery.smartcontrol.Location location) {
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

		if (location.vibration == 0) {
			vibrationButton.setImageResource(R.drawable.con_btn_vibration_off);
		} else if (location.vibration == 1) {
			vibrationButton.setImageResource(R.drawable.con_btn_vibration_on);
		} else if (location.vibration == 2) {
			vibrationButton.setImageResource(R.drawable.unenable);
		}

		if (location.data== 0) {
			dataButton.setImageResource(R.drawable.con_btn_data_off);
		} else if (location.data== 1) {
			dataButton.setImageResource(R.drawable.con_btn_data_on);
		} else if (location.data== 2) {
			dataButton.setImageResource(R.drawable.unenable);
		}
		// Unlike the other fields, any value but 1 shows the switch-off image, so enable has no
		// third state.
		if (location.enable == 1) {
			openButton.setImageResource(R.drawable.btn_switch_1);
		}else {
			openButton.setImageResource(R.drawable.btn_switch_0);
		}

		// Matches exact values only, the five levels 255, 191, 127, 64 and 0 plus 2 for unenable;
		// a stored value such as 200 matches no case and the icon is left as it was.
		switch (location.brightness) {

		case 255:

			brightButton
					.setImageResource(R.drawable.con_btn_brightness_100);
			break;
		case 191:
			brightButton.setImageResource(R.drawable.con_btn_brightness_75);
			break;
		case 127:
			brightButton.setImageResource(R.drawable.con_btn_brightness_50);
			break;

		case 64:
			brightButton.setImageResource(R.drawable.con_btn_brightness_25);
			break;
		case 0:
			brightButton.setImageResource(R.drawable.con_btn_brightness_auto);
			break;
		case 2:
			brightButton.setImageResource(R.drawable.unenable);
			break;
		}
		if (location.mute == 0) {
			voiceButton.setImageResource(R.drawable.con_btn_volume_0);
		} else if (location.mute == 1) {
			voiceButton.setImageResource(R.drawable.con_btn_volume_100);
		} else if (location.mute == 2) {
			voiceButton.setImageResource(R.drawable.unenable);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Replaces the working copy with a fresh read of the stored location, discarding every
			// edit, and the screen stays open for further changes.
			cacheLocation = mDataBaseHelper.getDefaultLocation();
			setButtonImage(cacheLocation);
			break;
		case R.id.btn_ok:
			// Only this path saves; the back arrow and the title close the screen and drop any
			// edits in cacheLocation.
			mDataBaseHelper.changedLocation(cacheLocation);
			this.finish();
			break;
		case R.id.btn_open:
			// Two-state toggle: 1 becomes 0 and any other value becomes 1.
			if (cacheLocation.enable == 1) {
				cacheLocation.enable = 0;
			} else {
				cacheLocation.enable = 1;
			}
			setButtonImage(cacheLocation);
			break;

		case R.id.btn_wifi:
			// Cycles 0 to 1 to 2 and back to 0; a value outside 0 to 2 matches no branch and stays
			// unchanged, and the same pattern holds for bluetooth, vibration, fly, mute, autosync
			// and data below.
			if (cacheLocation.wifi == 0) {
				cacheLocation.wifi = 1;
			} else if (cacheLocation.wifi == 1) {
				cacheLocation.wifi = 2;
			} else if (cacheLocation.wifi == 2) {
				cacheLocation.wifi = 0;
			}
			setButtonImage(cacheLocation);
			break;
		case R.id.btn_bt:
			if (cacheLocation.bluetooth == 0) {
				cacheLocation.bluetooth = 1;
			} else if (cacheLocation.bluetooth == 1) {
				cacheLocation.bluetooth = 2;
			} else if (cacheLocation.bluetooth == 2) {
				cacheLocation.bluetooth = 0;
			}
			setButtonImage(cacheLocation);
			break;
		case R.id.btn_vibration:
			if (cacheLocation.vibration == 0) {
				cacheLocation.vibration = 1;
			} else if (cacheLocation.vibration == 1) {
				cacheLocation.vibration = 2;
			} else if (cacheLocation.vibration == 2) {
				cacheLocation.vibration = 0;
			}
			setButtonImage(cacheLocation);
			break;
		case R.id.btn_fly:
			if (cacheLocation.fly == 0) {
				cacheLocation.fly = 1;
			} else if (cacheLocation.fly == 1) {
				cacheLocation.fly = 2;
			} else if (cacheLocation.fly == 2) {
				cacheLocation.fly = 0;
			}
			setButtonImage(cacheLocation);
			break;
		case R.id.btn_volume:
			if (cacheLocation.mute == 0) {
				cacheLocation.mute = 1;
			} else if (cacheLocation.mute == 1) {
				cacheLocation.mute = 2;
			} else if (cacheLocation.mute == 2) {
				cacheLocation.mute = 0;
			}
			setButtonImage(cacheLocation);
			break;
		case R.id.btn_sync:
			if (cacheLocation.autosync == 0) {
				cacheLocation.autosync = 1;
			} else if (cacheLocation.autosync == 1) {
				cacheLocation.autosync = 2;
			} else if (cacheLocation.autosync == 2) {
				cacheLocation.autosync = 0;
			}
			setButtonImage(cacheLocation);
			break;
		case R.id.btn_data:
			if (cacheLocation.data == 0) {
				cacheLocation.data = 1;
			} else if (cacheLocation.data == 1) {
				cacheLocation.data = 2;
			} else if (cacheLocation.data == 2) {
				cacheLocation.data = 0;
			}
			setButtonImage(cacheLocation);
			break;
		case R.id.btn_bright:
			// Steps 64 to 127 to 191 to 255, then to 0, then to 2, and back to 64; for example,
			// three taps from 127 give 191, 255 and then 0. A value outside this list stays
			// unchanged.
			switch (cacheLocation.brightness) {
			case 255:
				cacheLocation.brightness = 0;
				break;
			case 191:
				cacheLocation.brightness = 255;
				break;
			case 127:
				cacheLocation.brightness = 191;
				break;
			case 64:
				cacheLocation.brightness = 127;
				break;
			case 0:
				cacheLocation.brightness = 2;
				break;
			case 2:
				cacheLocation.brightness = 64;
				break;

			}
			setButtonImage(cacheLocation);
			break;

		}
		
	}

	/**
	 * Sizes the main panel and back arrow as fractions of the screen and sets the title row height
	 * from density, then makes the arrow and the title label close the screen.
	 */
	public void initTitleUI()
	{
		LinearLayout settings_smart_location_default_main = (LinearLayout) smart_mode_default.findViewById(R.id.settings_smart_location_list_main);
		// These locals shadow the lp_rl and lp_ll fields of the same names, so all layout changes
		// here go through the locals.
		RelativeLayout.LayoutParams  lp_rl= (RelativeLayout.LayoutParams) settings_smart_location_default_main.getLayoutParams();
		ImageView settings_location_list_back= (ImageView) smart_mode_default.findViewById(R.id.settings_location_list_back);
		LinearLayout.LayoutParams lp_ll=(LinearLayout.LayoutParams) settings_location_list_back.getLayoutParams();
		
		// Only landscape and portrait are handled; any other orientation value keeps the sizes
		// from the layout file for the panel and the arrow.
		int orient = getResources().getConfiguration().orientation;
		if (orient == Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			// The int division truncates before 0.5 is added, so for a 1920-pixel-wide screen
			// 1920*983/1280 gives 1474 and the result stays 1474.
			lp_rl.width = (int)(screen_width*983/1280 + 0.5);

			lp_ll.width = (int)(screen_width*52/1280+0.5);
			lp_ll.height = (int)(screen_height*65/720+0.5);
			// Setting the params again after editing them makes the view lay itself out with the
			// new size.
			settings_location_list_back.setLayoutParams(lp_ll);
		} else if (orient == Configuration.ORIENTATION_PORTRAIT) {
			lp_rl.width = (int)(screen_width*590/720 + 0.5);
			lp_rl.height = (int)(screen_height*1062/1280 + 0.5);
			lp_ll.width = (int)(screen_width*52/720+0.5);
			lp_ll.height = (int)(screen_height*65/1280+0.5);
			settings_location_list_back.setLayoutParams(lp_ll);
			
		}

		settings_smart_location_default_main.setLayoutParams(lp_rl);
		
		LinearLayout settings_location_list_layout = (LinearLayout) smart_mode_default.findViewById(R.id.settings_location_list_layout);
		lp_rl= (RelativeLayout.LayoutParams) settings_location_list_layout.getLayoutParams();
		// density is a float, so this is float math; at density 2.0 it gives 108*2/2+0.5 = 108.5,
		// cast to 108 pixels, which is 54 dp.
		lp_rl.height = (int)(density*108/2+0.5);
		settings_location_list_layout.setLayoutParams(lp_rl);
		settings_location_list_back.setClickable(true);
		settings_location_list_back.setOnClickListener(new OnClickListener() { 
			@Override
			 public void onClick(View v) {
				 // Closes without calling changedLocation, so edits in cacheLocation are lost.
				 DefaultLocationSetting.this.finish();

			 }
			}); 
		
		 TextView settings_smart_contol_locationlist_lab= (TextView) smart_mode_default.findViewById(R.id.settings_smart_contol_locationlist_lab);
		 // The single-argument setTextSize takes scaled pixels, so the label follows the user's
		 // font scale.
		 settings_smart_contol_locationlist_lab.setTextSize(22);
		 
		 lp_ll=(LinearLayout.LayoutParams) settings_smart_contol_locationlist_lab.getLayoutParams();
		 lp_ll.height = (int)(density*108/2+0.5);
		 settings_smart_contol_locationlist_lab.setLayoutParams(lp_ll);
		 settings_smart_contol_locationlist_lab.setClickable(true);
		 settings_smart_contol_locationlist_lab.setOnClickListener(new OnClickListener() { 
				@Override
				 public void onClick(View v) {
					 // Same unsaved close as the back arrow.
					 DefaultLocationSetting.this.finish();

				 }
				}); 
		 
		 
	}

	/**
	 * Only calls the superclass; all setup happens in onCreate.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		
	}

}
