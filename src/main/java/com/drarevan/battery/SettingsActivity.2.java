package com.drarevan.battery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Builds the sub-pages of the intelligent power saving settings. It swaps in content views held in
 * fields and sizes their children from the screen size and density. Each choice is written to the
 * "Intelligent_Power_Saving" preferences file as soon as it changes.
 */
public class SettingsActivity extends Activity {
	View settings_layout_0_1, settings_layout_0_2;//Intelligent saver mode and mode switch layout
	int screen_width,screen_height;
	ProfileOperation op;
	float density;
	boolean settings_page1_flag, settings_page2_flag,
	settings_page_night_mode_time_flag, settings_page_preferences_flag,
	settings_smartcontrol_flag;


	/**
	 * Shows the disable-connect page. settings_layout_0_1 must already hold an inflated view. Each
	 * call sets that same view again and replaces the listeners on its children.
	 */
	public void set_intelligentpage_disable_connect() {

		//Switch between pages
		settings_page1_flag = true;
		// Only settings_page1_flag is left set, the same flag state
		// set_intelligentpage_mode_switch leaves.
		settings_page2_flag = false;
		settings_page_night_mode_time_flag = false;
		settings_page_preferences_flag = false;
		settings_smartcontrol_flag = false;

		setContentView(settings_layout_0_1);

		CharSequence[] platforms;
		platforms=getResources().getTextArray(R.array.low_percentage);
		Spinner spin;
		spin=(Spinner)findViewById(R.id.disable_connect_spinner);

		//Set the width and height of spinner computing spinner
		RelativeLayout.LayoutParams lp_rl=(RelativeLayout.LayoutParams)spin.getLayoutParams(); 
		// Spinner sizes are half the listed number in dp, rounded to pixels. At density 2.0 the
		// width is 260*2/2+0.5 = 260.5, cast to 260 px. At 1.5 it is 195.5, cast to 195.
		lp_rl.width=(int)(260*density/2+0.5);
		lp_rl.height=(int)(77*density/2+0.5);
		spin.setLayoutParams(lp_rl);

		ArrayAdapter<CharSequence> adapter2=new ArrayAdapter<CharSequence>(SettingsActivity.this, R.layout.simple_spinner_item, platforms)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent){
				LayoutInflater inflater=getLayoutInflater();  

				View view= inflater.inflate(R.layout.spinner_item_style, null);

				TextView lab=(TextView)view.findViewById(R.id.spinner_lab);

				lab.setText(getItem(position));  

				return view;
			}


		}; 

		View view1 = SettingsActivity.this.getLayoutInflater().inflate(R.layout.simple_spinner_item, null);
		TextView spinner_text=(TextView)view1.findViewById(android.R.id.text1);		
		adapter2.setDropDownViewResource(android.R.layout.activity_list_item);
		spin.setAdapter(adapter2);

		//Set the setting values according to the configuration file data
		int threshold=op.get_item_vaule_int("connect_threshold", "Intelligent_Power_Saving", 30);
		// Stored thresholds map to positions 30→0, 20→1 and 10→2. Any other value leaves the
		// selection where it is. The selection is made before the listener is attached, but
		// Spinner still reports its current item once after layout, which writes the shown item's
		// value back.
		switch(threshold)
		{
		case 30:
			spin.setSelection(0);
			break;
		case 20:
			spin.setSelection(1);
			break;
		case 10:
			spin.setSelection(2);
			break;

		}

		//spinner listener
		spin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				SharedPreferences spf_set = getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit_spf;

				int i=30;
				// This is the inverse of the mapping used when loading. Any other position falls
				// back to 30. commit() writes synchronously on the calling thread, and its result
				// is ignored.
				switch(arg2)
				{
				case 0:
					i=30;
					break;
				case 1:
					i=20;
					break;
				case 2:
					i=10;
					break;
				}

				edit_spf=spf_set.edit();
				edit_spf.putInt("connect_threshold", i);
				edit_spf.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});




		//Set disable_connect_view 

		LinearLayout settings_disable_connect_layout=(LinearLayout) findViewById(R.id.settings_disable_connect_layout);
		// These casts require settings_disable_connect_layout to sit in a RelativeLayout and the
		// back image to sit in a LinearLayout. Otherwise they throw ClassCastException.
		lp_rl=(RelativeLayout.LayoutParams)settings_disable_connect_layout.getLayoutParams();
		ImageView settings_disable_connect_back=(ImageView) findViewById(R.id.settings_disable_connect_back);

		LinearLayout.LayoutParams lp_ll=(LinearLayout.LayoutParams)settings_disable_connect_back.getLayoutParams();


		int orientation = getResources().getConfiguration().orientation;
		// Landscape sizes scale against a 1280x720 reference and portrait sizes against 720x1280.
		// The arithmetic is integer, so the division truncates before +0.5 is added. A 1280-wide
		// landscape screen gives 983 and 52, and an 800-wide one gives 800*983/1280 = 614.
		// Portrait leaves lp_rl.height as the layout declared it. For any other orientation value
		// neither params object is changed, but lp_rl is still applied below.
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {


			lp_rl.height = screen_height;
			lp_rl.width = (int)((screen_width*983/1280)+0.5);


			lp_ll.width =(int) ((screen_width*52/1280)+0.5);
			lp_ll.height = (int)((screen_height*65/720)+0.5);

			settings_disable_connect_back.setLayoutParams(lp_ll);




		}else if (Configuration.ORIENTATION_PORTRAIT == orientation) {

			lp_rl.width = (int)((screen_width*590/720)+0.5);


			lp_ll.width = (int)((screen_width*52/720)+0.5);
			lp_ll.height = (int)((screen_height*65/1280)+0.5);

			settings_disable_connect_back.setLayoutParams(lp_ll);

		}



		settings_disable_connect_layout.setLayoutParams(lp_rl);

		LinearLayout disable_connect_back_button_layout=(LinearLayout) findViewById(R.id.disable_connect_back_button_layout);
		lp_rl=(RelativeLayout.LayoutParams)disable_connect_back_button_layout.getLayoutParams();

		lp_rl.height=(int)(108*density/2+0.5);
		disable_connect_back_button_layout.setLayoutParams(lp_rl);


		// Both the back image and the title text go to set_settings_Intelligentpage.
		settings_disable_connect_back.setClickable(true);
		settings_disable_connect_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				set_settings_Intelligentpage();

			}
		});

		RelativeLayout disable_connect_layout1=(RelativeLayout)findViewById(R.id.disable_connect_layout1);
		lp_ll=(LinearLayout.LayoutParams)disable_connect_layout1.getLayoutParams();
		lp_ll.height=(int)(136*density/2+0.5);
		disable_connect_layout1.setLayoutParams(lp_ll);

		RelativeLayout disable_connect_layout2=(RelativeLayout)findViewById(R.id.disable_connect_layout2);
		lp_ll=(LinearLayout.LayoutParams)disable_connect_layout2.getLayoutParams();
		lp_ll.height=(int)(136*density/2+0.5);

		disable_connect_layout2.setLayoutParams(lp_ll);

		TextView disable_connect_lab=(TextView)findViewById(R.id.disable_connect_lab);
		// setTextSize(float) takes scaled pixels, so 22 follows the user's font scale.
		disable_connect_lab.setTextSize(22);
		lp_ll=(LinearLayout.LayoutParams)disable_connect_lab.getLayoutParams();
		lp_ll.height=(int)(108*density/2+0.5);

		disable_connect_lab.setLayoutParams(lp_ll);

		disable_connect_lab.setClickable(true);
		disable_connect_lab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				set_settings_Intelligentpage();
			}
		});

		TextView disable_connect_label=(TextView)findViewById(R.id.disable_connect_label);
		lp_ll=(LinearLayout.LayoutParams)disable_connect_label.getLayoutParams();
		// The label width is the full 160 dp, not halved, so density 2.0 gives 320 px.
		lp_ll.width=(int)(160*density+0.5);
		disable_connect_label.setLayoutParams(lp_ll);
		disable_connect_label.setTextSize(16);






		SwitchKey s1;
		s1=(SwitchKey)findViewById(R.id.disable_connect_switch);
		RelativeLayout.LayoutParams layoutparams=(RelativeLayout.LayoutParams)s1.getLayoutParams();
		layoutparams.height=(int)(77*density/2+0.5);
		s1.setLayoutParams(layoutparams);




		// The stored flag is the inverse of the switch. "switch_connect" true shows the switch
		// off, and a missing key reads false and shows it on. The checked state is set before the
		// listener is attached, so loading does not write anything back.
		if(op.get_item_vaule_boolean("switch_connect", "Intelligent_Power_Saving", false))
			s1.setChecked(false);
		else s1.setChecked(true);

		s1.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				SharedPreferences spf_nm=getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor;
				editor=spf_nm.edit();
				// Stores the negation of the checked state to keep the inverted mapping used when
				// loading.
				editor.putBoolean("switch_connect", !isChecked);
				editor.commit();	
			}
		});



		LinearLayout settings_disable_connect_layout5=(LinearLayout) findViewById(R.id.settings_disable_connect_layout5);
		lp_rl=(RelativeLayout.LayoutParams)settings_disable_connect_layout5.getLayoutParams();
		lp_rl.height=(int)(136*density/2+0.5);
		settings_disable_connect_layout5.setLayoutParams(lp_rl);


		TextView textview_disable_connect_lab1=(TextView)findViewById(R.id.textview_disable_connect_lab1);
		lp_ll=(LinearLayout.LayoutParams)textview_disable_connect_lab1.getLayoutParams();

		lp_ll.width=(int)(160*density+0.5);
		textview_disable_connect_lab1.setLayoutParams(lp_ll);
		textview_disable_connect_lab1.setTextSize(16);


	}


	/**
	 * Shows the mode-switch page from settings_layout_0_2 with the same page flags as the
	 * disable-connect page. The threshold spinner stores "mode_threshold" and the mode spinner
	 * stores "mode".
	 */
	public void set_intelligentpage_mode_switch() {

		setContentView(settings_layout_0_2);

		settings_page1_flag=true;
		settings_page2_flag=false;

		settings_page_night_mode_time_flag=false;
		settings_page_preferences_flag=false;
		settings_smartcontrol_flag=false;

		LinearLayout settings_mode_switch_layout=(LinearLayout) findViewById(R.id.settings_mode_switch_layout);
		RelativeLayout.LayoutParams lp_rl=(RelativeLayout.LayoutParams)settings_mode_switch_layout.getLayoutParams();

		ImageView settings_mode_switch_back=(ImageView) findViewById(R.id.settings_mode_switch_back);

		LinearLayout.LayoutParams lp_ll=(LinearLayout.LayoutParams)settings_mode_switch_back.getLayoutParams();


		int orientation = getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {

			lp_rl.height = screen_height;
			lp_rl.width = (int)((screen_width*983/1280)+0.5);
			lp_ll.width =(int) ((screen_width*52/1280)+0.5);
			lp_ll.height = (int)((screen_height*65/720)+0.5);
			settings_mode_switch_back.setLayoutParams(lp_ll);
		}else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
			lp_rl.width = (int)((screen_width*590/720)+0.5);
			lp_ll.width = (int)((screen_width*52/720)+0.5);
			lp_ll.height = (int)((screen_height*65/1280)+0.5);
			settings_mode_switch_back.setLayoutParams(lp_ll);
		}
		settings_mode_switch_layout.setLayoutParams(lp_rl);

		LinearLayout mode_switch_back_button_layout=(LinearLayout) findViewById(R.id.mode_switch_back_button_layout);
		lp_rl=(RelativeLayout.LayoutParams)mode_switch_back_button_layout.getLayoutParams();
		lp_rl.height=(int)(108*density/2+0.5);
		mode_switch_back_button_layout.setLayoutParams(lp_rl);

		settings_mode_switch_back.setLayoutParams(lp_ll);

		settings_mode_switch_back.setClickable(true);
		settings_mode_switch_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				set_settings_Intelligentpage();

			}
		});


		TextView settings_mode_switch_lab=(TextView)findViewById(R.id.settings_mode_switch_lab);
		settings_mode_switch_lab.setTextSize(22);
		lp_ll=(LinearLayout.LayoutParams)settings_mode_switch_lab.getLayoutParams();
		lp_ll.height=(int)(108*density/2+0.5);
		settings_mode_switch_lab.setLayoutParams(lp_ll);

		settings_mode_switch_lab.setClickable(true);
		settings_mode_switch_lab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				set_settings_Intelligentpage();
			}
		});

		TextView mode_switch_label=(TextView)findViewById(R.id.mode_switch_label);
		lp_ll=(LinearLayout.LayoutParams)mode_switch_label.getLayoutParams();
		lp_ll.width=(int)(160*density+0.5);
		mode_switch_label.setLayoutParams(lp_ll);
		mode_switch_label.setTextSize(16);




		LinearLayout settings_mode_switch_layout4=(LinearLayout) findViewById(R.id.settings_mode_switch_layout4);
		lp_rl=(RelativeLayout.LayoutParams)settings_mode_switch_layout4.getLayoutParams();
		lp_rl.height=(int)(136*density/2+0.5);
		settings_mode_switch_layout4.setLayoutParams(lp_rl);


		TextView textview_mode_switch_lab1=(TextView)findViewById(R.id.textview_mode_switch_lab1);
		lp_ll=(LinearLayout.LayoutParams)textview_mode_switch_lab1.getLayoutParams();

		lp_ll.width=(int)(160*density+0.5);
		textview_mode_switch_lab1.setLayoutParams(lp_ll);
		textview_mode_switch_lab1.setTextSize(16);


		LinearLayout settings_mode_switch_layout5=(LinearLayout) findViewById(R.id.settings_mode_switch_layout5);
		lp_rl=(RelativeLayout.LayoutParams)settings_mode_switch_layout5.getLayoutParams();
		lp_rl.height=(int)(136*density/2+0.5);
		settings_mode_switch_layout5.setLayoutParams(lp_rl);


		TextView textview_mode_switch_lab2=(TextView)findViewById(R.id.textview_mode_switch_lab2);
		lp_ll=(LinearLayout.LayoutParams)textview_mode_switch_lab2.getLayoutParams();

		lp_ll.width=(int)(160*density+0.5);
		textview_mode_switch_lab2.setLayoutParams(lp_ll);
		textview_mode_switch_lab2.setTextSize(16);



		RelativeLayout settings_mode_switch_layout1=(RelativeLayout)findViewById(R.id.settings_mode_switch_layout1);
		lp_ll=(LinearLayout.LayoutParams)settings_mode_switch_layout1.getLayoutParams();
		lp_ll.height=(int)(136*density/2+0.5);
		settings_mode_switch_layout1.setLayoutParams(lp_ll);

		RelativeLayout settings_mode_switch_layout2=(RelativeLayout)findViewById(R.id.settings_mode_switch_layout2);
		lp_ll=(LinearLayout.LayoutParams)settings_mode_switch_layout2.getLayoutParams();
		lp_ll.height=(int)(136*density/2+0.5);

		settings_mode_switch_layout2.setLayoutParams(lp_ll);



		RelativeLayout settings_mode_switch_layout3=(RelativeLayout)findViewById(R.id.settings_mode_switch_layout3);
		lp_ll=(LinearLayout.LayoutParams)settings_mode_switch_layout3.getLayoutParams();
		lp_ll.height=(int)(136*density/2+0.5);

		settings_mode_switch_layout3.setLayoutParams(lp_ll);






		SwitchKey s1;
		s1=(SwitchKey)findViewById(R.id.mode_switch_switch);
		RelativeLayout.LayoutParams layoutparams=(RelativeLayout.LayoutParams)s1.getLayoutParams();
		layoutparams.height=(int)(77*density/2+0.5);
		s1.setLayoutParams(layoutparams);
		// Uses the same inverted mapping as "switch_connect": stored true shows the switch off.
		// The state is set before the listener is attached, so loading does not write.
		if(op.get_item_vaule_boolean("switch_mode", "Intelligent_Power_Saving", false))
			s1.setChecked(false);
		else s1.setChecked(true);

		s1.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				SharedPreferences spf_nm=getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor;
				editor=spf_nm.edit();
				// Stores the negation of the checked state, matching the load above.
				editor.putBoolean("switch_mode", !isChecked);
				editor.commit();	
			}
		});



		CharSequence[] platforms;
		platforms=getResources().getTextArray(R.array.low_percentage);
		Spinner spin;
		spin=(Spinner)findViewById(R.id.mode_switch_spinner);

		lp_rl=(RelativeLayout.LayoutParams)spin.getLayoutParams(); 
		lp_rl.width=(int)(260*density/2+0.5);
		lp_rl.height=(int)(77*density/2+0.5);
		spin.setLayoutParams(lp_rl);

		ArrayAdapter<CharSequence> adapter2=new ArrayAdapter<CharSequence>(SettingsActivity.this, R.layout.simple_spinner_item, platforms)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent){
				LayoutInflater inflater=getLayoutInflater();  
				View view= inflater.inflate(R.layout.spinner_item_style, null);
				TextView lab=(TextView)view.findViewById(R.id.spinner_lab);
				lab.setText(getItem(position));  
				return view;
			}


		}; 

		View view1 = SettingsActivity.this.getLayoutInflater().inflate(R.layout.simple_spinner_item, null);
		TextView spinner_text=(TextView)view1.findViewById(android.R.id.text1);		
		adapter2.setDropDownViewResource(android.R.layout.activity_list_item);
		spin.setAdapter(adapter2);


		//Mode select part

		platforms=getResources().getTextArray(R.array.mode);
		Spinner spin1;
		spin1=(Spinner)findViewById(R.id.mode_switch_spinner_1);

		lp_rl=(RelativeLayout.LayoutParams)spin1.getLayoutParams(); 
		lp_rl.width=(int)(400*density/2+0.5);
		lp_rl.height=(int)(77*density/2+0.5);
		spin1.setLayoutParams(lp_rl);

		ArrayAdapter<CharSequence> adapter3=new ArrayAdapter<CharSequence>(SettingsActivity.this, R.layout.simple_spinner_item, platforms)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent){
				LayoutInflater inflater=getLayoutInflater();  
				View view= inflater.inflate(R.layout.spinner_item_style, null);
				TextView lab=(TextView)view.findViewById(R.id.spinner_lab);
				lab.setText(getItem(position));  
				return view;
			}


		}; 

		adapter3.setDropDownViewResource(android.R.layout.activity_list_item);
		spin1.setAdapter(adapter3);


		// "mode_threshold" drives spin, the low_percentage spinner, not spin1. It uses the same
		// 30/20/10 position mapping as the disable-connect page.
		int threshold=op.get_item_vaule_int("mode_threshold", "Intelligent_Power_Saving", 30);
		switch(threshold)
		{
		case 30:
			spin.setSelection(0);
			break;
		case 20:
			spin.setSelection(1);
			break;
		case 10:
			spin.setSelection(2);
			break;

		}

		spin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				SharedPreferences spf_set = getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit_spf;

				int i=30;
				switch(arg2)
				{
				case 0:
					i=30;
					break;
				case 1:
					i=20;
					break;
				case 2:
					i=10;
					break;
				}

				edit_spf=spf_set.edit();
				edit_spf.putInt("mode_threshold", i);
				edit_spf.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// The stored mode is the spinner position itself. The default of 2 selects the third
		// entry, and values outside 0..3 leave the selection unchanged.
		switch(op.get_item_vaule_int("mode", "Intelligent_Power_Saving", 2))
		{
		case 0:
			spin1.setSelection(0);
			break;
		case 1:
			spin1.setSelection(1);
			break;
		case 2:
			spin1.setSelection(2);
			break;
		case 3:
			spin1.setSelection(3);
			break;
		}

		spin1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				SharedPreferences spf_set = getSharedPreferences("Intelligent_Power_Saving", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit_spf;

				// Positions 0..3 are stored unchanged, and any other position stores 0.
				int i=0;
				switch(arg2)
				{
				case 0:
					i=0;
					break;
				case 1:
					i=1;
					break;
				case 2:
					i=2;
					break;
				case 3:
					i=3;
					break;
				}

				edit_spf=spf_set.edit();
				edit_spf.putInt("mode", i);
				edit_spf.commit();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});



	}


}
