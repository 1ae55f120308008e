package com.drarevan.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The battery ring: an arc from twelve o'clock, clockwise, over progress percent of the circle,
 * drawn with mCircleAttribute.mMainPaints, whose colour or shader the owner may change.
 */
public class CircleProgress extends View {

	public static class CircleAttribute {
		public Paint mMainPaints;

		public CircleAttribute() {
			mMainPaints = new Paint();
			mMainPaints.setAntiAlias(true);
			mMainPaints.setStyle(Paint.Style.STROKE);
			mMainPaints.setColor(0xFF0088CC);
		}
	}

	public CircleAttribute mCircleAttribute = new CircleAttribute();

	private int mMainProgress = 0;
	private int mCartoomTarget;
	private long mCartoomStart;
	private long mCartoomTime;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMainProgress(int percent) {
		removeCallbacks(mCartoom);
		mMainProgress = percent;
		invalidate();
	}

	/**
	 * Fills the ring from 0 up to percent in time seconds. context is the screen that starts it;
	 * the ring animates on its own, so it may be null.
	 */
	public void startCartoom(int time, int percent, Context context) {
		removeCallbacks(mCartoom);
		mCartoomTarget = percent;
		mCartoomTime = time * 1000L;
		mCartoomStart = SystemClock.uptimeMillis();
		mMainProgress = 0;
		post(mCartoom);
	}

	private Runnable mCartoom = new Runnable() {
		@Override
		public void run() {
			long elapsed = SystemClock.uptimeMillis() - mCartoomStart;
			if (elapsed >= mCartoomTime) {
				mMainProgress = mCartoomTarget;
			} else {
				mMainProgress = (int) (mCartoomTarget * elapsed / mCartoomTime);
				postDelayed(this, 30);
			}
			invalidate();
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = getWidth() / 20f;
		mCircleAttribute.mMainPaints.setStrokeWidth(stroke);
		RectF oval = new RectF(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		// 270 degrees is twelve o'clock; 50% sweeps 180 degrees.
		canvas.drawArc(oval, 270, 360f * mMainProgress / 100, false, mCircleAttribute.mMainPaints);
	}
}
