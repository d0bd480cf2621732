/*
 * Routes event reports to StatFacade.EventSender with the application context, so callers need no
 * Context of their own.
 */
package com.quavelio.ttkankan.stat;

import com.quavelio.common.app.AppContext;

import java.util.HashMap;

public class StatReporter {

	public static final boolean DEBUG = true;
    public static final String TAG = StatReporter.class.getSimpleName();
	
	public static void reportEvent(String eventName){
		StatFacade.EventSender.sendEvent(AppContext.getContext(), eventName);
	}
	
    public static void reportEventWithParams(String eventName,HashMap<String, String> map){
		StatFacade.EventSender.sendEventWithParams(AppContext.getContext(), eventName, map);
	}
	
}
