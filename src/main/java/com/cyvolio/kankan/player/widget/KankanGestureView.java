/*
 * Base for the translucent popups shown during player swipes. It builds a centred white TextView
 * and a fade-out animation, and starts hidden. Showing and hiding always go through the Handler
 * that the subclass supplies, so hide() and each subclass's show request are queued on that
 * handler rather than applied at once.
 */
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

/**
 * Base of the popups the player shows during a swipe (brightness, volume, seek): one centred white
 * text on a dark background, hidden at first. The subclass's handler shows the popup on MSG_SHOW
 * and hides it on MSG_HIDE, at once (arg1 100) or with hideAnimation, a 300 ms fade.
 */
abstract class KankanGestureView extends RelativeLayout {

	static final int MSG_SHOW = 0;
	static final int MSG_HIDE = 1;
	/**
	 * A non-immediate hide waits this long; KankanSeekView also re-posts its hide with this delay
	 * after every step.
	 */
	static final int HIDE_DELAY_MS = 1000;

	Animation hideAnimation;
	/** The text the popup shows. */
	TextView textView;
	/**
	 * Initialised before the body of any constructor here and before the subclass's own field
	 * initialisers run, so createHandler must not rely on subclass fields, which still hold their
	 * defaults then.
	 */
	final Handler handler = createHandler();

	KankanGestureView(Context context) {
		super(context);
		init(context);
	}

	KankanGestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	KankanGestureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/** The handler acting on MSG_SHOW and MSG_HIDE; called once, while the view is built. */
	abstract Handler createHandler();

	private void init(Context context) {
		// Translucent black, so the video stays visible behind the text.
		setBackgroundColor(0x99000000);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		// 12 dp turned into pixels; a density of 2.0 gives 24 px on each side.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(textView, params);

		// Runs from fully opaque to fully transparent over 300 ms.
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
				// The fade only changes how the view is drawn; setting GONE at its end is what
				// actually removes the popup and makes isShowing false.
				setVisibility(GONE);
			}
		});
		// Hidden at first, so the first show request is what makes the popup appear.
		setVisibility(GONE);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Hides the popup: at once when immediately is set, otherwise with the fade after a short
	 * delay.
	 */
	public void hide(boolean immediately) {
		// Dropping a pending show stops a queued MSG_SHOW from reopening the popup after this
		// hide, and dropping a pending hide leaves only one hide queued.
		handler.removeMessages(MSG_SHOW);
		handler.removeMessages(MSG_HIDE);
		Message msg = handler.obtainMessage(MSG_HIDE);
		if (immediately) {
			msg.arg1 = 100;
			handler.sendMessage(msg);
		} else {
			// Another adjust step before the delay runs out removes this message, so the popup
			// stays up while the swipe goes on.
			handler.sendMessageDelayed(msg, HIDE_DELAY_MS);
		}
	}
}
