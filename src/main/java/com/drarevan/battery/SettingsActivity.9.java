/*
 * Builds a settings screen whose views are sized in code from the screen width in pixels and the
 * display density, so the fields screen_width, density, list and settings_layout_consumption_view
 * must already hold values before any screen or pager page is built. The consumption page shows a
 * two-row spinner whose choice is read from and written back to the shared preferences file
 * show_consumption_type under the key type. Its back image and title both hand control to
 * set_settings_preferences. A pager adapter serves the views held in list and resizes the tip
 * pages at positions 2 to 9 as each is created. Helpers also open a share chooser and build a
 * version label.
 */
package com.drarevan.battery;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingsActivity extends Activity 
{	
	/**
	 * Set to true whenever the consumption page is shown.
	 */
	boolean		settings_inside;
	float 	density;
	int 	screen_width;
	
	/**
	 * Page views for the pager adapter, indexed by pager position; it must be filled before the
	 * adapter is attached, because getCount reads its size.
	 */
	ArrayList<View> list;
	
	/**
	 * Root view shown by set_settings_consumption_view; it must contain every ID looked up there.
	 */
	View		settings_layout_consumption_view;
	
	boolean	settings_page1_flag = false;
	boolean	settings_page2_flag = false;
	boolean	settings_page_night_mode_time_flag = false;
	boolean	settings_page_preferences_flag = false;
	

	
	/**
	 * Shows the consumption page, resizes its parts and wires the spinner to the stored type.
	 */
	public void set_settings_consumption_view()
	{
		settings_inside = true;

		// Of the four page flags, only settings_page_preferences_flag is left true.
		settings_page1_flag = false;
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = true;

		// Must run before the lookups below, since findViewById searches the current content view;
		// a missing ID makes the following getLayoutParams call throw.
		setContentView(settings_layout_consumption_view);
		
		settings_inside = true;
		
		//settings_mode_consumption_view_layout
		LinearLayout settings_mode_consumption_view_layout = (LinearLayout)findViewById(R.id.settings_mode_consumption_view_layout);
		// The cast holds only while this view's parent in the layout is a RelativeLayout; another
		// parent type throws ClassCastException.
		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams)settings_mode_consumption_view_layout.getLayoutParams();
		// Integer arithmetic runs first, so the + 0.5 adds nothing: a 1080-pixel screen gives 1080
		// * 590 / 720 = 885 pixels.
		lp_rl.width = (int) ((screen_width * 590 / 720) + 0.5);
		settings_mode_consumption_view_layout.setLayoutParams(lp_rl);
		
		LinearLayout consumption_view_back_button_layout = (LinearLayout)findViewById(R.id.consumption_view_back_button_layout);
		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams)consumption_view_back_button_layout.getLayoutParams();
		// Float arithmetic rounds to the nearest pixel: density 1.5 gives 81.0 + 0.5 = 81.5, cast
		// to 81; density 2.0 gives 108.
		lp_rl1.height = (int) ((density * 108 / 2) + 0.5);
		consumption_view_back_button_layout.setLayoutParams(lp_rl1);	
		
		ImageView settings_consumption_view_back = (ImageView)findViewById(R.id.settings_consumption_view_back);
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_consumption_view_back.getLayoutParams();
		lp_ll.width = (int) ((density * 52 / 2) + 0.5);
		// Density 3.0 gives a width of 78 and a height of 97.5 + 0.5 = 98.
		lp_ll.height = (int) ((density * 65 / 2) + 0.5);

		settings_consumption_view_back.setLayoutParams(lp_ll);	
		settings_consumption_view_back.setClickable(true);
		// The back image and the title below both return to the preferences page.
		settings_consumption_view_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				set_settings_preferences();
			}});		
		TextView settings_consumption_view_title = (TextView)findViewById(R.id.settings_consumption_view_title);
		settings_consumption_view_title.setTextSize(22);
		
		LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams)settings_consumption_view_title.getLayoutParams();		
		lp_ll1.height = (int) ((density * 108 / 2) + 0.5);
		settings_consumption_view_title.setLayoutParams(lp_ll1);	
		settings_consumption_view_title.setClickable(true);
		settings_consumption_view_title.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				set_settings_preferences();
			}});	
		TextView consumption_view_textview = (TextView)findViewById(R.id.consumption_view_textview);
		LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams)consumption_view_textview.getLayoutParams();
		// A fixed 160 dp, so density 2.0 gives 320 pixels.
		lp_ll2.width = (int) ((160 * density) + 0.5);
		consumption_view_textview.setLayoutParams(lp_ll2);
		consumption_view_textview.setTextSize(18);
		
		TextView settings_consumption_view_detail = (TextView)findViewById(R.id.settings_consumption_view_detail);
		settings_consumption_view_detail.setTextSize(14);
		
		  // The spinner rows come from the consumption_type array; the code below maps only rows 0
		  // and 1 to stored values.
		  CharSequence [] platforms= getResources().getTextArray(R.array.consumption_type);
		  Spinner spin = (Spinner)this.findViewById(R.id.mode_consumption_spin);
			RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams)spin.getLayoutParams();
			// Density 2.0 gives 260 by 77 pixels.
			lp_rl2.width = (int) ((260.0F * density / 2.0F) + 0.5);
			lp_rl2.height =  (int) ((77.0F * density / 2.0F) + 0.5);

		    spin.setLayoutParams(lp_rl2);
		    
		 ArrayAdapter<CharSequence> adapter2  = new ArrayAdapter<CharSequence>(this,R.layout.simple_spinner_item, platforms){
			 // Each call inflates a new spinner_item_style row and sets its spinner_lab label to
			 // the item at that position.
			 @Override
			 public View getDropDownView(int position, View convertView, ViewGroup parent) {

                 convertView  = getLayoutInflater().inflate(R.layout.spinner_item_style, null);
                 TextView label = (TextView) convertView.findViewById(R.id.spinner_lab) ;
                 System.out.println("ALEX DEBUG SETTING "+getItem(position));
                 label.setText(getItem(position));
                 return convertView;
			 }
		 };
		 
			View view = getLayoutInflater().inflate(R.layout.simple_spinner_item, null);	
			TextView textview = (TextView)view.findViewById(android.R.id.text1);			 
		 adapter2.setDropDownViewResource(android.R.layout.activity_list_item);//設置下拉列表的列表風格
		 spin.setAdapter(adapter2);
			SharedPreferences spf_set = getSharedPreferences("show_consumption_type", 0);	 
		 // A missing key reads as 0, and any nonzero value selects row 1: a stored 1 or 5 both
		 // show row 1.
		 int tmp = spf_set.getInt("type",0);
		 if(tmp==0)
		 {
			 spin.setSelection(0);
		 }
		 else
		 {
			 spin.setSelection(1);
		 }
		 // Writing happens on each selection, including one the spinner reports for the row set
		 // above, so a stored value is then rewritten as 0 or 1.
		 spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				 SharedPreferences spf_set = getSharedPreferences("show_consumption_type", 0);	
				 int mode = 0;			
				// Row 0 stores 0 and row 1 stores 1; any other position keeps the default 0.
				switch(position)
				{
				case 0:
					mode = 0;
					break;				
				case 1:
					mode = 1;
					break;			
				}
				SharedPreferences.Editor edit = spf_set.edit();
				edit.putInt("type", mode);
				// commit writes synchronously before returning; its success result is not checked.
				edit.commit();					
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}});
	}
	
	/**
	 * All three callbacks are empty, so page changes trigger nothing.
	 */
	class MyListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0) 
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) 
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
		}
	}
	
   /**
    * Serves the views in list as pager pages; the page view itself is the key object returned by
    * instantiateItem.
    */
   class MyAdapter extends PagerAdapter 
    {
		@Override
		public int getCount() 
		{
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) 
		{
			// Identity works because instantiateItem returns the same view it added.
			return arg0 == arg1;
		}
		
		@Override public int getItemPosition(Object object) 
		{
			// The base PagerAdapter returns POSITION_UNCHANGED, so a data change never moves or
			// drops pages that already exist.
			return super.getItemPosition(object);
		}
		@Override
		public void destroyItem(View container, int position, Object object) 
		{
			((ViewPager)container).removeView(list.get(position));	
		}	
		/**
		 * Adds the page at child index 0 and then sizes tip pages 2 to 9; positions 0, 1 and above
		 * 9 are added without changes. Sizing runs again each time a destroyed page is recreated.
		 */
		@Override
		public Object instantiateItem(View container, int position) 
		{
			((ViewPager)container).addView(list.get(position), 0);
		
			
			// The activity's findViewById is used, so it finds a page's views only because the
			// page was just added to a pager inside the current content view.
			switch(position)
			{
				case 2:
				{
					LinearLayout settings_tips3_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips3_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips3_title_layout_1.getLayoutParams();					
					// Title rows are 68 dp high: density 2.0 gives 136.5, cast to 136.
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips3_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tips3_lab = (TextView)findViewById(R.id.tips3_lab);
					tips3_lab.setTextSize(18);
					
					LinearLayout settings_tips3_detail = (LinearLayout)findViewById(R.id.settings_tips3_detail);
					LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_tips3_detail.getLayoutParams();
					// Integer arithmetic again: a 720-pixel screen gives 448, and 1080 gives 672
					// pixels.
					lp_ll.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips3_detail.setLayoutParams(lp_ll);
					// Top padding of 15 dp; density 2.0 gives 30.5, cast to 30.
					settings_tips3_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips3 = (TextView)findViewById(R.id.tips3);
					tips3.setTextSize(14);
				}break;	
				
				case 3:
				{
					LinearLayout settings_tips4_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips4_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips4_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips4_title_layout_1.setLayoutParams(lp_l);	
						
					// Pages 3 and 6 to 9 have two 18-point title labels each; pages 2, 4 and 5
					// have one.
					TextView tip4_lab1 = (TextView)findViewById(R.id.tip4_lab1);
					tip4_lab1.setTextSize(18);
					
					TextView tip4_lab2 = (TextView)findViewById(R.id.tip4_lab2);
					tip4_lab2.setTextSize(18);
					
					LinearLayout settings_tips4_detail = (LinearLayout)findViewById(R.id.settings_tip4_detail);
					LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips4_detail.getLayoutParams();
					lp_l1.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips4_detail.setLayoutParams(lp_l1);
					settings_tips4_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips4 = (TextView)findViewById(R.id.tips4_1);
					tips4.setTextSize(14);
				}break;					
			
				case 4:
				{
					LinearLayout settings_tips5_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips5_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips5_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips5_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tips5_lab = (TextView)findViewById(R.id.tip5_lab);
					tips5_lab.setTextSize(18);
					
					LinearLayout settings_tips5_detail = (LinearLayout)findViewById(R.id.settings_tips5_detail);
					LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_tips5_detail.getLayoutParams();
					lp_ll.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips5_detail.setLayoutParams(lp_ll);
					settings_tips5_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips5 = (TextView)findViewById(R.id.tips5);
					tips5.setTextSize(14);
				}break;								
				case 5:
				{
					LinearLayout settings_tips6_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips6_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips6_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips6_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tips6_lab = (TextView)findViewById(R.id.tip6_lab);
					tips6_lab.setTextSize(18);
					
					LinearLayout settings_tips6_detail = (LinearLayout)findViewById(R.id.settings_tips6_detail);
					LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams)settings_tips6_detail.getLayoutParams();
					lp_ll.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips6_detail.setLayoutParams(lp_ll);
					settings_tips6_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips6 = (TextView)findViewById(R.id.tips6);
					tips6.setTextSize(14);
				}break;	
				case 6:
				{

					LinearLayout settings_tips7_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips7_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips7_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips7_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tip7_lab1 = (TextView)findViewById(R.id.tip7_lab1);
					tip7_lab1.setTextSize(18);
					
					TextView tip7_lab2 = (TextView)findViewById(R.id.tip7_lab2);
					tip7_lab2.setTextSize(18);
					
					LinearLayout settings_tips7_detail = (LinearLayout)findViewById(R.id.settings_tip7_detail);
					LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips7_detail.getLayoutParams();
					lp_l1.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips7_detail.setLayoutParams(lp_l1);
					settings_tips7_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips7 = (TextView)findViewById(R.id.tips7_1);
					tips7.setTextSize(14);
				}break;	
				case 7:
				{
					LinearLayout settings_tips8_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips8_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips8_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips8_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tip8_lab1 = (TextView)findViewById(R.id.tip8_lab1);
					tip8_lab1.setTextSize(18);
					
					TextView tip8_lab2 = (TextView)findViewById(R.id.tip8_lab2);
					tip8_lab2.setTextSize(18);
					
					LinearLayout settings_tips8_detail = (LinearLayout)findViewById(R.id.settings_tip8_detail);
					LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips8_detail.getLayoutParams();
					lp_l1.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips8_detail.setLayoutParams(lp_l1);
					settings_tips8_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips8 = (TextView)findViewById(R.id.tips8_1);
					tips8.setTextSize(14);
				}break;	
				case 8:
				{
					LinearLayout settings_tips9_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips9_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips9_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips9_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tip9_lab1 = (TextView)findViewById(R.id.tip9_lab1);
					tip9_lab1.setTextSize(18);
					
					TextView tip9_lab2 = (TextView)findViewById(R.id.tip9_lab2);
					tip9_lab2.setTextSize(18);
					
					LinearLayout settings_tips9_detail = (LinearLayout)findViewById(R.id.settings_tip9_detail);
					LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips9_detail.getLayoutParams();
					lp_l1.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips9_detail.setLayoutParams(lp_l1);
					settings_tips9_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView  tips9 = (TextView) findViewById(R.id.tips9_1);
					tips9.setTextSize(14);
				}break;	
				case 9:
				{
					LinearLayout settings_tips10_title_layout_1 = (LinearLayout)findViewById(R.id.settings_tips10_title_layout_1);				
					LinearLayout.LayoutParams lp_l = (LinearLayout.LayoutParams)settings_tips10_title_layout_1.getLayoutParams();					
					lp_l.height = (int) ((density * 136 / 2) + 0.5);					
					settings_tips10_title_layout_1.setLayoutParams(lp_l);	
						
					TextView tip10_lab1 = (TextView)findViewById(R.id.tip10_lab1);
					tip10_lab1.setTextSize(18);
					
					TextView tip10_lab2 = (TextView)findViewById(R.id.tip10_lab2);
					tip10_lab2.setTextSize(18);
					
					LinearLayout settings_tips10_detail = (LinearLayout)findViewById(R.id.settings_tip10_detail);
					LinearLayout.LayoutParams lp_l1 = (LinearLayout.LayoutParams)settings_tips10_detail.getLayoutParams();
					lp_l1.width = (int) (((screen_width*448/720)) + 0.5);						
					settings_tips10_detail.setLayoutParams(lp_l1);
					settings_tips10_detail.setPadding(0,(int) (density * 15 + 0.5),0, 0);
					TextView tips10 = (TextView)findViewById(R.id.tips10_1);
					tips10.setTextSize(14);
				}break;           	
			}
			// The same view added above is returned, which is what isViewFromObject relies on.
			return list.get(position);	
		}
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) 
		{
		}

		/**
		 * Returns null and restoreState ignores its input, so the adapter keeps no state of its
		 * own across saves.
		 */
		@Override
		public Parcelable saveState() 
		{
			return null;
		}
		
		@Override
		public void startUpdate(View container) 
		{
		}
		
		@Override
		public void finishUpdate(View container) 
		{
		}		
    }
   
   	/**
   	 * Sends a plain-text ACTION_SEND intent whose body is the app's store link, and lets the user
   	 * pick the target from a chooser titled "Share via".
   	 */
   	private void settings_share()
	{
	    	 Intent sharingIntent = new Intent(Intent.ACTION_SEND);  
	    	 sharingIntent.setType("text/plain");  
	    	 String shareBody = "https://play.google.com/store/apps/details?id=com.drarevan.battery&feature=search_result";  
	    	 sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");  
	    	 sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);  
	    	 startActivity(Intent.createChooser(sharingIntent, "Share via"));  					
	}
		/**
		 * Joins the version string resource and the package versionName with a space. If the own
		 * package lookup fails, the trace is printed and an empty string is returned.
		 */
		private String getVersion()  
	     {  
	    	String ver = "";
	         PackageManager manager = this.getPackageManager();  
	         PackageInfo info = null;  
	         try   
	         {  
	             info = manager.getPackageInfo(this.getPackageName(), 0);  
	             ver = getResources().getString(R.string.version)
	            		 +" "+info.versionName;
	         } catch (PackageManager.NameNotFoundException e)  
	         {  
	             e.printStackTrace();  
	         }  
	         System.out.println("ALEX DEBUG version="+ver);
	         return ver;  
	     }
	
}
