/*
 * Checks the launcher screen under Robolectric: MainActivity as the launcher entry, its four tabs
 * switched by radio buttons, the services and activities it starts, the broadcasts it reacts to,
 * the background root probe and the rating prompt shown on exit. Before each test a discharging
 * battery at 80 % is set up; after each one the memory database singleton is destroyed, so every
 * test opens a fresh one.
 */
package com.drarevan.battery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarevan.battery.host.Device;
import com.drarevan.battery.memory.DatabaseHelper;
import com.drarevan.battery.memory.MemoryService;
import com.drarevan.battery.utils.RatingWindowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void phone() {
		// Level 80, unplugged, 30 °C in tenths of a degree.
		Device.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		Device.bindableServices();
	}

	@After
	public void dropSharedHelper() {
		DatabaseHelper.createInstance(app).destory();
	}

	@Test
	public void launcherShowsFourTabsSwitchedByRadioButtons() throws Exception {
		// The launcher intent is limited to the app's own package, so only its manifest entry can
		// match.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		assertEquals(4, tabs.getTabWidget().getTabCount());
		// each tab is named once, by the label below its button; the button shows the tab's icon
		int[] buttons = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3};
		// Index 1 of getCompoundDrawables() is the drawable above the text, which is where each
		// button carries its icon.
		int[] icons = {R.drawable.tab_home_icon, R.drawable.tab_consume_icon, R.drawable.tab_more, R.drawable.tab_mode_icon};
		for (int i = 0; i < 4; i++) {
			RadioButton button = main.findViewById(buttons[i]);
			assertEquals("", button.getText().toString());
			assertEquals(icons[i], shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId());
		}
		// The first tab is current straight after setup, without any click.
		assertTrue(main.getCurrentActivity() instanceof InfoActivity);
		List<String> started = new ArrayList<>();
		// Each getNextStartedService call pops one recorded start, so the loop drains them all in
		// order.
		for (Intent i; (i = shadowOf((android.app.Application) app).getNextStartedService()) != null; ) {
			started.add(i.getComponent().getClassName());
		}
		assertTrue(started.contains(PowerService.class.getName()));
		assertTrue(started.contains(MemoryService.class.getName()));

		((RadioButton) main.findViewById(R.id.radio_button2)).performClick();
		// Selecting the third button shows the power-mode tab and gives its label a different
		// colour from the unselected labels.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tab_power_mode", tabs.getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof ModeActivity);
		assertEquals(0xFF00A8FC, ((TextView) main.findViewById(R.id.radio_text2)).getCurrentTextColor());
		assertEquals(0xFFe5e5e5, ((TextView) main.findViewById(R.id.radio_text0)).getCurrentTextColor());

		((RadioButton) main.findViewById(R.id.radio_button1)).performClick();
		// The "to tab mode" broadcast brings back the power-mode tab and re-checks its radio
		// button, even though another button was just clicked.
		app.sendBroadcast(new Intent("to tab mode"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tab_power_mode", tabs.getCurrentTabTag());
		assertTrue(((RadioButton) main.findViewById(R.id.radio_button2)).isChecked());

		// A "refresh" broadcast carrying "activity_brightness" starts BrightnessActivity with the
		// same value.
		app.sendBroadcast(new Intent("refresh").putExtra("activity_brightness", 3));
		shadowOf(Looper.getMainLooper()).idle();
		Intent brightness = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(BrightnessActivity.class.getName(), brightness.getComponent().getClassName());
		assertEquals(3, brightness.getIntExtra("activity_brightness", -1));

		// the root probe asks the phone's su, which refuses
		SharedPreferences root = app.getSharedPreferences("root_permission", 0);
		// The probe finishes off the main thread, so this polls for up to 100 × 50 ms = 5 s; a
		// refusal is stored as 1.
		for (int i = 0; i < 100 && root.getInt("permission", 0) == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(1, root.getInt("permission", 0));
	}

	/**
	 * The first back press starts RatingWindowActivity; once its positive button stores "rated", a
	 * new MainActivity's back press starts no rating window.
	 */
	@Test
	public void exitAsksForARatingUntilRated() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		Intent rating = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(RatingWindowActivity.class.getName(), rating.getComponent().getClassName());

		Robolectric.buildActivity(RatingWindowActivity.class, rating).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getSharedPreferences("rating_info", 0).getBoolean("rated", false));

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		again.onBackPressed();
		// Drains every recorded start; the null check skips intents that name no component.
		for (Intent i; (i = shadowOf((android.app.Application) app).getNextStartedActivity()) != null; ) {
			assertFalse(i.getComponent() != null && RatingWindowActivity.class.getName().equals(i.getComponent().getClassName()));
		}
	}
}
