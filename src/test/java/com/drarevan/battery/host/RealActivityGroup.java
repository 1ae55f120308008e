package com.drarevan.battery.host;

import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host configuration: the real ActivityGroup and TabActivity (with their LocalActivityManager) in place of Robolectric's fakes. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends TabChildActivity {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}
}
