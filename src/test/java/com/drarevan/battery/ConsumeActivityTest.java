/*
 * Robolectric tests for the power-consumption tab hosted in MainActivity. runningApps installs
 * four packages and registers four processes with the shadow ActivityManager; only the phone's
 * uses the test JVM's own pid and so has CPU time under /proc. It then opens the tab and keeps its
 * ConsumeActivity. The tests check the app list and its button in current, statistics and
 * wake-lock modes, the hardware rows' shares and switches, and MyComparator's order. After each
 * test destory is called on the DatabaseHelper.
 */
package com.drarevan.battery;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevan.battery.host.Device;
import com.drarevan.battery.memory.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed 360×640 dp xhdpi screen keeps layouts and dp-scaled sizes the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConsumeActivityTest {
	/** A pid with no /proc entry: its CPU time reads 0. The test JVM's own pid has plenty. */
	private static final int GONE = Integer.MAX_VALUE;
	private final Application app = RuntimeEnvironment.getApplication();
	private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	private ConsumeActivity consume;

	@Before
	public void runningApps() {
		// the refresh AsyncTask runs its background part on the thread that starts it
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Android System and Phone share uid 1000, so the lists show them as one Android System
		// row.
		install("android", "Android System", 1000);
		install("com.android.phone", "Phone", 1000);
		install("com.example.mail", "Mail", 10050);
		install("com.example.maps", "Maps", 10051);
		// Pids GONE, GONE-1 and GONE-2 have no /proc entry, so the phone process, given the JVM's
		// pid, is the only one with CPU time.
		shadowOf(am).setProcesses(Arrays.asList(process("system", GONE, 1000, "android"),
				process("com.android.phone", (int) ProcessHandle.current().pid(), 1000, "com.android.phone"),
				process("com.example.mail", GONE - 1, 10050, "com.example.mail"),
				process("com.example.maps", GONE - 2, 10051, "com.example.maps")));
		Device.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_button1)).performClick();
		// Runs queued main-thread work so the tab switch and its list load finish before any test
		// looks.
		shadowOf(getMainLooper()).idle();
		consume = (ConsumeActivity) main.getLocalActivityManager().getActivity("tab_power_consume");
		// Drops intents started during setup, so each test reads only those its own taps start.
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void dropSharedHelper() {
		DatabaseHelper.createInstance(app).destory();
	}

	@Test
	public void currentModeListsRunningAppsWithSystemFoldedInAndKillEndsOne() {
		ListView list = (ListView) consume.findViewById(R.id.listviewApp);
		assertEquals(Arrays.asList("Android System", "Mail", "Maps"), labels(list));
		View mail = row(list, 1);
		// Mail used no CPU time, and its zero share is shown as "<0.1%".
		assertEquals("<0.1%", text(mail, R.id.tvName));
		assertFalse(row(list, 0).findViewById(R.id.kill_button).isClickable());

		// Two services: one of the mail package and one whose package name merely starts with
		// "com.example.mail"; only the first may be stopped.
		RunningServiceInfo service = new RunningServiceInfo();
		service.service = new ComponentName("com.example.mail", "com.example.mail.Sync");
		RunningServiceInfo other = new RunningServiceInfo();
		other.service = new ComponentName("com.example.mailbox", "com.example.mailbox.Push");
		shadowOf(am).setServices(Arrays.asList(service, other));
		mail.findViewById(R.id.kill_button).performClick();
		// The kill calls killBackgroundProcesses for the package, stops its services and removes
		// the row from the list.
		assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
		assertEquals(service.service, shadowOf(app).getNextStoppedService().getComponent());
		// a package whose name only contains this one keeps its services
		assertNull(shadowOf(app).getNextStoppedService());
		assertEquals(Arrays.asList("Android System", "Maps"), labels(list));

		// the dashboard's "refresh hardware page" broadcast reloads the list
		app.sendBroadcast(new Intent("refresh hardware page"));
		shadowOf(getMainLooper()).idle();
		// Mail returns because the kill never changed the shadow's process list, which the reload
		// reads again.
		assertEquals(Arrays.asList("Android System", "Mail", "Maps"), labels((ListView) consume.findViewById(R.id.listviewApp)));
	}

	@Test
	public void statisticsAndWakeLockModesFallBackWithoutPlatformStatistics() {
		((Spinner) consume.findViewById(R.id.spinner_start)).setSelection(1);
		// Position 1 is statistics mode; it is saved as type 1 in show_consumption_type and the
		// hardware tab's spinner follows it.
		shadowOf(getMainLooper()).idle();
		assertEquals(1, app.getSharedPreferences("show_consumption_type", 0).getInt("type", -1));
		assertEquals(1, ((Spinner) consume.findViewById(R.id.spinner_hw)).getSelectedItemPosition());
		// no battery statistics on this platform: the running apps stand in, and the phone's CPU
		// time (uid 1000) is counted in the "android" row
		ListView list = (ListView) consume.findViewById(R.id.listviewApp);
		assertEquals(Arrays.asList("Android System", "Mail", "Maps"), labels(list));
		// Only the phone process has CPU time, so Android System gets the 1.0% that also appears
		// as the apps' total.
		assertEquals("1.0%", text(row(list, 0), R.id.tvName));
		assertEquals("<0.1%", text(row(list, 1), R.id.tvName));
		assertEquals("1.0%", ((TextView) consume.findViewById(R.id.total_app_value)).getText().toString());
		// In this mode the row's button opens the system app-details screen for the package rather
		// than killing it.
		row(list, 1).findViewById(R.id.kill_button).performClick();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.mail", details.getDataString());

		((Spinner) consume.findViewById(R.id.spinner_start)).setSelection(2);
		shadowOf(getMainLooper()).idle();
		// Position 2 is wake-lock mode, saved as 2 in wakelock_type; without statistics both awake
		// and wake-lock times read 0 s.
		assertEquals(2, app.getSharedPreferences("wakelock_type", 0).getInt("wakelock", -1));
		View top = consume.findViewById(R.id.wakelock_topui);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals("0 s", text(top, R.id.awake_value));
		assertEquals("0 s", text(top, R.id.wakelock_value));
	}

	@Test
	public void hardwareRowsShareTheRestAndIconsSwitchHardware() {
		((RadioButton) consume.findViewById(R.id.tab_radio02)).performClick();
		ListView list = (ListView) consume.findViewById(R.id.listviewHw);
		List<String> names = new ArrayList<>();
		// Shares are fractions of 1, so last starting at 1 lets the loop check that rows come in
		// non-increasing power order while it sums them.
		double sum = 0, last = 1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			RunningHardwareInfo hw = (RunningHardwareInfo) list.getAdapter().getItem(i);
			names.add(hw.getName());
			assertTrue(hw.getPower() <= last);
			last = hw.getPower();
			sum += hw.getPower();
		}
		// Sorted because row order follows computed power, not name.
		Collections.sort(names);
		assertEquals(Arrays.asList("Bluetooth", "Brightness", "GPS", "Sensors", "Signal", "Wi-Fi"), names);
		// the rows' shares add up to what the apps leave
		String rest = ((TextView) consume.findViewById(R.id.total_hw_value)).getText().toString();
		// Shares ×100 give percent; 0.06 covers the total text's one-decimal rounding, e.g. a sum
		// of 0.9896 is 98.96 against "99.0%", 0.04 apart.
		assertEquals(Double.parseDouble(rest.replace("%", "")), sum * 100, 0.06);

		WifiManager wifi = (WifiManager) consume.getSystemService(Context.WIFI_SERVICE);
		// The Wi-Fi tap is checked against whatever state it started in.
		boolean wifiWasOn = wifi.isWifiEnabled();
		tap(list, "Wi-Fi");
		assertNotEquals(wifiWasOn, wifi.isWifiEnabled());
		tap(list, "Bluetooth");
		assertEquals(BluetoothAdapter.STATE_ON, BluetoothAdapter.getDefaultAdapter().getState());
		tap(list, "Brightness");
		shadowOf(getMainLooper()).idle();
		Intent brightness = shadowOf(app).getNextStartedActivity();
		assertEquals(BrightnessActivity.class.getName(), brightness.getComponent().getClassName());
		assertEquals(1, brightness.getIntExtra("activity_brightness", -1)); // 100% → 75%
		tap(list, "GPS");
		// GPS is not switched here; the tap opens the location source settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void appRowsSortHighestPowerFirst() {
		List<RunningAppInfo> apps = new ArrayList<>();
		// Powers 5, 0, 12, 5 include a tie, so equal values are covered too: MyComparator must
		// give 12, 5, 5, 0.
		for (long power : new long[] {5, 0, 12, 5}) {
			RunningAppInfo info = new RunningAppInfo();
			info.setPower(power);
			apps.add(info);
		}
		Collections.sort(apps, new MyComparator());
		long[] sorted = new long[apps.size()];
		for (int i = 0; i < sorted.length; i++) {
			sorted[i] = apps.get(i).getPower();
		}
		assertTrue(Arrays.equals(new long[] {12, 5, 5, 0}, sorted));
	}

	/**
	 * Clicks the icon of every row whose hardware name matches; an unknown name clicks nothing.
	 */
	private void tap(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((RunningHardwareInfo) list.getAdapter().getItem(i)).getName().equals(name)) {
				row(list, i).findViewById(R.id.imgHw).performClick();
			}
		}
	}

	private static View row(ListView list, int i) {
		// Passing no recycled view makes the adapter build a new row from its current data.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static List<String> labels(ListView list) {
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(((RunningAppInfo) list.getAdapter().getItem(i)).getAppLabel());
		}
		return labels;
	}

	private void install(String pkg, String label, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.uid = uid;
		// nonLocalizedLabel supplies the label the list rows show, such as "Mail".
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static RunningAppProcessInfo process(String name, int pid, int uid, String pkg) {
		// The constructor takes name, pid and package list but no uid, so uid is set afterwards.
		RunningAppProcessInfo process = new RunningAppProcessInfo(name, pid, new String[] {pkg});
		process.uid = uid;
		return process;
	}
}
