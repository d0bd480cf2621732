/*
 * When the exit prompt closes, marks it not showing and drops any continue or exit tasks that no
 * button ran.
 */
package com.alnolia.phone.netalert;

import android.content.DialogInterface;

class ExitDismissListener implements DialogInterface.OnDismissListener
{
		final NetworkAlert owner;
    ExitDismissListener(NetworkAlert that)
    {
    	owner=that;
    }

		@Override
		public void onDismiss(DialogInterface dialog)
		{
    	owner.exitDialogShowing=false;
      owner.clearExitCallbacks();
		}
}
