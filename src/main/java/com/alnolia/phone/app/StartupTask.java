/*
 * Runs download engine setup on its own thread, calls the controller's InitCallback once and
 * clears it, then keeps the thread alive in a Looper loop.
 */
package com.alnolia.phone.app;

import android.os.Looper;

class StartupTask implements Runnable
{
	final AppController owner;
	StartupTask(AppController that)
	{
		owner=that;
	}
	
	@Override
	public void run()
	{
    Looper.prepare();
		owner.setupDownloadEngine();
			
    if(!(owner.initCallback==null))
    {
    	owner.initCallback.onReady();
    	owner.initCallback=null;
    }
		Looper.loop();
	}
}
