package com.drarevan.battery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.drarevan.battery.moreapp.MoreAppActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the rows of SettingsActivity.getData. Rows 0 and 1 are switches kept in the
 * "NotificationArea" preferences: the battery notification and opening the app on plug-in. The
 * other rows send the broadcast that SettingsActivity answers with the page, or open the more-apps
 * list.
 */
public class SettingsAdapter extends BaseAdapter {

	/**
	 * Broadcast per row, in getData order; null rows are handled in onRowClick.
	 */
	private static final String[] ROW_ACTION = {null, null, "show page 1", "show page 2",
			"show page 3", "show memory page", "show smart control page", "show page 4",
			"show page 5", null, null};

	private ArrayList<HashMap<String, Object>> mData;
	private SettingsActivity mActivity;
	private LayoutInflater mInflater;
	private SharedPreferences mNotificationArea;
	private float mDensity;

	public SettingsAdapter(Context context, ArrayList<HashMap<String, Object>> data, SettingsActivity activity, float density) {
		mData = data;
		mActivity = activity;
		mDensity = density;
		mInflater = LayoutInflater.from(context);
		mNotificationArea = context.getSharedPreferences("NotificationArea", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		listview_settings holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.settings_item, parent, false);
			holder = new listview_settings();
			holder.settings_item_name = (TextView) convertView.findViewById(R.id.settings_item_name);
			holder.settings_item_button = (Button) convertView.findViewById(R.id.settings_item_button);
			// The button is a 77 px asset at half scale per density unit, like the settings arrows.
			ViewGroup.LayoutParams lp = holder.settings_item_button.getLayoutParams();
			lp.width = (int) (77.0f * mDensity / 2 + 0.5);
			lp.height = (int) (77.0f * mDensity / 2 + 0.5);
			holder.settings_item_button.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (listview_settings) convertView.getTag();
		}
		holder.settings_item_name.setText((String) mData.get(position).get("settings_item_name"));
		if (position == 0)
			showSwitch(holder.settings_item_button, mNotificationArea.getBoolean("notification_show_switch", true));
		else if (position == 1)
			showSwitch(holder.settings_item_button, mNotificationArea.getBoolean("AutoStart", false));
		else
			holder.settings_item_button.setBackgroundResource(R.drawable.plan_arrowright_default);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRowClick(position);
			}
		};
		convertView.setOnClickListener(listener);
		holder.settings_item_button.setOnClickListener(listener);
		return convertView;
	}

	private void showSwitch(Button button, boolean on) {
		button.setBackgroundResource(on ? R.drawable.btn_switch_1 : R.drawable.btn_switch_0);
	}

	private void onRowClick(int position) {
		switch (position) {
		case 0:
			// PowerService shows or clears its notification on the broadcast and reads the
			// switch on each battery change.
			boolean show = !mNotificationArea.getBoolean("notification_show_switch", true);
			mNotificationArea.edit().putBoolean("notification_show_switch", show).commit();
			mActivity.sendBroadcast(new Intent(show ? mActivity.ACTION_SHOW_NOTIFICATION : mActivity.ACTION_HIDE_NOTIFICATION));
			notifyDataSetChanged();
			break;
		case 1:
			// PowerService opens MainActivity on plug-in while this is on.
			boolean autoStart = !mNotificationArea.getBoolean("AutoStart", false);
			mNotificationArea.edit().putBoolean("AutoStart", autoStart).commit();
			notifyDataSetChanged();
			break;
		case 9:
			mActivity.startActivity(new Intent(mActivity, MoreAppActivity.class));
			break;
		case 10:
			mActivity.sendBroadcast(new Intent(mActivity.ACTION_CHECK_UPDATE));
			break;
		default:
			mActivity.sendBroadcast(new Intent(ROW_ACTION[position]));
			break;
		}
	}
}
