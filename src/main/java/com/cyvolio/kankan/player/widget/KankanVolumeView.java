package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.kankan.player.audio.VolumeController;

/**
 * Volume popup for the vertical swipe on the right half of the player. Each adjust step moves the
 * music volume by delta / range of its maximum, and the popup shows the new level.
 */
public class KankanVolumeView extends RelativeLayout {

	public interface VolumeListener {
		/** Called each time the popup appears. */
		void onVisible();
	}

	private static final int MSG_SHOW = 0;
	private static final int MSG_HIDE = 1;
	private static final int HIDE_DELAY_MS = 1000;

	VolumeListener listener;
	Animation animation;
	private final Handler handler = new VolumeHandler(this);
	private TextView levelText;
	/** Volume at the current step as a fraction of the maximum; negative while no adjustment runs. */
	private float level = -1f;

	public KankanVolumeView(Context context) {
		super(context);
		init(context);
	}

	public KankanVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KankanVolumeView(Context context, AttributeSet attrs, int defStyle) {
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

		animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				setVisibility(GONE);
			}
		});
		setVisibility(GONE);
	}

	public void setListener(VolumeListener listener) {
		this.listener = listener;
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Moves the music volume by delta / range of its maximum; a positive delta (swipe up) is
	 * louder. Without a controller the system volume is used directly.
	 */
	public void adjust(float delta, float range, VolumeController controller) {
		if (range <= 0) {
			return;
		}
		handler.removeMessages(MSG_HIDE);
		int max;
		int current;
		AudioManager audioManager = null;
		if (controller != null) {
			max = controller.getMaxVolume(AudioManager.STREAM_MUSIC);
			current = controller.getVolume(AudioManager.STREAM_MUSIC);
		} else {
			audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
			max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		if (max <= 0) {
			return;
		}
		if (level < 0) {
			level = (float) current / max;
		}
		level = Math.max(0f, Math.min(1f, level + delta / range));
		int index = Math.round(level * max);
		if (index != current) {
			if (controller != null) {
				controller.setVolume(AudioManager.STREAM_MUSIC, index, 0);
			} else {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			}
		}

		levelText.setText("音量 " + Math.round(level * 100) + "%");
		if (!isShowing()) {
			handler.sendEmptyMessage(MSG_SHOW);
		}
	}

	/** Ends the adjustment; the popup fades out a moment later. */
	public void finishAdjust() {
		level = -1f;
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
