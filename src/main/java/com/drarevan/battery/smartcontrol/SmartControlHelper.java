/*
 * Single shared helper that reads locations, cell ids and wifi entries from the database and turns
 * the location names into an ArrayAdapter for a list view.
 */
package com.drarevan.battery.smartcontrol;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SmartControlHelper {
	private List<Location> location;
	private List<CellIDInfo> cellIdInfo;
	private List<WifiInfo> wifiInfo;
	private DatabaseHelper mDataBaseHelper;

	/**
	 * Created lazily by getInstance on its first call and reused by every later call.
	 */
	private static SmartControlHelper mInstance = null;

	private SmartControlHelper() {

	}

	/**
	 * Get instance for SmartControlHelper.
	 * 
	 * @return instance of SmartControlHelper.
	 */
	public static SmartControlHelper getInstance() {
		if (mInstance == null) {
			mInstance = new SmartControlHelper();
		}
		return mInstance;
	}

	/**
	 * Each call re-queries all three lists and overwrites the cached fields; only the location
	 * names reach the adapter, in the order getLocationList returns them.
	 */
	public ArrayAdapter getLocationsAdaper(Context context) {
		mDataBaseHelper = DatabaseHelper.createInstance(context);
		location = mDataBaseHelper.getLocationList();
		cellIdInfo = mDataBaseHelper.getCellIdInfoList();
		wifiInfo = mDataBaseHelper.getWifiInfoList();
		return new ArrayAdapter<String>(context, R.layout.smart_mode_list,
				R.id.list_text, getData(location));
	}

	/**
	 * Copies each locationName into a new list; an empty input gives an empty adapter.
	 */
	private List<String> getData(List<Location> scanresult) {
		List<String> data = new ArrayList<String>();

		data.clear();
		for (int i = 0; i < scanresult.size(); i++) {
			data.add(scanresult.get(i).locationName);
		}
		return data;
	}

}
