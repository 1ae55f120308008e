/*
 * Applies a brightness preset passed in the "activity_brightness" extra, both to the system
 * settings and to this window, then finishes itself from a background thread shortly after.
 */
package com.drarevan.battery;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int brightness_state = this.getIntent().getExtras().getInt("activity_brightness");
		// With -1 nothing is written and this code never calls finish.
		if(brightness_state!=-1){
			System.out.println("Dev  debug now get brightness in activity is "+brightness_state);
			float brightness_set = 0;
			// Presets 0 to 3 switch to manual mode with brightness 255, 191, 127 or 63 and
			// matching window fractions 1, 0.75, 0.5 and 0.25; preset 4 switches to automatic mode
			// and sets -1 so the window follows the system setting.
			switch (brightness_state) {
			case 4:
				Settings.System.putInt(getContentResolver(), "screen_brightness_mode",Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				brightness_set = -1;
				break;
			case 0:  //High
				Settings.System.putInt(getContentResolver(), "screen_brightness_mode",Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				Settings.System.putInt(getContentResolver(), "screen_brightness",255);
				brightness_set = 1;
				break;
			case 1:  //Normal
				Settings.System.putInt(getContentResolver(), "screen_brightness_mode",Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				Settings.System.putInt(getContentResolver(), "screen_brightness",191);
				brightness_set = (float) 0.75;
				break;
			case 2:  //Half
				Settings.System.putInt(getContentResolver(), "screen_brightness_mode",Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				Settings.System.putInt(getContentResolver(), "screen_brightness",127);
				brightness_set = (float) 0.5;
				break;
			case 3:  //Minimum
				Settings.System.putInt(getContentResolver(), "screen_brightness_mode",Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				Settings.System.putInt(getContentResolver(), "screen_brightness",63);
				brightness_set = (float) 0.25;
				break;
			}			
			
			WindowManager.LayoutParams params = getWindow().getAttributes(); 
			// A value of 0 means no case matched, and the window is then left as it was.
			if(brightness_set!=0){
				params.screenBrightness = brightness_set;
				getWindow().setAttributes(params);
			}
			
			Thread thread  = new Thread(){
 				@Override
 				public void run() {
 					try {
 						// sleep takes milliseconds, so the activity closes about 3 ms after it
 						// starts.
 						sleep(3);
 					} catch (InterruptedException e) {
 						e.printStackTrace();
 					}
 					finish();
 				}
 			};
	 		thread.start();
		}
	}
	
	 @Override
	    public void onResume() {
		 super.onResume();
		  
 	}

}
