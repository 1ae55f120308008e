/*
 * Data record for one saved location: an int value per setting, an enable flag starting at 1, a
 * default marker and a name.
 */
package com.drarevan.battery.smartcontrol;

public class Location {
	public int _id ;
	public int brightness = 0;
	public int bluetooth = 0;
	public int data = 0;
	public int mute = 0;
	public int wifi = 0;
	public int vibration = 0;
	public int autosync = 0;
	public int fly = 0;
	public int enable = 1;
	public int defaultLocation = 0 ;
	public String locationName ;
}
