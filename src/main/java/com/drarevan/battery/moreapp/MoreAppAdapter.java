/*
 * Binds AppItem rows for a list: each row view, recycled or newly inflated from the layout id
 * given at construction, gets its item's title and description written into its two text fields.
 */
package com.drarevan.battery.moreapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drarevan.battery.R;

import java.util.List;

/**
 * Shows each app's title and description in the given row layout; MoreAppActivity handles the
 * clicks.
 */
public class MoreAppAdapter extends ArrayAdapter<AppItem> {

	private int resource;

	public MoreAppAdapter(Context context, int resource, List<AppItem> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated with attachToRoot false so the ListView adds the row itself; a recycled row
			// skips this and has both texts overwritten below.
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		AppItem item = getItem(position);
		((TextView) view.findViewById(R.id.app_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.app_desc)).setText(item.getDesc());
		return view;
	}
}
