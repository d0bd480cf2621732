/*
 * Battery percentage text. On attach it registers for ACTION_BATTERY_CHANGED and shows the
 * returned state at once; on detach it unregisters. The receiver field doubles as the registered
 * flag, keeping registration and unregistration paired.
 */
package com.cyvolio.kankan.player.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Battery level of the large controller's status bar, as a percentage. It follows the system
 * battery broadcasts while the view is attached to a window.
 */
public class KankanPowerView extends TextView {

	private BroadcastReceiver batteryReceiver;

	public KankanPowerView(Context context) {
		super(context);
	}

	public KankanPowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanPowerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A non-null receiver means it is already registered, so a second attach without a detach
		// does not register twice.
		if (batteryReceiver == null) {
			batteryReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					update(intent);
				}
			};
			// The battery broadcast is sticky, so registering returns the current state at once.
			Intent current = getContext().registerReceiver(batteryReceiver,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			// registerReceiver may return null; update ignores a null intent and keeps the old
			// text.
			update(current);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (batteryReceiver != null) {
			getContext().unregisterReceiver(batteryReceiver);
			// Cleared so that the next attach registers again and a second detach does not
			// unregister twice.
			batteryReceiver = null;
		}
	}

	private void update(Intent intent) {
		if (intent == null) {
			return;
		}
		// -1 marks a missing level, and such intents are skipped below.
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		// A missing scale counts as 100, so the level is read as a percentage.
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		if (level >= 0 && scale > 0) {
			// Multiplying before dividing keeps integer precision: level 37 on scale 50 gives 3700
			// / 50 = 74%.
			setText(level * 100 / scale + "%");
		}
	}
}
