/*
 * Runnable posted by BaseApplication.exitAppDelayed. It reports the exit to StatFacade, then kills
 * the current process.
 */
package com.quavelio.ttkankan.frame;

import com.quavelio.ttkankan.stat.StatFacade;

class ProcessKiller implements Runnable {

	final BaseApplication application;
	
	ProcessKiller(BaseApplication application) {
		
		this.application = application;
	}
	
	@Override
	public void run() {
		
		StatFacade.onExit();

		// Ends the process, so nothing after this line runs.
		android.os.Process.killProcess(android.os.Process.myPid());	
	}

}
