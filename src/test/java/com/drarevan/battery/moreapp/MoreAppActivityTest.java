/*
 * Opens the more-apps screen from row 9 of the settings list and checks that it lists seven apps
 * and that tapping one starts a view intent for its store page.
 */
package com.drarevan.battery.moreapp;

import android.content.Intent;
import android.widget.ListView;

import com.drarevan.battery.R;
import com.drarevan.battery.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

	@Test
	public void listsTheAppsAndOpensTheStorePageOfTheOneTapped() {
		MoreAppActivity more = SettingsActivityTest.openRow(9, MoreAppActivity.class).get();
		ListView list = (ListView) more.findViewById(R.id.moreAppList);
		assertEquals(7, list.getAdapter().getCount());
		// Position 1 holds the entry with the more_app_07 strings; the click below taps the same
		// position.
		assertEquals(more.getString(R.string.more_app_07_title), ((AppItem) list.getAdapter().getItem(1)).getTitle());

		shadowOf(list).performItemClick(1);
		Intent store = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link is the market: scheme followed by that entry's package string.
		assertEquals("market://details?id=" + more.getString(R.string.more_app_07_pkg), store.getDataString());
	}
}
