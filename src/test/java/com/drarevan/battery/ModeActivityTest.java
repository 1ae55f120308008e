/*
 * Exercises the power-mode tab, reached through MainActivity's third radio button: browsing its
 * mode discs by buttons and flings, applying a mode, editing a mode's settings in a dialog, and
 * checking the system settings, preferences, toasts and started activities that result. From the
 * tests, the discs run 0 Balanced, 1 Power Save, 2 Super Save and 3 User Custom, and the buttons
 * wrap around. openModeTab() must run first because it sets the main and mode fields every other
 * helper uses. apply() waits for the apply work to finish before the assertions read its effects.
 */
package com.drarevan.battery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevan.battery.host.Device;
import com.drarevan.battery.host.Radio;
import com.drarevan.battery.memory.DatabaseHelper;
import com.drarevan.battery.smartcontrol.Location;
import com.drarevan.battery.smartcontrol.SmartControlActivity;
import com.drarevan.battery.smartcontrol.SmartControlServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModeActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private Activity main;
	private ModeActivity mode;

	@After
	public void dropSharedHelper() {
		DatabaseHelper.createInstance(app).destory();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Tab 3 of the launcher screen, on a battery at 50 % that is discharging. */
	private void openModeTab() {
		// Level 50, unplugged, 30 °C in tenths of a degree.
		Device.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		Device.bindableServices();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_button2)).performClick();
		idle();
		// Looked up by tab id after the click and idle; null if the tab never started.
		mode = (ModeActivity) ((MainActivity) main).getLocalActivityManager().getActivity("tab_power_mode");
		// a phone's ringer has a volume; the host's starts at 0
		((AudioManager) mode.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
	}

	private void click(int id) {
		// performClick runs the listener at once; the idle runs whatever it posted.
		mode.findViewById(id).performClick();
		idle();
	}

	/** Apply, then wait for the apply thread: MyHandler makes the button clickable again at the end. */
	private void apply() throws InterruptedException {
		View apply = mode.findViewById(R.id.apply_button);
		apply.performClick();
		// Polls for up to 500 × 10 ms = 5 s, idling each time so the handler message that
		// re-enables the button can run.
		for (int i = 0; i < 500 && !apply.isClickable(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(apply.isClickable());
	}

	private String shownRemaining() {
		return ((TextView) mode.findViewById(R.id.textview_mode_remaining_time)).getText().toString();
	}

	private int timeout() {
		// -1 when the setting has never been written.
		return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
	}

	private int ringer() {
		// Ringer mode comes from the application's AudioManager, while the volume was set on the
		// mode screen's.
		return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	private boolean wifi() {
		// the host keeps Wi-Fi state per context; the mode screen's is the one it switched
		return ((WifiManager) mode.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
	}

	/**
	 * Starting on User Custom, the previous button reaches Super Save; applying it writes short
	 * timeouts, a silent or vibrating ringer, Wi-Fi and sync off, asks for brightness 3 and shows
	 * the rating dialog once. Later a left fling and the previous button reach Balanced.
	 */
	@Test
	public void browseAndApplyTwoModes() throws Exception {
		openModeTab();
		ViewFlipperDrarevan discs = mode.findViewById(R.id.viewflipper_mode);
		assertEquals(3, discs.getDisplayedChild());
		String userCustom = shownRemaining();

		click(R.id.prev_button);
		assertEquals(2, discs.getDisplayedChild());
		// Each disc shows its own estimate, so moving off User Custom changes the text.
		assertFalse(userCustom.equals(shownRemaining()));
		apply();

		assertEquals("Super Save Mode", app.getSharedPreferences("Mode_Select", 0).getString("mode", null));
		assertEquals(15000, timeout());
		assertTrue(ringer() != AudioManager.RINGER_MODE_NORMAL);
		assertFalse(wifi());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		// The root request is refused on the host, and the mode reports it with a toast.
		assertEquals(app.getString(R.string.get_root_fail_tips), ShadowToast.getTextOfLatestToast());
		Intent brightness = shadowOf(main).getNextStartedActivity();
		assertEquals(BrightnessActivity.class.getName(), brightness.getComponent().getClassName());
		assertEquals(3, brightness.getIntExtra("activity_brightness", -1));
		// The rating dialog follows the first apply and marks itself as shown; its positive button
		// starts an activity whose data ends with the app's package id and stores "rated".
		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rating.isShowing());
		assertTrue(app.getSharedPreferences("rating_info", 0).getBoolean("already_showed", false));
		rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("id=com.drarevan.battery"));
		assertTrue(app.getSharedPreferences("rating_info", 0).getBoolean("rated", false));

		// a vertical fling leaves the modes where they are
		int shown = discs.getDisplayedChild();
		// The touch coordinates are in pixels; only y changes, from 100 to 400.
		long t = SystemClock.uptimeMillis();
		discs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		discs.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 250, 0));
		discs.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 400, 0));
		idle();
		assertEquals(shown, discs.getDisplayedChild());

		// a fling to the left and the previous button lead to Balanced
		t = SystemClock.uptimeMillis();
		// x falls from 400 to 100 with y fixed, which moves the flipper one disc back, from 2 to
		// 1.
		discs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
		discs.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 200, 0));
		discs.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200, 0));
		idle();
		assertEquals(1, discs.getDisplayedChild());
		click(R.id.prev_button);
		apply();

		assertEquals("Balanced Mode", app.getSharedPreferences("Mode_Select", 0).getString("mode", null));
		// Balanced gives a five-minute timeout and the normal ringer, and turns Wi-Fi on.
		assertEquals(300000, timeout());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ringer());
		assertTrue(wifi());
		// Already rated, so the second apply shows no new rating dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private Dialog edit() {
		// The edit dialog opens for the disc currently shown; the latest dialog is taken to be
		// that one.
		click(R.id.edit_button);
		return ShadowDialog.getLatestDialog();
	}

	private static void tap(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/**
	 * With User Custom active, a dialog tap changes both the stored value and the live setting:
	 * Wi-Fi goes from on to off and backlight from 2 to 3, giving a 120000 ms timeout. Save
	 * restores the stored defaults, Wi-Fi on and backlight 5 with 600000 ms. The location spinner
	 * lists the one saved place plus the no-binding entry, which starts selected.
	 */
	@Test
	public void editActiveModeRestoreDefaultsAndBindLocation() {
		app.getSharedPreferences("Mode_Select", 0).edit().putString("mode", "User Custom").commit();
		app.getSharedPreferences("Usercustom", 0).edit().putInt("used", 1).putBoolean("wifi", true).putInt("backlight", 2)
				.putBoolean("wifi_usermode_default", true).putInt("backlight_usermode_default", 5).commit();
		// Only the name is set; the row is read back by name at the end.
		Location office = new Location();
		office.locationName = "Office";
		DatabaseHelper.createInstance(app).insertLocation(office);
		openModeTab();
		SharedPreferences user = app.getSharedPreferences("Usercustom", 0);

		Dialog dialog = edit();
		assertEquals(app.getString(R.string.usercustom_mode), ((TextView) dialog.findViewById(R.id.power_plan_screen_lab)).getText().toString());
		tap(dialog, R.id.wifi_set);
		tap(dialog, R.id.backlight_set);
		assertFalse(user.getBoolean("wifi", true));
		assertEquals(3, user.getInt("backlight", -1));
		assertFalse(wifi());
		assertEquals(120000, timeout());

		tap(dialog, R.id.save_button);
		assertTrue(user.getBoolean("wifi", false));
		assertEquals(5, user.getInt("backlight", -1));
		assertTrue(wifi());
		assertEquals(600000, timeout());

		Spinner locations = dialog.findViewById(R.id.spinner_savelocation);
		assertEquals(2, locations.getCount());
		assertEquals(app.getString(R.string.no_bind_location), locations.getSelectedItem());
		locations.setSelection(0);
		idle();
		// Picking a place stores its name under "selected3"; after cancel the place's row holds
		// wifi 1, the value Save restored.
		assertEquals("Office", app.getSharedPreferences("selected3", 0).getString("select_location_name", null));
		tap(dialog, R.id.cancel_button);
		assertFalse(dialog.isShowing());
		assertEquals(1, DatabaseHelper.createInstance(app).getLocationListForLocationName("Office").wifi);
	}

	/**
	 * The place label starts with the fix-position text and changes to the place name once a
	 * stored place matches the radio state the host reports; tapping the label starts
	 * SmartControlActivity.
	 */
	@Test
	public void theSmartControlPlaceShowsFromTheStartAndATapOnItOpensItsRecording() {
		openModeTab();
		TextView place = mode.findViewById(R.id.textview_location);
		assertEquals(app.getString(R.string.fix_position), place.getText().toString());
		// the smart-control service's place name reaches the screen when it changes
		SmartControlServiceTest.place(DatabaseHelper.createInstance(app), "Home", 1, 1, 0, 1001, -81, "HomeNet", "aa:aa:aa:aa:aa:01");
		// The cell is reported both before and after the Wi-Fi scan.
		Radio.cell(app, "23415", 10, 1001, -81);
		Radio.scan(app, "HomeNet", "aa:aa:aa:aa:aa:01");
		Radio.cell(app, "23415", 10, 1001, -81);
		assertEquals("Home", place.getText().toString());
		click(R.id.textview_location);
		assertEquals(SmartControlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Two previous clicks reach Power Save. Editing it while another mode is active only stores
	 * the value; applying it then pushes the stored Wi-Fi on together with its presets, and Save
	 * in a later edit restores the preset Wi-Fi off and, the mode now being active, switches it
	 * off live.
	 */
	@Test
	public void modeAppliesWhatIsStoredForItAndRestoresItsPresets() throws Exception {
		openModeTab();
		boolean wifiBefore = wifi();
		click(R.id.prev_button);
		click(R.id.prev_button);
		SharedPreferences powersave = app.getSharedPreferences("Powersave", 0);
		Dialog dialog = edit();
		tap(dialog, R.id.wifi_set);
		tap(dialog, R.id.cancel_button);
		// stored for Power Save, not applied while another mode is active
		assertTrue(powersave.getBoolean("wifi", false));
		// Live Wi-Fi is unchanged because Power Save is not the active mode.
		assertEquals(wifiBefore, wifi());

		apply();
		assertEquals("Power Save Mode", app.getSharedPreferences("Mode_Select", 0).getString("mode", null));
		assertTrue(wifi());
		assertEquals(30000, timeout());
		assertTrue(ringer() != AudioManager.RINGER_MODE_NORMAL);
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		// no mobile radio: the mode keeps data off
		assertFalse(powersave.getBoolean("data", true));

		// Power Save is now active, so edits take effect at once.
		dialog = edit();
		tap(dialog, R.id.save_button);
		assertFalse(powersave.getBoolean("wifi", true));
		assertFalse(wifi());
	}

	/**
	 * The active mode is read when the edit happens rather than when the tab opened: after
	 * "Mode_Select" changes behind the tab, a Wi-Fi tap in the edit dialog switches the live
	 * Wi-Fi.
	 */
	@Test
	public void modeSwitchedElsewhereIsTheOneAnEditApplies() {
		app.getSharedPreferences("Mode_Select", 0).edit().putString("mode", "Power Save Mode").commit();
		openModeTab();
		boolean wifiBefore = wifi();
		// as the night mode or the widget switches modes
		app.getSharedPreferences("Mode_Select", 0).edit().putString("mode", "Balanced Mode").commit();
		// Lets any listener on the preference change run before the dialog opens.
		idle();
		tap(edit(), R.id.wifi_set);
		assertEquals(!wifiBefore, wifi());
	}

	/**
	 * From User Custom, next wraps to Balanced and then steps to Power Save and Super Save, whose
	 * estimates must grow in that order. Charging clears both the estimate and its label.
	 */
	@Test
	public void remainingTimeGrowsWithSavingAndShowsOnlyWhileDischarging() {
		openModeTab();
		click(R.id.next_button);
		String balanced = shownRemaining();
		click(R.id.next_button);
		String powersave = shownRemaining();
		click(R.id.next_button);
		String superSave = shownRemaining();
		assertTrue(minutes(balanced) < minutes(powersave));
		assertTrue(minutes(powersave) < minutes(superSave));

		Device.battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 300);
		// task by task: the first tab's charging animation runs without end on the host
		for (int i = 0; i < 50 && !shownRemaining().isEmpty(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		// Runs at most 50 tasks, one at a time, stopping once the text is empty.
		assertEquals("", shownRemaining());
		assertEquals("", ((TextView) mode.findViewById(R.id.textview_mode_remaining_time_lab)).getText().toString());
	}

	/** "h hours m minutes" in minutes. */
	private static int minutes(String remaining) {
		// "5 hours 20 minutes" splits into "5", "hours", "20", "minutes"; parts 0 and 2 give 5 ×
		// 60 + 20 = 320.
		String[] parts = remaining.split(" ");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[2]);
	}
}
