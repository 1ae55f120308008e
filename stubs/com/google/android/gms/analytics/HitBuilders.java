/*
 * Stand-in for Google Play services' analytics HitBuilders: builds the hit maps that
 * Tracker.send takes (Tracker drops them).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys here are plain names such as "hitType", unlike Google's builders, which use keys like "&t".
 */
public class HitBuilders {

	public static class AppViewBuilder {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("hitType", "appview");
			return hit;
		}
	}

	public static class EventBuilder {
		private final Map<String, String> mHit = new HashMap<String, String>();

		public EventBuilder() {
			mHit.put("hitType", "event");
		}

		public EventBuilder setCategory(String category) {
			mHit.put("category", category);
			return this;
		}

		public EventBuilder setLabel(String label) {
			mHit.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			mHit.put("value", Long.toString(value));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mHit);
		}
	}
}
