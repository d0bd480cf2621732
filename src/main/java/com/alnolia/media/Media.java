package com.alnolia.media;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class Media {
    public final static int ANDROID_VER_GINGERBREAD = 0;
    public final static int ANDROID_VER_KIKAT       = 1;
    public final static int ANDROID_VER_LOLLIPOP = 2;

    static {
        // Loads the media engine's library when the class is first used; the engine's calls below
        // go to it (NativeMedia, the stand-in for the native library).
        NativeMedia.loadLibrary("mediaplayer_jni");
    }

    /**
     * 生成缩略图
     *
     * @param uri       源媒体文件Uri
     * @param thumbnail 缩略图文件
     * @param fw        缩略图宽
     * @param fh        缩略图高
     * @param timeSec   输出时间戳
     * @return 是否成功
     */
    public static boolean makeThumbnail(Uri uri, File thumbnail, int fw, int fh, int timeSec) {
        // The thumbnail must have a parent path, since getParentFile() returns null otherwise.
        // Nothing is written unless that parent is an existing directory.
        if (thumbnail.getParentFile().isDirectory()) {
            // Only an absent target or an existing regular file is written, so a directory at that
            // path is never replaced.
            if (!thumbnail.exists() || thumbnail.isFile()) {
                makeThumbnail(decodePath(uri), thumbnail.getPath(), fw, fh, timeSec);
            }
        }

        // The native call returns nothing, so success is judged by whether the file exists
        // afterwards. A file left from an earlier call also counts as success.
        return thumbnail.isFile();
    }

    /**
     * 获取媒体文件时长
     *
     * @param uri 源媒体文件Uri
     * @return 时长
     */
    public static int getDuration(Uri uri) {
        return getDuration(decodePath(uri));
    }

    /**
     * 判断是否为媒体文件
     *
     * @param uri src文件路径
     * @return 是否为媒体文件
     */
    public static boolean isMediaFile(Uri uri) {
        return isMediaFile(decodePath(uri));
    }

    private static String decodePath(Uri uri) {
        String result;

        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            result = uri.getPath();
        } else {
            // other locations不需要进行解码
            result = uri.toString();
        }

        return result;
    }

    public static String[] getMountSdcard() {
        return NativeMedia.getMountSdcard();
    }

    public static boolean init(Context context) {
        // SDK below 14 selects GINGERBREAD, 14 to 19 selects KIKAT, and 20 or above selects
        // LOLLIPOP. The path is always the app data directory plus "/lib".
        return Build.VERSION.SDK_INT < 14 ? loadingHW(ANDROID_VER_GINGERBREAD, context.getFilesDir().getParentFile()
                .getAbsolutePath() + "/lib") : (Build.VERSION.SDK_INT <= 19 ? loadingHW(ANDROID_VER_KIKAT, context.getFilesDir().getParentFile()
                .getAbsolutePath() + "/lib") : loadingHW(ANDROID_VER_LOLLIPOP,context.getFilesDir().getParentFile()
                .getAbsolutePath() + "/lib"));
    }

    private static boolean loadingHW(int ver, String path) {
        return NativeMedia.loadingHW(ver, path);
    }

    private static boolean isMediaFile(String srcFile) {
        return NativeMedia.isMediaFile(srcFile);
    }

    private static int getDuration(String file) {
        return NativeMedia.getDuration(file);
    }

    private static void makeThumbnail(String srcFile, String thumbnail, int fw, int fh, int timeSec) {
        NativeMedia.makeThumbnail(srcFile, thumbnail, fw, fh, timeSec);
    }
}
