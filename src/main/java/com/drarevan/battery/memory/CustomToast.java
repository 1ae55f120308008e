package com.drarevan.battery.memory;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * A toast shown for a given number of milliseconds (up to the long toast's 3.5 s).
 */
public class CustomToast {

	private Context mContext;

	public CustomToast(Context context) {
		mContext = context;
	}

	public void show(int resId, int duration) {
		final Toast toast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
		toast.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}
}
