/*
 * Tracks the phone's serving cell, its signal strength and the visible wifi access points, matches
 * them against locations stored in the database, and applies the matched location's hardware
 * settings. Each signal-strength callback rebuilds current_info, broadcasts it, and then walks a
 * mode held in currentMode: 0 looks for a stored cell, 1 compares signal strength within a
 * tolerance, 2 turns wifi on and scans, 3 applies the location's settings, and 4 watches for
 * leaving while averaging signal samples into the database. WifiReceiver marks finished scans
 * through wifi_scan_compeleted, which the mode 2 and mode 4 checks read and clear. Timers post
 * numbered messages to a Handler, so delayed work runs on the thread that created the service
 * rather than on timer threads. A preferences file supplies the signal tolerance and the check
 * periods, and a listener re-reads them when they change.
 */
package com.drarevan.battery.smartcontrol;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Clients that bind get this instance through MyBinder and can read or force the mode, the
 * selected cell and the location name.
 */
public class SmartControlService extends Service {

	/**
	 * Counts consecutive mode 2 scans that found no stored access point; being static, the count
	 * is shared by every instance in the process, and at 10 it is reset and wifi checks pause.
	 */
	private static int connectTimes=0;
	private final IBinder binder = new MyBinder();
	private ArrayList<Integer> value_list;
	/**
	 * Holds the keys limt_signal_value, screencheck_time and wificheck_time, read in onCreate and
	 * again by the change listener.
	 */
	private SharedPreferences smartContrlSP;
	private SharedPreferences.OnSharedPreferenceChangeListener smartcontrol_listener=null;	
	
    DatabaseHelper helper;
    
	private WifiReceiver wifi_receiver=null;
	WifiManageClass wifiManager;
	WifiManager wm;
	/**
	 * Holds the mode number that onSignalStrengthsChanged switches on; any value other than 0 to 4
	 * is reset to 0 by the switch's default branch.
	 */
	StateMachineClass currentMode;
	private HardwareSetting HInfo;
	
	/**
	 * Set true by mode 2 once a finished scan shows a stored access point; mode 3 stops unless it
	 * is true, and every reset to mode 0 clears it.
	 */
	private boolean is_wifi_have=false;
	/**
	 * While false, checkWifiSates does not switch wifi on; it goes false after ten misses and back
	 * to true when message 4 arrives.
	 */
	private boolean is_check_wifi=true;
	/**
	 * Set by WifiReceiver for every scan-results broadcast and cleared when a check uses the scan
	 * and finds no stored access point, so the next check starts a new scan.
	 */
	private boolean wifi_scan_compeleted=false;
	/**
	 * False for two minutes after setCurrentLocationName; during that time mode 4 skips the leave
	 * check and only records signal samples.
	 */
	private boolean is_out_location_check_enable=true;
	
	private Timer checkwificonnect_timer=null;
	private Timer wifi_check_time;
	private Timer not_leave_time;
	
	
	private static int times;
	private int siganStrength;	
	TelephonyManager Tel;
	private CdmaCellLocation cdma;
	private GsmCellLocation gsm;
	String current_ci; 
	private String CurrentLocationName=null;	
	String mcc;
	String mnc;
	int lac;
	/**
	 * Per-cell lists of signal samples waiting to be averaged; cleared whenever mode 4 drops back
	 * to mode 0.
	 */
	private List<CellIDInfo> cellinfoCacheList; 	
	MyPhoneStateListener MyListener; 
	private Timer ScreenOff_timer;
	//main data	
	private CellIDInfo current_info;	
	/**
	 * The database record matched by check_cell_info_in_list, or the one a client passed to
	 * set_select_cell; check_cell_siganl_info compares its stored strength with current_info.
	 */
	private CellIDInfo select_cell_info;
	private PowerManager.WakeLock wakeLock;
    private PowerManager powermanager;
    private Timer checkScreenOn_timer;
    
    /**
     * Tolerance in the same dBm units as getCurrentSignalStrength; with the default 8 and a stored
     * -85, current readings from -93 to -77 match.
     */
    private int signalStrengthLimValue;
    /**
     * Period in milliseconds of the message 2 screen check, default 1800000, that is thirty
     * minutes.
     */
    private int screenCheckTime;
    

    /**
     * Length in milliseconds of the pause after ten wifi misses, default 300000, that is five
     * minutes.
     */
    private int wifiCheckTime;
    
	public class MyBinder extends Binder{
		public SmartControlService getService(){
			return SmartControlService.this;
		}    	
    }   
    /**
     * Every client gets the same binder, so all of them reach this one instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
    	return binder;
    }
    @Override
    public boolean onUnbind(Intent intent) {
    	return super.onUnbind(intent);
    }
    public void onDestroy() {
    	// release what onCreate registered, since the restarted instance registers its own
    	unregisterReceiver(wifi_receiver);
    	Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
    	smartContrlSP.unregisterOnSharedPreferenceChangeListener(smartcontrol_listener);
    	checkScreenOn_timer.cancel();
    	// restart the service whenever it is destroyed
    	Intent localIntent = new Intent();
    	localIntent.setClass(this, SmartControlService.class);
    	startService(localIntent);
    }

    @Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}    

    public void onCreate() 
    {
        super.onCreate(); 
        
        // Both signal strengths and cell location are requested, but only the signal callback does
        // work; cell changes show up through getCellIdInfo on the next signal update.
        MyListener = new MyPhoneStateListener();
		Tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		Tel.listen(MyListener ,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION);
        wm=(WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        helper=DatabaseHelper.createInstance(this);
        
        // Starts with the fix_position string until wifi matching or a client supplies a real
        // location name.
        CurrentLocationName=this.getResources().getString(R.string.fix_position);

        value_list=new ArrayList<Integer>();
    	smartContrlSP = this.getSharedPreferences("SmartControl_Shared_preference", MODE_PRIVATE);
    	// Keys are tested with contains, so any changed key holding one of these substrings also
    	// triggers a re-read.
    	smartcontrol_listener=new SharedPreferences.OnSharedPreferenceChangeListener(){
    		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
    			if(key.contains("limt_signal_value"))
    			{
        			signalStrengthLimValue=smartContrlSP.getInt("limt_signal_value", 8);
    			}
    			if(key.contains("screencheck_time"))
    			{   				
    				// A cancelled java.util.Timer cannot schedule again, so a fresh Timer is built
    				// and its first check runs at once with the new period.
    				checkScreenOn_timer.cancel();
    				System.out.println("77777........can get changed....."+"screencheck_time"+smartContrlSP.getInt("screencheck_time", 1800000));
    				screenCheckTime=smartContrlSP.getInt("screencheck_time", 1800000);
    				checkScreenOn_timer=new Timer();
    				checkScreenOn_timer.schedule(new MyTimeTask(2), 0, screenCheckTime);
    			}
    			if(key.contains("wificheck_time"))
    			{
    				wifiCheckTime=smartContrlSP.getInt("wificheck_time", 300000);
    			}
    		}
    	};
    	
        smartContrlSP.registerOnSharedPreferenceChangeListener(smartcontrol_listener);
        signalStrengthLimValue=smartContrlSP.getInt("limt_signal_value", 8);
        screenCheckTime=smartContrlSP.getInt("screencheck_time", 1800000);        
        wifiCheckTime=smartContrlSP.getInt("wificheck_time", 300000);
        // Called for its side effect of creating the unknown-location record when it is absent;
        // the returned record is not kept.
        getDefaultLocation();       

        powermanager=(PowerManager) this.getSystemService(Context.POWER_SERVICE);
         
        wifiManager=new WifiManageClass(this);
        currentMode=new StateMachineClass(this);
        HInfo=new HardwareSetting(this);
        wifi_receiver=new WifiReceiver();
   
        IntentFilter filter=new IntentFilter();
        // This action string is the one WifiManager broadcasts when scan results are available.
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        this.registerReceiver(wifi_receiver, filter);
        
        value_list=new ArrayList<Integer>();
        cellinfoCacheList=new ArrayList<CellIDInfo>(); 
         
        // A delay of 0 makes the first screen check run at once; later ones follow every
        // screenCheckTime milliseconds.
        checkScreenOn_timer=new Timer();
        System.out.println("77777........can get changed....."+"screencheck_time"+smartContrlSP.getInt("screencheck_time", 1800000));
        checkScreenOn_timer.schedule(new MyTimeTask(2), 0, screenCheckTime);
        
	}
  
   
    /**
     * Looks up the record named by the unknown_location string and treats a returned record whose
     * locationName is null as absent. In that case it builds one with mobile data, mute, vibration
     * and enable set to 1 and the other settings 0, marks it with defaultLocation=1 so
     * is_has_location_enable skips it, and inserts it. Each call queries the database again.
     */
    public Location getDefaultLocation()
    {
    	Location default_location=null;
    	default_location=helper.getLocationListForLocationName(this.getResources().getString(R.string.unknown_location));
		if(default_location.locationName==null)
    	{  
    		 default_location=new Location();
    		 default_location.autosync=0;			
    		 default_location.bluetooth=0;
    		 default_location.brightness=0;
    		 default_location.data=1;
    		 default_location.fly=0;
    		 default_location.enable=1;
    		 default_location.mute=1;			
    		 default_location.vibration=1;
    		 default_location.wifi=0;			
    		 default_location.defaultLocation=1;
    		 default_location.locationName=this.getResources().getString(R.string.unknown_location);
    		 helper.insertLocation(default_location);
    	}  
		return default_location;
    }    
    
    /**
     * Builds three sample records, inserts each through the helper and returns them in insertion
     * order; fields not set here keep whatever Location gives by default.
     */
    public  List<Location>  setDatabaseLocationList()
    {
    	List<Location> tmp_location_list=new ArrayList<Location>();

		Location tmp_location=new Location();
		tmp_location.enable=1;
		tmp_location.bluetooth=1;
		tmp_location.locationName="home";
		
		Location tmp_location1=new Location();
		tmp_location1.enable=1;
		tmp_location1.bluetooth=1;
		tmp_location1.locationName="office";
		
		Location tmp_location2=new Location();
		tmp_location2.enable=0;
		tmp_location2.bluetooth=1;
		tmp_location2.locationName="riverside";
		
		tmp_location_list.add(tmp_location);
		tmp_location_list.add(tmp_location1);
		tmp_location_list.add(tmp_location2);
		
		helper.insertLocation(tmp_location);
		helper.insertLocation(tmp_location1);
		helper.insertLocation(tmp_location2);
		
    	return tmp_location_list;
    }
    
    /**
     * Returns every stored location; the listener and setHardwareStates query through it, so each
     * call is a fresh database read.
     */
    public  List<Location>  getDatabaseLocationList()   
    {
    	List<Location> enable_location_list=helper.getLocationList();
    	return enable_location_list;
    }
      
    public  List<CellIDInfo> getDatabaseCellInfoList()
    {
    	List<CellIDInfo> cell_list_db =helper.getCellIdInfoList();
    	return cell_list_db;    	
    }
    
    public  List<WifiInfo> getDatabaseWifiInfoList()
    {
    	List<WifiInfo> wifi_list_db=helper.getWifiInfoList();
    	return wifi_list_db;    	
    }
    
    public List<WifiInfo> getDatabaseWifiInfoListForLocationName(String locationName)
    {
    	List<WifiInfo> wifi_list_db=helper.getWifiInfoListForLocationName(locationName);
    	return wifi_list_db;     	
    }
    
    //check at database has enable locationinfo.
    public boolean is_has_location_enable(List<Location> location_list)
    {
    	boolean has_enable_location=false;
       	// The default record is excluded, so an empty list or one holding only the default record
       	// gives false.
       	for(int i=0;i<location_list.size();i++)
    	{
    		if(location_list.get(i).enable==1&&location_list.get(i).defaultLocation!=1)
    		{
    			has_enable_location=true;
    		}
    	}
		return has_enable_location;
    }
    
    /**
     * Both bounds are inclusive; with a stored -85, a current -80 and a tolerance of 8 the window
     * is -88 to -72, so the result is true. Both select_cell_info and current_info must be set
     * first.
     */
    public boolean check_cell_siganl_info()
    {
    	boolean signal_is_match=false;
    	
    	if((select_cell_info.signalStrength<=(current_info.signalStrength+signalStrengthLimValue))&&(select_cell_info.signalStrength>=(current_info.signalStrength-signalStrengthLimValue)))
    	{   		
    		signal_is_match=true;
    	}
    	return signal_is_match;
    }
    
    /**
     * Only enable==1 counts; 0, 2 or any other value gives false.
     */
    public boolean checkLocationEnable(String locationName)
    {
    	System.out.println(" 7777  ......check  Location enable.......seletce...."+locationName);
    	Location tmpLocation=helper.getLocationListForLocationName(locationName);
    	if(tmpLocation.enable==1)
    	{
    		return true;
    	}else
    	{
    		return false;
    	} 
    }
    
    /**
     * Matches on cellId alone, ignoring country, network and area codes, and reads the whole table
     * on each call. When several records share the id the last one becomes select_cell_info; with
     * no match select_cell_info keeps its earlier value.
     */
    public boolean check_cell_info_in_list(CellIDInfo cellinfo)
    {
    	boolean in_list=false;
    	List<CellIDInfo> cell_info_db =helper.getCellIdInfoList();
      	for(int i=0;i<cell_info_db.size();i++)
    	{
      		System.out.println(" 7777  ......check  signal......curren cell .."+"in db is"+cell_info_db.get(i).cellId);
    		if(cellinfo.cellId==cell_info_db.get(i).cellId)
    		{
    			select_cell_info=cell_info_db.get(i);
    			in_list=true;
    		}
    	}
    	return in_list; 
    }
    
    /**
     * Returns true at the first stored BSSID found in the scan, compared without case; a null or
     * empty scan list gives false. Unlike check_wifi_info_in_db, it leaves CurrentLocationName
     * alone.
     */
    public boolean check_wifi_info_in_scanlist(List<WifiInfo> wifiInfo)
    {   	
    	List<ScanResult> scanResult;
    	scanResult=wifiManager.getWifiList();
    	if(scanResult!=null)
    	{   	
	    	for(int i=0;i<scanResult.size();i++)
	    	{
	    		for(int j=0;j<wifiInfo.size();j++)
	    		{
	    			if(wifiInfo.get(j).bssid.equalsIgnoreCase(scanResult.get(i).BSSID)){
	    				return true;
	    			}
	    		}
	    	}
	    	return false;
    	}else
    	{
    		return false;
    	}
    }
    
    /**
     * Checks every stored and scanned pair without stopping early, so when several stored access
     * points are visible CurrentLocationName takes the location of the last match in wifiInfo
     * order. A null or empty scan list returns false and leaves the name unchanged.
     */
    public boolean check_wifi_info_in_db(List<WifiInfo> wifiInfo)
    {
    	boolean has_current_wifi=false;
    	List<ScanResult> scanResult;
    	scanResult=wifiManager.getWifiList();
    	if(scanResult!=null&&!scanResult.isEmpty())
    	{
        	for(int i=0;i<wifiInfo.size();i++)
        	{
        		for(int j=0;j<scanResult.size();j++)
        		{
        			if(wifiInfo.get(i).bssid.equalsIgnoreCase(scanResult.get(j).BSSID))
        			{
        				CurrentLocationName=wifiInfo.get(i).locationName;             				
        				has_current_wifi=true;
        			}
        		}
        	}  		
    	} 	
    	return has_current_wifi;
    }
    
	/**
	 * Types 1, 2, 3 and 8 are the GPRS, EDGE, UMTS and HSDPA constants of TelephonyManager; 4 to 7
	 * are CDMA, EVDO_0, EVDO_A and 1xRTT. For the first group an ASU of 15 gives -113+30 = -83
	 * dBm; any other type returns 0.
	 */
	public int getCurrentSignalStrength(SignalStrength signalStrength)
	{
		int netWorkType=Tel.getNetworkType();
	    int signalStrengthValue=0;
	    if( netWorkType==1||netWorkType==2||netWorkType==8||netWorkType==3)
	    {
	    	int asu=signalStrength.getGsmSignalStrength();
	        signalStrengthValue=-113+2*asu;	
	        
	    }else if(netWorkType==4||netWorkType==7||netWorkType==5||netWorkType==6){

	    	signalStrengthValue=signalStrength.getCdmaDbm();
	    }
	    return signalStrengthValue;	
	}  
	
    /**
     * Uses the same network-type groups as getCurrentSignalStrength. On GSM types the cell id and
     * LAC come from GsmCellLocation; on CDMA types the base station id is stored as cellId, the
     * network id as locationAreaCode and the system id as the network code. A null cell location
     * returns a record with cell 0, area 0 and codes "0". The lac, mcc and mnc fields are
     * overwritten on each call.
     */
    public CellIDInfo getCellIdInfo()
    {
        CellIDInfo currentCell=new CellIDInfo();    	
        int networkType=Tel.getNetworkType();
        if(networkType==1||networkType==2||networkType==8||networkType==3)
        {
        	gsm=(GsmCellLocation)Tel.getCellLocation();
        	if(gsm==null){
        		currentCell.cellId=0;
        		currentCell.locationAreaCode=0;
        		currentCell.mobileCountryCode="0";
        		currentCell.mobileNetworkCode="0";
        		return currentCell;
        	}      		
    		lac=gsm.getLac();
        	String net_work_operator=Tel.getNetworkOperator();
        	// Operator strings shorter than five characters fall back to MCC 460 and MNC 00. Others
        	// give the MCC from the first three characters and the MNC from the next two.
        	if(net_work_operator.isEmpty()||net_work_operator.length()<5)
        	{
        		mcc="460";
        		mnc="00";
        	}else
        	{
        	    if (Tel.getNetworkOperator().length()>=5)
        	    {
                    mcc = Tel.getNetworkOperator().substring(0,3);
                    mnc = Tel.getNetworkOperator().substring(3,5); 
        	    }else
        	    {
                	mcc="460";
                	mnc="00";
        	    }
        	}
            currentCell.cellId=gsm.getCid();
            currentCell.mobileCountryCode=mcc;
            currentCell.mobileNetworkCode=mnc;
            currentCell.locationAreaCode=lac;            		
        }else if(networkType==4||networkType==7||networkType==5||networkType==6)
        {
        	cdma=(CdmaCellLocation)Tel.getCellLocation();
        	if(cdma==null){
        		currentCell.cellId=0;
        		currentCell.locationAreaCode=0;
        		currentCell.mobileCountryCode="0";
        		currentCell.mobileNetworkCode="0";
        		return currentCell;
        	} 
        	lac=cdma.getNetworkId();
        	// A CDMA operator string of five or more characters gives the MCC from its first
        	// three; otherwise 460 is used. The MNC always comes from the system id.
        	if (Tel.getNetworkOperator().length()>=5)
        	{
                mcc = Tel.getNetworkOperator().substring(0,3);
        	}else{
        		mcc="460";
        	}
        	mnc=String.valueOf(cdma.getSystemId());
            currentCell.cellId=cdma.getBaseStationId();
            currentCell.mobileCountryCode=mcc;
            currentCell.mobileNetworkCode=mnc;
            currentCell.locationAreaCode=lac;
        }
        // Network types outside both groups never set the codes; these checks turn a null code
        // into "0".
        if(currentCell.mobileCountryCode==null)
        {
        	currentCell.mobileCountryCode="0";
        }
        if(currentCell.mobileNetworkCode==null)
        {
        	currentCell.mobileNetworkCode="0";
        }
        return currentCell;  
    }
    
    /**
     * Any nonzero value, 2 included, gives true, which is why setHardwareStatesForLocation filters
     * out 2 before calling it.
     */
    public boolean intToBoolean(int enable) 
    {
    	return enable != 0;
    }
    
    public CellIDInfo getCurrentCellIdInfo()
    {
    return current_info;
    }
    
    /**
     * Lets a bound client force the state machine; the next signal update continues from the mode
     * set here.
     */
    public void setCurrentMode(int mode)
    {
    	System.out.println(" 7777  .......set currentMode ....="+mode);
    	currentMode.setCurrentMode(mode);
    }
    
    public void setCurrentLocationName(String locationName)
    {
    	System.out.println(" 7777  ......set current location name ="+locationName);
    	CurrentLocationName=locationName;
    	
    	// suspend the leave-location check for two minutes
    	is_out_location_check_enable=false;
    	System.out.println(" 7777  ....set current..is_out_location_check_enable ="+is_out_location_check_enable);
    	// Each call starts a new one-shot Timer; message 5, two minutes later, turns the leave
    	// check back on and cancels that timer.
    	not_leave_time=new Timer();
    	not_leave_time.schedule(new MyTimeTask(5), 120000);
    }
    
    public void set_select_cell(CellIDInfo cellinfo)
    {
    	select_cell_info=cellinfo;
    } 
    
    public int getCurrentMode()
    {
    	int mode=currentMode.getCurrentMode();
    	return mode;
    }
    public String getCurrentLocationName()
    {
    	String locationName=CurrentLocationName;
    	return locationName;
    }
    
    public CellIDInfo get_select_cell()
    {
    	CellIDInfo cell_info=select_cell_info;
    	return cell_info;
    }
    
    /**
     * Replaces current_info with a fresh reading whose sample list holds just this signal value,
     * then broadcasts CellChanged with the cell id, the three codes and the strength as extras.
     */
    public void sendCurrenCellInfoToUi(SignalStrength signalStrength)
    { 
    	int signal=getCurrentSignalStrength(signalStrength);
    	smartContrlSP.getInt("limt_value", 8);
    	current_info=this.getCellIdInfo();
    	current_info.signalStrength=signal;
    	current_info.signalStrengthList=new ArrayList<Integer>();
    	current_info.signalStrengthList.add(signal);

	    Intent  intent=new Intent();
		intent.setAction("android.intent.action.CellChanged");  
		intent.putExtra("cellId",current_info.cellId);
		intent.putExtra("mobileCountryCode", current_info.mobileCountryCode);
		intent.putExtra("mobileNetworkCode", current_info.mobileNetworkCode);
		intent.putExtra("locationAreaCode", current_info.locationAreaCode);
		intent.putExtra("signalStrength", current_info.signalStrength);

		SmartControlService.this.sendBroadcast(intent);
    }
    
    /**
     * Applies up to eight settings through HardwareSetting; brightness is passed as its raw
     * number, and the rest go through intToBoolean. LocationNameChanged is broadcast even when
     * every setting is 2.
     */
    public void setHardwareStatesForLocation(Location location)
    {

		System.out.println(" 7777 at in ....setHardwareStates..location.bluetooth....."+location.bluetooth);
		System.out.println(" 7777 at in ....setHardwareStates..location.fly....."+location.fly);
		System.out.println(" 7777 at in ....setHardwareStates..location.autosync....."+location.autosync);
		System.out.println(" 7777 at in ....setHardwareStates..location.mute....."+location.mute);
		System.out.println(" 7777 at in ....setHardwareStates..location.vibration....."+location.vibration);
		System.out.println(" 7777 at in ....setHardwareStates..location.wifi....."+location.wifi);
		System.out.println(" 7777 at in ....setHardwareStates..location.data....."+location.data);
		System.out.println(" 7777 at in ....setHardwareStates..location.brightness....."+location.brightness);
		System.out.println(" 7777 at in ....setHardwareStates..location.enable....."+location.enable);

		// a value of 2 leaves the setting unchanged
    	if(location.bluetooth!=2){
    		HInfo.set_bluetooth(intToBoolean(location.bluetooth));
    	}   	
    	if(location.fly!=2){
    		HInfo.setFlyStatus(intToBoolean(location.fly));
    	}
    	if(location.autosync!=2){
    		HInfo.set_autosync(intToBoolean(location.autosync));
    	}
    	if(location.mute!=2){
    		HInfo.set_mute(intToBoolean(location.mute));
    	}
    	if(location.vibration!=2){
    		HInfo.set_vibration(intToBoolean(location.vibration));
    	}
    	if(location.wifi!=2){
    		HInfo.set_wifi(intToBoolean(location.wifi));
    	}
    	if(location.data!=2){
    		HInfo.setMobileDataStatus(intToBoolean(location.data));
    	}
    	if(location.brightness!=2){
    		HInfo.setBrightState(location.brightness);
    	}
    	
		Intent  intent=new Intent();
		intent.setAction("android.intent.action.LocationNameChanged");   
		intent.putExtra("locationName",location.locationName);
		SmartControlService.this.sendBroadcast(intent);
    }
    
    /**
     * Compares each stored location name with CurrentLocationName without case and re-reads the
     * list from the database on every iteration. For each match it applies the settings, schedules
     * message 1, moves to mode 4 and broadcasts LocationChanged; with no match nothing is applied
     * and the mode is left as it was.
     */
    public void setHardwareStates()
    {
		System.out.println(" 7777 at in mode 3....setHardwareStates......."+this.getDatabaseLocationList().size());
    	for(int i=0;i<this.getDatabaseLocationList().size();i++)
    	{   		
      		System.out.println(" 7777 at in mode 3....locatonName=="+this.getDatabaseLocationList().get(i).locationName);
      		System.out.println(" 7777 at in mode 3....CurrentLocationName=="+CurrentLocationName);
    		if(this.getDatabaseLocationList().get(i).locationName.equalsIgnoreCase(CurrentLocationName))
    		{
    			setHardwareStatesForLocation(this.getDatabaseLocationList().get(i));
    			
    			//check the wifi connection after 10 seconds, then change to mode 4.
    			checkwificonnect_timer=new Timer();
    			checkwificonnect_timer.schedule(new MyTimeTask(1), 10000);
  			currentMode.setCurrentMode(4);
    			
    			
    			//send location changed
    			
    			Intent  intent=new Intent();
    			intent.setAction("android.intent.action.LocationChanged");   
    			SmartControlService.this.sendBroadcast(intent);
    		}
    	}
    }
    
    /**
     * Returns true when it decides the phone has left the current location. With wifi on it needs
     * a finished scan: no stored BSSID in it means leaving, while an unfinished scan only starts a
     * new one and returns false. With wifi off, the test is whether the current cell id is stored.
     * On leaving it applies the default location if that record is enabled, resets to mode 0,
     * clears the sample cache, sets the unknown-location name and broadcasts LocationChanged.
     */
    public boolean  checkNowOutCurrentLocation()
    {
    	boolean mode0_done=false;
    	if(wifiManager.wifi_is_enable())//check whether wifi is enabled
    	{
    		if(wifi_scan_compeleted)
    		{	
				if(!check_wifi_info_in_scanlist(this.getDatabaseWifiInfoList())){
    				System.out.println(" 7777  int mode 4  has  not wifi ");
    				if(intToBoolean(this.getDefaultLocation().enable))
    				{
    					setHardwareStatesForLocation(this.getDefaultLocation());
    				}
    			is_wifi_have=false;
    			currentMode.setCurrentMode(0);
    			wifi_scan_compeleted=false;
    			cellinfoCacheList.clear();
    			mode0_done=true;
    			CurrentLocationName=this.getResources().getString(R.string.unknown_location);

    			Intent  intent=new Intent();
    			intent.setAction("android.intent.action.LocationChanged");  
    			SmartControlService.this.sendBroadcast(intent);
    			}else
    			{
    				mode0_done=false;
    			}
    		}else 
    		{
    			wifiManager.startScan();
    		}
    	
    	}else//wifi is not enabled
    	{
    		if(!check_cell_info_in_list(current_info))//check need o change to normal mode. 
    		{
    			System.out.println(" 7777  int mode 4  has  not the cell ");
    			CurrentLocationName=this.getResources().getString(R.string.unknown_location);
    			
    			System.out.println(" 7777  int mode 4 set Default....location");
    			if(intToBoolean(this.getDefaultLocation().enable))
    			{
    				setHardwareStatesForLocation(this.getDefaultLocation());
    			}
    			is_wifi_have=false;
    			CurrentLocationName=this.getResources().getString(R.string.unknown_location);
    		
    			Intent  intent=new Intent();
    			intent.setAction("android.intent.action.LocationChanged");   
    			SmartControlService.this.sendBroadcast(intent);
    		
    			currentMode.setCurrentMode(0);
    			cellinfoCacheList.clear();
    			mode0_done=true;			
    		}else{
    			mode0_done=false;
    		}
    	}
    	return mode0_done;
    }
    
    /**
     * For a stored cell, samples pile up in the cache entry. The first update creates a one-sample
     * list, and later ones add to it until it holds 20. The next update then averages them with
     * integer division, so samples summing to -1705 give -85, clears the list and writes the
     * average to the database; that update's own sample is not kept, so after the first write each
     * write takes 21 updates. An unstored cell is inserted under CurrentLocationName.
     */
    public void changedOrInsertCellInfoToDB()
    {
		if(check_cell_info_in_list(current_info)) //collect 20 signal strength samples, then store their average.
		{
			boolean has_cellinfo=false;
			for(int i=0;i<cellinfoCacheList.size();i++)
			{
				if(select_cell_info.cellId==cellinfoCacheList.get(i).cellId)
				{
					has_cellinfo=true;

					System.out.println(" 7777  int mode 4 cache list has current cellId");
					System.out.println(" 7777  int mode 4 signalStrengthList size"+cellinfoCacheList.get(i).signalStrengthList.size());

					if(cellinfoCacheList.get(i).signalStrengthList.size()>=20)
					{
						int signal_value_total=0; 
						for(int j=0;j<20;j++){
							signal_value_total+=cellinfoCacheList.get(i).signalStrengthList.get(j);			
						} 
						int signal_value_avg=(int)(signal_value_total/20);
						select_cell_info.signalStrength=signal_value_avg;
						cellinfoCacheList.get(i).signalStrengthList.clear();
						
						//update the cell in the database.
						helper.changedCellInfo(select_cell_info);
					}else
					{
						System.out.println(" 7777  int mode 4 signalStrengthList size"+cellinfoCacheList.get(i).signalStrengthList.size());
						cellinfoCacheList.get(i).signalStrengthList.add(current_info.signalStrength);
					}
					break;
				}
			}
			if(!has_cellinfo)
			{
				System.out.println(" 7777  int add to cellinfoCacheList");
				select_cell_info.signalStrengthList=new ArrayList<Integer>();
				select_cell_info.signalStrengthList.add(current_info.signalStrength);
				cellinfoCacheList.add(select_cell_info);
			}
		}else 
		{
			current_info.locationName=CurrentLocationName;
			System.out.println(" 7777  int mode 4 insert new cell");
			helper.insertCell(current_info);
        }
    }	
    /**
     * Returns true only when a finished scan shows a stored access point; in that case
     * check_wifi_info_in_db has already set CurrentLocationName and the mode becomes 3. Switching
     * wifi on or starting a scan returns false and leaves the mode at 2, so the work continues on
     * a later signal update.
     */
    public boolean checkWifiSates()
    {
    	boolean checkGood=false;
    	System.out.println(" 7777  int mode 2 check wifi state");
	    	if(!wifiManager.wifi_is_enable()&&is_check_wifi)
	    	{
				System.out.println(" 7777  int mode 2 wifi no open");
				wifiManager.openWifi();	
	    	}else if(wifi_scan_compeleted)
	    	{			
				System.out.println(" 7777  int mode 2 wifi scan compeleted...ok");
		    	// On a miss, wifi is closed, the mode drops to 0 and the scan flag is cleared; the
		    	// tenth miss in a row pauses checks for wifiCheckTime milliseconds, five minutes
		    	// by default, until message 4.
		    	if(!check_wifi_info_in_db(this.getDatabaseWifiInfoList()))//check at wifi database if not have.
		    	{
					System.out.println(" 7777  int mode 2....is not  wifi ");
					wifiManager.closeWifi();
					currentMode.setCurrentMode(0);
					checkGood=false;
					is_wifi_have=false;
					wifi_scan_compeleted=false;
					connectTimes++;
					System.out.println(" 7777  connectTimees......."+connectTimes);
					// after 10 failed attempts, pause the wifi check for wifiCheckTime
					if(connectTimes==10)
					{
						System.out.println(" 7777  connectTimees......."+connectTimes);
						is_check_wifi=false;
						wifi_check_time=new Timer();
						connectTimes=0;
						wifi_check_time.schedule(new MyTimeTask(4), wifiCheckTime);
					}
				}else//scan completed and a known wifi is present
				{
					is_wifi_have=true;  
					currentMode.setCurrentMode(3);
					checkGood=true;
					connectTimes=0;
				}
			}else	//wifi is open, scan not completed
			{
			wifiManager.startScan();		
			}	
    	return checkGood;
    }  
    
	public void onSignalStrengthsChangedForTimer() 
	{
	}
    
	public class MyPhoneStateListener extends PhoneStateListener
    {
		public void onSignalStrengthsChanged(SignalStrength signalStrength)
		{	
		super.onSignalStrengthsChanged(signalStrength);

		sendCurrenCellInfoToUi(signalStrength);

		int current_mode=currentMode.getCurrentMode();
		
		// Mode 4 is let through even with no enabled location, so leaving can still be detected
		// after locations are disabled.
		if (is_has_location_enable(getDatabaseLocationList())||current_mode==4)//check whether there are enabled locations
		{	
				// each mode that succeeds falls through to the next one
				switch(current_mode)
				{
				// A stored cell sets select_cell_info and moves to mode 1, then falls into case 1
				// within the same update.
				case 0: 
					System.out.println(" 7777  int mode 0 ");	
					if(check_cell_info_in_list(current_info))
					{
						currentMode.setCurrentMode(1);
					}else{
						currentMode.setCurrentMode(0);
						return;
					}
				// A reading outside the tolerance window drops back to mode 0; inside it moves to
				// mode 2 and falls through.
				case 1:  
					System.out.println(" 7777  int mode 1 ");
					
					if(!check_cell_siganl_info())//check siganl strenth whether is changed.
					{
						currentMode.setCurrentMode(0);
						return;
					}else{
						currentMode.setCurrentMode(2);
					}
				// checkWifiSates sets the mode itself, to 0 on a miss, 3 on a hit or left at 2
				// while scanning, so returning here keeps that choice.
				case 2: 
					System.out.println(" 7777  int mode 2 ");
					
					if(!checkWifiSates())//not have wifi in database.
					{
						return;
					}					 			
				// CurrentLocationName here is the one set by the wifi match in mode 2; a disabled
				// location returns to mode 0.
				case 3: 
					System.out.println(" 7777  int mode 3 ");
					if(!is_wifi_have)
					{
						return;
					}else{
						
						System.out.println(" 7777  int mode 3 is have wifi");
						if(helper.getLocationListForLocationName(CurrentLocationName).enable!=1)//get location by locationName.
						{	
							currentMode.setCurrentMode(0);
							return;
						}else{	
							// setHardwareStates moves to mode 4, and the fall-through below runs
							// the leave check at once against the same scan that just matched.
							setHardwareStates();  //apply the hardware states of the enabled location.
						}		
					}
				// Records a sample when the leave check is suspended or finds the phone still
				// present; when leaving is detected the mode is already 0 and no sample is stored.
				case 4:
					System.out.println(" 7777  int mode 4 ");
					
					System.out.println(" 7777  ....int mode 4..is_out_location_check_enable ="+is_out_location_check_enable);
					
					if(is_out_location_check_enable==false||!checkNowOutCurrentLocation())		
					{
						changedOrInsertCellInfoToDB();
					}
					return;
				default:
					currentMode.setCurrentMode(0);
					return;
				}		
		}//if location is 1
	
	    }//onSignalStrengthsChanged
		/**
		 * Does no work beyond super; the cell is read again through getCellIdInfo on each signal
		 * update.
		 */
		@Override
		public void onCellLocationChanged(CellLocation location) 
		{
			super.onCellLocationChanged(location);
		}
    }
	/**
	 * Marks every finished scan. When the mode is 4 and HInfo.getFlyStatus() returns true, it also
	 * runs a wifi leave check right away: with no stored BSSID visible it closes wifi, applies the
	 * default location if enabled and resets to mode 0, without broadcasting or renaming.
	 */
	private class WifiReceiver extends BroadcastReceiver
    {
		public void onReceive(Context c, Intent intent)
		{
			System.out.println("77777 can get ...scan completeced ....");
	    	wifi_scan_compeleted=true;
	    	
	    	 if((getCurrentMode()==4)&&HInfo.getFlyStatus())
	    	 {
	    		 if (wifiManager.wifi_is_enable())//check whether wifi is enabled
	    	    	{
	    	    		if(wifi_scan_compeleted)
	    	    		{	
	    					if(!check_wifi_info_in_scanlist(getDatabaseWifiInfoList())){
	    	    				System.out.println(" 7777  int mode 4  has  not wifi ");
	    	    				wifiManager.closeWifi();
	    						if(getDefaultLocation().enable==1)
	    	    				{
	    	    					setHardwareStatesForLocation(getDefaultLocation());
	    	    				}
	    	    			    is_wifi_have=false;
	    	    			    currentMode.setCurrentMode(0);
	    	    			    wifi_scan_compeleted=false;
	    	    			    cellinfoCacheList.clear();
	    	    			}
	    	    		}else 
	    	    		{
	    	    			
	    	    			wifiManager.startScan();
	    	    		}
	    	    	}
	    	 } 		 	    	
	    }
    }
	
	/**
	 * Runs on its Timer's background thread and only posts its index to handler. The codes are 1
	 * for the wifi connection check, 2 for the screen check, 3 for the wake lock release, 4 to
	 * resume wifi checks and 5 to resume the leave check.
	 */
	private class  MyTimeTask extends TimerTask{
		private int  index;
		
	    public MyTimeTask(int index) {
			super(); 
			this.index = index;
		}
		public void run() {         
			 Message message = new Message();        
			 message.what = index;         
			 handler.sendMessage(message);
	    	}
		}	 
	
    /**
     * Created with no explicit Looper, so messages are handled on the thread that built the
     * service.
     */
    private Handler  handler = new Handler(){        
  		public void handleMessage(Message msg) {  
  			
  			    switch(msg.what){
  		    		case 5:
  		    			
  		    			System.out.println(" 7777  ....int case 5..is_out_location_check_enable ="+is_out_location_check_enable);
  		    			is_out_location_check_enable=true;
  		    			// The one-shot task has already run; cancelling its Timer ends that
  		    			// timer's background thread.
  		    			not_leave_time.cancel();  		    			
  		    			
  		    		break;
  		    		case 1:
  		    			
  		    			// Runs ten seconds after settings were applied; wifi stays on only if it
  		    			// has connected by then.
  		    			if(!wifiManager.wifi_is_connected())
        				{
        					System.out.println(" 7777  int mode 2 close.....close.....close.....wifi");
        					wifiManager.closeWifi();
        				}  				
    					checkwificonnect_timer.cancel();
  		    			break;  		    			
    				case 2:    					
    					// When the screen is off, a full wake lock with ACQUIRE_CAUSES_WAKEUP
    					// turns it on, and message 3 releases the lock five seconds later; when
    					// the screen is on, nothing happens until the next period.
    					if(!powermanager.isScreenOn())
    					{	
    						wakeLock= powermanager.newWakeLock(PowerManager.FULL_WAKE_LOCK  | PowerManager.ACQUIRE_CAUSES_WAKEUP, "my Tog");
    						wakeLock.acquire(); 
    						System.out.println(" 7777  int checkout screenon .set on........");
    						ScreenOff_timer=new Timer();
    						ScreenOff_timer.schedule(new MyTimeTask(3), 5000);   						
    					}
    					break;
    				case 3:    					
    					// The guard skips the release when no lock was taken or it is no longer
    					// held, and clearing the field keeps a later message 3 from acting twice.
    					if(wakeLock!=null&&wakeLock.isHeld()){
    						System.out.println(" 7777  int checkout screenon .set off........");
    						wakeLock.release();
    						wakeLock=null;
    						ScreenOff_timer.cancel();
    					}
    					break;
    				case 4:    					
    					// Lets checkWifiSates switch wifi on again; connectTimes was already reset
    					// when the pause began.
    					is_check_wifi=true; 
    					wifi_check_time.cancel();
    					break;
    			}
       		super.handleMessage(msg);
  		}      	 
     };  	
}
