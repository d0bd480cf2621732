/*
 * Sets up AppContext and sharing config in every process. Components run by initComponents start
 * only when the process name equals MAIN_PROCESS_NAME. It also holds the push that
 * PushClickHandler stores for BaseActivity to act on, and shuts the app down through
 * exitAppDelayed.
 */
package com.quavelio.ttkankan.frame;

import android.app.Application;
import android.os.Handler;

import com.alnolia.phone.app.AppController;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.umeng.message.PushAgent;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.image.ImageLoaderWrapper;
import com.quavelio.common.log.LogManager;
import com.quavelio.common.util.ProcessUtil;
import com.quavelio.common.util.SingleInstanceBase;
import com.quavelio.ttkankan.bean.PushBean;
import com.quavelio.ttkankan.http.util.RequestUtils;
import com.quavelio.ttkankan.login.LoginManager;
import com.quavelio.ttkankan.share.ShareConfig;

/**
 * Runs in every process of the app. Only the main process starts logging, networking, images,
 * login, the player with its phone core (KankanPlayerSDK) and push handling.
 */
public class BaseApplication extends Application {

	public static final String MAIN_PROCESS_NAME = "com.quavelio.ttkankan";
	public static final String REMOTE_PROCESS_NAME = "com.quavelio.ttkankan:remote";

	private final static String TAG = BaseApplication.class.getSimpleName();

	/**
	 * Written by PushClickHandler when a notification is tapped while the app is in the
	 * background. It is read and reset to null by BaseActivity.onResume.
	 */
	public PushBean pendingPush;

	/**
	 * Only stored and returned here.
	 */
	private boolean appReady;

	@Override
	public void onCreate() {

		super.onCreate();

		// The context is stored before configure runs, so configuration can reach it.
		AppContext.setContext(getApplicationContext());
		AppContext.configure();
		
		AppContext.setApplication(this);
		
		String processName = ProcessUtil.getCurrentProcessName(getApplicationContext());
		if (processName.equals(MAIN_PROCESS_NAME)) {
			initComponents();
		}
	
		// Runs in every process, outside the main-process check.
		ShareConfig.init(this);
	}

	public void initComponents() {
		
		LogManager.getInstance().init(this);
		
		RequestUtils.init(this);
		ImageLoaderWrapper.getInstance().init(this);
		SingleInstanceBase.Manager.getInstance().init(this);
		
		LoginManager.getInstance().init();
		KankanPlayerSDK.getInstance().init(this);
		
		// Registered after the other components, so the click handler is set up once they are
		// initialized.
		setupPushHandler();
	}
	
	private void setupPushHandler() {
		PushAgent.getInstance(getApplicationContext()).setNotificationClickHandler(new PushClickHandler(this));
	}

	private void releaseResources() {

		ImageLoaderWrapper.getInstance().destroy();
		LoginManager.getInstance().release();
	}

	/**
	 * Releases image and login resources at once, then kills the process 100 ms later. The Handler
	 * is bound to the calling thread's looper, so this must be called from a thread that has one,
	 * such as the main thread.
	 */
	public void exitAppDelayed() {

		releaseResources();
		
		ProcessKiller killer = new ProcessKiller(this);
		new Handler().postDelayed(killer, 100);
	}

	public void setAppReady(boolean appReady) {

		this.appReady = appReady;
	}

	public boolean isAppReady() {

		return appReady;
	}

	@Override
	public void onTerminate() {
		AppController.getInstance().terminate();
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

}
