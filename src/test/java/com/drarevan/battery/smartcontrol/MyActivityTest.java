/*
 * Exercises the saved-locations list with the default row and two places in the database. It
 * renames Home through its expanded editor and checks that its cell and Wi-Fi records follow the
 * new name. It then checks that an unsaved toggle is dropped when the editor folds, and deletes
 * Office through a confirmation dialog.
 */
package com.drarevan.battery.smartcontrol;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabaseHelper db = DatabaseHelper.createInstance(app);

	@After
	public void dropSharedHelper() {
		db.destory();
	}

	@Test
	public void renamesDisablesAndDeletesSavedLocations() {
		SmartControlServiceTest.unknownLocation(db);
		SmartControlServiceTest.place(db, "Home", 1, 1, 0, 1001, -81, "HomeNet", "aa:aa:aa:aa:aa:01");
		SmartControlServiceTest.place(db, "Office", 0, 1, 1, 2002, -91, "OfficeNet", "bb:bb:bb:bb:bb:02");
		MyActivity screen = Robolectric.buildActivity(MyActivity.class).setup().get();
		LinearLayout pages = screen.findViewById(R.id.all_location_list_ly);
		// Two rows appear for three stored locations, so the default "Unknown location" is left
		// out of the list.
		assertEquals(2, pages.getChildCount());

		View home = pages.getChildAt(0);
		// Clicking mode_list unfolds the row's editor with the title field and buttons used next.
		home.findViewById(R.id.mode_list).performClick();
		((EditText) home.findViewById(R.id.mode_title)).setText("Flat");
		home.findViewById(R.id.btn_ok).performClick();
		// The cell and network inserted under "Home" are now found under "Flat", so the rename
		// carries them along.
		assertEquals(1001, db.getCellIdInfoListForLocationName("Flat").get(0).cellId);
		assertEquals("HomeNet", db.getWifiInfoListForLocationName("Flat").get(0).ssid);
		// a rename that only changes the case keeps the cell and networks
		home.findViewById(R.id.mode_list).performClick();
		((EditText) home.findViewById(R.id.mode_title)).setText("flat");
		home.findViewById(R.id.btn_ok).performClick();
		assertEquals("HomeNet", db.getWifiInfoListForLocationName("flat").get(0).ssid);

		// a toggle folded away unsaved is not stored by the switch
		View office = pages.getChildAt(1);
		int wifi = db.getLocationListForLocationName("Office").wifi;
		office.findViewById(R.id.mode_list).performClick();
		office.findViewById(R.id.btn_wifi).performClick();
		// This second mode_list click folds the editor with the Wi-Fi toggle unsaved. The open
		// switch then stores enable 0, while wifi keeps the value read before.
		office.findViewById(R.id.mode_list).performClick();
		office.findViewById(R.id.btn_open).performClick();
		assertEquals(0, db.getLocationListForLocationName("Office").enable);
		assertEquals(wifi, db.getLocationListForLocationName("Office").wifi);
		office.findViewById(R.id.btn_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is drained so any work posted by the delete has run before rows and records
		// are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pages.getChildCount());
		// Two locations remain, the default and the renamed one, and Office's cell records are
		// removed with it.
		assertEquals(2, db.getLocationList().size());
		assertTrue(db.getCellIdInfoListForLocationName("Office").isEmpty());
	}
}
