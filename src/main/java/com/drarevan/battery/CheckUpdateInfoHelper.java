/*
 * Fetches the latest published version from a fixed update server and compares it with the
 * installed one. checkVersion reads the str attribute of the first version tag in an XML file and
 * splits it into a version code and a name. It records a changelog line and an update-needed flag,
 * which callers read through the getters afterwards. An optional listener hears CHECK_CHECKING
 * first, then one of success, no newer version, or error.
 */
package com.drarevan.battery;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CheckUpdateInfoHelper {
	private static final String sUrl = "http://updates.example/android-battery/";
	private String mChangelogStrings = "";
	private static final String[] updateDelayOptions = { "next time",
		"one day", "one month" };
	private Context mContext;
	private CheckingStateListener mListener = null;
    private String mCurrentVer=null;
    private String mLatestVer=null;
    private boolean mNeedUpdateState = false;
	
	public interface CheckingStateListener {
		void onFinishChecking(ConstVal.UpdateCheckingState dialogState);
	}
	public void setListener(CheckingStateListener listener) {
		// A null listener is ignored rather than clearing the current one; removeListener clears
		// it.
		if(listener!=null) {
			mListener = listener;
		}
	}
	
	public void removeListener() {
		mListener =null;
	}

	public CheckUpdateInfoHelper(Context context) {
		mContext=context;
	}
	
	/**
	 * Returns the str attribute of the first version start tag. Any network or parse failure, or a
	 * missing tag, yields an empty string. A tag without the attribute yields the text null
	 * through String.valueOf.
	 */
	private String getLatestVersionInfo() {
		String url=sUrl+"battery_latest_version.xml";
		InputStream is = null;
		try {
			URL myURL = new URL(url);
			URLConnection ucon = myURL.openConnection();
			is = ucon.getInputStream();
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(is, "utf-8");
			int evtType = xmlParser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_TAG:
					String tag = xmlParser.getName();
					if ("version".equals(tag)) {
						String key = "str";
						String logStr = xmlParser.getAttributeValue(null, key);
						return String.valueOf(logStr);
					}
					break;
				}
				evtType = xmlParser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			// Runs on every path, including the early return from inside the loop, so the stream
			// is always closed once opened.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	/**
	 * Maps the locale's country to one of three codes: CN; TW for TW, HK and SG; and US for
	 * everything else.
	 */
	private String getLanguage(Context context) {
		String able=context.getResources().getConfiguration().locale.getCountry();
		Log.d("Language", "Check System Language: " + able);
		if(able.equals("CN")){
			able="CN";
		}else if(able.equals("TW") || able.equals("HK") || able.equals("SG")) {
			able="TW";
		}else {
			able="US";
		}
		return able;
	}
	
	/**
	 * Does blocking network I/O, so it must run off the main thread, as CheckUpdate arranges.
	 * Results are reset first so a failed check never leaves an earlier success behind.
	 */
	public void checkVersion(Context context) {
		mChangelogStrings = "";
		mNeedUpdateState = false;
		if(mListener!=null) {
			mListener.onFinishChecking(ConstVal.UpdateCheckingState.CHECK_CHECKING);
		}
		int currentVersionCode = LConfig.getCurrentVersionCode(context);
		String currentVersionName = LConfig.getCurrentVersionName(context);
		mCurrentVer=currentVersionName;
		int latestVersionCode = currentVersionCode;
		String latestVersionName = currentVersionName;
		
		String latestVersionInfo = getLatestVersionInfo();
    	Log.d("latestVersionInfo", latestVersionInfo);
    	System.out.println("Dev debug latestVersionInfo ="+latestVersionInfo);
    	System.out.println("Dev debug currentVersionCode ="+currentVersionCode+" latestVersionName="+latestVersionName);
    	// Expected form is code-name: 42-2.1.0 splits into 42 and 2.1.0. Only the first two pieces
    	// are used, so a name containing a hyphen is cut at it.
    	String tmp[] = latestVersionInfo.split("-");
    	for (int i = 0; i < tmp.length; i++){
    		Log.d("Split","Split length: " + tmp.length + " | i: " + i + " | value: " + tmp[i]);
    	}
    	
    	try {
    		// An empty or non-numeric first piece, including the empty string returned on fetch
    		// failure, throws NumberFormatException and ends the check with CHECK_ERROR.
    		latestVersionCode = Integer.valueOf(tmp[0]);
    		Log.d(" latestVersionCode", " Code: " + latestVersionCode);
    		System.out.println("dev debug  latestVersionCode Code: " + latestVersionCode);
    	}catch(Exception e) {
    		//error
    		mChangelogStrings = "";
    		mNeedUpdateState = false;
    		if(mListener!=null) {
    			mListener.onFinishChecking(ConstVal.UpdateCheckingState.CHECK_ERROR);
    		}
    		return;
    	}
    	
    	try {
    		// Input with no hyphen has no second piece, so this index throws and the check ends
    		// with CHECK_ERROR.
    		latestVersionName = tmp[1];
    		// Set before the comparison, so getLatestVer reports the server's name even when no
    		// update is needed.
    		mLatestVer=latestVersionName;
    		Log.d("latestVersionName", "Name: " + latestVersionName);
    	}catch(Exception e) {
    		//error
    		mChangelogStrings = "";
    		mNeedUpdateState = false;
    		if(mListener!=null) {
    			mListener.onFinishChecking(ConstVal.UpdateCheckingState.CHECK_ERROR);
    		}
    		return;
    	}
		String lan =getLanguage(context);
		System.out.println("DEV DEBUG lan="+lan+latestVersionCode+"CurrentVersionCode="+currentVersionCode);
		// Only version codes are compared, and names are used just for display; with current code
		// 41 and latest 42, an update is flagged.
		if(latestVersionCode > currentVersionCode) {
			String latestVer =mContext.getResources().getString(R.string.latest_version);
			mChangelogStrings= mChangelogStrings.concat(latestVer+": "+latestVersionName);
			System.out.println("DEV DEBUG mChangelogString = "+ mChangelogStrings);		
			mNeedUpdateState=true;
			
			if(mListener!=null) {
				mListener.onFinishChecking(ConstVal.UpdateCheckingState.CHECK_SUCCESS);
			}
		}else {
			mChangelogStrings = mContext.getResources().getString(R.string.is_the_newest_version);
			mNeedUpdateState = false;
			if(mListener!=null) {
				mListener.onFinishChecking(ConstVal.UpdateCheckingState.CHECK_NO_VERSION_FIND);
			}
		}
	}
	
	public String getChangelogStrings(){
		Log.d("String", "getChangelogStrings: " + mChangelogStrings);
		return mChangelogStrings;
	}
  
	public boolean getNeedUpdateState() {
		return mNeedUpdateState;
	}
	
	/**
	 * Builds a URL from the version code and language and collects the str attribute of every log
	 * tag in document order. Network and parse errors propagate to the caller.
	 */
	private ArrayList<String> getChangeLogs(int versionCode, String lan) throws IOException, XmlPullParserException {
		ArrayList<String> mLogs=new ArrayList<String>();
		String url=sUrl+"battery_changelog_"+versionCode+"_"+lan+".xml";
		URL myURL = new URL(url);
		System.out.println("DEV DEBUG url="+url);
		URLConnection ucon = myURL.openConnection();
		InputStream is = ucon.getInputStream();
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(is, "utf-8");
		int evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			switch (evtType) {
			case XmlPullParser.START_TAG:
				String tag = xmlParser.getName();
				if ("log".equals(tag)) {
					String key = "str";
					String logStr = xmlParser.getAttributeValue(null, key);
					System.out.println("DEV DEBUG key="+key+"logStr="+logStr);
					mLogs.add(logStr);
				}
				break;
			}
			evtType = xmlParser.next();
		}
		is.close();
		return mLogs;
	}
	
	public String getCurrentVer() {
		return mCurrentVer;
	}
	
	public String getLatestVer() {
		return mLatestVer;
	}
}
