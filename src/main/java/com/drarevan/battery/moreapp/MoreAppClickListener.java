/*
 * Opens MoreAppActivity after a preference click or a dialog button click, starting it from the
 * context given at construction; list item clicks are accepted but do nothing.
 */
package com.drarevan.battery.moreapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.AdapterView;

public class MoreAppClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	public MoreAppClickListener(Context context) {
		this.context = context;
	}
	
    private void showFullVesionHindDlg() {
    	Intent intent = new Intent(context, MoreAppActivity.class);
    	context.startActivity(intent);
    }
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	public boolean onPreferenceClick(Preference preference) {
		showFullVesionHindDlg();
		// Returning true reports the preference click as handled.
		return true;
	}

	public void onClick(DialogInterface dialog, int which) {
		showFullVesionHindDlg();		
	}

}
