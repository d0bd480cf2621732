/*
 * Dismisses the network alert and opens the system wireless settings screen; any exception is
 * printed, and NetworkAlert.dialog is cleared in every case.
 */
package com.alnolia.phone.storage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alnolia.phone.netalert.NetworkAlert;

final class WirelessSettingsClickListener implements DialogInterface.OnClickListener
{
	final Context context;

	WirelessSettingsClickListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			dialog.dismiss();

			// Runs after dismiss, so if dismiss throws the settings screen is not opened.
			context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			NetworkAlert.dialog = null;
		}
	}
}
