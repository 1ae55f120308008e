/*
 * Shows the memory auto-kill settings screen, whose three switches and three sliders read and
 * write one private preferences file named "Memory_Shared_preference". onCreate measures the
 * display and opens the preferences before initAutoKill inflates the layout, because both the
 * sizing and the initial state depend on them. Each slider turns its 0-100 progress into a minutes
 * or percent label while dragging, saves the value only when the touch ends, and may then start
 * MemoryService. Each switch flips its stored boolean; the interval and memory limit switches also
 * start MemoryService when ServiceCheck reports it is not running.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.MemoryService;
import com.drarevan.battery.utils.ServiceCheck;

public class MemoryAutokillActivity extends Activity {
	/**
	 * Read once here for the initial state; the listeners reopen the same file by name from their
	 * view's context.
	 */
	private SharedPreferences spf_set;
	/**
	 * Screen metrics filled in onCreate and used to size the content panel and the back button.
	 */
	private DisplayMetrics dm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView in initAutoKill, because Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		spf_set = getSharedPreferences("Memory_Shared_preference", MODE_PRIVATE);
		initAutoKill(this);
	}
	
	/**
	 * Views are kept as fields so the listeners can update labels and switch images and read
	 * slider progress.
	 */
	private View autokillPage;
	private ImageView auScreenOffCheckbox;
	private ImageView auTimeIntervalCheckbox;
	private ImageView auMemoryLimitCheckbox;
	private TextView auSceenOffValue;
	private TextView auTimeIntervalValue;
	private TextView auMemoryLimitValue;
	private SeekBar auScreenOffSeekBar;
	private SeekBar auTimeIntervalSeekBar;
	private SeekBar auMemoryLimitSeekBar;

	private void initAutoKill(final Context context) {

		autokillPage = LayoutInflater.from(context).inflate(
				R.layout.memory_setting_autokill, null);
		setContentView(autokillPage);

		View content = autokillPage.findViewById(R.id.content);
		// Scales the panel to 590/720 of the screen width in integer math, e.g. a 1080 px wide
		// screen gives 1080*590/720 = 885 px.
		content.getLayoutParams().width = (int)(((dm.widthPixels*590/720)+0.5));
		ImageView autokillBackButton = (ImageView)autokillPage.findViewById(R.id.backbutton);
		
		auScreenOffCheckbox = (ImageView)autokillPage.findViewById(R.id.checkbox1);
		auTimeIntervalCheckbox =  (ImageView)autokillPage.findViewById(R.id.checkbox2);
		auMemoryLimitCheckbox = (ImageView)autokillPage.findViewById(R.id.checkbox3);

		auSceenOffValue = (TextView)autokillPage.findViewById(R.id.screen_off_value);
		// The defaults 1, 10 and 60 are the lowest values each slider can show, so a missing key
		// puts its slider at progress 0.
		int screenoffValue = spf_set.getInt("screen_off_value", 1);
		auSceenOffValue.setText(screenoffValue+" min");
		auTimeIntervalValue = (TextView)autokillPage.findViewById(R.id.time_interval_value);
		int timeintervalValue = spf_set.getInt("time_interval_value", 10);
		auTimeIntervalValue.setText(timeintervalValue+" min");
		auMemoryLimitValue = (TextView)autokillPage.findViewById(R.id.memory_limit_value);
		int memorylimitValue = spf_set.getInt("memory_limit_value", 60);
		auMemoryLimitValue.setText(memorylimitValue+"%");
		
		// Switch images mirror the stored flags and show off when a key is missing.
		if(spf_set.getBoolean("autokill_screen_off", false)){
			auScreenOffCheckbox.setImageResource(R.drawable.btn_switch_1);
		}else {
			auScreenOffCheckbox.setImageResource(R.drawable.btn_switch_0);
		}			
		if(spf_set.getBoolean("autokill_time_interval", false)){
			auTimeIntervalCheckbox.setImageResource(R.drawable.btn_switch_1);
		}else {
			auTimeIntervalCheckbox.setImageResource(R.drawable.btn_switch_0);
		}		
		if(spf_set.getBoolean("autokill_memory_limit", false)){
			auMemoryLimitCheckbox.setImageResource(R.drawable.btn_switch_1);
		}else {
			auMemoryLimitCheckbox.setImageResource(R.drawable.btn_switch_0);
		}	

		// Progress 0-100 maps to 1-10 minutes
		auScreenOffSeekBar = (SeekBar)autokillPage.findViewById(R.id.seekBar1);
		// Inverse of the label formula, e.g. a stored 10 min gives progress 100. Progress is set
		// before the listener is attached, so the label keeps the stored text.
		auScreenOffSeekBar.setProgress((screenoffValue-1)*100/9);
		auScreenOffSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(
					SeekBar seekbar,
					int progress,
					boolean fromuser) {
				// Integer division truncates, e.g. progress 50 gives 50*9/100 = 4, plus 1, so 5
				// min.
				int value = progress*9/100+1;
				auSceenOffValue.setText(value+" min");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
			}

			@Override
			public void onStopTrackingTouch(
					SeekBar seekbar) {
				// The value is saved only when the touch ends, not on every progress change.
				int progress = seekbar.getProgress();
				int value = progress*9/100+1;
				
				SharedPreferences sp = seekbar.getContext().getSharedPreferences("Memory_Shared_preference", Activity.MODE_PRIVATE); 
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("screen_off_value", value);
				edit.commit();
			}
			
		});
		// Progress 0-100 maps to 10-200 minutes
		auTimeIntervalSeekBar= (SeekBar)autokillPage.findViewById(R.id.seekBar2);
		auTimeIntervalSeekBar.setProgress((timeintervalValue-10)*100/190);
		auTimeIntervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(
					SeekBar seekbar,
					int progress,
					boolean fromuser) {
				// For example, progress 50 gives 95 + 10 = 105 min, and progress 100 gives 200.
				int value = progress*190/100+10;
				auTimeIntervalValue.setText(value+" min");
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStopTrackingTouch(
					SeekBar seekbar) {
				int progress = seekbar.getProgress();
				int value = progress*190/100+10;
				SharedPreferences sp = seekbar.getContext().getSharedPreferences("Memory_Shared_preference", Activity.MODE_PRIVATE); 
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("time_interval_value", value);
				edit.commit();
				// The value is committed first. MemoryService then starts with the "time_interval"
				// extra only when this feature is already switched on and ServiceCheck reports the
				// service not running.
				if(sp.getBoolean("autokill_time_interval", false)){
					Intent newIntent = new Intent(seekbar.getContext(),MemoryService.class);
					newIntent.putExtra("time_interval", true);
					if (!ServiceCheck.isMemoryServiceRunning(seekbar.getContext()))
						seekbar.getContext().startService(newIntent);	
				}
			}

		});
		// Progress 0-100 maps to 60-100 percent
		auMemoryLimitSeekBar = (SeekBar)autokillPage.findViewById(R.id.seekBar3);
		auMemoryLimitSeekBar.setProgress((memorylimitValue-60)*100/40);
		auMemoryLimitSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(
					SeekBar seekbar,
					int progress,
					boolean fromuser) {
				// For example, progress 50 gives 20 + 60 = 80%.
				int value = progress*40/100+60;
				auMemoryLimitValue.setText(value+"%");
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStopTrackingTouch(
					SeekBar seekbar) {
				int progress = seekbar.getProgress();
				int value = progress*40/100+60;
				SharedPreferences sp = seekbar.getContext().getSharedPreferences("Memory_Shared_preference", Activity.MODE_PRIVATE); 
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("memory_limit_value", value);
				edit.commit();
				// Same pattern as the interval slider, but with the "memory_limit" extra.
				if(sp.getBoolean("autokill_memory_limit", false)){
					Intent newIntent = new Intent(seekbar.getContext(),MemoryService.class);
					newIntent.putExtra("memory_limit", true);
					if (!ServiceCheck.isMemoryServiceRunning(seekbar.getContext()))
						seekbar.getContext().startService(newIntent);	
				}
			}

		});		
		autokillBackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Closes the screen through the activity's normal back handling.
				onBackPressed();
			}
		});
		
		LinearLayout.LayoutParams lp_ll = ((LinearLayout.LayoutParams)autokillBackButton.getLayoutParams());
		// Sizes the back button at 26 by 32.5 density units, rounded to pixels, e.g. density 2
		// gives 52 by 65 px.
		lp_ll.width = (int)((52.0f/2)*dm.density+0.5f);
		lp_ll.height = (int)((65.0f/2)*dm.density+0.5f);		
		autokillBackButton.setLayoutParams(lp_ll);
		
		auScreenOffCheckbox.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Flips the stored flag: a missing or false flag becomes true, and a true flag
				// becomes false.
				boolean tmp = false;
				SharedPreferences sp = view.getContext().getSharedPreferences("Memory_Shared_preference",Activity.MODE_PRIVATE); 
		        if(!sp.getBoolean("autokill_screen_off", false)){
		        	tmp = true;
		        }
				if(tmp){
					auScreenOffCheckbox.setImageResource(R.drawable.btn_switch_1);
				}else {
					auScreenOffCheckbox.setImageResource(R.drawable.btn_switch_0);
				}
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("autokill_screen_off", tmp);
				// -1 marks a value that was never saved; in that case the slider's current
				// position is stored so the enabled feature has a value. Unlike the other two
				// switches, this one starts no service.
				int value = sp.getInt("screen_off_value", -1);
				if(value == -1){
					edit.putInt("screen_off_value", auScreenOffSeekBar.getProgress()*9/100+1);
				}
				edit.commit();
			}
			
		});
		auTimeIntervalCheckbox.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				boolean tmp = false;
				SharedPreferences sp = view.getContext().getSharedPreferences("Memory_Shared_preference",Activity.MODE_PRIVATE); 
		        if(!sp.getBoolean("autokill_time_interval", false)){
		        	tmp = true;
		        }
				if(tmp){
					auTimeIntervalCheckbox.setImageResource(R.drawable.btn_switch_1);
				}else {
					auTimeIntervalCheckbox.setImageResource(R.drawable.btn_switch_0);
				}
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("autokill_time_interval", tmp);
				int value = sp.getInt("time_interval_value", -1);
				if(value == -1){
					edit.putInt("time_interval_value", auTimeIntervalSeekBar.getProgress()*190/100+10);
				}		
				edit.commit();
				// Runs whether the switch turned on or off; startService is skipped only when
				// ServiceCheck reports the service already running.
				Intent newIntent = new Intent(view.getContext(),MemoryService.class);
				newIntent.putExtra("time_interval", true);
				if (!ServiceCheck.isMemoryServiceRunning(view.getContext()))
					view.getContext().startService(newIntent);			
			}
			
		});
		auMemoryLimitCheckbox.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				boolean tmp = false;
				SharedPreferences sp = view.getContext().getSharedPreferences("Memory_Shared_preference",Activity.MODE_PRIVATE); 
		        if(!sp.getBoolean("autokill_memory_limit", false)){
		        	tmp = true;
		        }
				if(tmp){
					auMemoryLimitCheckbox.setImageResource(R.drawable.btn_switch_1);
				}else {
					auMemoryLimitCheckbox.setImageResource(R.drawable.btn_switch_0);
				}
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("autokill_memory_limit", tmp);
				int value = sp.getInt("memory_limit_value", -1);
				if(value == -1){
					edit.putInt("memory_limit_value", auMemoryLimitSeekBar.getProgress()*40/100+60);
				}
				edit.commit();
				// Same as the interval switch, but passing the "memory_limit" extra.
				Intent newIntent = new Intent(view.getContext(),MemoryService.class);
				newIntent.putExtra("memory_limit", true);
				if (!ServiceCheck.isMemoryServiceRunning(view.getContext()))
					view.getContext().startService(newIntent);					
			}
			
		});
	}
}
