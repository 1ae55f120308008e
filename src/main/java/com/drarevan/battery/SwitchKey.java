package com.drarevan.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The settings on/off switch. Every screen stores the inverse of isChecked(), so checked shows
 * the "off" image and unchecked the "on" image. A tap toggles it.
 */
public class SwitchKey extends CompoundButton {

	public SwitchKey(Context context, AttributeSet attrs) {
		super(context, attrs);
		// CompoundButton's constructor has already called setChecked, so the image is set.
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setBackgroundResource(checked ? R.drawable.btn_switch_0 : R.drawable.btn_switch_1);
	}
}
