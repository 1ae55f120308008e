package com.drarevan.battery.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;

import com.drarevan.battery.smartcontrol.SmartControlService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The phone the app runs on, as the host lacks it: a battery, and services that a bind creates. */
public final class Device {
	private Device() {
	}

	/** The battery's sticky broadcast: level of 100, BatteryManager status and plug, temperature in tenths of a degree. */
	public static Intent battery(int level, int status, int plugged, int temperature) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
		return intent;
	}

	/** A bind to the smart-control service creates it and hands over its binder, as on a phone. */
	public static void bindableServices() {
		Application app = RuntimeEnvironment.getApplication();
		SmartControlService service = Robolectric.setupService(SmartControlService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SmartControlService.class), service.onBind(null));
	}
}
