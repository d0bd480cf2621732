/*
 * Queries ActivityManager's list of running app processes. getCurrentProcessName finds this
 * process's name by matching its own pid. isProcessRunning tests whether a name appears in the
 * list. getProcessPid returns a name's pid and keeps a one-entry cache in cachedPid and
 * cachedName. That cache is the only state shared between calls.
 */
package com.quavelio.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
	private static int cachedPid=0;
	private static String cachedName=null;
	public static String getCurrentProcessName(Context context) {
		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		int pid = android.os.Process.myPid();
		for(RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()){
			if(appProcess.pid == pid){
				 return appProcess.processName;
			}
		}
		// Returned when no listed entry carries this process's pid.
		return null;
	}

	public static boolean isProcessRunning(Context context, String proessName) {
		boolean isRunning = false; 
		ActivityManager am = (ActivityManager)context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> lists = am.getRunningAppProcesses();
		for (RunningAppProcessInfo info : lists) {
			// Exact, case-sensitive match; the scan stops at the first hit.
			if (info.processName.equals(proessName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public static int getProcessPid(Context context, String proessName) {
		// Zero means not yet found, so the lookup repeats until a match is seen. After that the
		// found pid is returned while the same name is requested.
		if(cachedPid==0 || !cachedName.equals(proessName)){
			// Cleared before searching, so a name with no running process returns 0 rather than
			// the pid found for an earlier name.
			cachedPid = 0;
			ActivityManager am = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> lists = am.getRunningAppProcesses();
			for (RunningAppProcessInfo info : lists) {
				if (info.processName.equals(proessName)) {
					cachedPid = info.pid;
					cachedName = proessName;
					break;
				}
			}
		}
		
		return cachedPid;
	}
}
