/*
 * Singleton image cache, stored under the directory name "Video" with the file prefix "cache_",
 * that fetches ad URLs through the inherited download call. cacheImage records each URL in
 * cachedUrls before downloading, and the AdCacheListener removes it afterwards. As a result,
 * concurrent requests for one URL lead to a single download. filterAd returns the ad it is given,
 * null included.
 */
package com.alnolia.phone.advertisement.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alnolia.exception.InsufficientStorageException;
import com.alnolia.logging.Logger;
import com.alnolia.phone.data.ads.AdInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdCacheManager extends ImageCache2 {

    private static final Logger LOGGER = Logger.getLogger(AdCacheManager.class);

    private static AdCacheManager instance;
    /**
     * Holds the URLs now downloading. Every access holds this list's lock, including the removal
     * done through listener.
     */
    List<String> cachedUrls = new ArrayList<String>();

    private AdTrackingTask.TrackingCallback listener = new AdCacheListener(this);

    private AdCacheManager() {
        directoryName = "Video";
        filePrefix = "cache_";
    }
    
    public static AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }
    
    public AdInfo filterAd(Context context, AdInfo ad) {
        if (ad == null) {
            return ad;
        }
        
        return ad;
    }

    public void release(Context context, AdInfo ad) {
    }

    /**
     * Downloads url into this cache on the calling thread, unless it is empty or already being
     * fetched; a file cached before is kept without a request.
     */
    public void cacheImage(Context context, String url) throws IOException,
            InsufficientStorageException {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The check and the add share one lock, so two threads asking for the same URL cannot both
        // start a download.
        synchronized (cachedUrls) {
            if (cachedUrls.contains(url)) {
                return;
            }
            cachedUrls.add(url);
        }
        // The finally block frees the URL even when download throws, so a failed URL can be tried
        // again later.
        try {
            download(context, url);
        } finally {
            synchronized (cachedUrls) {
                listener.onResult(url);
            }
        }
    }
}
