/*
 * Forwards each timer tick to the clock view's handler, so the time text is set on that handler's
 * thread.
 */
package com.cyvolio.kankan.player.widget;

import android.os.Message;

import java.util.TimerTask;

class ClockTask extends TimerTask {
	final KankanTimerView clockView;

	ClockTask(KankanTimerView view) {
		this.clockView = view;
	}
	@Override
	public void run() {
		Message.obtain(clockView.handler, new ClockUpdateRunnable(this))
				.sendToTarget();
	}
}
