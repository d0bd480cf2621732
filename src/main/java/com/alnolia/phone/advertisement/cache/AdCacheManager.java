package com.alnolia.phone.advertisement.cache;

import android.content.Context;

import com.alnolia.logging.Logger;
import com.alnolia.phone.data.ads.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache whose files go in the "Video" directory with names starting "cache_".
 */
public class AdCacheManager extends ImageCache2 {

    private static final Logger LOGGER = Logger.getLogger(AdCacheManager.class);

    private static AdCacheManager instance;
    List<String> cachedUrls = new ArrayList<String>();

    /**
     * Removes a URL from cachedUrls once its tracking task reports a result.
     */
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
    
    /**
     * Returns the ad unchanged, including null.
     */
    @Override
    public AdInfo filterAd(Context context, AdInfo ad) {
        if (ad == null) {
            return ad;
        }
        
        return ad;
    }

    @Override
    public void release(Context context, AdInfo ad) {
    }
}
