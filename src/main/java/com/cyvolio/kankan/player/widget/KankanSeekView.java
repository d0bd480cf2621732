package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.kankan.player.util.PlayerUtils;

/**
 * Seek popup for the horizontal swipe. show() records where the touch began; each adjust step
 * moves the target by delta / width of SEEK_RANGE_MS (at most the whole video), and the popup
 * shows "target / duration".
 */
public class KankanSeekView extends RelativeLayout {

	public interface SeekListener {
		/** Called each time the popup appears. */
		void onShow();
	}

	private static final int MSG_SHOW = 0;
	private static final int MSG_HIDE = 1;
	private static final int HIDE_DELAY_MS = 1000;
	/** A swipe across the whole width seeks this far. */
	private static final int SEEK_RANGE_MS = 120 * 1000;

	SeekListener listener;
	Animation hideAnimation;
	private final Handler handler = new SeekViewHandler(this);
	private TextView timeText;
	private int startPosition;
	private int duration;
	private float offset;
	private int seekTarget = -1;

	public KankanSeekView(Context context) {
		super(context);
		init(context);
	}

	public KankanSeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KankanSeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(0x99000000);
		timeText = new TextView(context);
		timeText.setTextColor(Color.WHITE);
		timeText.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		timeText.setPadding(padding, padding, padding, padding);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(timeText, params);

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

	public void setListener(SeekListener listener) {
		this.listener = listener;
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Starts a seek gesture at the given position; the popup appears with the first adjust step.
	 */
	public void show(int position, int duration) {
		this.startPosition = Math.max(0, position);
		this.duration = duration;
		this.offset = 0;
		this.seekTarget = -1;
	}

	/**
	 * Moves the target by delta / width of the seek range; a positive delta seeks forward. The
	 * target stays within 0..duration.
	 */
	public void adjust(float delta, float width) {
		if (duration <= 0 || width <= 0) {
			return;
		}
		handler.removeMessages(MSG_HIDE);
		offset += delta / width * Math.min(SEEK_RANGE_MS, duration);
		seekTarget = (int) Math.max(0, Math.min(duration, startPosition + offset));
		timeText.setText(PlayerUtils.formatTime(seekTarget) + " / " + PlayerUtils.formatTime(duration));
		if (!isShowing()) {
			handler.sendEmptyMessage(MSG_SHOW);
		}
		// Fades out by itself once the swipe stops.
		Message msg = handler.obtainMessage(MSG_HIDE);
		handler.sendMessageDelayed(msg, HIDE_DELAY_MS);
	}

	/** The position chosen by the swipe, or -1 when the swipe did not move it. */
	public int getSeekTarget() {
		return seekTarget;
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
