/*
 * Runs two self-rescheduling one-second loops for the advertisement view. Message 100 repaints the
 * countdown from the current ad, and message 101 counts the remaining duration down until the ad
 * ends.
 */
package com.cyvolio.kankan.player.widget;

import android.os.Handler;
import android.os.Message;

class AdvertisementHandler extends Handler {
	final KankanAdvertisementView advertisementView;

	AdvertisementHandler(KankanAdvertisementView view) {
		this.advertisementView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			advertisementView.updateCountdown(advertisementView.currentAd);
			sendEmptyMessageDelayed(100, 1000L);
			break;
		case 101:

			// The ad ends only once the value drops below zero, so a remaining duration of 0 still
			// gets one more tick.
			if (advertisementView.remainingDuration < 0) {
				// 倒计时结束
				if (advertisementView.listener != null) {
					advertisementView.adPlaying = false;
					advertisementView.listener.onSkip();
				}
			} else {
				// While paused, 101 is not re-posted, so the loop stops until message 101 is sent
				// again.
				if (!advertisementView.paused) {
					advertisementView.tickCountdown();
					sendEmptyMessageDelayed(101, 1000L);
				}
			}

			break;
		}
	}
}
