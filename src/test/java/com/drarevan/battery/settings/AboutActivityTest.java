/*
 * Opens the about screen from row 8 of the settings list, checks the version line, then clicks
 * each link and checks the intent it starts: the website, a mail draft, the rating page and a
 * share.
 */
package com.drarevan.battery.settings;

import android.content.Intent;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheVersionAndOpensWebsiteMailRatingAndShare() {
		AboutActivity about = SettingsActivityTest.openRow(8, AboutActivity.class).get();
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textview_settings_about_2)).getText().toString());

		about.findViewById(R.id.textview_settings_about_address).performClick();
		// Each click records one started activity, and getNextStartedActivity hands them back in
		// click order, removing each as it is read.
		assertEquals("http://www.company.example", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.textview_settings_about_email).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:helpdesk@company.example", mail.getDataString());
		about.findViewById(R.id.rateing_layout).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.drarevan.battery&feature=search result",
				shadowOf(about).getNextStartedActivity().getData().toString());
		about.findViewById(R.id.share_layout).performClick();
		// Share starts an intent that wraps the ACTION_SEND one in its EXTRA_INTENT extra, as a
		// chooser does; the store link travels as its text.
		Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.drarevan.battery&feature=search_result",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
