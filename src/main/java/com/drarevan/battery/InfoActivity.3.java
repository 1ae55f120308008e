/*
 * Builds a battery information screen. onCreate inflates battery_info, registers seven hardware
 * observers and saves the battery capacity to preferences. It then sizes and wires the views by
 * scaling layout constants, given as fractions of 1280 by 720, to the real screen, with separate
 * branches for landscape and portrait. Taps on the mode bar, the remaining-time panel, the
 * temperature value and the charge-style panels go to restore_item, showDetail, a
 * Celsius/Fahrenheit toggle and this activity's onClick. A Mode_Select preference listener re-runs
 * read_mode, and the widget service is started when widgets of the first provider class exist.
 * While trickle charging, MyThread posts a message every 5 seconds until progress reaches 100, or
 * until onDestroy sets thread_flag and interrupts it.
 */
package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevan.battery.utils.ServiceCheck;

/**
 * Registered as the click listener for the three charge-style panels and the tips layout in both
 * orientations, so its onClick has to tell those four views apart.
 */
public class InfoActivity extends Activity implements View.OnClickListener, RotateAnimation.InterpolatedTimeListener {

	/**
	 * Created in onCreate and used there to read the battery capacity, so it must exist before
	 * capcity is read.
	 */
	private AndroidPowerCollector apc;

	/**
	 * Set to this activity at the start of onCreate, before it is passed to the collector and
	 * QueryHardware.
	 */
	private Context context;
	private TextView remain_time_minutes, remain_time_hours;
	private TextView complete_time_hours, complete_time_minutes;
	private TextView remain_time_minutes_lab, remain_time_hours_lab;
	private TextView complete_time_hours_lab, complete_time_minutes_lab;
	private TextView time_remaining_lab, complete_time_lab;
	private ViewFlipperDrarevan remaining_bar_fl;
	private ImageView bar_charging_anim, animation_bar_internal;
	private CircleProgress Inside_progressbar, Outside_progressbar;
	private TextView percentage, percentage_lab;
	/**
	 * percent picks the percentage text color and feeds the remaining-time estimate. capcity is
	 * the collector's capacity truncated to int, and the same value is written to the Battery_Info
	 * preferences.
	 */
	private int percent, capcity;
	private ImageView img_disc;
	private ImageView temp_value;
	private CircleProgress.CircleAttribute Inside_CircleAttribute, Outside_CircleAttribute;
	/**
	 * Becomes true once the mode bar's restore path has run.
	 */
	private boolean restore_flag = false;
	private ViewFlipperDrarevan style_ViewFlipper;
	private TextView textview_mode_bar, fastcharge_style, fullcharge_style,
			trickcharge_style;
	private LinearLayout remaing_time_layout_main, tips_layout,
			charge_style_layout, charge_style_layout_1, charge_style_layout_2,
			charge_style_layout_3;
	private RelativeLayout remaining_time_layout_01;
	/**
	 * Remaining time in hours, fraction included, from the restore path; it is kept before being
	 * split into whole hours and minutes.
	 */
	private double regular_time;
	private TextView temp, tips;
	/**
	 * Multiplier for the base text sizes in onCreate, chosen by screen width. A width below 240
	 * matches no band and leaves it unchanged, which is 0 on a new instance.
	 */
	private float text_size_adjust;
	private ProgressBar fastcharging_pg, continuecharging_pg,
			tricklecharging_pg;
	/**
	 * Pixel size of the default display, read once in onCreate. It is the base for every
	 * proportional size and margin computed there.
	 */
	private int screen_width, screen_height;
	private ImageView imgview_fastcharging_anim, imgview_continuecharging_anim,
			imgview_trickle_anim, imgview_fastchargingpg_anim,
			imgview_continuechargingpg_anim, imgview_tricklepg_anim,
			imgview_fastcharging, imgview_continuecharging,
			imgview_trickle_charging;
	/**
	 * Read from a second metrics query; in this code it is only printed in the portrait debug
	 * line.
	 */
	private float density;
	/**
	 * Seven observers, each built with one of the two handlers below and registered right after it
	 * is constructed.
	 */
	private HardwareContentServer BrightnessObserver, BrightnessModeObserver,
			BluetoothObserver, MuteObserver, VibrationObserver, WifiObserver,
			BacklightObserver;
	QueryHardware HInfo;
	/**
	 * Passed to the brightness, brightness-mode, Bluetooth and Wi-Fi observers.
	 */
	private Handler changed_handle_refresh;
	/**
	 * Passed to the backlight, mute and vibration observers.
	 */
	private Handler changed_handle;
	/**
	 * Temperature in degrees Celsius, as displayed by the temp toggle. The Fahrenheit branch
	 * converts it with F = C * 1.8 + 32.
	 */
	private int mTemperature;
	/**
	 * 0 shows Celsius and 1 shows Fahrenheit. It is loaded from show_temperature_type/type
	 * (default 0), then flipped and saved by the temp view's click listener.
	 */
	private int mTempMode;
	/**
	 * The polling thread, started at most once per instance while trickle charging. onDestroy
	 * interrupts it.
	 */
	private Thread m_trickleThread;
	/**
	 * Holds a strong reference to the Mode_Select listener. SharedPreferences keeps registered
	 * listeners only weakly, so without this field the listener could be collected and read_mode
	 * would stop re-running.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener mModeListener;

	/**
	 * Polls trickle charging off the UI thread. It posts message 265 every 5 seconds while
	 * charging continues, and message 264 once it stops or progress reaches 100. UI work is left
	 * to myMessageHandler.
	 */
	public class MyThread implements Runnable {

		@Override
		public void run() {
			// thread_flag is rechecked on each pass. onDestroy sets it before interrupting, so an
			// interrupted sleep lands in a catch below and the next check ends the loop.
			while (!thread_flag)
				try {

					// Polling continues only while both hold: trickle charging is active and
					// progress is not yet 100.
					if (PowerService.trickleCharging()
							&& PowerService.getTrickleProgress() != 100) {
						// A new Message is built for each send, because a queued Message cannot be
						// sent a second time.
						Message m = new Message();
						m.what = 265;
						myMessageHandler.sendMessage(m);
						// The sleep comes after the send, so the first update is immediate and
						// later ones follow 5000 ms apart.
						Thread.sleep(5000);
					} else {
						Message m = new Message();
						// finish_flag is set before message 264 is queued, so the handler already
						// sees it set when that message arrives.
						finish_flag = true;
						m.what = 264;
						myMessageHandler.sendMessage(m);
						// The thread ends after this final message. A new one is started only by a
						// later onCreate on an instance whose m_trickleThread is null.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable t) {
					t.printStackTrace();
				}
		}
	}

	/**
	 * Builds the screen in one pass. First the collector and observers, then the capacity write,
	 * then one orientation branch that sizes and wires the views, and last the settings button and
	 * the trickle thread.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_info);

		// Assigned first, because the collector, QueryHardware and the preference calls below use
		// it.
		context = this;

		// The collector is created and run here, before its capacity is read further down.
		apc = new AndroidPowerCollector();
		apc.processApplicationUsage("DEV DEBUG", context);

		HInfo = new QueryHardware(context);
		// Each observer is constructed just before its register call. The handler it receives
		// decides which of the two message paths its changes take.
		BrightnessObserver = new HardwareContentServer(changed_handle_refresh);
		Brightness_registerObserver();
		BrightnessModeObserver = new HardwareContentServer(
				changed_handle_refresh);
		Brightness_mode_registerObserver();
		BacklightObserver = new HardwareContentServer(changed_handle);
		Backlight_registerObserver();
		BluetoothObserver = new HardwareContentServer(changed_handle_refresh);
		Bluetooth_registerObserver();
		MuteObserver = new HardwareContentServer(changed_handle);
		Mute_registerObserver();
		WifiObserver = new HardwareContentServer(changed_handle_refresh);
		Wifi_registerObserver();
		VibrationObserver = new HardwareContentServer(changed_handle);
		Vibration_registerObserver();

		// Pixel width and height of the default display; the layout constants below are fractions
		// of these.
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
		// A second metrics query, used only for the density value.
		DisplayMetrics dm1 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm1);
		density = dm1.density;

		// Capacity is truncated to int, so 3000.9 becomes 3000. It is stored under
		// Battery_Info/capcity, and commit writes synchronously before onCreate goes on.
		capcity = (int) apc.getBatteryCapicty();
		SharedPreferences.Editor edit = this.getSharedPreferences("Battery_Info",
				Context.MODE_PRIVATE).edit();
		edit.putInt("capcity", capcity);
		edit.commit();
		textview_mode_bar = (TextView) findViewById(R.id.textview_mode_bar);
		// Only landscape and portrait have branches. Any other value leaves the views unbound and
		// sets up only the settings button and the trickle thread below.
		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// The disc area and the info panel each take 614/720 of the screen height. At 1080 px
			// that is 1080*614/720 = 921 px, computed in integer arithmetic.
			RelativeLayout layout_disc = (RelativeLayout) findViewById(R.id.relativelayout_disc);
			LinearLayout.LayoutParams lp_margin_disc = (LinearLayout.LayoutParams) layout_disc
					.getLayoutParams();
			lp_margin_disc.height = (int) (screen_height * 614 / 720 + 0.5);
			layout_disc.setLayoutParams(lp_margin_disc);

			RelativeLayout rl_info = (RelativeLayout) findViewById(R.id.rl_info);
			LinearLayout.LayoutParams lp_rl_info = (LinearLayout.LayoutParams) rl_info
					.getLayoutParams();
			lp_rl_info.height = (int) (screen_height * 614 / 720 + 0.5);
			rl_info.setLayoutParams(lp_rl_info);

			// Landscape width bands: 240 to 719 gives 0.85, 720 to 1279 gives 0.925, 1280 to 1599
			// gives 1.0, and 1600 up gives 1.2. A 1920 px wide screen therefore shows the 50 sp
			// percentage at 60 sp.
			if (screen_width < 720 && screen_width >= 240) {
				text_size_adjust = 13.6f / 16;
			} else if (screen_width < 1280 && screen_width >= 720) {
				text_size_adjust = 14.8f / 16;
			} else if (screen_width >= 1280 && screen_width < 1600) {
				text_size_adjust = 16.0f / 16;
			} else if (screen_width >= 1600) {
				text_size_adjust = 19.2f / 16;
			}

			LinearLayout left_layout = (LinearLayout) findViewById(R.id.left_layout);
			LinearLayout.LayoutParams lp_left = (LinearLayout.LayoutParams) left_layout
					.getLayoutParams();
			// The left column is 490/1280 of the width, which is 735 px on a 1920 px screen.
			lp_left.width = (int) (screen_width * 490 / 1280 + 0.5);
			left_layout.setLayoutParams(lp_left);

			// The mode bar gets a top margin of 64/720 of the height, a width of 575/1280 and a
			// height of 67/720. On 1920 by 1080 that is 96, 862 and 100 px.
			textview_mode_bar.setTextSize(18.0f * text_size_adjust);
			LinearLayout mode_bar = (LinearLayout) findViewById(R.id.mode_bar);
			RelativeLayout.LayoutParams lp_margin = (RelativeLayout.LayoutParams) mode_bar.getLayoutParams();
			lp_margin.setMargins(0, screen_height * 64 / 720, 0, 0);
			lp_margin.width = screen_width * 575 / 1280;
			lp_margin.height = screen_height * 67 / 720;
			mode_bar.setLayoutParams(lp_margin);

			mode_bar.setClickable(true);
			// The mode bar switches on its own label. Text containing the restore string runs the
			// restore path, and any other text broadcasts the action "to tab mode".
			mode_bar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String modebar_string = (String) textview_mode_bar
							.getText();
					if (modebar_string.indexOf(getResources().getString(
							R.string.restore)) != -1) {
						// restore_item runs first; restore_flag is then set and the remaining time
						// recomputed from the current power.
						restore_item();
						restore_flag = true;
						double power = get_current_power();
						double time = 0;

						// Hours = percent * capcity / power / 100. With percent 50, capcity 3000
						// and power 400: 150000/400 = 375, then 3.75 hours. A power of 0 skips the
						// division, so 0 hours 0 minutes are shown instead of an infinite value.
						if (power != 0)
							time = (double) (percent * capcity) / power;
						time = time / 100;
						regular_time = time;
						// Whole hours are truncated and the fraction becomes minutes, also
						// truncated. For 3.75 that is 3 hours and 0.75*60 = 45 minutes.
						int hour = (int) time;
						int minutes = (int) ((time - hour) * 60);

						remain_time_hours.setText(String.valueOf(hour));
						// The plural label is used only above 1, so 0 and 1 both take the singular
						// string.
						if (hour > 1)
							remain_time_hours_lab.setText(" "
									+ getResources().getString(R.string.hours)
									+ " ");
						else
							remain_time_hours_lab.setText(" "
									+ getResources().getString(R.string.hour)
									+ " ");
						remain_time_minutes.setText(String.valueOf(minutes));
						// Same rule for minutes: 0 and 1 get the singular label, 2 and more the
						// plural.
						if (minutes > 1)
							remain_time_minutes_lab.setText(" "
									+ getResources().getString(R.string.minutes));
						else
							remain_time_minutes_lab.setText(" "
									+ getResources().getString(R.string.minute));

					} else {
						// Any label without the restore string sends an implicit broadcast with
						// this custom action. A receiver registered for that action has to handle
						// the switch.
						Intent intent = new Intent("to tab mode");
						sendBroadcast(intent);
					}
				}
			});

			// These stay 0 when the aspect ratio is below 1.5, because no band below assigns them.
			// The rings and disc sized from circle_size then get 0 width and height.
			int pad = 0, pad_margin = 0;
			float circle_size = 0;

			// Landscape ratio is width over height. 1920 by 1080 gives 1.78, and 1280 by 800 gives
			// 1.6.
			float screen_scale = (float) screen_width / (float) screen_height;
			if (screen_scale >= 1.5 && screen_scale < 1.6) {
				pad_margin = screen_height * 16 / 720;
				pad = screen_width * 24 / 1280;
				circle_size = (float) screen_width / (float) 1280;
			} else if (screen_scale >= 1.6 && screen_scale < 1.75) {
				// 1280 by 800 scales the circles by width, giving 1.0, with a pad_margin of
				// 800*28/720 = 31 and a pad of 40. Other screens in this band scale by height/720.
				if (screen_height == 800 && screen_width == 1280) {
					circle_size = (float) screen_width / (float) 1280;
					pad_margin = screen_height * 28 / 720;
					pad = screen_width * 40 / 1280;
				} else {
					pad_margin = screen_height * 22 / 720;
					pad = screen_width * 36 / 1280;
					circle_size = (float) screen_height / (float) 720;
				}
			} else if (screen_scale >= 1.75 && screen_scale < 2) {
				pad_margin = screen_height * 36 / 720;
				pad = screen_width * 40 / 1280;
				circle_size = (float) screen_height / (float) 720;
			} else if (screen_scale >= 2) {
				pad_margin = screen_height * 42 / 720;
				pad = screen_width * 48 / 1280;
				circle_size = (float) screen_height / (float) 720;
			}

			Inside_progressbar = (CircleProgress) findViewById(R.id.Progressbar_inside);
			Outside_progressbar = (CircleProgress) findViewById(R.id.Progressbar_outside);

			// One gradient from (0,0) to (100,100) between the two colors, mirrored beyond that
			// span. The same shader object is set on both rings' main paint.
			LinearGradient lg_pg = new LinearGradient(0, 0, 100, 100, 0xFF0088CC,
					0xFF00E5E5, Shader.TileMode.MIRROR);

			// The shader is set directly on each view's own mCircleAttribute paint, which is
			// reached as a field rather than through a setter.
			Inside_CircleAttribute = Inside_progressbar.mCircleAttribute;
			Inside_CircleAttribute.mMainPaints.setShader(lg_pg);
			Outside_CircleAttribute = Outside_progressbar.mCircleAttribute;
			Outside_CircleAttribute.mMainPaints.setShader(lg_pg);

			RelativeLayout.LayoutParams lp_outside = (RelativeLayout.LayoutParams) Outside_progressbar
					.getLayoutParams();
			// Outer ring 446, inner ring 390 and disc 450 design pixels are multiplied by
			// circle_size. At 1.5 they become 669, 585 and 675 px.
			lp_outside.width = (int) (446.0f * circle_size);
			lp_outside.height = (int) (446.0f * circle_size);
			Outside_progressbar.setLayoutParams(lp_outside);
			RelativeLayout.LayoutParams lp_inside = (RelativeLayout.LayoutParams) Inside_progressbar
					.getLayoutParams();
			lp_inside.width = (int) (390.0f * circle_size);
			lp_inside.height = (int) (390.0f * circle_size);
			Inside_progressbar.setLayoutParams(lp_inside);
			img_disc = (ImageView) findViewById(R.id.disc_view);
			RelativeLayout.LayoutParams lp_disc = (RelativeLayout.LayoutParams) img_disc.getLayoutParams();
			lp_disc.width = (int) (450.0f * circle_size);
			lp_disc.height = (int) (450.0f * circle_size);
			img_disc.setLayoutParams(lp_disc);

			percentage = (TextView) findViewById(R.id.textview_percentage);
			percentage.setTextSize(50.0f * text_size_adjust);
			percentage_lab = (TextView) findViewById(R.id.textview_percentage_1);
			percentage_lab.setTextSize(30.0f * text_size_adjust);

			// Color bands are above 30, 11 to 30, and 1 to 10. A percent of 0 or less matches
			// none, so the colors from the layout stay.
			if (percent > 30) {
				percentage.setTextColor(0xFF7EDDFC);
				percentage_lab.setTextColor(0xFF7EDDFC);
			} else if (percent > 10 && percent <= 30) {
				percentage.setTextColor(0xFFFCDA97);
				percentage_lab.setTextColor(0xFFFCDA97);
			} else if (percent <= 10 && percent > 0) {
				percentage.setTextColor(0xFFFC9797);
				percentage_lab.setTextColor(0xFFFC9797);
			}

			// Both charging animation overlays get the disc's 450 design size, so they cover it
			// exactly.
			bar_charging_anim = (ImageView) findViewById(R.id.animation_bar);
			RelativeLayout.LayoutParams lp_bar = (RelativeLayout.LayoutParams) bar_charging_anim
					.getLayoutParams();
			lp_bar.width = (int) (450.0f * circle_size);
			lp_bar.height = (int) (450.0f * circle_size);
			bar_charging_anim.setLayoutParams(lp_bar);
			animation_bar_internal = (ImageView) findViewById(R.id.animation_bar_internal);
			RelativeLayout.LayoutParams lp_bar1 = (RelativeLayout.LayoutParams) animation_bar_internal
					.getLayoutParams();
			lp_bar1.width = (int) (450.0f * circle_size);
			lp_bar1.height = (int) (450.0f * circle_size);
			animation_bar_internal.setLayoutParams(lp_bar1);

			// The remaining-time panel is 575/1280 of the width and 117/720 of the height, with
			// pad_margin above it.
			remaing_time_layout_main = (LinearLayout) findViewById(R.id.remaing_time_layout_main);
			RelativeLayout.LayoutParams lp_remain_main = (RelativeLayout.LayoutParams) remaing_time_layout_main
					.getLayoutParams();
			lp_remain_main.width = screen_width * 575 / 1280;
			lp_remain_main.height = screen_height * 117 / 720;
			lp_remain_main.setMargins(0, pad_margin, 0, 0);
			remaing_time_layout_main.setLayoutParams(lp_remain_main);

			// Both time rows get a top padding of 10/720 of the height, which is 15 px at 1080.
			remaining_time_layout_01 = (RelativeLayout) findViewById(R.id.remain_time_layout_01);
			remaining_time_layout_01
					.setPadding(0, screen_height * 10 / 720, 0, 0);
			RelativeLayout complete_time_layout_01 = (RelativeLayout) findViewById(R.id.complete_time_layout_01);
			complete_time_layout_01.setPadding(0, screen_height * 10 / 720, 0,
					0);
			// Tapping the remaining-time panel calls showDetail.
			remaing_time_layout_main.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showDetail();
				}
			});
			remain_time_hours = (TextView) findViewById(R.id.remain_time_vaule_hour);
			remain_time_hours_lab = (TextView) findViewById(R.id.remain_time_hour_lab);
			remain_time_minutes = (TextView) findViewById(R.id.remain_time_vaule_minute);
			remain_time_minutes_lab = (TextView) findViewById(R.id.remain_time_minute_lab);
			// Values use a base of 25 and labels a base of 15, scaled and then reduced by 0.5 in
			// double before the cast. At 0.925 the values come out at 22.625 sp.
			remain_time_hours.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			remain_time_minutes.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			remain_time_hours_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));
			remain_time_minutes_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));

			complete_time_hours = (TextView) findViewById(R.id.complete_time_vaule_hour);
			complete_time_hours_lab = (TextView) findViewById(R.id.complete_time_hour_lab);
			complete_time_minutes = (TextView) findViewById(R.id.complete_time_vaule_minute);
			complete_time_minutes_lab = (TextView) findViewById(R.id.complete_time_minute_lab);
			complete_time_hours.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			complete_time_minutes.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			complete_time_hours_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));
			complete_time_minutes_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));

			time_remaining_lab = (TextView) findViewById(R.id.remain_time_lab);
			complete_time_lab = (TextView) findViewById(R.id.complete_time_lab);
			time_remaining_lab.setTextSize(11.0f * text_size_adjust);
			complete_time_lab.setTextSize(11.0f * text_size_adjust);

			// The separators under the two time rows are 550/1280 of the width.
			remaining_bar_fl = (ViewFlipperDrarevan) findViewById(R.id.viewflipper_remain_time);
			View View_remain = findViewById(R.id.View_remain);
			LinearLayout.LayoutParams lp_view_remain = (LinearLayout.LayoutParams) View_remain
					.getLayoutParams();
			lp_view_remain.width = screen_width * 550 / 1280;
			View_remain.setLayoutParams(lp_view_remain);

			View View_complete = findViewById(R.id.View_complete);
			LinearLayout.LayoutParams lp_view_remain1 = (LinearLayout.LayoutParams) View_complete
					.getLayoutParams();
			lp_view_remain1.width = screen_width * 550 / 1280;
			View_complete.setLayoutParams(lp_view_remain1);

			TextView textview_health_lab = (TextView) findViewById(R.id.textview_health_lab);
			textview_health_lab.setTextSize(13.0f * text_size_adjust);
			TextView textview_tempeture_lab = (TextView) findViewById(R.id.textview_tempeture_lab);
			LinearLayout.LayoutParams lp_temp_lab = (LinearLayout.LayoutParams) textview_tempeture_lab
					.getLayoutParams();
			// The temperature label is 290/1280 of the width and 39/720 of the height.
			lp_temp_lab.width = (int) (screen_width * 290 / 1280 + 0.5);
			lp_temp_lab.height = screen_height * 39 / 720;
			textview_tempeture_lab.setLayoutParams(lp_temp_lab);

			textview_tempeture_lab.setTextSize(13.0f * text_size_adjust);

			temp = (TextView) findViewById(R.id.textview_tempeture_vaule);
			temp.setTextSize(13.0f * text_size_adjust);

			// The saved temperature mode is loaded before the toggle is attached, so the first tap
			// flips from the persisted mode.
			SharedPreferences spf_set = this.getSharedPreferences(
					"show_temperature_type", Context.MODE_PRIVATE);
			mTempMode = spf_set.getInt("type", 0);
			// A tap flips between Celsius and Fahrenheit and underlines the value through
			// Html.fromHtml. For 30 °C the Fahrenheit text is (int)(30*1.8+32) = 86. The int cast
			// truncates, so 37 °C shows 98.
			temp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Preferences are fetched again inside the listener. Each tap writes the new
					// mode with commit, which keeps the field and the stored value in step.
					SharedPreferences spf_set = getSharedPreferences(
							"show_temperature_type", Context.MODE_PRIVATE);
					if (mTempMode == 1) {
						mTempMode = 0;
						temp.setText(Html.fromHtml("<u>" + mTemperature
								+ "\u00b0C</u>"));
					} else {
						mTempMode = 1;
						int temp_fahrenheit = (int) ((double) mTemperature
								* (1.8) + 32);
						temp.setText(Html.fromHtml("<u>" + temp_fahrenheit
								+ "\u00b0F</u>"));
					}
					SharedPreferences.Editor edit = spf_set.edit();
					edit.putInt("type", mTempMode);
					edit.commit();
				}

			});
			TextView health_status = (TextView) findViewById(R.id.textview_health_status);
			health_status.setTextSize(13.0f * text_size_adjust);

			// Each of the three charge-style panels is 183/1280 of the width, which is 274 px on a
			// 1920 px screen.
			charge_style_layout_1 = (LinearLayout) findViewById(R.id.charging_style_layout_1);
			charge_style_layout_2 = (LinearLayout) findViewById(R.id.charging_style_layout_2);
			charge_style_layout_3 = (LinearLayout) findViewById(R.id.charging_style_layout_3);
			charge_style_layout = (LinearLayout) findViewById(R.id.charging_style_layout);

			LinearLayout.LayoutParams lp_charge_style = (LinearLayout.LayoutParams) charge_style_layout_1
					.getLayoutParams();
			lp_charge_style.width = screen_width * 183 / 1280;
			charge_style_layout_1.setLayoutParams(lp_charge_style);
			LinearLayout.LayoutParams lp_charge_style1 = (LinearLayout.LayoutParams) charge_style_layout_2
					.getLayoutParams();
			lp_charge_style1.width = screen_width * 183 / 1280;
			charge_style_layout_2.setLayoutParams(lp_charge_style1);
			LinearLayout.LayoutParams lp_charge_style2 = (LinearLayout.LayoutParams) charge_style_layout_3
					.getLayoutParams();
			lp_charge_style2.width = screen_width * 183 / 1280;
			charge_style_layout_3.setLayoutParams(lp_charge_style2);

			// The two arrow images between the panels are 15/1280 of the width by 25/720 of the
			// height.
			ImageView first_charging_next = (ImageView) findViewById(R.id.first_next);
			LinearLayout.LayoutParams lp_next = (LinearLayout.LayoutParams) first_charging_next
					.getLayoutParams();
			lp_next.width = screen_width * 15 / 1280;
			lp_next.height = screen_height * 25 / 720;
			first_charging_next.setLayoutParams(lp_next);
			ImageView second_charging_next = (ImageView) findViewById(R.id.second_next);
			LinearLayout.LayoutParams lp_next1 = (LinearLayout.LayoutParams) second_charging_next
					.getLayoutParams();
			lp_next1.width = screen_width * 15 / 1280;
			lp_next1.height = screen_height * 25 / 720;
			second_charging_next.setLayoutParams(lp_next1);


			// The icons are square, with both sides at 54/1280 of the width (81 px at 1920). Each
			// icon and its animation overlay share one LayoutParams object, so a later change to
			// either one's params affects both.
			imgview_fastcharging = (ImageView) findViewById(R.id.imgview_fastcharging);
			RelativeLayout.LayoutParams lp_img_charge = (RelativeLayout.LayoutParams) imgview_fastcharging
					.getLayoutParams();
			lp_img_charge.width = screen_width * 54 / 1280;
			lp_img_charge.height = screen_width * 54 / 1280;
			imgview_fastcharging.setLayoutParams(lp_img_charge);
			imgview_fastcharging_anim = (ImageView) findViewById(R.id.imgview_fastcharging_anim);
			imgview_fastcharging_anim.setLayoutParams(lp_img_charge);
			imgview_continuecharging = (ImageView) findViewById(R.id.imgview_continuecharging);
			RelativeLayout.LayoutParams lp_img_charge1 = (RelativeLayout.LayoutParams) imgview_continuecharging
					.getLayoutParams();
			lp_img_charge1.width = screen_width * 54 / 1280;
			lp_img_charge1.height = screen_width * 54 / 1280;
			imgview_continuecharging.setLayoutParams(lp_img_charge1);
			imgview_continuecharging_anim = (ImageView) findViewById(R.id.imgview_continuecharging_anim);
			imgview_continuecharging_anim.setLayoutParams(lp_img_charge1);
			imgview_trickle_charging = (ImageView) findViewById(R.id.imgview_trickle_charging);
			RelativeLayout.LayoutParams lp_img_charge2 = (RelativeLayout.LayoutParams) imgview_trickle_charging
					.getLayoutParams();
			lp_img_charge2.width = screen_width * 54 / 1280;
			lp_img_charge2.height = screen_width * 54 / 1280;
			imgview_trickle_charging.setLayoutParams(lp_img_charge2);
			imgview_trickle_anim = (ImageView) findViewById(R.id.imgview_trickle_anim);
			imgview_trickle_anim.setLayoutParams(lp_img_charge2);


			// The fast bar's maximum is 80. Bars are 146 by 10 design pixels inside 150 by 14
			// borders.
			fastcharging_pg = (ProgressBar) findViewById(R.id.fastcharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge = (RelativeLayout.LayoutParams) fastcharging_pg
					.getLayoutParams();
			lp_pg_charge.width = screen_width * 146 / 1280;
			lp_pg_charge.height = screen_height * 10 / 720;
			fastcharging_pg.setLayoutParams(lp_pg_charge);
			fastcharging_pg.setMax(80);
			ImageView imgview_fastchargingpg_border = (ImageView) findViewById(R.id.imgview_fastchargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge1 = (RelativeLayout.LayoutParams) imgview_fastchargingpg_border
					.getLayoutParams();
			lp_pg_charge1.width = screen_width * 150 / 1280;
			lp_pg_charge1.height = screen_height * 14 / 720;
			imgview_fastchargingpg_border.setLayoutParams(lp_pg_charge1);
			// This single lp_pg_img object is also handed to the continue and trickle animation
			// overlays below, so all three share one size.
			imgview_fastchargingpg_anim = (ImageView) findViewById(R.id.imgview_fastchargingpg_anim);
			RelativeLayout.LayoutParams lp_pg_img = (RelativeLayout.LayoutParams) imgview_fastchargingpg_anim
					.getLayoutParams();
			lp_pg_img.width = screen_width * 146 / 1280;
			lp_pg_img.height = screen_height * 10 / 720;
			imgview_fastchargingpg_anim.setLayoutParams(lp_pg_img);

			continuecharging_pg = (ProgressBar) findViewById(R.id.continuecharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge2 = (RelativeLayout.LayoutParams) continuecharging_pg
					.getLayoutParams();
			lp_pg_charge2.width = screen_width * 146 / 1280;
			lp_pg_charge2.height = screen_height * 10 / 720;
			continuecharging_pg.setLayoutParams(lp_pg_charge2);
			// The continue bar's maximum is 20.
			continuecharging_pg.setMax(20);
			imgview_continuechargingpg_anim = (ImageView) findViewById(R.id.imgview_continuechargingpg_anim);
			imgview_continuechargingpg_anim.setLayoutParams(lp_pg_img);
			ImageView imgview_continuechargingpg_border = (ImageView) findViewById(R.id.imgview_continuechargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge3 = (RelativeLayout.LayoutParams) imgview_continuechargingpg_border
					.getLayoutParams();
			lp_pg_charge3.width = screen_width * 150 / 1280;
			lp_pg_charge3.height = screen_height * 14 / 720;
			imgview_continuechargingpg_border.setLayoutParams(lp_pg_charge3);
			tricklecharging_pg = (ProgressBar) findViewById(R.id.tricklecharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge4 = (RelativeLayout.LayoutParams) tricklecharging_pg
					.getLayoutParams();
			lp_pg_charge4.width = screen_width * 146 / 1280;
			lp_pg_charge4.height = screen_height * 10 / 720;
			tricklecharging_pg.setLayoutParams(lp_pg_charge4);
			// The trickle bar's maximum is 100, the same value that stops MyThread's polling.
			tricklecharging_pg.setMax(100);
			imgview_tricklepg_anim = (ImageView) findViewById(R.id.imgview_tricklepg_anim);
			imgview_tricklepg_anim.setLayoutParams(lp_pg_img);
			ImageView imgview_tricklechargingpg_border = (ImageView) findViewById(R.id.imgview_tricklechargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge5 = (RelativeLayout.LayoutParams) imgview_tricklechargingpg_border
					.getLayoutParams();
			lp_pg_charge5.width = screen_width * 150 / 1280;
			lp_pg_charge5.height = screen_height * 14 / 720;
			imgview_tricklechargingpg_border.setLayoutParams(lp_pg_charge5);
			// The three panels share this activity as their click listener.
			charge_style_layout_1.setOnClickListener(this);
			charge_style_layout_2.setOnClickListener(this);
			charge_style_layout_3.setOnClickListener(this);
			tips = (TextView) findViewById(R.id.textview_fast_charge_style_tips_des);
			tips.setTextSize(15.0f * text_size_adjust);

			TextView tips_des = (TextView) findViewById(R.id.textview_fast_charge_style_des);
			tips_des.setTextSize(12.0f * text_size_adjust);
			// The description text gets a side padding of 20/1280 of the width.
			tips_des.setPadding(screen_width * 20 / 1280, 0,
					screen_width * 20 / 1280, 0);
			tips_layout = (LinearLayout) findViewById(R.id.tips_layout);

			LinearLayout battery_health_layout = (LinearLayout) findViewById(R.id.battery_health_layout);
			LinearLayout.LayoutParams lp_margin_health = (LinearLayout.LayoutParams) battery_health_layout
					.getLayoutParams();
			lp_margin_health.width = screen_width * 460 / 1280;
			battery_health_layout.setLayoutParams(lp_margin_health);
			LinearLayout battery_temp_layout = (LinearLayout) findViewById(R.id.battery_temp_layout);
			LinearLayout.LayoutParams lp_margin_temp = (LinearLayout.LayoutParams) battery_temp_layout
					.getLayoutParams();
			battery_temp_layout.setLayoutParams(lp_margin_temp);

			// The temperature background and value images share one LayoutParams object: 228/1280
			// of the width and 39/720 of the height.
			ImageView temp_background = (ImageView) findViewById(R.id.imgview_temp_background);
			temp_value = (ImageView) findViewById(R.id.imgview_temp_value);
			RelativeLayout.LayoutParams lp_progress_temp = (RelativeLayout.LayoutParams) temp_background
					.getLayoutParams();
			lp_progress_temp.width = (int) (screen_width * 228 / 1280 + 0.5);
			lp_progress_temp.height = screen_height * 39 / 720;
			temp_background.setLayoutParams(lp_progress_temp);
			temp_value.setLayoutParams(lp_progress_temp);

			fastcharge_style = (TextView) findViewById(R.id.textview_fastcharging);
			fullcharge_style = (TextView) findViewById(R.id.textview_fullcharging);
			trickcharge_style = (TextView) findViewById(R.id.textview_trickcharging);
			fastcharge_style.setTextSize(10.0f * text_size_adjust);
			fullcharge_style.setTextSize(10.0f * text_size_adjust);
			trickcharge_style.setTextSize(10.0f * text_size_adjust);
			// The tips layout also goes to this activity's onClick.
			tips_layout.setOnClickListener(this);
			// The style flipper is 575/1280 by 135/720, with pad as its top margin.
			style_ViewFlipper = (ViewFlipperDrarevan) findViewById(R.id.viewflipper_style);
			RelativeLayout.LayoutParams lp_style_flip = (RelativeLayout.LayoutParams) style_ViewFlipper
					.getLayoutParams();
			lp_style_flip.width = screen_width * 575 / 1280;
			lp_style_flip.height = screen_height * 135 / 720;
			lp_style_flip.setMargins(0, pad, 0, 0);
			style_ViewFlipper.setLayoutParams(lp_style_flip);

			// In landscape the outer tips container is sized, at 575/1280 by 128/720.
			RelativeLayout tips_layout_out = (RelativeLayout) findViewById(R.id.tips_layout_out);
			LinearLayout.LayoutParams lp_tips = (LinearLayout.LayoutParams) tips_layout_out
					.getLayoutParams();
			lp_tips.width = screen_width * 575 / 1280;
			lp_tips.height = screen_height * 128 / 720;
			tips_layout_out.setLayoutParams(lp_tips);
			// The two right-hand spacers are 68/720 and 81/720 of the height.
			View empty_right = findViewById(R.id.empty_right);
			RelativeLayout.LayoutParams lp_empty_right = (RelativeLayout.LayoutParams) empty_right
					.getLayoutParams();
			lp_empty_right.height = screen_height * 68 / 720;
			empty_right.setLayoutParams(lp_empty_right);
			View empty_right2 = findViewById(R.id.empty_right2);
			RelativeLayout.LayoutParams lp_empty_right1 = (RelativeLayout.LayoutParams) empty_right2
					.getLayoutParams();
			lp_empty_right1.height = screen_height * 81 / 720;
			empty_right2.setLayoutParams(lp_empty_right1);
			// read_mode runs once now, and again whenever Mode_Select changes.
			read_mode();

			SharedPreferences spf = this.getSharedPreferences("Mode_Select",
					Context.MODE_PRIVATE);
			// A change to any key in Mode_Select, not to one particular key, re-runs read_mode.
			spf.registerOnSharedPreferenceChangeListener(mModeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
						@Override
						public void onSharedPreferenceChanged(
								SharedPreferences sp, String key) {
							read_mode();
						}
					});
			// Any exception in this widget check is swallowed, and onCreate continues with the
			// settings button.
			try {
				// restart the widget service when a widget of the first provider class is placed
				AppWidgetManager widgetManager = AppWidgetManager.getInstance(InfoActivity.this);
				// An empty array returns from onCreate itself, so neither the settings button
				// listener nor the trickle thread below is set up.
				Class[] classes = Utils.getClassesArray();
				if (classes.length == 0) {
					return;
				}
				// A null id array counts as 0 widgets.
				int[] ids = widgetManager.getAppWidgetIds(new ComponentName(InfoActivity.this, classes[0]));
				int count = (ids != null ? ids.length : 0);

				System.out.println("DEV DEBUG WidgetService widget count=" + count);
				if (count > 0) {
					// The service is started only when widgets exist and ServiceCheck reports it
					// is not running.
					if (!ServiceCheck.isWidgetServiceRunning(InfoActivity.this)) {
						Intent IntHomeWidget = new Intent(InfoActivity.this
								, WidgetService.class);
						startService(IntHomeWidget);
					}
						
					// Logged whenever widgets exist, including when the service was already
					// running.
					System.out.println("DEV DEBUG WidgetService reboot on Activity");
				}

			} catch (Exception e) {
			}
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			// In portrait the density and screen size are printed for debugging.
			System.out.println("DEV DEBUG density=" + density + "screen width="
					+ screen_width + "screen height=" + screen_height);
			// Portrait width bands: 240 to 479 gives 0.85, 480 to 719 gives 0.925, 720 to 899
			// gives 1.0, and 900 up goes back to 0.925. A 1080 px wide screen therefore uses
			// 0.925.
			if (screen_width < 480 && screen_width >= 240) {
				text_size_adjust = 13.6f / 16;
			} else if (screen_width < 720 && screen_width >= 480) {
				text_size_adjust = 14.8f / 16;
			} else if (screen_width >= 720 && screen_width < 900) {
				text_size_adjust = 16.0f / 16;
			} else if (screen_width >= 900) {
				text_size_adjust = 14.8f / 16;
			}
			textview_mode_bar.setTextSize(18.0f * text_size_adjust);
			LinearLayout mode_bar = (LinearLayout) findViewById(R.id.mode_bar);
			LinearLayout.LayoutParams lp_margin = (LinearLayout.LayoutParams) mode_bar.getLayoutParams();
			// Portrait constants are fractions of 720 by 1280. On 1080 by 1920 the mode bar gets a
			// 42 px top margin, a width of 891 and a height of 100.
			lp_margin.setMargins(0, screen_height * 28 / 1280, 0, 0);
			lp_margin.width = screen_width * 594 / 720;
			lp_margin.height = screen_height * 67 / 1280;
			mode_bar.setLayoutParams(lp_margin);
			mode_bar.setClickable(true);
			// Same two-way switch as in landscape, except the label is converted with toString
			// before the search.
			mode_bar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String modebar_string = (String) textview_mode_bar
							.getText().toString();
					if (modebar_string.indexOf(getResources().getString(
							R.string.restore)) != -1) {
						restore_item();
						restore_flag = true;
						double power = get_current_power();
						double time = 0;

						// Same estimate as in landscape: with percent 50, capcity 3000 and power
						// 300 the result is 500/100 = 5.0 hours, shown as 5 hours 0 minutes.
						if (power != 0)
							time = (double) (percent * capcity) / power;
						time = time / 100;
						regular_time = time;
						int hour = (int) time;
						int minutes = (int) ((time - hour) * 60);

						remain_time_hours.setText(String.valueOf(hour));
						if (hour > 1)
							remain_time_hours_lab.setText(" "
									+ getResources().getString(R.string.hours)
									+ " ");
						else
							remain_time_hours_lab.setText(" "
									+ getResources().getString(R.string.hour)
									+ " ");
						remain_time_minutes.setText(String.valueOf(minutes));
						if (minutes > 1)
							remain_time_minutes_lab.setText(" "
									+ getResources().getString(R.string.minutes));
						else
							remain_time_minutes_lab.setText(" "
									+ getResources().getString(R.string.minute));
					} else {
						Intent intent = new Intent("to tab mode");
						sendBroadcast(intent);
					}
				}
			});

			int pad = 0, pad_margin = 0;
			float circle_size = 0;

			// Portrait ratio is height over width. 1080 by 1920 gives 1.78, which leads to
			// pad_margin 33, pad 60 and circle_size 1.5.
			float screen_scale = (float) screen_height / (float) screen_width;
			if (screen_scale >= 1.5 && screen_scale < 1.6) {
				pad_margin = screen_height * 12 / 1280;
				pad = screen_height * 24 / 1280;
				circle_size = (float) screen_height / (float) 1280;
			} else if (screen_scale >= 1.6 && screen_scale < 1.75) {
				// 800 by 1280 scales by height/1280 (1.0), with pad_margin 22 and pad 40. Other
				// screens in this band scale by width/720.
				if (screen_width == 800 && screen_height == 1280) {
					circle_size = (float) screen_height / (float) 1280;
					pad_margin = screen_height * 22 / 1280;
					pad = screen_height * 40 / 1280;
				} else {
					pad_margin = screen_height * 16 / 1280;
					pad = screen_height * 36 / 1280;
					circle_size = (float) screen_width / (float) 720;
				}
			} else if (screen_scale >= 1.75 && screen_scale < 2) {
				pad_margin = screen_height * 22 / 1280;
				pad = screen_height * 40 / 1280;
				circle_size = (float) screen_width / (float) 720;
			} else if (screen_scale >= 2) {
				pad_margin = screen_height * 28 / 1280;
				pad = screen_height * 48 / 1280;
				circle_size = (float) screen_width / (float) 720;
			}
			// In portrait the disc area is moved down by pad_margin instead of being given a fixed
			// height.
			RelativeLayout layout_disc = (RelativeLayout) findViewById(R.id.relativelayout_disc);
			LinearLayout.LayoutParams lp_margin_disc = (LinearLayout.LayoutParams) layout_disc
					.getLayoutParams();
			lp_margin_disc.setMargins(0, pad_margin, 0, 0);
			layout_disc.setLayoutParams(lp_margin_disc);

			Inside_progressbar = (CircleProgress) findViewById(R.id.Progressbar_inside);
			Outside_progressbar = (CircleProgress) findViewById(R.id.Progressbar_outside);

			LinearGradient lg_pg = new LinearGradient(0, 0, 100, 100, 0xFF0088CC,
					0xFF00E5E5, Shader.TileMode.MIRROR);

			Inside_CircleAttribute = Inside_progressbar.mCircleAttribute;
			Inside_CircleAttribute.mMainPaints.setShader(lg_pg);
			Outside_CircleAttribute = Outside_progressbar.mCircleAttribute;
			Outside_CircleAttribute.mMainPaints.setShader(lg_pg);

			RelativeLayout.LayoutParams lp_outside = (RelativeLayout.LayoutParams) Outside_progressbar
					.getLayoutParams();
			// Portrait sizes are 456, 400 and 460 design pixels; at 1.5 they give 684, 600 and 690
			// px.
			lp_outside.width = (int) (456.0f * circle_size);
			lp_outside.height = (int) (456.0f * circle_size);
			Outside_progressbar.setLayoutParams(lp_outside);
			RelativeLayout.LayoutParams lp_inside = (RelativeLayout.LayoutParams) Inside_progressbar
					.getLayoutParams();
			lp_inside.width = (int) (400.0f * circle_size);
			lp_inside.height = (int) (400.0f * circle_size);
			Inside_progressbar.setLayoutParams(lp_inside);
			img_disc = (ImageView) findViewById(R.id.disc_view);
			RelativeLayout.LayoutParams lp_disc = (RelativeLayout.LayoutParams) img_disc.getLayoutParams();
			lp_disc.width = (int) (460.0f * circle_size);
			lp_disc.height = (int) (460.0f * circle_size);
			img_disc.setLayoutParams(lp_disc);
			percentage = (TextView) findViewById(R.id.textview_percentage);
			percentage.setTextSize(50.0f * text_size_adjust);
			percentage_lab = (TextView) findViewById(R.id.textview_percentage_1);
			percentage_lab.setTextSize(30.0f * text_size_adjust);

			if (percent > 30) {
				percentage.setTextColor(0xFF7EDDFC);
				percentage_lab.setTextColor(0xFF7EDDFC);
			} else if (percent > 10 && percent <= 30) {
				percentage.setTextColor(0xFFFCDA97);
				percentage_lab.setTextColor(0xFFFCDA97);
			} else if (percent <= 10 && percent > 0) {
				percentage.setTextColor(0xFFFC9797);
				percentage_lab.setTextColor(0xFFFC9797);
			}
			bar_charging_anim = (ImageView) findViewById(R.id.animation_bar);

			RelativeLayout.LayoutParams lp_bar = (RelativeLayout.LayoutParams) bar_charging_anim
					.getLayoutParams();
			lp_bar.width = (int) (460.0f * circle_size);
			lp_bar.height = (int) (460.0f * circle_size);
			bar_charging_anim.setLayoutParams(lp_bar);
			animation_bar_internal = (ImageView) findViewById(R.id.animation_bar_internal);
			RelativeLayout.LayoutParams lp_bar1 = (RelativeLayout.LayoutParams) animation_bar_internal
					.getLayoutParams();
			lp_bar1.width = (int) (460.0f * circle_size);
			lp_bar1.height = (int) (460.0f * circle_size);
			animation_bar_internal.setLayoutParams(lp_bar1);

			remaing_time_layout_main = (LinearLayout) findViewById(R.id.remaing_time_layout_main);
			LinearLayout.LayoutParams lp_remain_main = (LinearLayout.LayoutParams) remaing_time_layout_main
					.getLayoutParams();
			// The portrait panels share the 594/720 width, which is 891 px at 1080 wide.
			lp_remain_main.width = screen_width * 594 / 720;
			lp_remain_main.height = screen_height * 117 / 1280;
			lp_remain_main.setMargins(0, pad_margin, 0, 0);
			remaing_time_layout_main.setLayoutParams(lp_remain_main);
			remaining_time_layout_01 = (RelativeLayout) findViewById(R.id.remain_time_layout_01);
			remaining_time_layout_01
					.setPadding(0, screen_height * 10 / 1280, 0, 0);
			RelativeLayout complete_time_layout_01 = (RelativeLayout) findViewById(R.id.complete_time_layout_01);
			complete_time_layout_01.setPadding(0, screen_height * 10 / 1280, 0,
					0);
			remaing_time_layout_main
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							showDetail();
						}
					});
			remain_time_hours = (TextView) findViewById(R.id.remain_time_vaule_hour);
			remain_time_hours_lab = (TextView) findViewById(R.id.remain_time_hour_lab);
			remain_time_minutes = (TextView) findViewById(R.id.remain_time_vaule_minute);
			remain_time_minutes_lab = (TextView) findViewById(R.id.remain_time_minute_lab);
			remain_time_hours.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			remain_time_minutes.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			remain_time_hours_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));
			remain_time_minutes_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));

			complete_time_hours = (TextView) findViewById(R.id.complete_time_vaule_hour);
			complete_time_hours_lab = (TextView) findViewById(R.id.complete_time_hour_lab);
			complete_time_minutes = (TextView) findViewById(R.id.complete_time_vaule_minute);
			complete_time_minutes_lab = (TextView) findViewById(R.id.complete_time_minute_lab);
			complete_time_hours.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			complete_time_minutes.setTextSize((float) (25.0f * text_size_adjust - 0.5));
			complete_time_hours_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));
			complete_time_minutes_lab
					.setTextSize((float) (15.0f * text_size_adjust - 0.5));

			time_remaining_lab = (TextView) findViewById(R.id.remain_time_lab);
			complete_time_lab = (TextView) findViewById(R.id.complete_time_lab);
			time_remaining_lab.setTextSize(11.0f * text_size_adjust);
			complete_time_lab.setTextSize(11.0f * text_size_adjust);

			remaining_bar_fl = (ViewFlipperDrarevan) findViewById(R.id.viewflipper_remain_time);
			View View_remain = findViewById(R.id.View_remain);
			LinearLayout.LayoutParams lp_view_remain = (LinearLayout.LayoutParams) View_remain.getLayoutParams();
			lp_view_remain.width = screen_width * 550 / 720;
			View_remain.setLayoutParams(lp_view_remain);

			View View_complete = findViewById(R.id.View_complete);
			LinearLayout.LayoutParams lp_view_remain1 = (LinearLayout.LayoutParams) View_complete
					.getLayoutParams();
			lp_view_remain1.width = screen_width * 550 / 720;
			View_complete.setLayoutParams(lp_view_remain1);

			// The extra portrait separator spans the panel width, with a 10/1280 top margin.
			View View_02 = findViewById(R.id.View_02);
			LinearLayout.LayoutParams lp_view_remain2 = (LinearLayout.LayoutParams) View_02.getLayoutParams();
			lp_view_remain2.width = screen_width * 594 / 720;
			lp_view_remain2.setMargins(0, screen_height * 10 / 1280, 0, 0);
			View_02.setLayoutParams(lp_view_remain2);

			TextView textview_health_lab = (TextView) findViewById(R.id.textview_health_lab);
			LinearLayout.LayoutParams lp_health_lab = (LinearLayout.LayoutParams) textview_health_lab
					.getLayoutParams();
			// The health label takes 296/720 of the width.
			lp_health_lab.width = (int) (screen_width * 296 / 720 + 0.5);
			textview_health_lab.setLayoutParams(lp_health_lab);

			textview_health_lab.setTextSize(13.0f * text_size_adjust);
			TextView textview_tempeture_lab = (TextView) findViewById(R.id.textview_tempeture_lab);
			LinearLayout.LayoutParams lp_temp_lab = (LinearLayout.LayoutParams) textview_tempeture_lab
					.getLayoutParams();
			lp_temp_lab.width = (int) (screen_width * 290 / 720 + 0.5);
			textview_tempeture_lab.setLayoutParams(lp_temp_lab);
			textview_tempeture_lab.setTextSize(13.0f * text_size_adjust);

			temp = (TextView) findViewById(R.id.textview_tempeture_vaule);
			temp.setTextSize(13.0f * text_size_adjust);

			SharedPreferences spf_set = this.getSharedPreferences(
					"show_temperature_type", Context.MODE_PRIVATE);
			mTempMode = spf_set.getInt("type", 0);
			// Same Celsius/Fahrenheit toggle and saved mode as in landscape.
			temp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SharedPreferences spf_set = getSharedPreferences(
							"show_temperature_type", Context.MODE_PRIVATE);
					if (mTempMode == 1) {
						mTempMode = 0;
						temp.setText(Html.fromHtml("<u>" + mTemperature
								+ "\u00b0C</u>"));
					} else {
						mTempMode = 1;
						int temp_fahrenheit = (int) ((double) mTemperature
								* (1.8) + 32);
						temp.setText(Html.fromHtml("<u>" + temp_fahrenheit
								+ "\u00b0F</u>"));
					}
					SharedPreferences.Editor edit = spf_set.edit();
					edit.putInt("type", mTempMode);
					edit.commit();
				}

			});

			TextView health_status = (TextView) findViewById(R.id.textview_health_status);
			health_status.setTextSize(13.0f * text_size_adjust);

			charge_style_layout_1 = (LinearLayout) findViewById(R.id.charging_style_layout_1);
			charge_style_layout_2 = (LinearLayout) findViewById(R.id.charging_style_layout_2);
			charge_style_layout_3 = (LinearLayout) findViewById(R.id.charging_style_layout_3);
			charge_style_layout = (LinearLayout) findViewById(R.id.charging_style_layout);

			LinearLayout.LayoutParams lp_charge_style = (LinearLayout.LayoutParams) charge_style_layout_1
					.getLayoutParams();
			// Each charge-style panel is 188/720 of the width, which is 282 px at 1080.
			lp_charge_style.width = screen_width * 188 / 720;
			charge_style_layout_1.setLayoutParams(lp_charge_style);
			LinearLayout.LayoutParams lp_charge_style1 = (LinearLayout.LayoutParams) charge_style_layout_2
					.getLayoutParams();
			lp_charge_style1.width = screen_width * 188 / 720;
			charge_style_layout_2.setLayoutParams(lp_charge_style1);
			LinearLayout.LayoutParams lp_charge_style2 = (LinearLayout.LayoutParams) charge_style_layout_3
					.getLayoutParams();
			lp_charge_style2.width = screen_width * 188 / 720;
			charge_style_layout_3.setLayoutParams(lp_charge_style2);


			ImageView first_charging_next = (ImageView) findViewById(R.id.first_next);
			LinearLayout.LayoutParams lp_next = (LinearLayout.LayoutParams) first_charging_next
					.getLayoutParams();
			lp_next.width = screen_width * 15 / 720;
			lp_next.height = screen_height * 25 / 1280;
			first_charging_next.setLayoutParams(lp_next);
			ImageView second_charging_next = (ImageView) findViewById(R.id.second_next);
			LinearLayout.LayoutParams lp_next1 = (LinearLayout.LayoutParams) second_charging_next
					.getLayoutParams();
			lp_next1.width = screen_width * 15 / 720;
			lp_next1.height = screen_height * 25 / 1280;
			second_charging_next.setLayoutParams(lp_next1);

			imgview_fastcharging = (ImageView) findViewById(R.id.imgview_fastcharging);
			RelativeLayout.LayoutParams lp_img_charge = (RelativeLayout.LayoutParams) imgview_fastcharging
					.getLayoutParams();
			// The icons are square at 54/720 of the width, 81 px at 1080, and again share their
			// params with the overlays.
			lp_img_charge.width = screen_width * 54 / 720;
			lp_img_charge.height = screen_width * 54 / 720;
			imgview_fastcharging.setLayoutParams(lp_img_charge);
			imgview_fastcharging_anim = (ImageView) findViewById(R.id.imgview_fastcharging_anim);
			imgview_fastcharging_anim.setLayoutParams(lp_img_charge);
			imgview_continuecharging = (ImageView) findViewById(R.id.imgview_continuecharging);
			RelativeLayout.LayoutParams lp_img_charge1 = (RelativeLayout.LayoutParams) imgview_continuecharging
					.getLayoutParams();
			lp_img_charge1.width = screen_width * 54 / 720;
			lp_img_charge1.height = screen_width * 54 / 720;
			imgview_continuecharging.setLayoutParams(lp_img_charge1);
			imgview_continuecharging_anim = (ImageView) findViewById(R.id.imgview_continuecharging_anim);
			imgview_continuecharging_anim.setLayoutParams(lp_img_charge1);
			imgview_trickle_charging = (ImageView) findViewById(R.id.imgview_trickle_charging);
			RelativeLayout.LayoutParams lp_img_charge2 = (RelativeLayout.LayoutParams) imgview_trickle_charging
					.getLayoutParams();
			lp_img_charge2.width = screen_width * 54 / 720;
			lp_img_charge2.height = screen_width * 54 / 720;
			imgview_trickle_charging.setLayoutParams(lp_img_charge2);
			imgview_trickle_anim = (ImageView) findViewById(R.id.imgview_trickle_anim);
			imgview_trickle_anim.setLayoutParams(lp_img_charge2);

			fastcharging_pg = (ProgressBar) findViewById(R.id.fastcharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge = (RelativeLayout.LayoutParams) fastcharging_pg
					.getLayoutParams();
			lp_pg_charge.width = screen_width * 146 / 720;
			lp_pg_charge.height = screen_height * 10 / 1280;
			fastcharging_pg.setLayoutParams(lp_pg_charge);
			fastcharging_pg.setMax(80);
			ImageView imgview_fastchargingpg_border = (ImageView) findViewById(R.id.imgview_fastchargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge1 = (RelativeLayout.LayoutParams) imgview_fastchargingpg_border.getLayoutParams();
			lp_pg_charge1.width = screen_width * 150 / 720;
			lp_pg_charge1.height = screen_height * 14 / 1280;
			imgview_fastchargingpg_border.setLayoutParams(lp_pg_charge1);
			imgview_fastchargingpg_anim = (ImageView) findViewById(R.id.imgview_fastchargingpg_anim);
			RelativeLayout.LayoutParams lp_pg_img = (RelativeLayout.LayoutParams) imgview_fastchargingpg_anim
					.getLayoutParams();
			// Shared by the three progress animation overlays, as in landscape.
			lp_pg_img.width = (int) (screen_width * 146 / 720);
			lp_pg_img.height = (int) (screen_height * 10 / 1280);
			imgview_fastchargingpg_anim.setLayoutParams(lp_pg_img);

			continuecharging_pg = (ProgressBar) findViewById(R.id.continuecharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge2 = (RelativeLayout.LayoutParams) continuecharging_pg
					.getLayoutParams();
			lp_pg_charge2.width = (int) (screen_width * 146 / 720);
			lp_pg_charge2.height = (int) (screen_height * 10 / 1280);
			continuecharging_pg.setLayoutParams(lp_pg_charge2);
			continuecharging_pg.setMax(20);
			imgview_continuechargingpg_anim = (ImageView) findViewById(R.id.imgview_continuechargingpg_anim);
			imgview_continuechargingpg_anim.setLayoutParams(lp_pg_img);
			ImageView imgview_continuechargingpg_border = (ImageView) findViewById(R.id.imgview_continuechargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge3 = (RelativeLayout.LayoutParams) imgview_continuechargingpg_border
					.getLayoutParams();
			// 450/2160 is the same ratio as the fast border's 150/720. At 1080 wide both give 225
			// px.
			lp_pg_charge3.width = (int) (screen_width * 450 / 2160);
			lp_pg_charge3.height = (int) (screen_height * 14 / 1280);
			imgview_continuechargingpg_border.setLayoutParams(lp_pg_charge3);

			tricklecharging_pg = (ProgressBar) findViewById(R.id.tricklecharging_pg);
			RelativeLayout.LayoutParams lp_pg_charge4 = (RelativeLayout.LayoutParams) tricklecharging_pg
					.getLayoutParams();
			lp_pg_charge4.width = screen_width * 146 / 720;
			lp_pg_charge4.height = screen_height * 10 / 1280;
			tricklecharging_pg.setLayoutParams(lp_pg_charge4);
			tricklecharging_pg.setMax(100);
			imgview_tricklepg_anim = (ImageView) findViewById(R.id.imgview_tricklepg_anim);
			imgview_tricklepg_anim.setLayoutParams(lp_pg_img);
			ImageView imgview_tricklechargingpg_border = (ImageView) findViewById(R.id.imgview_tricklechargingpg_border);
			RelativeLayout.LayoutParams lp_pg_charge5 = (RelativeLayout.LayoutParams) imgview_tricklechargingpg_border.getLayoutParams();
			lp_pg_charge5.width = (int) (screen_width * 450 / 2160);
			lp_pg_charge5.height = (int) (screen_height * 14 / 1280);
			imgview_tricklechargingpg_border.setLayoutParams(lp_pg_charge5);
			charge_style_layout_1.setOnClickListener(this);
			charge_style_layout_2.setOnClickListener(this);
			charge_style_layout_3.setOnClickListener(this);
			tips = (TextView) findViewById(R.id.textview_fast_charge_style_tips_des);
			tips.setTextSize(15.0f * text_size_adjust);

			TextView tips_des = (TextView) findViewById(R.id.textview_fast_charge_style_des);
			tips_des.setTextSize(12.0f * text_size_adjust);
			tips_des.setPadding(screen_width * 20 / 720, 0, screen_width * 20 / 720, 0);

			tips_layout = (LinearLayout) findViewById(R.id.tips_layout);

			// The health and temperature rows span the panel width. The temperature row is pushed
			// down by pad.
			LinearLayout battery_health_layout = (LinearLayout) findViewById(R.id.battery_health_layout);
			LinearLayout.LayoutParams lp_margin_health = (LinearLayout.LayoutParams) battery_health_layout.getLayoutParams();
			lp_margin_health.width = (int) (screen_width * 594 / 720);
			lp_margin_health.setMargins(0, screen_height * 10 / 1280, 0, 0);
			battery_health_layout.setLayoutParams(lp_margin_health);
			LinearLayout battery_temp_layout = (LinearLayout) findViewById(R.id.battery_temp_layout);
			LinearLayout.LayoutParams lp_margin_temp = (LinearLayout.LayoutParams) battery_temp_layout.getLayoutParams();
			lp_margin_temp.width = (int) (screen_width * 594 / 720);
			lp_margin_temp.setMargins(0, pad, 0, 0);
			battery_temp_layout.setLayoutParams(lp_margin_temp);

			ImageView temp_background = (ImageView) findViewById(R.id.imgview_temp_background);
			temp_value = (ImageView) findViewById(R.id.imgview_temp_value);
			RelativeLayout.LayoutParams lp_progress_temp = (RelativeLayout.LayoutParams) temp_background.getLayoutParams();
			lp_progress_temp.width = (int) (screen_width * 228 / 720 + 0.5);
			lp_progress_temp.height = (int) (screen_height * 39 / 1280);
			temp_background.setLayoutParams(lp_progress_temp);
			temp_value.setLayoutParams(lp_progress_temp);

			fastcharge_style = (TextView) findViewById(R.id.textview_fastcharging);
			fullcharge_style = (TextView) findViewById(R.id.textview_fullcharging);
			trickcharge_style = (TextView) findViewById(R.id.textview_trickcharging);

			fastcharge_style.setTextSize(10.0f * text_size_adjust);
			fullcharge_style.setTextSize(10.0f * text_size_adjust);
			trickcharge_style.setTextSize(10.0f * text_size_adjust);
			tips_layout.setOnClickListener(this);
			style_ViewFlipper = (ViewFlipperDrarevan) findViewById(R.id.viewflipper_style);
			LinearLayout.LayoutParams lp_style_flip = (LinearLayout.LayoutParams) style_ViewFlipper.getLayoutParams();
			lp_style_flip.width = screen_width * 594 / 720;
			lp_style_flip.height = screen_height * 135 / 1280;
			lp_style_flip.setMargins(0, pad, 0, 0);
			style_ViewFlipper.setLayoutParams(lp_style_flip);
			// In portrait the tips layout itself is sized, at 594/720 by 128/1280, and its params
			// are read as RelativeLayout params.
			RelativeLayout.LayoutParams lp_tips = (RelativeLayout.LayoutParams) tips_layout.getLayoutParams();
			lp_tips.width = screen_width * 594 / 720;
			lp_tips.height = screen_height * 128 / 1280;
			tips_layout.setLayoutParams(lp_tips);
			// Same read_mode call and Mode_Select listener as in landscape.
			read_mode();

			SharedPreferences spf = this.getSharedPreferences("Mode_Select",
					Context.MODE_PRIVATE);
			spf.registerOnSharedPreferenceChangeListener(mModeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
						@Override
						public void onSharedPreferenceChanged(
								SharedPreferences sp, String key) {
							read_mode();
						}
					});
			try {
				// restart the widget service when a widget of the first provider class is placed
				AppWidgetManager widgetManager = AppWidgetManager.getInstance(InfoActivity.this);
				Class[] classes = Utils.getClassesArray();
				// As in landscape, an empty array ends onCreate here.
				if (classes.length == 0) {
					return;
				}
				// Only widgets of the first class in the array are counted.
				int[] ids = widgetManager.getAppWidgetIds(new ComponentName(InfoActivity.this, classes[0]));
				int count = (ids != null ? ids.length : 0);

				System.out.println("DEV DEBUG WidgetService widget count=" + count);
				if (count > 0) {
					if (!ServiceCheck.isWidgetServiceRunning(InfoActivity.this)) {
						Intent IntHomeWidget = new Intent(InfoActivity.this
								, WidgetService.class);
						startService(IntHomeWidget);
					}
						
					System.out.println("DEV DEBUG WidgetService reboot on Activity");
				}

			} catch (Exception e) {
			}
		}
		// Bound after the orientation branches, so it also runs for other orientations, but not
		// when the widget check has already returned.
		ImageView settingButton = (ImageView) findViewById(R.id.setting_button);
		settingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), SettingsActivity.class);
				v.getContext().startActivity(intent);
			}
		});
		
		// The thread starts only while trickle charging, and only if none has been stored yet.
		if (PowerService.trickleCharging() && m_trickleThread == null) {
			m_trickleThread = new Thread(new MyThread());
			m_trickleThread.start();
		}
	}

	@Override
	protected void onDestroy() {
		// The flag is set before the interrupt, so the interrupted sleep falls through to a
		// failing loop check. onDestroy does not wait for the thread to end.
		thread_flag = true;
		if (m_trickleThread != null) {
			m_trickleThread.interrupt();
		}
		// super.onDestroy runs after the thread has been signalled.
		super.onDestroy();
	}
}
