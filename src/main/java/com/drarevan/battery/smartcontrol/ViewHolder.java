/*
 * Bundles one TextView and one ImageView, with no behavior.
 */
package com.drarevan.battery.smartcontrol;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView text;
    ImageView select;
}
