/*
 * Shows a list of seven other apps built from string resources, and opens the market page of the
 * app that is tapped. onCreate reads title, description and package triples from ids into AppItem
 * objects and hands the list to MoreAppAdapter. onItemClick then reads the package string of the
 * triple at the tapped position to build a market URI.
 */
package com.drarevan.battery.moreapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarevan.battery.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAppActivity extends Activity implements AdapterView.OnItemClickListener{

	private static final int MORE_APP_NUMBER = 7;
	private List<AppItem> arrayOfList = new ArrayList<AppItem>();
	private ListView listView;
	/**
	 * Flat table of triples in title, description, package order; item i uses ids[3i] to
	 * ids[3i+2], so the order here, with the more_app_07 strings second, sets the list order.
	 */
	private int[] ids = {
			R.string.more_app_01_title,
			R.string.more_app_01_desc,
			R.string.more_app_01_pkg,
			R.string.more_app_07_title,
			R.string.more_app_07_desc,
			R.string.more_app_07_pkg,
			R.string.more_app_02_title,
			R.string.more_app_02_desc,
			R.string.more_app_02_pkg,
			R.string.more_app_03_title,
			R.string.more_app_03_desc,
			R.string.more_app_03_pkg,
			R.string.more_app_04_title,
			R.string.more_app_04_desc,
			R.string.more_app_04_pkg,
			R.string.more_app_05_title,
			R.string.more_app_05_desc,
			R.string.more_app_05_pkg,
			R.string.more_app_06_title,
			R.string.more_app_06_desc,
			R.string.more_app_06_pkg};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_app_list);
		listView = (ListView) findViewById(R.id.moreAppList);
		listView.setOnItemClickListener(this);
		// MORE_APP_NUMBER times 3 must not exceed ids.length (7 × 3 = 21 here); for example i = 1
		// reads ids[3], ids[4] and ids[5], the more_app_07 strings, and gets the id string "1".
		for (int i =0; i<MORE_APP_NUMBER ;i++) {
			AppItem item = new AppItem();
			item.setId(Integer.toString(i));
			item.setTitle(getString(ids[i*3]));
			item.setDesc(getString(ids[i*3 + 1]));
			item.setPackageName(getString(ids[i*3 + 2]));
			arrayOfList.add(item);
		}
		setAdapterToListview();
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same triple that built item i in onCreate, so tapping row 0
		// opens the market details page for the more_app_01_pkg package.
		Uri uri = Uri.parse("market://details?id="+getString(ids[position*3 + 2]));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		// When no installed app can handle market URIs, the exception is only printed and the tap
		// does nothing.
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	public void setAdapterToListview() {
		   MoreAppAdapter objAdapter = new MoreAppAdapter(this, R.layout.more_app_row, arrayOfList);
		   listView.setAdapter(objAdapter);
		}

}
