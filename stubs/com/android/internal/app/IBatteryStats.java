/*
 * Compile-time shape of the old platform's hidden battery-stats service interface, as
 * AndroidTotalPowerCollector was written against it: getStatistics() hands the statistics over as
 * a parcel's bytes. SDK 35's IBatteryStats no longer has getStatistics(). At run time Robolectric
 * (like a device) loads the platform's own IBatteryStats, never this file, so only
 * AndroidTotalPowerCollector's calls are declared here.
 */
package com.android.internal.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBatteryStats extends IInterface {

	byte[] getStatistics() throws RemoteException;

	public static abstract class Stub {

		public static IBatteryStats asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface("com.android.internal.app.IBatteryStats");
			return (local instanceof IBatteryStats) ? (IBatteryStats) local : null;
		}
	}
}
