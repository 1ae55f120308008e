/*
 * Stand-in for android-common's BatteryInfoUnavailableException: thrown by the BatteryStatsProxy
 * stand-in when the battery statistics cannot be read.
 */
package com.asksven.android.common.privateapiproxies;

public class BatteryInfoUnavailableException extends Exception {

	public BatteryInfoUnavailableException(String message) {
		super(message);
	}
}
