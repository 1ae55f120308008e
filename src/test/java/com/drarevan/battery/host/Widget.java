package com.drarevan.battery.host;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.media.AudioManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a phone does for the widget and its dialog and the host lacks. Used by the widget tests through
 * {@code @Config(shadows = ...)}, not in robolectric.properties: the canvas one would replace the native
 * canvas of the start's screenshots.
 */
public final class Widget {
	private Widget() {
	}

	/** Text drawn into a bitmap shows on a phone; the host's canvas keeps no pixels, so it goes into the bitmap's description, with its colour. */
	@Implements(Canvas.class)
	public static class TextOnBitmap extends ShadowLegacyCanvas {
		@Implementation
		protected void drawText(String text, float x, float y, Paint paint) {
			super.drawText(text, x, y, paint);
			appendDescription(text + " #" + Integer.toHexString(paint.getColor()));
		}
	}

	/** A phone with a vibrator keeps the vibrate setting of each type (two bits a type), which the host drops. */
	@Implements(AudioManager.class)
	public static class VibrateSetting extends ShadowAudioManager {
		private int settings;

		@Implementation
		protected void setVibrateSetting(int type, int setting) {
			settings = (settings & ~(3 << type * 2)) | (setting << type * 2);
		}

		@Implementation
		protected int getVibrateSetting(int type) {
			return (settings >> type * 2) & 3;
		}
	}

	/** On a phone the location service answers whether a provider is on; the host's service always says no. */
	@Implements(Settings.Secure.class)
	public static class LocationProviders extends ShadowSettings.ShadowSecure {
		@Implementation
		protected static boolean isLocationProviderEnabled(ContentResolver resolver, String provider) {
			return ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(provider);
		}
	}

	/** Killing a package's background processes ends them, so they leave the running list. */
	@Implements(ActivityManager.class)
	public static class KillingActivityManager extends ShadowActivityManager {
		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			super.killBackgroundProcesses(packageName);
			List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<>();
			for (ActivityManager.RunningAppProcessInfo process : getRunningAppProcesses()) {
				if (!Arrays.asList(process.pkgList).contains(packageName)) {
					left.add(process);
				}
			}
			setProcesses(left);
		}
	}
}
