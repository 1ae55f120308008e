package com.drarevan.battery;

import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * One row of the application consumption list. power is a raw figure: CPU ticks in current mode,
 * an estimate from the battery statistics otherwise.
 */
public class RunningAppInfo {

	private String appLabel;
	private Drawable appIcon;
	private String pkgName;
	private int uid;
	private int pid;
	private long power;

	public RunningAppInfo() {
	}

	/**
	 * Starts power at the process's CPU time now, so that a later getAppProcessTime(pid) minus
	 * getPower() is the time the process used in between.
	 */
	public RunningAppInfo(int pid) {
		this.pid = pid;
		this.power = getAppProcessTime(pid);
	}

	/**
	 * User plus system time of the process in clock ticks, from /proc/<pid>/stat. Returns 0 when
	 * the file cannot be read, for example once the process has ended.
	 */
	public long getAppProcessTime(int pid) {
		long time = 0;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
			String load;
			try {
				load = reader.readLine();
			} finally {
				reader.close();
			}
			// The command name in brackets may hold spaces, so the fields are counted after the
			// last ')': index 0 is the state (field 3), 11 is utime (field 14), 12 is stime
			// (field 15).
			String[] toks = load.substring(load.lastIndexOf(')') + 2).split(" ");
			time = Long.parseLong(toks[11]) + Long.parseLong(toks[12]);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return time;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getPid() {
		return pid;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}
}
