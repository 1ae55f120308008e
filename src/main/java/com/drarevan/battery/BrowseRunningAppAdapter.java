/*
 * Binds a list of running apps to list rows, each with an icon, a label, a share-of-CPU percentage
 * with a progress bar, and an action button. The owning ConsumeActivity supplies screen size, text
 * scale and the callbacks used from each row. getView recycles rows through a ViewHolder stored in
 * the view tag and resizes its parts for the current orientation. It also refreshes the holder's
 * pid, package and uid for that position, so the click listener, which is attached once per
 * holder, always acts on the app the row currently shows. The mbCurrent flag picks the button's
 * mode: in one mode the button stops the app and asks the activity to remove its row; in the other
 * it opens the system app-details screen.
 */
package com.drarevan.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Each row's percentage is computed from the totals fixed in the constructor, so replacing or
 * editing the list later leaves those totals unchanged.
 */
class BrowseRunningAppAdapter extends BaseAdapter {

	private List<RunningAppInfo> mlistAppInfo = null;
	/**
	 * True puts every row's button in stop-the-app mode; false puts it in open-settings mode.
	 */
	boolean mbCurrent  = false;
	LayoutInflater infater = null;
	/**
	 * Sum of the positive power values in the list, used as the divisor when turning one app's
	 * power into a share.
	 */
	private long mAppTotalPowerPers;
	private float mCpuPercent;
	private float mdensity;
	Button mKill_btn;
	ActivityManager m_am;
	ConsumeActivity mParent;

	/**
	 * The context is cast to ConsumeActivity, so passing any other kind of Context throws a
	 * ClassCastException here.
	 */
	public BrowseRunningAppAdapter(Context context,
			List<RunningAppInfo> list_Apps, float mPowerPercent,
			float pdensity, Button kill_btn, ActivityManager am,boolean Current) {
		this.infater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mlistAppInfo = list_Apps;
		this.mCpuPercent = mPowerPercent; // Decide the real CPU percent
		// Computed once here, so the divisor reflects the list as it was when the adapter was
		// built.
		this.mAppTotalPowerPers = getTotalAppPowerPers(this.mlistAppInfo);
		this.mdensity = pdensity;
		this.mKill_btn = kill_btn;
		this.m_am = am;
		mbCurrent = Current;
		mParent = (ConsumeActivity) context;
	}

	public void Destory() {
	}

	@Override
	public int getCount() {
		return mlistAppInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mlistAppInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder;
		// A recycled view without a tag cannot supply a holder, so it is treated like a missing
		// view and a fresh row is inflated.
		if (convertView == null || convertView.getTag() == null) {

			view = infater.inflate(R.layout.browse_app_item, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RunningAppInfo info = (RunningAppInfo) getItem(position);

		viewHolder.appIcon.setImageDrawable(info.getAppIcon());
		viewHolder.tvAppLabel.setText(info.getAppLabel());
		viewHolder.tvAppLabel.setTextSize(mParent.text_size_adjust*16);

		int orientation = mParent.getResources().getConfiguration().orientation;

		if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape sizes are scaled from a 1280x720 reference layout. For example, with
			// screen_width 1920 the row width is 1920*818/1280 = 1227 px, computed in integer
			// arithmetic.
			LinearLayout.LayoutParams appItemLayoutParams  = (LinearLayout. LayoutParams) viewHolder.con_app_item.getLayoutParams();
			appItemLayoutParams.width=mParent.screen_width*818/1280;
			appItemLayoutParams.height = (int) (((mdensity * 48)+0.5)+mParent.screen_height*20/720);
			viewHolder.con_app_item.setLayoutParams(appItemLayoutParams);

			LinearLayout.LayoutParams appImgLayoutParams  = (LinearLayout. LayoutParams) viewHolder.appImg.getLayoutParams();
			// The icon is a fixed 48 dp square: with mdensity 2.0 it is (int)(96 + 0.5) = 96 px.
			appImgLayoutParams.width = (int) ((mdensity * 48)+0.5);
			appImgLayoutParams.height = (int) ((mdensity * 48)+0.5);
			viewHolder.appImg.setLayoutParams(appImgLayoutParams);

			RelativeLayout.LayoutParams layoutParamsProgressBar = (RelativeLayout.LayoutParams)viewHolder.appProgressBar.getLayoutParams();
			layoutParamsProgressBar.width = (int) (mParent.screen_width*380/1280+0.5);
			layoutParamsProgressBar.height = (int) (mParent.screen_height*14/720+0.5);
			viewHolder.appProgressBar.setLayoutParams(layoutParamsProgressBar);

			layoutParamsProgressBar = (RelativeLayout.LayoutParams)viewHolder.appProgressBar_border.getLayoutParams();
			layoutParamsProgressBar.width = (int) (mParent.screen_width*386/1280+0.5);
			layoutParamsProgressBar.height = (int) (mParent.screen_height*18/720+0.5);
			viewHolder.appProgressBar_border.setLayoutParams(layoutParamsProgressBar);

			viewHolder.mapp_item_layout.setPadding(15, 0, 0, 0);
			viewHolder.tvName.setPadding(0,0,(int)(mParent.screen_width*21/720+0.5),0);

			RelativeLayout.LayoutParams kill_button_layoutParams  = (RelativeLayout. LayoutParams) viewHolder.app_kill_layout.getLayoutParams();
			kill_button_layoutParams.width = mParent.screen_width*123/1280;
			viewHolder.app_kill_layout.setLayoutParams(kill_button_layoutParams);
			kill_button_layoutParams  = (RelativeLayout. LayoutParams) viewHolder.kill_button.getLayoutParams();

			// In stop mode the button is 123x77 half-density units, so at density 2.0 it is 123x77
			// px. In the other mode it is a 77x77 half-density square.
			if(mbCurrent)
			{
				kill_button_layoutParams.width = (int) ((mdensity*123/2)+0.5);

				kill_button_layoutParams.height = (int) ((mdensity*77/2)+0.5);
			}
			else
			{
				kill_button_layoutParams.width = (int) ((mdensity*77/2)+0.5);

				kill_button_layoutParams.height = (int) ((mdensity*77/2)+0.5);

			}
			viewHolder.kill_button.setLayoutParams(kill_button_layoutParams);

			RelativeLayout.LayoutParams app_text_layoutParams  = (RelativeLayout. LayoutParams) viewHolder.tvAppLabel.getLayoutParams();
			app_text_layoutParams.width = (int) ((mParent.screen_width*266/720)+0.5);

		} else if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
			// Portrait only overrides the row width, scaled from a 720-wide reference, so with
			// screen_width 1080 it is 1080*644/720 = 966 px. The row height keeps whatever the
			// layout already has.
			LinearLayout.LayoutParams appItemLayoutParams  = (LinearLayout. LayoutParams) viewHolder.con_app_item.getLayoutParams();
			appItemLayoutParams.width = mParent.screen_width * 644 / 720;
			viewHolder.con_app_item.setLayoutParams(appItemLayoutParams);

			LinearLayout.LayoutParams appImgLayoutParams  = (LinearLayout. LayoutParams) viewHolder.appImg.getLayoutParams();
			appImgLayoutParams.width = (int) ((mdensity * 48)+0.5);
			appImgLayoutParams.height = (int) ((mdensity * 48)+0.5);
			viewHolder.appImg.setLayoutParams(appImgLayoutParams);

			RelativeLayout.LayoutParams layoutParamsProgressBar = (RelativeLayout.LayoutParams)viewHolder.appProgressBar.getLayoutParams();
			layoutParamsProgressBar.width = (int) (mParent.screen_width*262/720+0.5) ;
			layoutParamsProgressBar.height = (int) (mParent.screen_height*14/1280+0.5);
			viewHolder.appProgressBar.setLayoutParams(layoutParamsProgressBar);

			layoutParamsProgressBar = (RelativeLayout.LayoutParams)viewHolder.appProgressBar_border.getLayoutParams();
			layoutParamsProgressBar.width = (int) (mParent.screen_width*268/720+0.5);
			layoutParamsProgressBar.height = (int) (mParent.screen_height*18/1280+0.5);
			viewHolder.appProgressBar_border.setLayoutParams(layoutParamsProgressBar);

			viewHolder.mapp_item_layout.setPadding(15, 0, 0, 0);
			RelativeLayout.LayoutParams kill_button_layoutParams  = (RelativeLayout. LayoutParams) viewHolder.app_kill_layout.getLayoutParams();
			kill_button_layoutParams.width = mParent.screen_width*123/720;
			viewHolder.app_kill_layout.setLayoutParams(kill_button_layoutParams);

			viewHolder.tvName.setPadding(0,0,(int)(mParent.screen_width*21/720+0.5),0);
			kill_button_layoutParams  = (RelativeLayout. LayoutParams) viewHolder.kill_button.getLayoutParams();

			if(mbCurrent)
			{
				kill_button_layoutParams.width = (int) ((mdensity*123/2)+0.5);

				kill_button_layoutParams.height = (int) ((mdensity*77/2)+0.5);
			}
			else
			{
				kill_button_layoutParams.width = (int) ((mdensity*77/2)+0.5);

				kill_button_layoutParams.height = (int) ((mdensity*77/2)+0.5);

			}
			viewHolder.kill_button.setLayoutParams(kill_button_layoutParams);

			RelativeLayout.LayoutParams app_text_layoutParams  = (RelativeLayout. LayoutParams) viewHolder.tvAppLabel.getLayoutParams();
			app_text_layoutParams.width = (int) ((mParent.screen_width*266/720)+0.5);
			app_text_layoutParams.height = (int) ((mdensity*40)+0.5);

		}

		// this app's share of the CPU percent
		DecimalFormat decimalFormat = new DecimalFormat("0.0");

		// The app's power is scaled to its fraction of the total and then to the overall CPU
		// percent. For example, power 30 of total 120 with mCpuPercent 0.4 gives 30*0.4*100/120 =
		// 10.0, shown as "10.0%". If the total is zero, the float division gives NaN or negative
		// infinity. Both fail the 0.1 test below, so the label reads "<0.1%".
		float power = info.getPower() * mCpuPercent * 100 / mAppTotalPowerPers;
		viewHolder.tvName.setTextSize(mParent.text_size_adjust*14);
		if (power >= 0.1)
			viewHolder.tvName.setText(decimalFormat.format(power) + "%");
		else
			viewHolder.tvName.setText("<0.1%");
		viewHolder.appProgressBar.setProgress((int) power);

		// These are rewritten on every bind because the holder, and its click listener, are reused
		// for whatever app the recycled row now shows.
		viewHolder.pid = info.getPid();
		viewHolder.pkgName = info.getPkgName();
		viewHolder.uid = info.getUid();
		viewHolder.setBtnImg();

		return view;
	}

	private WindowManager getWindowManager() {
		return null;
	}

	private long getTotalRunTime(List<RunningAppInfo> List_runningApps) {
		long totalRunTime = 0;

		for (RunningAppInfo temp : List_runningApps) {
			long nTemp = temp.getPower();
			if (nTemp > 0)
				totalRunTime = totalRunTime + nTemp;
		}

		return totalRunTime;
	}

	/**
	 * Only positive power values are added. If iteration throws, for example on a null list, the
	 * exception is printed and the partial sum, or 0, is returned.
	 */
	private long getTotalAppPowerPers(List<RunningAppInfo> List_runningApps) {
		long totalAppPowerPers = 0;
		try {
			for (RunningAppInfo temp : List_runningApps) {
				long nTemp = temp.getPower();

				if (nTemp > 0)
					totalAppPowerPers = totalAppPowerPers + nTemp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return totalAppPowerPers;
	}

	public String getPowerById(int Pid) {
		return "";
	}

	/**
	 * The holder's pid, pkgName and uid are set by getView before setBtnImg runs. Clicks read
	 * pkgName from here rather than from the list.
	 */
	class ViewHolder {

		ImageView appIcon;
		TextView tvAppLabel;
		TextView tvName;
		ProgressBar appProgressBar;
		ImageView appProgressBar_border;
		ImageView appImg;
		LinearLayout con_app_item;
		Button kill_button;
		View mView;
		RelativeLayout mapp_item_layout;
		RelativeLayout app_kill_layout;
		int pid;
		String pkgName;
		int uid;

		public void onDestory() {
			((BitmapDrawable) appIcon.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) appImg.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) appProgressBar_border.getDrawable()).getBitmap()
					.recycle();

		}

		/**
		 * The listener is created once per inflated row and reads pkgName and mbCurrent at click
		 * time, not when it is attached.
		 */
		public ViewHolder(View view) {
			appIcon = (ImageView) view.findViewById(R.id.imgApp);
			tvAppLabel = (TextView) view.findViewById(R.id.tvAppLabel);
			tvName = (TextView) view.findViewById(R.id.tvName);
			appProgressBar = (ProgressBar) view
					.findViewById(R.id.appProgressBar);
			appProgressBar_border = (ImageView) view
					.findViewById(R.id.appProgressBar_border);
			appImg = (ImageView) view.findViewById(R.id.imgApp);
			con_app_item = (LinearLayout) view
					.findViewById(R.id.con_app_item);
			kill_button = (Button) view.findViewById(R.id.kill_button);
			mView = view;
			mapp_item_layout = (RelativeLayout) view.findViewById(R.id.app_item_layout);
			app_kill_layout = (RelativeLayout) view.findViewById(R.id.app_kill_layout);

			Button kill_btn = (Button) view.findViewById(R.id.kill_button);

			kill_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(mbCurrent)
					{
						// Stop mode first kills background processes, then stops each running
						// service whose package name equals this one, then kills background
						// processes again. The scan covers at most the 60 services that
						// getRunningServices returns.
						m_am.killBackgroundProcesses(pkgName);

						List<ActivityManager.RunningServiceInfo> mServiceInfos = m_am.getRunningServices(60);
						for (ActivityManager.RunningServiceInfo serProcess : mServiceInfos) {
							// Only services belonging to exactly this package are stopped.
							if (serProcess.service.getPackageName().equals(pkgName)) {
								// A SecurityException from one service is printed and skipped, so
								// the remaining matching services are still stopped.
								try {
									mParent.stopService(new Intent().setComponent(serProcess.service));
								}
								catch (SecurityException e) {
									e.printStackTrace();

								}
							}
						}

						m_am.killBackgroundProcesses(pkgName);

						Button kill_btn = (Button) mView
								.findViewById(R.id.kill_button);
						// The button is disabled before the activity removes the row, which blocks
						// a second stop on the same row.
						kill_btn.setClickable(false);
						mParent.removeAppRow(pkgName);
					}
					else
					{
						// With no package name there is nothing to open, so the click does
						// nothing.
						if(pkgName!=null)
						{
							Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							System.out.println("ALEX DEBUG PKGNAME ="+pkgName);
							// Builds a "package:" URI from the package name, which is the form the
							// app-details settings screen expects as its data.
							Uri uri = Uri.fromParts("package", pkgName, null);
							intent.setData(uri);
							mParent.startActivity(intent);
						}
					}


				}
			});

		}

		/**
		 * Both branches of the stop-mode test set background, clickability and text colour, so a
		 * recycled row never keeps the state of the app it showed before.
		 */
		public void setBtnImg() {
			Button kill_btn = (Button) mView.findViewById(R.id.kill_button);

			if(mbCurrent)
			{
				// Rows whose uid is 1000, or whose label contains the given name, get a grey,
				// disabled button. All other rows get the active kill style.
				if (uid == 1000
						|| tvAppLabel.getText().toString()
								.indexOf("Drarevan Battery") != -1) {
					kill_btn.setBackgroundResource(R.drawable.con_btn_end_disable);
					kill_btn.setClickable(false);
					kill_btn.setTextColor(0xff808080);
				} else {
					kill_btn.setBackgroundResource(R.drawable.con_kill_btn);
					kill_btn.setClickable(true);
					kill_btn.setTextColor(0xffffffff);
				}
			}
			else
			{
				// In settings mode the button shows only its background drawable, and its text is
				// cleared.
				kill_btn.setBackgroundResource(R.drawable.left_button_style);
				kill_btn.setText(null);
			}

		}
	}
}
