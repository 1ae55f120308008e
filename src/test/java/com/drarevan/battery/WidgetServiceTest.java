/*
 * Robolectric test of the home-screen widget. It binds two widget ids to PowerWidgetPriovider,
 * sends the update broadcast and runs the WidgetService the provider starts. It then checks that
 * each widget's battery image describes the level text and ring color. A later 15% battery
 * broadcast must redraw both widgets with no new start command, and clicking the image must start
 * widgetDialog.
 */
package com.drarevan.battery;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;

import com.drarevan.battery.host.Device;
import com.drarevan.battery.host.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget, drawn for every instance the app-widget manager holds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Widget.TextOnBitmap.class)
public class WidgetServiceTest {

	/**
	 * Reads Robolectric's description of the bitmap in a widget's imgBat view, which includes its
	 * size, drawn text and color.
	 */
	private static String shown(ShadowAppWidgetManager widgets, int id) {
		ImageView ring = widgets.getViewFor(id).findViewById(R.id.imgBat);
		return shadowOf(((BitmapDrawable) ring.getDrawable()).getBitmap()).getDescription();
	}

	@Test
	public void everyWidgetShowsTheLevelAndOpensTheDialog() {
		Application app = RuntimeEnvironment.getApplication();
		Device.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		// the launcher places two widgets: it binds their ids to the provider and sends the provider its update
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, PowerWidgetPriovider.class);
		int[] ids = {1, 2};
		for (int id : ids) {
			widgets.addBoundWidget(id, info);
		}
		// Aims the update at the provider component, carrying both ids, as a launcher does after
		// placing the widgets.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
		shadowOf(Looper.getMainLooper()).idle();
		// The provider's update starts WidgetService; its intent is taken here and used to run the
		// service by hand.
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1);
		for (int id : ids) {
			// At 80% both widgets show a 336 by 336 ring reading 80% in color #ff7eddfc.
			assertEquals("Bitmap (336 x 336)80% #ff7eddfc", shown(widgets, id));
		}

		Device.battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
		// Only the looper is drained, so the 15% redraw and the color change to #fffcda97 come
		// from the running service reacting to the new sticky broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : ids) {
			assertEquals("Bitmap (336 x 336)15% #fffcda97", shown(widgets, id));
		}

		// Clicking the second widget checks that every instance, not only the first, carries the
		// dialog's intent.
		widgets.getViewFor(ids[1]).findViewById(R.id.imgBat).performClick();
		assertEquals(widgetDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
