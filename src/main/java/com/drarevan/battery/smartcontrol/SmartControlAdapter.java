/*
 * Backs a list of wifi network names with one check box per row, for a single location. The
 * constructor marks as checked each name the database already stores for that location. Tapping a
 * row's image flips that row's flag in a boolean array kept parallel to the list, and callers read
 * the selection through gethasChecked or hasChecked. The array is sized once from the list given
 * to the constructor, so the list must keep that size afterwards.
 */
package com.drarevan.battery.smartcontrol;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SmartControlAdapter extends BaseAdapter {
	private List<String> listWifi = new ArrayList<String>();
	private List<WifiInfo> mwifiInfoList;
	private LayoutInflater mInflater;
	private Context mContext;
	private DatabaseHelper mDataBaseHelper;
	/**
	 * One flag per entry of listWifi, at the same index; gethasChecked returns this array itself,
	 * so callers also see later toggles.
	 */
	private boolean[] hasChecked;
	private String locationName;

	public SmartControlAdapter(Context mContext, List<String> data,
			String locationName) {
		this.listWifi = data;
		this.mContext = mContext;
		this.locationName = locationName;
		mDataBaseHelper = DatabaseHelper.createInstance(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getCount reads listWifi, which already holds data at this point, so for example 4 names
		// give a 4-slot array.
		hasChecked = new boolean[getCount()];
		for (int i = 0; i < hasChecked.length; i++) {
			hasChecked[i] = false;
		}
		// pre-check the networks already stored for this location
		for (int i = 0; i < listWifi.size(); i++) {
			// Each call re-reads the location's wifi list from the database, so checking N names
			// costs N queries.
			if (iscontains(listWifi.get(i))) {
				hasChecked[i] = true;
			}
		}

	}

	@Override
	public int getCount() {
		return listWifi.size();
	}

	@Override
	public Object getItem(int position) {
		return listWifi.get(position);
	}

	public boolean[] gethasChecked() {
		return hasChecked;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void checkedChange(int checkedID) {
		hasChecked[checkedID] = !hasChecked[checkedID];
	}

	public boolean hasChecked(int checkedID) {
		return hasChecked[checkedID];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		parent.getChildAt(position);
		final int selectID = position;
		ViewHolder holder;
		// Every row is set to full width and 70 pixels high, whether it was just inflated or
		// recycled.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 70);
		// A recycled row carries its ViewHolder in its tag, which skips the findViewById lookups.
		if (convertView == null) {
			Log.e("Andy **** MainActivity", "position1 = " + position);

			convertView = mInflater.inflate(R.layout.radiobutton, null);
			convertView.setClickable(true);
			holder = new ViewHolder();
			holder.select = (ImageView) convertView.findViewById(R.id.select);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			Log.e("Andy **** MainActivity", "position2 = " + position);
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setLayoutParams(lp);
		holder.text.setText(listWifi.get(position));

		holder.select
				.setImageResource((this.hasChecked(selectID)) ? R.drawable.memory_checkbox_selected
						: R.drawable.memory_checkbox);
		// A new listener is attached on every bind, so a recycled image toggles the flag of the
		// position it now shows, not the one it was first built for.
		holder.select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SmartControlAdapter.this.checkedChange(selectID);
				System.out.println("andy#    #### the item " + selectID
						+ hasChecked[selectID]);
				((ImageView) v)
						.setImageResource((SmartControlAdapter.this
								.hasChecked(selectID)) ? R.drawable.memory_checkbox_selected
								: R.drawable.memory_checkbox);
			}
		});

		return convertView;
	}

	/**
	 * Linear scan using exact, case-sensitive equals on ssid; an empty stored list gives false.
	 * Each call also replaces mwifiInfoList with the fresh query result.
	 */
	public boolean iscontains(String ssid) {
		boolean result = false;
		mwifiInfoList = mDataBaseHelper
				.getWifiInfoListForLocationName(locationName);
		for (int i = 0; i < mwifiInfoList.size(); i++) {
			if (mwifiInfoList.get(i).ssid.equals(ssid)) {
				result = true;
				break;
			}
		}
		return result;
	}

}
