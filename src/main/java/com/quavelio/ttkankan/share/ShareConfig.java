/*
 * Nothing needs setting up for sharing, so init is an empty hook that callers may invoke with any
 * context.
 */
package com.quavelio.ttkankan.share;

import android.content.Context;

/**
 * Share set-up for every process. WeChat, QQ and Weibo sharing go through SDK stand-ins that
 * need no platform keys or context, so init has nothing to set up.
 */
public class ShareConfig {

	public static void init(Context context) {
	}
}
