/*
 * Drives the main screen's fourth tab against processes and apps faked through MemoryHost, and
 * checks what it lists, preselects, kills and reports. AsyncTask work runs inline from the start
 * of each test, so the tab's lists are filled by the time setup returns. After each test the fake
 * processes are stopped and the shared DatabaseHelper is destroyed, since tests write the ignore
 * list through it. openBoostTab is public and static so other test classes reach the tab the same
 * way a user does.
 */
package com.drarevan.battery.memory;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevan.battery.MainActivity;
import com.drarevan.battery.R;
import com.drarevan.battery.host.MemoryHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoryBoostTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	@Before
	public void runTasksInPlace() {
		// Every AsyncTask runs at once on the calling thread, so assertions can read results
		// straight after a click or an activity setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		MemoryHost.stopProcesses();
		DatabaseHelper.createInstance(app).destory();
	}

	/** The fourth tab, opened from the start as a user does. */
	public static MemoryBoostActivity openBoostTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_button3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The click changes tab; idling the main looper lets work posted by the click finish
		// before the child is looked up in the LocalActivityManager by its tag.
		return (MemoryBoostActivity) main.getLocalActivityManager().getActivity("tab_power_setting");
	}

	@Test
	public void cleanKillsTheSelectedAppShowsTheFreedMemoryAndRefreshesTheRing() throws Exception {
		DatabaseHelper.createInstance(app).insertPackageToIgnoreList("com.example.keep");
		MemoryHost.install("com.example.game", "游戏", 0);
		MemoryHost.install("com.example.keep", "Keep", 0);
		// The game runs under a process name with a ":bg" suffix while its package is
		// com.example.game, so the kill check below can tell package from process name; all three
		// processes share oomAdj 15.
		MemoryHost.running(MemoryHost.process("com.example.game:bg", 15, 20480), MemoryHost.process("com.example.keep", 15, 4096),
				MemoryHost.process(app.getPackageName(), 15, 4096));
		MemoryBoostActivity boost = openBoostTab();
		// the ignored app and this app are left out; the game is in the "empty" group, preselected
		assertEquals(" | Empty | (20.97 MB) | : 20.97 MB | Closing is advised | 游戏 | 20.97 MB", texts(boost.findViewById(R.id.allprocesscontainer)));
		// The clean button's label carries the same selected total as the group header.
		assertEquals("(20.97 MB)", text(boost, R.id.cleantext));
		assertEquals("100.0%", text(boost, R.id.rate));
		// the row's name and size are light on the dark group background
		ArrayList<View> name = new ArrayList<>();
		// findViewsWithText collects the views showing that text; the first is the name view, and
		// its parent is the row.
		boost.findViewById(R.id.allprocesscontainer).findViewsWithText(name, "游戏", View.FIND_VIEWS_WITH_TEXT);
		ViewGroup row = (ViewGroup) name.get(0).getParent();
		// Children 1 and 2 of the row are checked; child 0 is not.
		for (int i : new int[] {1, 2}) {
			assertEquals(app.getColor(R.color.text_light), ((TextView) row.getChildAt(i)).getCurrentTextColor());
		}
		// the tab also filled the ignore list's pinyin cache
		assertEquals("YOUXI", DatabaseHelper.createInstance(app).getAllPackageNameandAppNamePinYin().get("com.example.game"));

		// The ActivityManager shadow records the last package handed to killBackgroundProcesses,
		// which the next assert reads.
		boost.findViewById(R.id.cleanbutton).performClick();
		// the selected process's package is killed, not its process name
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		assertEquals(View.VISIBLE, boost.findViewById(R.id.clean_memory_panel).getVisibility());
		// 20480 × 1024 = 20,971,520, which is 20.97 in units of 10^6, as shown here, and 20 in
		// units of 1024², as the rating dialog states.
		assertEquals("20.97 MB", text(boost, R.id.clean_memory_data));
		ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
		// The first line of /proc/meminfo is MemTotal in kB; times 1024 it becomes availMem, so
		// the next refresh sees all of the host's memory free.
		after.availMem = Long.parseLong(Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1]) * 1024;
		shadowOf(am).setMemoryInfo(after);
		// 1.2 s of looper time lets the delayed refresh run, after which the ring reads 0.0% and
		// the rating dialog has been shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals("0.0%", text(boost, R.id.rate));
		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("20 MB of memory freed. Would you rate the app?", shadowOf(rating).getMessage().toString());
		// Showing the dialog also sets already_showed in the rating_info preferences.
		assertTrue(app.getSharedPreferences("rating_info", 0).getBoolean("already_showed", false));
	}

	@Test
	public void processesAreGroupedByOomAdjAndOnlyUserAppsInTheLowerGroupsPreselected() throws Exception {
		String[] names = {"fg", "vis", "svc", "hid3", "hid7", "cp8", "cp10", "empty11"};
		int[] oomAdj = {0, 1, 2, 3, 7, 8, 10, 11};
		// One slot more than the names, for the system process.
		ActivityManager.RunningAppProcessInfo[] processes = new ActivityManager.RunningAppProcessInfo[names.length + 1];
		for (int i = 0; i < names.length; i++) {
			MemoryHost.install(names[i], names[i], 0);
			processes[i] = MemoryHost.process(names[i], oomAdj[i], 1024);
		}
		MemoryHost.install("sys", "sys", ApplicationInfo.FLAG_SYSTEM);
		processes[names.length] = MemoryHost.process("sys", 15, 1024);
		MemoryHost.running(processes);
		StringBuilder groups = new StringBuilder();
		// Each page prints as its group name, a colon and its processes, with "+" after the
		// preselected ones: hid7 at oomAdj 7 lands in Hidden as "hid7+", while sys at 15 shares
		// Empty with empty11 but, being a system app, stays unselected.
		for (ProcessPageInfo page : new MemoryInfoManager(app).getRunningAppProcessInfo()) {
			groups.append(app.getString(page.getName())).append(':');
			for (ProcessInfo info : page.getProcessInfoList()) {
				groups.append(' ').append(info.getProcessName()).append(info.getIsSelected() ? "+" : "");
			}
			groups.append("; ");
		}
		assertEquals("Empty: empty11+ sys; Content providers: cp8+ cp10+; Hidden: hid3+ hid7+; Services: svc; "
				+ "Visible: vis; Foreground: fg; ", groups.toString());
	}

	@Test
	public void cleanWithNothingSelectedSaysSo() throws Exception {
		MemoryHost.install("sys", "System app", ApplicationInfo.FLAG_SYSTEM);
		MemoryHost.running(MemoryHost.process("sys", 15, 1024));
		MemoryBoostActivity boost = openBoostTab();
		boost.findViewById(R.id.cleanbutton).performClick();
		assertEquals("No app selected", ShadowToast.getTextOfLatestToast());
		// No package reached killBackgroundProcesses, and the freed-memory panel stays hidden.
		assertNull(shadowOf(am).getBackgroundPackage());
		assertEquals(View.GONE, boost.findViewById(R.id.clean_memory_panel).getVisibility());
	}

	private static String text(MemoryBoostActivity boost, int id) {
		return ((TextView) boost.findViewById(id)).getText().toString();
	}

	/**
	 * Walks the view tree depth first in child order and puts " | " before each TextView's text,
	 * so the expected strings list the texts in layout order.
	 */
	private static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
