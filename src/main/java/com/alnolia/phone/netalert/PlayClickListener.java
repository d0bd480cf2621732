/*
 * Button that accepts playing on mobile: saves the current time, which suppresses the play prompt
 * for a day in showPlayDialog and showPlayDialogIfNetwork, then posts every play task and clears
 * the play state.
 */
package com.alnolia.phone.netalert;

import android.content.DialogInterface;

import com.alnolia.phone.storage.AppPreferences;

class PlayClickListener implements DialogInterface.OnClickListener
{
	final NetworkAlert owner;
  PlayClickListener(NetworkAlert that)
  {
  	owner=that;
  }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
    AppPreferences.getInstance(owner.context).setSettingShowNetworkTime(System.currentTimeMillis());
    for (Runnable r:owner.onPlayTasks)
    {
    	owner.handler.post(r);
    }
    owner.clearPlayCallbacks();
	}
}
