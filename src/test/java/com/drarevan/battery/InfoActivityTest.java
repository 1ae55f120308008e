/*
 * Drives the battery tab of the launcher screen under Robolectric. Each test sets a battery state,
 * opens MainActivity and clicks the first radio button to reach the InfoActivity hosted as
 * "tab_battery_info", then reads that activity's views, shared preferences and recorded
 * broadcasts. The helpers share the main and info fields, so open() has to run before text(),
 * minutes() or any view lookup. Every battery change is followed by idling the paused main looper,
 * so queued broadcasts reach the activity before the assertions read it.
 */
package com.drarevan.battery;

import android.app.Activity;
import android.app.TabActivity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drarevan.battery.host.Device;
import com.drarevan.battery.memory.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
	/**
	 * Application whose shadow records sent broadcasts and started activities; the preference
	 * files the activity writes are read back through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Both fields are set by open() and are null until it runs.
	 */
	private Activity main;
	private InfoActivity info;

	/**
	 * Runs after every test, including failed ones.
	 */
	@After
	public void dropSharedHelper() {
		// MainActivity opens the memory database's singleton; the next test gets a fresh one
		DatabaseHelper.createInstance(app).destory();
	}

	/** Opens the app by its launcher activity, on the battery tab. */
	private InfoActivity open() {
		// setup() takes MainActivity through create, start, post-create and resume, so its tab
		// host exists before the radio button is clicked.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_button0)).performClick();
		// The tab switch is posted to the main looper, so the tab's activity only exists after
		// idling.
		idle();
		// The tab's activity is looked up by its tab id; it is null if that tab was never started,
		// and later view lookups through info would then throw.
		info = (InfoActivity) ((MainActivity) main).getLocalActivityManager().getActivity("tab_battery_info");
		return info;
	}

	private static void idle() {
		// Robolectric's main looper is paused, so nothing posted to it runs until this drains
		// every task that is due.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Temperature is in tenths of a degree, as the assertions show: 300 is shown as "30°C" and 455
	 * as "45°C", so the fraction is dropped rather than rounded.
	 */
	private void battery(int level, int status, int plugged, int temperature) {
		Device.battery(level, status, plugged, temperature);
		idle();
	}

	private String text(int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	/** Minutes shown in a hours/minutes panel. */
	private int minutes(int hours, int minutes) {
		// Hour view "1" and minute view "25" give 85. Throws NumberFormatException when the hour
		// view holds words, as with "Almost full".
		return Integer.parseInt(text(hours)) * 60 + Integer.parseInt(text(minutes));
	}

	/**
	 * At 80 % discharging the activity stores the level and a positive capacity under
	 * "Battery_Info" and, through the REFRESH_NOTIFICATION broadcast, hands the notification the
	 * same hours and minutes it shows.
	 */
	@Test
	public void dashboardShowsDischargingAndChargingBattery() {
		battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		open();
		assertEquals("80", text(R.id.textview_percentage));
		assertEquals("30°C", text(R.id.textview_tempeture_vaule));
		assertEquals("Good", text(R.id.textview_health_status));
		assertEquals(80, app.getSharedPreferences("Battery_Info", 0).getInt("percent", -1));
		assertTrue(app.getSharedPreferences("Battery_Info", 0).getInt("capcity", 0) > 0);
		assertTrue(minutes(R.id.remain_time_vaule_hour, R.id.remain_time_vaule_minute) > 0);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent refresh = null;
		// The loop keeps the last matching broadcast, so the comparison uses the most recent
		// estimate sent.
		for (Intent i : sent)
			if ("com.setting.action.REFRESH_NOTIFICATION".equals(i.getAction()))
				refresh = i;
		assertEquals(text(R.id.remain_time_vaule_hour), String.valueOf(refresh.getIntExtra("hour", -1)));
		assertEquals(text(R.id.remain_time_vaule_minute), String.valueOf(refresh.getIntExtra("minute", -1)));

		// Charging flips the time panel to its second child, which shows time to full; on AC at 50
		// % the fast-charge bar equals the level.
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 455);
		assertEquals("50", text(R.id.textview_percentage));
		assertEquals(1, ((ViewFlipper) info.findViewById(R.id.viewflipper_remain_time)).getDisplayedChild());
		assertTrue(minutes(R.id.complete_time_vaule_hour, R.id.complete_time_vaule_minute) > 0);
		assertEquals(50, ((ProgressBar) info.findViewById(R.id.fastcharging_pg)).getProgress());
		assertEquals("45°C", text(R.id.textview_tempeture_vaule));

		// Worked split at 92 %: the fast bar stops at 80 and the continuous bar takes the rest, 92
		// - 80 = 12.
		battery(92, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 455);
		assertEquals(80, ((ProgressBar) info.findViewById(R.id.fastcharging_pg)).getProgress());
		assertEquals(12, ((ProgressBar) info.findViewById(R.id.continuecharging_pg)).getProgress());

		// full: fast and continuous done, trickle counts down from PowerService's progress (none yet)
		battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 455);
		// At 100 % the continuous bar holds its full share, 100 - 80 = 20, and ten minutes of
		// trickle remain.
		assertEquals(20, ((ProgressBar) info.findViewById(R.id.continuecharging_pg)).getProgress());
		assertEquals("10", text(R.id.complete_time_vaule_minute));

		// Sent by hand because the battery helper takes no health value; level 92 of scale 100
		// with the overheat health code.
		Intent overheat = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 92).putExtra("scale", 100)
				.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING).putExtra("plugged", 1)
				.putExtra("temperature", 455).putExtra("health", BatteryManager.BATTERY_HEALTH_OVERHEAT);
		app.sendBroadcast(overheat);
		idle();
		assertEquals("Overheat", text(R.id.textview_health_status));

		// getNextStartedActivity pops the oldest recorded start, so this must be the first
		// activity started since open().
		info.findViewById(R.id.setting_button).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A tap on the remaining-time panel opens a dialog with eleven usage estimates; its first row,
	 * "Regular use", repeats the panel's own minutes, e.g. a panel of 2 h 5 min gives "125 min".
	 */
	@Test
	public void remainingTimePanelOpensEstimates() {
		battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		open();
		info.findViewById(R.id.remaing_time_layout_main).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.listview_reamin_time);
		assertEquals(11, list.getAdapter().getCount());
		// The adapter's rows are maps keyed by "item_name" and "item_value".
		@SuppressWarnings("unchecked")
		HashMap<String, Object> first = (HashMap<String, Object>) list.getAdapter().getItem(0);
		assertEquals("Regular use", first.get("item_name"));
		assertEquals(minutes(R.id.remain_time_vaule_hour, R.id.remain_time_vaule_minute) + " min", first.get("item_value"));
		dialog.findViewById(R.id.ok_button).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	/**
	 * On USB at 50 %, tapping the second charge-stage card flips the card flipper to its tips page
	 * and a tap on the tips flips it back.
	 */
	@Test
	public void chargeStageFlipsToItsCardAndBack() {
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 300);
		open();
		ViewFlipper cards = (ViewFlipper) info.findViewById(R.id.viewflipper_style);
		info.findViewById(R.id.charging_style_layout_2).performClick();
		// idleFor moves the looper clock forward by 700 ms, so flips posted with a delay also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals(1, cards.getDisplayedChild());
		assertEquals("Full charge", text(R.id.textview_fast_charge_style_tips_des));
		info.findViewById(R.id.tips_layout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals(0, cards.getDisplayedChild());
	}

	/**
	 * The mode bar compares live settings with the "Usercustom" snapshot taken on first run, shows
	 * a restore prompt when they differ, restores them on a tap and, once they match again, a
	 * further tap moves to the power-mode tab.
	 */
	@Test
	public void modeBarFlagsDriftAndRestoresIt() {
		battery(70, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		Device.bindableServices();
		open();
		// first run: "User Custom" and a snapshot of the live settings
		assertEquals("User Custom", text(R.id.textview_mode_bar));
		assertEquals("User Custom", app.getSharedPreferences("Mode_Select", 0).getString("mode", null));
		SharedPreferences user = app.getSharedPreferences("Usercustom", 0);
		assertEquals(1, user.getInt("used", 0));
		WifiManager wifi = (WifiManager) info.getSystemService(Context.WIFI_SERVICE);
		boolean on = wifi.isWifiEnabled();
		// The default is the opposite of the live value, so a missing "wifi" key fails the
		// assertion.
		assertEquals(on, user.getBoolean("wifi", !on));
		connectivityChanged();
		assertEquals("User Custom", text(R.id.textview_mode_bar));

		// The change alone is not seen; the connectivity broadcast sent next makes the tab compare
		// again.
		wifi.setWifiEnabled(!on);
		connectivityChanged();
		assertEquals("Restore User Custom", text(R.id.textview_mode_bar));
		info.findViewById(R.id.mode_bar).performClick();
		idle();
		assertEquals(on, wifi.isWifiEnabled());
		assertEquals("User Custom", text(R.id.textview_mode_bar));

		info.findViewById(R.id.mode_bar).performClick();
		idle();
		assertEquals("tab_power_mode", ((TabActivity) main).getTabHost().getCurrentTabTag());
	}

	/**
	 * Sends the broadcast the tab uses to re-check the mode bar, then drains the looper so it is
	 * handled.
	 */
	private void connectivityChanged() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	@Test
	public void colourBandLimits() {
		battery(31, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		open();
		// Pairs of battery level and expected text colour, taken on both sides of each boundary:
		// 31 against 30 and 11 against 10, plus 1 at the bottom.
		int[][] bands = {{31, 0xFF7EDDFC}, {30, 0xFFFCDA97}, {11, 0xFFFCDA97}, {10, 0xFFFC9797}, {1, 0xFFFC9797}};
		for (int[] band : bands) {
			battery(band[0], BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
			// The message names the level, so a failure tells which band broke.
			assertEquals("level " + band[0], band[1], ((TextView) info.findViewById(R.id.textview_percentage)).getCurrentTextColor());
		}
	}

	/**
	 * Remaining time is proportional to the level: if 80 % shows 480 minutes, 40 % must show 240,
	 * give or take one minute for rounding.
	 */
	@Test
	public void remainingTimeFollowsTheLevel() {
		battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		open();
		int at80 = minutes(R.id.remain_time_vaule_hour, R.id.remain_time_vaule_minute);
		battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		assertEquals(at80 / 2.0, minutes(R.id.remain_time_vaule_hour, R.id.remain_time_vaule_minute), 1);
	}

	/**
	 * On the same battery, AC charging to full from 50 % takes 36 minutes and USB 73, about twice
	 * as long; a full level while still charging shows text instead of numbers.
	 */
	@Test
	public void timeToFullDependsOnThePlugAndTapers() {
		// the host's power profile: 1000 mAh, standby 0.3 mA
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 300);
		open();
		assertEquals(36, minutes(R.id.complete_time_vaule_hour, R.id.complete_time_vaule_minute));
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 300);
		assertEquals(73, minutes(R.id.complete_time_vaule_hour, R.id.complete_time_vaule_minute));
		battery(100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 300);
		// minutes() cannot be used here because the hour view holds words.
		assertEquals("Almost full", text(R.id.complete_time_vaule_hour));
	}

	/**
	 * Native graphics and a fixed screen let TextView lay out real lines, so getLineCount() is
	 * meaningful. Fahrenheit comes from the whole Celsius value and is truncated: 375 shows 37°C,
	 * and 37 × 9 / 5 + 32 = 98.6 shows 98°F, while 418 gives 41°C and 105°F. A tap toggles the
	 * unit and stores it under "show_temperature_type", 1 for Fahrenheit and 0 for Celsius.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void temperatureTogglesBetweenCelsiusAndFahrenheit() {
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 375);
		open();
		assertEquals("37°C", text(R.id.textview_tempeture_vaule));
		info.findViewById(R.id.textview_tempeture_vaule).performClick();
		assertEquals("98°F", text(R.id.textview_tempeture_vaule));
		assertEquals(1, app.getSharedPreferences("show_temperature_type", 0).getInt("type", 0));
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 200);
		assertEquals("68°F", text(R.id.textview_tempeture_vaule));
		info.findViewById(R.id.textview_tempeture_vaule).performClick();
		assertEquals("20°C", text(R.id.textview_tempeture_vaule));
		assertEquals(0, app.getSharedPreferences("show_temperature_type", 0).getInt("type", 1));
		// three digits and one digit each stay on one line
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 50);
		assertEquals(1, temperatureLines("5°C"));
		info.findViewById(R.id.textview_tempeture_vaule).performClick();
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 418);
		assertEquals(1, temperatureLines("105°F"));
	}

	/**
	 * Checks the text first, so the line count belongs to the expected string and not to an
	 * earlier value.
	 */
	private int temperatureLines(String shown) {
		TextView temp = (TextView) info.findViewById(R.id.textview_tempeture_vaule);
		assertEquals(shown, temp.getText().toString());
		return temp.getLineCount();
	}
}
