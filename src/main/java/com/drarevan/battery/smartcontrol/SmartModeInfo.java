package com.drarevan.battery.smartcontrol;

import java.util.List;

/*
 * SmartModeInfo is the model instance: a location with its cell id and wifi info.
 */
public class SmartModeInfo {
	/**
	 * Setters store the given references and getters return them. Nothing is copied.
	 */
	private Location mlocation;
	private List<CellIDInfo> mcellIDInfo;
	private List<WifiInfo> mwifiinfo;

	public SmartModeInfo() {

	}

	public void setLocation(Location location) {
		mlocation = location;
	}

	public Location getLocation() {
		return mlocation;
	}

	public void setCellIDInfo(List<CellIDInfo> cellIDInfo) {
		mcellIDInfo = cellIDInfo;
	}

	public List<CellIDInfo> getCellIDInfo() {
		return mcellIDInfo;
	}

	public void setWifiInfo(List<WifiInfo> wifiInfo) {
		mwifiinfo = wifiInfo;
	}

	public List<WifiInfo> getWifiInfo() {
		return mwifiinfo;
	}

}
