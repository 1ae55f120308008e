/*
 * Shows a rating prompt as soon as the activity is created and closes the activity however the
 * prompt ends. Choosing to rate opens the app's store page and records a "rated" flag in the
 * private "rating_info" preferences; choosing later only finishes the activity.
 */
package com.drarevan.battery.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.drarevan.battery.R;

public class RatingWindowActivity extends Activity {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("rating_info", Context.MODE_PRIVATE);
		editor = prefs.edit();
		setFinishOnTouchOutside(true);
		showRateDialog();
	}

	private void showRateDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(RatingWindowActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		alert.setCancelable(true);
		alert.setPositiveButton(getString(R.string.rate_now), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.drarevan.battery");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				// commit() writes synchronously, so the flag is stored before finish() tears the
				// activity down.
				editor.putBoolean("rated", true);
				editor.commit();
				finish();
			}
		});

		alert.setNegativeButton(getString(R.string.rate_later), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		// The builder's setOnDismissListener exists only from API 17, so older devices would fail
		// at that call; on those devices only the two buttons finish the activity.
		if (Build.VERSION.SDK_INT >= 17) {
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}

			});
		}
		alert.setTitle(getString(R.string.rating_title));
		alert.setMessage(getString(R.string.quit_rating_msg));
		Dialog dialog = alert.create();
		dialog.show();
	}
}
