/*
 * Wraps Umeng's MobclickAgent static calls in small nested groups: startup config, session and
 * page timing, event sending, activity lifecycle and process exit. Callers in the stat package
 * reach the analytics SDK only through these methods. Several of the methods take a Context, while
 * initStat and onExit use the application context.
 */
package com.quavelio.ttkankan.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.quavelio.common.app.AppContext;

import java.util.HashMap;

public class StatFacade {

    /**
     * 初始化统计服务
     */
    public static void initStat() {
        // Uses the application-wide context, so it can run before any activity exists.
        MobclickAgent.updateOnlineConfig(AppContext.getContext());
    }

    /**
     * 统计页面访问
     */
    public static class SessionStat {

        /**
         * 统计页面访问开始
         *
         * @param pageID 页面ID
         */
        public static void onPageStart(String pageID) {
            MobclickAgent.onPageStart(pageID);
        }

        /**
         * 统计页面访问结束
         *
         * @param pageID 页面ID
         */
        public static void onPageEnd(String pageID) {
            MobclickAgent.onPageEnd(pageID);
        }

        /**
         * Session统计时长间隔
         */
        public static void setSessionInterval(long millis) {
            // millis is passed straight to the SDK as the session continuation interval.
            MobclickAgent.setSessionContinueMillis(millis);
        }


        /**
         * 关闭错误日志发送功能
         */
        public static void disableErrorReport() {
            MobclickAgent.setCatchUncaughtExceptions(false);
        }

        /**
         * 立即发送上次遗留的统计信息
         */
        public static void reportErrorsNow(Context context) {
            MobclickAgent.flush(context);
        }

        /**
         * 设置调试模式
         */
        public static void setDebugMode(boolean debugMode) {
            MobclickAgent.setDebugMode(debugMode);
        }

        public static void disableAutoLocation() {
            MobclickAgent.setAutoLocation(false);
        }
    }

    /**
     * 用于统计用户在某个页面的页面访问情况
     */
    public static class PageStat {

        /**
         * 在页面起当前类名称
         */
        public static void startPage(String pageName) {
            // Same SDK call as SessionStat.onPageStart; either entry point records the same page
            // start.
            MobclickAgent.onPageStart(pageName);
        }

        /**
         * 在页面终 当前类名称
         */
        public static void endPage(String pageName) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    public static class EventSender {
        public static void sendEvent(final Context context, String eventName) {
            // context and eventName are passed unchanged; StatReporter supplies the application
            // context here.
            MobclickAgent.onEvent(context, eventName);
        }

        public static void sendEventWithParams(final Context context, String eventName, HashMap<String, String> map) {
            // The map is handed to the SDK as is, so keys and values must already be strings.
            MobclickAgent.onEvent(context, eventName, map);
        }


    }

    public static class ActivityStat {

        public static void onResume(Context context) {
            MobclickAgent.onResume(context);
        }

        public static void onPause(Context context) {
            MobclickAgent.onPause(context);
        }
        /**
         * Records the page start before the activity resume; onPauseWithPage mirrors it by ending
         * the page before the pause.
         */
        public static void onResumeWithPage(Context context,String pageName) {
            MobclickAgent.onPageStart(pageName);
            MobclickAgent.onResume(context);
        }

        public static void onPauseWithPage(Context context,String pageName) {
            MobclickAgent.onPageEnd(pageName);
            MobclickAgent.onPause(context);
        }

    }

    /**
     * Saves the statistics of this run; call it right before the process is killed.
     */
    public static void onExit() {
        // Uses the application context, so it needs no activity at exit.
        MobclickAgent.onKillProcess(AppContext.getContext());
    }

    public static class EventOperation {
    }

    public static class StatPlaceholder {
    }
}
