/*
 * Finds packages running in app processes and drops those under the system uid or whose names
 * contain certain substrings. It clears the rest by calling killBackgroundProcesses and stopping
 * their running services. clearAllApp queries before and after killing and reports the drop in
 * count. The remaining helpers classify a package as a user or system app from its ApplicationInfo
 * flags.
 */
package com.drarevan.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CurrentApps {

	private Activity mActivity = null;
	private ActivityManager mAM = null;

	/**
	 * Caches the Activity and its ActivityManager; every query and kill goes through these two.
	 */
	CurrentApps(Activity ac) {
		mActivity = ac;
		mAM = (ActivityManager) mActivity.getSystemService(Activity.ACTIVITY_SERVICE);
	
	}
		
	public final static int UNKNOW_APP = 0;
	public final static int USER_APP = 1;
	public final static int SYSTEM_APP = 2;
	public final static int SYSTEM_UPDATE_APP = 4;
	public final static int SYSTEM_REF_APP = 6;
	/**
	 * A package loaded into several processes is added once per process, so the list can hold
	 * duplicates, and clearAllApp counts each copy.
	 */
	@SuppressLint("DefaultLocale") List<String> queryRunningPkgs()
	{
		List<String> retList= new ArrayList<String>();		
		List<ActivityManager.RunningAppProcessInfo> appProcessList = mAM.getRunningAppProcesses();
		int uid=0;
		PackageManager pm =mActivity.getPackageManager();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
			String[] pkgNameList = appProcess.pkgList;
			for(int i=0;i<pkgNameList.length;i++)
			{
				try 
				{
					// If this lookup fails, the package is skipped and is not listed.
					ApplicationInfo appInfo = pm.getApplicationInfo(pkgNameList[i],PackageManager.GET_META_DATA); 
					uid = appInfo.uid;

				}
				  catch (PackageManager.NameNotFoundException e1) {

 				e1.printStackTrace();
 				continue;
 			}
				// skip system uid and system / launcher related packages
				if(uid != 1000 ){
					// The first three checks are case-sensitive. The rest lowercase the name with
					// the default locale before matching, and any substring match excludes the
					// package.
					if(!pkgNameList[i].contains("com.drarevan.battery") && !pkgNameList[i].contains("com.sec.android")
							&& !pkgNameList[i].contains("com.android") && !pkgNameList[i].toLowerCase().contains("screen") 
							&& !pkgNameList[i].toLowerCase().contains("drarevan")
							&& !pkgNameList[i].toLowerCase().contains("wallpaper") 
							&& !pkgNameList[i].toLowerCase().contains("widget") 
							&& !pkgNameList[i].toLowerCase().contains("launcher"))
						{
						retList.add(pkgNameList[i]);
						}
				}
			}
		}
		return retList;
	}

	private int mCount = 0;
	int clearAllApp()
	{
		List<String> list_before = queryRunningPkgs();
		for(int i=0;i<list_before.size();i++)
		{			
			System.out.println("SAM DEBUG kill "+list_before.get(i));
			killApp(list_before.get(i));
		}
		List<String> list_after=queryRunningPkgs();
		
		// For example, 8 entries before and 3 after gives 5. Processes that start during the kill
		// can make the after list longer than the before list, so the result is clamped at 0.
		mCount = list_before.size()-list_after.size();
		if(mCount<0)
			mCount =0;
		return mCount;
	}
	void killApp(String pkgName)
	{
		mAM.killBackgroundProcesses(pkgName);		
		// Only the first 100 running services are inspected. A service matches when its package
		// name contains pkgName as a substring, so a short name can match longer ones.
		List<ActivityManager.RunningServiceInfo> services = mAM.getRunningServices(100);
		
		for (ActivityManager.RunningServiceInfo serProcess : services) {
			
			if(serProcess.service.getPackageName().contains(pkgName))
			{	 
				try{
				mActivity.stopService(new Intent().setComponent(serProcess.service));
				}catch(SecurityException e)
				{
					// A service that refuses to stop is logged, and the loop moves on to the next
					// one.
					e.printStackTrace();
				}
			}			
		}		
	}

	/**
	 * Returns SYSTEM_REF_APP for system or updated system packages and USER_APP otherwise. When
	 * the package is not found it returns 0 (UNKNOW_APP).
	 */
	private int checkAppType(String pname)
	{
		PackageInfo pInfo;
		int rTnum = 0;
		try {
			pInfo = mActivity.getPackageManager().getPackageInfo(pname, 0);
			if(isSystemApp(pInfo)||isSystemUpdateApp(pInfo))
			{
				return SYSTEM_REF_APP;
			}
			else
				return USER_APP;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return rTnum;
	}

	public boolean isSystemApp(PackageInfo pInfo) {
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	public boolean isSystemUpdateApp(PackageInfo pInfo) {
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
	}

	public boolean isUserApp(PackageInfo pInfo) {
		return (!isSystemApp(pInfo) && !isSystemUpdateApp(pInfo));
	}
}
