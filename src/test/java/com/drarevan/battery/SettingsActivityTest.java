/*
 * Robolectric tests for the settings list. One test goes from the main screen's gear button to
 * SettingsActivity, checks the list's size and first label, and checks that the first two rows
 * write preferences and send show or hide broadcasts. The other taps rows 3 through 9 and checks
 * the screen each one starts. tapRow lays the list out so every row has a child view, then clicks
 * one and drains the main looper; openRow adds a check of the started intent on top of it.
 */
package com.drarevan.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.drarevan.battery.host.Device;
import com.drarevan.battery.memory.DatabaseHelper;
import com.drarevan.battery.moreapp.MoreAppActivity;
import com.drarevan.battery.settings.AboutActivity;
import com.drarevan.battery.settings.MemoryActivity;
import com.drarevan.battery.settings.NightModeActivity;
import com.drarevan.battery.settings.NotificationActivity;
import com.drarevan.battery.settings.TipsActivity;
import com.drarevan.battery.smartcontrol.SmartControlSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@After
	public void dropSharedHelper() {
		// Runs after every test and calls destory on the instance createInstance returns for the
		// application.
		DatabaseHelper.createInstance(RuntimeEnvironment.getApplication()).destory();
	}

	/** Taps row {@code row} of the settings list, as laid out on a tall screen. */
	public static void tapRow(SettingsActivity settings, int row) {
		ListView list = (ListView) settings.findViewById(R.id.listview_settings);
		// A ListView only creates child views for rows that fit, and it creates none before
		// layout. An exact 720 by 4000 size gives even row 9 a child at index 9, so
		// getChildAt(row) matches the adapter position.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		list.getChildAt(row).performClick();
		// Runs the work the click posted, such as broadcast delivery, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen that row {@code row} of the settings list starts. */
	public static <T extends Activity> ActivityController<T> openRow(int row, Class<T> screen) {
		// Each call builds a fresh settings activity, so earlier taps leave no state in it.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		tapRow(settings, row);
		// Takes the intent the tap queued, checks its class, and builds the target screen from
		// that same intent so any extras reach it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	private static String lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// This is the action of the newest recorded broadcast; with none recorded, get(-1) throws
		// IndexOutOfBoundsException.
		return sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void gearOpensTheListAndTheFirstRowsToggleTheirSwitches() {
		// Sticky battery state of 80 of 100, discharging, unplugged, at 300 tenths, which is 30.0
		// degrees.
		Device.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		// Lets the smart-control bind made while the main screen starts get a live binder.
		Device.bindableServices();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_button0)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The gear lives in the battery-info tab, which the main activity's LocalActivityManager
		// hosts under that id.
		main.getLocalActivityManager().getActivity("tab_battery_info").findViewById(R.id.setting_button).performClick();
		// the permission request of the start comes first
		Intent gear = shadowOf(main.getApplication()).getNextStartedActivity();
		// Intents without a component are skipped until the explicit SettingsActivity intent comes
		// up.
		while (gear.getComponent() == null)
			gear = shadowOf(main.getApplication()).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, gear).setup().get();
		ListView list = (ListView) settings.findViewById(R.id.listview_settings);
		assertEquals(11, list.getAdapter().getCount());
		// Each adapter item is a Map, and the label is stored under settings_item_name.
		assertEquals("Notification area icon", ((Map<?, ?>) list.getAdapter().getItem(0)).get("settings_item_name"));

		// row 0 turns the status-bar icon off and tells PowerService, a second tap turns it on again
		SharedPreferences area = settings.getSharedPreferences("NotificationArea", Context.MODE_PRIVATE);
		tapRow(settings, 0);
		// The default of true means the check passes only if the tap wrote false.
		assertFalse(area.getBoolean("notification_show_switch", true));
		assertEquals(settings.ACTION_HIDE_NOTIFICATION, lastBroadcast());
		tapRow(settings, 0);
		// Here the default is false, so the assertion proves the second tap stored true.
		assertTrue(area.getBoolean("notification_show_switch", false));
		assertEquals(settings.ACTION_SHOW_NOTIFICATION, lastBroadcast());
		// row 1: open the app when a charger is plugged
		tapRow(settings, 1);
		// AutoStart is kept in the same NotificationArea preferences file as the icon switch.
		assertTrue(area.getBoolean("AutoStart", false));
	}

	@Test
	public void eachRowOpensItsScreen() {
		// Indexed by row - 3: row 3 opens NightModeActivity and row 9 opens MoreAppActivity; rows
		// 0 to 2 and row 10 are not tapped here.
		Class<?>[] screens = {NightModeActivity.class, NotificationActivity.class,
				MemoryActivity.class, SmartControlSetting.class, TipsActivity.class, AboutActivity.class, MoreAppActivity.class};
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Rows 3 to 9 inclusive are seven taps, one for each entry in screens.
		for (int row = 3; row < 10; row++) {
			tapRow(settings, row);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// After the check, the queue of started activities is cleared, so the next iteration
			// reads only the intent its own tap produced.
			assertEquals(screens[row - 3].getName(), next.getComponent().getClassName());
			// the host delivers the page broadcast to both registrations (onStart and onResume); a phone keeps one
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		}
	}
}
