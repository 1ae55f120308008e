/*
 * Runs as a long-lived started service that follows battery broadcasts, keeps an ongoing
 * status-bar notification with charge percent, temperature and an estimated time, and raises
 * one-off alerts for low charge, high temperature, a full charge and the end of a trickle phase.
 * onCreate seeds a default user profile on first run and builds the night-mode preference
 * listeners. onStartCommand registers BatteryReceiver and those listeners and arms the night-mode
 * alarm. BatteryReceiver then dispatches on the action: battery updates drive notification,
 * thresholds and the TrickleCharge thread; night-mode alarms switch power profiles through
 * set_mode_settings. The thread, the content observers and the receiver share state through
 * fields, static flags and the "Notification" and "night_mode" SharedPreferences, and they reach
 * the UI thread through changed_handle.
 */
package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.drarevan.battery.utils.ServiceCheck;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Calendar;

/**
 * Binding is refused (onBind returns null), so the service lives only through start requests; all
 * work happens in callbacks on the main thread, except the TrickleCharge loop.
 */
public class PowerService extends Service {
    private static final String TAG = "PowerService";
    /**
     * Notification control actions; BatteryReceiver compares them with equals, so a sender must
     * use exactly these strings.
     */
    final String ACTION_REFRESH_NOTIFICATION = "com.setting.action.REFRESH_NOTIFICATION";
    final String ACTION_HIDE_NOTIFICATION = "com.setting.action.HIDE_NOTIFICAITON";
    final String ACTION_SHOW_NOTIFICATION = "com.setting.action.SHOW_NOTIFICAITON";
    final public static String ACTION_INTENT_POWER_CHANGE_MODE = "com.drarevan.battery.change_mode";
    final public static String ACTION_INTENT_POWER_CHARGE_CONNECT = "com.drarevan.battery.charge_connect";
    private int mStartFlag = 0;
    private BatteryReceiver m_receiver = null;
    private ServiceQueryHardware HInfo;
    /**
     * Percent thresholds read from preferences (default 30). The receiver compares them with the
     * current percent for equality, so each one acts only on a broadcast whose percent is exactly
     * that value.
     */
    private int m_lowPower = 30;
    private int m_modePower = 30;
    private int m_connectPower = 30;
    /**
     * Latches that keep an alert or action from repeating on every broadcast while its condition
     * holds; each is cleared once the condition no longer holds.
     */
    private boolean m_bFullFlag = false;
    private boolean m_bLowFlag = false;
    private boolean m_Intelligent_modeFlag = false;
    private boolean m_Intelligent_connectFlag = false;
    private boolean m_High_temp_Flag = false;
    /**
     * True after a charging or full broadcast, false after a discharging one; the night-mode
     * handlers use it to skip profile changes while charging when "disable in charge" is on.
     */
    private boolean chargeFlag = false;
    /**
     * True once the night-mode end alarm is armed; it is mirrored to "enter_nightmode_flag" in the
     * "night_mode" file so a restarted service can tell which alarm it is waiting for.
     */
    private boolean EnterEndFlag = false;
    /**
     * True when the night start profile was really applied; the end handler restores a profile
     * only while it is set. It is persisted as "set_mode_flag".
     */
    private boolean set_modeFlag = false;
    /**
     * Assigned in onStartCommand and used as the context for toasts and ProfileOperation inside
     * callbacks, so it is null until the first start command.
     */
    private PowerService self;
    private GetCurrentPower mGetCurPower;
    private boolean data_status;
    /**
     * Stop signal for TrickleCharge, which breaks out of its loop when this is true; static so
     * trickleCharging can read it without an instance.
     */
    private static boolean thread_flag = false;
    /**
     * Set by TrickleCharge after each intermediate step, so the completion notification appears
     * only when at least one step ran in this run; cleared after it is posted.
     */
    private boolean trickleChargeNotificationFlag = false;
    private Thread trickleThread;
    /**
     * True until a trickle run reaches 100; the FULL branch starts a new thread only while it is
     * true. Charging, discharging and unknown statuses set it back to true.
     */
    private static boolean trickleChargeFlag = true;
    /**
     * Trickle progress from 0 to 100, persisted under "trickleChargeProgress" in the
     * "Notification" file so a recreated service resumes where it stopped.
     */
    private static int trickleChargeProgress = 0;
    /**
     * Message codes that TrickleCharge posts to changed_handle.
     */
    protected static final int UPDATE_TRICKLE = 1;
    protected static final int TRICKLE_CHARGE_FINISHED = 2;
    private final int cpu_100 = 0;
    private final int cpu_75 = 1;
    private final int cpu_50 = 2;
    /**
     * Brightness codes stored in profiles; set_mode_settings maps 0 to 3 to fixed manual levels,
     * and the literal 4 stands for automatic brightness.
     */
    private final int brightness_100 = 0;
    private final int brightness_75 = 1;
    private final int brightness_50 = 2;
    private final int brightness_25 = 3;
    private final int backlight_15 = 0;
    private final int backlight_30 = 1;
    private final int backlight_60 = 2;
    private final int backlight_120 = 3;
    private final int backlight_300 = 4;
    private final int backlight_600 = 5;
    private final int backlight_1800 = 6;
    /**
     * Kept in fields so they stay strongly referenced, because SharedPreferences keeps its change
     * listeners only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener nightmode_listener = null;
    private SharedPreferences.OnSharedPreferenceChangeListener nightmode_starttime_listener = null;
    private SharedPreferences.OnSharedPreferenceChangeListener nightmode_endtime_listener = null;
    private SharedPreferences.OnSharedPreferenceChangeListener temperature_mode_listener = null;
    /*
     * HardwareContentServer
     */
    HardwareContentServer mBrightnessObserver;
    /**
     * All four observers wrap changed_handle. They are registered in hardwareListen and
     * unregistered in onDestroy.
     */
    HardwareContentServer mBluetoothObserver;
    HardwareContentServer mWifiObserver;
    HardwareContentServer mVibrationObserver;

    /**
     * Percent from the last ACTION_BATTERY_CHANGED broadcast; it drives the icon name, the ring
     * and the time estimates.
     */
    private int m_powerPercent = 0;
    /**
     * Whole degrees Celsius: the broadcast gives tenths, which the receiver divides by 10.
     */
    private int m_powerTemperature = 0;
    /**
     * Hours and minutes of the last estimate shown in the notification; showNotification
     * overwrites them on each call.
     */
    private int m_hour = 10;
    private int m_minute = 30;
    /**
     * Milliseconds since midnight of the configured start and end times, as computed by
     * record_start_end_time and update_start_record_time.
     */
    private long start_record_time = 0;
    private long end_record_time = 0;
    /**
     * Read once in onCreate and used by getRemainTime as the numerator of the discharge estimate.
     */
    private double mBatteryCapacity = 0;
    /**
     * Last BatteryManager status code and EXTRA_PLUGGED value (-1 when the extra is missing);
     * showNotification picks its time text from the status.
     */
    private int mBatteryStatus = 0;
    private int mPlugType = -1;
    /**
     * 0 shows Celsius, 1 shows Fahrenheit; set from "show_temperature_type" and updated by
     * temperature_mode_listener.
     */
    private int mTemperatureMode = 0;

    /**
     * Minutes shown for a whole trickle run. TrickleCharge sleeps 6 s per percent step, and 100
     * steps × 6 s = 600 s, which is 10 minutes.
     */
    private final int trickleChangeTotalTime = 10;
    /**
     * Gates refreshNotification; ACTION_SHOW_NOTIFICATION and ACTION_HIDE_NOTIFICATION set and
     * clear it at runtime.
     */
    private boolean mShowNotificationFlag = true;
    /**
     * Set on a discharging broadcast and consumed on the next charging one, so the AutoStart
     * launch happens once per plug-in rather than on every charging update.
     */
    private boolean startCharging = false;
    /**
     * Armed while charging below 100% and consumed by the full-charge notification, so that
     * notification fires once per charge cycle.
     */
    private boolean fullChargeNotificationFlag = false;
    /**
     * ID shared by the full-charge and trickle-complete notifications, so the later one replaces
     * the earlier; the ongoing status notification uses ID 0.
     */
    final int chargeCompelteNotifyID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        SharedPreferences spf_set = getSharedPreferences("NotificationArea", Context.MODE_PRIVATE);
        mShowNotificationFlag = spf_set.getBoolean("notification_show_switch", true);

        SharedPreferences spf_not = getSharedPreferences("Notification", Context.MODE_PRIVATE);
        trickleChargeProgress = spf_not.getInt("trickleChargeProgress", 0);
        // changed_handle is a field initializer, so it already exists when the observers are
        // created here.
        hardwareListen();
        HInfo = new ServiceQueryHardware(this);
        // Baseline for check_data_state; the receiver compares later readings with this value.
        data_status = HInfo.get_data_state();
        Log.i(TAG, "onCreate");
        mGetCurPower = new GetCurrentPower(this);
        // The capacity is read once; getRemainTime reuses it for every estimate.
        mBatteryCapacity = mGetCurPower.get_battery_capacity();

        SharedPreferences spf = getSharedPreferences("Mode_Select", Context.MODE_PRIVATE);
        String res = spf.getString("mode", "None");
        // A missing "mode" entry defaults to "None", which marks a first run. Any stored string
        // containing "None" is treated the same way.
        if (res.indexOf("None") != -1) {
            res = "User Mode";
            // commit writes synchronously, so "mode" is already stored before the profile is
            // seeded below.
            SharedPreferences.Editor edit = getSharedPreferences("Mode_Select", Context.MODE_PRIVATE).edit();
            edit.putString("mode", res);
            edit.commit();
            int cpu = HInfo.get_cpu();
            int brightness = HInfo.get_brightness_state();
            int backlight = HInfo.get_current_backlight();
            boolean bluetooth = HInfo.get_bluetooth_state();
            boolean data = HInfo.get_data_state();
            boolean volume = HInfo.get_vol();
            boolean wifi = HInfo.get_wifi_state();
            boolean vibration = HInfo.get_vibration_state();
            boolean autosync = HInfo.get_autosync();
            // Snapshots the current hardware state into profile slot 3 twice, once as the live
            // values and once under *_usermode_default keys, so the user profile can later be
            // reset to what the device had on first run.
            ProfileOperation stream = new ProfileOperation(this);
            stream.set_item_vaule_int("cpu", cpu, 3);
            stream.set_item_vaule_int("brightness", brightness, 3);
            stream.set_item_vaule_int("backlight", backlight, 3);
            stream.set_item_vaule_boolean("mute", volume, 3);
            stream.set_item_vaule_boolean("bluetooth", bluetooth, 3);
            stream.set_item_vaule_boolean("wifi", wifi, 3);
            stream.set_item_vaule_boolean("vibration", vibration, 3);
            stream.set_item_vaule_boolean("autosync", autosync, 3);
            // Without mobile data hardware the data flag is stored as off, whatever get_data_state
            // returned.
            if (!HInfo.has_data())
                data = false;
            stream.set_item_vaule_boolean("data", data, 3);
            stream.set_item_vaule_int("cpu_usermode_default", cpu, 3);
            stream.set_item_vaule_int("brightness_usermode_default", brightness, 3);
            stream.set_item_vaule_int("backlight_usermode_default", backlight, 3);
            stream.set_item_vaule_boolean("mute_usermode_default", volume, 3);
            stream.set_item_vaule_boolean("bluetooth_usermode_default", bluetooth, 3);
            stream.set_item_vaule_boolean("wifi_usermode_default", wifi, 3);
            stream.set_item_vaule_boolean("vibration_usermode_default", vibration, 3);
            stream.set_item_vaule_boolean("autosync_usermode_default", autosync, 3);
            stream.set_item_vaule_boolean("data_usermode_default", data, 3);
            // Marks the seeded profile as used.
            stream.set_item_vaule_int("used", 1, 3);
        }
        // Receives every key change in the "night_mode" file, including the flag writes this
        // service makes itself, so it acts only when the key contains "night_mode_function".
        // Turning it on arms the start alarm; turning it off cancels both the start and the end
        // alarms.
        nightmode_listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                System.out.println("Rina debug night mode changed");
                if (key.contains("night_mode_function")) {
                    boolean function = sharedPreferences.getBoolean("night_mode_function", false);
                    if (function) {
                        setAlarm(getBaseContext(), true);
                    } else {
                        setAlarm(getBaseContext(), false);
                        setAlarm_End(getBaseContext(), false);
                    }
                }
            }
        };
        // Fires on any change in "night_mode_time_start", so saving hour and minute separately
        // calls it twice. Outside the end-wait it simply re-arms the start alarm for the new time.
        // Inside it, the end-wait is dropped and the start alarm re-armed only when
        // judge_reset_start_time says the new start still lies ahead.
        nightmode_starttime_listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                System.out.println("Rina debug night mode time start changed");
                SharedPreferences spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
                boolean function = spf.getBoolean("night_mode_function", false);
                if (function) {
                    System.out.println("Rina debug night mode start time changed 2");
                    if (!EnterEndFlag) {
                        System.out.println("Rina debug night mode start time changed 3");
                        setAlarm(getBaseContext(), true);
                    } else {
                        if (judge_reset_start_time() == true) {
                            System.out.println("Rina debug judge reset start time true");
                            setAlarm_End(getBaseContext(), false);
                            setAlarm(getBaseContext(), true);
                            EnterEndFlag = false;
                            set_enter_nightmode_flag(EnterEndFlag);
                        }

                    }
                }
            }
        };
        // Acts only while the end alarm is armed. If judge_reset_end_time says the current time is
        // still inside the window under the new end time, the end alarm is moved. Otherwise the
        // night state is left without restoring a profile, and the next start is armed.
        nightmode_endtime_listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                System.out.println("Rina debug night mode time changed");
                SharedPreferences spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
                boolean function = spf.getBoolean("night_mode_function", false);
                if (function) {
                    System.out.println("Rina debug night mode time changed 2");
                    if (EnterEndFlag) {
                        if (judge_reset_end_time() == true) {
                            System.out.println("Rina debug night mode end ret 1");
                            setAlarm_End(getBaseContext(), true);
                        } else {
                            System.out.println("Rina debug night mode end ret 2");
                            setAlarm_End(getBaseContext(), false);
                            setAlarm(getBaseContext(), true);
                            EnterEndFlag = false;
                            set_enter_nightmode_flag(EnterEndFlag);
                        }
                    }
                }
            }
        };
        System.out.println("JOE DEBUG DESTROY  POWERSERVICE onCreate--3----------------");
        // The receiver and the preference listeners are registered only in onStartCommand, so this
        // start request makes sure that path runs when the check reports the service as not
        // running.
        if (!ServiceCheck.isPowerServiceRunning(this)) {
            startService(new Intent(this, PowerService.class));
        }

    }

    /**
     * Each observer watches a single settings URI without descendants and posts to changed_handle,
     * whose handler ends by refreshing the notification.
     */
    private void hardwareListen() {
        mBrightnessObserver = new HardwareContentServer(changed_handle);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        getContentResolver()
                .registerContentObserver(uri, false, mBrightnessObserver);
        mBluetoothObserver = new HardwareContentServer(changed_handle);
        uri = Settings.System.getUriFor("bluetooth_on");
        getContentResolver()
                .registerContentObserver(uri, false, mBluetoothObserver);
        mWifiObserver = new HardwareContentServer(changed_handle);
        uri = Settings.System.getUriFor("wifi_on");
        getContentResolver()
                .registerContentObserver(uri, false, mWifiObserver);
        mVibrationObserver = new HardwareContentServer(changed_handle);
        // Ringer mode lives in Settings.Global from API 17, and in Settings.System before that.
        uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? Settings.Global.getUriFor(Settings.Global.MODE_RINGER)
                : Settings.System.getUriFor("mode_ringer");

        getContentResolver()
                .registerContentObserver(uri, false, mVibrationObserver);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the service, the main thread. Messages posted from the TrickleCharge thread therefore
     * touch notifications on the main thread. Whatever the message code, handling ends with
     * refreshNotification; only TRICKLE_CHARGE_FINISHED also posts the completion alert.
     */
    private Handler changed_handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRICKLE_CHARGE_FINISHED:
                    SharedPreferences spf = getSharedPreferences(
                            "Notification", Context.MODE_PRIVATE);
                    boolean trickleSwitch = spf.getBoolean(
                            "complete_trickle_switch", true);
                    // Posts the alert only when at least one trickle step was reported in this run
                    // and the user's "complete_trickle_switch" (default on) allows it.
                    if (trickleChargeNotificationFlag && trickleSwitch == true) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        RemoteViews contentView = new RemoteViews(
                                "com.drarevan.battery",
                                R.layout.notification_trickle);
                        contentView.setImageViewResource(R.id.trickle_noti_image,
                                R.drawable.icon_battery);
                        contentView.setTextViewText(
                                R.id.trickle_noti_text,
                                getResources().getString(
                                        R.string.trickcharge_complete));

                        /* The PendingIntent to launch our activity if the user selects this notification */
                        Intent notificationIntent = new Intent(
                                getBaseContext(), MainActivity.class);
                        PendingIntent contentIntent = PendingIntent
                                .getActivity(getBaseContext(), 0,
                                        notificationIntent, 0);
                        Notification notification = new Notification.Builder(getBaseContext())
                                .setAutoCancel(true)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.trickcharge_complete))
                                .setSmallIcon(R.drawable.icon_battery)
                                .setContentIntent(contentIntent)
                                .setContent(contentView)
                                .setPriority(Notification.PRIORITY_HIGH)
                                .build();
                        // Lights and vibration are added on top of the built notification through
                        // its defaults and flags fields.
                        notification.defaults |= Notification.DEFAULT_LIGHTS;
                        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        notificationManager.notify(
                                chargeCompelteNotifyID, notification);
                        // Cleared so that later finish messages in the same run cannot post the
                        // alert again.
                        trickleChargeNotificationFlag = false;

                        // The sound has its own switch, off by default. A failure to play is only
                        // printed and does not stop the notification refresh that follows.
                        boolean soundFlag = spf.getBoolean(
                                "complete_trickle_sound", false);
                        if (soundFlag) {
                            try {
                                notification_sound();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
            System.out.println("JOE DEBUG NT REFRESH start");
            // Also reached for UPDATE_TRICKLE and for observer messages, so each trickle step and
            // each watched settings change refreshes the status notification.
            refreshNotification();
            System.out.println("JOE DEBUG NT REFRESH end");
        }
    };

    /**
     * Refreshes only while the user has not hidden the status notification; otherwise nothing is
     * posted.
     */
    private void refreshNotification() {
        if (mShowNotificationFlag == true)
            showNotification();
    }

    /**
     * True from a FULL broadcast until a charging, discharging or unknown status or onDestroy sets
     * thread_flag. It is also true before any status broadcast, because thread_flag starts false.
     */
    public static boolean trickleCharging() {
        return !thread_flag;
    }

    /**
     * Progress from 0 to 100 of the current or last trickle run, shared statically with the UI.
     */
    public static int getTrickleProgress() {
        return trickleChargeProgress;
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for the current default time zone, from SUNDAY (1) to SATURDAY
     * (7).
     */
    private int get_week() {
        final Calendar c = Calendar.getInstance();

        int cw = c.get(Calendar.DAY_OF_WEEK);
        return cw;
    }

    /**
     * Looks up today's repeat switch in "night_mode_repeat". With nothing saved, weekdays default
     * to on and weekends to off, so a Saturday returns false. The final return false is reached
     * only if DAY_OF_WEEK falls outside the seven constants.
     */
    private boolean judge_set_repeat() {
        int week = 0;
        week = get_week();
        SharedPreferences spf = getSharedPreferences("night_mode_repeat",
                Context.MODE_PRIVATE);
        boolean mon = spf.getBoolean("monday", true);
        boolean tues = spf.getBoolean("tuesday", true);
        boolean wed = spf.getBoolean("wednesday", true);
        boolean thu = spf.getBoolean("thursday", true);
        boolean fri = spf.getBoolean("friday", true);
        boolean sat = spf.getBoolean("saturday", false);
        boolean sun = spf.getBoolean("sunday", false);

        System.out.println("Rina debug week is " + week);
        switch (week) {
            case Calendar.SUNDAY:
                return sun;
            case Calendar.MONDAY:
                return mon;
            case Calendar.TUESDAY:
                return tues;
            case Calendar.WEDNESDAY:
                return wed;
            case Calendar.THURSDAY:
                return thu;
            case Calendar.FRIDAY:
                return fri;
            case Calendar.SATURDAY:
                return sat;
        }
        return false;
    }

    /**
     * A lit screen is taken to mean the phone is in use; the night-mode start handlers postpone or
     * cancel on it.
     */
    private boolean Using_phone() {

        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        return pm.isScreenOn();
    }

    /**
     * Tries to postpone the night start by 30 minutes, but only if that still lands before the
     * configured end. It reuses the start alarm's action and request code 0 with
     * FLAG_CANCEL_CURRENT, so the postponed alarm replaces the pending start alarm. Times are
     * milliseconds since midnight at minute resolution. A full day is 86,400,000 ms, which fits in
     * an int.
     */
    private boolean start_later() {
        AlarmManager am = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.drarevan.battery.nightmode");
        PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(),
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        final Calendar c = Calendar.getInstance();
        int now_hour = c.getTime().getHours();
        int now_min = c.getTime().getMinutes();
        int year = c.getTime().getYear();
        int month = c.getTime().getMonth();
        int now_sec = c.getTime().getSeconds();
        long time = c.getTimeInMillis();
        // The current time of day truncated to whole minutes, e.g. 05:20 gives 19,200,000.
        int now_time = now_hour * 60 * 60 * 1000 + now_min * 60 * 1000;

        SharedPreferences spf = getSharedPreferences("night_mode_time_end",
                Context.MODE_PRIVATE);
        int hour = spf.getInt("hour", 6);
        int minute = spf.getInt("minute", 0);
        int end_time = hour * 60 * 60 * 1000 + minute * 60 * 1000;
        int one_day = 24 * 60 * 60 * 1000;

        // The end is later today. With end 06:00 (21,600,000) and now 05:20, 05:50 is before the
        // end, so the alarm is re-armed and the method returns true. At 05:40 the new time of
        // 06:10 passes the end and it returns false. A new time exactly equal to the end matches
        // neither test and falls through to false.
        if (now_time < end_time) {
            int set_time = now_time + 30 * 60 * 1000;
            if (set_time < end_time) {
                time = time + 30 * 60 * 1000 - now_sec;
                am.set(AlarmManager.RTC_WAKEUP, time, pi);
                System.out.println("Rina debug now set later time " + time);
                return true;
            } else if (set_time > end_time) {
                return false;
            }
        } else if (now_time > end_time) {
            int set_time = now_time + 30 * 60 * 1000;
            if (set_time > now_time && set_time < one_day) {
                time = time + 30 * 60 * 1000 - now_sec;
                am.set(AlarmManager.RTC_WAKEUP, time, pi);
                return true;
            } else if (set_time > one_day) {
                if (set_time - one_day < end_time) {
                    time = time + 30 * 60 * 1000 - now_sec;
                    am.set(AlarmManager.RTC_WAKEUP, time, pi);
                    return true;
                } else
                    return false;
            }

        }
        return false;
    }

    /**
     * Decides whether a new start time is still ahead, which lets the start-time listener drop the
     * pending end-wait and re-arm the start. Same-day window with start 08:00 and end 12:00: true
     * only when now is before 08:00. Overnight window with start 22:00 and end 06:00: true between
     * 06:00 and 22:00, e.g. 15:00. At 23:00 or 03:00 it returns false. Equal start and end, or now
     * exactly on a bound, also give false.
     */
    private boolean judge_reset_start_time() {

        final Calendar c = Calendar.getInstance();
        int now_hour = c.getTime().getHours();
        int now_min = c.getTime().getMinutes();
        int year = c.getTime().getYear();
        int month = c.getTime().getMonth();
        long time = c
                .getTimeInMillis();

        SharedPreferences spf = getSharedPreferences("night_mode_time_start",
                Context.MODE_PRIVATE);
        int hour_start = spf.getInt("hour", 22);
        int minute_start = spf.getInt("minute", 0);
        int start_time = hour_start * 60 * 60 * 1000 + minute_start * 60 * 1000;
        int now_time = now_hour * 60 * 60 * 1000 + now_min * 60 * 1000;
        boolean flag = false;

        spf = getSharedPreferences("night_mode_time_end", Context.MODE_PRIVATE);
        int hour = spf.getInt("hour", 6);
        int minute = spf.getInt("minute", 0);
        int end_time = hour * 60 * 60 * 1000 + minute * 60 * 1000;
        System.out.println("Rina debug 0 start _record_time="
                + start_record_time + "now time=" + now_time);
        if (start_time < end_time) {
            if (start_time > now_time && now_time < end_time) {
                System.out.println("Rina debug 1");
                flag = true;
            } else if (now_time < end_time && start_time < now_time) {
                flag = false;
            } else {
                System.out.println("Rina debug 4");
                flag = false;
            }
        } else if (start_time > end_time) {
            if (start_time > now_time && now_time > end_time) {
                System.out.println("Rina debug 5");
                flag = true;
            } else if (start_time < now_time && end_time < now_time) {
                System.out.println("Rina debug 6");
                flag = false;
            }
        }

        System.out.println("Rina debug Flag is " + flag);
        return flag;
    }

    /**
     * Tells whether now is still inside the night window under the new end time; the end-time
     * listener moves the end alarm when true. With start 22:00 and end 07:00, 06:30 gives true. If
     * the end is moved to 06:00 at 06:30, it gives false, and the listener returns to waiting for
     * the next start. Cases that match no branch, such as times exactly on a bound, stay false.
     */
    private boolean judge_reset_end_time() {
        final Calendar c = Calendar.getInstance();
        int now_hour = c.getTime().getHours();
        int now_min = c.getTime().getMinutes();
        int year = c.getTime().getYear();
        int month = c.getTime().getMonth();

        int now_time = now_hour * 60 * 60 * 1000 + now_min * 60 * 1000;
        SharedPreferences spf = getSharedPreferences("night_mode_time_start",
                Context.MODE_PRIVATE);
        int hour_start = spf.getInt("hour", 22);
        int minute_start = spf.getInt("minute", 0);
        int start_time = hour_start * 60 * 60 * 1000 + minute_start * 60 * 1000;
        boolean flag = false;

        spf = getSharedPreferences("night_mode_time_end", Context.MODE_PRIVATE);
        int hour = spf.getInt("hour", 6);
        int minute = spf.getInt("minute", 0);
        int end_time = hour * 60 * 60 * 1000 + minute * 60 * 1000;

        if (start_time < end_time) {
            if (now_time > start_time && now_time > end_time) {
                flag = false;
            } else if (now_time > start_time && now_time < end_time) {
                flag = true;
            }

        } else if (start_time > end_time) {
            if (start_time < now_time && end_time < now_time) {
                flag = true;
            } else if (start_time > now_time && now_time < end_time) {
                flag = true;
            } else if (start_time > now_time && end_time < now_time) {
                flag = false;
            }

        }
        return flag;
    }

    /**
     * Scales with independent horizontal and vertical factors, so the aspect ratio can change: a
     * 120×60 image asked to be 60×60 uses factors 0.5 and 1.0. The resulting bitmap size comes
     * from the matrix, and the last argument enables filtering.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Draws the 60×60 battery ring for the notification: a black disc of radius 20 centred at
     * (30,30), a full grey ring, then a coloured arc for the charge. The ring rectangle runs from
     * (int)(6×1.5−0.5) = 8 to (int)(34×1.5−0.5) = 50 on both axes, and the stroke is 5 px wide.
     */
    private Bitmap genererBitmap() {
        double scale = 1.5d;
        int size = 60;
        int percent = m_powerPercent;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        // Integer sweep in degrees: 75% gives 75×360/100 = 270, drawn clockwise from 270°, the top
        // of the circle.
        int sweepAngle = percent * 360 / 100;
        BitmapFactory.decodeResource(getResources(),
                R.drawable.front);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(30f, 30f, 20f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x73757575);

        RectF rectF = new RectF((int) ((6 * scale) - 0.5),
                (int) ((6 * scale) - 0.5), (int) ((34 * scale) - 0.5),
                (int) ((34 * scale) - 0.5));
        canvas.drawArc(rectF, 360, 360, false, paint);
        int color = 0;
        // Three bands: above 30, 11 to 30 and 1 to 10. At 0% the colour stays 0 (fully
        // transparent), which matches a zero sweep.
        if (percent > 30)
            color = 0xFF7EDDFC;
        else if (percent > 10 && percent <= 30)
            color = 0xFFFCDA97;
        else if (percent > 0 && percent <= 10)
            color = 0xFFFC9797;

        paint.setColor(color);
        canvas.drawArc(rectF, 270f, sweepAngle, false, paint);
        return bitmap;
    }

    /**
     * Estimate in hours, capacity × percent / 100 / current, in the units GetCurrentPower reports:
     * 3000 at 50% with a current of 500 gives 3000 × 50 / 500 / 100 = 3.0.
     */
    private double getRemainTime() {
        double curPower = mGetCurPower.get_current_power();
        return mBatteryCapacity * m_powerPercent / curPower / 100;
    }

    /**
     * Resolves a drawable by name at runtime; getIdentifier returns 0 when no resource has that
     * name.
     */
    private int getDrawableId(String IdName) {
        Resources res = getResources();
        return res.getIdentifier(IdName, "drawable", getPackageName());
    }

    /**
     * Rebuilds and reposts the ongoing status notification under ID 0 from the current fields;
     * calling it again replaces the previous one. The icon is looked up as
     * battery_digit_<percent>, so one drawable per percent value is expected.
     */
    @SuppressLint("NewApi")
    private void showNotification() {
        CharSequence tickerText = this.getResources().getString(R.string.app_name); // ticker-text

        long when = System.currentTimeMillis(); // notification time

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        String iconName = "battery_digit_";

        iconName += String.valueOf(m_powerPercent);
        Notification notification = new Notification(getDrawableId(iconName), tickerText, when);
        RemoteViews notificationRemoteViews;
        if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
            notificationRemoteViews = new RemoteViews(
                    "com.drarevan.battery", R.layout.notification_area);
        } else {
            notificationRemoteViews = new RemoteViews(
                    "com.drarevan.battery", R.layout.notification_area);
        }

        // Ongoing, so the user cannot swipe it away; clearNotification removes it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        notificationRemoteViews.setImageViewBitmap(R.id.areaBat,
                genererBitmap());
        notificationRemoteViews
                .setTextViewText(R.id.area_percent_txt, String.valueOf(m_powerPercent));

        // Fahrenheit is truncated after conversion: 35 °C gives 35 × 1.8 + 32 = 95, and 37 °C
        // gives 98.6, shown as 98.
        if (mTemperatureMode == 0)
            notificationRemoteViews.setTextViewText(R.id.temperature_value, String.valueOf(m_powerTemperature) + "" + (char) 0x00B0 + "C");
        else
            notificationRemoteViews.setTextViewText(R.id.temperature_value, String.valueOf((int) (m_powerTemperature * 1.8 + 32)) + "" + (char) 0x00B0 + "F");

        // setTextViewTextSize needs API 16. At 100% the font drops from 17sp to 14sp so three
        // digits fit.
        if (Integer.parseInt(Build.VERSION.SDK) >= 16) {

            if (m_powerPercent == 100) {
                notificationRemoteViews.setTextViewTextSize(R.id.area_percent_txt, TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                notificationRemoteViews.setTextViewTextSize(R.id.area_percent_txt, TypedValue.COMPLEX_UNIT_SP, 17);
            }
            notificationRemoteViews.setTextViewTextSize(R.id.area_percent, TypedValue.COMPLEX_UNIT_SP, 7);

        }

        notificationRemoteViews.setTextColor(R.id.area_percent, 0xFFFF0000);
        // Blue fallback kept only when percent matches none of the three bands, i.e. 0 or below;
        // the bands are the same as in genererBitmap.
        int color = 0xFF0088CC;
        if (m_powerPercent > 30)
            color = 0xFF7EDDFC;
        else if (m_powerPercent > 10 && m_powerPercent <= 30)
            color = 0xFFFCDA97;
        else if (m_powerPercent > 0 && m_powerPercent <= 10)
            color = 0xFFFC9797;

        notificationRemoteViews.setTextColor(R.id.area_percent, color);

        notificationRemoteViews.setTextColor(R.id.area_percent_txt, color);

        notificationRemoteViews.setTextViewText(R.id.drarevan_battery_info, getResources().getString(R.string.drarevan_battery_info));

        notificationRemoteViews.setTextViewText(R.id.nt_temperature,
                getResources().getString(R.string.temperature));
        double time = 0.0;
        // Statuses other than these four keep the layout's own time texts, because no field is set
        // for them.
        switch (mBatteryStatus) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                notificationRemoteViews.setTextViewText(R.id.remaining_time,
                        getResources().getString(R.string.nt_charging_time));
                // At 100% while still charging, a completing text replaces the estimate and the
                // unit fields are blanked.
                if (m_powerPercent == 100) {
                    notificationRemoteViews.setTextViewText(R.id.remaing_time_hour_value, getResources().getString(R.string.full_charge_completing));
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_hour, "");
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_min_value, "");
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_min, "");
                } else {
                    // The charge estimate is fractional hours split into whole hours and minutes,
                    // e.g. 1.75 gives 1 h and 45 min. Plural labels are used only above 1, so 0
                    // and 1 both take the singular.
                    time = mGetCurPower.get_charge_complete_time(mPlugType, m_powerPercent);
                    m_hour = (int) time;
                    m_minute = (int) (((time - m_hour) * 60));
                    notificationRemoteViews.setTextViewText(R.id.remaing_time_hour_value, String.valueOf(m_hour));
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_min_value, String.valueOf(m_minute));
                    if (m_hour > 1)
                        notificationRemoteViews.setTextViewText(R.id.remaining_time_hour,
                                getResources().getString(R.string.hours));
                    else
                        notificationRemoteViews.setTextViewText(R.id.remaining_time_hour,
                                getResources().getString(R.string.hour));

                    if (m_minute > 1)
                        notificationRemoteViews.setTextViewText(R.id.remaining_time_min,
                                getResources().getString(R.string.minutes));
                    else
                        notificationRemoteViews.setTextViewText(R.id.remaining_time_min,
                                getResources().getString(R.string.minute));
                }
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                notificationRemoteViews.setTextViewText(R.id.remaining_time,
                        getResources().getString(R.string.remain_time));
                // Same hour and minute split, using the discharge estimate from getRemainTime.
                time = getRemainTime();
                m_hour = (int) time;
                m_minute = (int) (((time - m_hour) * 60));
                notificationRemoteViews.setTextViewText(R.id.remaing_time_hour_value, String.valueOf(m_hour));
                notificationRemoteViews.setTextViewText(R.id.remaining_time_min_value, String.valueOf(m_minute));
                if (m_hour > 1)
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_hour,
                            getResources().getString(R.string.hours));
                else
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_hour,
                            getResources().getString(R.string.hour));

                if (m_minute > 1)
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_min,
                            getResources().getString(R.string.minutes));
                else
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_min,
                            getResources().getString(R.string.minute));
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                // While trickle charging, the minutes left are 10 − progress × 10 / 100 in integer
                // maths: progress 35 gives 10 − 3 = 7 minutes. Once the run has finished, the
                // completed text is shown instead.
                if (trickleChargeFlag == true) {
                    notificationRemoteViews.setTextViewText(R.id.remaining_time,
                            getResources().getString(R.string.trickle_charging_time));
                    notificationRemoteViews.setTextViewText(R.id.remaing_time_hour_value, "");
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_hour, "");
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_min_value, String.valueOf((trickleChangeTotalTime - trickleChargeProgress * trickleChangeTotalTime / 100)));
                    m_minute = trickleChangeTotalTime - trickleChargeProgress * trickleChangeTotalTime / 100;
                    if (m_minute > 1)
                        notificationRemoteViews.setTextViewText(R.id.remaining_time_min,
                                getResources().getString(R.string.minutes));
                    else
                        notificationRemoteViews.setTextViewText(R.id.remaining_time_min,
                                getResources().getString(R.string.minute));
                } else {
                    notificationRemoteViews.setTextViewText(R.id.remaining_time,
                            getResources().getString(R.string.nt_charging_time));
                    notificationRemoteViews.setTextViewText(R.id.remaing_time_hour_value, getResources().getString(R.string.trickcharge_complete));
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_hour, "");
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_min_value, "");
                    notificationRemoteViews.setTextViewText(R.id.remaining_time_min, "");
                }
                break;
        }

        notification.contentView = notificationRemoteViews;
        System.out.println("marcol in show notification ............." + String.valueOf(m_powerPercent) + String.valueOf(m_powerTemperature / 10));

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Marks the launch of MainActivity as coming from the notification. FLAG_UPDATE_CURRENT
        // makes an existing PendingIntent take these extras.
        Bundle extra_b = new Bundle();
        extra_b.putString("google_analytics", "notification");
        notificationIntent.putExtras(extra_b);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(0, notification);
    }

    /**
     * Removes only the status notification (ID 0); full-charge and trickle alerts under ID 1 stay.
     */
    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    /**
     * Releases what onStartCommand and onCreate registered and stops the trickle loop. The
     * interrupt alone does not end that loop: its catch swallows the InterruptedException and
     * carries on, so it is thread_flag, checked at the next iteration, that makes it exit.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        getContentResolver().unregisterContentObserver(mBluetoothObserver);
        getContentResolver().unregisterContentObserver(mBrightnessObserver);
        getContentResolver().unregisterContentObserver(mVibrationObserver);
        getContentResolver().unregisterContentObserver(mWifiObserver);
        unregisterReceiver(m_receiver);
        if (trickleThread != null) {
            thread_flag = true;
            try {
                trickleThread.interrupt();
                trickleThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startid) {

        SharedPreferences preferences = getSharedPreferences("show_temperature_type", Context.MODE_PRIVATE);
        int type = preferences.getInt("type", 0);
        if (type == 0)
            mTemperatureMode = 0;
        else
            mTemperatureMode = 1;
        // A new listener object is built on every start command. When the unit changes, it reposts
        // the notification if the "notification_show_switch" setting allows it.
        temperature_mode_listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.contains("type")) {
                    boolean flag = new ProfileOperation(self).get_item_vaule_boolean("notification_show_switch", "NotificationArea", true);

                    int mode = sharedPreferences.getInt("type", 0);
                    if (mode == 0)
                        mTemperatureMode = 0;
                    else
                        mTemperatureMode = 1;

                    if (flag) {
                        showNotification();
                    }


                }
            }
        };
        System.out.println("JOE DEBUG DESTROY  POWERSERVICE onStart---2---------------flag=" + mStartFlag);

        Log.i(TAG, "onStart");
        // register receiver of battery
        if (m_receiver != null)
            unregisterReceiver(m_receiver);
        m_receiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("com.drarevan.battery.nightmode");
        filter.addAction("com.drarevan.battery.nightmode_end");
        filter.addAction(ACTION_REFRESH_NOTIFICATION);
        // The date change is only logged by the receiver; it does not re-arm any alarm.
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(ACTION_SHOW_NOTIFICATION);
        filter.addAction(ACTION_HIDE_NOTIFICATION);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state as soon
        // as it is registered, and the notification appears without waiting for a change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(m_receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below 13 a receiver is exported: only senders holding the app's signature permission reach it
            registerReceiver(m_receiver, filter, getPackageName() + ".permission.PRIVATE_BROADCAST", null);
        }

        m_lowPower = 0;
        // From here on, toasts and ProfileOperation calls in the callbacks have a valid context.
        self = this;
        SharedPreferences spf = getSharedPreferences("Notification",
                Context.MODE_PRIVATE);
        SharedPreferences spf_intelligent = getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
        m_lowPower = spf.getInt("lowpower_threshold", 30);
        m_modePower = spf_intelligent.getInt("mode_threshold", 30);
        m_connectPower = spf_intelligent.getInt("connect_threshold", 30);
        SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                SharedPreferences spf = getSharedPreferences("Notification",
                        Context.MODE_PRIVATE);

                m_lowPower = spf.getInt("lowpower_threshold", 30);
            }
        };

        SharedPreferences.OnSharedPreferenceChangeListener listener_intelligent = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                SharedPreferences spf = getSharedPreferences("Intelligent_Power_Saving",
                        Context.MODE_PRIVATE);
                m_modePower = spf.getInt("mode_threshold", 30);
                m_connectPower = spf.getInt("connect_threshold", 30);
                System.out.println("rina debug in  changed shaared");
            }
        };
        // The Notification and Intelligent_Power_Saving listeners keep the thresholds current
        // between broadcasts; the receiver also re-reads them on each broadcast.
        spf.registerOnSharedPreferenceChangeListener(listener);
        spf_intelligent.registerOnSharedPreferenceChangeListener(listener_intelligent);
        getSharedPreferences("night_mode", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(nightmode_listener);
        getSharedPreferences("night_mode_time_start", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(nightmode_starttime_listener);
        getSharedPreferences("night_mode_time_end", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(nightmode_endtime_listener);
        boolean function = getSharedPreferences("night_mode", Context.MODE_PRIVATE).getBoolean("night_mode_function", false);
        getSharedPreferences("show_temperature_type", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(temperature_mode_listener);
        // When night mode is on, the persisted flags decide the state. If the service stopped
        // after applying the start profile, it re-arms only the end alarm, and only while
        // judge_during_nightmode still places now inside the window. Otherwise both flags are
        // reset and the next start is armed.
        if (function) {
            update_last_time_flag();
            System.out.println("Rina debug EnterEndFalg = " + EnterEndFlag + "setmodeFlag = " + set_modeFlag);
            if (EnterEndFlag && set_modeFlag) {
                if (judge_during_nightmode() == true) {
                    setAlarm_End(getBaseContext(), true);
                }
            } else {
                EnterEndFlag = false;
                set_modeFlag = false;
                setAlarm(getBaseContext(), true);
            }
        }

        // 1 is START_STICKY: the system restarts the service after it is killed. The intent
        // argument is never read, so a null restart intent does no harm.
        return 1;
    }

    /**
     * Answers whether the service restarted inside the night window that was started. It gives
     * false when more than a day has passed since the recorded start alarm time, which includes
     * the default 0 when none was recorded. Overnight example with start 22:00 and end 06:00:
     * 01:30 is before the end, so it returns true.
     */
    private boolean judge_during_nightmode() {
        final Calendar c = Calendar.getInstance();
        int now_hour = c.getTime().getHours();
        int now_min = c.getTime().getMinutes();
        int year = c.getTime().getYear();
        int month = c.getTime().getMonth();

        boolean flag = false;
        long time = c
                .getTimeInMillis();
        long record_start_time = get_record_start_time();
        if (time - record_start_time > 24 * 60 * 60 * 1000) {
            return false;
        }
        int now_time = now_hour * 60 * 60 * 1000 + now_min * 60 * 1000;

        SharedPreferences spf = getSharedPreferences("night_mode_time_start",
                Context.MODE_PRIVATE);
        int hour_start = spf.getInt("hour", 22);
        int minute_start = spf.getInt("minute", 0);
        int start_time = hour_start * 60 * 60 * 1000 + minute_start * 60 * 1000;

        spf = getSharedPreferences("night_mode_time_end", Context.MODE_PRIVATE);
        int hour = spf.getInt("hour", 6);
        int minute = spf.getInt("minute", 0);
        int end_time = hour * 60 * 60 * 1000 + minute * 60 * 1000;
        int oneday_hour = 24 * 60 * 60 * 1000;

        // A same-day window includes its start and excludes its end. Otherwise the window runs
        // from the start to midnight, and from midnight to just before the end.
        if (start_time < end_time) {
            if (now_time >= start_time && now_time < end_time)
                flag = true;
            else
                flag = false;
        } else {
            if (now_time >= start_time && now_time < oneday_hour)
                flag = true;
            else if (now_time < end_time)
                flag = true;
        }
        return flag;
    }

    /**
     * Restores the two night-mode flags that setAlarm_End and the start handler persist.
     */
    private void update_last_time_flag() {
        SharedPreferences spf = getSharedPreferences("night_mode",
                Context.MODE_PRIVATE);
        EnterEndFlag = spf.getBoolean("enter_nightmode_flag", false);
        set_modeFlag = spf.getBoolean("set_mode_flag", false);
    }

    /**
     * Fills both window bounds as milliseconds since midnight. An end earlier than the start is
     * moved into the next day: 22:00 to 06:00 gives 79,200,000 and 108,000,000.
     */
    private void record_start_end_time() {
        SharedPreferences spf = getSharedPreferences("night_mode_time_start",
                Context.MODE_PRIVATE);
        int hour = spf.getInt("hour", 22);
        int minute = spf.getInt("minute", 0);
        start_record_time = 0;
        start_record_time = hour * 60 * 60 * 1000 + minute * 60 * 1000;

        spf = getSharedPreferences("night_mode_time_end", Context.MODE_PRIVATE);
        hour = spf.getInt("hour", 6);
        minute = spf.getInt("minute", 0);
        end_record_time = 0;
        end_record_time = hour * 60 * 60 * 1000 + minute * 60 * 1000;
        if (end_record_time < start_record_time)
            end_record_time += 24 * 60 * 60 * 1000;
    }

    /**
     * Refreshes only the start bound, read from "night_mode_time_start" with a default of 22:00.
     */
    private void update_start_record_time() {
        SharedPreferences spf = getSharedPreferences("night_mode_time_start",
                Context.MODE_PRIVATE);
        int hour = spf.getInt("hour", 22);
        int minute = spf.getInt("minute", 0);
        start_record_time = 0;
        start_record_time = hour * 60 * 60 * 1000 + minute * 60 * 1000;
    }

    /**
     * commit also fires nightmode_listener on "night_mode", which ignores this key because it does
     * not contain "night_mode_function".
     */
    private void set_mode_flag(boolean flag) {
        SharedPreferences spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putBoolean("set_mode_flag", flag);
        edit.commit();
    }

    private void set_enter_nightmode_flag(boolean flag) {
        SharedPreferences spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putBoolean("enter_nightmode_flag", flag);
        edit.commit();
    }

    /**
     * Stores the absolute wall-clock time of the scheduled start alarm; judge_during_nightmode
     * measures staleness from it.
     */
    private void record_start_time(long time) {
        SharedPreferences spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putLong("start_record_time", time);
        edit.commit();
    }

    private long get_record_start_time() {
        SharedPreferences spf = getSharedPreferences("night_mode",
                Context.MODE_PRIVATE);
        return spf.getLong("start_record_time", 0);
    }

    /**
     * Reloads the low-battery threshold whenever the watched path is modified, created or deleted.
     * Other event codes are ignored.
     */
    public class profileListener extends FileObserver {
        public profileListener(String path) {
            super(path);
        }

        @Override
        public void onEvent(int event, String path) {
            SharedPreferences spf;
            switch (event) {
                case FileObserver.MODIFY:
                case FileObserver.CREATE:
                case FileObserver.DELETE:
                    spf = getSharedPreferences("Notification",
                            Context.MODE_PRIVATE);
                    m_lowPower = spf.getInt("lowpower_threshold", 30);
                    break;
            }
        }
    }

    /**
     * Every broadcast first refreshes the notification if the mobile data state differs from the
     * onCreate baseline. The thresholds are then reloaded, and the action decides the rest. The
     * night-mode actions return early, so only battery and notification-control actions reach the
     * lower branches.
     */
    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (check_data_state() == true)
                refreshNotification();
            System.out.println("Rina debug now reveive broadcast");
            SharedPreferences spf = getSharedPreferences("Notification",
                    Context.MODE_PRIVATE);
            SharedPreferences spf_intelligent = getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
            m_lowPower = spf.getInt("lowpower_threshold", 30);
            m_modePower = spf_intelligent.getInt("mode_threshold", 30);
            m_connectPower = spf_intelligent.getInt("connect_threshold", 30);
            String action = intent.getAction();
            // Start alarm. When night mode is switched off, the handler returns without arming
            // anything, so the alarm chain stops until a listener or a start command arms it
            // again.
            if (action.equals("com.drarevan.battery.nightmode")) {
                System.out.println("Rina debug now enter night mode");
                SharedPreferences spf_nightmode = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
                boolean function = spf_nightmode.getBoolean("night_mode_function", false);
                boolean incharge = spf_nightmode.getBoolean("night_mode_disable_incharge", false);
                boolean start_later = spf_nightmode.getBoolean("night_mode_switch_later", false);
                // The start bound in start_record_time is refreshed from preferences before the
                // switches below are checked.
                update_start_record_time();

                if (function == false)
                    return;
                // With "disable in charge" off, the profile switch happens whether or not the
                // phone is charging. With it on, the else-if branch runs only when the last status
                // was not charging. While charging, nothing is applied and only the end alarm at
                // the bottom is armed.
                if (incharge == false) {
                    if (judge_set_repeat() == true) {
                        if (start_later == true) {
                            // The screen is on and postponing is enabled. If start_later re-armed
                            // the start alarm 30 minutes later, the handler returns. Otherwise
                            // night mode is skipped for tonight: the flag is cleared, the end
                            // alarm is armed and the user is told.
                            if (Using_phone() == true) {
                                System.out.println("Rina debug is now using phone now");
                                if (start_later() == false) {
                                    set_modeFlag = false;
                                    set_mode_flag(set_modeFlag);
                                    setAlarm_End(getBaseContext(), true);
                                    Toast.makeText(self, context.getString(R.string.start_later_cancel), Toast.LENGTH_LONG).show();
                                }
                                return;
                            }
                            System.out.println("Rina debug is not now using phone now");
                        }
                        // Persisted before the profile is applied, so the end handler and a
                        // restarted service know there is a profile to restore.
                        set_modeFlag = true;
                        set_mode_flag(set_modeFlag);
                        System.out.println("Rina debug now enter night mode repeat is true");
                        spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
                        // The stored mode defaults to 2. Values outside 0 to 3 leave mode_name
                        // empty.
                        int mode = spf.getInt("night_mode_start_mode", 2);
                        String mode_name = "";
                        String mode_name_value = "";
                        switch (mode) {
                            case 0:
                                mode_name = "Balanced Mode";
                                mode_name_value = context.getString(R.string.balanced_mode);
                                break;
                            case 1:
                                mode_name = "Power Save Mode";
                                mode_name_value = context.getString(R.string.powersave_mode);
                                break;
                            case 2:
                                mode_name = "Super Save Mode";
                                mode_name_value = context.getString(R.string.superpowersave_mode);
                                break;
                            case 3:
                                mode_name = "User Custom";
                                mode_name_value = context.getString(R.string.usercustom_mode);
                                break;
                        }
                        // Applies the hardware settings, launches the brightness activity, then
                        // records the mode name in "Mode_Select" so the selection shown elsewhere
                        // matches what was applied.
                        set_mode_settings(mode_name);
                        set_brightness_in_service("night_mode_start");
                        SharedPreferences.Editor edit = getSharedPreferences("Mode_Select", Context.MODE_PRIVATE).edit();
                        edit.putString("mode", mode_name);
                        edit.commit();
                        Toast.makeText(self, context.getString(R.string.night_start_mode_tips) + mode_name_value, Toast.LENGTH_LONG).show();
                    } else {
                        System.out.println("Rina debug now enter night mode repeat is false");
                        set_modeFlag = false;
                        set_mode_flag(set_modeFlag);
                    }
                } else if (chargeFlag == false) {
                    // Same flow as the branch above, taken only while not charging. Here a
                    // successful postpone returns before the cancel path runs.
                    if (judge_set_repeat() == true) {
                        if (start_later == true) {
                            if (Using_phone() == true) {
                                System.out.println("Rina debug is now using phone now");
                                if (start_later() == true) {
                                    System.out.println("Rina debug is now start later");
                                    return;
                                }
                                set_modeFlag = false;
                                set_mode_flag(set_modeFlag);
                                setAlarm_End(getBaseContext(), true);
                                Toast.makeText(self, context.getString(R.string.start_later_cancel), Toast.LENGTH_LONG).show();
                                return;
                            }
                            System.out.println("Rina debug is not now using phone now");
                        }
                        set_modeFlag = true;
                        set_mode_flag(set_modeFlag);
                        System.out.println("Rina debug now enter night mode");
                        spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
                        int mode = spf.getInt("night_mode_start_mode", 2);
                        String mode_name = "";
                        String mode_name_value = "";
                        switch (mode) {
                            case 0:
                                mode_name = "Balanced Mode";
                                mode_name_value = context.getString(R.string.balanced_mode);
                                break;
                            case 1:
                                mode_name = "Power Save Mode";
                                mode_name_value = context.getString(R.string.powersave_mode);
                                break;
                            case 2:
                                mode_name = "Super Save Mode";
                                mode_name_value = context.getString(R.string.superpowersave_mode);
                                break;
                            case 3:
                                mode_name = "User Custom";
                                mode_name_value = context.getString(R.string.usercustom_mode);
                                break;
                        }
                        set_mode_settings(mode_name);
                        set_brightness_in_service("night_mode_start");
                        SharedPreferences.Editor edit = getSharedPreferences("Mode_Select", Context.MODE_PRIVATE).edit();
                        edit.putString("mode", mode_name);
                        edit.commit();
                        Toast.makeText(self, context.getString(R.string.night_start_mode_tips) + mode_name_value, Toast.LENGTH_LONG).show();
                    } else {
                        set_modeFlag = false;
                        set_mode_flag(set_modeFlag);
                    }
                }
                // Every start that gets this far arms the end alarm, which also sets and persists
                // EnterEndFlag, even when no profile was applied.
                setAlarm_End(getBaseContext(), true);
                return;
            } else if (action.equals("com.drarevan.battery.nightmode_end")) {
                System.out.println("Rina debug now enter night mode end 1");
                SharedPreferences spf_nightmode = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
                boolean function = spf_nightmode.getBoolean("night_mode_function", false);
                boolean incharge = spf_nightmode.getBoolean("night_mode_disable_incharge", false);
                if (function == false)
                    return;
                if (incharge == false) {
                    if (set_modeFlag == true) {
                        System.out.println("Rina debug now enter night mode end");
                        spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
                        // The end profile defaults to 0, unlike the start profile's default of 2.
                        int mode = spf.getInt("night_mode_end_mode", 0);
                        String mode_name = "";
                        String mode_name_value = "";
                        switch (mode) {
                            case 0:
                                mode_name = "Balanced Mode";
                                mode_name_value = context.getString(R.string.balanced_mode);
                                break;
                            case 1:
                                mode_name = "Power Save Mode";
                                mode_name_value = context.getString(R.string.powersave_mode);
                                break;
                            case 2:
                                mode_name = "Super Save Mode";
                                mode_name_value = context.getString(R.string.superpowersave_mode);
                                break;
                            case 3:
                                mode_name = "User Custom";
                                mode_name_value = context.getString(R.string.usercustom_mode);
                                break;
                        }
                        set_mode_settings(mode_name);
                        set_brightness_in_service("night_mode_end");
                        SharedPreferences.Editor edit = getSharedPreferences("Mode_Select", Context.MODE_PRIVATE).edit();
                        edit.putString("mode", mode_name);
                        edit.commit();
                        Toast.makeText(self, context.getString(R.string.night_end_mode_tips) + mode_name_value, Toast.LENGTH_LONG).show();
                    }
                } else if (chargeFlag == false && set_modeFlag == true) {
                    System.out.println("Rina debug now enter night mode");
                    spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
                    int mode = spf.getInt("night_mode_end_mode", 0);
                    String mode_name = "";
                    String mode_name_value = "";
                    switch (mode) {
                        case 0:
                            mode_name = "Balanced Mode";
                            mode_name_value = context.getString(R.string.balanced_mode);
                            break;
                        case 1:
                            mode_name = "Power Save Mode";
                            mode_name_value = context.getString(R.string.powersave_mode);
                            break;
                        case 2:
                            mode_name = "Super Save Mode";
                            mode_name_value = context.getString(R.string.superpowersave_mode);
                            break;
                        case 3:
                            mode_name = "User Custom";
                            mode_name_value = context.getString(R.string.usercustom_mode);
                            break;
                    }
                    set_mode_settings(mode_name);
                    set_brightness_in_service("night_mode_end");
                    SharedPreferences.Editor edit = getSharedPreferences("Mode_Select", Context.MODE_PRIVATE).edit();
                    edit.putString("mode", mode_name);
                    edit.commit();
                    Toast.makeText(self, context.getString(R.string.night_end_mode_tips) + mode_name_value, Toast.LENGTH_LONG).show();
                }
                EnterEndFlag = false;
                set_enter_nightmode_flag(EnterEndFlag);
                setAlarm(getBaseContext(), true);
                return;
            }
            int current, total, percent, temperature;
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

                // Percent is level × 100 / scale in integer maths: 45 of 50 gives 90.
                current = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
                total = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                mPlugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
                        -1);
                mBatteryStatus = status;
                percent = current * 100 / total;
                // The temperature extra is in tenths of a degree: 357 becomes 35 °C.
                temperature = intent.getIntExtra("temperature", 0) / 10;
                m_powerPercent = percent;
                m_powerTemperature = temperature;
                ProfileOperation op = new ProfileOperation(self);
                // The notification is posted on each battery update from this stored setting,
                // separately from mShowNotificationFlag.
                boolean flag = op.get_item_vaule_boolean("notification_show_switch", "NotificationArea", true);
                if (flag) {
                    System.out.println("marcol in  flag is true");
                    showNotification();
                }
                // Warns once each time the temperature reaches 48 °C. Readings of 48, 49 and 48
                // give one toast; a drop to 47 resets the latch, so the next 48 warns again.
                if (temperature >= 48) {
                    spf = getSharedPreferences("Notification",
                            Context.MODE_PRIVATE);
                    if (spf.getBoolean("high_temperature_switch", false)) {
                        if (m_High_temp_Flag == false) {
                            if (spf.getBoolean("high_temperature_sound", false)) {
                                try {
                                    notification_sound();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            m_High_temp_Flag = true;
                            Toast.makeText(self,
                                            context.getText(R.string.high_temperature_notification),
                                            Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (temperature < 48)
                    m_High_temp_Flag = false;

                // Falling below 100% clears the full-charge latch.
                if (m_bFullFlag == true && percent < 100)
                    m_bFullFlag = false;
                switch (status) {
                    // An unknown status stops any trickle run, resets and persists its progress as
                    // 0, and allows a fresh run on the next full status.
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        thread_flag = true;
                        trickleChargeFlag = true;
                        trickleChargeProgress = 0;
                        getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putInt("trickleChargeProgress", trickleChargeProgress).commit();
                        if (trickleThread != null) {
                            try {
                                trickleThread.interrupt();
                                trickleThread = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Charging resets the alert latches and the trickle state, stops any trickle
                    // thread, and arms the full-charge notification when the charge is below 100.
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        Log.d("Battery", "charging");
                        mPlugType = intent.getIntExtra(
                                BatteryManager.EXTRA_PLUGGED, -1);
                        m_bFullFlag = false;
                        m_bLowFlag = false;
                        chargeFlag = true;
                        thread_flag = true;
                        if (percent < 100) {
                            fullChargeNotificationFlag = true;
                        }
                        trickleChargeFlag = true;
                        trickleChargeProgress = 0;
                        // spf is switched to "NotificationArea" because the AutoStart switch lives
                        // there.
                        spf = getSharedPreferences("NotificationArea",
                                Context.MODE_PRIVATE);
                        getSharedPreferences("Notification", Context.MODE_PRIVATE).edit()
                                .putInt("trickleChargeProgress",
                                        trickleChargeProgress).commit();
                        // Launches the main screen once per plug-in when AutoStart is on. A launch
                        // from a service context needs FLAG_ACTIVITY_NEW_TASK.
                        if (startCharging) {
                            startCharging = false;
                            boolean status1 = spf.getBoolean("AutoStart", false);
                            if (status1) {
                                Intent intentToSetting = new Intent();
                                intentToSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intentToSetting.setClass(context, MainActivity.class);
                                startActivity(intentToSetting);
                            }
                        }

                        if (trickleThread != null) {
                            try {
                                trickleThread.interrupt();
                                trickleThread = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        Log.d("Battery", "not charging");
                        thread_flag = true;
                        startCharging = true;
                        chargeFlag = false;
                        m_bFullFlag = false;
                        trickleChargeProgress = 0;
                        getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putInt("trickleChargeProgress", trickleChargeProgress).commit();
                        // Warns only on a broadcast whose percent equals the threshold, and only
                        // once: with a threshold of 30, the readings 31, 30, 30 give one toast,
                        // and 29 clears the latch.
                        if (percent == m_lowPower) {
                            spf = getSharedPreferences("Notification", Context.MODE_PRIVATE);
                            if (spf.getBoolean("lowpower_switch", false)) {
                                if (m_bLowFlag == false) {

                                    if (spf.getBoolean("lowpower_sound", false)) {
                                        try {
                                            notification_sound();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    m_bLowFlag = true;
                                    Toast.makeText(self,
                                                    context.getText(R.string.low_percentage_notification),
                                                    Toast.LENGTH_LONG).show();

                                }
                            }
                        } else if (percent != m_lowPower) {
                            m_bLowFlag = false;
                        }
                        // Applies the chosen profile (default 0) once when the charge reaches the
                        // mode threshold; any other percent re-arms the latch.
                        if (percent == m_modePower) {
                            spf = getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
                            if (spf.getBoolean("switch_mode", false)) {
                                if (m_Intelligent_modeFlag == false) {
                                    int mode = spf.getInt("mode", 0);
                                    String mode_name = "";
                                    String mode_name_value = "";
                                    switch (mode) {
                                        case 0:
                                            mode_name = "Balanced Mode";
                                            mode_name_value = context.getString(R.string.balanced_mode);
                                            break;
                                        case 1:
                                            mode_name = "Power Save Mode";
                                            mode_name_value = context.getString(R.string.powersave_mode);
                                            break;
                                        case 2:
                                            mode_name = "Super Save Mode";
                                            mode_name_value = context.getString(R.string.superpowersave_mode);
                                            break;
                                        case 3:
                                            mode_name = "User Custom";
                                            mode_name_value = context.getString(R.string.usercustom_mode);
                                            break;
                                    }
                                    set_mode_settings(mode_name);
                                    set_brightness_in_service("Intelligent_Power_Saving");
                                    SharedPreferences.Editor edit = getSharedPreferences("Mode_Select", Context.MODE_PRIVATE).edit();
                                    edit.putString("mode", mode_name);
                                    edit.commit();
                                    m_Intelligent_modeFlag = true;
                                    Toast.makeText(self, context.getString(R.string.intelligent_notification1) + " " + m_modePower + "%," + context.getString(R.string.intelligent_notification2) + mode_name_value, Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            m_Intelligent_modeFlag = false;
                        }
                        // The latch is set before the radios are switched off, so a failure at
                        // this level is not retried on the next broadcast.
                        if (percent == m_connectPower) {
                            spf = getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
                            if (spf.getBoolean("switch_connect", false)) {
                                if (m_Intelligent_connectFlag == false) {
                                    m_Intelligent_connectFlag = true;

                                    try {
                                        WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
                                        wifi.setWifiEnabled(false);
                                        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                                        if (mAdapter != null)
                                            mAdapter.disable();

                                        // Mobile data is switched through the setMobileDataEnabled
                                        // method found by reflection on ConnectivityManager. Any
                                        // exception, e.g. no such method, is printed, and the
                                        // toast below still shows.
                                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                        Method setMobileDataEnabl = cm.getClass().getDeclaredMethod("setMobileDataEnabled", boolean.class);
                                        setMobileDataEnabl.invoke(cm, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Toast.makeText(self, context.getString(R.string.intelligent_notification1) + " " + m_connectPower + "%" + context.getString(R.string.intelligent_notification3), Toast.LENGTH_LONG).show();

                                }
                            }
                        } else {
                            m_Intelligent_connectFlag = false;
                        }

                        if (trickleThread != null) {
                            try {
                                trickleThread.interrupt();
                                trickleThread = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Re-enables trickle charging for the next full status.
                        trickleChargeFlag = true;
                        break;
                    // The full status clears thread_flag so a trickle run can proceed, and shows
                    // the full-charge alert once per charge cycle. Repeated full broadcasts do not
                    // start a second thread while trickleThread is set, and no new thread starts
                    // after a run has completed (trickleChargeFlag false).
                    case BatteryManager.BATTERY_STATUS_FULL:
                        thread_flag = false;
                        chargeFlag = true;
                        mPlugType = intent.getIntExtra(
                                BatteryManager.EXTRA_PLUGGED, -1);
                        spf = getSharedPreferences("Notification",
                                Context.MODE_PRIVATE);
                        boolean bFullSwitch = spf.getBoolean(
                                "complete_charge_switch", true);
                        m_bLowFlag = false;
                        if (bFullSwitch && (m_bFullFlag == false)) {
                            m_bFullFlag = true;
                        }
                        if (fullChargeNotificationFlag && bFullSwitch) {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            RemoteViews contentView = new RemoteViews(
                                    "com.drarevan.battery",
                                    R.layout.notification_trickle);
                            contentView.setImageViewResource(
                                    R.id.trickle_noti_image,
                                    R.drawable.icon_battery);
                            contentView.setTextViewText(
                                    R.id.trickle_noti_text,
                                    getResources().getString(
                                            R.string.full_charge_complete));
                            Intent notificationIntent = new Intent(
                                    getBaseContext(), MainActivity.class);
                            PendingIntent contentIntent = PendingIntent
                                    .getActivity(getBaseContext(), 0,
                                            notificationIntent, 0);
                            Notification notification = new Notification.Builder(context)
                                    .setAutoCancel(true)
                                    .setContentTitle(getResources().getString(R.string.app_name))
                                    .setContentText(getResources().getString(R.string.full_charge_complete))
                                    .setSmallIcon(R.drawable.icon_battery)
                                    .setContentIntent(contentIntent)
                                    .setContent(contentView)
                                    .setPriority(Notification.PRIORITY_HIGH)
                                    .build();
                            notification.defaults |= Notification.DEFAULT_LIGHTS;
                            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                            notification.defaults |= Notification.DEFAULT_VIBRATE;

                            notificationManager.notify(chargeCompelteNotifyID,
                                    notification);
                            fullChargeNotificationFlag = false;

                            boolean soundFlag = spf.getBoolean(
                                    "complete_charge_sound", false);
                            if (soundFlag) {
                                try {
                                    notification_sound();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (trickleThread == null && trickleChargeFlag) {
                            trickleThread = new Thread(new TrickleCharge());
                            trickleThread.start();
                        }
                        break;
                }
            } else if (action.equals(ACTION_SHOW_NOTIFICATION)) {
                System.out.println("marcol in  flag is show ----------------");
                mShowNotificationFlag = true;
                showNotification();
            } else if (action.equals(ACTION_HIDE_NOTIFICATION)) {
                System.out.println("marcol in  flag is hide---------------------------");
                mShowNotificationFlag = false;
                clearNotification();
            } else if (action.equals(ACTION_REFRESH_NOTIFICATION)) {
                refreshNotification();
            } else if (action.equals(Intent.ACTION_DATE_CHANGED)) {
                System.out.println("Rina debug now date changed");
            }
        }

    }

    /**
     * Counts trickle progress one percent every 6 s on its own thread, persisting each value so a
     * restart resumes. It starts at progress − 1, so the first step re-stores the saved value:
     * from 40, i begins at 39, stores 40, sleeps, then moves on to 41. At i = 99 it marks the run
     * finished and posts TRICKLE_CHARGE_FINISHED; every other step posts UPDATE_TRICKLE.
     */
    private class TrickleCharge implements Runnable {

        @Override
        public void run() {
            for (int i = trickleChargeProgress - 1; i < 100; i++) {
                try {
                    // thread_flag is checked before each step, so a stop request takes effect at
                    // most one 6 s sleep later.
                    if (thread_flag == true)
                        break;
                    trickleChargeProgress = (i + 1) * 1;
                    SharedPreferences spf = getSharedPreferences("Notification",
                            Context.MODE_PRIVATE);
                    spf.edit()
                            .putInt("trickleChargeProgress",
                                    trickleChargeProgress).commit();
                    Thread.sleep(6000);

                    if (i == 99) {
                        trickleChargeFlag = false;
                        Message m = new Message();
                        m.what = TRICKLE_CHARGE_FINISHED;
                        changed_handle.sendMessage(m);
                        break;
                    }
                    trickleChargeNotificationFlag = true;
                    Message m = new Message();
                    m.what = UPDATE_TRICKLE;
                    changed_handle.sendMessage(m);

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Reports whether the mobile data state differs from the baseline taken in onCreate. The
     * baseline is not updated here, so after a change it keeps returning true.
     */
    public boolean check_data_state() {
        boolean now_data_status = HInfo.get_data_state();
        if (now_data_status != data_status)
            return true;
        return false;
    }

    /**
     * Plays the default notification tone once on the notification stream, and only when that
     * stream's volume is above zero; otherwise the player is released at once. The completion
     * listener releases it after playback. Errors from setDataSource or prepare are thrown to
     * callers, which print them.
     */
    private MediaPlayer notification_sound() throws Exception, IOException {

        Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mMediaPlayer.setDataSource(this, mUri);
        AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audiomanager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } else {
            mMediaPlayer.release();
        }

        return mMediaPlayer;
    }

    /**
     * Maps a mode name to a profile file by substring and applies it. Values stored in that file
     * override the built-in defaults chosen here; "User" names have no built-in defaults beyond
     * the initial values.
     */
    public void set_mode_settings(String mode_name) {
        int backlight_default = 0;
        int brightness_default = 0;
        int cpu_default = 1;
        boolean volume_default = false, bluetooth_default = false, data_default = false, wifi_default = false, autosync_default = false, vibration_default = false;
        String mode_use = null;
        if (mode_name.indexOf("Balanced") != -1) {
            mode_use = "Balanced";
            cpu_default = 1;
            brightness_default = 1;
            backlight_default = 4;
            volume_default = true;
            bluetooth_default = false;
            data_default = true;
            wifi_default = true;
            autosync_default = false;
            vibration_default = true;

        } else if (mode_name.indexOf("Super") != -1) {
            mode_use = "SuperPowersave";
            cpu_default = 1;
            brightness_default = 3;
            backlight_default = 0;
            volume_default = false;
            bluetooth_default = false;
            data_default = false;
            wifi_default = false;
            autosync_default = false;
            vibration_default = false;

        } else if (mode_name.indexOf("User") != -1) {
            mode_use = "Usercustom";
        } else if (mode_name.indexOf("Power Save") != -1) {
            mode_use = "Powersave";
            cpu_default = 1;
            brightness_default = 2;
            backlight_default = 1;
            volume_default = false;
            bluetooth_default = false;
            data_default = true;
            wifi_default = false;
            autosync_default = true;
            vibration_default = true;

        }

        SharedPreferences spf = getSharedPreferences(mode_use, Context.MODE_PRIVATE);
        int cpu = spf.getInt("cpu", cpu_default);
        int brightness = spf.getInt("brightness", brightness_default);
        int backlight = spf.getInt("backlight", backlight_default);
        boolean volume = spf.getBoolean("mute", volume_default);
        boolean bluetooth = spf.getBoolean("bluetooth", bluetooth_default);
        boolean data = spf.getBoolean("data", data_default);
        boolean wifi = spf.getBoolean("wifi", wifi_default);
        boolean autosync = spf.getBoolean("autosync", autosync_default);
        boolean vibration = spf.getBoolean("vibration", vibration_default);

        // Codes 0 to 3 switch to manual brightness and set a fixed level of 255, 191, 127 or 64.
        // Code 4 switches to automatic without setting a level, and other values leave brightness
        // unchanged.
        switch (brightness) {
            case brightness_100:
                android.provider.Settings.System.putInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                android.provider.Settings.System
                        .putInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
                break;
            case brightness_75:
                android.provider.Settings.System.putInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                android.provider.Settings.System
                        .putInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS, 191);
                break;
            case brightness_50:
                android.provider.Settings.System.putInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                android.provider.Settings.System
                        .putInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS, 127);
                break;
            case brightness_25:
                android.provider.Settings.System.putInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                android.provider.Settings.System
                        .putInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS, 64);
                break;
            case 4:
                android.provider.Settings.System
                        .putInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                break;
        }
        ServiceQueryHardware queryHardware = new ServiceQueryHardware(this);
        // Without su, the CPU setting is not applied. Instead the actual CPU value is written back
        // into the profile, so the stored profile reflects the device.
        if (queryHardware.canSU()) {
            queryHardware.set_cpu(cpu);
        } else {
            SharedPreferences.Editor edit = getSharedPreferences(mode_use, Context.MODE_PRIVATE).edit();
            int cpu_real = queryHardware.get_cpu();
            edit.putInt("cpu", cpu_real);
            edit.commit();
        }
        queryHardware.set_bluetooth(bluetooth);
        queryHardware.set_backlight(backlight);
        queryHardware.set_data(data);
        queryHardware.set_wifi(wifi);
        queryHardware.set_vibration(vibration);
        queryHardware.set_mute(volume);
        queryHardware.set_autosync(autosync);
    }

    /**
     * Arms or cancels the night-mode start alarm for the next occurrence of the start time. The
     * seconds are subtracted so it lands on the minute. Example: at 21:30:20 with a start of
     * 22:00, it adds 30 min − 20 s. At 22:10:05, or exactly 22:00, it adds 24 h − 10 min − 5 s or
     * 24 h, i.e. the next day.
     */
    private void setAlarm(Context context, boolean flag) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.drarevan.battery.nightmode");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        final Calendar c = Calendar.getInstance();
        int now_hour = c.getTime().getHours();
        int now_min = c.getTime().getMinutes();
        int now_sec = c.getTime().getSeconds();
        int year = c.getTime().getYear();
        int month = c.getTime().getMonth();

        long time = c
                .getTimeInMillis();
        SharedPreferences spf = getSharedPreferences("night_mode_time_start",
                Context.MODE_PRIVATE);
        int hour_start = spf.getInt("hour", 22);
        int minute_start = spf.getInt("minute", 0);
        System.out.println("Rina debug get from time is " + hour_start + "min" + minute_start);
        System.out.println("Rina debug now time is " + now_hour + "min" + now_min);
        int start_time = hour_start * 60 * 60 * 1000 + minute_start * 60 * 1000;
        int now_time = now_hour * 60 * 60 * 1000 + now_min * 60 * 1000;
        System.out.println("Rina debug time before set is" + time);
        if (start_time <= now_time) {
            time = time + 24 * 60 * 60 * 1000
                    - (now_time - start_time) - now_sec * 1000;
            System.out.println("Rina debug enter 1");
        } else if (start_time > now_time) {
            time = time + start_time - now_time - now_sec * 1000;
            System.out.println("Rina debug enter 2");
        }
        System.out.println("Rina debug time after set is" + time);
        if (flag == true) {
            System.out.println("Rina debug enter  set am now");

            // Cancelling first and recording the absolute time keep judge_during_nightmode in step
            // with the single pending start alarm, which start_later also replaces.
            am.cancel(pi);
            record_start_time(time);
            am.set(AlarmManager.RTC_WAKEUP, time,
                    pi);
        } else {
            am.cancel(pi);
        }
    }

    /**
     * Arms or cancels the end alarm for the next occurrence of the end time, computed the same way
     * as in setAlarm. If the end equals the current minute, neither branch changes the time, so
     * the alarm is set for now. Arming it also sets and persists EnterEndFlag, which the time
     * listeners and onStartCommand read.
     */
    private void setAlarm_End(Context context, boolean flag) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.drarevan.battery.nightmode_end");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        final Calendar c = Calendar.getInstance();
        int now_hour = c.getTime().getHours();
        int now_min = c.getTime().getMinutes();
        int year = c.getTime().getYear();
        int month = c.getTime().getMonth();
        int now_sec = c.getTime().getSeconds();
        long time = c
                .getTimeInMillis();
        SharedPreferences spf = getSharedPreferences("night_mode_time_end",
                Context.MODE_PRIVATE);
        int hour_end = spf.getInt("hour", 6);
        int minute_end = spf.getInt("minute", 0);
        int end_time = hour_end * 60 * 60 * 1000 + minute_end * 60 * 1000;
        int now_time = now_hour * 60 * 60 * 1000 + now_min * 60 * 1000;
        System.out.println("Rina debug time end before set is" + time);

        if (end_time < now_time) {
            time = time + 24 * 60 * 60 * 1000 - (now_time - end_time) - now_sec * 1000;
            System.out.println("Rina debug enter 1");
        } else if (end_time > now_time) {
            time = time + end_time - now_time - now_sec * 1000;
            System.out.println("Rina debug enter 2");
        }
        System.out.println("Rina debug time end after set is" + time);
        if (flag == true) {
            am.cancel(pi);
            am.set(AlarmManager.RTC_WAKEUP, time,
                    pi);
            EnterEndFlag = true;
            set_enter_nightmode_flag(EnterEndFlag);
        } else
            am.cancel(pi);
    }

    /**
     * Hands the mode label to serviceActivity as "mode_type". A service context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public void set_brightness_in_service(String mode) {
        Intent intent_s = new Intent(this.getBaseContext(), serviceActivity.class);
        intent_s.putExtra("mode_type", mode);
        intent_s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent_s);
    }
}
