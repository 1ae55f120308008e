/*
 * Opens the app the way a launcher would and clicks each tab in turn. For each tab it waits for
 * background work, lays the window out at a fixed size, prints the visible texts and saves a PNG.
 * No assertion is made, so it fails only when something throws.
 */
package com.drarevan.battery.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarevan.battery.MainActivity;
import com.drarevan.battery.R;
import com.drarevan.battery.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not part of the test run): the launcher intent opens MainActivity in Robolectric, each of the
 * four tabs is selected in turn, its visible texts are printed and a PNG of the screen goes to target/screens/.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	/**
	 * The four tab radio buttons in the order clicked; index i + 1 names the printed line and the
	 * PNG.
	 */
	private static final int[] TABS = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3};

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The package manager is asked for the launcher activity of the app's own package. The
		// first match becomes the intent's explicit component, and found.get(0) throws if there is
		// none.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		// Device is set up before the activity is built, so the first screen already sees the
		// battery state and bindable services.
		Device.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		Device.bindableServices();
		Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int i = 0; i < TABS.length; i++) {
			((RadioButton) main.findViewById(TABS[i])).performClick();
			// the tab's background loading runs on its own threads: give it a few seconds
			for (int wait = 0; wait < 15; wait++) {
				// Fifteen rounds of draining and sleeping 200 ms give each tab about three
				// seconds.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(200);
			}
			shadowOf(Looper.getMainLooper()).idle();
			View root = main.getWindow().getDecorView();
			// 720 × 1280 pixels is the configured 360 × 640 dp at xhdpi's factor of 2. Measure and
			// layout are forced so the draw below has sizes.
			root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 720, 1280);
			StringBuilder texts = new StringBuilder();
			collect(root, texts);
			System.out.println("== tab " + (i + 1) + ": " + texts);
			// The bitmap matches the laid-out size, so the whole decor view fits.
			Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// try-with-resources closes each file even when compress throws.
			try (FileOutputStream out = new FileOutputStream(new File(dir, "tab" + (i + 1) + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/**
	 * Depth-first walk that returns at any view not VISIBLE, so hidden subtrees add nothing. Each
	 * non-empty TextView text, buttons included, is appended after " | ".
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
