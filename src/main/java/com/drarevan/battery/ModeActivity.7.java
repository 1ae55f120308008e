package com.drarevan.battery;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

/**
 * Settings screen that shows, for one battery mode at a time, each setting as an image button. It
 * keeps one field per setting per mode (Balanced, Powersave, Super power save, User).
 */
public class ModeActivity extends Activity implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener,RadioGroup.OnCheckedChangeListener,View.OnClickListener{

	/**
	 * Asked for root access, data support, supported CPU modes and the current CPU level while the
	 * buttons are painted.
	 */
	QueryHardware HInfo;

	private ImageButton cpu_set ,brightness_set, backlight_set, bluetooth_set, data_set, wifi_set, vibration_set, mute_set,autosync_set;
     
	/**
	 * Index fields. CPU is 0 to 2 (100%, 75%, 50%). Brightness is 0 to 4 (100%, 75%, 50%, 25%,
	 * automatic). Backlight is 0 to 6 (15s, 30s, 1m, 2m, 5m, 10m, 30m). Values outside these
	 * ranges paint nothing.
	 */
	private int  cpu_balanced,  cpu_powersave , cpu_superpowersave,cpu_usermode,
     brightness_balanced, brightness_powersave , brightness_superpowersave,brightness_usermode,
     backlight_balanced, backlight_powersave, backlight_superpowersave,backlight_usermode;

	 /**
	  * On/off fields, one per setting per mode. For mute, true paints the full-volume image.
	  */
	 private boolean  bluetooth_balanced, bluetooth_powersave , bluetooth_superpowersave,bluetooth_usermode,
	                  data_balanced, data_powersave , data_superpowersave,data_usermode,
	                  wifi_balanced, wifi_powersave , wifi_superpowersave,wifi_usermode,
	                  vibration_balanced, vibration_powersave, vibration_superpowersave,vibration_usermode,
	                  mute_balanced, mute_powersave, mute_superpowersave,mute_usermode,
	                  autosync_balanced, autosync_powersave, autosync_superpowersave,autosync_usermode;

	 /**
	  * Fallbacks passed when a mode's saved item is read. Settings without a field here use
	  * literal fallbacks in read_modeset_detail.
	  */
	 private int  cpu_balanced_default, cpu_powersave_default, cpu_superpowersave_default, cpu_usermode_default,     
	              brightness_balanced_default, brightness_powersave_default, brightness_usermode_default,  
	              backlight_usermode_default;
     private boolean bluetooth_balanced_default,
    	                autosync_balanced_default;
     
	  
	 /**
	  * Paints every setting button for the mode named by Mode and sets which buttons are
	  * clickable. When the hardware decides a value (no root for CPU, no data support), it also
	  * writes that value back as the mode's item. All buttons and HInfo must already be set.
	  */
	 public void read_modeset_detail(String Mode){

			/*Used default flag , get data or not*/
			boolean used_default_flag = false,has_data_flag;
			// Only a saved "used" value other than -1 makes a mode read its saved items. With -1,
			// Balanced, Super and Powersave paint fixed images, and User hands over to
			// get_default_usermode.
			if(get_item_vaule_int("used", Mode, -1)==-1) used_default_flag = false;
			else used_default_flag = true;
			
			// Data support and root access are queried once here and reused by every branch below.
			has_data_flag = HInfo.has_data();
			
			getSharedPreferences("root_permission", 0);
			
			boolean can_su_flag = HInfo.canSU();
			
			// Modes are matched by case-sensitive substring in this order. A Mode containing none
			// of the four words paints no setting button, and only the LConfig step at the end
			// runs.
			if(Mode.indexOf("Balanced") != -1){

				if(used_default_flag == true){
                 
					   cpu_balanced = get_item_vaule_int("cpu", Mode, cpu_balanced_default);
					   // With root, the button is clickable only if CPU mode 0 or 2 is supported.
					   // The saved index is then shown without being checked against the hardware.
					   if(can_su_flag == true){
						   if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(2)==true)){
							   cpu_set.setClickable(true);
						   }else {
							   cpu_set.setClickable(false);
						   }
						   // An index outside 0 to 2 leaves the button's previous image in place.
						   switch (cpu_balanced) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									break;
						   }   
					   }else {
							// Without root the CPU level cannot be chosen here. The current
							// hardware level is shown and saved as this mode's cpu item.
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									// The last argument is the mode index: 0 in every Balanced
									// write, 1 in Powersave, 2 in Super, 3 in User. Any block
									// copied between branches must change it.
									set_item_vaule_int("cpu", 0, 0);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 0);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 0);
									break;
							}
						// Once the hardware level is mirrored, the button stays unclickable
						// whatever level was found.
						cpu_set.setClickable(false);
				   }

					brightness_balanced = get_item_vaule_int("brightness", Mode, brightness_balanced_default);
					// Brightness 0 to 3 steps down from 100% to 25%, and 4 is automatic. Any other
					// value keeps the old image.
					switch (brightness_balanced) {
						case 0:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_100));
							break;
						case 1:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
							break;
						case 2:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
							break;
						case 3:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
							break;
						case 4:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_auto));
							break;
					}
				   
				   
					// Fallback 4 paints the 5m image, the same one the Balanced branch paints with
					// no saved items. Keep the two in step.
					backlight_balanced = get_item_vaule_int("backlight", Mode, 4);
					switch (backlight_balanced) {			
						case 0:			
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
							break;			
						case 1:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
							break;		
						case 2:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_1m));
							break;		
						case 3:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_2m));
							break;		
						case 4:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
							break;		
						case 5:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_10m));
							break;
						case 6:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30m));
							break;
			   }
				   

				   // A true mute item paints the full-volume image and false the silent one, so
				   // true means sound stays on.
				   mute_balanced = get_item_vaule_boolean("mute", Mode, true);
					if(mute_balanced == true) 
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					else
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));

				   bluetooth_balanced = get_item_vaule_boolean("bluetooth", Mode, bluetooth_balanced_default);
					if(bluetooth_balanced == true) 
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
					else
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));

				   data_balanced = get_item_vaule_boolean("data", Mode, true);
					// Data support overrides the saved item. Only with data hardware is the button
					// clickable and the saved state shown.
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_balanced == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							// With no data hardware the button shows off, is disabled and loses
							// its background. False is also saved for Balanced (index 0),
							// replacing whatever was read just above.
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							set_item_vaule_boolean("data", false, 0);
					}

					wifi_balanced = get_item_vaule_boolean("wifi", Mode, true);
					if(wifi_balanced == true) 
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
					else
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));

				   vibration_balanced = get_item_vaule_boolean("vibration", Mode, true);
					if(vibration_balanced == true) 
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					else
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));

				   autosync_balanced = get_item_vaule_boolean("autosync", Mode, autosync_balanced_default);
					if(autosync_balanced == true) 
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_on));
					else
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
					
				   
			   }else{
					// With root but no saved items, clickability still depends on CPU mode 0 or 2
					// being supported.
					if(can_su_flag){
						if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(2)==true)){
							   cpu_set.setClickable(true);
						}else {
							cpu_set.setClickable(false);
						 }
						   // With root and no saved items, the CPU image is fixed at 75% and
						   // nothing is written back.
						   cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));			   
					}else {		
							// Clickable is cleared before the level is read, so it holds even when
							// the level is outside 0 to 2 and no image or item changes.
							cpu_set.setClickable(false);
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									set_item_vaule_int("cpu", 0, 0);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 0);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 0);
									break;
							}
					}
							
					// Fixed Balanced images: brightness 75%, backlight 5m, Bluetooth off, full
					// volume, Wi-Fi on, vibration on, autosync off. Only the CPU level (without
					// root) and data (without data hardware) are saved.
					brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
					backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
					bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_balanced == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							set_item_vaule_boolean("data", false, 0);
	
					}

					mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
					vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));			   
			   }
				   
			}else if(Mode.indexOf("Super") != -1){
				if(used_default_flag == true){


					   cpu_superpowersave = get_item_vaule_int("cpu", Mode, cpu_superpowersave_default);
					   if(can_su_flag == true){
						   // Unlike the other modes, Super checks CPU mode 1 instead of 2 before
						   // making the button clickable.
						   if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(1)==true)){
							   cpu_set.setClickable(true);
						   }else {
							   cpu_set.setClickable(false);
						   }
						   switch (cpu_superpowersave) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									break;
						   }   
					   }else {
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									// Super saves under mode index 2.
									set_item_vaule_int("cpu", 0, 2);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 2);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 2);
									break;
							}
						cpu_set.setClickable(false);
				   }

				   // Fallback 3 is the 25% image, matching what Super paints with no saved items.
				   brightness_superpowersave = get_item_vaule_int("brightness", Mode, 3);
					if(brightness_superpowersave == 0) 
						brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_100));
					else if(brightness_superpowersave == 1) 
						brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
					else if(brightness_superpowersave == 2) 
						brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
					else if(brightness_superpowersave == 3) 
						brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
					else if(brightness_superpowersave == 4) 
						brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_auto));

				   
					// Fallback 0 is the 15s image, matching what Super paints with no saved items.
					backlight_superpowersave = get_item_vaule_int("backlight", Mode, 0);
					switch (backlight_superpowersave) {			
						case 0:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
							break;			
						case 1:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
							break;		
						case 2:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_1m));
							break;		
						case 4:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
							break;		
						case 5:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_10m));
							break;
						case 6:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30m));
							break;
				   }
				   

				   mute_superpowersave = get_item_vaule_boolean("mute", Mode, false);
					if(mute_superpowersave == true) 
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					else
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));

				   bluetooth_superpowersave = get_item_vaule_boolean("bluetooth", Mode, false);
					if(bluetooth_superpowersave == true) 
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
					else
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));

				   data_superpowersave = get_item_vaule_boolean("data", Mode, false);
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_superpowersave == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							// Without data hardware, false is saved for Super (index 2).
							set_item_vaule_boolean("data", false, 2);
					}

				   wifi_superpowersave = get_item_vaule_boolean("wifi", Mode, false);
					if(wifi_superpowersave == true) 
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
					else
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));

				   vibration_superpowersave = get_item_vaule_boolean("vibration", Mode, false);
					if(vibration_superpowersave == true) 
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					else
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));

				   autosync_superpowersave = get_item_vaule_boolean("autosync", Mode, true);
					if(autosync_superpowersave == true) 
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_on));
					else
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
					
				   
			   }else {
					if(can_su_flag){
						if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(1)==true)){
							   cpu_set.setClickable(true);
							}else {
								cpu_set.setClickable(false);
							 }
						   cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));			   
					}else {			
							cpu_set.setClickable(false);
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									set_item_vaule_int("cpu", 0, 2);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 2);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 2);
									break;
							}
					}
							
					// Fixed Super images: brightness 25%, backlight 15s, Bluetooth off, silent,
					// Wi-Fi off, vibration off, autosync off.
					brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
					backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
					bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_superpowersave == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
						data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
						data_set.setClickable(false);
						data_set.setBackgroundResource(0);
						set_item_vaule_boolean("data", false, 2);

					}

					mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));
					wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));
					vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));
					autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));			   
			   }				
			}else if(Mode.indexOf("User") != -1){
				
				// With no saved items, User does not paint fixed images here. get_default_usermode
				// receives the root flag and does that work.
				if(used_default_flag == true){

					   cpu_usermode = get_item_vaule_int("cpu", Mode, cpu_usermode_default);
					   if(can_su_flag == true){
						   if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(2)==true)){
							   cpu_set.setClickable(true);
						   }else {
							   cpu_set.setClickable(false);
						   }
						   switch (cpu_usermode) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									break;
						   }   
					   }else {
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									// User saves under mode index 3.
									set_item_vaule_int("cpu", 0, 3);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 3);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 3);
									break;
							}
							cpu_set.setClickable(false);
				   }

					brightness_usermode = get_item_vaule_int("brightness", Mode, brightness_usermode_default);
					switch (brightness_usermode) {
						case 0:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_100));
							break;
						case 1:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
							break;
						case 2:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
							break;
						case 3:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
							break;
						case 4:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_auto));
							break;
					}
				   
				   
					backlight_usermode = get_item_vaule_int("backlight", Mode, backlight_usermode_default);
					switch (backlight_usermode) {			
						case 0:			
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
							break;			
						case 1:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
							break;		
						case 2:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_1m));
							break;		
						case 3:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_2m));
							break;		
						case 4:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
							break;		
						case 5:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_10m));
							break;
						case 6:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30m));
							break;
			   }


				   mute_usermode = get_item_vaule_boolean("mute", Mode, false);
					if(mute_usermode == true) 
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					else
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));

				   bluetooth_usermode = get_item_vaule_boolean("bluetooth", Mode, true);
					if(bluetooth_usermode == true) 
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
					else
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));

				   data_usermode = get_item_vaule_boolean("data", Mode, true);
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_usermode == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							// Without data hardware, false is saved for User (index 3).
							set_item_vaule_boolean("data", false, 3);
					}

				   wifi_usermode = get_item_vaule_boolean("wifi", Mode, true);
					if(wifi_usermode == true) 
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
					else
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));

				   vibration_usermode = get_item_vaule_boolean("vibration", Mode, true);
					if(vibration_usermode == true) 
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					else
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));

				   autosync_usermode = get_item_vaule_boolean("autosync", Mode, true);
					if(autosync_usermode == true) 
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_on));
					else
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
					
				   
			   }else get_default_usermode(can_su_flag);
				
			}else if(Mode.indexOf("Powersave") != -1){

				if(used_default_flag == true){

					   cpu_powersave = get_item_vaule_int("cpu", Mode, cpu_powersave_default);
					   if(can_su_flag == true){
						   if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(2)==true)){
							   cpu_set.setClickable(true);
						   }else {
							   cpu_set.setClickable(false);
						   }
						   switch (cpu_powersave) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									break;
						   }   
					   }else {
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									// Powersave saves under mode index 1.
									set_item_vaule_int("cpu", 0, 1);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 1);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 1);
									break;
							}
						cpu_set.setClickable(false);
				   }

					brightness_powersave = get_item_vaule_int("brightness", Mode, brightness_powersave_default);
					switch (brightness_powersave) {
						case 0:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_100));
							break;
						case 1:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_75));
							break;
						case 2:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
							break;
						case 3:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_25));
							break;
						case 4:
							brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_auto));
							break;
					}
				   
				   
					// Fallback 1 is the 30s image, matching what Powersave paints with no saved
					// items.
					backlight_powersave = get_item_vaule_int("backlight", Mode, 1);
					switch (backlight_powersave) {			
						case 0:			
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_15s));
							break;			
						case 1:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
							break;		
						case 2:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_1m));
							break;		
						case 4:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_5m));
							break;		
						case 5:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_10m));
							break;
						case 6:
							backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30m));
							break;
			   }
				   

				   mute_powersave = get_item_vaule_boolean("mute", Mode, false);
					if(mute_powersave == true) 
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_100));
					else
						mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));

				   bluetooth_powersave = get_item_vaule_boolean("bluetooth", Mode, false);
					if(bluetooth_powersave == true) 
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_on));
					else
						bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));

				   data_powersave = get_item_vaule_boolean("data", Mode, true);
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_powersave == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							// Without data hardware, false is saved for Powersave (index 1).
							set_item_vaule_boolean("data", false, 1);
					}


				   wifi_powersave = get_item_vaule_boolean("wifi", Mode, false);
					if(wifi_powersave == true) 
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_on));
					else
						wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));

				   vibration_powersave = get_item_vaule_boolean("vibration", Mode, true);
					if(vibration_powersave == true) 
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					else
						vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));

				   autosync_powersave = get_item_vaule_boolean("autosync", Mode, true);
					if(autosync_powersave == true) 
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_on));
					else
						autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
					
				   
			   }else{
			   
					if(can_su_flag){
						if((HInfo.isSupportCpuMode(0)==true)||(HInfo.isSupportCpuMode(2)==true)){
							   cpu_set.setClickable(true);
							}else {
								cpu_set.setClickable(false);
							 }
						   cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));			   
					}else {
							cpu_set.setClickable(false);
							int cpu_now = HInfo.get_cpu();
							switch (cpu_now) {
								case 0:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_100));
									set_item_vaule_int("cpu", 0, 1);
									break;			
								case 1:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_75));
									set_item_vaule_int("cpu", 1, 1);
									break;
								case 2:
									cpu_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_cpu_50));
									set_item_vaule_int("cpu", 2, 1);
									break;
							}
					}	
							
					// Fixed Powersave images: brightness 50%, backlight 30s, Bluetooth off,
					// silent, Wi-Fi off, vibration on, autosync off.
					brightness_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_brightness_50));
					backlight_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_backlight_30s));
					bluetooth_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_bluetooth_off));
					if(has_data_flag){
						data_set.setClickable(true);
						if(data_powersave == true) {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_on));
						}
						else
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
					}else {
							data_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_data_off));
							data_set.setClickable(false);
							data_set.setBackgroundResource(0);
							set_item_vaule_boolean("data", false, 1);
					}
					mute_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_volume_0));
					wifi_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_wifi_off));
					vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_on));
					autosync_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_autosync_off));
			   
			   }

				
			}
			// This runs after every mode branch. When the LConfig flag is set, vibration always
			// ends up off, unclickable and without a background, whatever the mode or its saved
			// item.
			if(LConfig.lenovo_flag){
			   vibration_set.setClickable(false);
			   vibration_set.setImageDrawable(getResources().getDrawable(R.drawable.con_btn_vibration_off));
			   vibration_set.setBackgroundResource(0);
			}
		}   

}
