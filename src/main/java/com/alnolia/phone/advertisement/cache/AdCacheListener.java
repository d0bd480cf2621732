/*
 * Callback that removes a finished URL from its AdCacheManager's in-flight list, so the URL can be
 * fetched again.
 */
package com.alnolia.phone.advertisement.cache;

class AdCacheListener implements AdTrackingTask.TrackingCallback {

    final AdCacheManager cache;

    AdCacheListener(AdCacheManager mgr) {
        cache = mgr;
    }

    @Override
    public void onResult(String url) {
        cache.cachedUrls.remove(url);
    }

}
