/*
 * Singleton front for ad work: it starts ad load tasks, numbers the creatives of a fetched flash
 * ad, handles ad clicks and sends play tracking. Each load method cancels the task held in
 * currentTask before starting a new AdLoadTask, so at most one load is current. A click first
 * checks whether the creative links to an .apk, and opens AdWebViewActivity only for other links
 * when jumping is allowed. Start and end play events are each throttled to one per 100 ms and
 * handed to AdTracker on AsyncTask's thread pool.
 */
package com.alnolia.phone.advertisement.cache;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.alnolia.phone.advertisement.view.AdWebViewActivity;
import com.alnolia.phone.app.AppController;
import com.alnolia.phone.data.DataProxy;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.storage.DeviceInfo;

/**
 * 广告加载缓存
 * 
 */
public class AdManager {

    /**
     * reportClick fills this with the gId, the Android ID and the device ID, in that order.
     */
    private static final String CLICK_URL_FORMAT = "http://count.example/UClick?gs=cmGeneral&entryid=crossDevicesAndroid&location=&ext1=%s&ext10=%s&ext2=%s";

    private static AdManager instance;

    /**
     * The load task started last. Every load call replaces it, and cancelTask clears it.
     */
    private AdLoadTask currentTask;

    private AdManager() {
    };

    /**
     * Time in ms of the last accepted start event. A value of 0 means none yet, which lets the
     * first call through; lastEndTime does the same for end events.
     */
    private long lastStartTime = 0;
    private long lastEndTime = 0;

    /**
     * 获取广告缓存类实例
     * 
     * @return
     */
    public synchronized static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Asks the current task to cancel with interruption and then forgets it; this is a no-op when
     * nothing is loading.
     */
    public void cancelTask() {
        if (null != currentTask) {
            currentTask.cancel(true);
            currentTask = null;
        }
    }

    public AdInfo getMovieAdvertisement(String appID, String type,
            String vipId) {
        Log.d("getMovieAdvertisement.init");
        AdInfo adinfo = DataProxy.getInstance().getFlashAd(
                AppController.getInstance().getApplication(), appID, type, "");

        if (null != adinfo) {
        	AdInfo.AdCreative[] creatives = adinfo.creatives;
            int i = 0;

            // Each creative's kind is scaled by 1000 and its page is set to its position: kinds 3
            // and 5 become 3000 and 5000, with pages 0 and 1.
            for (AdInfo.AdCreative creative : creatives) {
                creative.kind = creative.kind * 1000;
                creative.page = i;
                i = i + 1;
            }
            Log.d("getMovieAdvertisement.end");
            // The numbered ad then passes through AdCacheManager.filterAd, which hands it back as
            // given.
            return AdCacheManager.getInstance().filterAd(
                    AppController.getInstance().getApplication(), adinfo);
        }

        // Returned when DataProxy has no flash ad for this appID and type.
        return null;
    }

    /**
     * 获取缓存同步闪屏广告
     * 
     */
    public void getSyncMovieAdvertisement(int cid, int gcid, String clientVersion,
            String userId, boolean isOfflineAd, AdLoadTask.AdLoadCallback listener) {
        Log.d("getSyncMovieAdvertisement isOfflineAd = %s", isOfflineAd);
        // The offline branch forwards gcid; the flash branch drops it, and its task gets 0
        // instead.
        if (isOfflineAd) {
            startOfflineAdLoad(cid, gcid, clientVersion, userId, listener);
        } else {
            startFlashAdLoad(cid,  clientVersion, userId, listener);
        }
    }

    private void startFlashAdLoad(int cid, String clientVersion,
            String userId, AdLoadTask.AdLoadCallback listener) {
        Log.d("getSyncMovieAdvertisement");
        if (null != currentTask) {
            currentTask.cancel(true);
            currentTask = null;
        }
        // Flash and offline loads differ only in the fourth argument (0 here, gcid there) and in
        // the placement passed to startLoad.
        currentTask = new AdLoadTask(Integer.toString(cid), clientVersion, userId,
                0, listener);
        currentTask.startLoad(AdInfo.AdPlacement.FLASH_AD);
    }

    private void startOfflineAdLoad(int cid, int gcid, String clientVersion,
            String userId, AdLoadTask.AdLoadCallback listener) {
        Log.d("getSyncOfflineMovieAdvertisement");
        if (null != currentTask) {
            currentTask.cancel(true);
            currentTask = null;
        }
        currentTask = new AdLoadTask(Integer.toString(cid), clientVersion, userId,
                gcid, listener);
        currentTask.startLoad(AdInfo.AdPlacement.OFFLINE_AD);
    }

    /**
     * 获取缓存暂停广告
     * 
     * @param appId
     * @param id
     * @param area
     * @param listener
     */
    public void getSyncMoviePauseAdvertisement(String appId, String id,
            String area, AdLoadTask.AdLoadCallback listener) {
        Log.d("getSyncMoviePauseAdvertisement");
        if (null != currentTask) {
            currentTask.cancel(true);
            currentTask = null;
        }
        // appId, id and area fill the slots that the other loaders use for cid, clientVersion and
        // userId.
        currentTask = new AdLoadTask(appId, id, area, 0, listener);
        currentTask.startLoad(AdInfo.AdPlacement.PAUSE_IMG_AD);
    }

    public AdInfo getMoviePauseAdvertisement(String appID, String type,
            String vipId) {
        Log.d("getMoviePauseAdvertisement.start");
        Log.d("getMoviePauseAdvertisement.end");
        return null;
    }

    /**
     * 点击广告链接
     * 
     * @param ad
     *            广告信息
     * @param index
     */
    public synchronized void clickAdvertisement(Context context,
            AdInfo ad, int index) {
        Log.d("clickAdvertisement.init");
        // Defaults canJumpPage to true.
        clickAdvertisement(context, ad, index, true);
        Log.d("clickAdvertisement.end");
    }

    /**
     * 点击广告链接
     * 
     * @param ad
     *            广告信息
     * @param index
     */
    public synchronized void clickAdvertisement(Context context,
            AdInfo ad, int index, boolean canJumpPage) {
        Log.d("clickAdvertisement.init canJumpPage = %s",
                canJumpPage);
        // Defaults to no listener.
        clickAdvertisement(context, ad, index, canJumpPage, null);
        Log.d("clickAdvertisement.end canJumpPage = %s",
                canJumpPage);
    }

    /**
     * 点击广告链接
     * 
     * @param ad
     *            广告信息
     * @param index
     * @param listener
     */
    public synchronized void clickAdvertisement(Context context,
            AdInfo ad, int index, boolean canJumpPage,
            ClickResultListener listener) {
        Log.d(
                "clickAdvertisement.init canJumpPage = %s,listener = %s",
                canJumpPage, listener == null);
        // A negative index is treated as the first creative. An index past the end is not clamped:
        // isApkAd then returns false, and when jumping is allowed the web view gets that index.
        if (index < 0) {
            index = 0;
        }
        boolean isApkAd = isApkAd(ad, index);
        // The listener hears the apk result before any activity starts, whether or not a page is
        // then opened.
        if (listener != null) {
            listener.onResult(isApkAd);
        }
        // Apk links never open the web view; other links open it only when canJumpPage is true.
        if (!isApkAd && canJumpPage) {
            openAdWebView(context, ad, index);
        }
        Log.d(
                "clickAdvertisement.end canJumpPage = %s,listener = %s",
                canJumpPage, listener == null);
    }

    public void startPlayAdvertisement(AdInfo ad, int index) {
        Log.d("startPlayAdvertisement.init");
        long cTime = System.currentTimeMillis();
        // The throttle is shared by all ads. With lastStartTime at 1000, a call at 1080 is dropped
        // (80 is not over 100), while a call at 1101 is tracked and becomes the new mark.
        if (lastStartTime == 0 || (cTime - lastStartTime) > 100) {
            // The mark moves even when track then sends nothing, for example for a creative
            // already played or an index out of range.
            lastStartTime = cTime;
            track(ad, index, AdTrackingTask.EventType.START);
        }
        Log.d("startPlayAdvertisement.end");
    }

    public void endPlayAdvertisement(AdInfo ad, int index) {
        Log.d("endPlayAdvertisement.init");
        long cTime = System.currentTimeMillis();
        // This is the same 100 ms throttle, but kept apart from starts, so an end right after a
        // start still goes out.
        if (lastEndTime == 0 || (cTime - lastEndTime) > 100) {
            lastEndTime = cTime;
            track(ad, index, AdTrackingTask.EventType.END);
        }
        Log.d("endPlayAdvertisement.end");
    }

    /**
     * Sends the creative's tracking links for the event on a worker thread (AdTracker talks to the
     * network). A creative's start is sent once: played marks it.
     */
    private void track(AdInfo ad, int index, final AdTrackingTask.EventType event) {
        // A null ad, missing creatives or an out-of-range index sends nothing.
        if (ad == null || ad.creatives == null || index < 0 || index >= ad.creatives.length) {
            return;
        }
        final AdInfo.AdCreative creative = ad.creatives[index];
        if (event == AdTrackingTask.EventType.START) {
            if (creative.played) {
                return;
            }
            // played is set on the calling thread before the task is queued, so a second start is
            // dropped even while the first send is still running. End events have no such mark and
            // go out each time they pass the throttle.
            creative.played = true;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AdTracker.trackEvent(AppController.getInstance().getApplication(), event, creative);
            }
        });
    }

    public AdInfo getCachedAdvertisement(AdInfo ad) {
        Log.d("getCachedAdvertisement");
        // Returns the ad unchanged, since filterAd gives back whatever it is given.
        return AdCacheManager.getInstance().filterAd(
                AppController.getInstance().getApplication(), ad);
    }

    private void openAdWebView(Context context, AdInfo ad, int index) {
        Bundle param = new Bundle();
        // AdWebViewActivity must read these exact keys, "advertisment" spelling included; AdInfo
        // goes in as a Serializable.
        param.putSerializable("advertisment", ad);
        param.putInt("current_ad_index", index);
        Intent intent = new Intent(context, AdWebViewActivity.class);
        intent.putExtras(param);
        context.startActivity(intent);
    }

    /**
     * 判断是否是 apk 广告类型
     * 
     * @param ad
     * @param index
     * @return
     */
    private boolean isApkAd(AdInfo ad, int index) {
        // length > index keeps the index in range from above; callers pass an index of 0 or more.
        if (ad != null && ad.creatives != null && ad.creatives.length > index) {
        	AdInfo.AdCreative adCreative = ad.creatives[index];
            String clickUrl = adCreative.clickLink;
            String appName = adCreative.appName;
            String appSize = adCreative.appSize;
            int sendType = adCreative.width;
            // Only the click link decides. After trimming it must end in ".apk", case-sensitive,
            // so "app.apk " counts and "APP.APK" does not.
            if (!TextUtils.isEmpty(clickUrl) && clickUrl.trim().endsWith(".apk")) {
                return true;
            }
        }
        return false;
    }

    public void reportClick(Context context, String gId) {
        String url = String.format(CLICK_URL_FORMAT, gId,
                DeviceInfo.getAndroidId(context), DeviceInfo.getDeviceId(context));
    }

    public interface ClickResultListener {

        /**
         * @param isApk
         *            是否是 apk 广告类型
         */
        void onResult(boolean isApk);
    }

}
