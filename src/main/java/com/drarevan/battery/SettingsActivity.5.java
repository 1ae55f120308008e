package com.drarevan.battery;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends Activity {

	Dialog mUpdateDialog;
	private CheckUpdate mCheckUpdate;
	private boolean mNeedUpdate;

	int screen_width;
	int screen_height;
	float density;
	float text_size_adjust;
	boolean settings_inside;
	boolean settings_page1_flag;
	boolean settings_page2_flag;
	boolean settings_page_night_mode_time_flag;
	boolean settings_page_preferences_flag;
	boolean settings_smartcontrol_flag;
	View settings_layout_3;
    Dialog dialog;
	
	//update  
    public void set_check_update(){ 
    	// The dialog is built once and shared with notify_update, which can build it too, so
    	// whichever runs first creates it and later calls reuse its views and listeners.
    	if(mUpdateDialog==null){
    		mUpdateDialog=new Dialog(SettingsActivity.this, R.style.dialog);
    		View diaView= View.inflate(SettingsActivity.this, R.layout.check_update, null);
    		mUpdateDialog.setContentView(diaView);
    	}    	
    	if(mCheckUpdate==null)mCheckUpdate = new CheckUpdate(SettingsActivity.this);
    	
    	// With no network the dialog is never shown and no version check starts, so notify_update
    	// has nothing to fill in.
    	if(!mCheckUpdate.checkNetworkAvailable()){
			Toast.makeText(SettingsActivity.this, getText(R.string.connect_network_fail), Toast.LENGTH_SHORT).show();				
		}else{     	    							
		   
	   	   	mUpdateDialog.findViewById(R.id.maincontainer).getLayoutParams().width=  screen_width;
	   	   	mUpdateDialog.findViewById(R.id.maincontainer).getLayoutParams().height= screen_height;
	
   	    	LinearLayout.LayoutParams p =new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		    // Heights are scaled against a 720 tall reference in landscape and 1280 tall in
		    // portrait. Width uses 540/720 in both, so a 1280 wide landscape screen gives 960 and
		    // a 720 wide portrait screen gives 540. Any other orientation leaves the container at
		    // FILL_PARENT.
		    int orientation =getResources().getConfiguration().orientation; 
		    if(orientation==Configuration.ORIENTATION_LANDSCAPE){
		    	p.height= screen_height*350/720;
		    	p.width= screen_width*540/720;
		    }else if(orientation==Configuration.ORIENTATION_PORTRAIT){
		    	p.height= screen_height*350/1280;
		    	p.width= screen_width*540/720;
		    }
		    RelativeLayout container = (RelativeLayout)mUpdateDialog.findViewById(R.id.check_update_container);
		    // The background is set again on every show because the cancel listener below clears
		    // it; without this, a dialog reopened after a cancel would have no background.
		    container.setBackgroundResource(R.drawable.remaining_popup_bg);
		    container.setLayoutParams(p);
		    
		  //  reset scroll view size
		    LinearLayout sv = (LinearLayout)mUpdateDialog.findViewById(R.id.check_update_scrollview);
		    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)sv.getLayoutParams();
		    rl.width = screen_width*540/720;
		    sv.setLayoutParams(rl);
		    // bind button(cancel)
		    Button update_cancel_button = (Button)mUpdateDialog.findViewById(R.id.update_cancel_button);
		    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)update_cancel_button.getLayoutParams();
		    // Converts 30 by 80 dp to pixels, rounding to nearest. At density 1.5 this gives 45 by
		    // 120.
		    llp.height = (int) (30 * density + 0.5);
		    llp.width = (int) (80 * density + 0.5);
		    update_cancel_button.setLayoutParams(llp);
	    	update_cancel_button.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					mUpdateDialog.cancel();
					System.out.println("DEV DEBUG cancel button clicked");
				}
			});
	    	// The OK listener below reads mNeedUpdate when clicked, not when registered, so the
	    	// result of this check reaches it even though the listener is attached afterwards.
	    	mCheckUpdate.checkNewVersion(2000);
	    	
	    	Button  update_ok_button = (Button)mUpdateDialog.findViewById(R.id.update_ok_button);
	
	    	// reset button height width
	        llp = (LinearLayout.LayoutParams)update_ok_button.getLayoutParams();
	        llp.height = (int) (30 * density + 0.5);
	        llp.width = (int) (80 * density + 0.5);
	        update_ok_button.setLayoutParams(llp);
	    	update_ok_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("DEV DEBUG ok button clicked");
					// cancel() fires the OnCancelListener and clears the container background;
					// dismiss() in the update branch does not fire it.
					if(mNeedUpdate == false){ //no need to update
						mUpdateDialog.cancel();
					}else{ //need to update
						//jump to the GooglePlay webSite
						mUpdateDialog.dismiss();
						Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=APP_PACKAGE_ID&feature=search_result" ) );
			    		// NEW_TASK lets the store or browser open in its own task. If nothing can
			    		// handle the intent, the exception is dropped and the click does nothing.
			    		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			    		try{
			    			startActivity(intent);
			    		}
			    		catch(Exception e)
			    		{
			    		}				
					}
				}
			});
	    	mUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					System.out.println("DEV DEBUG dialog cancel");
					mUpdateDialog.findViewById(R.id.check_update_container).setBackgroundResource(0);
				}
			});
	    	System.out.println("Now to check the update new version");
	    	if(!mUpdateDialog.isShowing())mUpdateDialog.show();

		}
    }
    
    /**
     * Status 2 shows the changelog, 1 shows the newest version message, and 0 shows the changelog
     * with the current version and arms the OK button to open the store. Any other value changes
     * nothing, and mNeedUpdate keeps its last value.
     */
    public void notify_update(int status) {
    	// Built here too, so a result that arrives before the dialog exists still has views to
    	// write into.
    	if(mUpdateDialog==null){
    		mUpdateDialog=new Dialog(SettingsActivity.this, R.style.dialog);
    		View diaView= View.inflate(SettingsActivity.this, R.layout.check_update, null);
    		mUpdateDialog.setContentView(diaView);
    	}    	

    	System.out.println("DEV DEBUG NOTIFY UPDATE"+status);
		if(status == 2){
			TextView changelog = (TextView)mUpdateDialog.findViewById(R.id.dialog_changelog_msg);
			changelog.setText(mCheckUpdate.getChangelogs());
			changelog.setVisibility(View.VISIBLE);
			ProgressBar pb = (ProgressBar)mUpdateDialog.findViewById(R.id.check_update_progressBar);
			// 4 is View.INVISIBLE. The bar keeps its space in the layout, so the text below it
			// does not shift.
			pb.setVisibility(4);
			mNeedUpdate = false;
		}else if(status == 1){
			TextView changelog = (TextView)mUpdateDialog.findViewById(R.id.dialog_changelog_msg);
			changelog.setText(getResources().getString(R.string.is_the_newest_version));
			changelog.setVisibility(View.VISIBLE);
			ProgressBar pb = (ProgressBar)mUpdateDialog.findViewById(R.id.check_update_progressBar);
			pb.setVisibility(4);
			mNeedUpdate = false;
		}else if(status == 0){
			// Builds the text "(" + current version label + ":" + version + ")".
			String curVer = "(" + getResources().getString(R.string.current_version);
			curVer = curVer.concat(":" + mCheckUpdate.getCurrentVer());
			curVer = curVer.concat(")");
			TextView changelog = (TextView)mUpdateDialog.findViewById(R.id.dialog_changelog_msg);
			changelog.setText(mCheckUpdate.getChangelogs()); 
			TextView curVerTV = (TextView)mUpdateDialog.findViewById(R.id.current_version);
			curVerTV.setText(curVer);
			changelog.setVisibility(View.VISIBLE);
			curVerTV.setVisibility(View.VISIBLE);
			ProgressBar pb = (ProgressBar)mUpdateDialog.findViewById(R.id.check_update_progressBar);
			pb.setVisibility(4);
			mNeedUpdate = true;
		}
    	System.out.println("DEV DEBUG NOTIFY UPDATE"+status);

    }  
 
	//about
	public void set_settings_about() {
		// settings_layout_3 must already hold the about page, because every findViewById below
		// looks in it.
		setContentView(settings_layout_3);
		
		// Only settings_inside stays true; all page flags are cleared, so state that reads them
		// sees the about page as the one showing.
		settings_inside=true;
		settings_page1_flag=false;
		settings_page2_flag=false;
		settings_page_night_mode_time_flag=false;
		settings_page_preferences_flag=false;
		settings_smartcontrol_flag=false;

		LinearLayout back_about_layout_page3=(LinearLayout)findViewById(R.id.back_about_layout_page3);
		RelativeLayout.LayoutParams lp_rl=(RelativeLayout.LayoutParams)back_about_layout_page3.getLayoutParams();
		// Converts 108 px at density 2 into pixels for the current density: 108 at density 2, 81
		// at density 1.5.
		lp_rl.height=(int)(density*108/2+0.5);	
		back_about_layout_page3.setLayoutParams(lp_rl);
		
		
		LinearLayout settings_page3_layout=(LinearLayout)findViewById(R.id.settings_page3_layout);
		RelativeLayout.LayoutParams lp_rl1=(RelativeLayout.LayoutParams)settings_page3_layout.getLayoutParams();
		
		ImageView settings_back_about=(ImageView)findViewById(R.id.settings_back_about);
		LinearLayout.LayoutParams lp_ll=(LinearLayout.LayoutParams)settings_back_about.getLayoutParams();
		int orientation =getResources().getConfiguration().orientation; 
		
        // Landscape scales against 1280 wide by 720 tall, portrait against 720 wide by 1280 tall.
        // On a 1280 wide landscape screen the page is 983 wide and the back icon 52 wide. In any
        // other orientation the params are reapplied unchanged.
        if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
        	lp_rl1.height=screen_height;
        	lp_rl1.width=(int)(screen_width*983/1280+0.5);
        	
        	lp_ll.width=(int)(screen_width*52/1280+0.5);
        	lp_ll.height=(int)(screen_height*65/720+0.5);
        	settings_back_about.setLayoutParams(lp_ll);
        }else if(orientation==Configuration.ORIENTATION_PORTRAIT){
        	lp_rl1.width=(int)(screen_width*590/720+0.5);
           	lp_ll.width=(int)(screen_width*52/720+0.5);
        	lp_ll.height=(int)(screen_height*65/1280+0.5);
        	settings_back_about.setLayoutParams(lp_ll);
        }
        
        settings_page3_layout.setLayoutParams(lp_rl1);
    	settings_back_about.setLayoutParams(lp_ll);
    	settings_back_about.setClickable(true);
 
    	settings_back_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
				// The back icon and the title both return to the main settings page.
				set_settings_mainpage();		
			}
		});
		    	
        TextView page3_lab=(TextView)findViewById(R.id.page3_lab);
        // Every text size on this page is a base size times text_size_adjust.
        page3_lab.setTextSize(22*text_size_adjust);
		LinearLayout.LayoutParams lp_ll1=(LinearLayout.LayoutParams)page3_lab.getLayoutParams();
		lp_ll1.height=(int)(density*108/2+0.5);	
		page3_lab.setLayoutParams(lp_ll1);
		
    	page3_lab.setClickable(true);
 
    	page3_lab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				set_settings_mainpage();
			}
		});
        
        RelativeLayout settings_about_layout1=(RelativeLayout)findViewById(R.id.settings_about_layout1);
		lp_ll=(LinearLayout.LayoutParams)settings_about_layout1.getLayoutParams();
		lp_ll.height=(int)(density*136/2+0.5);	
		settings_about_layout1.setLayoutParams(lp_ll);
		
		ImageView Drarevan_icon=(ImageView)findViewById(R.id.Drarevan_icon);
		RelativeLayout.LayoutParams lp_rl2=(RelativeLayout.LayoutParams)Drarevan_icon.getLayoutParams();
		lp_rl2.width=(int)(density*116/2+0.5);
		lp_rl2.height=(int)(density*116/2+0.5);		
		Drarevan_icon.setLayoutParams(lp_rl2);
		
		TextView textview_settings_about_1=(TextView)findViewById(R.id.textview_settings_about_1);
		textview_settings_about_1.setTextSize(18*text_size_adjust);
		
		TextView textview_settings_about_2=(TextView)findViewById(R.id.textview_settings_about_2);
		textview_settings_about_2.setTextSize(14*text_size_adjust);
		textview_settings_about_2.setText(getVersion());
		
		TextView textview_settings_about_3=(TextView)findViewById(R.id.textview_settings_about_3);
		textview_settings_about_3.setTextSize(15*text_size_adjust);
		textview_settings_about_3.setPadding(0, (int)(screen_height*15/1280+0.5), 0, 0);
		
		TextView textview_settings_about_4=(TextView)findViewById(R.id.textview_settings_about_4);
		textview_settings_about_4.setTextSize(15*text_size_adjust);
		
		LinearLayout back_about_layout_1=(LinearLayout)findViewById(R.id.back_about_layout_1);
		back_about_layout_1.setPadding(0, (int)(screen_height*30/1280+0.5), 0, 0);
		
		TextView textview_settings_about_address_lab=(TextView)findViewById(R.id.textview_settings_about_address_lab);
		textview_settings_about_address_lab.setTextSize(15*text_size_adjust);
		
		TextView textview_settings_about_address=(TextView)findViewById(R.id.textview_settings_about_address);
		textview_settings_about_address.setTextSize(15*text_size_adjust);
		
		textview_settings_about_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.company.example" ) );
	    		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
	    		try{
	    			startActivity(intent);
	    		}
	    		catch(Exception e)
	    		{
		            e.printStackTrace();
	    		}	

			}
		});
		
		TextView textview_settings_about_email_lab=(TextView)findViewById(R.id.textview_settings_about_email_lab);
		textview_settings_about_email_lab.setTextSize(15*text_size_adjust);

		TextView textview_settings_about_email=(TextView)findViewById(R.id.textview_settings_about_email);
		textview_settings_about_email.setTextSize(15*text_size_adjust);
		
		textview_settings_about_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SENDTO with a mailto URI limits the choice to mail apps; the subject comes from
				// the feed_back string.
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse( "mailto:helpdesk@company.example"));
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, "helpdesk@company.example");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.feed_back));
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				}
				catch (Exception e) {
		            e.printStackTrace();
	    		}
			}
		});
		
		LinearLayout back_about_layout_2=(LinearLayout)findViewById(R.id.back_about_layout_2);
		// Landscape gets three times the top gap of portrait: 30 against 10 on a 1280 tall screen.
		if(orientation==Configuration.ORIENTATION_PORTRAIT){
			back_about_layout_2.setPadding(0, (int)(screen_height*10/1280+0.5), 0, 0);
		}
		else if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			back_about_layout_2.setPadding(0, (int)(screen_height*30/1280+0.5), 0, 0);
		}
		
//rating 		
		RelativeLayout rateing_layout=(RelativeLayout)findViewById(R.id.rateing_layout);
		rateing_layout.setClickable(true);
		rateing_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=APP_PACKAGE_ID&feature=search result" ) );
	    		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
	    		try{
	    			startActivity(intent);
	    		}
	    		catch(Exception e)
	    		{
		            e.printStackTrace();
	    		}

			}
		});
		
		ImageView imageview_rating=(ImageView)findViewById(R.id.imageview_rating);
		RelativeLayout.LayoutParams lp_rl3=(RelativeLayout.LayoutParams)imageview_rating.getLayoutParams();
		lp_rl3.width=(int)(density*116/2+0.5);	
		lp_rl3.height=(int)(density*116/2+0.5);
		imageview_rating.setLayoutParams(lp_rl3);
		
		TextView textview_rating_lab1=(TextView)findViewById(R.id.textview_rating_lab1);
		textview_rating_lab1.setTextSize(18*text_size_adjust);
		
		TextView textview_rating_lab2=(TextView)findViewById(R.id.textview_rating_lab2);
		textview_rating_lab2.setTextSize(14*text_size_adjust);

//thanks				
		TextView textview_thanks=(TextView)findViewById(R.id.thank_title);
		textview_thanks.setTextSize(18*text_size_adjust);
		
		TextView textview_content=(TextView)findViewById(R.id.thank_content);
		textview_content.setTextSize(14*text_size_adjust);

//share		
		ImageView imageview_share=(ImageView)findViewById(R.id.imageview_share);
		lp_rl1=(RelativeLayout.LayoutParams)imageview_share.getLayoutParams();
		lp_rl1.width=(int)(density*116/2+0.5);	
		lp_rl1.height=(int)(density*116/2+0.5);
		imageview_share.setLayoutParams(lp_rl1);	
		
		TextView textview_share_lab=(TextView)findViewById(R.id.textview_share_lab);
		textview_share_lab.setTextSize(20*text_size_adjust);		
		
		
		RelativeLayout share_layout=(RelativeLayout)findViewById(R.id.share_layout);
		share_layout.setClickable(true);
		share_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings_share();
			}
		});

	}
}
