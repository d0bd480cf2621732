/*
 * A click listener that takes no action; it keeps its NetworkAlert but never reads it.
 */
package com.alnolia.phone.netalert;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final NetworkAlert owner;
  DismissClickListener(NetworkAlert that)
  {
  	owner=that;
  }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		
	}
}
