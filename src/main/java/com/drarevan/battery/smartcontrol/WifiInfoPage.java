/*
 * A row view that shows one SSID next to a checkbox image. The checkbox starts checked when the
 * database's WifiInfo list for the given location name holds an entry with an equal ssid. That
 * list is loaded once, in the constructor. After that, clicks only flip is_selected and swap the
 * drawable without touching the database, and callers read the result back through getChecked and
 * getssid.
 */
package com.drarevan.battery.smartcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevan.battery.R;
import com.drarevan.battery.memory.DatabaseHelper;

import java.util.List;

public class WifiInfoPage extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private TextView wifiname;
    private ImageView btn_select;
    public Boolean is_selected;

    private List<WifiInfo> mwifiInfoList;
    private String mssid;
    private String locationName;
    private DatabaseHelper mDataBaseHelper;

    public WifiInfoPage(Context context, String ssid, String location) {
        super(context);

        View mainView = LayoutInflater.from(context).inflate(R.layout.radiobutton, null);
        addView(mainView);

        mContext = context;
        locationName = location;
        mDataBaseHelper = DatabaseHelper.createInstance(context);
        // Loaded once here, so entries saved later do not affect setChecked on this instance.
        mwifiInfoList = mDataBaseHelper.getWifiInfoListForLocationName(locationName);

        mssid = ssid;
        wifiname = (TextView) mainView.findViewById(R.id.text);
        wifiname.setText(ssid);
        btn_select = (ImageView) mainView.findViewById(R.id.select);
        btn_select.setOnClickListener(this);
        is_selected = false;
        setChecked();
    }

    /**
     * Can only set is_selected to true, never clear it, so calling it again after the user
     * unchecks the box would re-check it if the ssid is in the list. A null ssid passed to the
     * constructor makes the equals call throw NullPointerException.
     */
    public void setChecked() {

        for (int i = 0; i < mwifiInfoList.size(); i++) {
            if (mssid.equals(mwifiInfoList.get(i).ssid)) {
                is_selected = true;
                break;
            }
        }

        btn_select.setImageResource(is_selected ? R.drawable.memory_checkbox_selected : R.drawable.memory_checkbox);
    }

    public boolean getChecked() {

        // Unboxes the public Boolean field, so assigning it null from outside makes this throw
        // NullPointerException.
        return is_selected;
    }

    public String getssid() {
        return mssid;
    }

    public void onClick(View v) {
        if (is_selected) {
            btn_select.setImageResource(R.drawable.memory_checkbox);
            is_selected = false;
        }
        else {
            btn_select.setImageResource(R.drawable.memory_checkbox_selected);
            is_selected = true;
        }
    }
}
