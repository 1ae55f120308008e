/*
 * Pairs two TextView references, item_name and item_value, with no behavior of its own.
 */
package com.drarevan.battery;

import android.widget.TextView;

public final class listview_item {

	public TextView item_name;

	public TextView item_value;

}
