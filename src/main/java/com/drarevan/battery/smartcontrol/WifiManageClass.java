package com.drarevan.battery.smartcontrol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi scan, state and switch for the smart control service and screen; switching goes through
 * HardwareSetting.
 */
public class WifiManageClass {

	private WifiManager wifiManager;
	private ConnectivityManager cm;
	private HardwareSetting hardwareSetting;

	public WifiManageClass(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		hardwareSetting = new HardwareSetting(context);
	}

	/**
	 * Results of the last scan; SCAN_RESULTS is broadcast when a new one is ready.
	 */
	public List<ScanResult> getWifiList() {
		return wifiManager.getScanResults();
	}

	public void startScan() {
		wifiManager.startScan();
	}

	/**
	 * Network id of the current connection, -1 when there is none.
	 */
	public int getCurrentNetId() {
		return wifiManager.getConnectionInfo().getNetworkId();
	}

	public boolean wifi_is_enable() {
		return hardwareSetting.getWifiState();
	}

	public boolean wifi_is_connected() {
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public void openWifi() {
		hardwareSetting.set_wifi(true);
	}

	public void closeWifi() {
		hardwareSetting.set_wifi(false);
	}
}
