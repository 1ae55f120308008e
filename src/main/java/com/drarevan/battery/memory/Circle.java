/*
 * Draws a ring-shaped progress arc over an image and animates it to a new percentage. Each
 * progress call winds the sweep back to zero, then grows it to the target. A flag in
 * MemoryMainWindow picks the path: two handler runnables step 8 degrees every 10 ms, or one
 * ValueAnimator runs. Both write the shared angle field, which onDraw reads.
 */
package com.drarevan.battery.memory;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.ImageView;

public class Circle extends ImageView {
	private Paint paint;
	private int innerCircle = 109;
	private int ringWidth = 15;
	private int angle = 0;
	private Context mContext;
	private int end = 0;
	public Circle(Context context) {
		super(context);
		mContext = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		
	}
	
	public void setInnerCircle(int value){
		innerCircle = value;
	}
	
	public void setProgrress(float f){
		if (!MemoryMainWindow.isUseValueAnimator) {
			// Percent to degrees: f = 50 gives end = 180.
			end = (int) ((f) * 3.6);
			// Cancelling both runnables first stops an earlier run from stepping angle alongside
			// the new one.
			handler.removeCallbacks(runnable);
			handler.removeCallbacks(runnable2);
			handler.postDelayed(runnable, 10);
		}else{
			ValueAnimator ani = new ValueAnimator();
			ani.setDuration(800);
			// Keyframes run over 800 ms from the current sweep down to 0, then up to the target.
			ani.setFloatValues(angle, 0, (float)((f) * 3.6));
			ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animatedValue = (Float) animation.getAnimatedValue();
					angle = (int) animatedValue;
					invalidate();
				}
			});
			ani.start();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getWidth() / 2;
		innerCircle = (int) (getWidth() * 0.34);
		ringWidth = getWidth() / 30;
		// Half-side is innerCircle + 1 + ringWidth / 2, so the stroke's inner edge sits just
		// outside innerCircle. For example, width 300 gives 102 + 1 + 5 = 108, a box from 42 to
		// 258.
		RectF oval = new RectF(center - (innerCircle + 1 + ringWidth / 2),
				center - (innerCircle + 1 + ringWidth / 2), (innerCircle + 1
						+ ringWidth / 2 + center), (innerCircle + 1
						+ ringWidth / 2 + center));
		paint.setARGB(206, 126, 221, 252);// 绘制进度圆弧
		paint.setStrokeWidth(ringWidth);
		// Starts at the top and sweeps clockwise.
		canvas.drawArc(oval, 270, angle, false, paint);

	}
	
	 private Handler handler = new Handler();
     private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			angle -= 8;
			// Below zero it clamps and hands over to runnable2, which grows the arc.
			if (angle < 0) {
				angle = 0;
				invalidate();
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable2, 10);
			}else{
				invalidate();
				handler.postDelayed(runnable, 10);
			}
		}
	};
	
	private Runnable runnable2 = new Runnable() {
		
		@Override
		public void run() {
			angle += 8;
			// Clamping keeps the last step from overshooting end.
			if (angle > end) {
				angle = end;
				invalidate();
				handler.removeCallbacks(runnable2);
			}else{
				invalidate();
				handler.postDelayed(runnable2, 10);
			}
		}
	};
}
