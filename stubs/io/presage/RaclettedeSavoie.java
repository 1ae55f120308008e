/*
 * Stand-in for an internal type of the Presage (Ogury) ad SDK. Its CamembertauCalvados gives the
 * context text that JsResponseFactory appends to the ad's script.
 */
package io.presage;

import android.content.Context;

import org.json.JSONObject;

public class RaclettedeSavoie {

	public static class CamembertauCalvados {
		private final String mPackageName;

		private CamembertauCalvados(String packageName) {
			mPackageName = packageName;
		}

		public static CamembertauCalvados forContext(Context context) {
			return new CamembertauCalvados(context.getPackageName());
		}

		/**
		 * A statement that hands the app's package name to the ad's script, e.g.
		 * window.presageAppPackage="com.example";  It is "" when the context names no package.
		 */
		public String text() {
			if (mPackageName == null || mPackageName.length() == 0) {
				return "";
			}
			return "window.presageAppPackage=" + JSONObject.quote(mPackageName) + ";";
		}
	}
}
