/*
 * Clock text for the status bar, refreshed by a java.util.Timer that exists only while the view is
 * attached. The timer is built on attach and cancelled on detach, and it runs ClockTask, which
 * gets this view. The handler gives timer-side code a way back to the thread that built the view.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

/**
 * Clock of the large controller's status bar, "HH:mm". While the view is attached a timer refreshes
 * it every minute, the first time at once.
 */
public class KankanTimerView extends RelativeLayout {

	private static final int REFRESH_INTERVAL_MS = 1000 * 60;

	TextView timeText;
	/**
	 * Created with the view, so it is bound to the looper of the thread that builds the view.
	 */
	Handler handler = new Handler();
	private Timer timer;

	public KankanTimerView(Context context) {
		super(context);
		init(context);
	}

	public KankanTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KankanTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		timeText = new TextView(context);
		timeText.setTextColor(Color.WHITE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(timeText, params);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The null check keeps a second attach from starting a second timer.
		if (timer == null) {
			timer = new Timer("clock_updater");
			// The first run has no delay, then it repeats every 60000 ms; Timer.schedule is
			// fixed-delay, so a late run pushes the following ones later too.
			timer.schedule(new ClockTask(this), 0, REFRESH_INTERVAL_MS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so a new one is built on the next
			// attach.
			timer.cancel();
			timer = null;
		}
	}
}
