/*
 * Shows Wi-Fi signal strength as the image level of one icon. Each constructor inflates the layout
 * and caches the WifiManager and the icon. Attaching to a window registers a receiver for Wi-Fi
 * state and RSSI broadcasts, and detaching unregisters it, so broadcast updates arrive only while
 * the view is attached. On each broadcast the connection's RSSI picks one of five levels, or the
 * icon drops to level 0 when Wi-Fi is off, turning off or in an unknown state.
 */
package com.cyvolio.kankan.player.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavelio.app.AppResources;

import java.util.Timer;

public class KankanWifiView extends RelativeLayout {
	private Context context;
	ImageView signalIcon;
	WifiManager wifiManager;
	Handler handler = new Handler();

	/**
	 * calculateSignalLevel buckets RSSI into this many levels, so the icon's level drawable should
	 * cover levels 0 to 4.
	 */
	private static final int SIGNAL_LEVELS = 5;
	/**
	 * 60,000 ms between timer runs; the first run is scheduled with no delay.
	 */
	private static final int REFRESH_INTERVAL_MS = 1000 * 60;
	private Timer timer;

	public KankanWifiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public KankanWifiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KankanWifiView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterReceiver();
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(AppResources.layout.wifi_view, this);
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		signalIcon = (ImageView) findViewById(AppResources.id.wifi_signal_icon);
	}

	private void startTimer() {
		// The null check makes a repeated start a no-op. stopTimer resets the field to null so a
		// new Timer can be made, since a cancelled Timer cannot schedule again.
		if (timer == null) {
			timer = new Timer("wifi_updater");
			timer.schedule(new WifiSignalTimerTask(this), 0, REFRESH_INTERVAL_MS);
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private WifiBroadcastReceiver wifiReceiver;

	private void registerReceiver() {
		// The null check keeps a second attach from registering twice. Registration uses the
		// constructor's context, so unregistering must use that same context.
		if (wifiReceiver == null) {
			wifiReceiver = new WifiBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
			context.registerReceiver(wifiReceiver, intentFilter);
		}
	}

	private void unregisterReceiver() {
		if (wifiReceiver != null) {
			// Nulling the field lets the next attach register again and keeps a second detach from
			// unregistering twice, which would throw IllegalArgumentException.
			context.unregisterReceiver(wifiReceiver);
			wifiReceiver = null;
		}
	}

	public class WifiBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// RSSI broadcasts carry no state extra, so they get the default 0, which equals
			// WIFI_STATE_DISABLING and sets level 0 when there is no BSSID.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			WifiInfo info = wifiManager.getConnectionInfo();
			// A non-null BSSID means the device is associated with an access point, so the live
			// RSSI is used; otherwise the icon follows the adapter state.
			if (info.getBSSID() != null) {
				// With five levels the result is 0 to 4, higher for a stronger signal.
				int strength = WifiManager.calculateSignalLevel(info.getRssi(), SIGNAL_LEVELS);
				info.getLinkSpeed();
				info.getSSID();

				signalIcon.setImageLevel(strength);

			} else {
				switch (wifiState) {
				case WifiManager.WIFI_STATE_DISABLED:
					signalIcon.setImageLevel(0);
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					signalIcon.setImageLevel(0);
					break;
				// ENABLING and ENABLED leave the icon at whatever level it had before.
				case WifiManager.WIFI_STATE_ENABLING:
					// do nothing.
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					// Wifi has been enabled but not connected so far.
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					signalIcon.setImageLevel(0);
					break;
				}
			}
		}
	}

}
