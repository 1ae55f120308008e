package com.drarevan.battery.memory;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one running process. Changes to the selection state are pushed to the registered
 * listeners, as in MachinPackageInfo.
 */
public class ProcessInfo {
	private int pid;
	private String processName;
	private int memSize;
	private Drawable icon;
	private String name;
	private String packageName;
	private boolean isSelected = false;
	private List<Listener> listener = new ArrayList<Listener>();

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getProcessName() {
		return processName;
	}

	public void setPocessName(String processName) {
		this.processName = processName;
	}

	/**
	 * Size in bytes.
	 */
	public int getMemSize() {
		return memSize;
	}

	public void setMemSize(int memSize) {
		this.memSize = memSize;
	}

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
	 * Until setPackageName is called (the auto-kill list never calls it), the package is the
	 * process name up to its first ':'.
	 */
	public String getPackageName() {
		if (packageName == null) {
			return processName == null ? "" : processName.split(":")[0];
		}
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Every listener is called in the order it was registered, even when the value does not
	 * change.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		for (Listener l : this.listener) {
			l.onSelected(isSelected);
		}
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	/**
	 * Adds rather than replaces: the group page and the row both listen.
	 */
	public void setListener(Listener l) {
		this.listener.add(l);
	}

	public void removeListener(Listener l) {
		this.listener.remove(l);
	}

	public interface Listener {
		public void onSelected(boolean whether);
	}
}
