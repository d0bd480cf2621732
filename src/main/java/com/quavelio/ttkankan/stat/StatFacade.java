package com.quavelio.ttkankan.stat;

import android.content.Context;

import com.umeng.b.f_2;
import com.quavelio.common.app.AppContext;

import java.util.HashMap;

/**
 * Groups the analytics library calls behind readable static names. Each method passes its
 * arguments straight through.
 */
public class StatFacade {

    /**
     * 初始化统计服务
     */
    public static void initStat() {
        // Uses the application context from AppContext, so this can be called before any Activity
        // exists.
        f_2.e(AppContext.getContext());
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
            com.umeng.b.a_2.a(pageID);
        }

        /**
         * 统计页面访问结束
         *
         * @param pageID 页面ID
         */
        public static void onPageEnd(String pageID) {
            com.umeng.b.a_2.b(pageID);
        }

        /**
         * Session统计时长间隔
         */
        public static void setSessionInterval(long millis) {
            f_2.a(millis);
        }


        /**
         * 关闭错误日志发送功能
         */
        public static void disableErrorReport() {
            f_2.d(false);
        }

        /**
         * 立即发送上次遗留的统计信息
         */
        public static void reportErrorsNow(Context context) {
            f_2.d(context);
        }

        /**
         * 设置调试模式
         */
        public static void setDebugMode(boolean debugMode) {
            f_2.e(debugMode);
        }

        public static void disableAutoLocation() {
            f_2.b(false);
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
            f_2.a(pageName);
        }

        /**
         * 在页面终 当前类名称
         */
        public static void endPage(String pageName) {
            f_2.b(pageName);
        }
    }

    /**
     * The context is supplied per call. StatReporter always passes the application context.
     */
    public static class EventSender {
        public static void sendEvent(final Context context, String eventName) {
            f_2.b(context, eventName);
        }

        public static void sendEventWithParams(final Context context, String eventName, HashMap<String, String> map) {
            f_2.a(context, eventName, map);
        }


    }

    /**
     * onResume and onPause should be called in pairs from the same Activity's lifecycle methods.
     */
    public static class ActivityStat {

        public static void onResume(Context context) {
            f_2.b(context);
        }

        public static void onPause(Context context) {
            f_2.a(context);
        }
        /**
         * Page start is sent before the resume call. onPauseWithPage mirrors this with page end
         * before the pause call.
         */
        public static void onResumeWithPage(Context context,String pageName) {
            f_2.a(pageName);
            f_2.b(context);
        }

        public static void onPauseWithPage(Context context,String pageName) {
            f_2.b(pageName);
            f_2.a(context);
        }

    }

    public static class EventOperation {
    }

    public static class StatPlaceholder {
    }
}
