/*
 * Volume popup on top of KankanGestureView. adjust reads the music stream's maximum and current
 * index, either from the VolumeController passed in or from the system AudioManager, keeps a
 * fractional level for the gesture, and writes back a rounded index only when it changes.
 * finishAdjust clears the level so the next gesture starts from the real volume.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;

import com.cyvolio.kankan.player.audio.VolumeController;

/**
 * Volume popup for the vertical swipe on the right half of the player. Each adjust step moves the
 * music volume by delta / range of its maximum, and the popup shows the new level.
 */
public class KankanVolumeView extends KankanGestureView {

	public interface VolumeListener {
		/** Called each time the popup appears. */
		void onVisible();
	}

	VolumeListener listener;
	/** Volume at the current step as a fraction of the maximum; negative while no adjustment runs. */
	private float level = -1f;

	public KankanVolumeView(Context context) {
		super(context);
	}

	public KankanVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	Handler createHandler() {
		return new VolumeHandler(this);
	}

	public void setListener(VolumeListener listener) {
		this.listener = listener;
	}

	/**
	 * Moves the music volume by delta / range of its maximum; a positive delta (swipe up) is
	 * louder. Without a controller the system volume is used directly.
	 */
	public void adjust(float delta, float range, VolumeController controller) {
		// A zero or negative range would divide by zero or flip the direction, so such steps are
		// ignored.
		if (range <= 0) {
			return;
		}
		handler.removeMessages(MSG_HIDE);
		int max;
		int current;
		// Set only in the fallback branch, and used again in that same branch when the volume is
		// written.
		AudioManager audioManager = null;
		if (controller != null) {
			max = controller.getMaxVolume(AudioManager.STREAM_MUSIC);
			current = controller.getVolume(AudioManager.STREAM_MUSIC);
		} else {
			audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
			max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// A stream without a maximum cannot be scaled, and current / max would divide by zero.
		if (max <= 0) {
			return;
		}
		if (level < 0) {
			// Only the first step of a gesture starts from the real volume; later steps build on
			// the stored fraction.
			level = (float) current / max;
		}
		// The fraction is kept unrounded so small steps add up: with max 15 and current 7, level
		// 7/15 plus 20/600 gives 0.5, index round(7.5) = 8.
		level = Math.max(0f, Math.min(1f, level + delta / range));
		int index = Math.round(level * max);
		// A step that does not change the rounded index does not call the volume setter, so tiny
		// moves do not set the same volume over and over.
		if (index != current) {
			if (controller != null) {
				// Flags 0 makes no request for the system volume UI; this popup shows the level
				// instead.
				controller.setVolume(AudioManager.STREAM_MUSIC, index, 0);
			} else {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			}
		}

		// The percentage comes from the fraction, not the index, so it moves smoothly even between
		// steps of the stream.
		textView.setText("音量 " + Math.round(level * 100) + "%");
		if (!isShowing()) {
			handler.sendEmptyMessage(MSG_SHOW);
		}
	}

	/** Ends the adjustment; the popup fades out a moment later. */
	public void finishAdjust() {
		// The negative value marks that no gesture is running.
		level = -1f;
		hide(false);
	}
}
