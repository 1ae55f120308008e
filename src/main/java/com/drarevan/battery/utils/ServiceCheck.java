/*
 * Reports whether one of the app's services currently has a live process, by scanning the system's
 * list of running services. All five methods repeat the same loop and differ only in the service
 * class whose fully qualified name they match.
 */
package com.drarevan.battery.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.drarevan.battery.PowerService;
import com.drarevan.battery.WidgetService;
import com.drarevan.battery.memory.MemoryService;
import com.drarevan.battery.smartcontrol.SmartControlService;
import com.drarevan.battery.smartcontrol.SmartControlWidget;

public class ServiceCheck {

	public static boolean isMemoryServiceRunning(Context ctx) {
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for the whole list, so the limit cuts off no running entry.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (MemoryService.class.getName().equals(service.service.getClassName())) {
				// A matching record with pid 0 has no process behind it, so it does not count as
				// running.
				if (service.pid != 0) {
					return true;
				}
			}
		}
		// No match, or only matches without a process, gives false.
		return false;

	}

	public static boolean isWidgetServiceRunning(Context ctx) {
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (WidgetService.class.getName().equals(service.service.getClassName())) {
				if (service.pid != 0) {
					return true;
				}
			}
		}
		return false;

	}

	public static boolean isPowerServiceRunning(Context ctx) {
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (PowerService.class.getName().equals(service.service.getClassName())) {
				if (service.pid != 0) {
					return true;
				}
			}
		}
		return false;

	}

	public static boolean isSmartControlServiceRunning(Context ctx) {
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (SmartControlService.class.getName().equals(service.service.getClassName())) {
				if (service.pid != 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean isSmartWidgetServiceRunning(Context ctx) {
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			// For a nested class, getName() yields the binary name with a '$' separator, which is
			// the form the running-service record holds.
			if (SmartControlWidget.SmartWidgetService.class.getName().equals(service.service.getClassName())) {
				if (service.pid != 0) {
					return true;
				}
			}
		}
		return false;
	}

}
