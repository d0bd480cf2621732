/*
 * Configures Glide so decoded images prefer the ARGB_8888 format and the disk cache lives in an
 * "ImageCache" folder capped at 100 MB. applyOptions installs a disk cache factory. When that
 * factory builds the cache, it calls getCacheDirectory, which reads the app context from the
 * KankanPlayerSDK singleton and chooses external or internal cache storage.
 */
package com.alnolia.ttkk.utils.imageutils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;
import com.alnolia.ttkk.app.KankanPlayerSDK;

import java.io.File;

public class KankanGlideModule implements GlideModule {

    /**
     * 最大缓存空间100M
     */
    public static final int MAX_CACHE_SIZE = 1024 * 1024 * 100;

    public static final String CACHE_DIR_NAME = "ImageCache";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        // The folder is resolved and created inside build(), when Glide asks the factory for its
        // cache, rather than while options are being applied.
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                File cacheDir = getCacheDirectory();
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The limit passed here is 1024 * 1024 * 100 = 104,857,600 bytes.
                return DiskLruCacheWrapper.get(cacheDir, MAX_CACHE_SIZE);
            }
        });
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    private File getCacheDirectory() {

        Context context = KankanPlayerSDK.getInstance().getContext();
        if (context != null) {
            /* 判断sd卡是否存在 */
            boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            // When external storage is mounted the folder goes under the app's external cache dir;
            // otherwise it goes under the internal cache dir.
            if (sdCardExist) {
                return new File(context.getExternalCacheDir(), CACHE_DIR_NAME);
            } else {
                return new File(context.getCacheDir(), CACHE_DIR_NAME);
            }
        }

        return null;

    }

}
