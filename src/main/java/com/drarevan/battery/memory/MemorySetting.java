/*
 * Builds a memory-management settings panel as a FrameLayout that stacks several full-size pages
 * in one window and switches between them by visibility, with the main page visible and the others
 * GONE until a button opens them. Switches and sliders read and write the
 * "Memory_Shared_preference" file, and several of them start MemoryService with an extra naming
 * the feature when ServiceCheck reports it is not running. The ignore-list page is filled by a
 * background task that sorts installed packages by the pinyin of their labels and puts the
 * packages stored in DatabaseHelper's ignore list first. The threshold page reads the kernel
 * lowmemorykiller minfree values through a shell, shows them in MB on six sliders, and writes
 * edited values back through su. Every init method relies on mainWindow, dm and density, which the
 * constructor sets before it calls initIngoreList and initReminder.
 */
package com.drarevan.battery.memory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevan.battery.R;
import com.drarevan.battery.utils.ServiceCheck;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MemorySetting extends FrameLayout {
	private View autokillPage;
	private RelativeLayout mainpage;
	private ListView mIgnoreListListView;
	private RelativeLayout ignoreListPage;
	/**
	 * Screen density from dm; each page sizes its back button from it.
	 */
	private float density;
	private View reminderPage;
	/**
	 * Opens the same preferences file as mode_set; the two fields differ only in which keys the
	 * code reads through them.
	 */
	private SharedPreferences spf_set;
	private FrameLayout mainWindow;
	private DisplayMetrics dm;

	private ImageView auScreenOffCheckbox;
	private ImageView auTimeIntervalCheckbox;
	private ImageView auMemoryLimitCheckbox;

	private SeekBar auScreenOffSeekBar;
	private SeekBar auTimeIntervalSeekBar;
	private SeekBar auMemoryLimitSeekBar;

	private TextView auSceenOffValue;
	private TextView auTimeIntervalValue;
	private TextView auMemoryLimitValue;

	private ImageView reMemoryHighCheckbox;
	private SeekBar reSeekBar;
	private TextView reSeekBarValue;

	private Context mContext;
	private IgnoreListPageAdapter adapter;
	private View mIgnoreListProgressBarContainer;

	private Button modeButton;
	private Button changedButton;

	private TextView mtText1;
	private TextView mtText2;
	private TextView mtText3;
	private TextView mtText4;
	private TextView mtText5;
	private TextView mtText6;

	private SeekBar mtSeekBar1;
	private SeekBar mtSeekBar2;
	private SeekBar mtSeekBar3;
	private SeekBar mtSeekBar4;
	private SeekBar mtSeekBar5;
	private SeekBar mtSeekBar6;
	private View managementPage;
	/**
	 * Six per-level limits in MB, ordered foreground, visible, secondary, hidden, content, empty,
	 * as sliced from minfree. initMemoryThreshold fills all three arrays only when minfree parses,
	 * and the mode dialog reads them.
	 */
	private int[] defaultThreshold;
	private int[] activeThreshold;
	private int[] balanceThreshold; 
	
	private DatabaseHelper mDataBaseHelper;
	private SharedPreferences mode_set;
	/**
	 * Last minfree string in 4 KB pages, either as read from the kernel or as last written by the
	 * apply button, which writes only when its new string differs from this one.
	 */
	private String old_memory_lim;
	/**
	 * Index picked in the mode dialog (0 default, 1 active, 2 balance), also stored under "mode".
	 */
	private int memory_lim_mode;

	private MyLetterListView letterListView;
	
	/**
	 * The context must be an Activity, because it is cast to one to read the display metrics that
	 * size every page.
	 */
	public MemorySetting(Context context){
		super(context);
		mContext = context;
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// With density 2.0, each back button below comes out as 52 by 65 pixels.
		density = dm.density;
		View mainView = LayoutInflater.from(context).inflate(
				R.layout.memory_setting, null);
		// The inflated layout is added before any findViewById call, because the lookups search
		// this view's own children.
		addView(mainView);
		mainWindow = (FrameLayout) findViewById(R.id.setting_window);
		mainpage = (RelativeLayout) findViewById(R.id.setting_mainpage);
		View content = findViewById(R.id.content);
		// Sets the content width to 590/720 of the screen width. The product and the division are
		// int arithmetic, so the +0.5 never rounds up: 1080 px gives 637200 / 720 = 885, and 1000
		// px gives 819 (from 819.44).
		content.getLayoutParams().width = (int) (dm.widthPixels * 590 / 720 + 0.5);

		spf_set = context.getSharedPreferences("Memory_Shared_preference",Context.MODE_PRIVATE);
		mode_set = context.getSharedPreferences("Memory_Shared_preference", Context.MODE_PRIVATE);
		// Both pages attach themselves to mainWindow, so they must be built after it is looked up
		// above.
		initIngoreList(context);
		initReminder(context);
	}

	/**
	 * Builds the ignore-list page hidden inside mainWindow and wires the main-page button that
	 * opens it and loads its data, plus a back button that tears the data down again.
	 */
	private void initIngoreList(Context context) {
		ignoreListPage = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.memory_setting_ignorelist, null);
		mIgnoreListListView = (ListView) ignoreListPage
				.findViewById(R.id.list_view);
		mIgnoreListProgressBarContainer = ignoreListPage
				.findViewById(R.id.progressBarContainerignore);
		// The spinner starts visible, so the page never shows an empty list before the first load
		// finishes.
		mIgnoreListProgressBarContainer.setVisibility(View.VISIBLE);
		// Swallow touches while the list is loading
		mIgnoreListProgressBarContainer.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		letterListView = (MyLetterListView) ignoreListPage
				.findViewById(R.id.MyLetterListView01);
			
		// Added GONE so that it stacks over the main page without showing until the launcher
		// button is pressed.
		ignoreListPage.setVisibility(View.GONE);
		mainWindow.addView(ignoreListPage);
		View content = ignoreListPage.findViewById(R.id.content);
		content.getLayoutParams().width = (int) (dm.widthPixels * 590 / 720 + 0.5);
		// Looked up on this view rather than on ignoreListPage, because the launcher button
		// belongs to the main page.
		Button launcherIgnoreList = (Button) findViewById(R.id.launcher_ignorelist_button);
		launcherIgnoreList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIgnoreListProgressBarContainer.setVisibility(View.VISIBLE);
				// The task's onPostExecute fills the list only while this page is visible. Showing
				// the page right after execute still counts, because onPostExecute runs later on
				// the UI thread.
				ProcessTaskIgnore appTask = new ProcessTaskIgnore(v.getContext());
				appTask.execute();
				ignoreListPage.setVisibility(View.VISIBLE);
				mainpage.setVisibility(View.GONE);
			}
		});
		ImageView ignoreListBackButton = (ImageView) ignoreListPage
				.findViewById(R.id.backbutton);
		ignoreListBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ignoreListPage.setVisibility(View.GONE);
				mainpage.setVisibility(View.VISIBLE);
				// Detaching the adapter and nulling it makes the next open rebuild the list from a
				// fresh task instead of showing stale data.
				mIgnoreListListView.setAdapter(null);
				letterListView.destory();
				adapter = null;
			}
		});
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) ignoreListBackButton
				.getLayoutParams();
		lp_ll.width = (int) (52 * density / 2 + 0.5);
		lp_ll.height = (int) (65 * density / 2 + 0.5);
		ignoreListBackButton.setLayoutParams(lp_ll);
	}

	/**
	 * Builds the hidden reminder page with one switch and one slider for the high-memory reminder
	 * percentage, both saved to preferences.
	 */
	private void initReminder(Context context) {
		reminderPage = LayoutInflater.from(context).inflate(R.layout.memory_setting_reminder, null);
		View content = reminderPage.findViewById(R.id.content);
		content.getLayoutParams().width = (int) (dm.widthPixels * 590/ 720 + 0.5);

		reminderPage.setVisibility(View.GONE);
		mainWindow.addView(reminderPage);

		 ImageView reminderBackButton = (ImageView) reminderPage.findViewById(R.id.backbutton);
		reMemoryHighCheckbox = (ImageView) reminderPage.findViewById(R.id.checkbox2);

		spf_set.getBoolean("reminder_clean_back", false);

		// The switch image is drawn from the stored flag, defaulting to off when the key is
		// absent.
		boolean reminder_memory_high_value = spf_set.getBoolean("reminder_memory_high",false);
		if (reminder_memory_high_value) reMemoryHighCheckbox.setImageResource(R.drawable.btn_switch_1);
			else reMemoryHighCheckbox.setImageResource(R.drawable.btn_switch_0);

		reSeekBar = (SeekBar) reminderPage.findViewById(R.id.seekBar1);
		reSeekBarValue = (TextView) reminderPage.findViewById(R.id.seekbar1value);
		int value = spf_set.getInt("reminder_memory_high_value", 60);
		reSeekBarValue.setText(value + "%");
		// Maps the stored percentage from 60..100 onto slider progress. The default 60 gives 0,
		// and 80 gives 50. Integer division drops the remainder, so 75 gives 37, which maps back
		// to 74 on release.
		reSeekBar.setProgress((value - 60) * 100 / 40);
		reSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				// On release, the slider value is stored as progress * 40 / 100 + 60; progress 50
				// saves 80 and progress 100 saves 100.
				int progress = seekbar.getProgress();
				SharedPreferences spf_set = seekbar.getContext().getSharedPreferences("Memory_Shared_preference",Context.MODE_PRIVATE);
				Editor edit = spf_set.edit();
				edit.putInt("reminder_memory_high_value", progress * 40/ 100 + 60);
				edit.commit();
				// MemoryService is started only while the reminder is switched on and the service
				// is not already running. A running service gets no intent from this path.
				boolean reminder_memory_high_value = spf_set.getBoolean("reminder_memory_high", false);
				if (reminder_memory_high_value) {
					Intent newIntent = new Intent(seekbar.getContext(), MemoryService.class);
					newIntent.putExtra("memory_high", true);
					if (!ServiceCheck.isMemoryServiceRunning(seekbar.getContext()))
					seekbar.getContext().startService(newIntent);
				}

			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only the label updates while dragging; preferences are written on release.
				reSeekBarValue.setText(progress * 40 / 100 + 60+ "%");
			}
		});
		Button launcherReminderList = (Button) findViewById(R.id.launcher_reminder_button);
		launcherReminderList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainpage.setVisibility(View.GONE);
				reminderPage.setVisibility(View.VISIBLE);
			}
		});

		reminderBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainpage.setVisibility(View.VISIBLE);
				reminderPage.setVisibility(View.GONE);
			}
		});
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) reminderBackButton
				.getLayoutParams();
		lp_ll.width = (int) (52 * density / 2 + 0.5);
		lp_ll.height = (int) (65 * density / 2 + 0.5);
		reminderBackButton.setLayoutParams(lp_ll);

		// The click flips the stored flag rather than the image, so the preference stays the
		// source of truth even if the image and the preference disagree.
		reMemoryHighCheckbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences spf_set = v.getContext().getSharedPreferences("Memory_Shared_preference",Context.MODE_PRIVATE);
				boolean reminder_memory_high = !spf_set.getBoolean("reminder_memory_high",false);
				if (reminder_memory_high)
						reMemoryHighCheckbox.setImageResource(R.drawable.btn_switch_1);
				else
						reMemoryHighCheckbox.setImageResource(R.drawable.btn_switch_0);

				Editor edit = spf_set.edit();
				edit.putBoolean("reminder_memory_high", reminder_memory_high);
				// If no percentage was ever saved, the slider's current position is saved with the
				// flag, giving the service a value to read.
				int value = spf_set.getInt("reminder_memory_high_value", -1);
				if (value == -1)
						edit.putInt("reminder_memory_high_value", reSeekBar.getProgress() * 40/ 100 + 60);
				edit.commit();
				// The service is started whether the switch went on or off, as long as
				// ServiceCheck reports it is not running.
				Intent newIntent = new Intent(v.getContext(), MemoryService.class);
				newIntent.putExtra("memory_high", true);
				if (!ServiceCheck.isMemoryServiceRunning(v.getContext()))
					v.getContext().startService(newIntent);
			}
		});
	}

	/**
	 * Builds the hidden auto-kill page with three switches (screen off, time interval, memory
	 * limit) and three matching sliders, each stored under its own preference keys.
	 */
	private void initAutoKill(Context context){
		autokillPage = LayoutInflater.from(context).inflate(R.layout.memory_setting_autokill, null);
		View content = autokillPage.findViewById(R.id.content);
		content.getLayoutParams().width = (int) (dm.widthPixels * 590/ 720 + 0.5);

		autokillPage.setVisibility(View.GONE);
		mainWindow.addView(autokillPage);

		ImageView autokillBackButton = (ImageView) autokillPage.findViewById(R.id.backbutton);
		auScreenOffCheckbox = (ImageView) autokillPage.findViewById(R.id.checkbox1);
		auTimeIntervalCheckbox = (ImageView) autokillPage.findViewById(R.id.checkbox2);
		auMemoryLimitCheckbox = (ImageView) autokillPage.findViewById(R.id.checkbox3);

		auSceenOffValue = (TextView) autokillPage.findViewById(R.id.screen_off_value);
		// Defaults when nothing is stored: 1 minute after screen off, every 10 minutes, and 60%
		// memory.
		int screenoffValue = spf_set.getInt("screen_off_value", 1);
		auSceenOffValue.setText(screenoffValue + " min");
		auTimeIntervalValue = (TextView) autokillPage.findViewById(R.id.time_interval_value);
		int timeintervalValue = spf_set.getInt("time_interval_value", 10);
		auTimeIntervalValue.setText(timeintervalValue + " min");
		auMemoryLimitValue = (TextView) autokillPage.findViewById(R.id.memory_limit_value);
		int memorylimitValue = spf_set.getInt("memory_limit_value", 60);
		auMemoryLimitValue.setText(memorylimitValue + "%");

		boolean autokill_screen_off = spf_set.getBoolean("autokill_screen_off", false);
		if (autokill_screen_off)
			auScreenOffCheckbox.setImageResource(R.drawable.btn_switch_1);
		else
			auScreenOffCheckbox.setImageResource(R.drawable.btn_switch_0);

		boolean autokill_time_interval = spf_set.getBoolean("autokill_time_interval", false);
		if (autokill_time_interval)
			auTimeIntervalCheckbox.setImageResource(R.drawable.btn_switch_1);
		else
			auTimeIntervalCheckbox.setImageResource(R.drawable.btn_switch_0);

		boolean autokill_memory_limit = spf_set.getBoolean("autokill_memory_limit", false);
		if (autokill_memory_limit)
			auMemoryLimitCheckbox.setImageResource(R.drawable.btn_switch_1);
		else
			auMemoryLimitCheckbox.setImageResource(R.drawable.btn_switch_0);

		auScreenOffSeekBar = (SeekBar) autokillPage.findViewById(R.id.seekBar1);
		// Maps 1..10 minutes onto progress: 5 minutes gives 4 * 100 / 9 = 44, which reads back as
		// 44 * 9 / 100 + 1 = 4. The round trip through integers can move the shown value down by
		// one.
		auScreenOffSeekBar.setProgress((screenoffValue - 1) * 100 / 9);
		auScreenOffSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				// Progress 0 gives 1 minute, 50 gives 5, and 100 gives 10.
				int value = progress * 9 / 100 + 1;
				SharedPreferences spf_set = seekBar.getContext().getSharedPreferences("Memory_Shared_preference",Context.MODE_PRIVATE);
				Editor edit = spf_set.edit();
				edit.putInt("screen_off_value", value);
				// This slider only stores its value and starts no service.
				edit.commit();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				int value = progress * 9 / 100 + 1;
				auSceenOffValue.setText(value + " min");
			}
		});

		auTimeIntervalSeekBar = (SeekBar) autokillPage.findViewById(R.id.seekBar2);
		// Maps 10..200 minutes onto progress: the default 10 gives 0, and 105 gives 50.
		auTimeIntervalSeekBar.setProgress((timeintervalValue - 10) * 100 / 190);
		auTimeIntervalSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				// Progress 50 stores 105 minutes, and 100 stores 200.
				int value = progress * 190 / 100 + 10;
				SharedPreferences spf_set = seekBar.getContext().getSharedPreferences("Memory_Shared_preference",Context.MODE_PRIVATE);
				Editor edit = spf_set.edit();
				edit.putInt("time_interval_value", value);
				edit.commit();

				// As with the reminder, the service is started only when this feature is on and
				// the service is not running.
				boolean autokill_time_interval = spf_set.getBoolean("autokill_time_interval", false);
				if (autokill_time_interval) {
					Intent newIntent = new Intent(seekBar.getContext(),
							MemoryService.class);
					newIntent.putExtra("time_interval", true);
					if (!ServiceCheck.isMemoryServiceRunning(seekBar.getContext()))
						seekBar.getContext().startService(newIntent);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				auTimeIntervalValue.setText((progress * 190 / 100 + 10)+ " min");
			}
		});

		auMemoryLimitSeekBar = (SeekBar) autokillPage.findViewById(R.id.seekBar3);
		// Same 60..100 mapping as the reminder slider, with 80% giving progress 50.
		auMemoryLimitSeekBar.setProgress((memorylimitValue - 60) * 100 / 40);
		auMemoryLimitSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				int value = progress * 40 / 100 + 60;
				SharedPreferences spf_set = seekBar.getContext().getSharedPreferences("Memory_Shared_preference",Context.MODE_PRIVATE);
				Editor edit = spf_set.edit();
				edit.putInt("memory_limit_value", value);
				edit.commit();

				boolean autokill_memory_limit = spf_set.getBoolean("autokill_memory_limit", false);
				if (autokill_memory_limit) {
					Intent newIntent = new Intent(seekBar.getContext(),
							MemoryService.class);
					newIntent.putExtra("memory_limit", true);
					if (!ServiceCheck.isMemoryServiceRunning(seekBar.getContext()))
						seekBar.getContext().startService(newIntent);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				auMemoryLimitValue.setText((progress * 40 / 100 + 60) + "%");
			}
		});

		autokillBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainpage.setVisibility(View.VISIBLE);
				autokillPage.setVisibility(View.GONE);
			}
		});
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) autokillBackButton
				.getLayoutParams();
		lp_ll.width = (int) (52 * density / 2 + 0.5);
		lp_ll.height = (int) (65 * density / 2 + 0.5);
		autokillBackButton.setLayoutParams(lp_ll);

		// Toggles the screen-off flag from its stored value and back-fills the minutes from the
		// slider if none are stored; unlike the other two switches, it starts no service.
		auScreenOffCheckbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences spf_set = v.getContext().getSharedPreferences("Memory_Shared_preference",Context.MODE_PRIVATE);
				boolean autokill_screen_off = !spf_set.getBoolean("autokill_screen_off", false);
				if (autokill_screen_off)
					auScreenOffCheckbox.setImageResource(R.drawable.btn_switch_1);
				else
					auScreenOffCheckbox.setImageResource(R.drawable.btn_switch_0);

				Editor edit = spf_set.edit();
				edit.putBoolean("autokill_screen_off", autokill_screen_off);
				int value = spf_set.getInt("screen_off_value", -1);
				if (value == -1)
					edit.putInt("screen_off_value", auScreenOffSeekBar.getProgress() * 9 / 100 + 1);

				edit.commit();

			}
		});

		// Toggles the interval flag from its stored value, saves the slider's minutes when none
		// exist, then starts MemoryService with "time_interval" if it is not running, whether the
		// switch went on or off.
		auTimeIntervalCheckbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences spf_set = v.getContext().getSharedPreferences("Memory_Shared_preference",Context.MODE_PRIVATE);
				boolean autokill_time_interval = !spf_set.getBoolean("autokill_time_interval", false);
				if (autokill_time_interval)
					auTimeIntervalCheckbox.setImageResource(R.drawable.btn_switch_1);
				else
					auTimeIntervalCheckbox.setImageResource(R.drawable.btn_switch_0);

				Editor edit = spf_set.edit();
				edit.putBoolean("autokill_time_interval", autokill_time_interval);
				int value = spf_set.getInt("time_interval_value", -1);
				if (value == -1)
					edit.putInt("time_interval_value", auTimeIntervalSeekBar.getProgress() * 190 / 100 + 10);

				edit.commit();
				Intent newIntent = new Intent(v.getContext(),MemoryService.class);
				newIntent.putExtra("time_interval", true);
				if (!ServiceCheck.isMemoryServiceRunning(v.getContext()))
					v.getContext().startService(newIntent);
			}
		});

		// Same pattern for the memory-limit switch, using the "memory_limit" extra.
		auMemoryLimitCheckbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences spf_set = v.getContext().getSharedPreferences("Memory_Shared_preference",Context.MODE_PRIVATE);
				boolean autokill_memory_limit = !spf_set.getBoolean("autokill_memory_limit", false);
				if (autokill_memory_limit)
					auMemoryLimitCheckbox.setImageResource(R.drawable.btn_switch_1);
				else
					auMemoryLimitCheckbox.setImageResource(R.drawable.btn_switch_0);

				Editor edit = spf_set.edit();
				edit.putBoolean("autokill_memory_limit",autokill_memory_limit);
				int value = spf_set.getInt("memory_limit_value", -1);
				if (value == -1)
					edit.putInt("memory_limit_value",auMemoryLimitSeekBar.getProgress() * 40 / 100 + 60);

				edit.commit();
				Intent newIntent = new Intent(v.getContext(),MemoryService.class);
				newIntent.putExtra("memory_limit", true);
				if (!ServiceCheck.isMemoryServiceRunning(v.getContext()))
					v.getContext().startService(newIntent);
			}
		});

	}

	/**
	 * Builds the hidden threshold page: six sliders for the lowmemorykiller levels in MB, a mode
	 * dialog that loads a preset into them, and an apply button that writes them to minfree as 4
	 * KB pages through su. It finishes by reading the live minfree values, deriving the three
	 * presets and filling the sliders.
	 */
	private void initMemoryThreshold(Context context) {
		managementPage = LayoutInflater.from(context).inflate(R.layout.memory_setting_threshold, null);
		managementPage.setVisibility(View.GONE);
		View contentview = managementPage.findViewById(R.id.content);
		contentview.getLayoutParams().width = (int) (dm.widthPixels * 590 / 720 + 0.5);
		mainWindow.addView(managementPage);
		ImageView managementBackButton = (ImageView) managementPage.findViewById(R.id.backbutton);
		managementBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainpage.setVisibility(View.VISIBLE);
				managementPage.setVisibility(View.GONE);
			}
		});

		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) managementBackButton
				.getLayoutParams();
		lp_ll.width = (int) (52 * density / 2 + 0.5);
		lp_ll.height = (int) (65 * density / 2 + 0.5);
		managementBackButton.setLayoutParams(lp_ll);
		mtSeekBar1 = (SeekBar) managementPage.findViewById(R.id.mtseekBar1);
		mtText1 = (TextView) managementPage.findViewById(R.id.mttext1);

		mtSeekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Each slider step stands for 3 MB: progress 33 shows 99 and progress 100 shows
				// 300. The five sliders below use the same scale.
				mtText1.setText(progress * 300 / 100 + "");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
		});

		mtSeekBar2 = (SeekBar) managementPage.findViewById(R.id.mtseekBar2);
		mtText2 = (TextView) managementPage.findViewById(R.id.mttext2);

		mtSeekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mtText2.setText(progress * 300 / 100 + "");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
		});

		mtSeekBar3 = (SeekBar) managementPage.findViewById(R.id.mtseekBar3);
		mtText3 = (TextView) managementPage.findViewById(R.id.mttext3);

		mtSeekBar3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mtText3.setText(progress * 300 / 100 + "");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
		});

		mtSeekBar4 = (SeekBar) managementPage.findViewById(R.id.mtseekBar4);
		mtText4 = (TextView) managementPage.findViewById(R.id.mttext4);

		mtSeekBar4.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mtText4.setText(progress * 300 / 100 + "");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
		});

		mtSeekBar5 = (SeekBar) managementPage.findViewById(R.id.mtseekBar5);
		mtText5 = (TextView) managementPage.findViewById(R.id.mttext5);

		mtSeekBar5.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mtText5.setText(progress * 300 / 100 + "");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
		});

		mtSeekBar6 = (SeekBar) managementPage.findViewById(R.id.mtseekBar6);
		mtText6 = (TextView) managementPage.findViewById(R.id.mttext6);

		mtSeekBar6.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mtText6.setText(progress * 300 / 100 + "");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});
		// Opens a single-choice dialog listing the three presets with their six MB values,
		// preselecting the index stored under "mode".
		modeButton = (Button) managementPage.findViewById(R.id.mtMode);

		modeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String defaultStr = mContext.getResources().getString(
						R.string.default_mode)
						+ "("
						+ defaultThreshold[0]
						+ ","
						+ defaultThreshold[1]
						+ ","
						+ defaultThreshold[2]
						+ ","
						+ defaultThreshold[3]
						+ ","
						+ defaultThreshold[4]
						+ "," + defaultThreshold[5] + ")";

				String activeStr = mContext.getResources().getString(
						R.string.active)
						+ "("
						+ activeThreshold[0]
						+ ","
						+ activeThreshold[1]
						+ ","
						+ activeThreshold[2]
						+ ","
						+ activeThreshold[3]
						+ ","
						+ activeThreshold[4]
						+ "," + activeThreshold[5] + ")";

				String balanceStr = mContext.getResources().getString(
						R.string.balance)
						+ "("
						+ balanceThreshold[0]
						+ ","
						+ balanceThreshold[1]
						+ ","
						+ balanceThreshold[2]
						+ ","
						+ balanceThreshold[3]
						+ ","
						+ balanceThreshold[4]
						+ "," + balanceThreshold[5] + ")";

				// Defaults to 0 (the default preset) when no mode was ever chosen.
				int mode = mode_set.getInt("mode", 0);

				new AlertDialog.Builder(new ContextThemeWrapper(mContext,
						R.style.AlertDialogCustom))
						.setTitle(R.string.modelist)
						.setSingleChoiceItems(
								new String[] { defaultStr, activeStr,
										balanceStr }, mode,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										SharedPreferences.Editor  edit = mode_set.edit();
										// The fresh array is replaced by a reference to the chosen
										// preset; its six values are only read, never written.
										int threshold[] = new int[6];
										if (which == 0) {
											threshold = defaultThreshold;
											memory_lim_mode = 0;
											edit.putInt("mode",memory_lim_mode);
											System.out.println("3333...."+memory_lim_mode);
											
										} else if (which == 1) {
											threshold = activeThreshold;
											memory_lim_mode = 1;
											edit.putInt("mode", memory_lim_mode);
										} else if (which == 2) {
											threshold = balanceThreshold;
											memory_lim_mode = 2;
											edit.putInt("mode", memory_lim_mode);
										}
										edit.commit();
										// Progress is set before the labels, because setProgress
										// fires onProgressChanged, which writes a rounded label.
										// For 100 MB, progress becomes 33 and the listener shows
										// 99, then setText below restores the exact 100.
										mtSeekBar1.setProgress(threshold[0] * 100 / 300);
										mtSeekBar2.setProgress(threshold[1] * 100 / 300);
										mtSeekBar3.setProgress(threshold[2] * 100 / 300);
										mtSeekBar4.setProgress(threshold[3] * 100 / 300);
										mtSeekBar5.setProgress(threshold[4] * 100 / 300);
										mtSeekBar6.setProgress(threshold[5] * 100 / 300);

										mtText1.setText("" + threshold[0]);
										mtText2.setText("" + threshold[1]);
										mtText3.setText("" + threshold[2]);
										mtText4.setText("" + threshold[3]);
										mtText5.setText("" + threshold[4]);
										mtText6.setText("" + threshold[5]);

										dialog.dismiss();
									}
								}).setNegativeButton(R.string.disable, null).show();

			}
		});
		changedButton = (Button) managementPage.findViewById(R.id.mtChanged);

		changedButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The apply path runs only if a su shell can run a command and exit with status 0.
				// Otherwise a toast tells the user root is needed.
				if (canGetSu()) {
					String text1_value = mtText1.getText().toString();
					String text2_value = mtText2.getText().toString();
					String text3_value = mtText3.getText().toString();
					String text4_value = mtText4.getText().toString();
					String text5_value = mtText5.getText().toString();
					String text6_value = mtText6.getText().toString();

					// Convert MB into 4 KB pages
					int foreground = Integer.parseInt(text1_value) * 256;
					// Each MB figure times 256 gives 4 KB pages, since 1024 KB / 4 KB = 256; 48 MB
					// becomes 12288 pages.
					int visible = Integer.parseInt(text2_value) * 256;
					int secondary = Integer.parseInt(text3_value) * 256;
					int hidden = Integer.parseInt(text4_value) * 256;
					int content = Integer.parseInt(text5_value) * 256;
					int empty = Integer.parseInt(text6_value) * 256;

					// Joins the page counts in level order, for example
					// "12288,18432,24576,32768,40960,51200", as the format the minfree file takes.
					String memery_lim = foreground + "," + visible + ","+ secondary + "," + hidden + "," + content + "," + empty;
					Editor edit = mode_set.edit();
					// An unchanged string skips both the preference write and the root write. The
					// toast below still reports success with the MB values.
					if (memery_lim.compareTo(old_memory_lim) != 0) {
						old_memory_lim = memery_lim;
						edit.putString("memory_lim_value", old_memory_lim);
						edit.commit();
						writeMinfree(
								"/sys/module/lowmemorykiller/parameters/minfree",
								memery_lim);
					}

					String memery_dB = text1_value + "," + text2_value + ","+ text3_value + "," + text4_value + "," + text5_value+ "," + text6_value;
					Toast.makeText(mContext,mContext.getResources().getString(R.string.successfully_modified)+ ":" + memery_dB, Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(mContext,mContext.getResources().getString(R.string.must_get_root),Toast.LENGTH_SHORT).show();
			}
		});

		// Reads the live minfree string; old_memory_lim takes it before validation, so the apply
		// button can compare against it.
		String list = getMinfree();
		old_memory_lim = list;
		// The minfree value must hold at least six comma-separated integers. "N/A" or a shorter
		// list, as on a kernel without the lowmemorykiller file, leaves the page unfilled.
		if (!list.matches("\\d+(,\\d+){5,}")) {
			Toast.makeText(mContext, R.string.minfree_unreadable, Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first six entries are used, even when the kernel lists more.
		String[] minfree = list.split(",");
		// Convert 4 KB pages into MB
		int foreground = Integer.parseInt(minfree[0]) * 4 / 1024;
		// Pages times 4 / 1024 gives MB, so 18432 pages becomes 72 MB; sizes under 1 MB truncate
		// to 0.
		int visible = Integer.parseInt(minfree[1]) * 4 / 1024;
		int secondary = Integer.parseInt(minfree[2]) * 4 / 1024;
		int hidden = Integer.parseInt(minfree[3]) * 4 / 1024;
		int content = Integer.parseInt(minfree[4]) * 4 / 1024;
		int empty = Integer.parseInt(minfree[5]) * 4 / 1024;

		// The first successful read of minfree is saved as the baseline. Later runs rebuild the
		// presets from that baseline, so presets stay anchored to the first values seen even after
		// this page has rewritten minfree.
		String momery_lim_value = mode_set.getString("memory_lim_default_value", "no_value");
		if (momery_lim_value.compareTo("no_value") == 0) {
			System.out.println("memory_lim_default_value....no..value"+ momery_lim_value);
			Editor edit = mode_set.edit();
			edit.putString("memory_lim_default_value", list);
			edit.commit();
			defaultThreshold = new int[] {foreground, visible, secondary,hidden, content, empty };
			// Active adds 50, 70 and 100 MB to the hidden, content and empty levels; balance adds
			// 10, 30 and 70 MB. The first three levels keep their baseline values in both.
			activeThreshold = new int[] {foreground, visible, secondary,hidden + 50, content + 70, empty + 100 };
			balanceThreshold = new int[] { foreground, visible, secondary,hidden + 10, content + 30, empty + 70 };
		} else {
			System.out.println("memory_lim_default_value....has..value"+ momery_lim_value);
			// The stored baseline is in pages, as read from the kernel, and is converted with the
			// same pages-to-MB rule as the live values.
			String[] def_minfree = momery_lim_value.split(",");
			int def_foreground = Integer.parseInt(def_minfree[0]) * 4 / 1024;
			int def_visible = Integer.parseInt(def_minfree[1]) * 4 / 1024;
			int def_secondary = Integer.parseInt(def_minfree[2]) * 4 / 1024;
			int def_hidden = Integer.parseInt(def_minfree[3]) * 4 / 1024;
			int def_content = Integer.parseInt(def_minfree[4]) * 4 / 1024;
			int def_empty = Integer.parseInt(def_minfree[5]) * 4 / 1024;

			defaultThreshold = new int[] { def_foreground, def_visible,def_secondary, def_hidden, def_content, def_empty };
			activeThreshold = new int[] { def_foreground, def_visible,def_secondary, def_hidden + 50, def_content + 70,def_empty + 100 };
			balanceThreshold = new int[] { def_foreground, def_visible,def_secondary, def_hidden + 10, def_content + 30,def_empty + 70 };
		}

		// The sliders show the live minfree values, not any preset; 72 MB gives progress 24.
		mtSeekBar1.setProgress((foreground * 100) / 300);
		mtSeekBar2.setProgress((visible * 100) / 300);
		mtSeekBar3.setProgress((secondary * 100) / 300);
		mtSeekBar4.setProgress((hidden * 100) / 300);
		mtSeekBar5.setProgress((content * 100) / 300);
		mtSeekBar6.setProgress((empty * 100) / 300);

		// Labels are set after the sliders so they show the exact MB values rather than the
		// rounded ones from onProgressChanged.
		mtText1.setText(foreground + "");
		mtText2.setText(visible + "");
		mtText3.setText(secondary + "");
		mtText4.setText(hidden + "");
		mtText5.setText(content + "");
		mtText6.setText(empty + "");
	}

	public static void writeMinfree(String fileName, String write_str) {
		// Builds a shell command that redirects the comma-separated page counts into the file. It
		// is written to a root shell's stdin because the sysfs file needs root to write. The
		// shell is told to exit, waited on and then destroyed before this returns, and
		// any exception only reaches the stack trace.
		String args = String.format("echo %s >%s\n", write_str, fileName);
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(proc.getOutputStream());
			// args already ends in a newline, so the shell receives one extra empty line before
			// exit.
			os.writeBytes(args + "\n");
			os.writeBytes("exit\n");
			os.flush();
			os.close();
			proc.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (proc != null)
				proc.destroy();
		}
	}

	/**
	 * Runs cat on the lowmemorykiller minfree file and returns its output trimmed, or "N/A" if
	 * starting or reading the process throws. The exit status is not checked, so a missing file
	 * gives an empty string, which the caller's pattern check rejects.
	 */
	public static String getMinfree() {
		String result = "";
		try {
			String[] args = { "/system/bin/cat","/sys/module/lowmemorykiller/parameters/minfree" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[1];
			// Reads one byte at a time and decodes each byte on its own with the platform charset;
			// this is enough for output that holds only ASCII digits and commas.
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		return result.trim();
	}

	/**
	 * Reports whether a su shell can run "exec id" and end with exit status 0. The exec replaces
	 * the shell with id, so the exit status is id's. Any exception, including being unable to
	 * start su, yields false.
	 */
	private boolean canGetSu() {
		Process process = null;
		DataOutputStream toProcess = null;
		int exitValue = -1;
		try {
			process = Runtime.getRuntime().exec("su");
			toProcess = new DataOutputStream(process.getOutputStream());
			toProcess.writeBytes("exec id\n");
			toProcess.flush();
			// waitFor blocks the calling thread until the shell ends; the apply button calls this
			// from its click handler.
			exitValue = process.waitFor();
			toProcess.close();
		} catch (Exception e) {
			Log.e("ALEX DEBUG", "Error determining root access: " + e);
			exitValue = -1;
		}
		return (exitValue == 0);
	}

	/**
	 * True while no sub-page is open, so the host can decide whether a back press should leave the
	 * panel or return to the main page.
	 */
	public boolean getIsMemorySettingMainPage() {
		return (mainpage.getVisibility() == View.VISIBLE);
	}

	/**
	 * True when the locale's language code ends in "zh", as for "zh" with any country.
	 */
	@SuppressWarnings("unused")
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	/**
	 * Returns to the main page, hides the reminder and ignore-list pages, and drops the
	 * ignore-list adapter and letter index so a later open reloads them.
	 */
	public void onBackPressed() {
		mainpage.setVisibility(View.VISIBLE);
		reminderPage.setVisibility(View.GONE);
		ignoreListPage.setVisibility(View.GONE);
		mIgnoreListListView.setAdapter(null);
		letterListView.destory();
		adapter = null;
	}

	/**
	 * Loads the ignore-list data off the UI thread: installed packages sorted by pinyin, with
	 * packages found in the database's ignore list marked selected and moved to the front. The
	 * result is handed to the ListView in onPostExecute.
	 */
	private class ProcessTaskIgnore extends AsyncTask<Integer, Integer, String> {

		/**
		 * Stays null if doInBackground throws, which makes onPostExecute leave the spinner in
		 * place.
		 */
		private List<MachinPackageInfo> lastList;
		/**
		 * Shadows the outer view's mContext; only this task's copy is cleared after use.
		 */
		private Context mContext;
		public ProcessTaskIgnore(Context context) {
			mContext = context;
		}

		@Override
		protected String doInBackground(Integer... params) {

			List<PackageInfo> mAllPackageInfo = null;
			try {
				PackageManager mPackageManager = mContext.getPackageManager();
				// 获取应用列表
				mAllPackageInfo = mPackageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
				// GET_UNINSTALLED_PACKAGES also returns packages removed but whose data was kept.
				PackageInfo packageArray[] = mAllPackageInfo .toArray(new PackageInfo[mAllPackageInfo.size()]);
				// The database supplies the ignore list and caches each package's pinyin string.
				mDataBaseHelper = DatabaseHelper.createInstance(mContext);				
				List<String> packageNames = mDataBaseHelper.getAllIgnorePackageName();
				
				Locale locale = mContext.getResources().getConfiguration().locale;
				// Language plus country, for example "zh" + "CN" gives "zhCN". The cached pinyin
				// is reused only when this matches the value stored by the previous load.
				String language  = locale.getLanguage()+locale.getCountry();
				SharedPreferences spf = mContext.getSharedPreferences("Memory_Shared_preference", Context.MODE_PRIVATE);
				String dataLanguage = spf.getString("memory_data_language", "");
				SharedPreferences.Editor  edit = spf.edit();
				// The new language is stored before the cache is rebuilt, so a failure during the
				// rebuild still leaves the new language recorded.
				edit.putString("memory_data_language",language);
				edit.commit();
				HashMap<String,String> packageNameandAppNamePinYin = new HashMap<String,String>();
				if(language.equals(dataLanguage))
				{
					packageNameandAppNamePinYin = mDataBaseHelper.getAllPackageNameandAppNamePinYin();
				}
				else
				{
					// On a locale change, every label is converted and inserted into the database,
					// and the map is filled with the same values.
					for (int i = 0; i < packageArray.length; i++)
					{
						String str = HanyuPinyinSort.toPinYin(packageArray[i].applicationInfo.loadLabel(mPackageManager).toString());
						mDataBaseHelper.insertPackageNameTb(packageArray[i].packageName,str);
						packageNameandAppNamePinYin.put(packageArray[i].packageName,str);
					}
				}
				// Sort packages by the pinyin of their labels
				for(int i=0; i<packageArray.length-1; i++)
					for(int j=i+1; j<packageArray.length; j++)
					{
						String one ;
						String other ;
						// A package missing from the map has its pinyin computed from its label
						// and stored in the database. The map itself is not updated, so the next
						// comparison computes it again.
						if(packageNameandAppNamePinYin.containsKey(packageArray[i].packageName.toString()))	
							one = (String) packageNameandAppNamePinYin.get(packageArray[i].packageName).toString();
						else
						{
							one = HanyuPinyinSort.toPinYin(packageArray[i].applicationInfo.loadLabel(mPackageManager).toString());
							mDataBaseHelper.insertPackageNameTb(packageArray[i].packageName,one);
						}
						
						if(packageNameandAppNamePinYin.containsKey(packageArray[j].packageName.toString()))	
							other = (String) packageNameandAppNamePinYin.get(packageArray[j].packageName).toString();
						else
						{
							other = HanyuPinyinSort.toPinYin(packageArray[j].applicationInfo.loadLabel(mPackageManager).toString());
							mDataBaseHelper.insertPackageNameTb(packageArray[j].packageName,other);
						}
						// Swapping whenever position i sorts after position j leaves the smallest
						// remaining pinyin at i after each pass, comparing case-insensitively:
						// "b","a","c" becomes "a","b","c" after the first pass. Equal keys may
						// change their relative order.
						if (one.compareToIgnoreCase(other) > 0)
						{
							PackageInfo tmp = packageArray[i];
							packageArray[i] = packageArray[j];
							packageArray[j] = tmp;
						}
					}
				List<PackageInfo> mylist = Arrays.asList(packageArray);
				List<MachinPackageInfo> MachinpackageInfoList = new LinkedList<MachinPackageInfo>();
				List<MachinPackageInfo> MachinpackageInfoListSelect = new LinkedList<MachinPackageInfo>();
				for (int i = 0; i < mylist.size(); i++)
				{
					MachinPackageInfo machinPackageInfo = new MachinPackageInfo();
					machinPackageInfo.setPackageInfo(mylist.get(i));
					boolean isSelected = false;
					// Matching ignores case; null entries in the ignore list are skipped.
					for (int j = 0; j < packageNames.size(); j++)
					{
						if (packageNames.get(j) != null)
						{
							int retval = packageNames.get(j).compareToIgnoreCase(mylist.get(i).packageName);
							if (retval == 0)
							{
								isSelected = true;
								break;
							}
						}

					}
					// Both groups are appended in sorted order, so each keeps the pinyin order.
					if (isSelected)
					{
						machinPackageInfo.setSelected(true);
						MachinpackageInfoListSelect.add(MachinpackageInfoListSelect.size(),machinPackageInfo);
					}
					else
					{
						machinPackageInfo.setSelected(false);
						MachinpackageInfoList.add(MachinpackageInfoList.size(),machinPackageInfo);
					}
				}
				// Ignored packages go first
				MachinpackageInfoList.addAll(0, MachinpackageInfoListSelect);
				// The merged list holds the ignored packages first, then all others, each group in
				// pinyin order.
				lastList = MachinpackageInfoList;
				
			} catch (Exception e)
			{
				// Any failure, such as a label or database error, is only printed, and lastList
				// keeps its earlier value.
				e.printStackTrace();
			}
			return null;
		}

		
		@Override
		protected void onPostExecute(String result)
		{
			// If the user has already left the ignore-list page, the loaded list is dropped.
			if (ignoreListPage.getVisibility() != View.GONE)
			{
				if (lastList == null)
				{
				
				}
				else
				{
					adapter = new IgnoreListPageAdapter(mContext, (List<MachinPackageInfo>) lastList);
					mIgnoreListListView.setAdapter(adapter);
					// Builds the adapter and letter-index listener from the same list, then hides
					// the spinner, so touches reach the list again.
					adapter.updateDataList(lastList);
					mIgnoreListProgressBarContainer.setVisibility(View.GONE);
					LetterListViewListener letterListListener = new LetterListViewListener(mContext, adapter,mIgnoreListListView);
					letterListView.setOnTouchingLetterChangedListener(letterListListener);
					// Releases the task's context reference once the adapter and listener hold
					// what they need.
					mContext = null;
				}
			}
		}
	}
}
