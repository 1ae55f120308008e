/*
 * Checks that the default-location screen stores only choices made after a cancel and finishes
 * once OK is pressed. The result is read back through the DatabaseHelper.
 */
package com.drarevan.battery.smartcontrol;

import android.app.Application;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DefaultLocationSettingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabaseHelper db = DatabaseHelper.createInstance(app);

	@After
	public void dropSharedHelper() {
		db.destory();
	}

	@Test
	public void okStoresTheEditedDefaultLocation() {
		// The default row is inserted first, so the screen has a row to load and
		// getDefaultLocation has one to return.
		SmartControlServiceTest.unknownLocation(db);
		DefaultLocationSetting screen = Robolectric.buildActivity(DefaultLocationSetting.class).setup().get();
		// Cancel discards an edit, and OK stores only what follows it
		screen.findViewById(R.id.btn_wifi).performClick();
		screen.findViewById(R.id.btn_cancel).performClick();
		screen.findViewById(R.id.btn_bt).performClick();
		screen.findViewById(R.id.btn_open).performClick();
		screen.findViewById(R.id.btn_ok).performClick();
		Location stored = db.getDefaultLocation();
		// Wi-Fi stays 0 because its toggle came before the cancel. The Bluetooth toggle after it
		// is stored as 1, and the open button leaves enable at 0.
		assertEquals(0, stored.wifi);
		assertEquals(1, stored.bluetooth);
		assertEquals(0, stored.enable);
		assertTrue(screen.isFinishing());
	}
}
