/*
 * When the play prompt closes, marks it not showing and clears the play and cancel tasks and the
 * dialog reference.
 */
package com.alnolia.phone.netalert;

import android.content.DialogInterface;

class PlayDismissListener implements DialogInterface.OnDismissListener
{
		final NetworkAlert owner;
    PlayDismissListener(NetworkAlert that)
    {
    	owner=that;
    }

		@Override
		public void onDismiss(DialogInterface dialog)
		{
    	owner.playDialogShowing=false;
      owner.clearPlayCallbacks();
		}
}
