/*
 * Checks for root access on a background thread by running su with an id command. The outcome is
 * stored in the private SharedPreferences file root_permission under the key permission. canSU
 * returns at once, and the stored value appears only after the thread finishes.
 */
package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.DataOutputStream;

@SuppressLint("NewApi")
public final class GetRoot {

	private Activity parent;

	GetRoot(Activity activity) {
		this.parent = activity;
	}

	public void canSU() {
		suDoThread suThread = new suDoThread(this.parent);
		suThread.start();

	}

	public class suDoThread extends Thread {
		private boolean result = false;
		private Activity parent;

		public suDoThread(Activity ac) {
			this.parent = ac;
		}

		/**
		 * Root counts as granted only when su exits with 0. Any exception, including su being
		 * absent, gives -1 and false, and the process is destroyed in every case.
		 */
		private boolean canGetSu() {
			int exitValue = -1;
			Process process = null;
			try {
				process = Runtime.getRuntime().exec("su");
				DataOutputStream toProcess = new DataOutputStream(
						process.getOutputStream());
				toProcess.writeBytes("exec id\n");
				toProcess.flush();
				exitValue = process.waitFor();
				toProcess.close();

			} catch (Exception e) {
				Log.e("SAM DEBUG", "Error determining root access: " + e);
				exitValue = -1;
			} finally {
				if (process != null) {
					process.destroy();
				}
			}

			return (exitValue == 0);
		}

		@Override
		public void run() {

			result = canGetSu();

			SharedPreferences spf_set = parent.getSharedPreferences(
					"root_permission", Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = spf_set.edit();

			// 2 = root granted, 1 = no root
			if (result) {				
				edit.putInt("permission", 2);
			} else {
				edit.putInt("permission", 1);
			}
			// commit writes synchronously on this worker thread, not on the caller's thread.
			edit.commit();
			
		}
	}

}
