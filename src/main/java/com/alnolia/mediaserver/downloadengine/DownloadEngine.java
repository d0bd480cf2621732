/*
 * Wraps a native download library behind static, synchronized entry points. start() loads the
 * native libraries once, prepares a private home directory (moving an older one into place if
 * needed), initializes the engine there and, on request, points downloads at app-specific external
 * storage; stop() shuts the engine down. Static flags record progress, so repeated start() calls
 * return 0 without redoing work, and a restart after stop() re-initializes without reloading
 * libraries.
 */
package com.alnolia.mediaserver.downloadengine;

import android.content.Context;
import android.os.Environment;

import com.alnolia.logging.Logger;

import java.io.File;

public final class DownloadEngine {
    public final static int NT_UNKNOWN = 0;
    public static final int NT_CHINA_MOBILE = 1;
    public static final int NT_CHINA_UNICOM = 2;
    public static final int NT_CHINA_TELECOM = 4;
    public static final int NT_GPRS_WAP = 0x00010000;
    public static final int NT_GPRS_NET = 0x00020000;
    public static final int NT_3G = 0x00040000;
    /**
     * The NT_ values are bit flags combined with OR; NT_CMWAP is 0x00010000 | 1 = 0x00010001, so
     * the low and high parts can be tested separately.
     */
    public static final int NT_CMWAP = NT_GPRS_WAP | NT_CHINA_MOBILE;
    public static final int NT_CMNET = NT_GPRS_NET | NT_CHINA_MOBILE;
    public static final int NT_CUIWAP = NT_GPRS_WAP | NT_CHINA_UNICOM;
    public static final int NT_CUINET = NT_GPRS_NET | NT_CHINA_UNICOM;
    /**
     * NT_BAOYUE is declared further down, and the qualified name avoids an illegal forward
     * reference; as a compile-time constant its value is already known, giving 0x00040000 | 2 |
     * 0x00100000 = 0x00140002.
     */
    public static final int NT_BAOYUE_3G_UNICOM = NT_3G | NT_CHINA_UNICOM
            | DownloadEngine.NT_BAOYUE;
    public static final int NT_OTHER = 0x00008000;
    public static final int NT_BAOYUE = 0x00100000;
    public static final int NT_WLAN = 0x00080000;
    private static final Logger LOG = Logger
            .getLogger(DownloadEngine.class);
    private static final String HOME = "etm";
    private static final String DOWNLOAD = "downloads";
    private static final String OLD_HOME = "Thunder";
    private static boolean sLibrariesLoaded = false;
    private static boolean sStarted = false;
    private static boolean sAutoPath = false;

    /**
     * 启动下载库。
     * 
     * @param context
     *            上下文
     * @param libFile
     *            动态库文件名，可以为null，表示使用LD_LIBRARY_PATH搜索。
     * @param autoPath
     *            标示是否自动设置存储位置
     */
    public static synchronized int start(Context context, String libFile,
            boolean autoPath) {
        int retCode = 0;
        if (!sStarted) {
            retCode = -1;
            // The engine methods below need these libraries, so they must be loaded before init().
            loadLibraries(libFile);
            File dir = context.getFilesDir();
            dir.mkdirs();

            File homeDir = new File(dir.getPath() + File.separator + HOME);
            if (!homeDir.exists()) {
                // The older directory sits under the parent of the files directory; a failed
                // rename is only logged, and a fresh home is created instead.
                File oldDir = new File(dir.getParent() + File.separator
                        + OLD_HOME);
                if (oldDir.exists()) {
                    if (oldDir.renameTo(homeDir)) {
                        LOG.info("upgrade success.");
                    } else {
                        LOG.info("upgrade failed.");
                    }
                }
            }
            // mkdirs() returns false when the directory already exists, so isDirectory() separates
            // that case from a real failure, which returns -1 with sStarted still false.
            if (!homeDir.mkdirs() && !homeDir.isDirectory()) {
                return retCode;
            }

            String home = homeDir.getAbsolutePath();
            // A nonzero result leaves sStarted false, so a later start() retries init() but skips
            // library loading.
            retCode = init(context.getApplicationContext(), home);
            if (retCode == 0) {
                sStarted = true;
                sAutoPath = autoPath;
                // With storage not mounted, downloads keep the path init() set until
                // loadDataFromExternalStorage() is called again.
                if (autoPath
                        && Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                    loadDataFromExternalStorage(context);
                }
            }
        }
        return retCode;
    }

    public static synchronized void stop() {
        sStarted = false;
        fini();
    }

    public static synchronized void loadDataFromExternalStorage(
            Context context) {
        // Checked only with assertions enabled; sAutoPath is false until a start() with autoPath
        // succeeds.
        assert sStarted;
        if (sAutoPath) {
            String home;
            // getExternalFilesDir() can return null when storage is unavailable, which is logged
            // and leaves the path unchanged; an uncreatable directory is skipped silently.
            File dir = context.getExternalFilesDir(DOWNLOAD);
            if (dir != null) {
                if (dir.mkdirs() || dir.isDirectory()) {
                    home = dir.getAbsolutePath();
                    setDownloadPath(home);
                }
            } else {
                LOG.warn("invalid external files dir.");
            }
        }
    }

    private static void loadLibraries(String libFile) {
        if (!sLibrariesLoaded) {
            // A given path is loaded as a file, while null falls back to a name resolved by the
            // library search path; the JNI library always loads second.
            if (libFile != null) {
                LOG.info("load download engine library from {}.", libFile);
                NativeDownloadEngine.load(libFile);
            } else {
                NativeDownloadEngine.loadLibrary("downloadengine");
            }
            NativeDownloadEngine.loadLibrary("mediaserver_jni");
            sLibrariesLoaded = true;
        }
    }

    /**
     * @param path
     *            The path storing download tasks
     * @return error code
     */
    private static int loadTasks(String path) {
        return NativeDownloadEngine.loadTasks(path);
    }

    private static int init(Context context, String path) {
        return NativeDownloadEngine.init(context, path);
    }

    private static void fini() {
        NativeDownloadEngine.fini();
    }

    public static String getPeerID() {
        return NativeDownloadEngine.getPeerID();
    }

    /**
     * @return error code
     */
    public static int setDownloadPath(String downloadPath) {
        return NativeDownloadEngine.setDownloadPath(downloadPath);
    }

    public static int setNetworkType(int type) {
        return NativeDownloadEngine.setNetworkType(type);
    }
}
