/*
 * Robolectric tests for widgetDialog, the widget's quick-settings activity, run with three Widget
 * shadows. The first test switches each system toggle off, taps every button from both states and
 * checks the setting follows. It also checks that GPS only opens the location settings, and that a
 * tap on the frame finishes the dialog. The second test checks that the brightness and
 * screen-timeout buttons step through fixed cycles and wrap around. The third installs eight
 * running packages and checks that smart clear ends exactly two and reports that count in a toast.
 * open() and tap() keep each step the same: an explicit intent for setup, a click, then a drained
 * main looper.
 */
package com.drarevan.battery;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.drarevan.battery.host.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widget's quick-settings dialog, opened by the intent the widget holds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Widget.KillingActivityManager.class, Widget.VibrateSetting.class, Widget.LocationProviders.class})
public class WidgetDialogTest {
	// JUnit makes a new instance for each test, so every test reads the application of its own
	// Robolectric environment.
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver settings = app.getContentResolver();

	// Builds the activity through create, start and resume from an explicit intent, as the
	// widget's click would.
	private widgetDialog open() {
		return Robolectric.buildActivity(widgetDialog.class, new Intent(app, widgetDialog.class)).setup().get();
	}

	private static void tap(widgetDialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Draining the main looper lets posted updates finish before a test reads the system
		// state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachToggleChangesItsSettingFromBothStates() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// Every toggle starts off, so the first tap on each must switch it on and the second must
		// switch it back.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		wifi.setWifiEnabled(false);
		bluetooth.disable();
		ContentResolver.setMasterSyncAutomatically(false);
		// a phone always allows background data (the host's default is off)
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
		// Normal ringer at ring volume 5, so the mute button has a non-silent state to leave and
		// return to.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		widgetDialog dialog = open();

		assertFalse(dialog.findViewById(R.id.widget_data).isClickable()); // the host has no mobile radio
		tap(dialog, R.id.widget_wifi);
		assertTrue(wifi.isWifiEnabled());
		tap(dialog, R.id.widget_wifi);
		assertFalse(wifi.isWifiEnabled());
		tap(dialog, R.id.widget_bluetooth);
		assertTrue(bluetooth.isEnabled());
		tap(dialog, R.id.widget_bluetooth);
		assertFalse(bluetooth.isEnabled());
		tap(dialog, R.id.widget_auto_sync);
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		tap(dialog, R.id.widget_auto_sync);
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		tap(dialog, R.id.widget_vibration);
		// 1 is AudioManager's VIBRATE_SETTING_ON. The vibration button is tapped once here and
		// once more after the two mute taps, where 0 (VIBRATE_SETTING_OFF) shows it switched back
		// off.
		assertEquals(1, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		tap(dialog, R.id.widget_mute);
		// With vibration on, mute moves the ringer from normal to vibrate, and the next tap
		// restores normal.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		tap(dialog, R.id.widget_mute);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		tap(dialog, R.id.widget_vibration);
		assertEquals(0, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));

		// GPS: an app cannot switch it, so either way the location settings open for the user
		tap(dialog, R.id.widget_gps);
		// Each GPS tap queues one start of the location-settings screen, and this call consumes it
		// so the second tap is checked alone.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		tap(dialog, R.id.widget_gps);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		tap(dialog, R.id.widget_dialog_frame);
		// A tap on the outer frame closes the dialog.
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void brightnessAndTimeoutCycle() throws Exception {
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 255);
		Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		widgetDialog dialog = open();
		// Starting from manual 255, each tap lowers the level by 64: 255 to 191, 127 and 63. The
		// fourth tap switches to automatic, marked -1, and the fifth returns to manual 255.
		int[] levels = {191, 127, 63, -1, 255};
		for (int level : levels) {
			tap(dialog, R.id.widget_brightness);
			int mode = Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE);
			assertEquals(level < 0 ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, mode);
			// The automatic step has no level to compare, so only the mode is asserted for it.
			if (level > 0) {
				assertEquals(level, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
			}
		}
		// Starting from 15000 ms, the timeout steps through 30 s, 1, 2, 5, 10 and 30 minutes, then
		// wraps back to 15 s.
		int[] timeouts = {30000, 60000, 120000, 300000, 600000, 1800000, 15000};
		for (int timeout : timeouts) {
			tap(dialog, R.id.widget_backlight);
			assertEquals(timeout, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
		}
	}

	@Test
	public void smartClearSparesSystemLauncherWidgetAndThisApp() throws Exception {
		// Eight running packages: two ordinary apps that should be closed, and six that the test
		// name says smart clear spares.
		String[] running = {"com.example.mail", "com.example.system", "com.example.game", "com.android.phone",
				"com.example.launcher", "com.example.clockwidget", "com.example.livewallpaper", "com.drarevan.battery"};
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		for (String name : running) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new android.content.pm.ApplicationInfo();
			info.applicationInfo.packageName = name;
			// uid 1000 is Android's system uid; the others get distinct app uids from 10100 up by
			// list position.
			info.applicationInfo.uid = name.equals("com.example.system") ? 1000 : 10100 + processes.size();
			shadowOf(app.getPackageManager()).installPackage(info);
			// Each process gets pid 100 plus its list position and runs its own package.
			processes.add(new ActivityManager.RunningAppProcessInfo(name, 100 + processes.size(), new String[] {name}));
		}
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setProcesses(processes);
		widgetDialog dialog = open();

		tap(dialog, R.id.layout_smart_clear);
		// Smart clear reports through a toast that may come from another thread. Each round sleeps
		// 10 ms of real time and advances the main looper 100 ms, for at most 200 rounds, until a
		// toast appears.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The two ordinary apps, mail and game, are the ones closed.
		assertEquals("2 apps closed", ShadowToast.getTextOfLatestToast());
		List<String> left = new ArrayList<>();
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			left.add(process.processName);
		}
		// The survivors keep their original order, with only the mail and game processes removed.
		assertEquals(java.util.Arrays.asList("com.example.system", "com.android.phone", "com.example.launcher",
				"com.example.clockwidget", "com.example.livewallpaper", "com.drarevan.battery"), left);
	}
}
