/*
 * Draws a filled, rounded bar whose width in pixels equals the last value passed to setProgress.
 * For example, a value of 120 fills a strip 120 pixels wide at the full height of the view.
 */
package com.quavelio.ttkankan.login.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class UserinfoProgress extends View {

	private RectF bounds = null;// 进度条的图像边界
	private Paint paint = null;
	private float progress = 0;

	public UserinfoProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserinfoProgress(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The paint is created on the first layout and reused afterwards. onDraw relies on layout
		// having run before the first draw.
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds = new RectF(0, 0, progress, getHeight());
		canvas.drawRoundRect(bounds, 13, 13, paint);
		// Asking for another draw at the end of every pass means new setProgress values appear on
		// the next frame, even though setProgress does not invalidate the view itself.
		invalidate();
	}

	private void initPaint() {
		if (null == paint) {
			paint = new Paint();
			paint.setColor(0xff699ed1);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
		}
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}



}
