/*
 * Opens the ignore list with four apps installed through MemoryHost, one of them already ignored,
 * and checks the row order, the letter bar and that checkbox taps reach the database. AsyncTasks
 * run inline, and the shared DatabaseHelper is destroyed after the test.
 */
package com.drarevan.battery.settings;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.host.MemoryHost;
import com.drarevan.battery.memory.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void runTasksInPlace() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void dropSharedHelper() {
		DatabaseHelper.createInstance(app).destory();
	}

	@Test
	public void appsAreSortedByPinyinIgnoredFirstAndTheCheckboxesStoreTheChoice() {
		MemoryHost.install("com.example.pay", "支付宝", 0);
		MemoryHost.install("com.example.chat", "微信", 0);
		MemoryHost.install("com.example.map", "百度地图", 0);
		MemoryHost.install("com.example.cal", "Calendar", 0);
		DatabaseHelper.createInstance(app).insertPackageToIgnoreList("com.example.pay");
		IgnoreListActivity screen = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
		// Idling the looper lets work the screen posted during setup finish before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = screen.findViewById(R.id.list_view);
		// the rows and their checkboxes end where the letter bar begins
		assertEquals(screen.findViewById(R.id.MyLetterListView01).getLeft(), list.getRight());
		// Creates and lays out the adapter's rows so getChildAt can reach each one.
		shadowOf(list).populateItems();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.append(((TextView) list.getChildAt(i).findViewById(R.id.packagename)).getText()).append(' ');
		}
		// ZHIFUBAO (ignored) first, then BAIDUDITU, Battery, Calendar, WEIXIN
		assertEquals("支付宝 百度地图 Battery Calendar 微信 ", rows.toString());
		// Row 3 is Calendar, so this tap adds it to the ignore list; row 0 is the app already
		// ignored, so the next tap takes it off.
		list.getChildAt(3).findViewById(R.id.selectIcon).performClick();
		list.getChildAt(0).findViewById(R.id.selectIcon).performClick();
		View bar = screen.findViewById(R.id.MyLetterListView01);
		long now = SystemClock.uptimeMillis();
		// "W", the 24th of the bar's 28 entries (*, A..Z, #)
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 23.5f / 28, 0));
		// Position 4 is the first row whose pinyin starts with W.
		assertEquals(4, list.getSelectedItemPosition());

		// A new helper made after destroying the old one makes the asserts read what the taps
		// stored, not what a live helper holds.
		DatabaseHelper.createInstance(app).destory();
		DatabaseHelper stored = DatabaseHelper.createInstance(app);
		assertEquals(Arrays.asList("com.example.cal"), stored.getAllIgnorePackageName());
		// The pinyin entry of the app taken off the list stays in the cache.
		assertEquals("ZHIFUBAO", stored.getAllPackageNameandAppNamePinYin().get("com.example.pay"));
	}
}
