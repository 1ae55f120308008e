/*
 * Shows the notification settings screen: four rows, each with an on/off status text and a forward
 * button that opens a separate activity for that notification. onCreate reads display metrics into
 * fields and calls set_settings_notification. That method sets the content view, sizes the panel,
 * header, rows, buttons and labels from those metrics and the orientation, and loads a banner ad.
 * onResume then calls refreshStatus, which reads four boolean switches through ProfileOperation
 * under "Notification" and shows R.string.on or R.string.off for each. Because refreshStatus runs
 * on every resume, returning from a detail activity shows any changed switch.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.drarevan.battery.ProfileOperation;
import com.drarevan.battery.R;

public class NotificationActivity extends Activity {
	/**
	 * Display scale factor used to turn design sizes into pixels.
	 */
	float density;
	ProfileOperation op;
	/**
	 * Pixel size of the display; the landscape and portrait branches scale against a 1280x720
	 * design.
	 */
	int screen_width,screen_height;
	float text_size_adjust = 1.0f;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Metrics are stored before set_settings_notification runs, because its sizing reads these
        // fields.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;
        // Width bands: 240–479 gives 0.85f, 480–719 gives 0.925f, and 720 and up gives 1.0f.
        // Widths under 240 keep the initial 1.0f.
        if(screen_width < 480 && screen_width >= 240)
        {
        	text_size_adjust = 0.85f;
        }
        else if(screen_width < 720 && screen_width >=480)
        {
        	text_size_adjust = 0.925f;
        }
        else if(screen_width >= 720)
        {
        	text_size_adjust = 1.0f;
        }
        // op must exist before the first onResume, because refreshStatus reads every switch
        // through it.
        op = new ProfileOperation(this);
        set_settings_notification();
	}
	/**
	 * Runs after onCreate and again whenever the activity returns to the foreground, such as after
	 * a detail activity opened by a forward button finishes, so the on/off texts are read fresh
	 * each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshStatus();
	}
	/**
	 * Relies on set_settings_notification having set the content view, since every TextView here
	 * is looked up by id. Each row repeats the same steps: 5 density units of right padding,
	 * 18-unit text, then on or off from one switch.
	 */
	private void refreshStatus()
	{
		TextView textview_lowpercentage_status = (TextView) findViewById(R.id.textview_lowpercentage_status);
		// At density 2.0 the right padding is 5*2+0.5 = 10.5, cast to 10 pixels.
		textview_lowpercentage_status.setPadding(0, 0, (int)(density*5+0.5), 0);
		textview_lowpercentage_status.setTextSize(18);
		// The third argument differs by row: false for low percentage and high temperature, true
		// for the two completion switches.
		boolean flag = op.get_item_vaule_boolean("lowpower_switch", "Notification", false);
		if(flag)
		{
			textview_lowpercentage_status.setText(R.string.on);
		}
		else
		{
			textview_lowpercentage_status.setText(R.string.off);
		}
		
		TextView textview_complete_status = (TextView) findViewById(R.id.textview_complete_status);
		textview_complete_status.setPadding(0, 0, (int)(density*5+0.5), 0);
		textview_complete_status.setTextSize(18);
		if(op.get_item_vaule_boolean("complete_charge_switch", "Notification", true))
		{
			textview_complete_status.setText(R.string.on);
		}
		else
		{
			textview_complete_status.setText(R.string.off);
		}
		
		TextView textview_trickle_complete_status = (TextView) findViewById(R.id.textview_trickle_complete_status);
		textview_trickle_complete_status.setPadding(0, 0, (int)(density*5+0.5), 0);
		textview_trickle_complete_status.setTextSize(18);
		if(op.get_item_vaule_boolean("complete_trickle_switch", "Notification", true))
		{
			textview_trickle_complete_status.setText(R.string.on);
		}
		else
		{
			textview_trickle_complete_status.setText(R.string.off);
		}
		
		TextView textview_high_temp_status = (TextView) findViewById(R.id.textview_high_temp_status);
		textview_high_temp_status.setPadding(0, 0, (int)(density*5+0.5), 0);
		textview_high_temp_status.setTextSize(18);
		if(op.get_item_vaule_boolean("high_temperature_switch", "Notification", false))
		{
			textview_high_temp_status.setText(R.string.on);
		}
		else
		{
			textview_high_temp_status.setText(R.string.off);
		}
	}
	public void set_settings_notification()
	{
		// Must run before every findViewById call below and before refreshStatus.
		setContentView(R.layout.settings_notification);

		LinearLayout settings_page1_layout = (LinearLayout)findViewById(R.id.settings_page1_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_page1_layout.getLayoutParams();
		ImageView settings_notification_back = (ImageView)findViewById(R.id.settings_notification_back);
		android.widget.LinearLayout.LayoutParams lp_ll = (android.widget.LinearLayout.LayoutParams)settings_notification_back.getLayoutParams();
		int orientation = getResources().getConfiguration().orientation;
		// 2 is Configuration.ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT. Unlike
		// landscape, the portrait branch sets only the panel width and keeps its height from the
		// layout.
		if(orientation==2)
		{
			lp_rl.height = screen_height;
			// Integer math drops the fraction before 0.5 is added: a 1920-pixel width gives
			// 1920*983/1280 = 1474.
			lp_rl.width = (int)(screen_width*983/1280 + 0.5);
			lp_ll.width = (int)(screen_width*52/1280 + 0.5);
		    lp_ll.height = (int)(screen_height*65/720 + 0.5);
		    settings_notification_back.setLayoutParams(lp_ll);
		}
		else if(orientation==1)
		{
			// A 1080-pixel portrait width gives 1080*590/720 = 885.
			lp_rl.width = (int)(screen_width*590/720 + 0.5);
			lp_ll.width = (int)(screen_width*52/720 + 0.5);
		    lp_ll.height = (int)(screen_height*65/1280 + 0.5);
		    settings_notification_back.setLayoutParams(lp_ll);
		}
		settings_page1_layout.setLayoutParams(lp_rl);
		LinearLayout back_button_layout_page1 = (LinearLayout)findViewById(R.id.back_button_layout_page1);
		lp_rl = (RelativeLayout.LayoutParams)back_button_layout_page1.getLayoutParams();
		// 54 density units; at density 1.5 that is 81 pixels.
		lp_rl.height = (int)(108*this.density/2 + 0.5);
		back_button_layout_page1.setLayoutParams(lp_rl);
		// lp_ll still holds the back icon's params here, so this reapplies them before the
		// variable is reused for the title.
		settings_notification_back.setLayoutParams(lp_ll);
		settings_notification_back.setClickable(true);
		settings_notification_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
			
		});
		
		// The title is clickable and, like the back icon, calls onBackPressed.
		TextView page1_lab = (TextView)findViewById(R.id.page1_lab);
		page1_lab.setTextSize(22);
		lp_ll = (android.widget.LinearLayout.LayoutParams)page1_lab.getLayoutParams();
		lp_ll.height = (int)(108*this.density/2 + 0.5);
		page1_lab.setLayoutParams(lp_ll);
		page1_lab.setClickable(true);
		page1_lab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
			
		});
        
		// Each of the four rows is set to 68 density units, so 136 pixels at density 2.0. These
		// rows sit in a LinearLayout, hence the LinearLayout params cast.
		RelativeLayout settings_page1_layout1 = (RelativeLayout)findViewById(R.id.settings_page1_layout1);
		lp_ll = (android.widget.LinearLayout.LayoutParams)settings_page1_layout1.getLayoutParams();
		lp_ll.height = (int)(136*density/2 +0.5);
		settings_page1_layout1.setLayoutParams(lp_ll);
		
		RelativeLayout settings_page1_layout2 = (RelativeLayout)findViewById(R.id.settings_page1_layout2);
		lp_ll = (android.widget.LinearLayout.LayoutParams)settings_page1_layout2.getLayoutParams();
		lp_ll.height = (int)(136*density/2 +0.5);
		settings_page1_layout2.setLayoutParams(lp_ll);
		
		RelativeLayout settings_notification_trickle_complete_layout = (RelativeLayout)findViewById(R.id.settings_notification_trickle_complete_layout);
		lp_ll = (android.widget.LinearLayout.LayoutParams)settings_notification_trickle_complete_layout.getLayoutParams();
		lp_ll.height = (int)(136*density/2 +0.5);
		settings_notification_trickle_complete_layout.setLayoutParams(lp_ll);
		
		RelativeLayout settings_notification_high_temp_layout = (RelativeLayout)findViewById(R.id.settings_notification_high_temp_layout);
		lp_ll = (android.widget.LinearLayout.LayoutParams)settings_notification_high_temp_layout.getLayoutParams();
		lp_ll.height = (int)(136*density/2 +0.5);
		settings_notification_high_temp_layout.setLayoutParams(lp_ll);
		
		
		// Square button of 38.5 density units; at density 2.0, 77*2/2+0.5 = 77.5, cast to 77
		// pixels.
		ImageButton settings_forward_button_page1 = (ImageButton)findViewById(R.id.settings_forward_button_page1);
		lp_ll = (android.widget.LinearLayout.LayoutParams) settings_forward_button_page1.getLayoutParams();
		lp_ll.height = lp_ll.width = (int)(77*density/2 + 0.5);
		settings_forward_button_page1.setLayoutParams(lp_ll);
		settings_forward_button_page1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Starts the detail activity from the clicked view's context, so no extras are
				// passed and the detail screen reads its own state.
				Intent intent = new Intent(v.getContext(), NotificationLowActivity.class);  
				v.getContext().startActivity(intent);   
			}
			
		});
		
		// The id suffixes do not follow row order: button1 opens the complete screen, button3 the
		// trickle screen and button2 the high temperature screen.
		ImageButton settings_forward_button1_page1 = (ImageButton)findViewById(R.id.settings_forward_button1_page1);
		lp_ll = (android.widget.LinearLayout.LayoutParams) settings_forward_button1_page1.getLayoutParams();
		lp_ll.height = lp_ll.width = (int)(77*density/2 + 0.5);
		settings_forward_button1_page1.setLayoutParams(lp_ll);
		settings_forward_button1_page1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(v.getContext(), NotificationCompleteActivity.class);  
				v.getContext().startActivity(intent);   
			}
			
		});
		
		ImageButton settings_forward_button3_page1 = (ImageButton)findViewById(R.id.settings_forward_button3_page1);
		lp_ll = (android.widget.LinearLayout.LayoutParams) settings_forward_button3_page1.getLayoutParams();
		lp_ll.height = lp_ll.width = (int)(77*density/2 + 0.5);
		settings_forward_button3_page1.setLayoutParams(lp_ll);
		settings_forward_button3_page1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(v.getContext(), NotificationTrickleActivity.class);  
				v.getContext().startActivity(intent);   
			}
			
		});
		
		ImageButton settings_forward_button2_page1 = (ImageButton)findViewById(R.id.settings_forward_button2_page1);
		lp_ll = (android.widget.LinearLayout.LayoutParams) settings_forward_button2_page1.getLayoutParams();
		lp_ll.height = lp_ll.width = (int)(77*density/2 + 0.5);
		settings_forward_button2_page1.setLayoutParams(lp_ll);
		settings_forward_button2_page1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(v.getContext(), NotificationHighActivity.class);  
				v.getContext().startActivity(intent);   
			}
			
		});
		
		TextView textview_lowpercentage_lab = (TextView) findViewById(R.id.textview_lowpercentage_lab);
		lp_rl = (android.widget.RelativeLayout.LayoutParams) textview_lowpercentage_lab.getLayoutParams();
		// Labels are fixed at 160 density units wide, so 480 pixels at density 3.0, with 16-unit
		// text. They sit in RelativeLayouts, so RelativeLayout params are cast here.
		lp_rl.width = (int)(160*density +0.5);
		textview_lowpercentage_lab.setLayoutParams(lp_rl);
		textview_lowpercentage_lab.setTextSize(16);
		
		TextView textview_complete_lab = (TextView) findViewById(R.id.textview_complete_lab);
		lp_rl = (android.widget.RelativeLayout.LayoutParams) textview_complete_lab.getLayoutParams();
		lp_rl.width = (int)(160*density +0.5);
		textview_complete_lab.setLayoutParams(lp_rl);
		textview_complete_lab.setTextSize(16);
		
		TextView textview_trickle_complete_lab = (TextView) findViewById(R.id.textview_trickle_complete_lab);
		lp_rl = (android.widget.RelativeLayout.LayoutParams) textview_trickle_complete_lab.getLayoutParams();
		lp_rl.width = (int)(160*density +0.5);
		textview_trickle_complete_lab.setLayoutParams(lp_rl);
		textview_trickle_complete_lab.setTextSize(16);
		
		TextView textview_high_temp_lab = (TextView) findViewById(R.id.textview_high_temp_lab);
		lp_rl = (android.widget.RelativeLayout.LayoutParams) textview_high_temp_lab.getLayoutParams();
		lp_rl.width = (int)(160*density +0.5);
		textview_high_temp_lab.setLayoutParams(lp_rl);
		textview_high_temp_lab.setTextSize(16);

        // Google Admob
        AdView adView_setting = (AdView) findViewById(R.id.adView_notification);
        // A default AdRequest is built and loaded into the banner each time onCreate runs,
        // including after a recreate on rotation.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_setting.loadAd(adRequest);
	}
}
