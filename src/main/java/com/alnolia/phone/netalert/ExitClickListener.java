/*
 * Exit button: posts every stored exit task to the handler, then clears the continue and exit
 * tasks and the exit dialog reference.
 */
package com.alnolia.phone.netalert;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
	final NetworkAlert owner;
  ExitClickListener(NetworkAlert that)
  {
  	owner=that;
  }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        for (Runnable r:owner.onExitTasks)
        {
        	owner.handler.post(r);
        }
        owner.clearExitCallbacks();
	}
}
