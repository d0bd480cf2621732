/*
 * Static store for the process Context and Application. setContext and setApplication fill it, and
 * configure then swaps the stored context for its application context. Every getter hands back
 * whatever was stored, which is null before the setters run.
 */
package com.quavelio.common.app;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide holder of the application context and the Application object, filled by
 * BaseApplication.onCreate before anything else runs.
 */
public class AppContext {

	private static Context context;

	private static Application application;

	private AppContext() {
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	/**
	 * Settles the stored context on the application context, so no activity is held through it.
	 * setContext must have run first.
	 */
	public static void configure() {
		if (context == null) {
			throw new IllegalStateException("AppContext.setContext must be called before configure");
		}
		Context appContext = context.getApplicationContext();
		// A null application context keeps the context given to setContext, so configure never
		// replaces a stored value with null.
		if (appContext != null) {
			context = appContext;
		}
	}

	public static void setApplication(Application app) {
		application = app;
	}

	public static Context getContext() {
		return context;
	}

	/** Same as getContext. */
	public static Context getInstance() {
		return context;
	}

	/** Same as getContext. */
	public static Context get() {
		return context;
	}

	public static Application getApplication() {
		return application;
	}
}
