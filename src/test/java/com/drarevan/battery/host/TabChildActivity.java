package com.drarevan.battery.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host configuration: an activity started inside a tab sees the parent that the real LocalActivityManager gave it. */
@Implements(Activity.class)
public class TabChildActivity extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(activity, "mParent");
	}
}
