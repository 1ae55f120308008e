/*
 * Forwards every content change to the given Handler as an empty message with what 1, ignoring
 * selfChange.
 */
package com.drarevan.battery;

import android.database.ContentObserver;
import android.os.Handler;

public class HardwareContentServer extends ContentObserver {


	private Handler mHandler;

	public  HardwareContentServer(Handler handler) {
		super(handler);
		this.mHandler = handler;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		mHandler.sendEmptyMessage(1);
	}
	

}
