/*
 * Plain mutable record of two int ids and three strings: locationName, ssid and bssid.
 */
package com.drarevan.battery.smartcontrol;

public class WifiInfo {

    public int networkId;
    public int _id;
    public String locationName;
    public String ssid;
    public String bssid;

}
