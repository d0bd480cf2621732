/*
 * Brings up the application's shared services once per process and tears them down again. init
 * stores the Application and sets up the channel config. It then calls initAppOnce, which runs
 * product and system config, the media server proxy and initComponents. initComponents reads
 * package info, prepares storage, configures the download engine (inline, or on a StartupTask
 * thread when a callback is given) and creates the NetworkAlert singleton. terminate reverses this
 * through release and clears the initialized flag, so a later init repeats the whole sequence.
 */
package com.alnolia.phone.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alnolia.caching.ImageCache;
import com.alnolia.phone.data.local.KankanDatabaseHelper;
import com.alnolia.logging.Log;
import com.alnolia.logging.XLLog;
import com.alnolia.media.Media;
import com.alnolia.mediaserver.MediaServerProxy;
import com.alnolia.mediaserver.downloadengine.DownloadEngine;
import com.alnolia.phone.config.ChannelConfig;
import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.storage.AppPreferences;
import com.alnolia.phone.storage.DeviceInfo;
import com.alnolia.phone.storage.StoragePaths;
import com.alnolia.sys.AppConfigs;
import com.alnolia.sys.SystemConfigs;
import com.alnolia.util.StringEx;

import java.io.File;

public class AppController {
	/**
	 * Filled from PackageInfo in initComponents; these keep their defaults if the package lookup
	 * fails or the process is skipped there.
	 */
	public static int versionCode = 0;
	public static String versionName;
	public static String apkPath;
	public static String downloadSubDir;

	public enum Mode {
		DEBUG, TEST, FORMAL
	};

	/**
	 * Starts as FORMAL; init switches it to DEBUG only after initAppOnce has already run
	 * selectAppKey.
	 */
	public static Mode mode = Mode.FORMAL;

	/**
	 * Written only by readNetworkOperator; empty until it runs.
	 */
	public static String networkOperator = StringEx.Empty;
	public static String networkOperatorName = StringEx.Empty;
	/**
	 * Read from Build when the class loads, not at init.
	 */
	public static String manufacturer = android.os.Build.MANUFACTURER;
	public static String model = android.os.Build.MODEL;

	public static final int SEED = 84;
	// 公共key
	public static String appKey = "YOUR_FORMAL_APP_KEY";

	private static AppController instance;
	private static final int DEFAULT_PRODUCT_ID = 10;

	/**
	 * Set before the setup steps run, so if one of them throws, a later init still skips the whole
	 * block until release clears it.
	 */
	private boolean initialized = false;

	public boolean enabled = false;

    public interface InitCallback{
    	public void onReady();
    }
    /**
     * When true, initComponents runs setupDownloadEngine on a StartupTask thread instead of
     * inline.
     */
    private boolean useCallback;
    /**
     * StartupTask reads and nulls this after the download engine is set up, so onReady fires at
     * most once per callback.
     */
    InitCallback initCallback;

	/**
	 * Creates the controller on the first call; every later call returns that same object.
	 */
	public static AppController getInstance() {
		if (instance == null) {
			instance = new AppController();
		}
		return instance;
	}

	private Application application;
	private Context appContext;

	public Application getApplication() {
		return application;
	}

	public Context getContext() {
		return appContext;
	}
	
    /**
     * ChannelConfig.init comes first because setupDownloadEngine, reached through initAppOnce,
     * asks it for the channel. The database helper opened last is closed again by release. Always
     * returns true.
     */
    public boolean init(Application application) {
		this.application = application;
		appContext = this.application.getApplicationContext();

		ChannelConfig.init(this.application);

		initAppOnce();
		// initComponents already set appKey inside initAppOnce, so on a first init the key follows
		// the earlier mode (FORMAL by default), and this line only affects later reads of mode.
		mode = Mode.DEBUG;

		XLLog.initFileHandler();

		KankanDatabaseHelper.init(appContext);
		

		return true;
    }

	/**
	 * useCallback must be set before init so initComponents takes the background path; if the
	 * controller is already initialized, initComponents is skipped and the callback is never
	 * called.
	 */
	public boolean init(Application application, InitCallback callback) {
		useCallback = true;
		initCallback = callback;
		return init(application);
	}


	/**
	 * Always returns true; release resets state so init can run again.
	 */
	public boolean terminate() {
		release();

		return true;
	}

	private void initAppOnce() {
		if (!initialized) {
			initialized = true;
			// 设置 AppConfigs 里的 Product_ID
			AppConfigs.Product_ID = getProductId();

			// 初始Android 系统设置
			AppConfigs.initAppConfigs(appContext);
			SystemConfigs.initSystemConfigs(appContext);
			
			// 初始化mediaserver
			MediaServerProxy.init(getAppContext());
			initComponents();
		}
	}

	/**
	 * Undoes the init work in reverse: the network alert and storage context go first through
	 * releaseModules, then the media server and the database.
	 */
	private void release() {
		releaseModules();
		MediaServerProxy.fini();

		KankanDatabaseHelper.fini();
		// A later init (a new Application in the same process) sets everything up again.
		initialized = false;
	}

	/**
	 * Created on the first getImageCache call; stays null for as long as creation keeps failing.
	 */
	private ImageCache imageCache;

	/**
	 * If getPerfectCache throws, the warning is logged and null is returned, and the next call
	 * tries again.
	 */
	public ImageCache getImageCache() {
		if (imageCache == null) {
			try {
				imageCache = ImageCache.getPerfectCache(getAppContext(), "Images", 4);
			} catch (Exception e) {
				Log.w(e);
			}
		}
		return imageCache;
	}

	/**
	 * Subclasses can override this to change the value written to AppConfigs.Product_ID; the
	 * default is 10.
	 */
	protected int getProductId() {
		return DEFAULT_PRODUCT_ID;
	}

	/**
	 * Calls getImageCache, which may try to create the cache, and does nothing when the cache is
	 * still null.
	 */
	public void clearCacheOnLowMemory() {
		Log.w("The overall memory is low, will clear the cache...");
		if (getImageCache() != null) {
			getImageCache().clearMemeoryCache();
		}
	}

	/**
	 * Returns early in processes whose name ends in "remote" or "mobgiservice". There the version
	 * fields stay unset and NetworkAlert is never created, so NetworkAlert.getInstance returns
	 * null.
	 */
	protected void initComponents() {

		String processName = getProcessName();
		// 其他进程不做初始化
		if (processName.endsWith("remote") || processName.endsWith("mobgiservice")) {
			return;
		}

		try {
			PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
			if (info != null) {
				versionCode = info.versionCode;
				versionName = info.versionName;
				apkPath = info.applicationInfo.sourceDir;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(e);
		}
		if (DeviceInfo.supportsMedia())
			Media.init(application);

		// The storage context is set before the download engine setup, which reads the internal
		// and external paths from StoragePaths.
		StoragePaths.setContext(application);

		// With a callback, the download engine is set up on a new StartupTask thread, so
		// NetworkAlert.init and the app key below may run before it finishes; without one it runs
		// here on the caller's thread.
		if(useCallback)  new Thread(new StartupTask(this)).start();
		else setupDownloadEngine();
		
		// 初始化网络状态警告
		NetworkAlert.init(appContext);
		appKey = selectAppKey();
		AppPreferences.getInstance(application).setMarkChannelVip(false);
	}

	/**
	 * Scans the running processes for this pid; if none matches, the package name is returned.
	 */
	public String getProcessName() {
		int myPid = android.os.Process.myPid();
		String processName = application.getPackageName();
		ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

			if (myPid == appProcess.pid) {
				processName = appProcess.processName;
			}
		}
		return processName;
	}

	/**
	 * Picks the key from mode as it stands when called: TEST, DEBUG, otherwise the formal key.
	 */
	private String selectAppKey() {
		String keyStr = mode == Mode.TEST ? "YOUR_TEST_APP_KEY" : mode == Mode.DEBUG ? "YOUR_DEBUG_APP_KEY"
				: "YOUR_FORMAL_APP_KEY";
		return keyStr;
	}

	public Context getAppContext() {
		return appContext;
	}

	private void readNetworkOperator() {
		TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		networkOperator = tm.getNetworkOperator();
		networkOperatorName = tm.getNetworkOperatorName();
	}

	/**
	 * Protected so subclasses can release more modules; this version drops the NetworkAlert
	 * singleton and the storage context.
	 */
	protected void releaseModules() {
		NetworkAlert.release();

		StoragePaths.clearContext();
	}

	/**
	 * Shared across every setupDownloadEngine call on this controller: with retryCount at 1 and
	 * maxRetries at 2, a failing setDownloadPath is retried twice, so there are at most three
	 * attempts in all.
	 */
	private int retryCount=1;
	private int maxRetries=2;
	/**
	 * Chooses a download root and hands it to DownloadEngine. The saved preference wins when its
	 * path exists; otherwise internal is used, falling back to external, and the chosen flag is
	 * saved after success. Example: nothing saved (0) and internal "/data/x" present gives
	 * "/data/x/Android/data/<package>/files/downloads" and stores 77. Saved 47 with no external
	 * but an internal path uses internal and stores 77 over 47.
	 */
	final void setupDownloadEngine() {
		downloadSubDir = "/Android/data/" + application.getPackageName() + "/files/downloads";
		// Below API 11 the engine starts with its third argument true, and no download path is set
		// here.
		if (Build.VERSION.SDK_INT >= 11) {
			DownloadEngine.start(appContext, ChannelConfig.getChannel(), false);

			String intPath = StoragePaths.getInternalPath();
			String extPath = StoragePaths.getExternalPath();
			int prefPath = AppPreferences.getInstance(application).getDownloadPath();
			String path;
			int flag;

			// 77: 内部路径, 47: 外部路径, 0: 无需保存
			flag = 77;
			path = intPath;
			// Flag 0 means the saved preference already names the chosen path, so nothing is
			// written back.
			if (prefPath == 77 && !TextUtils.isEmpty(intPath)) {
				flag = 0;
			} else if (prefPath == 47 && !TextUtils.isEmpty(extPath)) {
				flag = 0;
				path = extPath;
			} else if (TextUtils.isEmpty(intPath)) {
				if (!TextUtils.isEmpty(extPath)) {
					flag = 47;
					path = extPath;
				} else {
					flag = 0;
					path = "";
				}
			}

			if (!TextUtils.isEmpty(path)) {
				path = path + downloadSubDir;
				File file = new File(path);
				// mkdirs returns false for a directory that already exists, so isDirectory lets an
				// existing folder pass.
				if (file != null && (file.mkdirs() || file.isDirectory())) {
					int result = DownloadEngine.setDownloadPath(path);
					// A retry calls the whole method again, including DownloadEngine.start and the
					// path choice.
					if (0 != result && retryCount<=maxRetries) {
						retryCount++;
						setupDownloadEngine();
					}else if (0 != result && retryCount>maxRetries) {
						Log.i("pop", "set download path fail");
					} else if (0 == result) {
						// Writes the flag when nothing was saved before or when a fallback
						// replaced the saved choice. For example, saved 0 with flag 77 stores 77,
						// while a matched saved 77 gives flag 0 and no write.
						if (prefPath == 0 || (flag != 0 && prefPath != flag)) {
							AppPreferences.getInstance(application).setDownloadPath(flag);
						}
					}
				} else {
					Log.i("pop", "set download path fail");
				}
			} else {
				Log.i("pop", "set download path fail");
			}
		} else {
			DownloadEngine.start(appContext, ChannelConfig.getChannel(), true);
		}
	}
}
