/*
 * Shows a swipeable set of ten tip pages under a title bar with a back control and a banner ad,
 * sizing each element from the screen's pixel size and density rather than from fixed layout
 * values. onCreate reads the display metrics into fields, then set_settings_tips inflates all ten
 * page views into list, hands them to a ViewPager through MyAdapter, scales the shared chrome for
 * the current orientation and styles the first two pages. MyAdapter styles pages at positions 2 to
 * 9 only when the pager attaches them, finding their children through the activity once they are
 * in the view tree. The ad view is loaded last, and the lifecycle methods forward pause, resume
 * and destroy to it once it has been stored.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.drarevan.battery.R;

import java.util.ArrayList;

public class TipsActivity extends Activity {
    
    /**
     * Page views in pager order, inflated once in set_settings_tips and reused by MyAdapter on
     * every attach, so its size is the page count.
     */
    ArrayList<View> list;
    /**
     * Display density from the metrics, used to turn dp-style constants into pixels.
     */
    float density;
    /**
     * Text scale picked from the screen width in onCreate; it stays 1 for widths under 240 px.
     */
    float text_size_adjust = 1;
    /**
     * Screen size in pixels, filled before set_settings_tips runs, which scales it against a
     * 1280x720 or 720x1280 reference.
     */
    int screen_width;
    int screen_height;
    /**
     * Assigned only at the end of set_settings_tips and null until then, which is why each
     * lifecycle method checks it.
     */
    private AdView adView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in set_settings_tips, since window features can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        density = dm.density; 
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;
		
        // Width bands: 240 to 479 px gives 0.85, 480 to 719 gives 0.925, 720 and up gives 1; a 540
        // px wide screen gets 0.925.
        if (screen_width < 480 && screen_width >= 240) {
        	text_size_adjust = 0.85F;
        } else if (screen_width < 720 && screen_width >= 480) {
        	text_size_adjust = 0.925F;
        } else if (screen_width >= 720) {
        	text_size_adjust = 1;
        }
		
		// Runs after the metrics fields are filled, because every size it sets is derived from
		// them.
		set_settings_tips();
	}
	
	@Override
	protected void onPause() {
		// The ad is paused before the activity's own pause; onResume does the reverse order, so
		// the ad only runs while the activity is active.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the ad view before the activity is torn down; skipped if set_settings_tips
		// never reached the point of storing it.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Builds the whole screen: content view, pages, pager, sizing and ad. It reads density and the
	 * screen size, so it must run after onCreate fills them; calling it again would rebuild list
	 * and request a new ad.
	 */
	public void set_settings_tips() {
		setContentView(R.layout.settings_tips);
		
		LayoutInflater inflater = getLayoutInflater();
		list = new ArrayList<View>();
		list.add(inflater.inflate(R.layout.tips_1, null));
		list.add(inflater.inflate(R.layout.tips_2, null));
		list.add(inflater.inflate(R.layout.tips_3, null));
		list.add(inflater.inflate(R.layout.tips_4, null));
		list.add(inflater.inflate(R.layout.tips_5, null));
		list.add(inflater.inflate(R.layout.tips_6, null));
		list.add(inflater.inflate(R.layout.tips_7, null));
		list.add(inflater.inflate(R.layout.tips_8, null));
		list.add(inflater.inflate(R.layout.tips_9, null));
		list.add(inflater.inflate(R.layout.tips_10, null));
		
		// The adapter reads list, so it is attached only after all ten pages are in it.
		ViewPager viewpager = (ViewPager)findViewById(R.id.viewPager);		
		MyAdapter adapter = new MyAdapter();
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new MyListener());
		
		LinearLayout settings_page2_layout = (LinearLayout)findViewById(R.id.settings_page2_layout);
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_page2_layout.getLayoutParams();
		
		ImageView settings_back_page2 = (ImageView)findViewById(R.id.settings_back_page2);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_back_page2.getLayoutParams();
		
		// Any orientation other than landscape or portrait skips both branches and leaves the
		// inflated layout sizes in place.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp_rl.height = screen_height;
			// The integer multiply and divide run before the 0.5 is added, so the result is
			// truncated: on an 800 px wide screen, 800*983/1280 is 614 (614.375 cut down), and 614
			// + 0.5 casts back to 614.
			lp_rl.width = (int)(screen_width * 983 / 1280 + 0.5);
			lp_ll.width = (int)(screen_width * 52 / 1280 + 0.5);
			// Back icon height is 65/720 of the screen height, e.g. 65 px on a 720 px tall
			// landscape screen.
			lp_ll.height = (int)(screen_height * 65/ 720 + 0.5);
			settings_back_page2.setLayoutParams(lp_ll);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait sets only the width and keeps the layout's height; a 720 px wide screen
			// gives 590.
			lp_rl.width = (int)(screen_width * 590 / 720 + 0.5);
			lp_ll.width = (int)(screen_width * 52 / 720 + 0.5);
			lp_ll.height = (int)(screen_height * 65/ 1280 + 0.5);
			settings_back_page2.setLayoutParams(lp_ll);
		}
		settings_page2_layout.setLayoutParams(lp_rl);
		
		LinearLayout back_button_layout_page2 = (LinearLayout)findViewById(R.id.back_button_layout_page2);
		lp_rl = (RelativeLayout.LayoutParams)back_button_layout_page2.getLayoutParams();
		// density is a float, so this is float math and the 0.5 does round: the height is 54 *
		// density, e.g. 81 at density 1.5 and 108 at density 2.
		lp_rl.height = (int)(108 * density / 2 + 0.5);
		back_button_layout_page2.setLayoutParams(lp_rl);
		settings_back_page2.setLayoutParams(lp_ll);
		
		settings_back_page2.setClickable(true);
		// Both the back arrow and the title text close the screen through the normal back
		// handling.
		settings_back_page2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		TextView page2_lab = (TextView)findViewById(R.id.page2_lab);
		// setTextSize(float) takes scaled pixels, so 22 follows the user's font scale.
		page2_lab.setTextSize(22);
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)page2_lab.getLayoutParams();
		lp_ll1.height = (int)(108 * density / 2 + 0.5);
		page2_lab.setLayoutParams(lp_ll1);
		
		page2_lab.setClickable(true);
		page2_lab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// The pager takes 3/4 of the height in landscape; in portrait a 1920 px tall screen gives
		// 1920*780/1280 = 1170.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)viewpager.getLayoutParams();
			lp_ll2.height = (int)(screen_height * 540 / 720 + 0.5);
			viewpager.setLayoutParams(lp_ll2);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)viewpager.getLayoutParams();
			lp_ll2.height = (int)(screen_height * 780 / 1280 + 0.5);
			viewpager.setLayoutParams(lp_ll2);
		}
		
		// Pages 0 and 1 are styled now, before any page is attached, so their children are found
		// inside their own inflated views rather than through the activity.
		LinearLayout settings_tips_title_layout_1 = (LinearLayout)list.get(0).findViewById(R.id.settings_tips_title_layout_1);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)settings_tips_title_layout_1.getLayoutParams();
		// Title bar height is 68 * density, e.g. 136 px at density 2.
		lp_ll2.height = (int)(136 * density / 2 + 0.5);
		settings_tips_title_layout_1.setLayoutParams(lp_ll2);
		
		TextView tips_lab1 = (TextView)list.get(0).findViewById(R.id.tips1_lab1);
		tips_lab1.setTextSize(18);
		TextView tips_lab2 = (TextView)list.get(0).findViewById(R.id.tips1_lab2);
		tips_lab2.setTextSize(18);
		
		LinearLayout settings_tips_detail = (LinearLayout)list.get(0).findViewById(R.id.settings_tips_detail);
		LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams)settings_tips_detail.getLayoutParams();
		// Detail column is 448/720 of the screen width, e.g. 672 px on a 1080 px wide screen.
		lp_ll3.width = (int)(screen_width * 448 / 720 + 0.5);
		settings_tips_detail.setLayoutParams(lp_ll3);
		// A 15 dp top padding converted to pixels and rounded: 30 px at density 2.
		settings_tips_detail.setPadding(0, (int)(15 * density + 0.5), 0, 0);
		
		TextView tips_1 = (TextView)list.get(0).findViewById(R.id.tips_1);
		tips_1.setTextSize(14);
		
		// Page 1 gets the same title height, label size, column width and padding as page 0, with
		// a single title label.
		LinearLayout settings_tips2_title_layout_1 = (LinearLayout)list.get(1).findViewById(R.id.settings_tips2_title_layout_1);
		LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams)settings_tips2_title_layout_1.getLayoutParams();
		lp_ll4.height = (int)(136 * density / 2 + 0.5);
		settings_tips2_title_layout_1.setLayoutParams(lp_ll4);
		
		TextView tips2_lab = (TextView)list.get(1).findViewById(R.id.tips2_lab);
		tips2_lab.setTextSize(18);
		
		LinearLayout settings_tips2_detail = (LinearLayout)list.get(1).findViewById(R.id.settings_tips2_detail);
		lp_ll = (LinearLayout.LayoutParams)settings_tips2_detail.getLayoutParams();
		lp_ll.width = (int)(screen_width * 448 / 720 + 0.5);
		settings_tips2_detail.setLayoutParams(lp_ll);
		settings_tips2_detail.setPadding(0, (int)(15 * density + 0.5), 0, 0);
		
		TextView tips2 = (TextView)list.get(1).findViewById(R.id.tips2);
		tips2.setTextSize(14);
		
		// The ad is requested after the views are sized, and only then stored in adView, so
		// lifecycle forwarding starts from here.
		AdView adView_setting = (AdView)this.findViewById(R.id.adView_tips);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_setting.loadAd(adRequest);
        adView = adView_setting;
	}
	
	/**
	 * Registered on the pager but reacts to nothing; the empty bodies only satisfy the interface.
	 */
	class MyListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
			
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		public void onPageSelected(int arg0) {
			
		}
		
	}
	
	/**
	 * Serves the views already held in list; each page's view is also its own key object.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// 10 once set_settings_tips has filled list.
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so a key matches only the identical
			// view.
			return arg0 == arg1;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// The default returns POSITION_UNCHANGED, so pages keep their positions after a data
			// change.
			return super.getItemPosition(object);
		}
		
		/**
		 * Detaches the cached view from the pager; it stays in list and must be removed so it has
		 * no parent when instantiateItem adds it again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(list.get(position));
		}
		
		/**
		 * Attaches the cached page and, for positions 2 to 9, applies the sizing set_settings_tips
		 * gives pages 0 and 1. The lookups use the activity's findViewById, which finds them only
		 * because the page has just been added to the pager inside the content view. The sizing
		 * reruns with the same values each time a page is re-attached.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(list.get(position), 0);
			
			// Positions 0 and 1 match no case and pass straight through, since set_settings_tips
			// already sized them.
			switch (position) {
			case 2:
				LinearLayout settings_tips3_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips3_title_layout_1);
				LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips3_title_layout_1.getLayoutParams();
				lp_l.height = (int)(136 * density / 2 + 0.5);
				settings_tips3_title_layout_1.setLayoutParams(lp_l);
				
				TextView tips3_lab = (TextView)findViewById(R.id.tips3_lab);
				tips3_lab.setTextSize(18);
				
				LinearLayout settings_tips3_detail = (LinearLayout)findViewById(R.id.settings_tips3_detail);
				LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_tips3_detail.getLayoutParams();
				lp_ll.width = (int)(screen_width * 448 / 720 + 0.5);
				settings_tips3_detail.setLayoutParams(lp_ll);
				settings_tips3_detail.setPadding(0, (int)(15 * density + 0.5), 0, 0);
				
				TextView tips3 = (TextView)findViewById(R.id.tips3);
				tips3.setTextSize(14);
				break;
			// This page has two title labels, like pages at positions 0, 6, 7, 8 and 9; the others
			// have one.
			case 3:
				LinearLayout settings_tips4_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips4_title_layout_1);
				LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips4_title_layout_1.getLayoutParams();
				lp_l1.height = (int)(136 * density / 2 + 0.5);
				settings_tips4_title_layout_1.setLayoutParams(lp_l1);
				
				TextView tip4_lab1 = (TextView)findViewById(R.id.tip4_lab1);
				tip4_lab1.setTextSize(18);
				TextView tip4_lab2 = (TextView)findViewById(R.id.tip4_lab2);
				tip4_lab2.setTextSize(18);
				
				LinearLayout settings_tips4_detail = (LinearLayout)findViewById(R.id.settings_tip4_detail);
				LinearLayout.LayoutParams lp_l2 = (LinearLayout.LayoutParams)settings_tips4_detail.getLayoutParams();
				lp_l2.width = (int)(screen_width * 448 / 720 + 0.5);
				settings_tips4_detail.setLayoutParams(lp_l2);
				settings_tips4_detail.setPadding(0, (int)(15 * density + 0.5), 0, 0);
				
				TextView tips4 = (TextView)findViewById(R.id.tips4_1);
				tips4.setTextSize(14);
				break;
			case 4:
				LinearLayout settings_tips5_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips5_title_layout_1);
				LinearLayout.LayoutParams lp_l3 = (LinearLayout.LayoutParams)settings_tips5_title_layout_1.getLayoutParams();
				lp_l3.height = (int)(136 * density / 2 + 0.5);
				settings_tips5_title_layout_1.setLayoutParams(lp_l3);
				
				TextView tips5_lab = (TextView)findViewById(R.id.tip5_lab);
				tips5_lab.setTextSize(18);
				
				LinearLayout settings_tips5_detail = (LinearLayout)findViewById(R.id.settings_tips5_detail);
				LinearLayout.LayoutParams lp_ll5 = (LinearLayout.LayoutParams)settings_tips5_detail.getLayoutParams();
				lp_ll5.width = (int)(screen_width * 448 / 720 + 0.5);
				settings_tips5_detail.setLayoutParams(lp_ll5);
				settings_tips5_detail.setPadding(0, (int)(15 * density + 0.5), 0, 0);
				
				TextView tips5 = (TextView)findViewById(R.id.tips5);
				tips5.setTextSize(14);
				break;
			case 5:
				LinearLayout settings_tips6_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips6_title_layout_1);
				LinearLayout.LayoutParams lp_l4 = (LinearLayout.LayoutParams)settings_tips6_title_layout_1.getLayoutParams();
				lp_l4.height = (int)(136 * density / 2 + 0.5);
				settings_tips6_title_layout_1.setLayoutParams(lp_l4);
				
				TextView tips6_lab = (TextView)findViewById(R.id.tip6_lab);
				tips6_lab.setTextSize(18);
				
				LinearLayout settings_tips6_detail = (LinearLayout)findViewById(R.id.settings_tips6_detail);
				LinearLayout.LayoutParams lp_ll6 = (LinearLayout.LayoutParams)settings_tips6_detail.getLayoutParams();
				lp_ll6.width = (int)(screen_width * 448 / 720 + 0.5);
				settings_tips6_detail.setLayoutParams(lp_ll6);
				settings_tips6_detail.setPadding(0, (int)(15 * density + 0.5), 0, 0);
				
				TextView tips6 = (TextView)findViewById(R.id.tips6);
				tips6.setTextSize(14);
				break;
			case 6:
				LinearLayout settings_tips7_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips7_title_layout_1);
				LinearLayout.LayoutParams lp_l5 = (LinearLayout.LayoutParams)settings_tips7_title_layout_1.getLayoutParams();
				lp_l5.height = (int)(136 * density / 2 + 0.5);
				settings_tips7_title_layout_1.setLayoutParams(lp_l5);
				
				TextView tip7_lab1 = (TextView)findViewById(R.id.tip7_lab1);
				tip7_lab1.setTextSize(18);
				TextView tip7_lab2 = (TextView)findViewById(R.id.tip7_lab2);
				tip7_lab2.setTextSize(18);
				
				LinearLayout settings_tips7_detail = (LinearLayout)findViewById(R.id.settings_tip7_detail);
				LinearLayout.LayoutParams lp_l6 = (LinearLayout.LayoutParams)settings_tips7_detail.getLayoutParams();
				lp_l6.width = (int)(screen_width * 448 / 720 + 0.5);
				settings_tips7_detail.setLayoutParams(lp_l6);
				settings_tips7_detail.setPadding(0, (int)(15 * density + 0.5), 0, 0);
				
				TextView tips7 = (TextView)findViewById(R.id.tips7_1);
				tips7.setTextSize(14);
				break;
			case 7:
				LinearLayout settings_tips8_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips8_title_layout_1);
				LinearLayout.LayoutParams lp_l7 = (LinearLayout.LayoutParams)settings_tips8_title_layout_1.getLayoutParams();
				lp_l7.height = (int)(136 * density / 2 + 0.5);
				settings_tips8_title_layout_1.setLayoutParams(lp_l7);
				
				TextView tip8_lab1 = (TextView)findViewById(R.id.tip8_lab1);
				tip8_lab1.setTextSize(18);
				TextView tip8_lab2 = (TextView)findViewById(R.id.tip8_lab2);
				tip8_lab2.setTextSize(18);
				
				LinearLayout settings_tips8_detail = (LinearLayout)findViewById(R.id.settings_tip8_detail);
				LinearLayout.LayoutParams lp_l8 = (LinearLayout.LayoutParams)settings_tips8_detail.getLayoutParams();
				lp_l8.width = (int)(screen_width * 448 / 720 + 0.5);
				settings_tips8_detail.setLayoutParams(lp_l8);
				settings_tips8_detail.setPadding(0, (int)(15 * density + 0.5), 0, 0);
				
				TextView tips8 = (TextView)findViewById(R.id.tips8_1);
				tips8.setTextSize(14);
				break;
			case 8:
				LinearLayout settings_tips9_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips9_title_layout_1);
				LinearLayout.LayoutParams lp_l9 = (LinearLayout.LayoutParams)settings_tips9_title_layout_1.getLayoutParams();
				lp_l9.height = (int)(136 * density / 2 + 0.5);
				settings_tips9_title_layout_1.setLayoutParams(lp_l9);
				
				TextView tip9_lab1 = (TextView)findViewById(R.id.tip9_lab1);
				tip9_lab1.setTextSize(18);
				TextView tip9_lab2 = (TextView)findViewById(R.id.tip9_lab2);
				tip9_lab2.setTextSize(18);
				
				LinearLayout settings_tips9_detail = (LinearLayout)findViewById(R.id.settings_tip9_detail);
				LinearLayout.LayoutParams lp_l10 = (LinearLayout.LayoutParams)settings_tips9_detail.getLayoutParams();
				lp_l10.width = (int)(screen_width * 448 / 720 + 0.5);
				settings_tips9_detail.setLayoutParams(lp_l10);
				settings_tips9_detail.setPadding(0, (int)(15 * density + 0.5), 0, 0);
				
				TextView tips9 = (TextView)findViewById(R.id.tips9_1);
				tips9.setTextSize(14);
				break;
			case 9:
				LinearLayout settings_tips10_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips10_title_layout_1);
				LinearLayout.LayoutParams lp_l11 = (LinearLayout.LayoutParams)settings_tips10_title_layout_1.getLayoutParams();
				lp_l11.height = (int)(136 * density / 2 + 0.5);
				settings_tips10_title_layout_1.setLayoutParams(lp_l11);
				
				TextView tip10_lab1 = (TextView)findViewById(R.id.tip10_lab1);
				tip10_lab1.setTextSize(18);
				TextView tip10_lab2 = (TextView)findViewById(R.id.tip10_lab2);
				tip10_lab2.setTextSize(18);
				
				LinearLayout settings_tips10_detail = (LinearLayout)findViewById(R.id.settings_tip10_detail);
				LinearLayout.LayoutParams lp_l12 = (LinearLayout.LayoutParams)settings_tips10_detail.getLayoutParams();
				lp_l12.width = (int)(screen_width * 448 / 720 + 0.5);
				settings_tips10_detail.setLayoutParams(lp_l12);
				settings_tips10_detail.setPadding(0, (int)(15 * density + 0.5), 0, 0);
				
				TextView tips10 = (TextView)findViewById(R.id.tips10_1);
				tips10.setTextSize(14);
				break;
			}
			
			// The returned view is the key later passed back to isViewFromObject and destroyItem.
			return list.get(position);
		}
		
		/**
		 * Nothing is restored, and saveState returns null, so the adapter carries no state across
		 * recreation.
		 */
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}
		
		@Override
		public Parcelable saveState() {
			return null;
		}
		
		/**
		 * No batching is done around adds and removes, so both update hooks are empty.
		 */
		@Override
		public void startUpdate(View container) {
		}
		
		@Override
		public void finishUpdate(View container) {
		}
		
	}
}
