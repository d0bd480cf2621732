/*
 * The play prompt's decline button: posts every stored cancel task to the handler, then clears the
 * play and cancel tasks.
 */
package com.alnolia.phone.netalert;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener
{
	final NetworkAlert owner;
  RetryClickListener(NetworkAlert that)
  {
  	owner=that;
  }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
      for (Runnable r:owner.onCancelTasks)
      {
      	owner.handler.post(r);
      }
      owner.clearPlayCallbacks();
	}
}
