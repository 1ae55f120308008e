/*
 * Shows the memory reminder settings screen: a switch for cleaning background tasks, a switch for
 * high-memory alerts and a slider for the alert threshold, all stored in the private
 * "Memory_Shared_preference" preferences file. onCreate measures the display before initReminder,
 * which needs the metrics to size the panel and the back button. The slider shows 60-100% while
 * dragging and saves when the touch ends. The high-memory switch and the slider can start
 * MemoryService with the "memory_high" extra, while the clean-back switch only stores its flag.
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

public class MemoryReminderActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before any content is set, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		initReminder(this);
	}

	private View reminderPage;
	private ImageView reCleanBackTaskCheckbox;
	private ImageView reMemoryHighCheckbox;
	private TextView reSeekBarValue;
	private SeekBar reSeekBar;
	/**
	 * Read once in initReminder for the initial switch and slider state; the listeners reopen the
	 * file by name.
	 */
	private SharedPreferences spf_set;
	private DisplayMetrics dm;
	
	private void initReminder(final Context context) {
		spf_set = context.getSharedPreferences("Memory_Shared_preference", Activity.MODE_PRIVATE);
		reminderPage = LayoutInflater.from(context).inflate(
				R.layout.memory_setting_reminder, null);
		View content = reminderPage.findViewById(R.id.content);
		// Sets the panel to 590/720 of the screen width, e.g. a 720 px wide screen keeps 590 px.
		// This is done on the layout params before setContentView attaches the view.
		content.getLayoutParams().width = (int)(((dm.widthPixels*590/720)+0.5));
		setContentView(reminderPage);
		ImageView reminderBackButton = ((ImageView) reminderPage.findViewById(R.id.backbutton));
		
		reCleanBackTaskCheckbox = (ImageView) reminderPage.findViewById(R.id.checkbox1);
		reMemoryHighCheckbox = (ImageView) reminderPage.findViewById(R.id.checkbox2);
		
		boolean tmp = spf_set.getBoolean("reminder_clean_back", false);
        if(tmp){
        	reCleanBackTaskCheckbox.setImageResource(R.drawable.btn_switch_1);
        }else {
        	reCleanBackTaskCheckbox.setImageResource(R.drawable.btn_switch_0);
        }
        
		if(spf_set.getBoolean("reminder_memory_high", false)){
			reMemoryHighCheckbox.setImageResource(R.drawable.btn_switch_1);
		}else {
			reMemoryHighCheckbox.setImageResource(R.drawable.btn_switch_0);
		}
		
		// Progress 0-100 maps to 60-100 percent
		reSeekBar = (SeekBar) reminderPage.findViewById(R.id.seekBar1);
		reSeekBarValue = (TextView) reminderPage.findViewById(R.id.seekbar1value);
		// A missing key shows 60%, which maps back to progress 0.
		int value = spf_set.getInt("reminder_memory_high_value", 60);
		reSeekBarValue.setText(value+"%");
		// Inverse of the label formula, e.g. 80% gives 20*100/40 = 50. Progress is set before the
		// listener is attached, so the label keeps the stored text.
		reSeekBar.setProgress((value-60)*100/40);
		reSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(
					SeekBar seekbar,
					int progress,
					boolean fromuser) {
				// Integer division truncates, e.g. progress 33 gives 1320/100 = 13, so 73%.
				int value = progress*40/100+60;
				reSeekBarValue.setText(value+"%");
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
			}

			@Override
			public void onStopTrackingTouch(
					SeekBar seekbar) {
				int progress = seekbar.getProgress();
				SharedPreferences sp = seekbar.getContext().getSharedPreferences("Memory_Shared_preference", Activity.MODE_PRIVATE); 
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("reminder_memory_high_value", progress*40/100+60);
				edit.commit();
				// The threshold is committed first. MemoryService then starts only when
				// high-memory reminders are on and ServiceCheck reports it not running.
				if(sp.getBoolean("reminder_memory_high", false)){
					Intent newIntent = new Intent(seekbar.getContext(),MemoryService.class);
					newIntent.putExtra("memory_high", true);
					if (!ServiceCheck.isMemoryServiceRunning(seekbar.getContext()))
						seekbar.getContext().startService(newIntent);	
				}
			}

		});
		reminderBackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		LinearLayout.LayoutParams lp_ll = ((LinearLayout.LayoutParams)reminderBackButton.getLayoutParams());
		// Sizes the back button at 26 by 32.5 density units, e.g. density 1.5 gives 39 by 49 px
		// after rounding.
		lp_ll.width = (int)((52.0f/2)*dm.density+0.5f);
		lp_ll.height = (int)((65.0f/2)*dm.density+0.5f);		
		reminderBackButton.setLayoutParams(lp_ll);
		
		reCleanBackTaskCheckbox.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Only flips and saves the flag; unlike the high-memory switch, it starts no
				// service.
				boolean tmp = false;
				SharedPreferences sp = view.getContext().getSharedPreferences("Memory_Shared_preference",Activity.MODE_PRIVATE); 
		        if(!sp.getBoolean("reminder_clean_back", false)){
		        	tmp = true;
		        }
				if(tmp){
					reCleanBackTaskCheckbox.setImageResource(R.drawable.btn_switch_1);
				}else {
					reCleanBackTaskCheckbox.setImageResource(R.drawable.btn_switch_0);
				}
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("reminder_clean_back", tmp);
				edit.commit();				
			}
			
		});
		
		reMemoryHighCheckbox.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				boolean tmp = false;
				SharedPreferences sp = view.getContext().getSharedPreferences("Memory_Shared_preference",Activity.MODE_PRIVATE); 
		        if(!sp.getBoolean("reminder_memory_high", false)){
		        	tmp = true;
		        }
				if(tmp){
					reMemoryHighCheckbox.setImageResource(R.drawable.btn_switch_1);
				}else {
					reMemoryHighCheckbox.setImageResource(R.drawable.btn_switch_0);
				}
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("reminder_memory_high", tmp);
				// -1 means the threshold was never saved, so the slider's current position is
				// stored along with the flag.
				int value = sp.getInt("reminder_memory_high_value", -1);
				if(value == -1){
					edit.putInt("reminder_memory_high_value", reSeekBar.getProgress()*40/100+60);
				}		
				edit.commit();
				// Called whether the switch turned on or off; startService is skipped only when
				// the service is already running.
				Intent newIntent = new Intent(view.getContext(),MemoryService.class);
				newIntent.putExtra("memory_high", true);
				if (!ServiceCheck.isMemoryServiceRunning(view.getContext()))
					view.getContext().startService(newIntent);	
			}
			
		});
	}
}
