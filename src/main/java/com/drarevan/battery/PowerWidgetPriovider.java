package com.drarevan.battery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The battery home-screen widget. WidgetService draws every widget of this provider and keeps
 * them up to date; it runs while at least one widget is placed.
 */
public class PowerWidgetPriovider extends AppWidgetProvider {

	/**
	 * Starting the service, even when it already runs, redraws all widgets at once.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, WidgetService.class));
	}

	@Override
	public void onDisabled(Context context) {
		context.stopService(new Intent(context, WidgetService.class));
	}
}
