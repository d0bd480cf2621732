/*
 * Seek popup on top of KankanGestureView. show() stores the starting position and duration and
 * clears the running offset; each adjust step adds to the offset, clamps the target to the video
 * and shows it, and re-posts a delayed hide. The caller reads getSeekTarget when the swipe ends.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.cyvolio.kankan.player.util.PlayerUtils;

/**
 * Seek popup for the horizontal swipe. show() records where the touch began; each adjust step
 * moves the target by delta / width of SEEK_RANGE_MS (at most the whole video), and the popup
 * shows "target / duration".
 */
public class KankanSeekView extends KankanGestureView {

	public interface SeekListener {
		/** Called each time the popup appears. */
		void onShow();
	}

	/** A swipe across the whole width seeks this far. */
	private static final int SEEK_RANGE_MS = 120 * 1000;

	SeekListener listener;
	/**
	 * Where the gesture began; the target is always measured from here.
	 */
	private int startPosition;
	private int duration;
	/**
	 * Total shift in ms added up over the gesture, kept unclamped.
	 */
	private float offset;
	/**
	 * Stays at -1 until the first adjust step that runs.
	 */
	private int seekTarget = -1;

	public KankanSeekView(Context context) {
		super(context);
	}

	public KankanSeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanSeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	Handler createHandler() {
		return new SeekViewHandler(this);
	}

	public void setListener(SeekListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts a seek gesture at the given position; the popup appears with the first adjust step.
	 */
	public void show(int position, int duration) {
		// A negative starting position is taken as 0.
		this.startPosition = Math.max(0, position);
		this.duration = duration;
		this.offset = 0;
		// Clearing the target here means a gesture with no adjust steps reports -1.
		this.seekTarget = -1;
	}

	/**
	 * Moves the target by delta / width of the seek range; a positive delta seeks forward. The
	 * target stays within 0..duration.
	 */
	public void adjust(float delta, float width) {
		// With an unknown or zero duration no seek is possible, so the target stays -1.
		if (duration <= 0 || width <= 0) {
			return;
		}
		handler.removeMessages(MSG_HIDE);
		// With duration 600000 and width 1080, a delta of 540 adds 0.5 × 120000 = 60000 ms; with
		// duration 60000 the range shrinks to 60000, so a full-width swipe covers the whole video.
		offset += delta / width * Math.min(SEEK_RANGE_MS, duration);
		// Only the target is clamped, not the offset, so after swiping 30 s past the end the
		// finger must come back 30 s before the target moves below the duration.
		seekTarget = (int) Math.max(0, Math.min(duration, startPosition + offset));
		textView.setText(PlayerUtils.formatTime(seekTarget) + " / " + PlayerUtils.formatTime(duration));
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
}
