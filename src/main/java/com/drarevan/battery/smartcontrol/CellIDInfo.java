/*
 * Plain data holder with public fields for one cell's identifiers, signal readings and a location
 * name.
 */
package com.drarevan.battery.smartcontrol;

import java.util.List;

public class CellIDInfo {
	public int _id;
	public String mobileCountryCode;
	public String mobileNetworkCode;
	public int cellId;
	public int signalStrength;
	public List<Integer> signalStrengthList;
	public int locationAreaCode;
	public String locationName;
}
