package com.drarevan.battery.smartcontrol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Holds the smart-control widget's service, which ServiceCheck.isSmartWidgetServiceRunning looks
 * for. No code starts it.
 */
public class SmartControlWidget {

	public static class SmartWidgetService extends Service {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}
}
