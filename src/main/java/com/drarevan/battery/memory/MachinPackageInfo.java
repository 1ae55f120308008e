/*
 * Holds the data for one app row: its PackageInfo, icon, names, an importance value and a
 * selection flag. Listeners registered through setListener are told each time the selection is
 * set. IgnoreListPageAdapter reads the PackageInfo and toggles the flag from the row checkbox.
 */
package com.drarevan.battery.memory;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class MachinPackageInfo {
    private PackageInfo packageInfo;
    private Drawable drawable;
    private String packageName;
    private String appNameByPinYin;
    private String appName;
    private int important;
    private boolean isSelected = false;
    /**
     * Listeners are only ever appended, never removed.
     */
    private List<Listener> listener = new ArrayList<Listener>();

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppNameByPinYin() {
        return appNameByPinYin;
    }

    public void setAppNameByPinYin(String appNameByPinYin) {
        this.appNameByPinYin = appNameByPinYin;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    /**
     * Every registered listener is called in registration order on each call, even when the value
     * does not change.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (this.listener != null && this.listener.size() > 0) {
            for (Listener l : this.listener) {
                l.onSelected(isSelected);
            }
        }
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    /**
     * Adds rather than replaces. Registering the same listener twice makes it receive two calls
     * per change.
     */
    public void setListener(Listener l) {
        this.listener.add(l);
    }

    public interface Listener {
        public void onSelected(boolean isSelected);
    }
}
