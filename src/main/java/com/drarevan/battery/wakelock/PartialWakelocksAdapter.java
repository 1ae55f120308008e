/*
 * Binds a list of per-package wakelock summaries to list rows. Each row shows the icon, the name,
 * the share of awake time as text and as a progress bar, the held time, the count, and a button
 * that opens the package's system app-details screen. Display size and orientation are read once
 * in the constructor and used on every getView call to scale row parts from a 720x1280 reference
 * layout, so a rotation only takes effect in a new adapter.
 */
package com.drarevan.battery.wakelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarevan.battery.R;

import java.util.ArrayList;

public class PartialWakelocksAdapter extends BaseAdapter {
	private ArrayList<WakelockDataProvider.WakelockItemInfo> mInfos;
	private DisplayMetrics dm;
	private Context mContext;
	private int orientation;

	/**
	 * The context must be an Activity, since its window manager supplies the display metrics.
	 */
	public PartialWakelocksAdapter(Context context, ArrayList<WakelockDataProvider.WakelockItemInfo> infos) {
		this.mInfos = infos;
		this.mContext = context;
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		orientation = mContext.getResources().getConfiguration().orientation;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mInfos == null) {
			return convertView;
		}

		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(R.layout.partial_waklocks_item, null);
		}
		// The row consumes every touch that reaches it directly, so those touches do not pass on
		// to the list; only the detail button acts.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		ImageView imageView = (ImageView) v.findViewById(R.id.wakelock_image);
		Drawable imgdrawable = mInfos.get(position).mIcon;
		if (imgdrawable == null) {
			imageView.setImageResource(R.drawable.ic_launcher);
		} else {
			imageView.setImageDrawable(imgdrawable);
		}

		final TextView title = (TextView) v.findViewById(R.id.wakelock_title);
		String name = mInfos.get(position).mName;
		title.setText(name);

		TextView data = (TextView) v.findViewById(R.id.wakelock_data);
		// Rounds to one decimal: a rate of 12.345 becomes 123.45, rounds to 123, then 12.3, shown
		// as "12.3%".
		float rate = Math.round(mInfos.get(position).mRate * 10);
		rate = rate / 10;
		String mrate = rate + "%";
		data.setText(mrate);

		TextView content = (TextView) v.findViewById(R.id.wakelock_content);
		double time = mInfos.get(position).mTime;
		// Times under one second are shown in tenths, since formatDuration would print them as "0
		// s": 450 ms gives 4.5, rounds to 5, shown as "0.5 s ".
		if (time < 1000) {
			float stime = Math.round(time / 1000 * 10);
			stime = stime / 10;
			String mstime = stime + " s ";
			content.setText(mstime);
		} else {
			String mtime2 = WakelockDataProvider.formatDuration(mInfos.get(position).mTime) + " ";
			content.setText(mtime2);
		}
		TextView count = (TextView) v.findViewById(R.id.count);
		count.setText(":" + mInfos.get(position).mCount);

		final ImageView image = (ImageView) v.findViewById(R.id.detailbutton);
		// The listener is set again on each bind, so the captured position matches the row
		// currently shown even when the view is recycled.
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", mInfos.get(position).mPackageName, null);
				intent.setData(uri);
				v.getContext().startActivity(intent);
				ImageView imagev = (ImageView) v;
				imagev.setImageResource(R.drawable.plan_arrowright_default);
			}
		});
		// Shows the pressed arrow while the finger is down or moving and restores the default on
		// release or any other action; returning false lets the click listener still fire.
		image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ImageView imageView = (ImageView) v;
					imageView.setImageResource(R.drawable.plan_arrowright_pressed);
					break;
				case MotionEvent.ACTION_MOVE:
					ImageView imageView2 = (ImageView) v;
					imageView2.setImageResource(R.drawable.plan_arrowright_pressed);
					break;
				case MotionEvent.ACTION_UP:
					ImageView imageView3 = (ImageView) v;
					imageView3.setImageResource(R.drawable.plan_arrowright_default);
					break;
				default:
					ImageView imageView4 = (ImageView) v;
					imageView4.setImageResource(R.drawable.plan_arrowright_default);
					break;
				}
				return false;
			}
		});
		ProgressBar pb = (ProgressBar) v.findViewById(R.id.wakelockProgressBar);
		// The bar gets the rate truncated to a whole percent.
		pb.setProgress((int) rate);
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Widths scale from a 720-pixel-wide reference: on a 1080-pixel-wide screen the
			// container gets 1080*644/720 = 966 pixels.
			v.findViewById(R.id.container).getLayoutParams().width = dm.widthPixels * 644 / 720;
			FrameLayout.LayoutParams frparams2 = (FrameLayout.LayoutParams) pb.getLayoutParams();
			frparams2.width = (int) ((dm.widthPixels * 262 / 720) + 0.5);
			frparams2.height = (int) ((dm.heightPixels * 14 / 1280) + 0.5);
			// The border image is sized 6 reference pixels wider and 4 taller than the bar.
			ImageView iv = (ImageView) v.findViewById(R.id.wakelockProgressBar_border);
			FrameLayout.LayoutParams framparams3 = (FrameLayout.LayoutParams) iv.getLayoutParams();
			framparams3.width = (int) ((dm.widthPixels * 268 / 720) + 0.5);
			framparams3.height = (int) ((dm.heightPixels * 18 / 1280) + 0.5);
			v.findViewById(R.id.detailbuttonlayut).getLayoutParams().width = dm.widthPixels * 123 / 720;
			v.findViewById(R.id.detailbuttonlayut).getLayoutParams().width = dm.widthPixels * 123 / 720;
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape uses a 1280x720 reference instead; any other orientation keeps the sizes
			// from the layout file.
			v.findViewById(R.id.container).getLayoutParams().width = dm.widthPixels * (818) / 1280;
			FrameLayout.LayoutParams frparams2 = (FrameLayout.LayoutParams) pb.getLayoutParams();
			frparams2.width = (int) ((dm.widthPixels * 380 / 1280) + 0.5);
			frparams2.height = (int) ((dm.heightPixels * 14 / 720) + 0.5);
			ImageView iv = (ImageView) v.findViewById(R.id.wakelockProgressBar_border);
			FrameLayout.LayoutParams framparams3 = (FrameLayout.LayoutParams) iv.getLayoutParams();
			framparams3.width = (int) ((dm.widthPixels * 386 / 1280) + 0.5);
			framparams3.height = (int) ((dm.heightPixels * 18 / 720) + 0.5);
			v.findViewById(R.id.detailbuttonlayut).getLayoutParams().width = dm.widthPixels * 123 / 1280;
		}
		return v;

	}
}
