/*
 * Lets a user view and change the six lowmemorykiller minfree levels of the kernel. On start the
 * current list is read through cat, checked for at least six numbers, converted from 4 KB pages to
 * MB and shown on six seek bars with matching text fields, while three presets are built from the
 * first list ever seen, which is kept in shared preferences. Picking a preset moves the bars and
 * texts, and the apply button checks root through su, turns the texts back into pages and, when
 * the list differs from the last one, echoes it into the minfree file as root.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevan.battery.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the views and MB preset arrays shared by the preset dialog and the apply button, all set
 * up during onCreate.
 */
public class MemoryThresholdActivity extends Activity {
	
	/**
	 * Screen metrics, read once in onCreate and used only to size the content panel and the back
	 * button.
	 */
	private DisplayMetrics dm;
	private View managementPage;
	private SeekBar mtSeekBar1,mtSeekBar2,mtSeekBar3,mtSeekBar4,mtSeekBar5,mtSeekBar6;
	private TextView mtText1,mtText2,mtText3,mtText4,mtText5,mtText6;
	private Button changedButton;
	/**
	 * Preference file holding the first minfree list seen, the chosen preset index under "mode",
	 * and the last list applied.
	 */
	private SharedPreferences mode_set;
	/**
	 * Preset levels in MB, six entries each in minfree order; filled in initMemoryThreshold before
	 * any click handler can read them.
	 */
	private int[] defaultThreshold, activeThreshold, balanceThreshold;
	/**
	 * Last minfree list in pages, either as read from the kernel or as last written; apply skips
	 * the write when the new list equals it.
	 */
	private String old_memory_lim;
	/**
	 * Index of the preset last picked (0, 1 or 2), copied into preferences under "mode".
	 */
	private int memory_lim_mode;
	private Button modeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Must be set before initMemoryThreshold, which reads and writes this file.
		mode_set = this.getSharedPreferences("Memory_Shared_preference", Context.MODE_PRIVATE);
		
		initMemoryThreshold(this);
	}
	 
	/**
	 * Builds the page, wires every control, reads minfree and fills the bars; closes the activity
	 * early when the read is not a usable list.
	 */
	private void initMemoryThreshold(Context context) {
		managementPage = LayoutInflater.from(context).inflate(R.layout.memory_setting_threshold, null);
		View contentview = managementPage.findViewById(R.id.content);
		// Panel takes 590/720 of the screen width, e.g. 1080 px gives 1080*590/720 = 885 px; the
		// integer division happens before 0.5 is added.
		contentview.getLayoutParams().width = (int) (dm.widthPixels * 590 / 720 + 0.5);
		
		setContentView(managementPage);

		ImageView managementBackButton = (ImageView) managementPage.findViewById(R.id.backbutton);
		managementBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) managementBackButton.getLayoutParams();
		// Size scales with half the density, e.g. density 2.0 gives 52 by 65 px and 3.0 gives 78
		// by 98 px.
		lp_ll.width = (int) (52 * dm.density / 2 + 0.5);
		lp_ll.height = (int) (65 * dm.density / 2 + 0.5);
		managementBackButton.setLayoutParams(lp_ll);
		
		mtSeekBar1 = (SeekBar) managementPage.findViewById(R.id.mtseekBar1); 
		mtText1 = (TextView) managementPage.findViewById(R.id.mttext1);
		mtSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
				// Each progress step is 3 MB, e.g. progress 24 shows 72; the text, not the bar, is
				// what the apply button later reads.
				mtText1.setText(""+progress*300/100);
			}
		});
		                                                          		

		mtSeekBar2 = (SeekBar) managementPage.findViewById(R.id.mtseekBar2);
		mtText2 = (TextView) managementPage.findViewById(R.id.mttext2);
		mtSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
				// Same 3 MB per step as the first bar.
				mtText2.setText(""+progress*300/100);
				
			}
		});
		
		mtSeekBar3 = (SeekBar) managementPage.findViewById(R.id.mtseekBar3);
		mtText3 = (TextView) managementPage.findViewById(R.id.mttext3);
		mtSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
				
				mtText3.setText(""+progress*300/100);
			}
		});
		mtSeekBar4 = (SeekBar) managementPage.findViewById(R.id.mtseekBar4);
		mtText4 = (TextView) managementPage.findViewById(R.id.mttext4);
		mtSeekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
				mtText4.setText(""+progress*300/100);
				
			}
		});
		mtSeekBar5 = (SeekBar) managementPage.findViewById(R.id.mtseekBar5);
		mtText5 = (TextView) managementPage.findViewById(R.id.mttext5);
		mtSeekBar5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
				mtText5.setText(""+progress*300/100);
				
			}
		});
		mtSeekBar6 = (SeekBar) managementPage.findViewById(R.id.mtseekBar6);
		mtText6 = (TextView) managementPage.findViewById(R.id.mttext6);
		mtSeekBar6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
				mtText6.setText(""+progress*300/100);
				
			}
		});
		
		String list=getMinfree();
		
		// A kernel without the lowmemorykiller file, or a failed read, gives no six levels to show
		if (!list.matches("\\d+(,\\d+){5,}")) {
			Toast.makeText(this, R.string.minfree_unreadable, Toast.LENGTH_SHORT).show();
			// finish plus return keeps the rest of setup, which indexes six entries, from running.
			finish();
			return;
		}
		old_memory_lim =list;
		// minfree values are in 4 KB pages; convert to MB
		String[] minfree = list.split(",");
		// Pages to MB with integer truncation, e.g. 18432 pages *4/1024 = 72 MB; entries past the
		// sixth are ignored.
		int foreground_default_value = Integer.parseInt(minfree[0])*4/1024;
		int visible_default_value =  Integer.parseInt(minfree[1])*4/1024;
		int secondaryserver_default_value =  Integer.parseInt(minfree[2])*4/1024;
		int hiddleapp_default_value = Integer.parseInt(minfree[3])*4/1024;
		int contentprovider_default_value =Integer.parseInt(minfree[4])*4/1024;
		int empty_default_value = Integer.parseInt(minfree[5])*4/1024;
		
		// Presets are anchored to the first list ever read, not to the current kernel list, so
		// they do not drift after the user applies changes.
		String momery_lim_value = mode_set.getString("memory_lim_default_value", "no_value");

		// First run: the raw list is stored as the baseline and the presets come from the values
		// just parsed.
		if (momery_lim_value.compareTo("no_value")==0) {
			System.out.println("memory_lim_default_value...."+"no..value"+momery_lim_value);
			SharedPreferences.Editor edit = mode_set.edit();
			edit.putString("memory_lim_default_value", list); 
			edit.commit();
			defaultThreshold = new int[]{foreground_default_value,visible_default_value,secondaryserver_default_value,hiddleapp_default_value,contentprovider_default_value,empty_default_value};
			// Active preset raises the last three levels by 50, 70 and 100 MB, e.g. 126,216,315
			// becomes 176,286,415; the first three keep the baseline.
			activeThreshold = new int[]{foreground_default_value,visible_default_value,secondaryserver_default_value,hiddleapp_default_value+50,contentprovider_default_value+70,empty_default_value+100};
			// Balance preset uses smaller raises of 10, 30 and 70 MB on the same three levels.
			balanceThreshold = new int[]{foreground_default_value,visible_default_value,secondaryserver_default_value,hiddleapp_default_value+10,contentprovider_default_value+30,empty_default_value+70};
			
			
		}else {
			System.out.println("memory_lim_default_value...."+"has..value"+momery_lim_value);
			// Stored baseline is parsed the same way as the current list, pages to MB.
			String[] def_minfree = momery_lim_value.split(",");
			int def_foreground = Integer.parseInt(def_minfree[0])*4/1024;
			int def_visible =  Integer.parseInt(def_minfree[1])*4/1024;
			int def_secondaryserver =  Integer.parseInt(def_minfree[2])*4/1024;
			int def_hiddleapp = Integer.parseInt(def_minfree[3])*4/1024;
			int def_contentprovider =Integer.parseInt(def_minfree[4])*4/1024;
			int def_empty = Integer.parseInt(def_minfree[5])*4/1024;
			
			defaultThreshold = new int[]{def_foreground,def_visible,def_secondaryserver,def_hiddleapp,def_contentprovider,def_empty};
			activeThreshold = new int[]{def_foreground,def_visible,def_secondaryserver,def_hiddleapp+50,def_contentprovider+70,def_empty+100};
			balanceThreshold = new int[]{def_foreground,def_visible,def_secondaryserver,def_hiddleapp+10,def_contentprovider+30,def_empty+70};
			
			
		}
		
		
		modeButton = (Button) managementPage.findViewById(R.id.mtMode);
		modeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each label shows its preset's six MB levels in brackets after the preset name.
				String empty ="("+defaultThreshold[0]+","+defaultThreshold[1]+","+defaultThreshold[2]+","+defaultThreshold[3]+","+defaultThreshold[4]+","+defaultThreshold[5]+")";
				String low ="("+activeThreshold[0]+","+activeThreshold[1]+","+activeThreshold[2]+","+activeThreshold[3]+","+activeThreshold[4]+","+activeThreshold[5]+")";
				String medium ="("+balanceThreshold[0]+","+balanceThreshold[1]+","+balanceThreshold[2]+","+balanceThreshold[3]+","+balanceThreshold[4]+","+balanceThreshold[5]+")";
				
				String[] array = new String[]{getResources().getString(R.string.default_mode) + empty,getResources().getString(R.string.active) + low,getResources().getString(R.string.balance) + medium};
				// Previously chosen preset is pre-selected; 0 when none was saved.
				int mode = mode_set.getInt("mode", 0);
				
				new AlertDialog.Builder(new ContextThemeWrapper(MemoryThresholdActivity.this, R.style.AlertDialogCustom))
						 .setTitle(R.string.modelist)
						.setSingleChoiceItems(array,mode,  
								new DialogInterface.OnClickListener() {
			                           
			                            @Override
			                            public void onClick(DialogInterface dialog, int item) {  
			                            	SharedPreferences.Editor edit = mode_set.edit();
			                            	// Each case of the three-item list replaces this array
			                            	// with one of the preset arrays, which are shared, not
			                            	// copied.
			                            	int[] thread = new int[6];
			                            	
			                                switch(item) 
			                                {  
			                                    case 0:
			                                    	thread = defaultThreshold;
			                                    	memory_lim_mode =0;
			                                    	edit.putInt("mode", memory_lim_mode); 
			                                    	System.out.println("3333...."+memory_lim_mode);
			                                        break;  
			                                    case 1:  
			                                    	thread = activeThreshold;
			                                    	memory_lim_mode =1;
			                                    	edit.putInt("mode", memory_lim_mode);
			                                         break;  
			                                     case 2:  
			                                    	 thread = balanceThreshold;
			                                    	 memory_lim_mode =2;
			                                    	 edit.putInt("mode", memory_lim_mode); 
			                                          break; 
	
			                             	}
			                                // The choice is saved as soon as it is picked, even if
			                                // apply is never pressed.
			                                edit.commit();
			                               
			                                // Bars move first because setProgress fires the
			                                // listeners, which would write a truncated value, e.g.
			                                // 100 MB gives progress 33 and text 99; the exact MB
			                                // values are then written into the texts.
			                                mtSeekBar1.setProgress(thread[0]*100/300); 
			                            	mtSeekBar2.setProgress(thread[1]*100/300);
			                            	mtSeekBar3.setProgress(thread[2]*100/300);
			                            	mtSeekBar4.setProgress(thread[3]*100/300);
			                            	mtSeekBar5.setProgress(thread[4]*100/300);
			                            	mtSeekBar6.setProgress(thread[5]*100/300);
			                            	
			                                mtText1.setText(""+thread[0]);
			                                mtText2.setText(""+thread[1]);
			                                mtText3.setText(""+thread[2]);
			                                mtText4.setText(""+thread[3]);
			                                mtText5.setText(""+thread[4]);
			                                mtText6.setText(""+thread[5]);
			                               
			                                dialog.dismiss(); 
			                            }  
			                        }).setNegativeButton(R.string.disable, null)
									.show();
		}
			
		});
 

		changedButton = (Button) managementPage.findViewById(R.id.mtChanged);
		changedButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Root is probed on every press; without it nothing is written or saved.
				if (canGetSu()) 
                { 
					String text1_value = mtText1.getText().toString();
					String text2_value = mtText2.getText().toString();
					String text3_value = mtText3.getText().toString();
					String text4_value = mtText4.getText().toString();
					String text5_value = mtText5.getText().toString();
					String text6_value = mtText6.getText().toString();
					
					// MB back to 4 KB pages
					int foreground_progress = Integer.parseInt(text1_value)*256;
					// e.g. text 72 gives 72*256 = 18432 pages, the inverse of the read conversion
					// apart from its truncation.
					int visible_progress = Integer.parseInt(text2_value)*256;
					int secondaryserver_progress = Integer.parseInt(text3_value)*256;
					int hiddleapp_progress = Integer.parseInt(text4_value)*256;
					int contentprovider_progress = Integer.parseInt(text5_value)*256;
					int empty_progress = Integer.parseInt(text6_value)*256;
					
					String memery_lim = ""+foreground_progress+","+visible_progress+","+secondaryserver_progress+","+ hiddleapp_progress+","+contentprovider_progress+","+empty_progress;
					SharedPreferences.Editor edit = mode_set.edit();
					
					// Writes only when the list differs from the last one read or written; the
					// first press can write even with untouched texts, since MB truncation on read
					// can change page counts that are not multiples of 256.
					if (memery_lim.compareTo(old_memory_lim)!= 0) {
						old_memory_lim = memery_lim;
						edit.putString("memory_lim_value", old_memory_lim); 
						edit.commit();
						// Same file that getMinfree reads.
						writeMinfree("/sys/module/lowmemorykiller/parameters/minfree", memery_lim);
					}
					
					// Toast reports the MB values whether or not a write happened.
					String memery_dB = ""+text1_value+","+text2_value+","+text3_value+","+ text4_value+","+text5_value+","+text6_value;

					Toast.makeText(MemoryThresholdActivity.this, getResources().getString(R.string.successfully_modified)+":"+memery_dB, Toast.LENGTH_SHORT).show();

					
				} else
                { 
                    Toast.makeText(MemoryThresholdActivity.this, getResources().getString(R.string.must_get_root), Toast.LENGTH_SHORT).show(); 
                }
				
				
			}
		});

		// Bars and texts start at the current kernel values, not the stored baseline; texts are
		// set after the bars for the same reason as in the preset dialog.
		mtSeekBar1.setProgress(foreground_default_value*100/300); 
    	mtSeekBar2.setProgress(visible_default_value*100/300);
    	mtSeekBar3.setProgress(secondaryserver_default_value*100/300);
    	mtSeekBar4.setProgress(hiddleapp_default_value*100/300);
    	mtSeekBar5.setProgress(contentprovider_default_value*100/300);
    	mtSeekBar6.setProgress(empty_default_value*100/300);
    	
        mtText1.setText(""+foreground_default_value);
        mtText2.setText(""+visible_default_value);
        mtText3.setText(""+secondaryserver_default_value);
        mtText4.setText(""+hiddleapp_default_value);
        mtText5.setText(""+contentprovider_default_value);
        mtText6.setText(""+empty_default_value);

}
	  
    
	 /**
	  * Runs as root by feeding a shell command such as echo 18432,... >file to su's standard
	  * input; returns after flushing without waiting for su, and any exception is only printed.
	  */
	 public static void writeMinfree(String fileName,String write_str){ 
		 String args = String.format("echo %s >%s\n",write_str,fileName);
	        try { 
	        	Process proc = Runtime.getRuntime().exec("su");
				DataOutputStream os = new DataOutputStream(proc.getOutputStream());
				os.writeBytes(args+"\n");
				os.flush();
	        } catch (Exception e) { 
	                e.printStackTrace(); 
	        } 
	}
	/**
	 * Reads the file without root through cat, one byte at a time, appending each byte as its own
	 * string; returns the trimmed text, empty when cat prints nothing, or "N/A" after an
	 * IOException.
	 */
	public static String getMinfree(){ 
		String result="";
		
        try { 
        	String[] CMD = {"/system/bin/cat", "/sys/module/lowmemorykiller/parameters/minfree"};
        	ProcessBuilder cmd=new ProcessBuilder(CMD);
        	Process process = cmd.start();

            InputStream inIs = process.getInputStream();
            byte[] re = new byte[1];
            while (inIs.read(re) != -1) 
            {
            	result = result + new String(re);
            }

            inIs.close();

		} catch (IOException ex) {
			ex.printStackTrace();
			result ="N/A";
		}
        
        return result.trim();

    }

	/**
	 * Starts su, has it exec id and waits for it; true only when su exits with 0, while any
	 * exception, including su being absent, gives false. Blocks the calling thread, here the UI
	 * thread, until su exits.
	 */
	private boolean canGetSu() 
    { 

        Process process = null; 
        int exitValue =-1; 
       
        try
        { 

                process = Runtime.getRuntime().exec("su"); 

                DataOutputStream toProcess = new DataOutputStream(process.getOutputStream()); 

                // Run a command through su to test root access
                toProcess.writeBytes("exec id\n"); 
                toProcess.flush(); 

                // Check the exit value 
                exitValue = process.waitFor(); 
                toProcess.close(); 
        } 
        catch (Exception e) 
        { 
                Log.e("ROOT DEBUG", "Error determining root access: " + e); 
        } 

        return (exitValue == 0); 
    }
	
}
