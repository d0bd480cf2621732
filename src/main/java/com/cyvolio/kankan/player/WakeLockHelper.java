/*
 * Keeps one wake lock for the whole process, created from the application context on the first
 * call to acquire that can reach it. The lock keeps the screen bright, lights the screen when
 * acquired, and keeps it on for a while after release. Checking isHeld before each call means
 * repeated acquires hold the lock only once.
 */
package com.cyvolio.kankan.player;

import android.content.Context;
import android.os.PowerManager;

import com.alnolia.logging.Log;
import com.alnolia.phone.app.AppController;

/**
 * 播放视频的时候屏幕变黑的问题解决方法
 */

public class WakeLockHelper {

    /**
     * Shared by every caller; it stays null until acquire finds the application.
     */
    private static PowerManager.WakeLock wakeLock;

    public static void acquire() {
        // When either AppController or its application is missing, no lock is made and acquire
        // does nothing.
        if (wakeLock == null && AppController.getInstance() != null
                && AppController.getInstance().getApplication() != null) {
            PowerManager pManager = (PowerManager) AppController.getInstance()
                    .getApplication().getSystemService(Context.POWER_SERVICE);
            /***
             * PARTIAL_WAKE_LOCK：保持CPU 运转，屏幕和键盘灯有可能是关闭的。
             SCREEN_DIM_WAKE_LOCK：保持CPU 运转，允许保持屏幕显示但有可能是灰的，允许关闭键盘灯
             SCREEN_BRIGHT_WAKE_LOCK：保持CPU 运转，允许保持屏幕高亮显示，允许关闭键盘灯
             FULL_WAKE_LOCK：保持CPU 运转，保持屏幕高亮显示，键盘灯也保持亮度
             ACQUIRE_CAUSES_WAKEUP：当锁定生效时，强制使屏幕亮起，这种锁主要针对一些必须通知用户的操作.
             ON_AFTER_RELEASE：当锁定被释放时，保持屏幕亮起一段时间
             */
            wakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE,
                    AppController.getInstance().getApplication()
                            .getPackageName());
        }

        // Because of this check, two acquire calls followed by one release leave the lock free.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
            Log.d("WakeLock acquire");
        }
    }

    public static void release() {
        // Safe to call before any acquire, because a null or free lock is skipped.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            Log.d("WakeLock release");
        }
    }

    /**
     * Asks PowerManager each time and does not depend on whether this helper holds the lock.
     */
    public static boolean isScreenOn() {
        return ((PowerManager) AppController.getInstance().getApplication()
                .getSystemService(android.content.Context.POWER_SERVICE))
                .isScreenOn();
    }

}
