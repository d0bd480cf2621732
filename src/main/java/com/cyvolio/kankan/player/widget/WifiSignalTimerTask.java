/*
 * Each Timer tick posts a WifiSignalUpdater through the wifi view's handler, moving the icon
 * update off the Timer thread.
 */
package com.cyvolio.kankan.player.widget;

import android.os.Message;

import java.util.TimerTask;

class WifiSignalTimerTask extends TimerTask {
    final KankanWifiView wifiView;

    WifiSignalTimerTask(KankanWifiView wifiView) {
        this.wifiView = wifiView;
    }

    @Override
    public void run() {
        Message.obtain(wifiView.handler, new WifiSignalUpdater(this)).sendToTarget();
    }
}
