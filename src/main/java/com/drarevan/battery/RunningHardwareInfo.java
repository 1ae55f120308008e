package com.drarevan.battery;

import android.graphics.drawable.Drawable;

/**
 * One row of the hardware consumption list. The rows are given raw power figures, and the total
 * is set once for the whole list, so it is shared by every row.
 */
public class RunningHardwareInfo {

	private static double totalPower;

	private Drawable icon;
	private String name;
	private double power;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * This row's share of the total, for example 2 of 8 gives 0.25. With a total of 0 the share is
	 * not a number (or infinite).
	 */
	public double getPower() {
		return power / totalPower;
	}

	public void setPower(double power) {
		this.power = power;
	}

	/**
	 * Sets the total for every row of the list.
	 */
	public void setTotalPower(double total) {
		totalPower = total;
	}
}
