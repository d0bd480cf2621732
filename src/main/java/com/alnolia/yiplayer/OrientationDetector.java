/*
 * Turns the raw device angle in degrees from OrientationEventListener into ActivityInfo screen
 * orientation constants and tells a listener only when that orientation changes. Each sensor
 * callback goes through detectOrientation, and the result is compared with lastOrientation, the
 * one piece of state the detector keeps. Angles outside narrow windows around 0, 90, 180 and 270
 * degrees yield -1 and are ignored, so the last orientation holds until the device is clearly
 * turned. In CURSORY mode the two reverse orientations fold into portrait and landscape.
 */
package com.alnolia.yiplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationDetector extends OrientationEventListener {
	/**
	 * -1 means no orientation has been detected yet, so the first switch reports -1 as the old
	 * value.
	 */
	private int lastOrientation = -1;
	private Accuracy accuracy = Accuracy.CURSORY;
	private OrientationListener listener;
	
	public OrientationDetector(Context context, int rate,
			OrientationListener listener) {
		super(context, rate);
		this.listener = listener;
	}

	public OrientationDetector(Context context, OrientationListener listener) {
		super(context);
		this.listener = listener;
	}

	public void setAccuracy(Accuracy accuracy) {
		this.accuracy = accuracy;
		// In cursory mode the reverse orientations collapse onto portrait / landscape
		if (this.accuracy == Accuracy.CURSORY) {
			if (lastOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
				lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			} else if (lastOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
				lastOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
		}
	}

	@Override
	public void onOrientationChanged(int orientation) {
		int newOrientation = detectOrientation(orientation);
		// The listener sees the old value before lastOrientation is updated; with no listener set,
		// lastOrientation is not updated either.
		if (newOrientation != -1 && newOrientation != lastOrientation && listener != null) {
			listener.onOrientationSwitched(lastOrientation, newOrientation);
			lastOrientation = newOrientation;
		}
	}

	/**
	 * Each window is 30 degrees wide: 0..15 or above 345 is portrait, 76..105 reverse landscape,
	 * 166..195 reverse portrait, 256..285 landscape. For example 90 gives REVERSE_LANDSCAPE, which
	 * CURSORY turns into LANDSCAPE, and 50 gives -1. The -1 that OrientationEventListener passes
	 * when the device lies flat matches no window and also gives -1.
	 */
	private int detectOrientation(int orientation) {
		int newOrientation = -1;
		if ((orientation >= 0 && orientation <= 15) || orientation > 345) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (orientation > 75 && orientation <= 105) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else if (orientation > 165 && orientation <= 195) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		} else if (orientation > 255 && orientation <= 285) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		if (accuracy == Accuracy.CURSORY) {
			if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
				newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			} else if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
				newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
		}
		return newOrientation;
	}

	public void setListener(OrientationListener listener) {
		this.listener = listener;
	}
	
	public static enum Accuracy {
		CURSORY, ACCURATE
	}

	public interface OrientationListener {
		void onOrientationSwitched(int oldOrientation, int newOrientation);
	}
	
}
