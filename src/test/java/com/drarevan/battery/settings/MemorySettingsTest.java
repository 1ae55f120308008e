/*
 * Checks the memory settings: the boost tab's settings icon opens a hub whose three buttons start
 * the ignore list, reminder and auto-kill screens, and the last two screens' switches and bars
 * write Memory_Shared_preference and start MemoryService with an extra naming what changed.
 * Started activities and services are read from the application shadow one per call, so the
 * asserts consume them in the order they were started. The shared DatabaseHelper is destroyed
 * after each test.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;
import com.drarevan.battery.memory.MemoryBoostActivity;
import com.drarevan.battery.memory.MemoryBoostTest;
import com.drarevan.battery.memory.MemoryService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemorySettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Records every activity and service the app starts; each getNext call removes the entry it
	 * returns.
	 */
	private final ShadowApplication host = shadowOf(app);
	/**
	 * Holds the reminder and auto-kill keys that both screens write.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("Memory_Shared_preference", 0);

	@After
	public void dropSharedHelper() {
		DatabaseHelper.createInstance(app).destory();
	}

	@Test
	public void theBoostTabsSettingsIconOpensTheHubWhichOpensItsThreeScreens() {
		// Only this test opens the boost tab, whose lists fill through AsyncTasks that run inline
		// from here on.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MemoryBoostActivity boost = MemoryBoostTest.openBoostTab();
		// Drains the activities started while the main screen and its tabs came up, so the next
		// one read is the hub.
		while (host.getNextStartedActivity() != null) {
		}
		boost.findViewById(R.id.memorysetting).performClick();
		// The host does not start the recorded intent, so MemoryActivity is built from it to bring
		// the hub up.
		Activity hub = Robolectric.buildActivity(MemoryActivity.class, host.getNextStartedActivity()).setup().get();
		StringBuilder opened = new StringBuilder();
		for (int id : new int[] {R.id.launcher_ignorelist_button, R.id.launcher_reminder_button, R.id.launcher_autokill_button}) {
			hub.findViewById(id).performClick();
			// Short class names are relative to the app package, hence each leading dot.
			opened.append(host.getNextStartedActivity().getComponent().getShortClassName()).append(' ');
		}
		assertEquals(".settings.IgnoreListActivity .settings.MemoryReminderActivity .settings.MemoryAutokillActivity ", opened.toString());
	}

	@Test
	public void reminderSwitchesAndBarStoreTheirKeysAndStartTheService() {
		Activity screen = Robolectric.buildActivity(MemoryReminderActivity.class).setup().get();
		// The clean-back switch stores its key but starts no service.
		screen.findViewById(R.id.checkbox1).performClick();
		assertTrue(prefs.getBoolean("reminder_clean_back", false));
		assertNull(host.getNextStartedService());
		screen.findViewById(R.id.checkbox2).performClick();
		assertTrue(prefs.getBoolean("reminder_memory_high", false));
		// Turning the high-memory reminder on stores 60 before any drag.
		assertEquals(60, prefs.getInt("reminder_memory_high_value", 0));
		assertServiceStartedWith("memory_high");
		// Progress 50 shows and stores 80%.
		drag(screen, R.id.seekBar1, 50);
		assertEquals("80%", ((TextView) screen.findViewById(R.id.seekbar1value)).getText().toString());
		assertEquals(80, prefs.getInt("reminder_memory_high_value", 0));
		assertServiceStartedWith("memory_high");
	}

	@Test
	public void autoKillSwitchesAndBarsStoreTheirKeysAndStartTheService() {
		Activity screen = Robolectric.buildActivity(MemoryAutokillActivity.class).setup().get();
		screen.findViewById(R.id.checkbox1).performClick();
		// The screen-off switch and its bar: progress 50 stores 5, and still no service is
		// started.
		drag(screen, R.id.seekBar1, 50);
		assertTrue(prefs.getBoolean("autokill_screen_off", false));
		assertEquals(5, prefs.getInt("screen_off_value", 0));
		assertNull(host.getNextStartedService());
		screen.findViewById(R.id.checkbox2).performClick();
		assertServiceStartedWith("time_interval");
		// Progress 50 on the interval bar stores 105.
		drag(screen, R.id.seekBar2, 50);
		assertTrue(prefs.getBoolean("autokill_time_interval", false));
		assertEquals(105, prefs.getInt("time_interval_value", 0));
		assertServiceStartedWith("time_interval");
		// Each switch or bar that starts the service is asserted right after it, because each
		// start can be read once only.
		screen.findViewById(R.id.checkbox3).performClick();
		assertServiceStartedWith("memory_limit");
		drag(screen, R.id.seekBar3, 50);
		assertTrue(prefs.getBoolean("autokill_memory_limit", false));
		assertEquals(80, prefs.getInt("memory_limit_value", 0));
		assertEquals("80%", ((TextView) screen.findViewById(R.id.memory_limit_value)).getText().toString());
	}

	/** The user moves the bar to the progress and lets go. */
	private static void drag(Activity screen, int id, int progress) {
		SeekBar bar = screen.findViewById(id);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/**
	 * Takes the next started service, so calls must follow the starts in order; with none started,
	 * getComponent throws a NullPointerException.
	 */
	private void assertServiceStartedWith(String extra) {
		Intent started = host.getNextStartedService();
		assertEquals(MemoryService.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra(extra, false));
	}
}
