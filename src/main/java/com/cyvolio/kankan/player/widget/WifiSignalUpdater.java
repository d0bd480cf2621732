/*
 * Reads the current Wi-Fi connection's RSSI and sets the wifi view's signal icon to a level from 0
 * to 4, skipping the update while the manager or icon is null.
 */
package com.cyvolio.kankan.player.widget;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

class WifiSignalUpdater implements Runnable {
    final WifiSignalTimerTask timerTask;

    WifiSignalUpdater(WifiSignalTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (timerTask.wifiView.wifiManager == null ||
                timerTask.wifiView.signalIcon == null) {
            return;
        }
        WifiInfo info = timerTask.wifiView.wifiManager.getConnectionInfo();
        int level = WifiManager.calculateSignalLevel(info.getRssi(), 5);
        timerTask.wifiView.signalIcon.setImageLevel(level);
    }
}
