/*
 * Keeps home-screen battery widgets drawn as a ring showing the charge percent. A receiver
 * registered in onCreate handles battery and power broadcasts. Each battery change stores the
 * level in m_intVal and m_strVal. updateWidgets then rebuilds a RemoteViews for every widget of
 * each class from Utils, with a bitmap from genererBitmap, and hands it to AppWidgetManager.
 * onStartCommand feeds the current sticky battery intent through the same receiver so widgets are
 * painted at once, while power connect and disconnect redraw with the last stored level.
 */
package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

public class WidgetService extends Service {
	final String ACTION_WIDGETSIZE_CHANGED = "com.widget.action.WIDGETSIZE_CHANGED";
	/**
	 * Last battery percent, 0 until the first battery broadcast; read by both updateWidgets
	 * overloads and by genererBitmap.
	 */
	private int m_intVal = 0;
	/**
	 * Decimal text of m_intVal, set together with it; only the three-argument updateWidgets shows
	 * it.
	 */
	private String m_strVal = "";
	private double mScreenWidth = 480;

	/**
	 * Draws a size-by-size ring gauge: disk, centered percent text, grey track, then a colored
	 * arc. Later draws cover earlier ones where they overlap, so this order keeps the ring above
	 * the disk.
	 */
	private Bitmap genererBitmap(DisplayMetrics dm, int size) {

		float density = dm.density;
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		int width = size;
		int height = size;

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(pfd);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		// The ring box runs from 7.5% to 90% of the width; for size 336 that is 25 to 302 after
		// truncation, with a stroke 33.6 wide.
		int left = (int) (width * 0.075);
		int right = (int) (width * 0.9);
		int top = (int) (width * 0.075);
		int bottom = (int) (width * 0.9);
		RectF rect_s = new RectF(left, top, right, bottom);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth((float) (width * 0.1));

		// Integer sweep in degrees, e.g. 45% gives 45*360/100 = 162, and 100% gives a full circle.
		int degree = m_intVal * 360 / 100;

		// fill the background circle
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000);
		canvas.drawArc(rect_s, (float) 360.0, (float) 360.0, true, paint);

		int txtColor = 0;
		// Three bands: above 30, 11 to 30, and 1 to 10; a level of 0 leaves color 0, which is
		// fully transparent in ARGB.
		if (m_intVal > 30) {
			txtColor = 0xFF7EDDFC;
		} else if (m_intVal > 10 && m_intVal <= 30) {
			txtColor = 0xFFFCDA97;
		} else if (m_intVal > 0 && m_intVal <= 10) {
			txtColor = 0xFFFC9797;
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(txtColor);
		paint.setStrokeWidth((float) (width * 0.1));
		paint.setTextAlign(Paint.Align.CENTER);

		// "100%" has one more digit, so it gets a smaller size to fit inside the disk.
		if (m_intVal == 100) {
			paint.setTextSize(86);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Despite its name this is the text box height; the baseline below centers that box
			// vertically: baseY = H - (H - h)/2 - bottom.
			float textWidth = (float) (fm.bottom - fm.top);// 计算文字高度
			float testBaseY = (float) (bitmap.getHeight()
					- (bitmap.getHeight() - textWidth) / 2f - fm.bottom);// 获取baseY
			canvas.drawText(String.valueOf(m_intVal) + "%", bitmap.getWidth() / 2, testBaseY, paint);
		} else {
			paint.setTextSize(100);
			Paint.FontMetrics fm = paint.getFontMetrics();
			float textWidth = (float) (fm.bottom - fm.top);// 计算文字高度
			float testBaseY = (float) (bitmap.getHeight()
					- (bitmap.getHeight() - textWidth) / 2f - fm.bottom);// 获取baseY
			canvas.drawText(String.valueOf(m_intVal) + "%", bitmap.getWidth() / 2, testBaseY, paint);
		}

		// draw background arc
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth((float) (width * 0.1));
		paint.setColor(0x90CCCCCC);

		canvas.drawArc(rect_s, (float) 360.0, (float) 360.0, false, paint);

		// Same bands as the text color, so the arc and the text match.
		int color = 0;
		if (m_intVal > 30) {
			color = 0x907EDDFC;
		} else if (m_intVal > 10 && m_intVal <= 30) {
			color = 0x90FCDA97;
		} else if (m_intVal > 0 && m_intVal <= 10) {
			color = 0x90FC9797;
		}
		paint.setColor(color);
		// Starts at 270°, the top of the circle, since Canvas angles run clockwise from 3 o'clock,
		// so the arc grows clockwise from twelve.
		canvas.drawArc(rect_s, (float) 270.0, degree, false, paint);

		return bitmap;
	}

	/**
	 * Converts the raw battery extras to a percent with integer math, e.g. level 87 of scale 200
	 * gives 43, truncated rather than rounded.
	 */
	private int readBatteryLevel(Intent intent) {

		int level = intent.getExtras().getInt("level");
		int scale = intent.getExtras().getInt("scale");

		level = level * 100 / scale;

		return level;

	}

	/**
	 * Redraws every widget instance of each provider class with a fixed 336-pixel bitmap, skipping
	 * ids whose provider info is null.
	 */
	@SuppressLint("NewApi")
	private void updateWidgets(Context context) {

		Intent i = new Intent(context, widgetDialog.class);

		// Tapping the widget image opens widgetDialog.
		PendingIntent intent = PendingIntent.getActivity(context, 0, i,
				Intent.FLAG_ACTIVITY_CLEAR_TASK);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		for (Class<?> clazz : Utils.getClassesArray()) {
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(context, clazz));

			for (int resource : appWidgetIds) {
				AppWidgetProviderInfo info = appWidgetManager
						.getAppWidgetInfo(resource);
				if (info != null) {

					RemoteViews widgets = null;
					// Build.VERSION.SDK is the API level as a string, so it is parsed to pick the
					// layout for API 14 and up.
					if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 14) {
						widgets = new RemoteViews(
								"com.drarevan.battery", R.layout.widget_icon_4);
					} else {
						widgets = new RemoteViews(
								"com.drarevan.battery", R.layout.widget_icon);
					}

					// A fresh RemoteViews is built per widget because updateAppWidget replaces the
					// widget's whole view with it.
					widgets.setOnClickPendingIntent(R.id.imgBat,
							intent);

					int imgSize = 336;
					System.out
							.println("TOM DEBUG updateWidget...on....battery value2 changed......"
									+ imgSize
									+ "sdk="
									+ Integer
											.parseInt(android.os.Build.VERSION.SDK));

					Bitmap bitmap;

					bitmap = genererBitmap(dm, imgSize);

					widgets.setImageViewBitmap(R.id.imgBat, bitmap);

					appWidgetManager.updateAppWidget(resource, widgets);

				}

			}

		}

	}

	/**
	 * Single-widget variant taking the bitmap size; besides the image it writes m_strVal into
	 * widget_percent_txt and colors both text views.
	 */
	@SuppressLint("NewApi")
	private void updateWidgets(Context context, int appWidgetId, int imgSize) {

		Intent i = new Intent(context, widgetDialog.class);

		PendingIntent intent = PendingIntent.getActivity(context, 0, i,
				Intent.FLAG_ACTIVITY_CLEAR_TASK);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		RemoteViews widgets = null;
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 14) {
			widgets = new RemoteViews(
					"com.drarevan.battery", R.layout.widget_icon_4);
		} else {
			widgets = new RemoteViews(
					"com.drarevan.battery", R.layout.widget_icon);
		}

		widgets.setOnClickPendingIntent(R.id.imgBat, intent);

		Bitmap bitmap;

		bitmap = genererBitmap(dm, imgSize);
		widgets.setImageViewBitmap(R.id.imgBat, bitmap);
		widgets.setTextViewText(R.id.widget_percent_txt, m_strVal);

		// setTextViewTextSize needs API 16, and unit 2 is TypedValue.COMPLEX_UNIT_SP. For imgSize
		// 336 the text is 67 sp at 100% and 72 sp otherwise, and widget_percent gets
		// (int)(72.2*0.3) = 21 sp.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 16) {
			if (m_intVal == 100) {
				widgets.setTextViewTextSize(R.id.widget_percent_txt, 2,
						(int) (imgSize * 0.2));
			} else {
				widgets.setTextViewTextSize(R.id.widget_percent_txt, 2,
						(int) (imgSize * 0.2 + 5));
				System.out
						.println("TOM DEBUG CHECK SDK=16 , newImageSize="
								+ imgSize);
			}

			widgets.setTextViewTextSize(R.id.widget_percent, 2,
					(int) ((imgSize * 0.2 + 5) * 0.3));

		}

		widgets.setTextColor(R.id.widget_percent, Color.RED);
		// Unlike genererBitmap, a level of 0 or below falls back to this color instead of 0.
		int txtColor = 0xFF0088CC;
		if (m_intVal > 30) {
			txtColor = 0xFF7EDDFC;
		} else if (m_intVal > 10 && m_intVal <= 30) {
			txtColor = 0xFFFCDA97;
		} else if (m_intVal > 0 && m_intVal <= 10) {
			txtColor = 0xFFFC9797;
		}
		widgets.setTextColor(R.id.widget_percent, txtColor);
		widgets.setTextColor(R.id.widget_percent_txt, txtColor);

		appWidgetManager.updateAppWidget(appWidgetId, widgets);

	}

	@Override
	public IBinder onBind(Intent arg0) {

		// Returning null means the service cannot be bound and runs only when started.
		return null;
	}

	@Override
	public void onCreate() {

		DisplayMetrics dm = new DisplayMetrics();
		mScreenWidth = this.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;
		if ((mScreenWidth < 480 && mScreenWidth >= 240)
				|| (mScreenWidth < 720 && mScreenWidth >= 480)) {
		}

		else if (mScreenWidth >= 720) {
		}

		super.onCreate();

		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		localIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		localIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		localIntentFilter.addAction(ACTION_WIDGETSIZE_CHANGED);

		// Registered once per service instance; onDestroy must unregister this same receiver.
		registerReceiver(myReceiver, localIntentFilter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this relies on onCreate having registered it.
		unregisterReceiver(myReceiver);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// fetch the current sticky battery state and refresh the widgets right away
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		localIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		localIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

		// With a null receiver, registerReceiver registers nothing and just returns the latest
		// matching sticky broadcast, here the battery state.
		Intent batteryIntent = registerReceiver(null, localIntentFilter);
		// Passing that intent straight to the receiver stores the level and redraws before any new
		// broadcast arrives.
		myReceiver.onReceive(this.getApplicationContext(), batteryIntent);
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent, which this method never reads.
		return START_STICKY;
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// These branches read nothing from the intent, so they redraw using the level stored
			// earlier.
			if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
				updateWidgets(context);
			}

			if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
				updateWidgets(context);
			}

			// The level is stored before updateWidgets because genererBitmap reads m_intVal, not
			// the intent.
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				int iVal = readBatteryLevel(intent);
				m_intVal = iVal;
				m_strVal = String.valueOf(m_intVal);
				updateWidgets(context);

			}

			if (action.equals(ACTION_WIDGETSIZE_CHANGED)) {

			}

		}
	};

}
