/*
 * Compares by getPower with the sign reversed; equal values, or a NaN on either side, return 0.
 */
package com.drarevan.battery;

import java.util.Comparator;

class HwComparator implements Comparator<RunningHardwareInfo> {

	// sorts by power, highest first
	@Override
	public int compare(RunningHardwareInfo object1, RunningHardwareInfo object2) {
		return object1.getPower() < object2.getPower() ? 1 : object1.getPower() > object2.getPower() ?
		-1 : 0;
	}
}
