package com.drarevan.battery.memory;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.drarevan.battery.MainActivity;
import com.drarevan.battery.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Background memory reminder and auto-kill, driven by "Memory_Shared_preference":
 * autokill_screen_off kills background apps screen_off_value minutes after the screen goes off;
 * autokill_time_interval kills them every time_interval_value minutes; autokill_memory_limit kills
 * them when used memory is above memory_limit_value percent; reminder_memory_high posts a
 * notification when used memory rises above reminder_memory_high_value percent;
 * reminder_clean_back toasts how many apps an auto-kill cleaned. Used memory is checked once a
 * minute. Callers start the service only when it is not running, so it follows later changes
 * through a preference listener.
 */
public class MemoryService extends Service {

	private static final long MINUTE = 60 * 1000;
	private static final int MEMORY_HIGH_NOTIFY_ID = 2;
	private SharedPreferences spf_set;
	private Handler handler = new Handler();
	private MemoryInfoManager mMemoryInfoManager;
	private ActivityManager mActivityManager;
	private boolean isReminded = false;

	private Runnable intervalKill = new Runnable() {
		@Override
		public void run() {
			autoKill();
			scheduleInterval();
		}
	};

	private Runnable screenOffKill = new Runnable() {
		@Override
		public void run() {
			autoKill();
		}
	};

	private Runnable memoryCheck = new Runnable() {
		@Override
		public void run() {
			checkMemory();
			handler.postDelayed(this, MINUTE);
		}
	};

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Turning the screen back on before the delay cancels the kill.
			handler.removeCallbacks(screenOffKill);
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
					&& spf_set.getBoolean("autokill_screen_off", false)) {
				handler.postDelayed(screenOffKill, spf_set.getInt("screen_off_value", 1) * MINUTE);
			}
		}
	};

	// Held in a field: SharedPreferences keeps its listeners only weakly.
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
			if ("autokill_time_interval".equals(key) || "time_interval_value".equals(key)) {
				scheduleInterval();
			} else if ("autokill_screen_off".equals(key)) {
				if (!sp.getBoolean(key, false)) {
					handler.removeCallbacks(screenOffKill);
				}
			} else if ("autokill_memory_limit".equals(key) || "memory_limit_value".equals(key)
					|| "reminder_memory_high".equals(key) || "reminder_memory_high_value".equals(key)) {
				recheckMemory();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		spf_set = getSharedPreferences("Memory_Shared_preference", MODE_PRIVATE);
		spf_set.registerOnSharedPreferenceChangeListener(prefListener);
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		mMemoryInfoManager = new MemoryInfoManager(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, filter);
		scheduleInterval();
		handler.post(memoryCheck);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The settings screens name the trigger they changed.
		if (intent != null) {
			if (intent.getBooleanExtra("time_interval", false)) {
				scheduleInterval();
			}
			if (intent.getBooleanExtra("memory_limit", false) || intent.getBooleanExtra("memory_high", false)) {
				recheckMemory();
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		spf_set.unregisterOnSharedPreferenceChangeListener(prefListener);
		unregisterReceiver(screenReceiver);
		handler.removeCallbacks(intervalKill);
		handler.removeCallbacks(screenOffKill);
		handler.removeCallbacks(memoryCheck);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Restarts the interval countdown from now, or stops it when the switch is off.
	 */
	private void scheduleInterval() {
		handler.removeCallbacks(intervalKill);
		if (spf_set.getBoolean("autokill_time_interval", false)) {
			handler.postDelayed(intervalKill, spf_set.getInt("time_interval_value", 10) * MINUTE);
		}
	}

	private void recheckMemory() {
		handler.removeCallbacks(memoryCheck);
		handler.post(memoryCheck);
	}

	/**
	 * Used memory in percent, as MemoryMainWindow shows it.
	 */
	private float getUsedRate() {
		ActivityManager.MemoryInfo memoryInfo = mMemoryInfoManager.getMemoryInfo();
		return (float) (memoryInfo.totalMem - memoryInfo.availMem) / (float) memoryInfo.totalMem * 100;
	}

	private void checkMemory() {
		float rate = getUsedRate();
		if (spf_set.getBoolean("autokill_memory_limit", false)
				&& rate > spf_set.getInt("memory_limit_value", 60)) {
			autoKill();
			rate = getUsedRate();
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (spf_set.getBoolean("reminder_memory_high", false)
				&& rate > spf_set.getInt("reminder_memory_high_value", 60)) {
			// Reminds once each time the usage rises above the threshold.
			if (!isReminded) {
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						new Intent(this, MainActivity.class), 0);
				Notification notification = new Notification.Builder(this)
						.setAutoCancel(true)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(getString(R.string.memory_high_reminder, Math.round(rate)))
						.setSmallIcon(R.drawable.icon_battery)
						.setContentIntent(contentIntent)
						.build();
				notificationManager.notify(MEMORY_HIGH_NOTIFY_ID, notification);
				isReminded = true;
			}
		} else if (isReminded) {
			notificationManager.cancel(MEMORY_HIGH_NOTIFY_ID);
			isReminded = false;
		}
	}

	/**
	 * Kills the background apps of the auto-kill list, each package once, leaving out the ignore
	 * list and this app.
	 */
	private void autoKill() {
		List<String> packageNames = DatabaseHelper.createInstance(this).getAllIgnorePackageName();
		Set<String> killed = new HashSet<String>();
		for (ProcessInfo processInfo : mMemoryInfoManager.getRunningAppProcessInfoForAutokill(this)) {
			String packageName = processInfo.getPackageName();
			if (!packageNames.contains(packageName) && !packageName.equals(getPackageName())
					&& killed.add(packageName)) {
				try {
					mActivityManager.killBackgroundProcesses(packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (killed.size() > 0 && spf_set.getBoolean("reminder_clean_back", false)) {
			Toast.makeText(this, killed.size() + " " + getText(R.string.clear_tips), Toast.LENGTH_LONG).show();
		}
	}
}
