/*
 * Runs PowerService under Robolectric and checks how it answers battery changes, broadcasts,
 * preference edits and alarms: its ongoing notification, low-power and temperature alerts,
 * intelligent power saving, night-mode scheduling, auto-start on plugging in and the
 * trickle-charge count. Tests write preferences before or after start() and push battery states
 * through Device, idling the main looper after each so the service's receivers run. Alarms are
 * found in the shadow AlarmManager by their intent action and fired by sending their
 * PendingIntent. After each test the service is destroyed and three static fields of PowerService
 * are reset, since static state outlives the instance and would carry into the next test.
 */
package com.drarevan.battery;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevan.battery.host.Device;
import com.drarevan.battery.host.PowerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PowerServiceTest {
	/**
	 * Intent actions of the night-mode start and end alarms.
	 */
	private static final String NIGHT = "com.drarevan.battery.nightmode";
	private static final String NIGHT_END = "com.drarevan.battery.nightmode_end";
	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, because Calendar.SUNDAY is 1.
	 */
	private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
	/**
	 * One hour in milliseconds.
	 */
	private static final long HOUR = 3600000;

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<PowerService> service;

	@After
	public void stopService() {
		// Null when the test never called start().
		if (service != null)
			service.destroy();
		// Puts the static fields back to the values the tests rely on at start: trickle flag true,
		// progress 0, thread flag false.
		ReflectionHelpers.setStaticField(PowerService.class, "trickleChargeFlag", true);
		ReflectionHelpers.setStaticField(PowerService.class, "trickleChargeProgress", 0);
		ReflectionHelpers.setStaticField(PowerService.class, "thread_flag", false);
	}

	/** As the launcher starts it. */
	private void start() {
		// create() and then a start command with flags 0 and start id 1.
		service = Robolectric.buildService(PowerService.class).create().startCommand(0, 1);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void battery(int level, int status, int temperature) {
		// Discharging means unplugged; any other status is reported as plugged into AC.
		Device.battery(level, status, status == BATTERY_STATUS_DISCHARGING ? 0 : BATTERY_PLUGGED_AC, temperature);
		idle();
	}

	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		idle();
	}

	private SharedPreferences.Editor prefs(String name) {
		return app.getSharedPreferences(name, 0).edit();
	}

	private String mode() {
		return app.getSharedPreferences("Mode_Select", 0).getString("mode", null);
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The texts the notification's view shows, each followed by '|'. */
	private String texts(int id) {
		// Inflates the notification's RemoteViews against the application with no parent, so the
		// texts can be read as real views.
		return texts(notification(id).contentView.apply(app, null));
	}

	/**
	 * Walks the tree depth first, a view's own text before its children's, so a layout holding
	 * "55" and then "%" gives "55|%|".
	 */
	private static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView)
			texts.append(((TextView) view).getText()).append('|');
		// The instanceof test in the condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}

	private ScheduledAlarm alarm(String action) {
		// Returns the first alarm whose PendingIntent carries the action, or null if none is
		// scheduled, in which case fire() throws.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
				return alarm;
		return null;
	}

	private void fire(String action) throws Exception {
		alarm(action).operation.send();
		idle();
	}

	/** The alarm goes off at hour:minute, within the next day. */
	private static void assertNextAt(ScheduledAlarm alarm, int hour, int minute) {
		// Hour and minute are read in the JVM's default time zone, the same one
		// Calendar.getInstance() uses in the tests.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		long wait = alarm.triggerAtTime - System.currentTimeMillis();
		// The trigger must lie in the future and no more than 24 hours away.
		assertTrue(wait > 0 && wait <= 24 * HOUR);
	}

	private String startedModeType() {
		// Pops the next recorded start, which must be serviceActivity; its "mode_type" extra tells
		// which feature switched the mode.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(serviceActivity.class.getName(), started.getComponent().getClassName());
		return started.getStringExtra("mode_type");
	}

	/**
	 * At 55 % the icon resource is "battery_digit_55" and the view shows the level, the percent
	 * sign and 31 °C from 312; switching the stored unit to 1 re-renders 31 °C as 87 °F. Hide
	 * removes the notification and a refresh does not bring it back; after show, a refresh posts
	 * it again even when cancelled, and its tap opens MainActivity tagged "notification".
	 */
	@Test
	public void notificationShowsLevelTemperatureAndTimeAndOpensTheApp() {
		start();
		battery(55, BATTERY_STATUS_DISCHARGING, 312);
		Notification shown = notification(0);
		assertEquals("battery_digit_55", app.getResources().getResourceEntryName(shown.icon));
		String texts = texts(0);
		assertTrue(texts, texts.startsWith("55|%|") && texts.contains("31\u00B0C|" + app.getString(R.string.remain_time) + "|"));
		prefs("show_temperature_type").putInt("type", 1).commit();
		idle();
		assertTrue(texts(0).contains("87\u00B0F|"));

		send("com.setting.action.HIDE_NOTIFICAITON");
		assertNull(notification(0));
		send("com.setting.action.REFRESH_NOTIFICATION");
		assertNull(notification(0));
		send("com.setting.action.SHOW_NOTIFICAITON");
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		send("com.setting.action.REFRESH_NOTIFICATION");
		Intent tap = shadowOf(notification(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("notification", tap.getStringExtra("google_analytics"));
	}

	@Test
	public void alertsFollowTheirSwitchesAndSounds() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		PowerDevice.notificationTone(players);
		// "lowpower_sound" makes the alert play a tone; players receives the media player shadows,
		// checked further down.
		prefs("Notification").putBoolean("lowpower_switch", true).putBoolean("lowpower_sound", true)
				.putInt("lowpower_threshold", 20).putBoolean("high_temperature_switch", true).commit();
		start();
		// 21 % is above the threshold of 20 and 47 °C raises no alert, so no toast appears.
		battery(21, BATTERY_STATUS_DISCHARGING, 470);
		assertEquals(0, ShadowToast.shownToastCount());
		// Both alerts fire at once at 20 % and 48 °C, with a single tone.
		battery(20, BATTERY_STATUS_DISCHARGING, 480);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.low_percentage_notification)));
		assertTrue(ShadowToast.showedToast(app.getString(R.string.high_temperature_notification)));
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// The count stays at 2: no alert repeats while still at 20 % and a higher temperature.
		battery(20, BATTERY_STATUS_DISCHARGING, 490);
		assertEquals(2, ShadowToast.shownToastCount());

		battery(90, BATTERY_STATUS_CHARGING, 300);
		// Notification 1 is only posted once charging is complete.
		assertNull(notification(1));
		battery(100, BATTERY_STATUS_FULL, 300);
		assertTrue(texts(1).contains(app.getString(R.string.full_charge_complete)));
	}

	/**
	 * With the mode switch at 20 % and the connection switch at 10 %, crossing 20 % applies
	 * Balanced, sets brightness 191 and starts serviceActivity tagged "Intelligent_Power_Saving".
	 * Forcing "User Mode" back at 20 % does not re-trigger; a charge that lifts the level to 25 %
	 * re-arms it, so the next drop to 20 % switches again. Dropping to 10 % turns Wi-Fi off.
	 */
	@Test
	public void intelligentSavingActsAtItsThresholdsOncePerCrossing() {
		prefs("Intelligent_Power_Saving").putBoolean("switch_mode", true).putInt("mode", 0).putInt("mode_threshold", 20)
				.putBoolean("switch_connect", true).putInt("connect_threshold", 10).commit();
		start();
		battery(21, BATTERY_STATUS_DISCHARGING, 300);
		assertEquals("User Mode", mode());
		battery(20, BATTERY_STATUS_DISCHARGING, 300);
		assertEquals("Balanced Mode", mode());
		assertEquals(191, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals("Intelligent_Power_Saving", startedModeType());

		prefs("Mode_Select").putString("mode", "User Mode").commit();
		battery(20, BATTERY_STATUS_DISCHARGING, 300);
		assertEquals("User Mode", mode());
		battery(25, BATTERY_STATUS_CHARGING, 300);
		battery(25, BATTERY_STATUS_DISCHARGING, 300);
		battery(20, BATTERY_STATUS_DISCHARGING, 300);
		assertEquals("Balanced Mode", mode());

		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		assertTrue(wifi.isWifiEnabled());
		battery(10, BATTERY_STATUS_DISCHARGING, 300);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void disableConnectionsSetOnTheIntelligentPageTurnsWifiAndBluetoothOff() {
		// Bluetooth is switched on first, so the later check proves the service turned it off.
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		bluetooth.enable();
		start();
		// The settings screen is driven through its rows to the intelligent page, where the switch
		// and spinner write the preferences the service reads.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		SettingsActivityTest.tapRow(settings, 2);
		settings.findViewById(R.id.settings_forward_button).performClick();
		settings.findViewById(R.id.disable_connect_switch).performClick();
		((Spinner) settings.findViewById(R.id.disable_connect_spinner)).setSelection(1);
		// Spinner position 1 stores a threshold of 20; the default of 30 makes a missing key fail.
		idle();
		SharedPreferences stored = app.getSharedPreferences("Intelligent_Power_Saving", 0);
		assertTrue(stored.getBoolean("switch_connect", false));
		assertEquals(20, stored.getInt("connect_threshold", 30));
		// At the new threshold of 20 % both Wi-Fi and Bluetooth go off.
		battery(20, BATTERY_STATUS_DISCHARGING, 300);
		assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertFalse(bluetooth.isEnabled());
	}

	/**
	 * With every day enabled the start alarm defaults to 22:00 and moves when the start hour
	 * preference changes. Firing it applies Super Save, starts serviceActivity tagged
	 * "night_mode_start", toasts the mode's name and schedules the end alarm for 06:00; firing the
	 * end alarm applies Balanced and schedules the next start.
	 */
	@Test
	public void nightModeAppliesTheStartModeThenTheEndMode() throws Exception {
		for (String day : DAYS)
			prefs("night_mode_repeat").putBoolean(day, true).commit();
		start();
		prefs("night_mode").putBoolean("night_mode_function", true).commit();
		assertNextAt(alarm(NIGHT), 22, 0);
		// Adding 23 and wrapping gives the previous hour, e.g. at 00:xx it is 23; that hour has
		// passed today, so the alarm must be about 23 hours away.
		int hourAgo = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 23) % 24;
		prefs("night_mode_time_start").putInt("hour", hourAgo).commit();
		assertNextAt(alarm(NIGHT), hourAgo, 0);

		fire(NIGHT);
		assertEquals("Super Save Mode", mode());
		assertEquals("night_mode_start", startedModeType());
		assertEquals(app.getString(R.string.night_start_mode_tips) + app.getString(R.string.superpowersave_mode),
				ShadowToast.getTextOfLatestToast());
		assertNextAt(alarm(NIGHT_END), 6, 0);

		fire(NIGHT_END);
		assertEquals("Balanced Mode", mode());
		assertEquals("night_mode_end", startedModeType());
		assertNotNull(alarm(NIGHT));
	}

	@Test
	public void nightModeSkipsOffDaysAndChargingAndWaitsWhileTheScreenIsOn() throws Exception {
		Calendar now = Calendar.getInstance();
		String today = DAYS[now.get(Calendar.DAY_OF_WEEK) - 1];
		for (String day : DAYS)
			prefs("night_mode_repeat").putBoolean(day, !day.equals(today)).commit();
		prefs("night_mode_time_end").putInt("hour", (now.get(Calendar.HOUR_OF_DAY) + 2) % 24).commit();
		prefs("night_mode").putBoolean("night_mode_function", true).putBoolean("night_mode_disable_incharge", true)
				.putBoolean("night_mode_switch_later", true).commit();
		start();
		fire(NIGHT);
		assertEquals("User Mode", mode());
		assertNotNull(alarm(NIGHT_END));

		prefs("night_mode_repeat").putBoolean(today, true).commit();
		battery(80, BATTERY_STATUS_CHARGING, 300);
		send(NIGHT);
		assertEquals("User Mode", mode());

		battery(80, BATTERY_STATUS_DISCHARGING, 300);
		send(NIGHT);
		assertEquals("User Mode", mode());
		// The postponed alarm lies half an hour ahead, within 5 s for the time the test takes.
		assertEquals(HOUR / 2, alarm(NIGHT).triggerAtTime - System.currentTimeMillis(), 5000);
		// The screen counts as on until this marks the device non-interactive.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		send(NIGHT);
		assertEquals("Super Save Mode", mode());
	}

	/**
	 * Stored flags say night mode was entered an hour ago; on start the service schedules only the
	 * end alarm, an hour from now, and no start alarm.
	 */
	@Test
	public void restartDuringTheNightKeepsTheEndAlarm() {
		long now = System.currentTimeMillis();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		prefs("night_mode_time_start").putInt("hour", (hour + 23) % 24).commit();
		prefs("night_mode_time_end").putInt("hour", (hour + 1) % 24).commit();
		prefs("night_mode").putBoolean("night_mode_function", true).putBoolean("enter_nightmode_flag", true)
				.putBoolean("set_mode_flag", true).putLong("start_record_time", now - HOUR).commit();
		start();
		assertNextAt(alarm(NIGHT_END), (hour + 1) % 24, 0);
		assertNull(alarm(NIGHT));
	}

	@Test
	public void brightnessHelpersSetTheWindowAndFinish() throws Exception {
		// Start mode 1 makes serviceActivity set its window brightness to 0.5; BrightnessActivity
		// with level 3 sets 0.25 and writes 63 to the system brightness.
		prefs("night_mode").putInt("night_mode_start_mode", 1).commit();
		Activity fromService = Robolectric.buildActivity(serviceActivity.class,
				new Intent(app, serviceActivity.class).putExtra("mode_type", "night_mode_start")).setup().get();
		assertEquals(0.5f, fromService.getWindow().getAttributes().screenBrightness, 0);
		Activity fromRefresh = Robolectric.buildActivity(BrightnessActivity.class,
				new Intent(app, BrightnessActivity.class).putExtra("activity_brightness", 3)).setup().get();
		assertEquals(0.25f, fromRefresh.getWindow().getAttributes().screenBrightness, 0);
		assertEquals(63, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		// Both helpers finish on their own; this polls for up to 100 × 10 ms = 1 s without idling
		// the looper.
		for (int i = 0; i < 100 && !(fromService.isFinishing() && fromRefresh.isFinishing()); i++)
			Thread.sleep(10);
		assertTrue(fromService.isFinishing() && fromRefresh.isFinishing());
	}

	/**
	 * With "AutoStart" set, a charge present when the service starts opens nothing; a discharge
	 * followed by plugging in opens MainActivity.
	 */
	@Test
	public void pluggingInAfterADischargeOpensTheApp() {
		prefs("NotificationArea").putBoolean("AutoStart", true).commit();
		start();
		battery(50, BATTERY_STATUS_CHARGING, 300);
		assertNull(shadowOf(app).getNextStartedActivity());
		battery(49, BATTERY_STATUS_DISCHARGING, 300);
		battery(49, BATTERY_STATUS_CHARGING, 300);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void trickleCountsOnFromItsStoredProgressAndStartsAgainWithANewCharge() throws Exception {
		// Stored progress of 99 lets a full battery start the count one step from the end, shown
		// in the notification as one minute left.
		prefs("Notification").putInt("trickleChargeProgress", 99).commit();
		start();
		battery(100, BATTERY_STATUS_FULL, 300);
		assertEquals(99, PowerService.getTrickleProgress());
		assertTrue(texts(0).contains(app.getString(R.string.trickle_charging_time) + "|||1|" + app.getString(R.string.minute) + "|"));
		// the count steps every 6 s: its last two steps end it
		for (long end = System.currentTimeMillis() + 20000; notification(1) == null && System.currentTimeMillis() < end; idle()) {
			// Waits up to 20 s, idling after each 100 ms sleep, for notification 1 that announces
			// the end of the trickle.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// a battery tab left by an earlier test interrupts the main thread when the trickle ends
			}
		}
		assertTrue(texts(1).contains(app.getString(R.string.trickcharge_complete)));
		// The count ends at 100 and the ongoing notification also reports completion.
		assertEquals(100, PowerService.getTrickleProgress());
		assertTrue(texts(0).contains(app.getString(R.string.trickcharge_complete)));

		// a new charge starts the count again, also for the next start of the service
		battery(99, BATTERY_STATUS_CHARGING, 300);
		// Charging below full resets the count to 0 and writes 0 to "Notification", so the next
		// service start counts from the beginning.
		assertEquals(0, PowerService.getTrickleProgress());
		assertEquals(0, app.getSharedPreferences("Notification", 0).getInt("trickleChargeProgress", -1));
	}
}
