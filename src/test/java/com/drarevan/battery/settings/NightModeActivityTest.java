/*
 * Drives the night-mode screen, opened as row 3 of the settings list, and checks what it shows
 * against the night_mode preference files it writes. The first test pins the defaults when nothing
 * is stored. The second flips every control and picks a start time in a dialog. It then edits the
 * repeat days on a second screen and reopens the page to see the stored days.
 */
package com.drarevan.battery.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarevan.battery.R;
import com.drarevan.battery.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NightModeActivityTest {

	/**
	 * Reads a TextView's text as a String so it can be compared with a literal.
	 */
	private static String text(NightModeActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void nothingStoredShowsTheDefaults() {
		NightModeActivity page = SettingsActivityTest.openRow(3, NightModeActivity.class).get();
		// With an empty store all three switches show checked. The start time is 22:00 and the end
		// time 6:00, the hour having no leading zero, and the repeat days are Monday to Friday.
		assertTrue(((CompoundButton) page.findViewById(R.id.night_mode_switch)).isChecked());
		assertTrue(((CompoundButton) page.findViewById(R.id.night_mode_later_switch)).isChecked());
		assertTrue(((CompoundButton) page.findViewById(R.id.night_mode_incharge_switch)).isChecked());
		assertEquals("22:00", text(page, R.id.textview_time_select_status_lab1));
		assertEquals("6:00", text(page, R.id.textview_time_select_status_lab3));
		assertEquals("Mon Tue Wed Thu Fri ", text(page, R.id.textview_repeat_status));
		// The start spinner opens at position 2 and the end spinner at position 0.
		assertEquals(2, ((Spinner) page.findViewById(R.id.night_mode_spinner_start)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) page.findViewById(R.id.night_mode_spinner_end)).getSelectedItemPosition());
	}

	@Test
	public void switchesTimesDaysAndModesAreStored() {
		NightModeActivity page = SettingsActivityTest.openRow(3, NightModeActivity.class).get();
		((CompoundButton) page.findViewById(R.id.night_mode_switch)).performClick();
		((CompoundButton) page.findViewById(R.id.night_mode_later_switch)).performClick();
		((CompoundButton) page.findViewById(R.id.night_mode_incharge_switch)).performClick();
		((Spinner) page.findViewById(R.id.night_mode_spinner_start)).setSelection(1);
		((Spinner) page.findViewById(R.id.night_mode_spinner_end)).setSelection(3);
		// Spinner selections reach their listeners through the main looper, so the queue is
		// drained before the preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences night = page.getSharedPreferences("night_mode", Context.MODE_PRIVATE);
		// Each switch was shown checked and one click stores true, so a stored true goes with an
		// unchecked switch.
		assertTrue(night.getBoolean("night_mode_function", false));
		assertTrue(night.getBoolean("night_mode_switch_later", false));
		assertTrue(night.getBoolean("night_mode_disable_incharge", false));
		assertEquals(1, night.getInt("night_mode_start_mode", 2));
		assertEquals(3, night.getInt("night_mode_end_mode", 0));

		// the start time is picked in the dialog and saved with the end time
		page.findViewById(R.id.settings_forward_button_time_select).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_select_nightmode);
		picker.setHour(23);
		picker.setMinute(30);
		dialog.findViewById(R.id.nightmode_save_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(23, page.getSharedPreferences("night_mode_time_start", Context.MODE_PRIVATE).getInt("hour", 22));
		assertEquals(30, page.getSharedPreferences("night_mode_time_start", Context.MODE_PRIVATE).getInt("minute", 0));
		// The end hour reads 6 although the fallback passed is 8, so saving the start time also
		// writes the end time.
		assertEquals(6, page.getSharedPreferences("night_mode_time_end", Context.MODE_PRIVATE).getInt("hour", 8));
		assertEquals("23:30", text(page, R.id.textview_time_select_status_lab1));

		// repeat days: Monday off, Sunday on
		page.findViewById(R.id.settings_forward_button_repeat).performClick();
		// The repeat button only records an intent, so the test builds NightModeRepeatActivity
		// from that intent itself.
		Intent next = shadowOf(page).getNextStartedActivity();
		NightModeRepeatActivity repeat = Robolectric.buildActivity(NightModeRepeatActivity.class, next).setup().get();
		// checkBox1 is Monday and checkBox7 is Sunday. Each click writes its day at once, with no
		// save step.
		repeat.findViewById(R.id.checkBox1).performClick();
		repeat.findViewById(R.id.checkBox7).performClick();
		SharedPreferences days = page.getSharedPreferences("night_mode_repeat", Context.MODE_PRIVATE);
		assertFalse(days.getBoolean("monday", true));
		assertTrue(days.getBoolean("sunday", false));
		// A freshly opened page lists the stored days in week order, each followed by a space,
		// which gives the trailing space.
		NightModeActivity again = SettingsActivityTest.openRow(3, NightModeActivity.class).get();
		assertEquals("Tue Wed Thu Fri Sun ", text(again, R.id.textview_repeat_status));
	}
}
