/*
 * Brightness popup on top of KankanGestureView. The first adjust step of a gesture reads the
 * starting level from the window, or from the system setting when the window has none, and later
 * steps build on the stored value. finishAdjust clears that value so the next gesture reads it
 * again.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowManager;

/**
 * Brightness popup for the vertical swipe on the left half of the player. Each adjust step moves
 * the window brightness by delta / range (a swipe over the whole range changes it by 100%), and
 * the popup shows the new level.
 */
public class KankanLightView extends KankanGestureView {

	public interface LightListener {
		/** Called each time the popup appears. */
		void onShow();
	}

	/**
	 * Lower bound of every step, so swiping down never takes the level to 0.
	 */
	private static final float MIN_BRIGHTNESS = 0.01f;

	LightListener listener;
	/** Brightness at the current step, 0..1; negative while no adjustment runs. */
	private float brightness = -1f;

	public KankanLightView(Context context) {
		super(context);
	}

	public KankanLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanLightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	Handler createHandler() {
		return new LightViewHandler(this);
	}

	public void setListener(LightListener listener) {
		this.listener = listener;
	}

	/**
	 * Moves the window brightness by delta / range. A positive delta (swipe up) brightens. Without a
	 * window nothing changes.
	 */
	public void adjust(float delta, float range, Window window) {
		// A zero or negative range would divide by zero or flip the direction, so such steps are
		// ignored.
		if (window == null || range <= 0) {
			return;
		}
		// A hide still waiting from an earlier finishAdjust is cancelled, so the popup stays while
		// adjusting resumes.
		handler.removeMessages(MSG_HIDE);
		WindowManager.LayoutParams params = window.getAttributes();
		// Only the first step of a gesture reads the starting level; later steps continue from the
		// stored value.
		if (brightness < 0) {
			brightness = params.screenBrightness;
			if (brightness < 0) {
				// The window follows the system setting (0..255) until it is set here.
				int system = Settings.System.getInt(getContext().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, 128);
				// A system value of 128 gives 128 / 255 ≈ 0.502.
				brightness = system / 255f;
			}
		}
		// From 0.5 with delta 100 and range 400 the level becomes 0.75; a delta of -400 would give
		// -0.5, which is clamped to 0.01.
		brightness = Math.max(MIN_BRIGHTNESS, Math.min(1f, brightness + delta / range));
		params.screenBrightness = brightness;
		window.setAttributes(params);

		// The percentage is rounded, so 0.755 shows as 76%.
		textView.setText("亮度 " + Math.round(brightness * 100) + "%");
		// MSG_SHOW is sent only while the popup is hidden, so a swipe sends it once rather than on
		// every step.
		if (!isShowing()) {
			handler.sendEmptyMessage(MSG_SHOW);
		}
	}

	/** Ends the adjustment; the popup fades out a moment later. */
	public void finishAdjust() {
		// The negative value marks that no adjustment is running.
		brightness = -1f;
		hide(false);
	}
}
