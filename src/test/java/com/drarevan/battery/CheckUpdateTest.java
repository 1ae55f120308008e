/*
 * Robolectric tests for the settings row that checks for updates. serve starts a local
 * UpdateServer on a folder of files and points the JVM's HTTP proxy at it, so the app's update
 * request lands there. Each test builds SettingsActivity, clicks the row through clickCheckUpdate,
 * then reads the dialog through awaitResult or reads a toast. stopServer clears the proxy, stops
 * any server and calls destory on the DatabaseHelper after every test.
 */
package com.drarevan.battery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevan.battery.host.Device;
import com.drarevan.battery.memory.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import updateserver.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The settings row "check for updates" against the update server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
	/**
	 * Stays null when a test never calls serve, as in the no-network test; stopServer checks for
	 * that.
	 */
	private UpdateServer server;

	@After
	public void stopServer() {
		// Cleared so later tests in the same JVM don't send HTTP to a stopped port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) server.stop();
		DatabaseHelper.createInstance(RuntimeEnvironment.getApplication()).destory();
	}

	/** The update server serves the files of src/test/resources/updates/NAME; the app's URL reaches it through the proxy. */
	private void serve(String name) throws Exception {
		// Port 0 is passed and the real port is read back with port(), so the server picks a free
		// one.
		server = new UpdateServer(new File("src/test/resources/updates/" + name), 0);
		// These standard proxy properties send plain HTTP connections to the local server whatever
		// host the update URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	private static void clickCheckUpdate(Activity settings) {
		ListView list = settings.findViewById(R.id.listview_settings);
		// Position 10 of the settings adapter is taken to be the check-for-updates row; a freshly
		// built row is clicked, then queued main-thread work runs.
		list.getAdapter().getView(10, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits out the 2 s delay and the download, until the dialog's message is filled in. */
	private static TextView awaitResult(Dialog dialog) throws InterruptedException {
		TextView message = dialog.findViewById(R.id.dialog_changelog_msg);
		// Moves the paused main looper's clock 2 s ahead; the download finishes off the main
		// thread, so the loop polls every 10 ms, up to 500 times (about 5 s), running posted
		// results until text appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (int i = 0; i < 500 && message.getText().length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return message;
	}

	@Test
	public void fromTheStartANewerVersionIsShownAndOkOpensTheStore() throws Exception {
		serve("newer");
		Device.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		Device.bindableServices();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_button0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((MainActivity) main).getLocalActivityManager().getActivity("tab_battery_info").findViewById(R.id.setting_button).performClick();
		// Robolectric records started activities instead of launching them, so the gear button's
		// intent is replayed to build SettingsActivity.
		Intent gear = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, gear).setup().get();
		clickCheckUpdate(settings);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Latest version: 2.0", awaitResult(dialog).getText().toString());
		assertEquals("(Current version:1.0)", ((TextView) dialog.findViewById(R.id.current_version)).getText().toString());
		// On a newer version OK starts a view intent for the app's store page.
		dialog.findViewById(R.id.update_ok_button).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.drarevan.battery&feature=search_result",
				shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void onlyAHigherVersionCodeIsAnUpdate() throws Exception {
		serve("same");
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		clickCheckUpdate(settings);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("You have the latest version.", awaitResult(dialog).getText().toString());
		dialog.findViewById(R.id.update_ok_button).performClick();
		// With no update, OK only dismisses the dialog and starts nothing.
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkItSaysSoAndChecksNothing() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the row show a toast and open no dialog; serve is not called
		// here.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		clickCheckUpdate(settings);

		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
