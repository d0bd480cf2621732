package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Brightness popup for the vertical swipe on the left half of the player. Each adjust step moves
 * the window brightness by delta / range (a swipe over the whole range changes it by 100%), and
 * the popup shows the new level.
 */
public class KankanLightView extends RelativeLayout {

	public interface LightListener {
		/** Called each time the popup appears. */
		void onShow();
	}

	private static final int MSG_SHOW = 0;
	private static final int MSG_HIDE = 1;
	private static final int HIDE_DELAY_MS = 1000;
	private static final float MIN_BRIGHTNESS = 0.01f;

	LightListener listener;
	Animation hideAnimation;
	private final Handler handler = new LightViewHandler(this);
	private TextView levelText;
	/** Brightness at the current step, 0..1; negative while no adjustment runs. */
	private float brightness = -1f;

	public KankanLightView(Context context) {
		super(context);
		init(context);
	}

	public KankanLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KankanLightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(0x99000000);
		levelText = new TextView(context);
		levelText.setTextColor(Color.WHITE);
		levelText.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		levelText.setPadding(padding, padding, padding, padding);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(levelText, params);

		hideAnimation = new AlphaAnimation(1f, 0f);
		hideAnimation.setDuration(300);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(GONE);
			}
		});
		setVisibility(GONE);
	}

	public void setListener(LightListener listener) {
		this.listener = listener;
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Moves the window brightness by delta / range. A positive delta (swipe up) brightens. Without a
	 * window nothing changes.
	 */
	public void adjust(float delta, float range, Window window) {
		if (window == null || range <= 0) {
			return;
		}
		handler.removeMessages(MSG_HIDE);
		WindowManager.LayoutParams params = window.getAttributes();
		if (brightness < 0) {
			brightness = params.screenBrightness;
			if (brightness < 0) {
				// The window follows the system setting (0..255) until it is set here.
				int system = Settings.System.getInt(getContext().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, 128);
				brightness = system / 255f;
			}
		}
		brightness = Math.max(MIN_BRIGHTNESS, Math.min(1f, brightness + delta / range));
		params.screenBrightness = brightness;
		window.setAttributes(params);

		levelText.setText("亮度 " + Math.round(brightness * 100) + "%");
		if (!isShowing()) {
			handler.sendEmptyMessage(MSG_SHOW);
		}
	}

	/** Ends the adjustment; the popup fades out a moment later. */
	public void finishAdjust() {
		brightness = -1f;
		hide(false);
	}

	/**
	 * Hides the popup: at once when immediately is set, otherwise with the fade after a short
	 * delay.
	 */
	public void hide(boolean immediately) {
		handler.removeMessages(MSG_SHOW);
		handler.removeMessages(MSG_HIDE);
		Message msg = handler.obtainMessage(MSG_HIDE);
		if (immediately) {
			msg.arg1 = 100;
			handler.sendMessage(msg);
		} else {
			handler.sendMessageDelayed(msg, HIDE_DELAY_MS);
		}
	}
}
