/*
 * Image button holding a lock flag; its click listener, built with this view, handles the toggle.
 * setLocked changes the flag, the selected state and the icon together. show and hide are queued
 * on a handler, each cancelling the other's pending message so the latest request wins.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Lock button of the large controller. A click flips the lock state and tells the listener;
 * while locked the controller ignores gestures and shows only this button.
 */
public class KankanLockView extends ImageView {

	public interface LockStateListener {
		void onLockChanged(boolean locked);
	}

	/**
	 * Message codes used only by this view's own handler.
	 */
	private static final int MSG_SHOW = 101;
	private static final int MSG_HIDE = 102;

	LockStateListener listener;
	/**
	 * Built in the field initialiser, so it exists before init and the click listener run.
	 */
	private final Handler handler = new LockViewHandler(this);
	private boolean locked = false;

	public KankanLockView(Context context) {
		super(context);
		init();
	}

	public KankanLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KankanLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnClickListener(new LockViewClickListener(this));
		// Sets the unlocked icon and selected state, so the view never shows an empty image.
		setLocked(false);
	}

	public void setLockListener(LockStateListener listener) {
		this.listener = listener;
	}

	public boolean isLocked() {
		return locked;
	}

	/** Changes the state and its icon; the listener is not told. */
	public void setLocked(boolean locked) {
		this.locked = locked;
		// The selected state follows the lock, so state-based drawables and styles match it.
		setSelected(locked);
		// Standard platform drawables: ic_secure when locked, ic_partial_secure when unlocked.
		setImageResource(locked ? android.R.drawable.ic_secure : android.R.drawable.ic_partial_secure);
	}

	public void show() {
		// The pending hide is removed before the show is queued, so an earlier hide cannot undo
		// it.
		handler.removeMessages(MSG_HIDE);
		handler.sendEmptyMessage(MSG_SHOW);
	}

	public void hide() {
		// The pending show is removed, so a show queued just before cannot bring the button back.
		handler.removeMessages(MSG_SHOW);
		handler.sendEmptyMessage(MSG_HIDE);
	}
}
