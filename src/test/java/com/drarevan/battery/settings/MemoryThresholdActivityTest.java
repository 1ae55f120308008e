/*
 * Checks the memory-threshold screen against kernel values that the MemoryHost.Minfree shadow
 * supplies through its static pages string. Each test sets that string before the activity is
 * built. The first test reads the six levels, changes the mode through a dialog and applies
 * without root. The second gives an empty string and expects the screen to close with a toast.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.host.MemoryHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.drarevan.battery.settings.MemoryThresholdActivity", shadows = MemoryHost.Minfree.class)
public class MemoryThresholdActivityTest {

	@Test
	public void thresholdsAreReadInMegabytesAndWithoutRootNotWritten() {
		Application app = RuntimeEnvironment.getApplication();
		// Each level is shown as its value divided by 256, so 18432 becomes 72 and 80640 becomes
		// 315.
		MemoryHost.Minfree.pages = "18432,23040,27648,32256,55296,80640";
		Activity screen = Robolectric.buildActivity(MemoryThresholdActivity.class, new Intent(app, MemoryThresholdActivity.class)).setup().get();
		assertEquals("72 90 108 126 216 315", texts(screen));
		screen.findViewById(R.id.mtMode).performClick();
		// Item 1 of the mode dialog is what leaves mode 1 in the preferences below, and the shown
		// levels change at once, before anything is applied: 126 + 50 = 176.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// "Active" raises the last three levels by 50, 70 and 100 MB
		assertEquals("72 90 108 176 286 415", texts(screen));
		screen.findViewById(R.id.mtChanged).performClick();
		assertEquals("This needs root access.", ShadowToast.getTextOfLatestToast());
		// Without root the apply button only shows a toast. The chosen mode and the kernel's
		// original string are still saved, and no memory_lim_value key is written.
		SharedPreferences prefs = app.getSharedPreferences("Memory_Shared_preference", 0);
		assertEquals(1, prefs.getInt("mode", 0));
		assertEquals("18432,23040,27648,32256,55296,80640", prefs.getString("memory_lim_default_value", null));
		assertFalse(prefs.contains("memory_lim_value"));
	}

	@Test
	public void aKernelWithoutThresholdsClosesTheScreen() {
		Application app = RuntimeEnvironment.getApplication();
		MemoryHost.Minfree.pages = "";
		Activity screen = Robolectric.buildActivity(MemoryThresholdActivity.class, new Intent(app, MemoryThresholdActivity.class)).setup().get();
		// An empty threshold string finishes the activity during setup and explains why in a
		// toast.
		assertTrue(screen.isFinishing());
		assertEquals(app.getString(R.string.minfree_unreadable), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Joins the six level TextViews in order with single spaces, so a failed comparison shows
	 * every value at once.
	 */
	private static String texts(Activity screen) {
		StringBuilder texts = new StringBuilder();
		for (int id : new int[] {R.id.mttext1, R.id.mttext2, R.id.mttext3, R.id.mttext4, R.id.mttext5, R.id.mttext6}) {
			texts.append(texts.length() > 0 ? " " : "").append(((TextView) screen.findViewById(id)).getText());
		}
		return texts.toString();
	}
}
