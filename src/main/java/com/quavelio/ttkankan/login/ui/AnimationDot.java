/*
 * Text view that shows a base text followed by one to three dots, stepping every 250 ms while it
 * animates. A static Handler holds the view only weakly and sends itself a delayed message after
 * each update. The loop therefore runs until stopAnimation or hideDots removes the pending
 * messages, or until the view is garbage-collected.
 */
package com.quavelio.ttkankan.login.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class AnimationDot extends TextView {
	private static final int MSG_UPDATE_DOTS = 0x7ba3c;
	private static final int DOT_INTERVAL_MS = 250;
	private static final int MIN_DOTS = 1;
	private static final int MAX_DOTS = 3;
	private String baseText = "";
	private int dotCount;
	private Handler handler;

	public AnimationDot(Context context) {
		super(context);
		initialize();
	}

	public AnimationDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public AnimationDot(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		this.dotCount = 0;
		if (this.handler == null) {
			this.handler = new AnimationDotHandler(this);
		}
	}

	public void setBaseText(String text) {
		if (text != null)
			this.baseText = text;
	}

	public void startAnimation() {
		setVisibility(VISIBLE);
		// Pending messages are removed first so that calling start twice does not run two loops
		// side by side.
		this.handler.removeMessages(MSG_UPDATE_DOTS);
		this.handler.sendEmptyMessage(MSG_UPDATE_DOTS);
	}

	public void stopAnimation() {
		if (this.handler != null)
			this.handler.removeMessages(MSG_UPDATE_DOTS);
		// Shows the plain base text again but leaves the view visible. hideDots hides the view
		// instead and leaves the last dotted text in place.
		setText(this.baseText);
	}

	public void hideDots() {
		if (this.handler != null)
			this.handler.removeMessages(MSG_UPDATE_DOTS);
		setVisibility(GONE);
	}

	private static class AnimationDotHandler extends Handler {
		private WeakReference<AnimationDot> dotRef;

		public AnimationDotHandler(AnimationDot dot) {
			this.dotRef = new WeakReference<AnimationDot>(dot);
		}

		@Override
		public void handleMessage(Message message) {
			AnimationDot dot = this.dotRef.get();
			if (dot != null) {
				switch (message.what) {
				case MSG_UPDATE_DOTS:
					String text = dot.baseText;
					// dotCount starts at 0 and is never reset on stop, so a restarted animation
					// carries on where it left off. With base text "Wait", counts 1, 2 and 3 give
					// "Wait.", "Wait.." and "Wait...", and then 4 wraps back to 1.
					dot.dotCount += 1;

					if (dot.dotCount > MAX_DOTS) {
						dot.dotCount = MIN_DOTS;
					} else if (dot.dotCount < MIN_DOTS) {
						dot.dotCount = MAX_DOTS;
					}

					for (int i = MIN_DOTS; i <= dot.dotCount;i++) {
						text = text + ".";
					}
					dot.setText(text);
					this.sendEmptyMessageDelayed(MSG_UPDATE_DOTS,DOT_INTERVAL_MS);
					break;
				}
			}
		}
	}
}
