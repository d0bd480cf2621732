package com.alnolia.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Two-level image cache: decoded bitmaps in memory, bounded to a share of the heap, and the image
 * files in a directory under the app's cache directory.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> memoryCache;

    private final File diskCacheDir;

    private ImageCache(File diskCacheDir, int memoryBytes) {
        this.diskCacheDir = diskCacheDir;
        this.memoryCache = new LruCache<String, Bitmap>(memoryBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * A cache with its files in cacheDir/dirName and a memory part of 1/memoryDivisor of the
     * heap. The directory is created when missing.
     *
     * @throws IllegalStateException when the directory cannot be created
     */
    public static ImageCache getPerfectCache(Context context, String dirName, int memoryDivisor) {
        File dir = new File(context.getCacheDir(), dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create image cache directory " + dir);
        }
        int memoryBytes = (int) (Runtime.getRuntime().maxMemory() / Math.max(1, memoryDivisor));
        return new ImageCache(dir, memoryBytes);
    }

    /** Drops every bitmap held in memory; the files stay. */
    public void clearMemeoryCache() {
        memoryCache.evictAll();
    }
}
