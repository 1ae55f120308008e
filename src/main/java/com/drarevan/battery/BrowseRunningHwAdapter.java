/*
 * Binds a list of hardware power entries to list rows, each showing an icon button, a label, a
 * percentage text and a progress bar. getView reuses a row through its ViewHolder tag and sizes
 * the row's parts for the current orientation. Those sizes come from the hosting ConsumeActivity's
 * screen size, density and text scale. It then fills in the label and the power share. Each
 * ViewHolder wires its icon button once, and a click reads the row's label to toggle the matching
 * hardware setting through the activity's HInfo object.
 */
package com.drarevan.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

class BrowseRunningHwAdapter extends BaseAdapter {
	
	/**
	 * Rows shown in order; a null list is treated as empty by getCount.
	 */
	private List<RunningHardwareInfo> mlistHardwareInfo = null;
	Context mContext;
	LayoutInflater infater = null;
	private float mdensity;
	ConsumeActivity mParent;
	/**
	 * When true, a row's power is shown as power*100; when false it is also multiplied by
	 * mHwPercent.
	 */
	boolean mbCurrent = false;
     /**
      * Multiplier applied to each row's share only when mbCurrent is false; see getView.
      */
     double mHwPercent = 0f;
     
	public BrowseRunningHwAdapter(Context context, List<RunningHardwareInfo> apps, float density, boolean bCurrent,double hwTotalPercent) {
		infater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mlistHardwareInfo = apps;
		mdensity = density;
		mContext = context;
		// The cast throws ClassCastException unless the context is a ConsumeActivity, whose screen
		// size and text scale fields drive the row layout.
		mParent = (ConsumeActivity)context;
		mbCurrent = bCurrent;
              mHwPercent = hwTotalPercent;
	}
	
	@Override
	public int getCount() {
		// Because a null list counts as zero rows, the list never asks getItem for a position in a
		// null list.
		return (mlistHardwareInfo == null) ? 0 : mlistHardwareInfo.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mlistHardwareInfo.get(position); 
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view;
		ViewHolder holder;
		
		// Only views inflated here carry a ViewHolder tag, so a recycled view without one is
		// replaced by a fresh inflation.
		if (convertview != null && convertview.getTag() != null) {
		        view = convertview;
		        holder = (ViewHolder) convertview.getTag();
		    }
		    else
		    {
		        view = infater.inflate(R.layout.browse_hw_item, null);
		        holder = new ViewHolder(view);
		        view.setTag(holder);
	    	}

        RunningHardwareInfo appInfo = (RunningHardwareInfo) getItem(position);
        holder.imgHw.setImageDrawable(appInfo.getIcon());
        
	// Configuration orientation 2 is landscape and 1 is portrait. Landscape sizes scale from a
	// 1280x720 reference and portrait from 720x1280. Any other value leaves the sizes from
	// inflation, or from this recycled view's previous binding.
	if(mContext.getResources().getConfiguration().orientation==2){
			//land
		LinearLayout.LayoutParams lp_imgHw = (LinearLayout.LayoutParams)holder.imgHw.getLayoutParams();
		// Converts 48 dp to pixels with rounding: at density 2.0, 48*2+0.5 = 96.5, which truncates
		// to 96.
		lp_imgHw.width = (int)(48 * mdensity + 0.5);
		lp_imgHw.height = (int)(48 * mdensity + 0.5);
		holder.imgHw.setLayoutParams(lp_imgHw);
		holder.mHw_item_layout.setPadding(15, 0, 0, 0);
        
		RelativeLayout.LayoutParams lp_hw_progress = (RelativeLayout.LayoutParams)holder.hwProgressBar.getLayoutParams();
		// Scales 560 px of a 1280-wide reference, so a 1920-wide screen gives 560*1920/1280 = 840.
		lp_hw_progress.width = (int)(560 * mParent.screen_width/1280 + 0.5);
		lp_hw_progress.height = (int)(14 * mParent.screen_height/720 + 0.5);
		holder.hwProgressBar.setLayoutParams(lp_hw_progress);	
		RelativeLayout.LayoutParams lp_hw_progress1 = (RelativeLayout.LayoutParams)holder.hwProgressBar_border.getLayoutParams();
        // The border uses the same reference scale as the bar but is slightly larger: 566x18
        // against the bar's 560x14.
        lp_hw_progress1.width = (int)(566 * mParent.screen_width/1280 + 0.5);
        lp_hw_progress1.height = (int)(18 * mParent.screen_height/720 + 0.5);
        holder.hwProgressBar_border.setLayoutParams(lp_hw_progress1);   
        RelativeLayout.LayoutParams lp_hw_layout_v = (RelativeLayout.LayoutParams)holder.hw_layout_v.getLayoutParams();
        lp_hw_layout_v.width= 123*mParent.screen_width/1280;
        holder.hw_layout_v.setLayoutParams(lp_hw_layout_v);
        LinearLayout.LayoutParams lp_con_hw_item = (LinearLayout.LayoutParams)holder.con_hw_item.getLayoutParams();
        lp_con_hw_item.width = 818*mParent.screen_width/1280 ;
        // Row height is the 48 dp icon plus 20 reference pixels scaled to the screen height.
        lp_con_hw_item.height =  (int)(48 * mdensity + 0.5 + 20 *mParent.screen_height/720);
        holder.con_hw_item.setLayoutParams(lp_con_hw_item);
        
        holder.tvAppLabel.setTextSize((float)(16 * mParent.text_size_adjust));	
        
	}else if(mContext.getResources().getConfiguration().orientation==1){
		//port
	    
	    LinearLayout.LayoutParams lp_imgHw = (LinearLayout.LayoutParams)holder.imgHw.getLayoutParams();
        lp_imgHw.width = (int)(48 * mdensity + 0.5);
        lp_imgHw.height = (int)(48 * mdensity + 0.5);
        holder.imgHw.setLayoutParams(lp_imgHw);
        holder.mHw_item_layout.setPadding(15, 0, 0, 0);
	   
        RelativeLayout.LayoutParams lp_hw_progress = (RelativeLayout.LayoutParams)holder.hwProgressBar.getLayoutParams();
        // Portrait uses a 720-wide reference, so on a 1080-wide screen 356*1080/720 = 534.
        lp_hw_progress.width = (int)(356 * mParent.screen_width/720 + 0.5);
        lp_hw_progress.height = (int)(14 * mParent.screen_height/1280 + 0.5);
        holder.hwProgressBar.setLayoutParams(lp_hw_progress);   
        holder.hwProgressBar.setPadding(0,(3 *mParent.screen_height/1280), 0, 0);
        RelativeLayout.LayoutParams lp_hw_progress1 = (RelativeLayout.LayoutParams)holder.hwProgressBar_border.getLayoutParams();
        lp_hw_progress1.width = (int)(362 * mParent.screen_width/720 + 0.5);
        lp_hw_progress1.height = (int)(19 * mParent.screen_height/1280 + 0.5);
        holder.hwProgressBar_border.setLayoutParams(lp_hw_progress1);   
        holder.hwProgressBar_border.setPadding(0,(3 *mParent.screen_height/1280), 0, 0);
        RelativeLayout.LayoutParams lp_hw_layout_v = (RelativeLayout.LayoutParams)holder.hw_layout_v.getLayoutParams();
        // This width comes from density rather than screen width: at density 3.0, 123*3/2+0.5 =
        // 185.0, giving 185.
        lp_hw_layout_v.width=(int)(123*mdensity/2 +0.5);
        holder.hw_layout_v.setLayoutParams(lp_hw_layout_v);
        LinearLayout.LayoutParams lp_con_hw_item = (LinearLayout.LayoutParams)holder.con_hw_item.getLayoutParams();
        lp_con_hw_item.width = 644*mParent.screen_width/720 ;
        holder.con_hw_item.setLayoutParams(lp_con_hw_item);

        holder.tvAppLabel.setTextSize((float)(16 * mParent.text_size_adjust)); 

           
	}

        String name = appInfo.getName();
        holder.tvAppLabel.setText(name);
        // Rows whose label contains the sensors or signal text have nothing to toggle, so their
        // button is disabled and its background removed. Other rows are re-enabled, because a
        // recycled holder may have been disabled by an earlier click.
        if (name.contains(mParent.getResources().getString(R.string.sensors)) || name.contains(mParent.getResources().getString(R.string.signal))){
            holder.imgHw.setClickable(false);
            holder.imgHw.setBackgroundResource(0);
        }
        else{
           holder.imgHw.setClickable(true); 
           holder.imgHw.setBackgroundResource(R.drawable.plan_settings_btn_bg);
         }

        // y is the row's percentage. For example, with mbCurrent false, power 0.25 and mHwPercent
        // 0.4 give 0.25*100*0.4 = 10.0.
        float y = 0 ;
        if (mbCurrent)
            y = (float)appInfo.getPower()*100;
        else
            y = (float)((float)appInfo.getPower()*100*mHwPercent);
        
        if( y >= 0.1 ){
            // Truncates to one decimal without rounding up, so 12.37 becomes 12.3.
            y = (float)(new BigDecimal(y)).setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
            holder.tvName.setText(String.valueOf(y)+"%");
        }
        else if(y>0){
            holder.tvName.setText("< 0.1%");
        }
        else{
            holder.tvName.setText(" 0%");
        }
    // The bar takes only the whole part, so 12.3 shows as 12 and anything under 1 shows as 0.
    holder.hwProgressBar.setProgress((int)y);
        // The click listener reads the activity through this field, so it is assigned on every
        // binding.
        holder.context = (ConsumeActivity) mContext; 
        return view;	
    }
	
	/**
	 * Caches a row's child views so getView skips findViewById on reuse, and owns the icon
	 * button's click handling.
	 */
	class ViewHolder {
		TextView tvAppLabel;
		TextView tvName;
		ImageButton imgHw;
		ProgressBar hwProgressBar;
		LinearLayout con_hw_item ;
		RelativeLayout mHw_item_layout;
		ImageView hwProgressBar_border;
		Drawable appIcon;
		RelativeLayout hw_layout_v;
		ConsumeActivity context;
		
        int brightness_flag;  
        /**
         * Brightness levels matched against the activity's brightness field; each click advances
         * one step in the order 100, 75, 50, 25, auto, then back to 100.
         */
        final int brightness_100 = 0;
        final int brightness_75 = 1;
        final int brightness_50 = 2;
        final int brightness_25 = 3;
        final int brightness_auto = 4;
		
		public ViewHolder(View view) {
			tvAppLabel = (TextView) view.findViewById(R.id.tvAppLabel2);
		    tvName = (TextView) view.findViewById(R.id.tvName2);
		    imgHw = (ImageButton) view.findViewById(R.id.imgHw);
		    hwProgressBar = (ProgressBar)view.findViewById(R.id.hwProgressBar);
		    con_hw_item = (LinearLayout)view.findViewById(R.id.con_hw_item);
		    mHw_item_layout = (RelativeLayout)view.findViewById(R.id.hw_item_layout);
		    hwProgressBar_border = (ImageView)view.findViewById(R.id.hwProgressBar_border);
			hw_layout_v = (RelativeLayout)view.findViewById(R.id.hw_layoutv);


			ImageButton btnHw= (ImageButton)view.findViewById(R.id.imgHw);
			
			// Attached once per inflated row. It picks its action from the label text at click
			// time, so it follows whichever row the holder is currently bound to.
			btnHw.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String hwName = (String)tvAppLabel.getText();
					

					// Labels are matched with contains against localized strings, so the checks
					// run in this order and the first match wins.
					if(hwName.contains(mParent.getResources().getString(R.string.brightness))){
						
		                // Starts from the level HInfo reports rather than a cached value, then
		                // moves to the next level and swaps the button image to match.
		                context.brightness = context.HInfo.get_brightness_state(); 

		                switch( context.brightness ){
		                case brightness_100:
		                    context.brightness = brightness_75;
		                    ((ImageButton) v).setImageDrawable(context.getResources().getDrawable(R.drawable.con_btn_brightness_75));
		                break;
		                case brightness_75:                    
		                    context.brightness = brightness_50;
		                    ((ImageButton) v).setImageDrawable(context.getResources().getDrawable(R.drawable.con_btn_brightness_50));
		                break;                    
		                case brightness_50:
		                    context.brightness = brightness_25;
		                    ((ImageButton) v).setImageDrawable(context.getResources().getDrawable(R.drawable.con_btn_brightness_25));
		                break;                  
		                case brightness_25:
		                    context.brightness = brightness_auto;
		                    ((ImageButton) v).setImageDrawable(context.getResources().getDrawable(R.drawable.con_btn_brightness_auto));
		                break;
		                case brightness_auto:
		                    context.brightness = brightness_100;
		                    ((ImageButton) v).setImageDrawable(context.getResources().getDrawable(R.drawable.con_btn_brightness_100));
		                break;


		                // An unrecognized level is written back unchanged.
		                default:
		                break;
		            	}
		                ((ImageButton) v).setClickable(false);
		                // The new level is stored in the activity before HInfo applies it; the
		                // button stays unclickable until a later getView re-enables it.
		                context.HInfo.set_activity_brightness(context.brightness);
					}else if(hwName.contains(mParent.getResources().getString(R.string.cpu))){
						// the CPU has nothing to toggle
						
					}else if(hwName.contains(mParent.getResources().getString(R.string.gps))){
						// GPS is set to the activity's stored gps_state without being read or
						// flipped here.
						context.HInfo.set_gps(context.gps_state);
						((ImageButton) v).setClickable(false);
						
					}else if(hwName.contains(mParent.getResources().getString(R.string.bluetooth))){
						
		                // Bluetooth and wifi follow the same pattern: read the live state, invert
		                // it, swap the icon, then apply the new state through HInfo.
		                context.bluetooth_state = context.HInfo.get_bluetooth_state();	
		                if( context.bluetooth_state == true ){
		                    context.bluetooth_state = false;
		                    ((ImageButton) v).setImageDrawable(context.getResources().getDrawable(R.drawable.con_btn_bluetooth_off));
		                }else{
		                    context.bluetooth_state = true;
		                    ((ImageButton) v).setImageDrawable(context.getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
		                }
		                context.HInfo.set_bluetooth(context.bluetooth_state);
		                ((ImageButton) v).setClickable(false);

					}else if(hwName.contains(mParent.getResources().getString(R.string.wifi))){
						
		                context.wifi_state = context.HInfo.get_wifi_state();

		                if( context.wifi_state == true ){
		                    context.wifi_state = false;
		                    ((ImageButton) v).setImageDrawable(context.getResources().getDrawable(R.drawable.con_btn_wifi_off));
		                }else{
		                    context.wifi_state = true;
		                    ((ImageButton) v).setImageDrawable(context.getResources().getDrawable(R.drawable.con_btn_wifi_on));
		                }
		                context.HInfo.set_wifi(context.wifi_state);
		                ((ImageButton) v).setClickable(false);
					}
				}
			});
		}
		
        /**
         * Recycles the icon and border bitmaps. Both drawables must be BitmapDrawable or the cast
         * throws, and neither image can be drawn afterwards.
         */
        public void onDestory() {

            Bitmap imgHw1;
            imgHw1 = ((BitmapDrawable)imgHw.getDrawable()).getBitmap();
            imgHw1.recycle();
            
            Bitmap imgHw_border;
            imgHw_border = ((BitmapDrawable)hwProgressBar_border.getDrawable()).getBitmap();
            imgHw_border.recycle();
        }
	}
}
