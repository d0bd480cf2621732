/*
 * Dismisses an alert dialog and, even if dismiss throws, clears the shared NetworkAlert.dialog
 * reference.
 */
package com.alnolia.phone.storage;

import android.content.DialogInterface;

import com.alnolia.phone.netalert.NetworkAlert;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			dialog.dismiss();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			NetworkAlert.dialog = null;
		}
	}
}
