/*
 * Empty activity that only runs the default onCreate and sets no layout.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.os.Bundle;

public class NewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
