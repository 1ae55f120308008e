/*
 * Stand-in for Ogury's consent manager. The consent service is not rebuilt: ask answers, as a user
 * who has not consented, through the listener once the main thread is free again, the way an
 * answer from the consent screen arrives.
 */
package com.ogury.consent.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentManager {

	public enum Answer {
		REFUSAL
	}

	public static void ask(Activity activity, String assetKey, final ConsentListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Answer.REFUSAL);
			}
		});
	}
}
