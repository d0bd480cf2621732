/*
 * Handles a neutral button click by calling the View listener if set, else the dialog listener
 * with BUTTON_NEUTRAL; create attaches it only when one of the two is non-null.
 */
package com.alnolia.phone.storage;

import android.content.DialogInterface;
import android.view.View;

class CustomButtonClickListener implements View.OnClickListener
{
	final CustomDialog.Builder builder;
	
	final CustomDialog dialog;
	
	CustomButtonClickListener(CustomDialog.Builder b, CustomDialog d)
	{
		builder = b;
		dialog = d;
	}
	
    @Override
    public void onClick(View view)
    {
        if (builder.neutralListener != null)
            builder.neutralListener.onClick(view);
        else
            builder.neutralDialogListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        
		// Closes the dialog unless setAutoDismiss(true) was called.
		if (!dialog.autoDismiss)
			dialog.dismiss();
    }
}
