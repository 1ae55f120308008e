/*
 * Builds a memory-cleaning screen that shows total RAM and a used-percentage ring, lists running
 * processes grouped into pages, and kills the background processes the user selected. refresh()
 * starts a ProcessTask, which loads the pages off the UI thread, then rebuilds the list, hides the
 * loading overlay and redraws the percentage. The clean button works on the processInfoList that
 * task stored, so a clean depends on a finished refresh. After killing, it swaps the list for a
 * result panel and re-reads memory 1.2 seconds later. Shared preferences decide whether a rating
 * dialog is offered.
 */
package com.drarevan.battery.memory;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.settings.MemoryActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

@SuppressLint("NewApi")
public class MemoryMainWindow extends LinearLayout {
	private LinearLayout allProcessContainer;
	/**
	 * Filled by ProcessTask.doInBackground on a worker thread, then read on the UI thread by
	 * onPostExecute and by the clean button.
	 */
	private List<ProcessPageInfo> processInfoList;
	private ActivityManager mActivityManager;
	/**
	 * One MemoryInfo object reused by every memory query here, so availMem always reflects the
	 * most recent getMemoryInfo call.
	 */
	private ActivityManager.MemoryInfo mMemoryInfo;
	private TextView rateText;
	private TextView totalInfo;
	private Circle circle;
	public ScrollView mScrollView;
	private View mProgressBarContainer;
	private ImageView cleanButton;
	private LinearLayout cleanMemoryPanel;
	private TextView cleanMemoryData;
	/**
	 * Static, so every instance shares these metrics and each new window overwrites them with its
	 * own display values.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	private TextView cleanTextview;
	private TextView cleanText;
	private long totalMem;
	public static boolean isStartFromMemory = false;
	public static boolean isUseValueAnimator = false;

	private int orientation;

	/**
	 * Field initializers run after super(context) returns, so getContext() is already set when
	 * these preferences are opened.
	 */
	SharedPreferences prefs = getContext().getSharedPreferences("rating_info",
			Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = prefs.edit();
	private MemoryInfoManager mMemoryInfoManager;
	/**
	 * Cleanable byte count captured at the last clean, later shown in the rating dialog message.
	 */
	private long freeMemorySize = 0;

	public MemoryMainWindow(Context context, MemoryInfoManager mim) {


		super(context);
		mMemoryInfoManager = mim;
		View mainView = LayoutInflater.from(context).inflate(
				R.layout.memory_main, null);
		addView(mainView);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		Integer i = Integer.valueOf(Build.VERSION.SDK_INT);

		// ValueAnimator first appeared at API level 11, so older devices fall back to the
		// Handler-driven scroll in ProcessTask.
		if (i >= 11) {
			isUseValueAnimator = true;
		}
		orientation = context.getResources().getConfiguration().orientation;
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		mMemoryInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(mMemoryInfo);
		totalInfo = (TextView) findViewById(R.id.memorytotal);
		// Taken from /proc/meminfo, not from MemoryInfo, and used as the denominator for every
		// percentage below.
		totalMem = getTotalMemory();
		totalInfo.setText(":" + Formatter.formatFileSize(context, totalMem));
		allProcessContainer = (LinearLayout) findViewById(R.id.allprocesscontainer);
		cleanMemoryPanel = (LinearLayout) findViewById(R.id.clean_memory_panel);
		cleanMemoryData = (TextView) cleanMemoryPanel
				.findViewById(R.id.clean_memory_data);
		cleanTextview = (TextView) findViewById(R.id.cleantextview);
		cleanText = (TextView) findViewById(R.id.cleantext);
		cleanText.setText("("
				+ Formatter.formatFileSize(getContext(), 0) + ")");
		// Keeps the bracketed cleanable size beside the clean label current whenever the manager
		// reports a new total.
		mMemoryInfoManager
				.setListener(new MemoryInfoManager.onCleanMemoryDataChangedListener() {
					@SuppressLint("NewApi")
					@Override
					public void onChanged(long memorydata) {
						cleanText.setText("("
								+ Formatter.formatFileSize(getContext(),
										memorydata) + ")");
					}
				});
		rateText = (TextView) findViewById(R.id.rate);
		FrameLayout progressContainer = (FrameLayout) findViewById(R.id.progresscon);
		circle = new Circle(context);
		circle.setImageResource(R.drawable.memory_circle);
		progressContainer.addView(circle);
		// Used share of RAM as a percentage, e.g. total 2048 MiB and 512 MiB available gives
		// (2048-512)/2048*100 = 75.
		float rate = (float) (totalMem - mMemoryInfo.availMem)
				/ (float) totalMem * 100;
		// Rounds to one decimal: 62.345 becomes 623.45, rounds to 623, then 62.3.
		rateText.setText(Math.round(rate * 10) / 10f + "%");
		circle.setProgrress(rate);

		ImageView setting = (ImageView) findViewById(R.id.memorysetting);
		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),
						MemoryActivity.class);
				v.getContext().startActivity(intent);
			}

		});
		mProgressBarContainer = findViewById(R.id.progressBarContainer);
		mProgressBarContainer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// swallow touches while loading
				return true;
			}

		});
		cleanButton = (ImageView) findViewById(R.id.cleanbutton);
		// Returns false so the click listener still fires. The pressed image is swapped only while
		// the result panel is hidden.
		cleanButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (cleanMemoryPanel.getVisibility() != View.VISIBLE) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						cleanButton.setImageResource(R.drawable.memory_clean_hover);
						break;
					case MotionEvent.ACTION_UP:
						cleanButton.setImageResource(R.drawable.memory_clean_normal);
						break;
					}
				}
				return false;
			}

		});
		cleanButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while the list is loading or while the result panel from a previous
				// clean is still shown.
				if (mProgressBarContainer.getVisibility() != View.VISIBLE
						&& cleanMemoryPanel.getVisibility() != View.VISIBLE) {
					long memoryData = mMemoryInfo.availMem;
					long cleanMemory = mMemoryInfoManager.getCleanMemory();
					freeMemorySize = cleanMemory;
					boolean isClean=false;
					// Every process flagged as selected in every page is killed and removed from
					// its page.
					for (int i = 0; i < processInfoList.size(); i++) {
						ProcessPageInfo processPageInfo = processInfoList
								.get(i);
						for (int j = 0; j < processPageInfo.getProcessInfoList().size(); j++) {
							ProcessInfo processInfo = processPageInfo.getProcessInfoList().get(j);
							if (processInfo.getIsSelected()) {
								try {

									mActivityManager
											.killBackgroundProcesses(processInfo
													.getPackageName());

								} catch (Exception e) {
									e.printStackTrace();
								}
								
								isClean=true;
								processPageInfo.removeProcessInfo(processInfo);
								// Removing shifts later items down one slot, so the index steps
								// back to avoid skipping the next entry.
								j--;

							}
						}
						// Each page is deselected after its pass, whether or not anything in it
						// was killed.
						processPageInfo.setSelected(false);

					}

					if(!isClean){
						new CustomToast(v.getContext()).show(R.string.no_process, 2000);
					}else{
						// Greys the clean label. refresh() restores its yellow colour.
						cleanTextview.setTextColor(Color.rgb(150, 150, 150));
						cleanText.setText("");
						mActivityManager.getMemoryInfo(mMemoryInfo);
						long current = mMemoryInfo.availMem;
						if (current - memoryData < 0) {

						}
						mMemoryInfoManager.getNotRemoveProcess(cleanMemory);
						cleanMemoryData.setText(Formatter.formatFileSize(
								v.getContext(), cleanMemory));
						allProcessContainer.setVisibility(View.GONE);
						cleanMemoryPanel.setVisibility(View.VISIBLE);
						Handler handler = new Handler();
						// Memory is re-read after a delay rather than at once, and the rate dialog
						// is offered only if the user has neither rated nor already been shown it.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mActivityManager.getMemoryInfo(mMemoryInfo);
								float rate = (float) (totalMem - mMemoryInfo.availMem)
										/ (float) totalMem * 100;
								rateText.setText(Math.round(rate * 10) / 10f
										+ "%");
								circle.setProgrress(rate);

								// Rate request part
								if (!prefs.getBoolean("rated", false)) {
									if (!prefs.getBoolean("already_showed",
											false)) {
										showRateDialog();
									}
								}
							}

						}, 1200);
					}

				}
			}

		});

		mScrollView = (ScrollView) findViewById(R.id.processscroll);
		// In landscape the two side containers each take 40% of the width. The list takes 70% of
		// the height and is centred after leaving 25dp. With a 1080 px height and density 2 the
		// top margin is (1080-756-50)/2 = 137.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FrameLayout leftContation = (FrameLayout) findViewById(R.id.leftcontainer);
			leftContation.getLayoutParams().width = (int) (screenWidth * 0.4);
			FrameLayout rightContation = (FrameLayout) findViewById(R.id.rightcontainer);
			rightContation.getLayoutParams().width = (int) (screenWidth * 0.4);
			rightContation.getLayoutParams().height = screenHeight;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7));
			lp.topMargin = (int) ((screenHeight - screenHeight * 0.7 - 25
					* density) / 2);
			mScrollView.setLayoutParams(lp);
			// The ring is a square 28% of the screen width, e.g. 537 px on a 1920 px wide screen.
			int w = (int) (screenWidth * 0.4 * 0.7);
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(w, w);
			circle.setLayoutParams(lp2);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			allProcessContainer.getLayoutParams().width = screenWidth;
			cleanMemoryPanel.getLayoutParams().width = screenWidth;
			mProgressBarContainer.getLayoutParams().width = screenWidth;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			circle.setLayoutParams(lp);

		}
	}

	/**
	 * Shows the touch-swallowing loading overlay, hides the result panel and starts a fresh load.
	 */
	public void refresh() {
		mProgressBarContainer.setVisibility(View.VISIBLE);
		cleanMemoryPanel.setVisibility(View.GONE);
		cleanTextview.setTextColor(Color.rgb(246, 210, 48));
		appTask = new ProcessTask(getContext());
		appTask.execute();

	}

	ProcessTask appTask;

	/**
	 * Loads process pages in the background, then rebuilds the page list on the UI thread. start,
	 * end and the runnable drive the pre-API-11 scroll animation.
	 */
	public class ProcessTask extends AsyncTask<Integer, Integer, String> {
		private Context mContext;
		private Handler handler;
		private Runnable runnable;
		private int start = 0;
		private int end = 0;

		public ProcessTask(Context context) {
			mContext = context;
			handler = new Handler();
			runnable = new Runnable() {

				@Override
				public void run() {
					// Each 10 ms tick moves a sixth of the total distance. When end is above start
					// the step is negative, and the loop stops once y passes end or drops below zero.
					int y = (mScrollView.getScrollY() + (end - start) / 6);

					if (y < 0) {
						mScrollView.scrollTo(mScrollView.getScrollX(), 0);
						handler.removeCallbacks(runnable);
					} else if ((end - start) / 6 == 0
							|| (end > start ? y > end : y < end)) {

						y = end;
						mScrollView.scrollTo(mScrollView.getScrollX(), y);
						handler.removeCallbacks(runnable);
					} else {

						mScrollView.scrollTo(mScrollView.getScrollX(), y);
						handler.postDelayed(runnable, 10);
					}

				}

			};
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Runs off the UI thread, so only data is fetched here and no views are touched.
			processInfoList = mMemoryInfoManager.getRunningAppProcessInfo();
			mActivityManager.getMemoryInfo(mMemoryInfo);
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			allProcessContainer.removeAllViews();
			for (int i = 0; i < processInfoList.size(); i++) {
				// Pages with no processes are skipped, and each shown page is followed by a
				// separator image.
				if (processInfoList.get(i).getProcessInfoList().size() != 0) {
					ProcessPage processPage = new ProcessPage(mContext,
							processInfoList.get(i));
					processPage
							.setOnOpenListener(new ProcessPage.OpenListener() {
								@SuppressLint("NewApi")
								@Override
								public void onOpenChanged(View page,
										boolean whether) {
									if (whether) {
										int[] g = new int[2];
										mScrollView.getLocationOnScreen(g);
										int[] pagelocation = new int[2];
										page.getLocationOnScreen(pagelocation);
										int py = pagelocation[1];

										// Screen-space gap between the top of the scroll view and
										// the opened page. Scrolling by it brings the page to the
										// top of the list.
										int distance = py - g[1];
										if (!isUseValueAnimator) {
											start = mScrollView.getScrollY();
											end = mScrollView.getScrollY()
													+ distance;
											handler.postDelayed(runnable, 10);
										} else {
											// Animates the scroll position over 200 ms from its
											// current value to current plus distance.
											ValueAnimator ani = new ValueAnimator();
											ani.setDuration(200);
											ani.setFloatValues(mScrollView
													.getScrollY(), mScrollView
													.getScrollY()
													+ distance);
											ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
												@Override
												public void onAnimationUpdate(
														ValueAnimator animation) {
													float scrollValuse = (Float) animation
															.getAnimatedValue();
													mScrollView
															.scrollTo(
																	mScrollView
																			.getScrollX(),
																	(int) scrollValuse);
												}
											});
											ani.start();
										}
									}
								}
							});
					ImageView separator = new ImageView(getContext());
					separator.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
					separator.setImageResource(R.drawable.remaining_popup_sep);
					processPage.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					allProcessContainer.addView(processPage);
					allProcessContainer.addView(separator);
				}

			}
			
			totalInfo.setText(":"
					+ Formatter.formatFileSize(mContext, totalMem));
			float rate = (float) (totalMem - mMemoryInfo.availMem)
					/ (float) totalMem * 100;
			rateText.setText(Math.round(rate * 10) / 10f + "%");
			circle.setProgrress(rate);
			allProcessContainer.setVisibility(View.VISIBLE);
			mProgressBarContainer.setVisibility(View.GONE);
			// Drops the context reference once the views are built, since the task is finished.
			mContext = null;
			super.onPostExecute(result);
		}

	}

	/**
	 * Reads only the first line of /proc/meminfo, which on Linux is MemTotal in kB. Any exception
	 * leaves the result at 0.
	 */
	private long getTotalMemory() {
		String str1 = "/proc/meminfo";
		String str2;
		String[] arrayOfString;
		long initial_memory = 0;

		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			str2 = localBufferedReader.readLine();

			arrayOfString = str2.split("\\s+");

			for (String num : arrayOfString) {
				Log.i(str2, num + "\t");
			}

			// total Memory
			initial_memory = Long.parseLong(arrayOfString[1]) * 1024;
			localBufferedReader.close();

		} catch (Exception e) {
		}

		return initial_memory;
	}

	/**
	 * show memory rating dialog.
	 */
	private void showRateDialog() {

		// The second argument selects a dialog theme by its raw numeric id.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), 3);
		dialog.setCancelable(true);
		dialog.setPositiveButton(getContext().getString(R.string.rate_now),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri
								.parse("https://play.google.com/store/apps/details?id=com.drarevan.battery");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						getContext().startActivity(intent);
						// "rated" is stored only when the user accepts, which stops all later
						// dialogs. "Later" stores nothing extra.
						editor.putBoolean("rated", true);
						editor.commit();
					}
				});
		dialog.setNegativeButton(getContext().getString(R.string.rate_later),
				null);
		dialog.setTitle(getContext().getString(R.string.rating_title));

		// Bytes to MiB with no decimals, e.g. 157286400 bytes gives "150".
		float freed = (float) freeMemorySize / 1024f / 1024f;
		String s = String.format("%.0f", freed);
		dialog.setMessage(getContext().getString(R.string.memory_rating_msg, s));
		// Written before the dialog is shown, so it appears at most once even if the user
		// dismisses it.
		editor.putBoolean("already_showed", true);
		editor.commit();
		dialog.create().show();

	}

}
