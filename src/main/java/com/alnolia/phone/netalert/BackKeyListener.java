/*
 * Key listener for the exit prompt: it consumes the back key by returning true, so back cannot
 * dismiss the dialog, and every other key passes on.
 */
package com.alnolia.phone.netalert;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener
{
		final NetworkAlert owner;
    BackKeyListener(NetworkAlert that)
    {
    	owner=that;
    }

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		{
      // 屏蔽返回键
      if (keyCode == KeyEvent.KEYCODE_BACK)
          return true;
      else
          return false;
		}
}
