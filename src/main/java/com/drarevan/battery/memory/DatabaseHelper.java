/*
 * SQLite store for an app's settings: a list of ignored package names, a map from package name to
 * a pinyin app name, and location profiles whose cell and wifi rows point back to them through the
 * locationName text. One shared helper comes from createInstance, and every read and write goes
 * through getWritableDatabase. Because onOpen reruns onCreate, each open re-issues the CREATE
 * TABLE IF NOT EXISTS statements. The ignore list and the pinyin map are cached in memory on first
 * read, and the insert and remove methods then keep the cache and the table in step. Cell and wifi
 * rows are tied to a location only by name, so removing or renaming a location goes through every
 * table by that name.
 */
package com.drarevan.battery.memory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.drarevan.battery.smartcontrol.CellIDInfo;
import com.drarevan.battery.smartcontrol.Location;
import com.drarevan.battery.smartcontrol.WifiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All queries below fetch columns by name through getColumnIndex, so the column names in the
 * CREATE strings and in the ContentValues keys must stay identical.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Passed to the SQLiteOpenHelper constructor; raising it makes the framework call onUpgrade on
	 * an older file.
	 */
	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "linpusmemorydb";
	
	public static final String IGNORELIST_TB = "ignorelisttable";
	public static final String APPPINYIN_NAME = "apppinyinname";
	public static final String LOCATION_INFO = "locationinfo";
	public static final String CELL_INFO = "cellinfo";
	public static final String WIFI_INFO = "wifiinfo";
	public static final String PACKAGENAME = "package_name";
	/**
	 * Joined with DB_NAME only by isDBExist to probe for the file; the helper itself opens the
	 * database by name through the framework.
	 */
	public final static String DB_PATH = "/data/data/com.drarevan.battery/databases/";
	/**
	 * One TEXT column with no key or unique constraint, so the same package can be stored more
	 * than once.
	 */
	public static final String CREATE_HOMESCREEN_TB = "CREATE TABLE IF NOT EXISTS " + IGNORELIST_TB + " ("
			+ PACKAGENAME + " TEXT )";
	public static final String APPNAMEPINYIN = "appname_pinyin";
	/**
	 * No key either: inserting a package twice leaves two rows, and the cached map keeps only the
	 * value read last.
	 */
	public static final String CREATE_APPNAME_TB = "CREATE TABLE IF NOT EXISTS " + APPPINYIN_NAME + " ("
			+ PACKAGENAME + " TEXT ,"
			+ APPNAMEPINYIN + " TEXT )";
	/**
	 * Device settings are stored as INT columns copied straight from the Location fields;
	 * defaultLocation equal to 1 marks the default profile for getDefaultLocation and
	 * getLocationListNoDefault.
	 */
	public static final String LOCATION_INFO_TB = "CREATE TABLE IF NOT EXISTS " + LOCATION_INFO + " ( " +
			BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + 
			"locationName TEXT " + "," + 
			"brightness INT " + "," + 
			"bluetooth INT " + "," + 
			"data INT " + "," + 
			"mute INT " + "," + 
			"wifi INT " + "," + 
			"vibration INT " + "," + 
			"autosync INT " + "," + 
			"fly INT " + "," + 
			"enable INT " + "," + 
			"defaultLocation INT " + "," + 
			"relyWifi INT " + ")"; 
	
	/**
	 * locationName here is plain text with no foreign key; changedLocation and removeLocation keep
	 * it matched to the location table by hand.
	 */
	public static final String CELL_INFO_TB = "CREATE TABLE IF NOT EXISTS " + CELL_INFO + " ( " +
			BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + 
			"locationName TEXT " + "," + 
			"cellId INT " + "," + 
			"mobileCountryCode TEXT " + "," + 
			"mobileNetworkCode TEXT " + "," + 
			"locationAreaCode INT " + "," + 
			"signalStrength INT " + ")"; 
	
	/**
	 * _id is the only handle removeoldWifi uses to delete a single network from a location.
	 */
	public static final String WIFI_INFO_TB = "CREATE TABLE IF NOT EXISTS " + WIFI_INFO + " ( " +
			BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + 
			"locationName TEXT " + "," + 
			"networkId INT " + "," + 
			"ssid TEXT " + "," + 
			"bssid TEXT " + ")"; 
	private HashMap<Integer, Integer> cellinfo;
	
	/**
	 * Both flags start true so the first call to each getter loads from the table; the getters set
	 * them false after loading.
	 */
	private boolean isGetIgnoreData = true;
	private boolean isGetPinyinData = true;
	/**
	 * Filled by getAllIgnorePackageName and then edited in place by the insert and remove methods,
	 * but only once loaded, since they skip it while it is null.
	 */
	private ArrayList<String> ignorePackageNames;
	/**
	 * Maps package name to the pinyin name, filled by getAllPackageNameandAppNamePinYin.
	 */
	private HashMap<String, String> ignorePinyins;
	
	
	/**
	 * If the probe finds no file, getWritableDatabase makes the framework create it, which runs
	 * onCreate and then onOpen.
	 */
	DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION); 
        if(!isDBExist()){
        	 getWritableDatabase();//for creating database
        }
        
    }  
	private static DatabaseHelper mInstance;
	/**
	 * Lazily builds one helper and keeps the first caller's context; contexts passed later are
	 * ignored until destory clears the field.
	 */
	public static DatabaseHelper createInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseHelper(context);
		}
		return mInstance;
	}
	
	
	
	/**
	 * Opens the file read-only only to see whether it exists, then closes it; any open failure is
	 * printed and counts as missing.
	 */
	private boolean isDBExist(){
    	SQLiteDatabase db=null;
    	try{
    		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	if(db!=null){
    		db.close();
    	}
    	return (db==null)?false:true;
    }
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		onCreate(db);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(CREATE_HOMESCREEN_TB);
			db.execSQL(CREATE_APPNAME_TB);
			db.execSQL(LOCATION_INFO_TB);
			db.execSQL(CELL_INFO_TB);
			db.execSQL(WIFI_INFO_TB);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Deletes by name in all three tables, so every cell and wifi row carrying that name goes as
	 * well, even rows that another location with the same name also relies on.
	 */
	public void removeLocation(Location loca) {
		System.out.println("77777........in...removeLocation..."+loca.locationName);
		long lRes = getWritableDatabase().delete(LOCATION_INFO, "locationName= ? ", new String[]{loca.locationName});
		if (lRes == -1) {
			Log.e("DatabaseHelper", "Error delete LOCATION INFO or updating row");
		}
		long lRes1 = getWritableDatabase().delete(CELL_INFO, "locationName= ? ", new String[]{loca.locationName});
		if (lRes1 == -1) {
			Log.e("DatabaseHelper", "Error delete CELL_INFO or updating row");
		}
		long lRes2 = getWritableDatabase().delete(WIFI_INFO, "locationName = ?", new String[]{loca.locationName});
		if (lRes2 == -1) {
			Log.e("DatabaseHelper", "Error delete WIFI INFO or updating row");
		}
		
		
	}
	
	/**
	 * Deletes one row by the _id read from the table; insertWifi never fills wi._id, so the object
	 * must come from one of the wifi list getters.
	 */
	public void removeoldWifi(WifiInfo wi) {
		System.out.println("7777######removeoldWifi name"+wi.ssid);
		System.out.println("7777######removeoldWifi name"+wi._id);
		long lRes = getWritableDatabase().delete(WIFI_INFO, BaseColumns._ID + " = " + wi._id, null);
		if (lRes == -1) {
			Log.e("DatabaseHelper", "Error delete WIFI INFO or updating row");
		}
	}
	
	/**
	 * The old name is read before the update because afterwards the row holds only the new name
	 * and the child rows could no longer be found by it.
	 */
	public void changedLocation(Location loca) {
		System.out.println("7777######changedLocation name"+loca.locationName);
		System.out.println("7777######changedLocation enable "+loca.enable );
		System.out.println("7777######changedLocation _id"+loca._id);
		String query = "SELECT * FROM  " + LOCATION_INFO + " WHERE " + BaseColumns._ID 
		+ "=" + loca._id ;
		// If no row has loca._id, this placeholder stays, differs from any real name, and the
		// relink below then targets rows whose name equals the placeholder.
		String old_locationName = "no value";
		Cursor c = getWritableDatabase().rawQuery(query, null);
		while(c.moveToNext()) {
			c.getInt(c.getColumnIndex(BaseColumns._ID));
			old_locationName = c.getString(c.getColumnIndex("locationName"));
		}
		c.close();
		
		// defaultLocation and relyWifi are not written here, so the update leaves a profile's
		// default flag as it was when inserted.
		ContentValues val = new ContentValues();
		val.put("locationName", loca.locationName);
		val.put("brightness", loca.brightness);
		val.put("bluetooth", loca.bluetooth);
		val.put("data", loca.data);
		val.put("mute", loca.mute);
		val.put("wifi", loca.wifi);
		val.put("vibration", loca.vibration);
		val.put("autosync", loca.autosync);
		val.put("fly", loca.fly);
		val.put("enable", loca.enable);
		long lRes = getWritableDatabase().update(LOCATION_INFO, val, BaseColumns._ID + " = " + loca._id, null);
		System.out.println("7777######changedLocation _res"+lRes);
		if (lRes == -1) {
			Log.e("DatabaseHelper", "Error update LOCATION INFO or updating row");
		}
		
		// Child rows are relinked whenever the name changes, e.g. "Home" to "Office" and also
		// "home" to "Home".
		if(!old_locationName.equals(loca.locationName)){
			ContentValues vals = new ContentValues();
			vals.put("locationName", loca.locationName);
			long wifires = getWritableDatabase().update(WIFI_INFO, vals, "locationName= ?", new String[]{old_locationName});
			if(wifires == -1){
				Log.e("DatabaseHelper", "Error update WIFI_INFO INFO or updating row");
			}
			long cellres = getWritableDatabase().update(CELL_INFO, vals, "locationName= ?", new String[]{old_locationName});
			if(cellres == -1){
				Log.e("DatabaseHelper", "Error update LOCATION INFO or updating row");
			}
		}
		
	}
	
	/**
	 * Matches on cellId alone, so the new signal strength is written to that cell under every
	 * location that stored it.
	 */
	public void changedCellInfo(CellIDInfo cellinfo) {
		ContentValues val = new ContentValues();
		val.put("signalStrength", cellinfo.signalStrength);
		long lRes = getWritableDatabase().update(CELL_INFO, val, "cellId="+cellinfo.cellId, null);
		if (lRes == -1) {
			Log.e("DatabaseHelper", "Error update Cell Info or updating row");
		}
	}
	
	
	/**
	 * The AUTOINCREMENT _id is not copied back into loca; a caller needing it must read the row
	 * again through one of the getters.
	 */
	public void insertLocation(Location loca) {
		ContentValues val = new ContentValues();
		val.put("locationName", loca.locationName);
		val.put("brightness", loca.brightness);
		val.put("bluetooth", loca.bluetooth);
		val.put("data", loca.data);
		val.put("mute", loca.mute);
		val.put("wifi", loca.wifi);
		val.put("vibration", loca.vibration);
		val.put("autosync", loca.autosync);
		val.put("defaultLocation",loca.defaultLocation);
		val.put("fly", loca.fly);
		val.put("enable", loca.enable);
		long lRes = getWritableDatabase().insert(LOCATION_INFO, null, val);
		if (lRes == -1) {
			Log.e("DatabaseHelper", "Error inserting LOCATION INFO or updating row");
		}
	}
	
	
	
	/**
	 * Reads the whole table in cursor order, with _id filled so the objects can later be passed to
	 * changedLocation.
	 */
	public List<Location> getLocationList() {
		ArrayList<Location> LocationList = new ArrayList<Location>();
		String query = "select * from " + LOCATION_INFO;
		Cursor cursor = getWritableDatabase().rawQuery(query, null);
		while (cursor.moveToNext()) {
			Location loca = new Location();
			loca.locationName = cursor.getString(cursor.getColumnIndex("locationName"));
			loca.brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
			loca.bluetooth = cursor.getInt(cursor.getColumnIndex("bluetooth"));
			loca.data = cursor.getInt(cursor.getColumnIndex("data"));
			loca.mute = cursor.getInt(cursor.getColumnIndex("mute"));
			loca.wifi = cursor.getInt(cursor.getColumnIndex("wifi"));
			loca.vibration = cursor.getInt(cursor.getColumnIndex("vibration"));
			loca.autosync = cursor.getInt(cursor.getColumnIndex("autosync"));
			loca.defaultLocation = cursor.getInt(cursor.getColumnIndex("defaultLocation"));
			loca.fly = cursor.getInt(cursor.getColumnIndex("fly"));
			loca.enable = cursor.getInt(cursor.getColumnIndex("enable"));
			loca._id = cursor.getInt(cursor.getColumnIndex("_id"));
			LocationList.add(loca);
		}
		cursor.close();
		return LocationList;
	}
	
	/**
	 * Same read as getLocationList, but rows with defaultLocation equal to 1 are dropped in Java
	 * rather than in the query; rows with any other value, 0 included, are kept.
	 */
	public List<Location> getLocationListNoDefault() {
		ArrayList<Location> LocationList = new ArrayList<Location>();
		String query = "select * from " + LOCATION_INFO;
		Cursor cursor = getWritableDatabase().rawQuery(query, null);
		while (cursor.moveToNext()) {
			Location loca = new Location();
			loca.locationName = cursor.getString(cursor.getColumnIndex("locationName"));
			loca.brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
			loca.bluetooth = cursor.getInt(cursor.getColumnIndex("bluetooth"));
			loca.data = cursor.getInt(cursor.getColumnIndex("data"));
			loca.mute = cursor.getInt(cursor.getColumnIndex("mute"));
			loca.wifi = cursor.getInt(cursor.getColumnIndex("wifi"));
			loca.vibration = cursor.getInt(cursor.getColumnIndex("vibration"));
			loca.autosync = cursor.getInt(cursor.getColumnIndex("autosync"));
			loca.defaultLocation = cursor.getInt(cursor.getColumnIndex("defaultLocation"));
			loca.fly = cursor.getInt(cursor.getColumnIndex("fly"));
			loca.enable = cursor.getInt(cursor.getColumnIndex("enable"));
			loca._id = cursor.getInt(cursor.getColumnIndex("_id"));
			if(loca.defaultLocation!=1){				
				LocationList.add(loca);
			}
		}
		cursor.close();
		return LocationList;
	}
	
	/**
	 * If several rows are flagged default, the loop overwrites loca so the last row read wins; if
	 * none is, the new Location comes back with no field set from the table.
	 */
	public Location getDefaultLocation() {
		Location loca = new Location();
		String query = "select * from " + LOCATION_INFO + "  WHERE " + "defaultLocation = " + 1;
		Cursor cursor = getWritableDatabase().rawQuery(query, null);
		while (cursor.moveToNext()) {
			loca.locationName = cursor.getString(cursor.getColumnIndex("locationName"));
			loca.brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
			loca.bluetooth = cursor.getInt(cursor.getColumnIndex("bluetooth"));
			loca.data = cursor.getInt(cursor.getColumnIndex("data"));
			loca.mute = cursor.getInt(cursor.getColumnIndex("mute"));
			loca.wifi = cursor.getInt(cursor.getColumnIndex("wifi"));
			loca.vibration = cursor.getInt(cursor.getColumnIndex("vibration"));
			loca.autosync = cursor.getInt(cursor.getColumnIndex("autosync"));
			loca.fly = cursor.getInt(cursor.getColumnIndex("fly"));
			loca.enable = cursor.getInt(cursor.getColumnIndex("enable"));
			loca.defaultLocation = cursor.getInt(cursor.getColumnIndex("defaultLocation"));
			loca._id = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return loca;
	}
	
	/**
	 * Same pattern by name: with duplicate names the last row read is returned, and an unknown
	 * name gives an unfilled Location.
	 */
	public Location getLocationListForLocationName(String name) {
		Location loca = new Location();
		String query = "select * from " + LOCATION_INFO + "  WHERE " + "locationName = ?";
		Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{name});
		while (cursor.moveToNext()) {
			loca.locationName = cursor.getString(cursor.getColumnIndex("locationName"));
			loca.brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
			loca.bluetooth = cursor.getInt(cursor.getColumnIndex("bluetooth"));
			loca.data = cursor.getInt(cursor.getColumnIndex("data"));
			loca.mute = cursor.getInt(cursor.getColumnIndex("mute"));
			loca.wifi = cursor.getInt(cursor.getColumnIndex("wifi"));
			loca.vibration = cursor.getInt(cursor.getColumnIndex("vibration"));
			loca.autosync = cursor.getInt(cursor.getColumnIndex("autosync"));
			loca.fly = cursor.getInt(cursor.getColumnIndex("fly"));
			loca.enable = cursor.getInt(cursor.getColumnIndex("enable"));
			loca.defaultLocation = cursor.getInt(cursor.getColumnIndex("defaultLocation"));
			loca._id = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return loca;
	}
	
	/**
	 * No check for an existing row, so saving the same cell twice for a location stores two rows.
	 */
	public void insertCell(CellIDInfo info) {
		ContentValues val = new ContentValues();
		val.put("locationName", info.locationName);
		val.put("cellId", info.cellId);
		val.put("mobileCountryCode", info.mobileCountryCode);
		val.put("mobileNetworkCode", info.mobileNetworkCode);
		val.put("locationAreaCode", info.locationAreaCode);
		val.put("signalStrength", info.signalStrength);
		long lRes = getWritableDatabase().insert(CELL_INFO, null, val);
		if (lRes == -1) {
			Log.e("DatabaseHelper", "Error inserting CELL INFO or updating row");
		}
	}
	
	/**
	 * CellIDInfo objects built here carry no _id, so cell rows can only be changed by cellId or
	 * removed by location name.
	 */
	public List<CellIDInfo> getCellIdInfoList() {
		ArrayList<CellIDInfo> CellIDInfoList = new ArrayList<CellIDInfo>();
		String query = "select * from " + CELL_INFO;
		Cursor cursor = getWritableDatabase().rawQuery(query, null);
		while (cursor.moveToNext()) {
			CellIDInfo cellinfo = new CellIDInfo();
			cellinfo.locationName = cursor.getString(cursor.getColumnIndex("locationName"));
			cellinfo.cellId = cursor.getInt(cursor.getColumnIndex("cellId"));
			cellinfo.mobileCountryCode = cursor.getString(cursor.getColumnIndex("mobileCountryCode"));
			cellinfo.mobileNetworkCode = cursor.getString(cursor.getColumnIndex("mobileNetworkCode"));
			cellinfo.locationAreaCode = cursor.getInt(cursor.getColumnIndex("locationAreaCode"));
			cellinfo.signalStrength = cursor.getInt(cursor.getColumnIndex("signalStrength"));
			CellIDInfoList.add(cellinfo);
		}
		cursor.close();
		return CellIDInfoList;
	}
	
	/**
	 * The name is passed as a bound argument, so names with quotes need no escaping.
	 */
	public List<CellIDInfo> getCellIdInfoListForLocationName(String name) {
		ArrayList<CellIDInfo> CellIDInfoList = new ArrayList<CellIDInfo>();
		String query = "select * from " + CELL_INFO + " WHERE " + "locationName = ?";
		Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{name});
		while (cursor.moveToNext()) {
			CellIDInfo cellinfo = new CellIDInfo();
			cellinfo.locationName = cursor.getString(cursor.getColumnIndex("locationName"));
			cellinfo.cellId = cursor.getInt(cursor.getColumnIndex("cellId"));
			cellinfo.mobileCountryCode = cursor.getString(cursor.getColumnIndex("mobileCountryCode"));
			cellinfo.mobileNetworkCode = cursor.getString(cursor.getColumnIndex("mobileNetworkCode"));
			cellinfo.locationAreaCode = cursor.getInt(cursor.getColumnIndex("locationAreaCode"));
			cellinfo.signalStrength = cursor.getInt(cursor.getColumnIndex("signalStrength"));
			CellIDInfoList.add(cellinfo);
		}
		cursor.close();
		return CellIDInfoList;
	}
	
	
	/**
	 * Fills _id, which removeoldWifi needs in order to delete exactly one network.
	 */
	public List<WifiInfo> getWifiInfoListForLocationName(String name) {
		ArrayList<WifiInfo> WifiinfoList = new ArrayList<WifiInfo>();
		String query = "select * from " + WIFI_INFO + "  WHERE " + "locationName = ?";
		Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{name});
		while (cursor.moveToNext()) {
			WifiInfo Wifiinfo = new WifiInfo();
			Wifiinfo.locationName = cursor.getString(cursor.getColumnIndex("locationName"));
			Wifiinfo.networkId = cursor.getInt(cursor.getColumnIndex("networkId"));
			Wifiinfo.bssid = cursor.getString(cursor.getColumnIndex("bssid"));
			Wifiinfo.ssid = cursor.getString(cursor.getColumnIndex("ssid"));
			Wifiinfo._id = cursor.getInt(cursor.getColumnIndex("_id"));
			WifiinfoList.add(Wifiinfo);
		}
		cursor.close();
		return WifiinfoList;
		
	}
	
	/**
	 * Returns rows from every location, each carrying its locationName.
	 */
	public List<WifiInfo> getWifiInfoList() {
		ArrayList<WifiInfo> WifiinfoList = new ArrayList<WifiInfo>();
		String query = "select * from " + WIFI_INFO ;
		Cursor cursor = getWritableDatabase().rawQuery(query, null);
		while (cursor.moveToNext()) {
			WifiInfo Wifiinfo = new WifiInfo();
			Wifiinfo.locationName = cursor.getString(cursor.getColumnIndex("locationName"));
			Wifiinfo.networkId = cursor.getInt(cursor.getColumnIndex("networkId"));
			Wifiinfo.bssid = cursor.getString(cursor.getColumnIndex("bssid"));
			Wifiinfo.ssid = cursor.getString(cursor.getColumnIndex("ssid"));
			Wifiinfo._id = cursor.getInt(cursor.getColumnIndex("_id"));
			WifiinfoList.add(Wifiinfo);
		}
		cursor.close();
		return WifiinfoList;
	}
	
	/**
	 * _id is assigned by the database and is not written back into info.
	 */
	public void insertWifi(WifiInfo info) {
		ContentValues val = new ContentValues();
		val.put("locationName", info.locationName);
		val.put("networkId", info.networkId);
		val.put("bssid", info.bssid);
		val.put("ssid", info.ssid);
		long lRes = getWritableDatabase().insert(WIFI_INFO, null, val);
		if (lRes == -1) {
			Log.e("DatabaseHelper", "Error inserting WIFI INFO or updating row");
		}
	}
	
	/**
	 * Only drops the shared reference so the next createInstance builds a new helper; the current
	 * helper is not closed here.
	 */
	public void destory(){
		mInstance = null;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		try {
			db.execSQL("DROP TABLE IF EXISTS" + CREATE_HOMESCREEN_TB);
			db.execSQL("DROP TABLE IF EXISTS" + CREATE_APPNAME_TB);
			db.execSQL("DROP TABLE IF EXISTS" + LOCATION_INFO_TB);
			db.execSQL("DROP TABLE IF EXISTS" + CELL_INFO_TB);
			db.execSQL("DROP TABLE IF EXISTS" + WIFI_INFO_TB);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		onCreate(db);
	}
	
	
	/**
	 * Reloads only while the flag is set or nothing is cached; after that it returns the same list
	 * object, so changes a caller makes to it change the cache too.
	 */
	public List<String> getAllIgnorePackageName() {
		if (isGetIgnoreData || (ignorePackageNames == null)) {
			ArrayList<String> IgnorePackageNameList = new ArrayList<String>();
			String query = "select * from " + IGNORELIST_TB;
			Cursor cursor = getWritableDatabase().rawQuery(query, null);
			while (cursor.moveToNext()) {
				String packageName = cursor.getString(cursor.getColumnIndex(PACKAGENAME));
				IgnorePackageNameList.add(packageName);
			}
			cursor.close();
			isGetIgnoreData = false;
			this.ignorePackageNames = IgnorePackageNameList;
		}
		return ignorePackageNames;
	}
	
	/**
	 * The cache is updated before the insert and keeps the name even if the insert returns -1.
	 */
	public void insertPackageToIgnoreList(String pn) {
		ContentValues val = new ContentValues();
		val.put(PACKAGENAME, pn);
		if (ignorePackageNames != null) {
			ignorePackageNames.add(pn);
		}
		long lRes = getWritableDatabase().insert(IGNORELIST_TB, null, val);
		if (lRes == -1) {
			Log.e("DatabaseHelper", "Error inserting or updating row");
		}
	}
	
	/**
	 * List.remove drops only the first matching entry, while the SQL delete removes every row with
	 * that name, so duplicates can leave the cache and the table out of step.
	 */
	public void removePackageNameFromIgnoreList(String pn) {
		ContentValues val = new ContentValues();
		val.put(PACKAGENAME, pn);
		if (ignorePackageNames != null) {
			ignorePackageNames.remove(pn);
		}
		// Bound argument through execSQL, so the package name is not spliced into the SQL text.
		getWritableDatabase().execSQL("delete from " + IGNORELIST_TB + " where " + PACKAGENAME + " = ?;", new Object[]{pn});
	}
	
	/**
	 * The map put replaces any earlier value for the package, while the table gains another row;
	 * both agree again after a reload only if the newest row is read last.
	 */
	public void insertPackageNameTb(String pn,String apn) {
		ContentValues val = new ContentValues();
		val.put(PACKAGENAME, pn);
		val.put(APPNAMEPINYIN, apn);
		
		if (ignorePinyins != null) {
			ignorePinyins.put(pn,apn);
		}
		long lRes = getWritableDatabase().insert(APPPINYIN_NAME, null, val);
		if (lRes == -1) {
			Log.e("DatabaseHelper", "Error inserting or updating row");
		}
		
	}
	
	/**
	 * The delete matches on package name alone, so every row for that package goes whatever its
	 * pinyin value.
	 */
	public void removePackageNamePackageNameTb(String pn,String apn) {
		ContentValues val = new ContentValues();
		val.put(PACKAGENAME, pn);
		val.put(APPNAMEPINYIN,apn);
		if (ignorePinyins != null) {
			ignorePinyins.remove(pn);
		}
		getWritableDatabase().execSQL("delete from " + APPPINYIN_NAME + " where " + PACKAGENAME + " = ?;", new Object[]{pn});
	}
	
	/**
	 * Cursor rows are put in read order, so for a package stored twice the row read last decides
	 * the cached value.
	 */
	public HashMap<String, String> getAllPackageNameandAppNamePinYin() {
		if (isGetPinyinData || (ignorePinyins == null)) {
			HashMap<String, String> packageNameAndAppName = new HashMap<String, String>();
			String query = "select * from " + APPPINYIN_NAME;
			Cursor cursor = getWritableDatabase().rawQuery(query, null);
			while (cursor.moveToNext()) {
				String packageName = cursor.getString(cursor.getColumnIndex(PACKAGENAME));
				String appName = cursor.getString(cursor.getColumnIndex(APPNAMEPINYIN));
				packageNameAndAppName.put(packageName, appName);
			}
			cursor.close();
			this.ignorePinyins = packageNameAndAppName;
			isGetPinyinData = false;
		}
		return ignorePinyins;
	}

}
