/*
 * Shows the saved locations, other than the default one, as a list of SmartModePage views.
 * onCreate inflates the layout, records screen size and density, loads locations through
 * DatabaseHelper and fills the all_location_list_ly container. initTitleUI then sizes the title
 * bar and wires the back controls. onStart calls reflushUI, which reloads the locations and
 * rebuilds every page, so changes saved elsewhere appear when the activity returns. smartInfoList
 * is scratch state that getSmartModePageList appends to, so it must be cleared before each
 * rebuild.
 */
package com.drarevan.battery.smartcontrol;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends Activity {
	
	private Context mContext ;
	private View  settings_smart_control_location_list ;
	private DisplayMetrics dm ;
	private float density ;
	private ScrollView scrollview ;
	private LinearLayout lineLayout;
	private LinearLayout.LayoutParams lp_ll;
	private RelativeLayout.LayoutParams lp_rl ;
	int screen_width;
	int screen_height;
	/**
	 * Reloaded from the database on each rebuild; entries whose defaultLocation is 1 never get a
	 * page.
	 */
	private List<Location> locationlist;
	/**
	 * Scratch fields, overwritten for each location inside getSmartModePageList.
	 */
	private List<CellIDInfo> cellIdInfolist;
	private List<WifiInfo> wifiInfolist; 
	/**
	 * Filled by getSmartModePageList and cleared by reflushUI; it holds one entry per page, in
	 * page order.
	 */
	private List<SmartModeInfo> smartInfoList;
	private List<SmartModePage> smartPageList;
	private DatabaseHelper mDataBaseHelper;
	   
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this ;
		// Inflated without a parent, so views are looked up inside it before it becomes the
		// content view at the end of onCreate.
		settings_smart_control_location_list = LayoutInflater.from(  this ).inflate(R.layout.settings_smart_control_location_list, null);
		
		// screen density
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density ;
		Display display = getWindowManager().getDefaultDisplay();
		// Raw pixel size of the default display; initTitleUI scales its widths and heights from
		// these values.
		screen_width = display.getWidth();
		screen_height = display.getHeight();
		System.out.println(" 7777  screen_width...and screen height..........." + screen_width + "..." + screen_height);
		lineLayout = new LinearLayout( this );
		
		mDataBaseHelper = DatabaseHelper.createInstance(this);
		
		locationlist = mDataBaseHelper.getLocationList();
		smartInfoList = new ArrayList<SmartModeInfo>();
		smartPageList = getSmartModePageList();
			
	 	// This replaces the earlier new LinearLayout with the container from the inflated layout,
	 	// which reflushUI later empties and refills.
	 	lineLayout = (LinearLayout) settings_smart_control_location_list.findViewById(R.id.all_location_list_ly);
	 	for ( int i =0;i<smartPageList.size();i++ ){
	 		lineLayout.addView( smartPageList.get( i ) );
	 	}
	 	initTitleUI();
	 	setContentView( settings_smart_control_location_list );
	}
	
	/**
	 * Scales a 1280 by 720 reference layout to the real screen. On a 1920x1080 landscape screen
	 * the main panel is 1920*983/1280 = 1474 px wide and the back image is 78 by 97 px. In
	 * portrait at 1080x1920 the panel is 885 by 1593 px. Other orientation values keep the sizes
	 * from the layout.
	 */
	public void initTitleUI(){
		 LinearLayout settings_smart_location_list_main = (LinearLayout)settings_smart_control_location_list.findViewById( R.id.settings_smart_location_list_main);
		 RelativeLayout.LayoutParams lp_rl = (android.widget.RelativeLayout.LayoutParams) settings_smart_location_list_main.getLayoutParams();
		
		 ImageView settings_location_list_back  =(ImageView)settings_smart_control_location_list.findViewById( R.id.settings_location_list_back) ;
		 LinearLayout.LayoutParams lp_ll  = (android.widget.LinearLayout.LayoutParams) settings_location_list_back.getLayoutParams();
		 int ori = this.getResources().getConfiguration().orientation;
			if ( ori == 2 ) {
				// landscape
				lp_rl.height = screen_height ;
				lp_rl.width =(int) ( screen_width * 983 / 1280 + 0.5) ;
				lp_ll.width =(int) ( screen_width * 52 / 1280 + 0.5) ;
				lp_ll.height = (int) ( screen_height * 65 / 720 + 0.5) ;
				settings_location_list_back.setLayoutParams( lp_ll );
				
			}else if ( ori == 1 ) {
				// portrait
				lp_rl.width =(int) ( screen_width * 590 / 720 + 0.5) ;
				lp_rl.height =(int) ( screen_height * 1062 / 1280 + 0.5) ;
				lp_ll.width =(int) ( screen_width * 52 / 720 + 0.5) ;
				lp_ll.height = (int) ( screen_height * 65 / 1280 + 0.5) ;
				settings_location_list_back.setLayoutParams( lp_ll );
			}
			
			settings_smart_location_list_main.setLayoutParams(lp_rl);
			LinearLayout settings_location_list_layout = (LinearLayout) settings_smart_control_location_list.findViewById( R.id.settings_location_list_layout ) ;
			lp_rl  = (android.widget.RelativeLayout.LayoutParams) settings_location_list_layout.getLayoutParams();
			// density is a float, so at density 2.0 this gives 108.5, which is cast to 108 px; the
			// title label below gets the same height.
			lp_rl.height = (int)(density * 108 / 2 +0.5 ) ;
			settings_location_list_layout.setLayoutParams( lp_rl );
			
			settings_location_list_back.setClickable( true );
			// Both the back image and the title label close the activity.
			settings_location_list_back.setOnClickListener( new View.OnClickListener(){
				public void onClick( View v ){
					finish();
					}
			});
			
			TextView settings_smart_contol_locationlist_lab = (TextView ) settings_smart_control_location_list.findViewById( R.id.settings_smart_contol_locationlist_lab );
			settings_smart_contol_locationlist_lab.setTextSize( 22 );
			lp_ll  = (android.widget.LinearLayout.LayoutParams) settings_smart_contol_locationlist_lab.getLayoutParams();
			lp_ll.height= (int)(density * 108 / 2 +0.5 ) ;
			settings_smart_contol_locationlist_lab.setLayoutParams( lp_ll );
			
			settings_smart_contol_locationlist_lab.setClickable( true );
			settings_smart_contol_locationlist_lab.setOnClickListener( new View.OnClickListener(){
				public void onClick( View v ){
					finish() ;
					}
			});
			
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart also runs right after onCreate on first launch, so the pages built there are
		// rebuilt once straight away.
		reflushUI();
	}
	
	/**
	 * smartInfoList is cleared before getSmartModePageList appends to it, otherwise each location
	 * would get a second page. The container is emptied before the new pages are added.
	 */
	public void reflushUI(){	
		System.out.println(" 7777  on..restart....on..restart..on..restart..on..restart..");
		
		locationlist = mDataBaseHelper.getLocationList();
		smartPageList.clear();
		System.out.println(" 7777  on..restart....on..restart..on..restart..on..locationlist.size.." + locationlist.size());
		smartInfoList.clear();
		smartPageList = getSmartModePageList();
		System.out.println(" 7777  on..restart....on..restart..on..restart..on..smartPageList.size.." + smartPageList.size());
		lineLayout.removeAllViews();
		for ( int i =0;i<smartPageList.size();i++ ){
	 		lineLayout.addView( smartPageList.get( i ) );
	 	}
	}
	
	/**
	 * Works in two passes. The first builds a SmartModeInfo for each non-default location, with
	 * its cell-ID and Wi-Fi records looked up by locationName, and appends it to smartInfoList.
	 * The second wraps every entry of smartInfoList in a SmartModePage. An empty or all-default
	 * location list gives no pages.
	 */
	public List<SmartModePage> getSmartModePageList(){
		List<SmartModePage> pageList = new ArrayList<SmartModePage>() ;
		for ( int i = 0;i<locationlist.size();i++){
			if ( locationlist.get( i ).defaultLocation != 1) {
			SmartModeInfo smartinfo = new SmartModeInfo();
			cellIdInfolist = mDataBaseHelper.getCellIdInfoListForLocationName( locationlist.get( i ).locationName );
			wifiInfolist = mDataBaseHelper.getWifiInfoListForLocationName( locationlist.get( i ).locationName );
			smartinfo.setCellIDInfo( cellIdInfolist ) ;
			smartinfo.setLocation( locationlist.get( i ) ) ;
			smartinfo.setWifiInfo( wifiInfolist ) ;
			smartInfoList.add( smartinfo );
			}
			
		}
		for ( int i = 0;i < smartInfoList.size() ;i++ ){
			SmartModePage smartpage = new SmartModePage( this ,smartInfoList.get( i ) );
			pageList.add( smartpage );
		}
		return pageList;
	}
}
