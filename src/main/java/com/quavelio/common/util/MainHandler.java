/*
 * A Handler that keeps default message handling, so only posted Runnables do work through it.
 */
package com.quavelio.common.util;

import android.os.Handler;
import android.os.Message;

/**
 * 系统中公用的Handler
 * 
 */
final class MainHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
