/*
 * Cancels the clicked dialog whatever the button; CustomDialog.Builder uses it as its default
 * positive and negative listener.
 */
package com.alnolia.phone.storage;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final CustomDialog.Builder builder;

	CancelClickListener(CustomDialog.Builder b)
	{
		builder = b;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
