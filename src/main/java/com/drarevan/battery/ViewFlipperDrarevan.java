package com.drarevan.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The flipper of the battery and mode screens, used from layouts.
 */
public class ViewFlipperDrarevan extends ViewFlipper {

	public ViewFlipperDrarevan(Context context) {
		super(context);
	}

	public ViewFlipperDrarevan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
