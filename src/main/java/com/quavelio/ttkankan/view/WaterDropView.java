/*
 * Draws the drop from one stretch value in 0..1, set by updateStretch or by the animator from
 * createReadyAnimator, which springs it back to 0. Sizes are fixed in dp and converted to pixels
 * once in the constructor.
 */
package com.quavelio.ttkankan.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The pull-to-refresh water drop: a round head at the top and a smaller tail circle joined to it.
 * As the stretch goes from 0 to 1 the tail slides down and both circles shrink.
 */
public class WaterDropView extends View {

	private static final float MAX_RADIUS_DP = 14;
	private static final float MIN_RADIUS_DP = 6;
	private static final float STRETCH_DP = 50;
	private static final long READY_DURATION_MS = 180;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	private final float maxRadius;
	private final float minRadius;
	private final float stretchDistance;

	private float stretch;

	public WaterDropView(Context context) {
		this(context, null);
	}

	public WaterDropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		maxRadius = MAX_RADIUS_DP * density;
		minRadius = MIN_RADIUS_DP * density;
		stretchDistance = STRETCH_DP * density;
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
	}

	/** Height of the drop before it is stretched. */
	int getRestHeight() {
		// At density 2 this is 56px plus vertical padding, the height of the round drop alone.
		return (int) (2 * maxRadius) + getPaddingTop() + getPaddingBottom();
	}

	/**
	 * @param stretch 0 for a round drop, 1 for a fully stretched one; values outside are clamped
	 */
	public void updateStretch(float stretch) {
		this.stretch = Math.max(0f, Math.min(1f, stretch));
		invalidate();
	}

	/** Animation that lets a stretched drop spring back to round. */
	public Animator createReadyAnimator() {
		// Starts from the current stretch, so create it after the last updateStretch; the caller
		// starts it.
		ValueAnimator animator = ValueAnimator.ofFloat(stretch, 0f);
		animator.setDuration(READY_DURATION_MS);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				updateStretch((Float) animation.getAnimatedValue());
			}
		});
		return animator;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (2 * maxRadius) + getPaddingLeft() + getPaddingRight();
		// Height reserves the full stretch below the head: at density 2, 56 + 100 = 156px plus
		// padding, then resolveSize fits it to the parent's spec.
		int height = (int) (2 * maxRadius + stretchDistance) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		// The head shrinks by only a quarter of the radius range, while the tail shrinks all the
		// way to minRadius. At stretch 0.5 the head is 13dp and the tail 9.5dp, 25dp lower; at 1
		// they are 12dp and 6dp.
		float headRadius = maxRadius - (maxRadius - minRadius) * 0.25f * stretch;
		float tailRadius = headRadius - (headRadius - minRadius) * stretch;
		float headY = getPaddingTop() + maxRadius;
		float tailY = headY + stretchDistance * stretch;

		canvas.drawCircle(centerX, headY, headRadius, paint);
		// At stretch 0 the tail would sit exactly on the head, so only the head circle is drawn.
		if (stretch > 0f) {
			path.reset();
			path.moveTo(centerX - headRadius, headY);
			// The bridge runs from the head's sides to the tail's sides along quadratic curves
			// bent at mid-height, and the tail circle then rounds off the bottom.
			path.quadTo(centerX - tailRadius, (headY + tailY) / 2, centerX - tailRadius, tailY);
			path.lineTo(centerX + tailRadius, tailY);
			path.quadTo(centerX + tailRadius, (headY + tailY) / 2, centerX + headRadius, headY);
			path.close();
			canvas.drawPath(path, paint);
			canvas.drawCircle(centerX, tailY, tailRadius, paint);
		}
	}
}
