/*
 * Starts MemoryService with its settings written straight into Memory_Shared_preference, then
 * drives memory use, screen broadcasts and the main looper's clock to check the high-memory
 * notification and the three auto-kill triggers. Kills are seen through the last package the
 * ActivityManager shadow recorded. After each test the fake processes are stopped and the shared
 * DatabaseHelper is destroyed.
 */
package com.drarevan.battery.memory;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drarevan.battery.host.MemoryHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoryServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	@After
	public void tearDown() {
		MemoryHost.stopProcesses();
		DatabaseHelper.createInstance(app).destory();
	}

	/**
	 * Total memory is 1000 MiB (1000 << 20 = 1,048,576,000 bytes) and free memory the rest of the
	 * share; for 90 that gives 1,048,576,000 × 10 / 100 = 104,857,600 bytes free. Multiplying
	 * before dividing keeps the long result exact.
	 */
	private void memoryUsed(int percent) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.totalMem = 1000L << 20;
		info.availMem = info.totalMem * (100 - percent) / 100;
		shadowOf(am).setMemoryInfo(info);
	}

	/**
	 * Advances the main looper's clock, running every timer that falls due in that span.
	 */
	private static void minutes(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(n));
	}

	@Test
	public void highMemoryIsRemindedAndTheReminderWithdrawnWhenItFalls() {
		app.getSharedPreferences("Memory_Shared_preference", 0).edit().putBoolean("reminder_memory_high", true)
				.putInt("reminder_memory_high_value", 85).commit();
		memoryUsed(90);
		// The preference and 90% use are set before the service is created, so its first check
		// already sees 90 above the 85 threshold.
		Robolectric.setupService(MemoryService.class);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Memory use is at 90%. Tap to free memory.", shadowOf(shadowOf(notifications).getNotification(2)).getContentText());
		memoryUsed(80);
		// Within one minute of looper time the service checks again, finds 80 below 85 and cancels
		// notification 2.
		minutes(1);
		assertNull(shadowOf(notifications).getNotification(2));
	}

	@Test
	public void autoKillRunsAfterScreenOffAtTheIntervalAndAboveTheLimitSparingIgnoredAppsAndItself() throws Exception {
		DatabaseHelper.createInstance(app).insertPackageToIgnoreList("com.example.keep");
		for (String name : new String[] {"com.example.a", "com.example.b", "com.example.c", "com.example.keep"}) {
			MemoryHost.install(name, name, 0);
		}
		// These processes report 0 memory; the kill checks only need the package that gets named.
		ActivityManager.RunningAppProcessInfo keep = MemoryHost.process("com.example.keep", 15, 0);
		ActivityManager.RunningAppProcessInfo self = MemoryHost.process(app.getPackageName(), 15, 0);
		// the spared processes come last, so a kill of one of them would be the last kill recorded
		MemoryHost.running(MemoryHost.process("com.example.a", 15, 0), keep, self);
		// Screen-off kill after 2 minutes, an interval kill every 30 minutes and a limit kill
		// above 80%; reminder_clean_back is on as well, with the toast below shown.
		app.getSharedPreferences("Memory_Shared_preference", 0).edit().putBoolean("reminder_clean_back", true)
				.putBoolean("autokill_screen_off", true).putInt("screen_off_value", 2)
				.putBoolean("autokill_time_interval", true).putInt("time_interval_value", 30)
				.putBoolean("autokill_memory_limit", true).putInt("memory_limit_value", 80).commit();
		memoryUsed(50);
		Robolectric.setupService(MemoryService.class);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		minutes(1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		minutes(2);
		// below the limit, and the screen came back on before its 2 minutes
		assertNull(shadowOf(am).getBackgroundPackage());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// This time the screen stays off the full 2 minutes, so com.example.a is killed and the
		// ignored app and this app are left.
		minutes(2);
		assertEquals("com.example.a", shadowOf(am).getBackgroundPackage());
		assertEquals("1 apps closed", ShadowToast.getTextOfLatestToast());

		MemoryHost.running(MemoryHost.process("com.example.b", 15, 0), keep, self);
		// 1 + 2 + 2 + 25 = 30 minutes after the service started, the interval trigger fires while
		// memory is still at 50%.
		minutes(25);
		assertEquals("com.example.b", shadowOf(am).getBackgroundPackage());

		MemoryHost.running(MemoryHost.process("com.example.c", 15, 0), keep, self);
		// 90% is above the 80% limit, so the next check within a minute kills com.example.c.
		memoryUsed(90);
		minutes(1);
		assertEquals("com.example.c", shadowOf(am).getBackgroundPackage());
	}
}
