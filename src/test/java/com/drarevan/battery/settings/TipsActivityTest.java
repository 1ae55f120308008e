/*
 * Opens the tips screen as row 7 of the settings list and pages its ViewPager through to the last
 * of the ten tips.
 */
package com.drarevan.battery.settings;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

	@Test
	public void pagesThroughTheTenTips() {
		TipsActivity tips = SettingsActivityTest.openRow(7, TipsActivity.class).get();
		ViewPager pager = (ViewPager) tips.findViewById(R.id.viewPager);
		assertEquals(10, pager.getAdapter().getCount());
		// Pages 1 to 9 are selected one at a time, draining the main looper after each so the
		// pager settles before the next move.
		for (int page = 1; page < 10; page++) {
			pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The index is zero-based, so position 9 is the tenth tip, whose title is then checked.
		assertEquals(9, pager.getCurrentItem());
		assertEquals(tips.getString(R.string.tip10_title), ((TextView) tips.findViewById(R.id.tip10_lab2)).getText().toString());
	}
}
