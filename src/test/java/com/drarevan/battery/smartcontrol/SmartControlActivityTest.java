/*
 * Records a new named location from the capture screen. Radio sets the current cell and a
 * two-network scan, the screen shows the cell, and one network and Bluetooth are chosen. The name
 * field is checked with a taken and an empty name before "Home" is saved. The stored records are
 * then read back, Bluetooth is expected on at once and MainActivity is expected to start next.
 */
package com.drarevan.battery.smartcontrol;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevan.battery.MainActivity;
import com.drarevan.battery.R;
import com.drarevan.battery.host.Device;
import com.drarevan.battery.host.Radio;
import com.drarevan.battery.memory.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartControlActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void dropSharedHelper() {
		// Calls destory on the helper returned by createInstance after each test, as the other
		// location tests do with their field.
		DatabaseHelper.createInstance(app).destory();
	}

	@Test
	public void recordsTheCurrentCellAndAChosenNetworkAsANamedLocation() {
		Device.bindableServices();
		// The operator string "23415" is split on screen, with the country code shown as its first
		// three digits, 234.
		Radio.cell(app, "23415", 10, 1001, -81);
		Radio.scan(app, "HomeNet", "aa:aa:aa:aa:aa:01", "CafeNet", "cc:cc:cc:cc:cc:03");
		SmartControlActivity screen = Robolectric.buildActivity(SmartControlActivity.class).setup().get();
		assertEquals("234", ((TextView) screen.findViewById(R.id.mcc_info)).getText().toString());
		assertEquals("1001", ((TextView) screen.findViewById(R.id.cid_info)).getText().toString());
		assertEquals("-81", ((TextView) screen.findViewById(R.id.signal_info)).getText().toString());
		// a scan while the user's Wi-Fi is on leaves it on
		Radio.scan(app, "HomeNet", "aa:aa:aa:aa:aa:01", "CafeNet", "cc:cc:cc:cc:cc:03");
		// Wi-Fi is still enabled after the second scan.
		assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		LinearLayout networks = screen.findViewById(R.id.wifi_list);
		// One list entry appears for each of the two networks in the scan.
		assertEquals(2, networks.getChildCount());
		// Selecting the first entry, HomeNet, makes it the only network saved below; CafeNet is
		// left out.
		networks.getChildAt(0).findViewById(R.id.select).performClick();
		screen.findViewById(R.id.widget_bt).performClick();

		// the field starts with the default location's name, which is taken
		EditText name = screen.findViewById(R.id.edit_text);
		// OK with the prefilled name shows the taken-name toast, and an empty field shows the
		// missing-name toast; only the third press, with "Home", saves.
		screen.findViewById(R.id.btn_ok).performClick();
		assertEquals(app.getString(R.string.remind_existedlocation), ShadowToast.getTextOfLatestToast());
		name.setText("");
		screen.findViewById(R.id.btn_ok).performClick();
		assertEquals(app.getString(R.string.remind_locationname), ShadowToast.getTextOfLatestToast());
		name.setText("Home");
		screen.findViewById(R.id.btn_ok).performClick();

		DatabaseHelper db = DatabaseHelper.createInstance(app);
		// Bluetooth is stored as 1 because widget_bt was clicked before saving.
		assertEquals(1, db.getLocationListForLocationName("Home").bluetooth);
		assertEquals(1001, db.getCellIdInfoListForLocationName("Home").get(0).cellId);
		List<WifiInfo> saved = db.getWifiInfoListForLocationName("Home");
		assertEquals(1, saved.size());
		assertEquals("aa:aa:aa:aa:aa:01", saved.get(0).bssid);
		// the enabled location is applied at once
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
