/*
 * Base for a timed job tied to an Activity: subclasses supply scheduleTask and runTask, and the
 * lifecycle hooks do nothing by default. It starts stopped; stop marks it stopped and cancels any
 * Timer a subclass created.
 */
package com.alnolia.phone.storage;

import android.app.Activity;

import java.util.Timer;

public abstract class PeriodicTask
{
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;

	public static final float THRESHOLD = (float) 0.5;

	public static final int INTERVAL_MILLIS = 15000;

	protected Activity activity = null;

	protected Timer timer = null;

	protected boolean stopped;

	public PeriodicTask(Activity activity)
	{
		this.activity = activity;
		stopped = true;
	}

	public boolean isStopped()
	{
		return stopped;
	}

	public void onStart()
	{

	}

	public void onPause()
	{

	}

	public void onResume()
	{

	}

	public void stop()
	{
		stopped = true;
		if (timer != null)
		{
			timer.cancel();
			// A cancelled Timer rejects new tasks, so a later schedule must create a fresh one.
			timer = null;
		}
	}

	public abstract void scheduleTask();

	public abstract void runTask();
}
