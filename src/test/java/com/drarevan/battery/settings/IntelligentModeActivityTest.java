/*
 * Walks the settings list to the intelligent saving page and its mode switch page, changes the
 * switch and both spinners, and checks the values stored in Intelligent_Power_Saving, the status
 * the page then shows, and what a fresh SettingsActivity restores. The pages are all shown inside
 * one SettingsActivity, so each view is looked up on it after every step.
 */
package com.drarevan.battery.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.SettingsActivity;
import com.drarevan.battery.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntelligentModeActivityTest {

	/** Row 2 of the settings list shows the intelligent saving page in place; its second row opens the mode switch. */
	private static SettingsActivity modeSwitchPage() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		SettingsActivityTest.tapRow(settings, 2);
		// The forward button of the page's second row swaps the mode switch view in.
		settings.findViewById(R.id.settings_forward_button1).performClick();
		return settings;
	}

	@Test
	public void modeSwitchThresholdAndModeAreStored() {
		SettingsActivity page = modeSwitchPage();
		CompoundButton enable = (CompoundButton) page.findViewById(R.id.mode_switch_switch);
		Spinner threshold = (Spinner) page.findViewById(R.id.mode_switch_spinner);
		Spinner mode = (Spinner) page.findViewById(R.id.mode_switch_spinner_1);
		// off, 30 % and Super Power Save until the user chooses
		assertTrue(enable.isChecked());
		assertEquals(0, threshold.getSelectedItemPosition());
		assertEquals(2, mode.getSelectedItemPosition());

		enable.performClick();
		threshold.setSelection(1);
		mode.setSelection(3);
		// Spinner selection callbacks come through the main looper, so it is idled before the
		// stored values are read.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences stored = page.getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
		assertTrue(stored.getBoolean("switch_mode", false));
		// Threshold position 1 is stored as 20; the default of 30 would show only if nothing had
		// been written.
		assertEquals(20, stored.getInt("mode_threshold", 30));
		assertEquals(3, stored.getInt("mode", 2));
		// the back arrow returns to the page, which shows the switch on, and from there to the list
		page.findViewById(R.id.settings_mode_switch_back).performClick();
		assertEquals(page.getString(R.string.on), ((TextView) page.findViewById(R.id.textview_autoswitch_status1)).getText().toString());
		page.findViewById(R.id.settings_back).performClick();
		// Finding the list again shows that the back button restored the list in the same
		// activity.
		assertNotNull(page.findViewById(R.id.listview_settings));

		// A new SettingsActivity reads the stored preferences back, so the spinners come back at
		// positions 1 and 3.
		SettingsActivity again = modeSwitchPage();
		assertFalse(((CompoundButton) again.findViewById(R.id.mode_switch_switch)).isChecked());
		assertEquals(1, ((Spinner) again.findViewById(R.id.mode_switch_spinner)).getSelectedItemPosition());
		assertEquals(3, ((Spinner) again.findViewById(R.id.mode_switch_spinner_1)).getSelectedItemPosition());
	}
}
