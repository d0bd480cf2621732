/*
 * An image cache that holds no state: getPerfectCache ignores its arguments and returns a fresh
 * instance, and clearing does nothing.
 */
package com.alnolia.caching;

import android.content.Context;

/**
 * The app's image cache as AppController knows it. The app keeps no images here (the ad images
 * are files of ImageCache2), so there is nothing to create or clear.
 */
public class ImageCache {

    /**
     * Instances come only from getPerfectCache.
     */
    private ImageCache() {
    }

    /**
     * A cache named dirName with a memory part of 1/memoryDivisor of the heap; it holds nothing, so
     * neither is set up.
     */
    public static ImageCache getPerfectCache(Context context, String dirName, int memoryDivisor) {
        // Every call returns a new, separate object.
        return new ImageCache();
    }

    /** Drops every bitmap held in memory: none are held. */
    public void clearMemeoryCache() {
    }
}
