/*
 * Checks the smart-control settings screen: the signal-limit spinner, the check-interval seek bar,
 * and the two buttons that open the location screens. It also checks the values the screen has
 * stored once it is paused and stopped.
 */
package com.drarevan.battery.smartcontrol;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevan.battery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartControlSettingTest {

	@Test
	public void storesTheSignalLimitAndCheckIntervalAndOpensTheLocationScreens() {
		ActivityController<SmartControlSetting> controller = Robolectric.buildActivity(SmartControlSetting.class).setup();
		SmartControlSetting screen = controller.get();
		Spinner limit = screen.findViewById(R.id.smart_control_spinner_limsignal);
		assertEquals(2, limit.getSelectedItemPosition());
		limit.setSelection(1);
		// The spinner's listener runs from the main looper, so the queue is drained after the
		// selection.
		shadowOf(Looper.getMainLooper()).idle();
		((SeekBar) screen.findViewById(R.id.mtseekBar_time)).setProgress(100);
		// Progress 100 shows 240, and the same 240 is stored below as 240 × 60 × 1000 = 14,400,000
		// milliseconds, so the label is in minutes.
		assertEquals("240", ((TextView) screen.findViewById(R.id.smart_control_checkout_time_lab2)).getText().toString());

		screen.findViewById(R.id.old_location_button).performClick();
		// Each started intent is read right after its click, so each check sees only the intent
		// from that click.
		assertEquals(MyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.default_mode_button).performClick();
		assertEquals(DefaultLocationSetting.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// The preferences are read only after pause and stop, so the test covers values written by
		// then.
		controller.pause().stop();
		SharedPreferences stored = screen.getSharedPreferences("SmartControl_Shared_preference", 0);
		// Spinner position 1 is stored as 4 under limt_signal_value, the key the running service
		// reads.
		assertEquals(4, stored.getInt("limt_signal_value", -1));
		assertEquals(240 * 60 * 1000, stored.getInt("screencheck_time", -1));
	}
}
