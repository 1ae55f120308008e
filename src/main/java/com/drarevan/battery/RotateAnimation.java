package com.drarevan.battery;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card over around its vertical axis through (centerX, centerY). Past half time the
 * card shows its other face, so the angle jumps by 180 degrees to keep that face readable. The
 * listener hears each interpolated time, so it can swap the card's content at half time.
 */
public class RotateAnimation extends Animation {

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	private final float mCenterX;
	private final float mCenterY;
	/** true turns the card the other way round, back to its front */
	private final boolean mReverse;
	private Camera mCamera;
	private InterpolatedTimeListener mListener;

	public RotateAnimation(float centerX, float centerY, boolean reverse) {
		mCenterX = centerX;
		mCenterY = centerY;
		mReverse = reverse;
		setDuration(600);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		mListener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (mListener != null)
			mListener.interpolatedTime(interpolatedTime);
		float degrees = 180 * interpolatedTime;
		if (interpolatedTime > 0.5f)
			degrees -= 180;
		if (mReverse)
			degrees = -degrees;

		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
