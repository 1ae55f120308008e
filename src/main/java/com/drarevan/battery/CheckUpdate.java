/*
 * Runs an online version check for SettingsActivity and reports the result on the thread that
 * created this object. When offline, checkNewVersion only shows a toast. Otherwise it posts the
 * check to a new background HandlerThread, which calls CheckUpdateInfoHelper.checkVersion and
 * copies its changelog and update flag. The thread then sends message 4 to
 * onCompletedCheckNewVersion, which calls notify_update on the activity.
 */
package com.drarevan.battery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

public class CheckUpdate {
	private SettingsActivity mContext;
	private CheckUpdateInfoHelper mCheckHelper=null;
	private Toast mUpdateToast = null;
    private String mChangelogString=null;
    private boolean mNeedUpdateState = false;
    private SettingsActivity settingsActivity;
    
    public CheckUpdate(Context context) {
    	// The context must be a SettingsActivity, since results are delivered through its
    	// notify_update.
    	mContext=(SettingsActivity)context;   	
        mUpdateToast = new Toast(mContext);
    }
    
    /**
     * Reports false when there is no ConnectivityManager or no active network.
     */
    public boolean checkNetworkAvailable() {
        ConnectivityManager conManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isnetworkAvailable = false;
        NetworkInfo network = null;

        if (conManager != null) {
            network = conManager.getActiveNetworkInfo();
            if (network != null)
                isnetworkAvailable = network.isAvailable();
            else
                isnetworkAvailable = false;
        }

        return isnetworkAvailable;
    }
 
    public void checkNewVersion(int delayMills){
    	
        boolean networkAvailable = checkNetworkAvailable();
        if (networkAvailable == false){
                Toast.makeText(mContext, mContext.getText(R.string.connect_network_fail), Toast.LENGTH_SHORT).show();
        }
        else{       	
		// The helper is created on the first online check and reused by later ones.
		if(mCheckHelper == null){
			mCheckHelper=new CheckUpdateInfoHelper(mContext);
		}
		
        HandlerThread checkversionTread = null;
        if(null == checkversionTread){
			// Each check starts its own thread; the posted task quits that thread's looper when
			// done, which ends the thread.
			checkversionTread = new HandlerThread("CheckVersionThread");
			checkversionTread.start();
        }
        
        final Handler handler =new Handler(checkversionTread.getLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                    Message message = new Message();
                    message.what = 4;
                    // The lock keeps the changelog and flag from one checkVersion call together
                    // when more than one check thread runs.
                    synchronized (mCheckHelper) {
                        mCheckHelper.checkVersion(mContext);
                        mChangelogString = mCheckHelper.getChangelogStrings();
                        mNeedUpdateState = mCheckHelper.getNeedUpdateState();
                    }
                    message.setTarget(onCompletedCheckNewVersion);
                    message.sendToTarget();
                    handler.removeCallbacks(this);
                    handler.getLooper().quit();
               }
           }, delayMills);
        }
    } 
    
   	/**
   	 * Built with no looper argument, so it binds to the looper of the thread that constructed
   	 * CheckUpdate, which must have one.
   	 */
   	private Handler onCompletedCheckNewVersion=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    		case 4:
    		 System.out.println("DEV DEBUG NOTIFY UPDATE  rr changelog="+mChangelogString);
             // notify_update receives 0 when a newer version exists and 1 otherwise.
             if(mNeedUpdateState){
            	 mContext.notify_update(0);
             }else{
            	 mContext.notify_update(1);
             }
	   		  break;
	   		  default :break;
    		}
    		 super.handleMessage(msg);
    	}
    };
    
    public String getChangelogs() {
        return mCheckHelper != null ? mCheckHelper.getChangelogStrings() : null;
    }
    
	/**
	 * Needs a prior checkNewVersion that reached the online branch; until then mCheckHelper is
	 * null and this throws NullPointerException.
	 */
	public String getCurrentVer() {
		return mCheckHelper.getCurrentVer();
	}

	public String getLatestVer() {
		return mCheckHelper.getLatestVer();
	}
}
