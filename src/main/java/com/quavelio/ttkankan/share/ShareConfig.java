package com.quavelio.ttkankan.share;

import android.content.Context;

/**
 * Share set-up for every process. WeChat, QQ and Weibo sharing go through SDK stand-ins that
 * need no platform keys, so init only keeps the application context for them.
 */
public class ShareConfig {

	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
