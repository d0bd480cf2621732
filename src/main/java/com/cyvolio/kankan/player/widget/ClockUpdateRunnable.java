/*
 * Sets the clock view's text to the current time in 24-hour HH:mm form, for example 21:05.
 * Locale.US keeps the digits ASCII on any device, and nothing happens when no text view is bound.
 */
package com.cyvolio.kankan.player.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ClockUpdateRunnable implements Runnable {
	final ClockTask task;

	ClockUpdateRunnable(ClockTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.clockView.timeText != null) {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
			String dateFormat = format.format(new Date());
			task.clockView.timeText.setText(dateFormat);
		}
	}
}
