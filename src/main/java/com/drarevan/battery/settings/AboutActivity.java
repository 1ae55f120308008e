/*
 * Builds the About screen without a title bar and sizes its views by hand from display metrics.
 * onCreate records density and pixel size and picks a text scale from the screen width, then
 * set_settings_about inflates the layout and adjusts each view. Some views are scaled against a
 * 1280×720 landscape or 720×1280 portrait reference, and others by density. Taps on the header go
 * back, while other taps open a web page, an e-mail draft, the Play Store page or a share chooser;
 * getVersion supplies the version line.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevan.battery.R;

public class AboutActivity extends Activity{
	/**
	 * Filled in onCreate before set_settings_about runs, which reads them for every size;
	 * text_size_adjust keeps 1.0 for widths under 240 px because no branch matches them.
	 */
	float density;
	int screen_width, screen_height;	
	float text_size_adjust = 1.0f;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
	 // Width buckets: 240–479 px scales text to 85%, 480–719 px to 92.5%, and 720 px and up to
	 // 100%; for example, a 540 px wide screen gives 0.925.
	 if((screen_width<480)&&(screen_width >= 240)){
		 		text_size_adjust = 0.85f;
			}else if((screen_width<720)&&(screen_width >= 480)){
				text_size_adjust = 0.925f;
			}else if (screen_width >= 720){
				text_size_adjust = 1.0f;
			}
		set_settings_about();
	}
	public void set_settings_about(){
		setContentView(R.layout.settings_about);
		
		LinearLayout back_about_layout_page3 = (LinearLayout) findViewById(R.id.back_about_layout_page3);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)back_about_layout_page3.getLayoutParams();
		// Converts 54 dp to pixels, rounding to nearest: at density 1.5, 54 × 1.5 + 0.5 = 81.5,
		// which truncates to 81.
		lp_rl.height = (int) (((float)((108 / 2.0f) *density ))+0.5);
		back_about_layout_page3.setLayoutParams(lp_rl);

		
		LinearLayout settings_page3_layout = (LinearLayout) findViewById(R.id.settings_page3_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)settings_page3_layout.getLayoutParams();		
		ImageView settings_back_about = (ImageView) findViewById(R.id.settings_back_about);
		LinearLayout.LayoutParams lp_ll =(LinearLayout.LayoutParams)settings_back_about.getLayoutParams();
		// Orientation picks the reference size that widths and heights are scaled against; any
		// other value leaves those params as the layout set them.
		int orientation = getResources().getConfiguration().orientation;

		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			
			 lp_rl1.height = screen_height;
			 // The product and division are int arithmetic, so the fraction is dropped before the
			 // float cast; on a 1920 px wide screen, 1920 × 983 / 1280 gives 1474.
			 lp_rl1.width = (int) (((float)(screen_width*983/1280))+0.5);
		
			 lp_ll.width = (int) (((float)(screen_width*52/1280))+0.5);
			 lp_ll.height = (int) (((float)(screen_height*65/720))+0.5);
			 settings_back_about.setLayoutParams(lp_ll);

		}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
			
			 // Portrait sets only the panel width, 590 of 720 units, and keeps the layout's
			 // height; a 1080 px width gives 885.
			 lp_rl1.width = (int) (((float)(screen_width*590/720))+0.5);
			 lp_ll.width = (int) (((float)(screen_width*52/720))+0.5);
			 lp_ll.height = (int) (((float)(screen_height*65/1280))+0.5);
			 settings_back_about.setLayoutParams(lp_ll);
		}	
		
		// The params were changed in place, but the views re-measure with them only once
		// setLayoutParams is called.
		settings_page3_layout.setLayoutParams(lp_rl1);
		settings_back_about.setLayoutParams(lp_ll);
		settings_back_about.setClickable(true);
		settings_back_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		TextView page3_lab = (TextView)findViewById(R.id.page3_lab);
		// The one-argument setTextSize takes scaled pixels, so on a 400 px wide screen 22 × 0.85
		// gives 18.7 sp.
		page3_lab.setTextSize(22*text_size_adjust);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)page3_lab.getLayoutParams();
		lp_ll1.height = (int) (((float)((108 / 2.0f) *density ))+0.5);
		page3_lab.setLayoutParams(lp_ll1);
		page3_lab.setClickable(true);
		page3_lab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		RelativeLayout settings_about_layout1 = (RelativeLayout) findViewById(R.id.settings_about_layout1);
		// lp_ll is reused here for another view's params and no longer refers to the back image's
		// params.
		lp_ll =(LinearLayout.LayoutParams)settings_about_layout1.getLayoutParams();
		lp_ll.height = (int) (((float)((136 / 2.0f) *density ))+0.5);
		settings_about_layout1.setLayoutParams(lp_ll);
		
		ImageView Drarevan_icon = (ImageView)findViewById(R.id.Drarevan_icon);
		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)Drarevan_icon.getLayoutParams();
		// Makes the icon a 36 dp square.
		lp_rl2.width = (int) (((float)((72/2.0f) *density))+0.5);
		lp_rl2.height = (int) (((float)((72 / 2.0f) *density ))+0.5);
		Drarevan_icon.setLayoutParams(lp_rl2);
		
		TextView textview_settings_about_1 = (TextView) findViewById(R.id.textview_settings_about_1);
		textview_settings_about_1.setTextSize(18*text_size_adjust);
		
		TextView textview_settings_about_2 = (TextView) findViewById(R.id.textview_settings_about_2);
		textview_settings_about_2.setTextSize(14*text_size_adjust);		
		textview_settings_about_2.setText(getVersion());
		
		TextView textview_settings_about_3 = (TextView) findViewById(R.id.textview_settings_about_3);
		textview_settings_about_3.setTextSize(15*text_size_adjust);
		// Top padding is 15 per 1280 of the screen height; an 800 px tall screen gives 800 × 15 /
		// 1280 = 9 px.
		textview_settings_about_3.setPadding(0, (int) (((float)((screen_height*15/1280)))+0.5), 0, 0);
		
		TextView textview_settings_about_4 = (TextView) findViewById(R.id.textview_settings_about_4);
		textview_settings_about_4.setTextSize(15*text_size_adjust);
		LinearLayout back_about_layout_1 = (LinearLayout) findViewById(R.id.back_about_layout_1);
		back_about_layout_1.setPadding(0, (int) (((float)((screen_height*30/1280)))+0.5), 0, 0);
		
		TextView textview_settings_about_address_lab = (TextView) findViewById(R.id.textview_settings_about_address_lab);
		textview_settings_about_address_lab.setTextSize(15*text_size_adjust);		
		
		TextView textview_settings_about_address = (TextView) findViewById(R.id.textview_settings_about_address);
		textview_settings_about_address.setTextSize(15*text_size_adjust);		
		textview_settings_about_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the web page in any app that handles ACTION_VIEW for this URI; a failure
				// to start is only printed.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.company.example"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		TextView textview_settings_about_email_lab = (TextView) findViewById(R.id.textview_settings_about_email_lab);
		textview_settings_about_email_lab.setTextSize(15*text_size_adjust);
		TextView textview_settings_about_email = (TextView) findViewById(R.id.textview_settings_about_email);
		textview_settings_about_email.setTextSize(15*text_size_adjust);
		
		textview_settings_about_email.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// SENDTO with a mailto URI reaches only e-mail apps, and the subject comes from
				// the feed_back string resource.
				Intent intent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("mailto:helpdesk@company.example"));
				intent.putExtra(Intent.EXTRA_EMAIL,
						"helpdesk@company.example");
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feed_back));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		});
		
		
		LinearLayout back_about_layout_2 = (LinearLayout) findViewById(R.id.back_about_layout_2);
		// Landscape gets three times the portrait top gap, both measured in 1280ths of the screen
		// height.
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			back_about_layout_2.setPadding(0, (int) (((float)((screen_height*10/1280)))+0.5), 0, 0);
		}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			back_about_layout_2.setPadding(0, (int) (((float)((screen_height*30/1280)))+0.5), 0, 0);
		}
	
		
		RelativeLayout rateing_layout = (RelativeLayout) findViewById(R.id.rateing_layout);
		rateing_layout.setClickable(true);
		rateing_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens this app's Play Store details page, identified by the package id in the
				// query string.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.drarevan.battery&feature=search result"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				
				
			}
		});
		ImageView imageview_rating = (ImageView)findViewById(R.id.imageview_rating);
		lp_rl =(RelativeLayout.LayoutParams)imageview_rating.getLayoutParams();
		// Makes the rating image a 58 dp square; the share image below gets 33 dp.
		lp_rl.width = (int) (((float)((116 / 2.0f) *density))+0.5);
		lp_rl.height = (int) (((float)((116 / 2.0f) *density ))+0.5);
		imageview_rating.setLayoutParams(lp_rl);

		TextView textview_rating_lab1 = (TextView) findViewById(R.id.textview_rating_lab1);
		textview_rating_lab1.setTextSize(18*text_size_adjust);
		TextView textview_rating_lab2 = (TextView) findViewById(R.id.textview_rating_lab2);
		textview_rating_lab2.setTextSize(14*text_size_adjust);
		
		ImageView imageview_share = (ImageView)findViewById(R.id.imageview_share);
		lp_rl1 =(RelativeLayout.LayoutParams)imageview_share.getLayoutParams();
		lp_rl1.width = (int) (((float)((66 / 2.0f) *density))+0.5);
		lp_rl1.height = (int) (((float)((66 / 2.0f) *density ))+0.5);
		imageview_share.setLayoutParams(lp_rl1);

		TextView textview_share_lab = (TextView) findViewById(R.id.textview_share_lab);
		textview_share_lab.setTextSize(20*text_size_adjust);
		
		RelativeLayout share_layout = (RelativeLayout) findViewById(R.id.share_layout);
		share_layout.setClickable(true);
		share_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				// Shares the store link as plain text through settings_share.
				settings_share();
			}			
		});

	}
	private void settings_share() {
		 // Sends the store link as plain text through a chooser, where the user picks the target
		 // app; the subject is a fixed string.
		 Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		 sharingIntent.setType("text/plain");
		 String shareBody = "https://play.google.com/store/apps/details?id=com.drarevan.battery&feature=search_result";
		 sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
		 sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		 startActivity(Intent.createChooser(sharingIntent, "Share via"));
		
	}
	
	/**
	 * Returns the version label resource, a space and the package's versionName, so label L and
	 * versionName 1.2 give "L 1.2"; if the package lookup fails it returns an empty string.
	 */
	private String getVersion() {
		String ver = "";
		  PackageManager manager = this.getPackageManager();
		  PackageInfo info;
		  try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			ver = getResources().getString(R.string.version)+" "+info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		  // Also prints the result to standard output.
		  System.out.println("SAM DEBUG version="+ver);	
		return ver;
	}

}
