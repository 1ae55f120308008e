package com.drarevan.battery.host;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The phone's radios as the host lacks them: the GSM cell it camps on with its signal, and finished Wi-Fi scans. */
public final class Radio {
	private Radio() {
	}

	/** The phone reports cell lac/cid of operator "MCCMNC" with a signal in dBm (odd values -113..-51 pass the ASU step unchanged). */
	public static void cell(Context context, String operator, int lac, int cid, int dbm) {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
		phone.setNetworkOperator(operator);
		GsmCellLocation location = new GsmCellLocation();
		location.setLacAndCid(lac, cid);
		phone.setCellLocation(location);
		phone.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
				CellSignalStrengthGsmBuilder.newBuilder().setRssi(dbm).build())).build());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A Wi-Fi scan finished and found these networks, given as SSID, BSSID pairs. */
	public static void scan(Context context, String... ssidAndBssid) {
		List<ScanResult> found = new ArrayList<ScanResult>();
		for (int i = 0; i < ssidAndBssid.length; i += 2) {
			found.add(ShadowScanResult.newInstance(ssidAndBssid[i], ssidAndBssid[i + 1], "[WPA2-PSK]", -50, 2412));
		}
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(found);
		context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
