/*
 * Continue button of the exit prompt: posts every stored continue task to the handler, then clears
 * both sets so exit tasks never run.
 */
package com.alnolia.phone.netalert;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener
{
	final NetworkAlert owner;
  ContinueClickListener(NetworkAlert that)
  {
  	owner=that;
  }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        for(Runnable r:owner.onContinueTasks)
        {
        	owner.handler.post(r);
        }
        owner.clearExitCallbacks();		
	}
	
}
