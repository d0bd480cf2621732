/*
 * Runs the builder's positive listener with BUTTON_POSITIVE; that is a CancelClickListener when no
 * listener was given.
 */
package com.alnolia.phone.storage;

import android.view.View;

class PositiveClickListener implements View.OnClickListener
{
	final CustomDialog.Builder builder;
	
	final CustomDialog dialog;
	
	PositiveClickListener(CustomDialog.Builder b, CustomDialog d)
	{
		builder = b;
		dialog = d;
	}
	
    @Override
    public void onClick(View view)
    {
        builder.positiveListener.onClick(dialog, CustomDialog.BUTTON_POSITIVE);
        
		// Closes the dialog unless setAutoDismiss(true) was called.
		if (!dialog.autoDismiss)
			dialog.dismiss();
    }
}
