/*
 * Lists installed apps sorted by their pinyin names, with apps already on the ignore list first,
 * and an alphabet strip for jumping through the list. onCreate sizes the layout once. Each
 * onResume shows a touch-blocking progress overlay and starts ProcessTaskIgnore, which loads
 * packages and ignore names in the background and then, in onPostExecute, installs an
 * IgnoreListPageAdapter and a LetterListViewListener. onStop sets isStop, detaches the adapter and
 * tears down the letter strip, so a task that finishes after that leaves the screen unchanged.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;
import com.drarevan.battery.memory.HanyuPinyinSort;
import com.drarevan.battery.memory.IgnoreListPageAdapter;
import com.drarevan.battery.memory.LetterListViewListener;
import com.drarevan.battery.memory.MachinPackageInfo;
import com.drarevan.battery.memory.MyLetterListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class IgnoreListActivity extends Activity {

	private DisplayMetrics  dm;
	ListView mIgnoreListListView;
	View mIgnoreListProgressBarContainer;
	MyLetterListView letterListView;
	/**
	 * Written in onResume and onStop and read in onPostExecute, all on the main thread.
	 */
	private boolean  isStop =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		initIngoreList(IgnoreListActivity.this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		isStop =false;
		mIgnoreListProgressBarContainer.setVisibility(View.VISIBLE);
		ProcessTaskIgnore  appTask =new ProcessTaskIgnore(this);
		appTask.execute();		

	}
	@Override
	protected void onStop() {
		isStop =true;
		super.onStop();
		mIgnoreListListView.setAdapter(null);
		letterListView.destory();
		
	}
	private void initIngoreList(Context context) {
		setContentView(R.layout.memory_setting_ignorelist);
		mIgnoreListListView =(ListView)findViewById(R.id.list_view);
		mIgnoreListProgressBarContainer =findViewById(R.id.progressBarContainerignore);
		mIgnoreListProgressBarContainer.setVisibility(View.VISIBLE);		
		// Consuming every touch keeps the list underneath from receiving taps while loading.
		mIgnoreListProgressBarContainer.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		letterListView=(MyLetterListView)findViewById(R.id.MyLetterListView01);
		View content=findViewById(R.id.content);
		ViewGroup.LayoutParams para_content =content.getLayoutParams();
		// The content takes 590/720 of the screen width; the int product and division drop the
		// fraction first, so a 1080 px width gives 885.
		para_content.width=(int)(dm.widthPixels*590/720+0.5);
		
		ImageView ignoreListBackButton =(ImageView) findViewById(R.id.backbutton);
		ignoreListBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		LinearLayout.LayoutParams lp_back = (LinearLayout.LayoutParams) ignoreListBackButton.getLayoutParams();
		// Sizes the back button at 26 × 32.5 dp; at density 2 that is 52 × 65 px after adding 0.5
		// and truncating.
		lp_back.width=(int)(dm.density*52.0f/2.0f+0.5);
		lp_back.height=(int)(dm.density*65.0f/2.0f+0.5);
		ignoreListBackButton.setLayoutParams(lp_back);
		
	}
	//Read ignore List process task
	private class ProcessTaskIgnore extends AsyncTask<Integer, Integer, String> {	
		  private  DatabaseHelper mDataBaseHelper ;                           
		  private  Context mContext;
		  /**
		   * Stays null unless doInBackground finishes without an exception, and onPostExecute
		   * checks for that.
		   */
		  private  List<MachinPackageInfo> lastList ;
		  public ProcessTaskIgnore(Context context) {
			   mContext=context;
		   }
			protected String doInBackground(Integer... params) {
				try{			
					PackageManager mPackageManager = mContext.getPackageManager();
					  // GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept
					  // their data.
					  List<PackageInfo> mAllPackageInfo = mPackageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
					  PackageInfo[] array = new PackageInfo[mAllPackageInfo.size()];
					  PackageInfo[] mTmpPKInfos = mAllPackageInfo.toArray(array);// 全拿回來再排序					  
					  mDataBaseHelper = DatabaseHelper.createInstance(mContext);
					  List<String> packageNames = mDataBaseHelper.getAllIgnorePackageName();					  
		    		   Locale locale = mContext.getResources().getConfiguration().locale;
		    		    // Joins language and country without a separator, so "zh" and "TW" give
		    		    // "zhTW".
		    		    String language = locale.getLanguage() + locale.getCountry();
		    			SharedPreferences spf = mContext.getSharedPreferences("Memory_Shared_preference", MODE_PRIVATE);
		    			// The previous value is read before the new one is committed, so the
		    			// comparison below sees the language from the last run; on the first run
		    			// the default is returned.
		    			String dataLanguage = spf.getString("memory_data_language", "");				
		    			SharedPreferences.Editor edit = spf.edit();
		    			edit.putString("memory_data_language", language);
		    			edit.commit();		    		   
		    			HashMap<String, String> packageNameAndAppName =new HashMap<String, String>();
					  // If the language matches the last run, the stored package-to-pinyin map is
					  // reused. Otherwise every label is converted now and each pair is stored,
					  // because labels can change with the locale.
					  if(language.equals(dataLanguage)){	
						  packageNameAndAppName = mDataBaseHelper.getAllPackageNameandAppNamePinYin();
						}else{
							 for (int i = 0; i < mTmpPKInfos .length; i++) {	
									String str = HanyuPinyinSort.toPinYin(mTmpPKInfos [i].applicationInfo.loadLabel(mPackageManager).toString());	
									mDataBaseHelper.insertPackageNameTb(mTmpPKInfos [i].packageName, str);
									packageNameAndAppName.put(mTmpPKInfos [i].packageName, str);
								} 
						} 			    		   
					  // Exchange sort in place: for each i, every later j whose name compares
					  // lower ignoring case is swapped into slot i, so after pass i, slot i holds
					  // the smallest remaining name; for example, b, a, c becomes a, b, c. Names
					  // missing from the map are converted and stored on the spot.
					  for (int i = 0; i < mTmpPKInfos .length-1; i++) {
		        			for(int j=i+1; j < mTmpPKInfos .length;j++) {
		        				 String str1;
		        				 String str2;
		        				if(packageNameAndAppName.containsKey(mTmpPKInfos[i].packageName.toString())){	
		        					str1 =  packageNameAndAppName.get(mTmpPKInfos [i].packageName).toString();
		        				}else{
									str1 =HanyuPinyinSort.toPinYin(mTmpPKInfos [i].applicationInfo.loadLabel(mPackageManager).toString());
									mDataBaseHelper.insertPackageNameTb(mTmpPKInfos [i].packageName, str1);
		        				}	
		        				if(packageNameAndAppName.containsKey(mTmpPKInfos[j].packageName.toString())){	
		        					str2 =  packageNameAndAppName.get(mTmpPKInfos [j].packageName).toString();
		        				}else{
		        					str2 =HanyuPinyinSort.toPinYin(mTmpPKInfos [j].applicationInfo.loadLabel(mPackageManager).toString());
		        					mDataBaseHelper.insertPackageNameTb(mTmpPKInfos [j].packageName, str2);
		        				}	
		            			if(str1.compareToIgnoreCase(str2) > 0) {
		            				PackageInfo tmp = mTmpPKInfos [i];
		            				mTmpPKInfos [i] = mTmpPKInfos [j];
		            				mTmpPKInfos [j] = tmp;
		            			}
		        			}
		        		}
					  List<PackageInfo> mylist = Arrays.asList(mTmpPKInfos);		          
		              List<MachinPackageInfo> MachinpackageInfoList = new LinkedList<MachinPackageInfo>();// 装有机的程序
		              List<MachinPackageInfo> MachinpackageInfoListSelect = new LinkedList<MachinPackageInfo>();// 已在忽略名单中的程序
		              
						  for (int i = 0; i < mylist.size(); i++) {
						   MachinPackageInfo machinPackageInfo = new MachinPackageInfo();
						   machinPackageInfo.setPackageInfo(mylist.get(i));
						   boolean isSelected = false;
						   // A package counts as ignored when any stored name equals its package
						   // name ignoring case; null entries are skipped.
						   for(int j = 0; j<packageNames.size(); j++){
							   if(packageNames.get(j)!=null){
								   int retval = packageNames.get(j).compareToIgnoreCase(mylist.get(i).packageName);
								   if (0 == retval) {
										isSelected = true;
										break;
								   }
							   }
						   }
						   if (isSelected) {
							   machinPackageInfo.setSelected(true);
							   // Appending at the end keeps each group in sorted order.
							   MachinpackageInfoListSelect.add(MachinpackageInfoListSelect.size(), machinPackageInfo);
						   } else {
							   machinPackageInfo.setSelected(false);
							   MachinpackageInfoList.add(MachinpackageInfoList.size(), machinPackageInfo);
						   }
						  }
						  // Putting ignored apps in front makes the list read ignored apps first,
						  // then the rest, each group in pinyin order.
						  MachinpackageInfoList.addAll(0, MachinpackageInfoListSelect);
						  lastList= MachinpackageInfoList;
				}catch(Exception e){
					e.printStackTrace();
				}
				return null;
			}
			protected void onPostExecute(String result) {
				// Skipped when loading failed or the activity has stopped, because onStop has
				// already detached the list.
				if(lastList!=null&&!isStop){
					List<MachinPackageInfo> tmpList = new ArrayList<MachinPackageInfo>();
					// The adapter gets its own copy of the result.
					tmpList.addAll(lastList);	
					IgnoreListPageAdapter adapter= new IgnoreListPageAdapter(mContext, tmpList);	
					mIgnoreListListView.setAdapter(adapter);					
					adapter.updateDataList(tmpList);
					mIgnoreListProgressBarContainer.setVisibility(View.GONE);
					LetterListViewListener letterListListener  =new LetterListViewListener(mContext,adapter,mIgnoreListListView);
					letterListView.setOnTouchingLetterChangedListener(letterListListener);	
					// Drops the context reference once the list is shown; the task is not reused,
					// because onResume creates a new one each time.
					mContext=null;
				}
			   }			
        }
}
