/*
 * Tests the notification settings hub, opened as row 4 of the settings list, and the alert screens
 * it leads to. All of them share the "Notification" preference file held in stored. One test sets
 * the low-battery alert, checks it is kept on reopening, and checks the hub's summary after a
 * resume. The other checks four alert switches that display the inverse of their stored flag.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	/**
	 * Read straight from the application, so the test sees what the screens commit without opening
	 * one.
	 */
	private final SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("Notification", Context.MODE_PRIVATE);

	/**
	 * Clicks the hub's first forward button and checks that the captured intent targets
	 * NotificationLowActivity. It then builds that screen from the intent.
	 */
	private static NotificationLowActivity openLow(Activity hub) {
		hub.findViewById(R.id.settings_forward_button_page1).performClick();
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(NotificationLowActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(NotificationLowActivity.class, next).setup().get();
	}

	@Test
	public void lowBatteryAlertIsStoredAndShownAgain() {
		ActivityController<NotificationActivity> hub = SettingsActivityTest.openRow(4, NotificationActivity.class);
		TextView status = (TextView) hub.get().findViewById(R.id.textview_lowpercentage_status);
		assertEquals("Off", status.getText().toString());

		NotificationLowActivity low = openLow(hub.get());
		((CompoundButton) low.findViewById(R.id.notification_low_switch)).performClick();
		((CompoundButton) low.findViewById(R.id.notification_low_switch1)).performClick();
		((Spinner) low.findViewById(R.id.notification_low_spinner)).setSelection(2);
		// Spinner selection listeners run from the main looper, so it is drained before the stored
		// values are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(stored.getBoolean("lowpower_switch", false));
		assertTrue(stored.getBoolean("lowpower_sound", false));
		// Spinner position 2 stores a threshold of 10; the fallback of 30 would show if nothing
		// were written.
		assertEquals(10, stored.getInt("lowpower_threshold", 30));

		NotificationLowActivity again = openLow(hub.get());
		// Reopened, the main switch shows unchecked while lowpower_switch is stored true, the same
		// inverted display as the switches in the next test.
		assertFalse(((CompoundButton) again.findViewById(R.id.notification_low_switch)).isChecked());
		assertEquals(2, ((Spinner) again.findViewById(R.id.notification_low_spinner)).getSelectedItemPosition());
		// The same status TextView reads "On" only after the hub goes through pause and resume, so
		// the summary is refreshed in place on that cycle.
		hub.pause().resume();
		assertEquals("On", status.getText().toString());
	}

	@Test
	public void aSwitchShowsCheckedWhileItsAlertIsOff() {
		// Each row holds the screen class, the switch id and its preference key. The loop stores
		// true and expects the switch unchecked, then clicks it and expects it checked with false
		// stored.
		Object[][] screens = {
				{NotificationLowActivity.class, R.id.notification_low_switch1, "lowpower_sound"},
				{NotificationCompleteActivity.class, R.id.notification_complete_switch, "complete_charge_switch"},
				{NotificationHighActivity.class, R.id.notification_high_temperature_switch1, "high_temperature_sound"},
				{NotificationTrickleActivity.class, R.id.notification_trickle_complete_switch, "complete_trickle_switch"}};
		for (Object[] screen : screens) {
			String key = (String) screen[2];
			stored.edit().putBoolean(key, true).commit();
			// The cast from Object is unchecked because the array mixes classes, ids and strings.
			@SuppressWarnings("unchecked")
			Activity page = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
			CompoundButton alert = (CompoundButton) page.findViewById((Integer) screen[1]);
			assertFalse(key, alert.isChecked());
			alert.performClick();
			assertTrue(key, alert.isChecked());
			assertFalse(key, stored.getBoolean(key, true));
		}
	}
}
