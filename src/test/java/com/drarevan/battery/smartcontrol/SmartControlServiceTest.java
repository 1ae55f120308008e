/*
 * Tests the location service that matches the current cell and Wi-Fi scan against stored places
 * and applies each place's hardware states. Helpers insert the default row and fully stocked
 * places, and lastLocationName reads the newest name broadcast. The tests start the service from
 * MainActivity's permission result and follow a move from Home through an unknown cell to Office.
 * They also cover the step checks that fall back to mode 0, the Wi-Fi pause after repeated misses,
 * release of the radios on destroy, the signal window, and the value 2 that leaves a setting as it
 * is.
 */
package com.drarevan.battery.smartcontrol;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.drarevan.battery.MainActivity;
import com.drarevan.battery.host.Device;
import com.drarevan.battery.host.Radio;
import com.drarevan.battery.memory.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartControlServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabaseHelper db = DatabaseHelper.createInstance(app);

	@After
	public void dropSharedHelper() {
		db.destory();
	}

	/** Stores a location with its Bluetooth, Wi-Fi and sync states, one cell and one Wi-Fi network. */
	/** The default ("unknown") location, as the service inserts it on its first start. */
	static void unknownLocation(DatabaseHelper db) {
		Location unknown = new Location();
		unknown.locationName = "Unknown location";
		unknown.defaultLocation = 1;
		db.insertLocation(unknown);
	}

	/**
	 * Every place gets locationAreaCode 10 and one cell and one network under its name. The dbm
	 * passed becomes the stored signal that the service's window is measured from.
	 */
	public static void place(DatabaseHelper db, String name, int bluetooth, int wifi, int autosync, int cid, int dbm, String ssid, String bssid) {
		Location location = new Location();
		location.locationName = name;
		location.bluetooth = bluetooth;
		location.wifi = wifi;
		location.autosync = autosync;
		db.insertLocation(location);
		CellIDInfo cell = new CellIDInfo();
		cell.locationName = name;
		cell.cellId = cid;
		cell.locationAreaCode = 10;
		cell.signalStrength = dbm;
		db.insertCell(cell);
		WifiInfo network = new WifiInfo();
		network.locationName = name;
		network.ssid = ssid;
		network.bssid = bssid;
		db.insertWifi(network);
	}

	/**
	 * Walks every broadcast sent so far and keeps the last LocationNameChanged extra. It returns
	 * null when none was sent and otherwise the latest name.
	 */
	private String lastLocationName() {
		String name = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("android.intent.action.LocationNameChanged".equals(sent.getAction())) {
				name = sent.getStringExtra("locationName");
			}
		}
		return name;
	}

	@Test
	public void startedOnceLocationIsGrantedItFollowsAMoveFromHomeToOffice() {
		place(db, "Home", 1, 1, 0, 1001, -81, "HomeNet", "aa:aa:aa:aa:aa:01");
		place(db, "Office", 0, 1, 1, 2002, -91, "OfficeNet", "bb:bb:bb:bb:bb:02");
		Device.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
		shadowOf(app).grantPermissions(location);
		// Request code 1 with results of 0, PackageManager.PERMISSION_GRANTED, for both location
		// permissions.
		main.onRequestPermissionsResult(1, location, new int[] {0, 0});
		Intent started = null;
		// The last start intent naming SmartControlService is kept, and the assertion below fails
		// if MainActivity started none.
		for (Intent intent : shadowOf(app).getAllStartedServices()) {
			if (SmartControlService.class.getName().equals(intent.getComponent().getClassName())) {
				started = intent;
			}
		}
		assertNotNull(started);
		// The service is built from that intent and created. The default location checked next
		// exists after create.
		SmartControlService service = Robolectric.buildService(SmartControlService.class, started).create().get();
		assertEquals(1, db.getLocationListForLocationName("Unknown location").defaultLocation);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

		// A match takes three readings: the cell moves the service to its Wi-Fi step, the scan
		// supplies networks, and the next cell reading completes the match.
		Radio.cell(service, "23415", 10, 1001, -81);
		// The BSSID is given in capitals while place stored it in lower case, and Home still
		// matches.
		Radio.scan(service, "HomeNet", "AA:AA:AA:AA:AA:01");
		Radio.cell(service, "23415", 10, 1001, -81);
		assertEquals("Home", service.getCurrentLocationName());
		assertEquals("Home", lastLocationName());
		// Home's states are applied: bluetooth 1 turns the adapter on and autosync 0 turns master
		// sync off.
		assertTrue(bluetooth.isEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());

		// on the road: Home's network is gone, the cell is unknown, and the default location applies
		Radio.scan(service);
		Radio.cell(service, "23415", 10, 3003, -95);
		assertEquals("Unknown location", service.getCurrentLocationName());
		assertEquals("Unknown location", lastLocationName());
		// With no stored cell or network in range the default location is applied, and Bluetooth
		// goes off.
		assertFalse(bluetooth.isEnabled());

		Radio.cell(service, "23415", 20, 2002, -91);
		Radio.scan(service, "OfficeNet", "bb:bb:bb:bb:bb:02");
		Radio.cell(service, "23415", 20, 2002, -91);
		assertEquals("Office", service.getCurrentLocationName());
		// Office's autosync 1 turns master sync back on.
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		// staying there, 20 readings (-91 once, then -95) are averaged into the stored cell
		for (int i = 0; i < 20; i++) {
			Radio.cell(service, "23415", 20, 2002, -95);
		}
		// The stored strength ends at -94 rather than the latest -95, so readings are averaged
		// rather than copied.
		assertEquals(-94, db.getCellIdInfoListForLocationName("Office").get(0).signalStrength);
		assertEquals("234", service.getCurrentCellIdInfo().mobileCountryCode);
		// The operator string "23415" is split into country code 234 and network code 15.
		assertEquals("15", service.getCurrentCellIdInfo().mobileNetworkCode);
	}

	@Test
	public void eachStepFallsBackToTheStartWhenItsCheckFails() {
		place(db, "Home", 1, 1, 0, 1001, -81, "HomeNet", "aa:aa:aa:aa:aa:01");
		SmartControlService service = Robolectric.setupService(SmartControlService.class);
		WifiManager wifi = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		// Cell 3003 is not stored, so the mode stays 0.
		Radio.cell(service, "23415", 10, 3003, -81);
		assertEquals(0, service.getCurrentMode());
		// Cell 1001 at -101 is 20 dBm from the stored -81, outside the window, so the mode stays
		// 0.
		Radio.cell(service, "23415", 10, 1001, -101);
		assertEquals(0, service.getCurrentMode());
		// At -81 the service moves to mode 2 and switches Wi-Fi on to scan.
		Radio.cell(service, "23415", 10, 1001, -81);
		assertEquals(2, service.getCurrentMode());
		assertTrue(wifi.isWifiEnabled());
		Radio.scan(service, "CafeNet", "cc:cc:cc:cc:cc:03");
		// CafeNet matches no stored network, so the service returns to mode 0 and switches Wi-Fi
		// back off as it was.
		Radio.cell(service, "23415", 10, 1001, -81);
		assertEquals(0, service.getCurrentMode());
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void tenUnknownScansPauseTheWifiCheckForTheStoredInterval() throws InterruptedException {
		place(db, "Home", 1, 1, 0, 1001, -81, "HomeNet", "aa:aa:aa:aa:aa:01");
		SmartControlService service = Robolectric.setupService(SmartControlService.class);
		WifiManager wifi = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		// Each of the ten rounds reaches the Wi-Fi step and fails on CafeNet.
		for (int i = 0; i < 10; i++) {
			Radio.cell(service, "23415", 10, 1001, -81);
			Radio.scan(service, "CafeNet", "cc:cc:cc:cc:cc:03");
			Radio.cell(service, "23415", 10, 1001, -81);
		}
		// a pause that ended at once would have posted its end to the main thread by now
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// The cell matches Home yet Wi-Fi stays off, so the Wi-Fi step is skipped while the pause
		// lasts.
		Radio.cell(service, "23415", 10, 1001, -81);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void aStoppedServiceLetsGoOfTheRadios() {
		place(db, "Home", 1, 1, 0, 1001, -81, "HomeNet", "aa:aa:aa:aa:aa:01");
		ServiceController<SmartControlService> service = Robolectric.buildService(SmartControlService.class).create();
		service.destroy();
		// After destroy no receiver for scan results is registered, and a later cell reading no
		// longer advances the mode.
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
		Radio.cell(service.get(), "23415", 10, 1001, -81);
		assertEquals(0, service.get().getCurrentMode());
	}

	@Test
	public void theSignalWindowIsTheLimitEitherSideOfTheStoredSignal() {
		place(db, "Home", 1, 1, 0, 1001, -81, "HomeNet", "aa:aa:aa:aa:aa:01");
		SmartControlService service = Robolectric.setupService(SmartControlService.class);
		// Each pair is a reading and the expected mode against Home's stored -81. 8 dBm away gives
		// 2 and 10 away gives 0, on both sides.
		int[][] readings = {{-89, 2}, {-91, 0}, {-73, 2}, {-71, 0}};
		for (int[] reading : readings) {
			// Resetting to mode 0 makes every reading start the check from its first step.
			service.setCurrentMode(0);
			Radio.cell(service, "23415", 10, 1001, reading[0]);
			assertEquals("at " + reading[0] + " dBm", reading[1], service.getCurrentMode());
		}
		// the limit chosen in the settings reaches the running service
		app.getSharedPreferences("SmartControl_Shared_preference", Context.MODE_PRIVATE).edit().putInt("limt_signal_value", 2).commit();
		// With limt_signal_value 2, -83 is 2 dBm away and passes while -85 at 4 dBm fails. The
		// running service picks this up without a restart.
		service.setCurrentMode(0);
		Radio.cell(service, "23415", 10, 1001, -83);
		assertEquals(2, service.getCurrentMode());
		service.setCurrentMode(0);
		Radio.cell(service, "23415", 10, 1001, -85);
		assertEquals(0, service.getCurrentMode());
	}

	@Test
	public void aSettingOf2LeavesThatSettingAsItIs() {
		SmartControlService service = Robolectric.setupService(SmartControlService.class);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		bluetooth.enable();
		ContentResolver.setMasterSyncAutomatically(true);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Location keep = new Location();
		keep.locationName = "Library";
		// Every state is 2 except autosync, which is 0.
		keep.bluetooth = keep.brightness = keep.data = keep.mute = keep.wifi = keep.vibration = keep.fly = 2;
		keep.autosync = 0;
		service.setHardwareStatesForLocation(keep);
		// Bluetooth and manual brightness stay as they were set before, while autosync 0 still
		// turns master sync off.
		assertTrue(bluetooth.isEnabled());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		assertFalse(ContentResolver.getMasterSyncAutomatically());
	}
}
