/*
 * Shows one saved location as a collapsible row whose expanded panel holds its title and
 * device-state buttons. Taps on the state buttons change only cacheLocation and redraw. The OK
 * button writes cacheLocation, with the typed title, through DatabaseHelper and makes a fresh copy
 * the new currentLocation. Collapsing without saving restores the panel from currentLocation,
 * while the enable switch saves at once. Delete asks for confirmation, removes the location and
 * has the hosting activity rebuild its list. Every button image comes from setButtonImage, which
 * draws whichever Location it is given.
 */
package com.drarevan.battery.smartcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SmartModePage extends LinearLayout implements View.OnClickListener {
	private Button btn_ok, btn_delete;
	private ImageView wifiButton;
	private ImageView btButton;
	private ImageView syncButton;
	private ImageView flyButton;
	private ImageView vibrationButton;
	private ImageView voiceButton;
	private ImageView dataButton;
	private ImageView brightButton;
	private ImageView openButton;
	private EditText editText;
	private TextView textView;
	private Context mContext;
	/**
	 * Mirrors enable == 1 and decides which way the open switch flips next.
	 */
	private boolean isopen;
	private RelativeLayout mode_list, mode_content;

	/**
	 * currentLocation is the last saved snapshot; cacheLocation gathers unsaved taps and is what
	 * gets written on save.
	 */
	private Location currentLocation, cacheLocation;
	private SmartModeInfo smartModeInfo;
	private WifiInfo wifiInfo;
	private List<WifiInfo> wifiInfoList;
	private List<CellIDInfo> cellidInfo;
	private DatabaseHelper mDataBaseHelper;
	private String mLocationName;
	private List<String> ssidlist;

	public SmartModePage(final Context context, SmartModeInfo smart) {
		super(context);
		this.mContext = context;
		smartModeInfo = smart;
		mDataBaseHelper = DatabaseHelper.createInstance(mContext);
		// The name is read once; setButtonImage puts this value into both title fields rather than
		// the locationName of the Location passed to it.
		mLocationName = smart.getLocation().locationName.toString();
		View localView = LayoutInflater.from(context).inflate(
				R.layout.smart_mode_item, null);
		addView(localView);

		// edits go to a copy of the location until they are saved
		currentLocation = smartModeInfo.getLocation();
		// Working on a copy keeps taps from altering the Location object held by smartModeInfo.
		cacheLocation = copyOf(currentLocation);

		cellidInfo = smartModeInfo.getCellIDInfo();
		wifiInfoList = smartModeInfo.getWifiInfo();

		btn_ok = (Button) localView.findViewById(R.id.btn_ok);
		wifiButton = (ImageView) localView.findViewById(R.id.btn_wifi);
		btButton = (ImageView) localView.findViewById(R.id.btn_bt);
		syncButton = (ImageView) localView.findViewById(R.id.btn_sync);
		flyButton = (ImageView) localView.findViewById(R.id.btn_fly);
		vibrationButton = (ImageView) localView
				.findViewById(R.id.btn_vibration);
		voiceButton = (ImageView) localView.findViewById(R.id.btn_volume);
		dataButton = (ImageView) localView.findViewById(R.id.btn_data);
		brightButton = (ImageView) localView.findViewById(R.id.btn_bright);
		openButton = (ImageView) localView.findViewById(R.id.btn_open);
		editText = (EditText) localView.findViewById(R.id.mode_title);
		mode_list = (RelativeLayout) localView.findViewById(R.id.mode_list);
		textView = (TextView) localView.findViewById(R.id.mymode_title);
		btn_delete = (Button) localView.findViewById(R.id.btn_delete);
		
		mode_list.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		brightButton.setOnClickListener(this);
		dataButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		vibrationButton.setOnClickListener(this);
		flyButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
		btButton.setOnClickListener(this);
		wifiButton.setOnClickListener(this);
		openButton.setOnClickListener(this);

		// Any enable value other than 1 counts as off.
		if (cacheLocation.enable == 1) {
			isopen = true;
		} else {
			isopen = false;
		}
		mode_content = (RelativeLayout) localView
				.findViewById(R.id.mode_content);
		ssidlist = new ArrayList<String>();
		// The panel starts collapsed; tapping mode_list expands it.
		mode_content.setVisibility(View.GONE);

		// cacheLocation equals currentLocation at this point, so either draws the same images.
		setButtonImage(currentLocation);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mode_list:
			switch (mode_content.getVisibility()) {
			case View.VISIBLE:
				// Collapsing discards unsaved toggles: cacheLocation is reset to a copy of the
				// last saved currentLocation, which each save updates with its own copy.
				cacheLocation = copyOf(currentLocation);
				setButtonImage(currentLocation);
				mode_content.setVisibility(View.GONE);
				break;
			case View.GONE:
				// Expanding changes nothing else, because the buttons already show the state held
				// in cacheLocation.
				mode_content.setVisibility(View.VISIBLE);
				break;
			}
			break;
		case R.id.btn_ok:
			System.out.println("77777........do...okButton..."
					+ cacheLocation.locationName);
			// The typed title is copied in first; changedLocation then receives the whole
			// cacheLocation, so every pending toggle is saved along with the name.
			cacheLocation.locationName = editText.getText().toString();
			mDataBaseHelper.changedLocation(cacheLocation);
			// A fresh copy, so later taps on cacheLocation do not alter the saved snapshot.
			currentLocation = copyOf(cacheLocation);
			mode_content.setVisibility(View.GONE);
			break;
		
		case R.id.btn_open:
			// The switch saves immediately. changedLocation writes cacheLocation including any
			// unsaved toggles, but its locationName is not refreshed from editText on this path.
			if (isopen) {
				isopen = false;
				openButton.setImageResource(R.drawable.btn_switch_0);
				cacheLocation.enable = 0;
				mDataBaseHelper.changedLocation(cacheLocation);
				currentLocation = copyOf(cacheLocation);
			} else {
				isopen = true;
				openButton.setImageResource(R.drawable.btn_switch_1);
				cacheLocation.enable = 1;
				mDataBaseHelper.changedLocation(cacheLocation);
				currentLocation = copyOf(cacheLocation);
			}
			break;

		case R.id.btn_wifi:
			// Each three-state setting cycles 0 to 1 to 2 and back to 0, drawn as off, on and the
			// unenable image; a value outside 0 to 2 is left unchanged. Only a redraw happens
			// here, with no database write.
			if (cacheLocation.wifi == 0) {
				cacheLocation.wifi = 1;
			} else if (cacheLocation.wifi == 1) {
				cacheLocation.wifi = 2;
			} else if (cacheLocation.wifi == 2) {
				cacheLocation.wifi = 0;
			}
			setButtonImage(cacheLocation);
			break;
		// Same cycle as wifi; the change stays in cacheLocation until OK or the enable switch
		// writes it.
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
		// The mute field drives the volume button: 0 draws the volume_0 image and 1 the volume_100
		// image.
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
			// Brightness steps through 0, 2, 64, 127, 191, 255 and back to 0. setButtonImage draws
			// 0 as auto and 2 with the unenable image, and for example 127 draws the 50 image. A
			// value outside these six is never changed by taps.
			switch (cacheLocation.brightness) {
			case 0:
				cacheLocation.brightness = 2;
				break;
			case 2:
				cacheLocation.brightness = 64;
				break;
			case 64:
				cacheLocation.brightness = 127;
				break;
			case 127:
				cacheLocation.brightness = 191;
				break;
			case 191:
				cacheLocation.brightness = 255;
				break;
			case 255:
				cacheLocation.brightness = 0;
				break;
			}
			setButtonImage(cacheLocation);
			break;

		case R.id.btn_delete:
			// Nothing is removed until the positive button is pressed; cancel only dismisses the
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(R.string.confirm_delete);
			builder.setTitle(R.string.prompt);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							System.out.println("77777........do...removeButton..."
											+ cacheLocation.locationName);
							// removeLocation gets cacheLocation carrying the title as currently
							// typed, which may differ from the saved name.
							cacheLocation.locationName = editText.getText()
									.toString();
							// After removal mContext is cast to MyActivity to rebuild the list, so
							// this page must be created with that activity as its context,
							// otherwise the cast throws.
							mDataBaseHelper.removeLocation(cacheLocation);
							((MyActivity) mContext).reflushUI();
						}

					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
	}

	/**
	 * Draws a Location's state onto every button and resets both title fields, discarding any
	 * unsaved typing in editText; the Location passed in is only read.
	 */
	public void setButtonImage(Location location) {
		textView.setText(mLocationName);
		editText.setText(mLocationName);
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
		if (location.data == 0) {
			dataButton.setImageResource(R.drawable.con_btn_data_off);
		} else if (location.data == 1) {
			dataButton.setImageResource(R.drawable.con_btn_data_on);
		} else if (location.data == 2) {
			dataButton.setImageResource(R.drawable.unenable);
		}
		// enable has two states: 1 draws the on switch and any other value the off switch.
		if (location.enable == 1) {
			openButton.setImageResource(R.drawable.btn_switch_1);
		} else
			openButton.setImageResource(R.drawable.btn_switch_0);

		// A brightness outside the six handled values leaves the button's previous image in place,
		// as do three-state values outside 0 to 2 above.
		switch (location.brightness) {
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

		if (location.mute == 0) {
			voiceButton.setImageResource(R.drawable.con_btn_volume_0);
		} else if (location.mute == 1) {
			voiceButton.setImageResource(R.drawable.con_btn_volume_100);
		} else if (location.mute == 2) {
			voiceButton.setImageResource(R.drawable.unenable);
		}

	}

	/**
	 * Field-by-field copy so the two snapshots can change independently, with the name String
	 * shared between them. Any Location field not listed here keeps its default value in the copy.
	 */
	private static Location copyOf(Location from) {
		Location to = new Location();
		to._id = from._id;
		to.autosync = from.autosync;
		to.bluetooth = from.bluetooth;
		to.brightness = from.brightness;
		to.data = from.data;
		to.defaultLocation = from.defaultLocation;
		to.enable = from.enable;
		to.fly = from.fly;
		to.locationName = from.locationName;
		to.mute = from.mute;
		to.vibration = from.vibration;
		to.wifi = from.wifi;
		return to;
	}

}
