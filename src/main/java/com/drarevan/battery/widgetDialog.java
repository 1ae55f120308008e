/*
 * Shows a quick-settings panel with a smart-clear button and nine toggle buttons, sizes them from
 * the screen's pixel size and density, and links each button to a system setting. onCreate builds
 * and sizes the layout, starts WidgetService and PowerService if they are not running, and
 * attaches the click listeners. refreshState reads every current state through HInfo and the
 * settings provider and sets each icon and label colour; it runs at the end of onCreate and again
 * on every onResume. Brightness and screen-timeout steps are small integer codes shared by the
 * listeners, refreshState, get_current_backlight and set_backlight. Smart clear passes from a
 * click through a worker thread to myMessageHandler, which clears apps and plays a glow animation.
 */
package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevan.battery.utils.ServiceCheck;

/**
 * Activity that hosts the panel; the lint suppressions cover newer-API calls and the anonymous
 * Handler held as an instance field.
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class widgetDialog extends Activity {

	private ImageButton brightness_set;// 設定亮度
	private ImageButton backlight_set;// 設定螢幕秒數
	private ImageButton data_set;// data開關
	private ImageButton wifi_set;// wifi開關
	private ImageButton bluetooth_set;// bluetooth開關
	private ImageButton mute_set;// 靜音開關
	private ImageButton vibration_set;// 震動開關
	private ImageButton autosync_set;// 同步開關
	private ImageButton gps_set;// GPS開關
	// Source of every toggle state and the target of every toggle change except brightness and
	// screen timeout, which this class writes to Settings.System itself.
	private QueryHardware HInfo;// 抓硬體資訊
	// Raw pixel size of the default display in the current orientation, captured once in onCreate
	// and used to scale layouts against a 1280x720 reference.
	int mScreenHeight;
	int mScreenWidth;

	// Brightness step codes compared against HInfo.get_brightness_state(); a click moves 100 to 75
	// to 50 to 25 to auto and back to 100.
	private final int brightness_100 = 0;
	private final int brightness_75 = 1;
	private final int brightness_50 = 2;
	private final int brightness_25 = 3;
	private final int brightness_auto = 4;

	// 螢幕秒數
	private final int backlight_15 = 0;
	private final int backlight_30 = 1;
	private final int backlight_60 = 2;
	private final int backlight_120 = 3;
	private final int backlight_300 = 4;
	private final int backlight_600 = 5;
	private final int backlight_1800 = 6;
	// Message code that MyThread posts and myMessageHandler handles to start smart clear.
	public final int CLEAR_ALL_SIGNAL = 0x1001;

	// Overlay image that receives the glow background and the smart-clear animation, then has its
	// background cleared when the animation ends.
	private ImageView widget_anim_img = null;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_dialog);
		Display display = getWindowManager().getDefaultDisplay();
		mScreenWidth = (display.getWidth());
		mScreenHeight = (display.getHeight());
		HInfo = new QueryHardware(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		float text_size_adjust = 1.0f;
		// Widths below 240 keep the 1.0 factor; for example a 320-pixel-wide screen gets 0.85, so
		// the 18sp title becomes 15.3sp.
		if (mScreenWidth < 480 && mScreenWidth >= 240) // 小尺寸
			text_size_adjust = 0.85f;
		else if (mScreenWidth < 720 && mScreenWidth >= 480) // 中尺寸
			text_size_adjust = 0.925f;
		else if (mScreenWidth >= 720)
			text_size_adjust = 1.0f;

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		mWifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		
        // Each time the panel opens, the two background services are started again if the check
        // reports them stopped.
        if(!ServiceCheck.isWidgetServiceRunning(this))
			startService(new Intent(this, WidgetService.class));
        
        if(!ServiceCheck.isPowerServiceRunning(this))
			startService(new Intent(this, PowerService.class));

        System.out.println("TOM DEBUG WidgetService reboot on Widget");
        
        Button closeBtn = (Button) findViewById(R.id.cancel_button);
		// The cast requires the close button's parent in the layout XML to be a RelativeLayout; a
		// different parent would throw ClassCastException here.
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) closeBtn
				.getLayoutParams();
		// Only landscape and portrait are handled; any other orientation value leaves the XML
		// sizes in place for every block that tests it.
		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Half the density-scaled 47 units, rounded: density 2.0 gives 47 pixels, and density
			// 1.5 gives 35.25 + 0.5 = 35.75, cast to 35.
			int closeSize = (int) ((47 * density) / 2 + 0.5);
			lp_rl.width = closeSize;
			lp_rl.height = closeSize;
			// Margins scale 36 reference pixels by height over 1280; on a 720-pixel-high landscape
			// screen this is 36 * 720 / 1280 = 20 pixels, with integer division truncating.
			lp_rl.setMargins(0, (mScreenHeight * 36) / 1280,
					(mScreenHeight * 36) / 1280, 0);
			closeBtn.setLayoutParams(lp_rl);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			int closeSize = (int) ((47 * density) / 2 + 0.5);
			lp_rl.width = closeSize;
			lp_rl.height = closeSize;
			lp_rl.setMargins(0, (mScreenHeight * 36) / 1280,
					(mScreenWidth * 36) / 1280, 0);
			closeBtn.setLayoutParams(lp_rl);
		}

		closeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout layout = (LinearLayout) findViewById(R.id.widget_dialog_main);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) layout
					.getLayoutParams();
			// Landscape scales an 827x650 panel designed for 1280x720; a 1920x1080 screen gives
			// 1920 * 827 / 1280 = 1240 by 1080 * 650 / 720 = 975.
			lp_rl1.width = (mScreenWidth * 827) / 1280;
			lp_rl1.height = (mScreenHeight * 650) / 720;
			layout.setLayoutParams(lp_rl1);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) layout
					.getLayoutParams();
			// Portrait scales a 617x827 panel designed for 720x1280; a 1080x1920 screen gives 925
			// by 1240.
			lp_rl1.width = (mScreenWidth * 617) / 720;
			lp_rl1.height = (mScreenHeight * 827) / 1280;
			layout.setLayoutParams(lp_rl1);
		}
		// 吃掉點擊, 避免關閉對話框
		layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});

		RelativeLayout smartclear_board = (RelativeLayout) findViewById(R.id.smartclear_board);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) smartclear_board.getLayoutParams();
		// The smart-clear board is 596x128 density-scaled units halved, so at density 2.0 it is
		// 596 by 128 pixels; the landscape button grid below uses the same 596 width.
		lp_ll.width = (int) ((596 * density) / 2 + 0.5);
		lp_ll.height = (int) ((128 * density) / 2 + 0.5);
		smartclear_board.setLayoutParams(lp_ll);

		ImageView img_smart_clear = (ImageView) findViewById(R.id.img_smart_clear);
		FrameLayout.LayoutParams lp_fl = (FrameLayout.LayoutParams) img_smart_clear
				.getLayoutParams();
		int clearSize = (int) ((117 * density) / 2 + 0.5);
		lp_fl.height = clearSize;
		lp_fl.width = clearSize;
		img_smart_clear.setLayoutParams(lp_fl);

		TextView widget_title = (TextView) findViewById(R.id.widget_title);
		widget_title.setTextSize(18.0f * text_size_adjust);
		TextView widget_clear_all_memory = (TextView) findViewById(R.id.widget_clear_all_memory);
		widget_clear_all_memory.setTextSize(12.0f * text_size_adjust);

		LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout_smart_clear);
		layout1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Disabling the row stops repeat clicks from queueing more clears; it is
				// re-enabled only in onAnimationEnd inside myMessageHandler.
				v.setClickable(false);

				// The thread only posts CLEAR_ALL_SIGNAL; myMessageHandler was created on the UI
				// thread, so the clearing and animation themselves run on the UI thread.
				Thread thread = new Thread(new MyThread());
				thread.start();
			}
		});

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout title_layout = (LinearLayout) findViewById(R.id.title_layout);
			RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) title_layout
					.getLayoutParams();
			// Integer division happens before the 0.5 is added, so the result truncates; a
			// 1080-pixel-high landscape screen gives 57 * 1080 / 720 = 85.
			lp_rl1.height = (int) ((57 * mScreenHeight) / 720 + 0.5);
			lp_rl1.setMargins((mScreenWidth * 30) / 1280, 0, 0, 0);
			title_layout.setLayoutParams(lp_rl1);

			LinearLayout buttons_layout0 = (LinearLayout) findViewById(R.id.buttons_layout0);
			RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams) buttons_layout0
					.getLayoutParams();
			lp_rl2.width = (int) ((596 * density) / 2 + 0.5);
			lp_rl2.height = (int) ((440 * mScreenHeight) / 720 + 0.5);
			lp_rl2
					.setMargins(0, (int) ((7 * mScreenHeight) / 1280 + 0.5), 0,
							0);
			buttons_layout0.setLayoutParams(lp_rl2);

			RelativeLayout btn_layout_1 = (RelativeLayout) findViewById(R.id.btn_layout_1);
			RelativeLayout btn_layout_2 = (RelativeLayout) findViewById(R.id.btn_layout_2);
			RelativeLayout btn_layout_3 = (RelativeLayout) findViewById(R.id.btn_layout_3);
			RelativeLayout btn_layout_4 = (RelativeLayout) findViewById(R.id.btn_layout_4);
			RelativeLayout btn_layout_5 = (RelativeLayout) findViewById(R.id.btn_layout_5);
			RelativeLayout btn_layout_6 = (RelativeLayout) findViewById(R.id.btn_layout_6);
			RelativeLayout btn_layout_7 = (RelativeLayout) findViewById(R.id.btn_layout_7);
			RelativeLayout btn_layout_8 = (RelativeLayout) findViewById(R.id.btn_layout_8);
			RelativeLayout btn_layout_9 = (RelativeLayout) findViewById(R.id.btn_layout_9);
			// One LayoutParams instance is shared by all nine cells, so any later change to it
			// affects every cell at once.
			LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams) btn_layout_1
					.getLayoutParams();
			// Each of the nine cells gets a third of the board width: 596 * density / 6, so
			// density 2.0 gives 198 pixels. Only landscape sets the cell width.
			lp_ll1.width = (int) ((596 * density) / 6 + 0.5);
			btn_layout_1.setLayoutParams(lp_ll1);
			btn_layout_2.setLayoutParams(lp_ll1);
			btn_layout_3.setLayoutParams(lp_ll1);
			btn_layout_4.setLayoutParams(lp_ll1);
			btn_layout_5.setLayoutParams(lp_ll1);
			btn_layout_6.setLayoutParams(lp_ll1);
			btn_layout_7.setLayoutParams(lp_ll1);
			btn_layout_8.setLayoutParams(lp_ll1);
			btn_layout_9.setLayoutParams(lp_ll1);

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			LinearLayout title_layout = (LinearLayout) findViewById(R.id.title_layout);
			RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) title_layout
					.getLayoutParams();
			lp_rl1.height = (int) ((57 * mScreenHeight) / 1280 + 0.5);
			lp_rl1.setMargins((mScreenWidth * 30) / 720, 0, 0, 0);
			title_layout.setLayoutParams(lp_rl1);

			LinearLayout buttons_layout0 = (LinearLayout) findViewById(R.id.buttons_layout0);
			RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams) buttons_layout0
					.getLayoutParams();
			// Portrait sizes the grid from screen width rather than density: 468 * 1080 / 720 =
			// 702 pixels on a 1080-pixel-wide screen.
			lp_rl2.width = (int) ((468 * mScreenWidth) / 720 + 0.5);
			lp_rl2.height = (int) ((550 * mScreenHeight) / 1280 + 0.5);
			lp_rl2
					.setMargins(0, (int) ((7 * mScreenHeight) / 1280 + 0.5), 0,
							0);
			buttons_layout0.setLayoutParams(lp_rl2);
		}

		brightness_set = (ImageButton) this
				.findViewById(R.id.widget_brightness);// 設定亮度
		backlight_set = (ImageButton) this.findViewById(R.id.widget_backlight);// 設定螢幕秒數
		bluetooth_set = (ImageButton) this
				.findViewById(R.id.widget_bluetooth);// bluetooth開關
		data_set = (ImageButton) this.findViewById(R.id.widget_data);// data開關
		mute_set = (ImageButton) this.findViewById(R.id.widget_mute);// 靜音開關
		wifi_set = (ImageButton) this.findViewById(R.id.widget_wifi);// wifi開關
		vibration_set = (ImageButton) this.findViewById(R.id.widget_vibration);// 震動開關
		autosync_set = (ImageButton) this
				.findViewById(R.id.widget_auto_sync);// 同步開關
		gps_set = (ImageButton) this
				.findViewById(R.id.widget_gps);// GPS開關

		// As with the cells, all nine icon buttons share this one params object, each 96
		// density-scaled units halved (96 pixels at density 2.0).
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams) brightness_set
				.getLayoutParams();
		int iconH = (int) ((96 * density) / 2 + 0.5);
		int iconW = (int) ((96 * density) / 2 + 0.5);
		lp_ll1.height = iconH;
		lp_ll1.width = iconW;
		brightness_set.setLayoutParams(lp_ll1);
		backlight_set.setLayoutParams(lp_ll1);
		bluetooth_set.setLayoutParams(lp_ll1);
		data_set.setLayoutParams(lp_ll1);
		mute_set.setLayoutParams(lp_ll1);
		wifi_set.setLayoutParams(lp_ll1);
		vibration_set.setLayoutParams(lp_ll1);
		autosync_set.setLayoutParams(lp_ll1);
		gps_set.setLayoutParams(lp_ll1);

		TextView lab_widget_brightness = (TextView) findViewById(R.id.lab_widget_brightness);
		TextView lab_widget_backlight = (TextView) findViewById(R.id.lab_widget_backlight);
		TextView lab_widget_bluetooth = (TextView) findViewById(R.id.lab_widget_bluetooth);
		TextView lab_widget_data = (TextView) findViewById(R.id.lab_widget_data);
		TextView lab_widget_mute = (TextView) findViewById(R.id.lab_widget_mute);
		TextView lab_widget_wifi = (TextView) findViewById(R.id.lab_widget_wifi);
		TextView lab_widget_vibration = (TextView) findViewById(R.id.lab_widget_vibration);
		TextView lab_widget_autosync = (TextView) findViewById(R.id.lab_widget_autosync);
		TextView lab_widget_gps = (TextView) findViewById(R.id.lab_widget_gps);
		// setTextSize with a bare float uses sp units, so 13 becomes 11.05sp on small screens and
		// 12.025sp on medium ones.
		lab_widget_brightness.setTextSize(13.0f * text_size_adjust);
		lab_widget_backlight.setTextSize(13.0f * text_size_adjust);
		lab_widget_bluetooth.setTextSize(13.0f * text_size_adjust);
		lab_widget_data.setTextSize(13.0f * text_size_adjust);
		lab_widget_mute.setTextSize(13.0f * text_size_adjust);
		lab_widget_wifi.setTextSize(13.0f * text_size_adjust);
		lab_widget_vibration.setTextSize(13.0f * text_size_adjust);
		lab_widget_autosync.setTextSize(13.0f * text_size_adjust);
		lab_widget_gps.setTextSize(13.0f * text_size_adjust);

		// When HInfo reports no data capability, the data button is made inert and drawn off with
		// no background, and its click listener is never registered.
		mHasData = HInfo.has_data();
		System.out.println("TOM DEBUG hasdata = " + mHasData);
		if (mHasData == false) {
			data_set.setClickable(false);
			data_set.setImageResource(R.drawable.con_btn_data_off);
			data_set.setBackgroundResource(0);
			lab_widget_data.setTextColor(Color.WHITE);
		}
		// 螢幕亮度------START-----//
		brightness_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				float brightness_v = 0.0f;
				// Each case writes the next brightness step to the system settings, and the icon
				// shows that new step; 191, 127, 63 and 255 on the 0–255 scale give about 75%,
				// 50%, 25% and 100%.
				int brightness_flag = HInfo.get_brightness_state();
				switch (brightness_flag) {
				case brightness_100:
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, 191); // 75%
					brightness_v = 0.75f; // 75%
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_brightness_75);
					break;
				case brightness_75:
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, 127); // 50%
					brightness_v = 0.5f; // 50%
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_brightness_50);
					break;
				case brightness_50:
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, 63); // 25%
					brightness_v = 0.25f; // 25%
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_brightness_25);
					break;
				case brightness_25:
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					// -1 is the window value for no override, so after switching to automatic the
					// window follows the system brightness again.
					brightness_v = -1.0f;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_brightness_auto);
					break;
				case brightness_auto:
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, 255); // 100%
					brightness_v = 1.0f; // 100%
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_brightness_100);
					break;
				default:
					break;
				}
				WindowManager.LayoutParams layoutParams = widgetDialog.this
						.getWindow().getAttributes();
				// 0.0f stays only when the reported state matched no case; the window attributes
				// are then left untouched. Any other value is applied to this window at once,
				// because the system setting does not change the open window's brightness.
				if (brightness_v != 0.0f) {
					layoutParams.screenBrightness = brightness_v;
					widgetDialog.this.getWindow().setAttributes(layoutParams);
				}

			}
		});
		// 螢幕亮度------END-----//

		// 螢幕秒數------START-----//
		backlight_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An unrecognised or missing timeout reads as backlight_15, so the first click
				// then moves the setting to 30 seconds.
				int backlight_flag = get_current_backlight();
				switch (backlight_flag) {
				case backlight_15:
					backlight_flag = backlight_30;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_backlight_30s);
					break;
				case backlight_30:
					backlight_flag = backlight_60;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_backlight_1m);
					break;
				case backlight_60:
					backlight_flag = backlight_120;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_backlight_2m);
					break;
				case backlight_120:
					backlight_flag = backlight_300;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_backlight_5m);
					break;
				case backlight_300:
					backlight_flag = backlight_600;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_backlight_10m);
					break;
				case backlight_600:
					backlight_flag = backlight_1800;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_backlight_30m);
					break;
				case backlight_1800:
					backlight_flag = backlight_15;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_backlight_15s);
					break;
				default:
					break;
				}
				// Each step maps to the next larger timeout, and 30 minutes wraps to 15 seconds;
				// the code is written to Settings.System.SCREEN_OFF_TIMEOUT in milliseconds.
				set_backlight(backlight_flag);
			}
		});

		// 藍芽開關------START-----//
		bluetooth_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Without an adapter the button does nothing. Clicks during a turning-on or
				// turning-off transition are ignored, so the reported state is never read
				// mid-change.
				if (mBtAdapter != null) {
					int state = mBtAdapter.getState();
					if (state == BluetoothAdapter.STATE_TURNING_ON
							|| state == BluetoothAdapter.STATE_TURNING_OFF) {
						return;
					}
					boolean bluetooth_flag = true;
					TextView lab_widget_bluetooth = (TextView) findViewById(R.id.lab_widget_bluetooth);
					bluetooth_flag = HInfo.get_bluetooth_state();
					// The icon and label colour switch to the new state before HInfo applies it,
					// so the display shows the requested state rather than one read back from the
					// adapter.
					if (bluetooth_flag) {
						bluetooth_flag = false;
						((ImageButton) v)
								.setImageResource(R.drawable.con_btn_bluetooth_off);
						lab_widget_bluetooth.setTextColor(Color.WHITE);
					} else {
						bluetooth_flag = true;
						((ImageButton) v)
								.setImageResource(R.drawable.con_btn_bluetooth_on);
						lab_widget_bluetooth.setTextColor(0xff7eddfc);
					}
					HInfo.set_bluetooth(bluetooth_flag);
				}
			}
		});

		// 藍芽開關------END-----//

		// data開關------START-----//
		if (mHasData == true) {
			data_set.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The inner check repeats the outer one because the listener reads the field
					// at click time and not at registration time.
					if (mHasData) {
						TextView lab_widget_data = (TextView) findViewById(R.id.lab_widget_data);
						boolean data_flag = HInfo.get_data_state();
						if (data_flag) {
							data_flag = false;
							((ImageButton) v)
									.setImageResource(R.drawable.con_btn_data_off);
							lab_widget_data.setTextColor(Color.WHITE);
						} else {
							data_flag = true;
							((ImageButton) v)
									.setImageResource(R.drawable.con_btn_data_on);
							lab_widget_data.setTextColor(0xff7eddfc);
						}
						HInfo.set_data(data_flag);
					}

				}
			});
		}
		// data開關------END-----//

		// wifi開關------START-----//
		wifi_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mWifiManager != null) {
					int state = mWifiManager.getWifiState();
					// Like Bluetooth, clicks during enabling or disabling are dropped so the
					// toggle never acts on a transient state.
					if (state == WifiManager.WIFI_STATE_ENABLING
							|| state == WifiManager.WIFI_STATE_DISABLING) {
						return;
					}
					boolean wifi_flag = true;
					TextView lab_widget_wifi = (TextView) findViewById(R.id.lab_widget_wifi);
					wifi_flag = HInfo.get_wifi_state();
					if (wifi_flag) {
						wifi_flag = false;
						((ImageButton) v)
								.setImageResource(R.drawable.con_btn_wifi_off);
						lab_widget_wifi.setTextColor(Color.WHITE);
					} else {
						wifi_flag = true;
						((ImageButton) v)
								.setImageResource(R.drawable.con_btn_wifi_on);
						lab_widget_wifi.setTextColor(0xff7eddfc);
					}
					HInfo.set_wifi(wifi_flag);
				}
			}
		});
		// wifi開關------END-----//

		// 靜音開關------START-----//
		mute_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean mute_flag = true;
				TextView lab_widget_mute = (TextView) findViewById(R.id.lab_widget_mute);
				// get_vol reports whether sound is on, so true leads to muting and the 0-volume
				// icon, and false to unmuting with the full-volume icon.
				mute_flag = HInfo.get_vol();
				if (mute_flag) {
					mute_flag = false;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_volume_0);
					lab_widget_mute.setTextColor(Color.WHITE);
				} else {
					mute_flag = true;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_volume_100);
					lab_widget_mute.setTextColor(0xff7eddfc);
				}
				HInfo.set_mute(mute_flag);
			}
		});
		// 靜音開關------END-----//

		// 震動開關------START-----//
		vibration_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean vibration_flag = true;
				TextView lab_widget_vibration = (TextView) findViewById(R.id.lab_widget_vibration);
				// The LConfig flag makes this button non-clickable after onCreate, so this
				// listener runs only when that flag is off.
				vibration_flag = HInfo.get_vibration_state();
				if (vibration_flag) {
					vibration_flag = false;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_vibration_off);
					lab_widget_vibration.setTextColor(Color.WHITE);
				} else {
					vibration_flag = true;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_vibration_on);
					lab_widget_vibration.setTextColor(0xff7eddfc);
				}
				HInfo.set_vibration(vibration_flag);
			}
		});
		// 振動開關------END-----//

		// 同步開關------START-----//
		autosync_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean autosync_flag = true;
				TextView lab_widget_autosync = (TextView) findViewById(R.id.lab_widget_autosync);
				autosync_flag = HInfo.get_autosync();
				if (autosync_flag) {
					autosync_flag = false;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_autosync_off);
					lab_widget_autosync.setTextColor(Color.WHITE);
				} else {
					autosync_flag = true;
					((ImageButton) v)
							.setImageResource(R.drawable.con_btn_autosync_on);
					lab_widget_autosync.setTextColor(0xff7eddfc);
				}
				HInfo.set_autosync(autosync_flag);
			}
		});
		// 同步開關------END-----//

		// GPS開關------START-----//
		gps_set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean gps_flag = true;
				// Only HInfo is told to change GPS here; the GPS icon and label change only when
				// refreshState runs, for example on the next onResume.
				gps_flag = HInfo.get_gps_state();
				if (gps_flag) {
					gps_flag = false;
				} else {
					gps_flag = true;
				}
				HInfo.set_gps(gps_flag);
			}
		});
		// GPS開關------END-----//

		widget_anim_img = (ImageView) this.findViewById(R.id.widget_anim_img);
		FrameLayout.LayoutParams lp_fl1 = (FrameLayout.LayoutParams) widget_anim_img
				.getLayoutParams();
		int animH = (int) ((117 * density) / 2 + 0.5);
		int animW = (int) ((117 * density) / 2 + 0.5);
		lp_fl1.height = animH;
		lp_fl1.width = animW;
		widget_anim_img.setLayoutParams(lp_fl1);

		RelativeLayout frame = (RelativeLayout) findViewById(R.id.widget_dialog_frame);
		// Clicks outside the panel reach this frame and close the dialog; clicks inside are
		// consumed by the panel's empty listener first.
		frame.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		refreshState();
		
		// Runs after refreshState so the forced "vibration off" icon is not overwritten by the
		// real vibration state; refreshState in onResume also keeps it off while the flag is set.
		if (LConfig.lenovo_flag) {
			vibration_set.setClickable(false);
			vibration_set.setImageResource(R.drawable.con_btn_vibration_off);
		}

	} // onCreate-------

	// Reads every state before touching any view, then sets each icon and label colour; the active
	// colour is 0xff7eddfc and the inactive colour is white.
	void refreshState() {
		boolean wifiOn = HInfo.get_wifi_state();
		boolean btOn = HInfo.get_bluetooth_state();
		boolean autosyncOn = HInfo.get_autosync();
		boolean volOn = HInfo.get_vol();
		boolean vibrationOn = HInfo.get_vibration_state();
		boolean gpsOn = HInfo.get_gps_state();
		TextView lab_widget_bluetooth = (TextView) findViewById(R.id.lab_widget_bluetooth);
		TextView lab_widget_data = (TextView) findViewById(R.id.lab_widget_data);
		TextView lab_widget_mute = (TextView) findViewById(R.id.lab_widget_mute);
		TextView lab_widget_wifi = (TextView) findViewById(R.id.lab_widget_wifi);
		TextView lab_widget_vibration = (TextView) findViewById(R.id.lab_widget_vibration);
		TextView lab_widget_autosync = (TextView) findViewById(R.id.lab_widget_autosync);
		TextView lab_widget_gps = (TextView) findViewById(R.id.lab_widget_gps);
		// A brightness code outside the five steps matches no case and leaves the icon unchanged.
		int brightness_now = HInfo.get_brightness_state();
		switch (brightness_now) {
		case brightness_25:
			brightness_set.setImageResource(R.drawable.con_btn_brightness_25);
			break;
		case brightness_50:
			brightness_set.setImageResource(R.drawable.con_btn_brightness_50);
			break;
		case brightness_75:
			brightness_set.setImageResource(R.drawable.con_btn_brightness_75);
			break;
		case brightness_100:
			brightness_set.setImageResource(R.drawable.con_btn_brightness_100);
			break;
		case brightness_auto:
			brightness_set.setImageResource(R.drawable.con_btn_brightness_auto);
			break;
		}
		// get_current_backlight maps unknown timeouts to the 15-second code, so this shows the
		// 15-second icon for them.
		int backlight_flag = get_current_backlight();
		switch (backlight_flag) {
		case backlight_15:
			backlight_set.setImageResource(R.drawable.con_btn_backlight_15s);
			break;
		case backlight_30:
			backlight_set.setImageResource(R.drawable.con_btn_backlight_30s);
			break;
		case backlight_60:
			backlight_set.setImageResource(R.drawable.con_btn_backlight_1m);
			break;
		case backlight_120:
			backlight_set.setImageResource(R.drawable.con_btn_backlight_2m);
			break;
		case backlight_300:
			backlight_set.setImageResource(R.drawable.con_btn_backlight_5m);
			break;
		case backlight_600:
			backlight_set.setImageResource(R.drawable.con_btn_backlight_10m);
			break;
		case backlight_1800:
			backlight_set.setImageResource(R.drawable.con_btn_backlight_30m);
			break;
		}
		// Without data capability the button always shows off, whatever get_data_state would
		// return.
		if ((mHasData) && (HInfo.get_data_state())) {
			data_set.setImageResource(R.drawable.con_btn_data_on);
			lab_widget_data.setTextColor(0xff7eddfc);
		} else {
			data_set.setImageResource(R.drawable.con_btn_data_off);
			lab_widget_data.setTextColor(Color.WHITE);
		}
		if (wifiOn) {
			wifi_set.setImageResource(R.drawable.con_btn_wifi_on);
			lab_widget_wifi.setTextColor(0xff7eddfc);
		} else {
			wifi_set.setImageResource(R.drawable.con_btn_wifi_off);
			lab_widget_wifi.setTextColor(Color.WHITE);
		}
		if (btOn) {
			bluetooth_set.setImageResource(R.drawable.con_btn_bluetooth_on);
			lab_widget_bluetooth.setTextColor(0xff7eddfc);
		} else {
			bluetooth_set.setImageResource(R.drawable.con_btn_bluetooth_off);
			lab_widget_bluetooth.setTextColor(Color.WHITE);
		}
		if (autosyncOn) {
			autosync_set.setImageResource(R.drawable.con_btn_autosync_on);
			lab_widget_autosync.setTextColor(0xff7eddfc);
		} else {
			autosync_set.setImageResource(R.drawable.con_btn_autosync_off);
			lab_widget_autosync.setTextColor(Color.WHITE);
		}
		if (volOn) {
			mute_set.setImageResource(R.drawable.con_btn_volume_100);
			lab_widget_mute.setTextColor(0xff7eddfc);
		} else {
			mute_set.setImageResource(R.drawable.con_btn_volume_0);
			lab_widget_mute.setTextColor(Color.WHITE);
		}
		// With the LConfig flag set, the vibration button always shows off, whatever the reported
		// state.
		if (vibrationOn && !LConfig.lenovo_flag) {
			vibration_set.setImageResource(R.drawable.con_btn_vibration_on);
			lab_widget_vibration.setTextColor(0xff7eddfc);
		} else {
			vibration_set.setImageResource(R.drawable.con_btn_vibration_off);
			lab_widget_vibration.setTextColor(Color.WHITE);
		}
		if (gpsOn) {
			gps_set.setImageResource(R.drawable.con_btn_gps_on);
			lab_widget_gps.setTextColor(0xff7eddfc);
		} else {
			gps_set.setImageResource(R.drawable.con_btn_gps_off);
			lab_widget_gps.setTextColor(Color.WHITE);
		}
	}

	Handler myMessageHandler = new Handler() {
		// Kept as a handler field so the animation listener can read the count when the animation
		// finishes.
		int clearedCount = 0;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLEAR_ALL_SIGNAL:
				// clearAllApp runs synchronously on the UI thread before the animation starts; its
				// return value is the count shown in the toast.
				clearedCount = new CurrentApps(widgetDialog.this).clearAllApp();
				widget_anim_img.setBackgroundResource(R.drawable.smartclear_btn_light);
				Animation animation = AnimationUtils.loadAnimation(widgetDialog.this,
						R.anim.widget_animation);
				// This fixed 2-second duration replaces whatever duration the animation resource
				// sets.
				animation.setDuration(2000);
				widget_anim_img.startAnimation(animation);
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						widget_anim_img.setBackgroundResource(0);
						((ImageView) findViewById(R.id.img_smart_clear))
								.setImageResource(R.drawable.smartclear_btn_default);

						// 顯示清除的程序數量
						Toast.makeText(widgetDialog.this, Integer.toString(clearedCount) + " " +getText(R.string.clear_tips), 1)
						.show();
						
						LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout_smart_clear);
						// This restores the row disabled in the click listener, so another smart
						// clear can start only after the toast.
						layout1.setClickable(true);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
						((ImageView) findViewById(R.id.img_smart_clear))
								.setImageResource(R.drawable.smartclear_btn_pressed);
					}
				});
				animation.start();
				break;
			}
			// Every message, including unknown codes, is also passed to the base Handler.
			super.handleMessage(msg);
		}

	};

	// Runnable run on a short-lived thread; it creates and posts the clear message and then ends.
	public class MyThread implements Runnable {
		public void run() {
			Message m = new Message();
			m.what = CLEAR_ALL_SIGNAL;
			myMessageHandler.sendMessage(m);
		}
	}

	// Codes outside the seven steps leave backlight_time at 0 and write a 0 ms timeout.
	public void set_backlight(int backlight) {
		int backlight_time = 0;
		switch (backlight) {
		case backlight_15:
			backlight_time = 15000; // 15s
			break;
		case backlight_30:
			backlight_time = 30000; // 30s
			break;
		case backlight_60:
			backlight_time = 60000; // 1分鐘
			break;
		case backlight_120:
			backlight_time = 120000; // 2分鐘
			break;
		case backlight_300:
			backlight_time = 300000; // 5分鐘
			break;
		case backlight_600:
			backlight_time = 600000; // 10分鐘
			break;
		case backlight_1800:
			backlight_time = 1800000; // 30分鐘
			break;
		}
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, backlight_time);
	}

	// A missing setting is caught and leaves time at 0. That value and any timeout that is not one
	// of the seven exact millisecond values keep the default code 0, the same as 15 seconds. For
	// example, 45000 ms reads as the 15-second step.
	public int get_current_backlight() {
		int backlight_flag = 0;
		int time = 0;
		try {
			time = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		switch (time) {
		case 15000: // 15s
			backlight_flag = backlight_15;
			break;
		case 30000: // 30s
			backlight_flag = backlight_30;
			break;
		case 60000: // 1分鐘
			backlight_flag = backlight_60;
			break;
		case 120000: // 2分鐘
			backlight_flag = backlight_120;
			break;
		case 300000: // 5分鐘
			backlight_flag = backlight_300;
			break;
		case 600000: // 10分鐘
			backlight_flag = backlight_600;
			break;
		case 1800000: // 30分鐘
			backlight_flag = backlight_1800;
			break;
		}
		return backlight_flag;
	}

	private BluetoothAdapter mBtAdapter = null;
	// Starts true and is set from HInfo.has_data() in onCreate before any listener or refreshState
	// reads it.
	private boolean mHasData = true;// 目前是否有勾選data腳位
	private WifiManager mWifiManager = null;

	private void set_widget_brightness(int select) {

		// Starts BrightnessActivity with the chosen step in the "activity_brightness" extra;
		// FLAG_ACTIVITY_NEW_TASK is added because the launch uses the base context rather than the
		// activity.
		Intent intent_s = new Intent(getBaseContext(), BrightnessActivity.class);
		intent_s.putExtra("activity_brightness", select);
		intent_s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent_s);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Syncs every icon again with system settings that may have changed while the panel was in
		// the background.
		refreshState();
	}

} // public class widgetDialog*************
