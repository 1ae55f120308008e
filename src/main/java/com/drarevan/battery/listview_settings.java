/*
 * Bundles a Button and a TextView reference, with no behavior of its own.
 */
package com.drarevan.battery;

import android.widget.Button;
import android.widget.TextView;

public final class listview_settings {

	public Button settings_item_button;

	public TextView settings_item_name;

}
